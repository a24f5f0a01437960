/*
 * Shows one folder at a time. The folder field and the names list always describe the rows on
 * screen. A tap on "..", or on a subfolder, rebuilds both for that folder. A tap on a file passes
 * its absolute path to MainActivity.importDBViaSd and closes the screen.
 */
package com.gardavel.birthday;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses external storage. A folder opens, ".." goes up, and a file is restored as the database.
 */
public class FileList extends ListActivity {
    private static final String UP = "..";
    /**
     * The folder whose entries are shown. Row names are resolved against it.
     */
    private File folder;
    private final ArrayList<String> names = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        folder = dir;
        setTitle(dir.getAbsolutePath());
        names.clear();
        // The ".." row appears only when a parent exists, so the top folder has none.
        if (dir.getParentFile() != null) {
            names.add(UP);
        }
        // list returns null for a folder that cannot be read, which leaves only the ".." row.
        String[] children = dir.list();
        if (children != null) {
            // Plain String order is case-sensitive, so "Zeta" sorts before "alpha".
            Arrays.sort(children);
            names.addAll(Arrays.asList(children));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String name = names.get(position);
        File picked = name.equals(UP) ? folder.getParentFile() : new File(folder, name);
        if (picked.isDirectory()) {
            show(picked);
        } else {
            // Any entry that is not a folder is handed over with no name check.
            MainActivity.importDBViaSd(this, picked.getAbsolutePath());
            finish();
        }
    }
}
