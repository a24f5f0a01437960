/*
 * Opens the FileList activity, using the Backup fragment's activity as the intent context and
 * launching it through the fragment.
 */
package com.gardavel.birthday;

import android.content.Intent;
import android.view.View;

class OpenFileListClickListener implements View.OnClickListener {
    final MainActivity.Backup backup;

    OpenFileListClickListener(MainActivity.Backup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(backup.getActivity(), FileList.class);
        backup.startActivity(i);
    }
}
