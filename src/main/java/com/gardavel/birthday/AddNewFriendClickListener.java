package com.gardavel.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvilix.facebook.AddNewFriend;

/**
 * Opens the add-friend screen from the chooser dialog, dismissing the dialog first.
 */
class AddNewFriendClickListener implements View.OnClickListener {
    final RowClickListener outer;
    private final Dialog dialog;

    AddNewFriendClickListener(RowClickListener o, final Dialog dialog) {
        outer = o;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent i = new Intent(outer.adapter.fragment.getActivity(), AddNewFriend.class);
        outer.adapter.fragment.startActivity(i);
    }
}
