package com.gardavel.birthday;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

class RestoreYesListener implements DialogInterface.OnClickListener {
    final BackupItemClickListener outer;
    private final List dbs;
    private final int position;

    RestoreYesListener(BackupItemClickListener o, List list,
                   int i) {
        outer = o;
        dbs = list;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // Only a file named like QuickReminder_DB_*.db is imported. Any other name only shows a
        // toast, and nothing is restored.
        if (((String) dbs.get(position)).endsWith(".db") &&
                ((String) dbs.get(position)).startsWith("QuickReminder_DB_")) {
            MainActivity.importDB(outer.backup.getActivity(), (String) dbs.get(position));

        } else {
            Toast.makeText(outer.backup.getActivity(), "File doesnot compatible with backup file", Toast.LENGTH_LONG).show();
        }

    }
}
