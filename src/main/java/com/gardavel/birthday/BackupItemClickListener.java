/*
 * Handles a tap on a backup list row by asking for confirmation in a dialog that cannot be
 * dismissed by back or outside taps. The Yes button hands the tapped position and the backup name
 * list to RestoreYesListener, and No only closes the dialog.
 */
package com.gardavel.birthday;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class BackupItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity.Backup backup;
    private final List<String> dbs;

    BackupItemClickListener(MainActivity.Backup backup,
                                   List<String> dbs) {
        this.backup = backup;
        this.dbs = dbs;
    }

    @Override
    public void onItemClick(AdapterView<?> a,
                            View v,
                            final int position,
                            long id) {
        // The dialog is built on the Backup fragment's activity, so the fragment must be attached
        // when a row is tapped.
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(backup.getActivity());

        // set title
        alertDialogBuilder.setTitle("Restore");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to restore.?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new RestoreYesListener(this, dbs, position))
                .setNegativeButton("No",
                        new RestoreNoListener(this));

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
