/*
 * RowClickListener attaches this to the add-friend row of its chooser dialog. The fragment that
 * starts AddNewFriend is reached through the row listener's adapter.
 */
package com.gardavel.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvilix.facebook.AddNewFriend;

/**
 * Opens the add-friend screen from the chooser dialog, dismissing the dialog first.
 */
class AddNewFriendClickListener implements View.OnClickListener {
    final RowClickListener rowClickListener;
    private final Dialog dialog;

    AddNewFriendClickListener(RowClickListener rowClickListener, final Dialog dialog) {
        this.rowClickListener = rowClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first so it is not still showing over the fragment when the user
        // comes back from the new screen.
        dialog.dismiss();
        Intent i = new Intent(rowClickListener.adapter.fragment.getActivity(), AddNewFriend.class);
        rowClickListener.adapter.fragment.startActivity(i);
    }
}
