/*
 * Positive button of the restore dialog that BackupItemClickListener builds. Once Yes is pressed,
 * it reads the file name at the tapped position. It passes that bare name, not a path, to
 * MainActivity.importDB with the backup fragment's activity.
 */
package com.gardavel.birthday;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

class RestoreYesListener implements DialogInterface.OnClickListener {
    final BackupItemClickListener itemClickListener;
    private final List<String> dbs;
    /**
     * Indexes dbs as it stood when the row was tapped. The lookup happens only when Yes is
     * pressed.
     */
    private final int position;

    RestoreYesListener(BackupItemClickListener itemClickListener, List<String> dbs,
                   int position) {
        this.itemClickListener = itemClickListener;
        this.dbs = dbs;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // Only a file named like QuickReminder_DB_*.db is imported. Any other name only shows a
        // toast, and nothing is restored.
        if (dbs.get(position).endsWith(".db") &&
                dbs.get(position).startsWith("QuickReminder_DB_")) {
            MainActivity.importDB(itemClickListener.backup.getActivity(), dbs.get(position));

        } else {
            Toast.makeText(itemClickListener.backup.getActivity(), "File doesnot compatible with backup file", Toast.LENGTH_LONG).show();
        }

    }
}
