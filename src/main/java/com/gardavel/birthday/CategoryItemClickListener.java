/*
 * Opens a screen for the tapped row of a category list. Row 0 opens FriendsBirthday with the
 * "offline" extra set to true. Row 8 opens ListAniversary. Every other row opens Reminders with
 * "show" set to "false" and a "type" one higher than the row index.
 */
package com.gardavel.birthday;

import android.content.Intent;
import android.view.View;

import com.obvilix.facebook.FriendsBirthday;

class CategoryItemClickListener implements View.OnClickListener {
    final MainActivity.List_Category.MyCustomAdapter adapter;
    private final int position;

    CategoryItemClickListener(MainActivity.List_Category.MyCustomAdapter customAdapter, int position2) {
        adapter = customAdapter;
        position = position2;
    }

    public void onClick(View arg0) {
        if (position == 0) {
            Intent i  = new Intent(adapter.fragment.getActivity(),FriendsBirthday.class);
            i.putExtra("offline",true);
            adapter.fragment.startActivity(i);
        }
        else if(position==8)
        {
            Intent intentss=new Intent(adapter.fragment.getActivity(),ListAniversary.class);
            adapter.fragment.startActivity(intentss);

        }
        else
        {
            Intent i = new Intent(adapter.fragment.getActivity(),Reminders.class);
            // The type is shifted by one, so row 3 sends type 4.
            int pos= position+1;
            i.putExtra("show", "false");
            i.putExtra("type", pos);
            adapter.fragment.startActivity(i);
        }
    }
}
