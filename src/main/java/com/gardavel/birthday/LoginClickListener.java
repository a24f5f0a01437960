/*
 * Closes the add-birthday dialog and starts the FBLogin activity with the extra SYNCAGAIN set to
 * "0". The activity is launched from the fragment reached through the row listener's adapter.
 */
package com.gardavel.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvilix.facebook.FBLogin;

class LoginClickListener implements View.OnClickListener {
    final RowClickListener rowClickListener;
    private final Dialog dialog;

    LoginClickListener(RowClickListener rowClickListener, final Dialog dialog) {
        this.rowClickListener = rowClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent i = new Intent(rowClickListener.adapter.fragment.getActivity(), FBLogin.class);
        i.putExtra("SYNCAGAIN", "0");
        rowClickListener.adapter.fragment.startActivity(i);
    }
}
