/*
 * Exports the database through MainActivity.exportDB, then walks the Backup fragment's folder.
 * Each file's name goes into dbs and its absolute path into dbPaths. The names are then shown in
 * the fragment's list view.
 */
package com.gardavel.birthday;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ExportClickListener implements View.OnClickListener {
    final MainActivity.Backup backup;
    private final List<String> dbs;
    private final ArrayList<String> dbPaths;

    ExportClickListener(MainActivity.Backup backup,
                                List<String> dbs,
                                ArrayList<String> dbPaths) {
        this.backup = backup;
        this.dbs = dbs;
        this.dbPaths = dbPaths;
    }

    @Override
    public void onClick(View v) {
        dbs.clear();
        MainActivity.exportDB(backup.getActivity());
        // If Path is not a directory, the list view gets an adapter over the emptied dbs.
        if (backup.Path.isDirectory()) {
            File[] list = backup.Path.listFiles();
            for (int i = 0; i < list.length; i++) {
                dbs.add(list[i].getName());
                dbPaths.add(list[i].getAbsolutePath());
            }
        }
        FolderViewAdapter folderadapter = new FolderViewAdapter(backup.getActivity(), dbs);
        backup.ls.setAdapter(folderadapter);
    }
}
