/*
 * Dispatches a tap on a row of the add-reminder menu by its position. Row 0 opens a dialog for
 * adding birthdays, and row 8 opens the Anniversary screen. Any other row opens Reminders for the
 * type that matches that row.
 */
package com.gardavel.birthday;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

class RowClickListener implements View.OnClickListener {
    final MainActivity.AddReminderFragment.MyCustomAdapter adapter;
    private final int position;

    RowClickListener(MainActivity.AddReminderFragment.MyCustomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == 0) {
            final Dialog dialog = new Dialog(adapter.fragment.getActivity());
            dialog.setContentView(R.layout.addnew);
            dialog.setTitle("Add birthday's");

            RelativeLayout fb, conatct, newbirth, msg;
            fb = (RelativeLayout) dialog.findViewById(R.id.relativeLayout1);
            msg = (RelativeLayout) dialog.findViewById(R.id.RelativeLayout01);

            conatct = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
            newbirth = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
            // The Facebook and new-friend handlers receive the dialog as well as this listener,
            // and the contacts handler gets only this listener.
            fb.setOnClickListener(new LoginClickListener(this, dialog));
            conatct.setOnClickListener(new SyncContactsClickListener(this));

            newbirth.setOnClickListener(new AddNewFriendClickListener(this, dialog));
            // The RelativeLayout01 row is looked up only to hide it.
            msg.setVisibility(View.GONE);
            dialog.show();

        } else if (position == 8) {
            Intent intentaniversary = new Intent(adapter.fragment.mainActivity, Anniversary.class);
            adapter.fragment.startActivity(intentaniversary);
        } else {
            Intent i = new Intent(adapter.fragment.mainActivity, Reminders.class);
            // The type extra is one more than the position, so row 3 sends type 4.
            int pos = position + 1;
            i.putExtra("show", "true");
            i.putExtra("type", pos);
            adapter.fragment.startActivity(i);
        }
    }
}
