package com.gardavel.birthday;

import android.content.DialogInterface;

/**
 * Negative button of the restore dialog. Cancelling leaves the current database as it is.
 */
class RestoreNoListener implements DialogInterface.OnClickListener {
    final BackupItemClickListener itemClickListener;

    RestoreNoListener(BackupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing
        dialog.cancel();
    }
}
