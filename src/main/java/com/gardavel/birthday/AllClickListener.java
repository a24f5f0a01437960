/*
 * Handles a tap on the "all" tab. It repaints the four tabs, reloads MainActivity's static
 * reminder list from every row of the reminder table, and rebinds the fragment to the shared
 * customReminderAdapter. State passes through MainActivity statics (dbAdapter, reminderDatas,
 * customReminderAdapter) and the activity's reminderData field. customReminderAdapter must already
 * exist before the first tap, because it is used without a null check.
 */
package com.gardavel.birthday;

import android.database.Cursor;
import android.view.View;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.util.ArrayList;

/**
 * Loads every reminder with no date filter, then rebinds the list adapter.
 */
class AllClickListener implements View.OnClickListener {
    final MainActivity.ListReminderFragment fragment;

    AllClickListener(MainActivity.ListReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Marks this tab as selected and resets the other three tabs.
        fragment.all.setBackgroundResource(R.color.selected_blue);
        fragment.today.setBackgroundResource(R.color.default_blue);
        fragment.tmorw.setBackgroundResource(R.color.default_blue);
        fragment.upcooming.setBackgroundResource(R.color.default_blue);

        MainActivity.reminderDatas.clear();
        if (MainActivity.dbAdapter == null) {
            MainActivity.dbAdapter = new Reminder_DBAdapter(fragment.getActivity());
            // Opened only when no shared adapter exists yet, and later taps reuse it.
            MainActivity.dbAdapter.open();
        }
        // Reads every row and column. Columns are looked up by name, so their order in the table
        // does not matter.
        String sql = "SELECT * from reminder";
        Cursor cursor = MainActivity.dbAdapter.execQuery(sql, null);
        // A new list replaces the cleared one. A null or empty cursor leaves it empty.
        MainActivity.reminderDatas = new ArrayList<>();
        if (cursor != null) {
            // An empty cursor skips the loop but still reaches close below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The activity's reminderData field is overwritten for each row, so afterwards
                    // it holds the last row read, or its old value if there were no rows.
                    fragment.mainActivity.reminderData = new ReminderData();
                    fragment.mainActivity.reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    fragment.mainActivity.reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    fragment.mainActivity.reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    fragment.mainActivity.reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    fragment.mainActivity.reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    fragment.mainActivity.reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                    // Unlike the other columns, the repeat column's name comes from
                    // Reminders.REPEAT rather than a literal.
                    fragment.mainActivity.reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
                    fragment.mainActivity.reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                    MainActivity.reminderDatas.add(fragment.mainActivity.reminderData);
                }
            }
            cursor.close();
        }
        if (MainActivity.reminderDatas == null) {
            MainActivity.reminderDatas = new ArrayList<>();
        }
        // Setting the adapter and then notifying makes the list redraw from the reloaded static
        // list.
        fragment.setListAdapter(MainActivity.customReminderAdapter);
        MainActivity.customReminderAdapter.notifyDataSetChanged();
    }
}
