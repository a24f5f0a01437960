package com.gardavel.birthday;

import android.content.DialogInterface;

/**
 * Negative button of the restore dialog. Cancelling leaves the current database as it is.
 */
class RestoreNoListener implements DialogInterface.OnClickListener {
    final BackupItemClickListener outer;

    RestoreNoListener(BackupItemClickListener o) {
        outer = o;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing
        dialog.cancel();
    }
}
