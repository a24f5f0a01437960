package com.gardavel.birthday;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the names of the backup files, one row each.
 */
public class FolderViewAdapter extends ArrayAdapter<String> {

    public FolderViewAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
