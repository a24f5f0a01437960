/*
 * Reads birthdays from the contacts cursor supplied by the fragment. Each birthday is inserted
 * into the app's database as a row with the contact id, the name and a reformatted date. A toast
 * is shown when the cursor is exhausted.
 */
package com.gardavel.birthday;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class SyncContactsClickListener implements View.OnClickListener {
    final RowClickListener rowClickListener;

    SyncContactsClickListener(RowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    @Override
    public void onClick(View v) {
        Cursor cursor = rowClickListener.adapter.fragment.getContactsBirthdays();
        int bDayColumn = cursor.getColumnIndex("data1");
        int nameColumun = cursor.getColumnIndex("display_name");
        int idcolon = cursor.getColumnIndex("contact_id");
        while (cursor.moveToNext()) {
            String bDay = cursor.getString(bDayColumn);
            String name = cursor.getString(nameColumun);
            String id = cursor.getString(idcolon);
            Log.e("bday", bDay);
            // The provider gives yyyy-MM-dd, or --MM-dd without a year; UsersDetail wants MM/dd/yyyy.
            String[] parts = bDay.replaceFirst("^--", "").split("-");
            // For 1990-07-15, the parts are 1990, 07 and 15, and the result is 07/15/1990. For
            // --07-15, the prefix is dropped, and the result is 07/15 with no year.
            bDay = parts[parts.length - 2] + "/" + parts[parts.length - 1] + (parts.length == 3 ? "/" + parts[0] : "");
            // The database is opened and closed around each single insert.
            MainActivity.dbHelperObj.openDb();
            MainActivity.dbHelperObj.InsertRow(id, name, "", bDay, "", "");
            MainActivity.dbHelperObj.closeDb();
        }
        Toast.makeText(rowClickListener.adapter.fragment.getActivity(),
                "Contacts birthday synchronized", Toast.LENGTH_LONG).show();
    }
}
