/*
 * Shows today's reminders. It highlights the today tab and resets the all, tmorw and upcooming
 * tabs, then formats the current date with MainActivity's shared date format and selects reminder
 * rows whose date column equals that text. Each row becomes a ReminderData in the static
 * MainActivity.reminderDatas list. The shared customReminderAdapter is then attached to the
 * fragment and notified. The database adapter is created and opened only when the static field is
 * still null, and it is kept for later clicks.
 */
package com.gardavel.birthday;

import android.database.Cursor;
import android.view.View;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.util.ArrayList;
import java.util.Date;

class TodayClickListener implements View.OnClickListener {
    final MainActivity.ListReminderFragment fragment;

    TodayClickListener(MainActivity.ListReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.today.setBackgroundResource(R.color.selected_blue);
        fragment.all.setBackgroundResource(R.color.default_blue);
        fragment.tmorw.setBackgroundResource(R.color.default_blue);
        fragment.upcooming.setBackgroundResource(R.color.default_blue);

        Date d = new Date();
        // The date column must be stored in the same format that simpleDateFormatDate produces, or
        // the equality match finds nothing.
        CharSequence s = MainActivity.simpleDateFormatDate.format(d.getTime());
        MainActivity.reminderDatas.clear();
        if (MainActivity.dbAdapter == null) {
            MainActivity.dbAdapter = new Reminder_DBAdapter(fragment.getActivity());
            MainActivity.dbAdapter.open();
        }
        String sql = "SELECT * from reminder WHERE date= '" + s + "'";
        Cursor cursor = MainActivity.dbAdapter.execQuery(sql, null);
        // After the old list is cleared, reminderDatas is pointed at a new list, so anything still
        // holding the old list sees it empty.
        MainActivity.reminderDatas = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row's ReminderData is also left in the activity's reminderData field,
                    // so after the loop that field holds the last row read.
                    fragment.mainActivity.reminderData = new ReminderData();
                    fragment.mainActivity.reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    fragment.mainActivity.reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    fragment.mainActivity.reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    fragment.mainActivity.reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    fragment.mainActivity.reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    fragment.mainActivity.reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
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
        fragment.setListAdapter(MainActivity.customReminderAdapter);
        MainActivity.customReminderAdapter.notifyDataSetChanged();
    }
}
