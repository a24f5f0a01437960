/*
 * Handles a tap on the tomorrow tab. It highlights fragment.tmorw and resets the other three tab
 * buttons, works out tomorrow's date as "dd-MM-yyyy", and loads each reminder row stored with
 * exactly that date into the static MainActivity.reminderDatas list. It then reattaches
 * MainActivity.customReminderAdapter to the fragment and refreshes it. MainActivity.dbAdapter is
 * opened here if it is still null and reused otherwise, so this state is shared with MainActivity.
 */
package com.gardavel.birthday;

import android.database.Cursor;
import android.view.View;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class TomorrowClickListener implements View.OnClickListener {
    final MainActivity.ListReminderFragment fragment;

    TomorrowClickListener(MainActivity.ListReminderFragment listReminderFragment) {
        fragment = listReminderFragment;
    }

    public void onClick(View v)
    {
        fragment.tmorw.setBackgroundResource(R.color.selected_blue);
        fragment.all.setBackgroundResource(R.color.default_blue);
        fragment.today.setBackgroundResource(R.color.default_blue);
        fragment.upcooming.setBackgroundResource(R.color.default_blue);
        Date d=new Date();
        String DateOfStart="";
        Calendar c=null;
        try
        {
            // Today is formatted with MainActivity's format and parsed back as "dd-MM-yyyy", which
            // drops the time of day. If that text does not parse, the catch leaves DateOfStart
            // empty and the query finds no tomorrow rows.
            String ss=MainActivity.simpleDateFormatDate.format(d.getTime());
            SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
             c = Calendar.getInstance();
            c.setTime(sdf.parse(ss));
            // Calendar.add rolls over month and year ends, so the last day of a month becomes the
            // first of the next.
            c.add(Calendar.DATE, 1);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            Date resultdate = new Date(c.getTimeInMillis());
            DateOfStart=sdf1.format(resultdate);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The old list is emptied before a new list replaces it below, so any other holder of the
        // old list now sees it empty.
        MainActivity.reminderDatas.clear();

        if (MainActivity.dbAdapter == null)
        {
            MainActivity.dbAdapter = new Reminder_DBAdapter(fragment.getActivity());
            MainActivity.dbAdapter.open();
        }
        // The date is compared as an exact string, so only rows stored in the same "dd-MM-yyyy"
        // form match, the form Popup_Alarm writes.
        String sql = "SELECT * from reminder WHERE date= '"+ DateOfStart+"'";
        Cursor cursor = MainActivity.dbAdapter.execQuery(sql, null);
        MainActivity.reminderDatas = new ArrayList<ReminderData>();
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // Each row gets a new ReminderData object. After the loop, the MainActivity
                    // field holds the last row's object.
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
        if (MainActivity.reminderDatas==null)
        {
            MainActivity.reminderDatas = new ArrayList<ReminderData>();
        }
        // The adapter is set again and notified so the list redraws with the newly loaded rows.
        fragment.setListAdapter(MainActivity.customReminderAdapter);
        MainActivity.customReminderAdapter.notifyDataSetChanged();
    }


    }
