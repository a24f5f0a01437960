package com.gardavel.birthday;

import android.content.Context;
import android.database.Cursor;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.util.ArrayList;

/**
 * The calendar's view of the reminder table: parallel lists, index i of each being one reminder,
 * with its start date as yyyy-MM-dd so that it matches CalendarAdapter.dayString.
 */
public class Utility {
    public static ArrayList<String> nameOfEvent = new ArrayList<String>();
    public static ArrayList<String> startDates = new ArrayList<String>();
    public static ArrayList<String> descriptions = new ArrayList<String>();
    public static ArrayList<String> times = new ArrayList<String>();
    public static ArrayList<Integer> types = new ArrayList<Integer>();

    public static ArrayList<String> readCalendarEvent(Context context) {
        nameOfEvent.clear();
        startDates.clear();
        descriptions.clear();
        times.clear();
        types.clear();
        if (MainActivity.dbAdapter == null) {
            MainActivity.dbAdapter = new Reminder_DBAdapter(context);
            MainActivity.dbAdapter.open();
        }
        Cursor cursor = MainActivity.dbAdapter.execQuery("SELECT * from reminder", null);
        while (cursor.moveToNext()) {
            nameOfEvent.add(cursor.getString(cursor.getColumnIndex("title")));
            // stored as dd-MM-yyyy, which the same reversal turns into yyyy-MM-dd
            startDates.add(reverseDateFormat(cursor.getString(cursor.getColumnIndex("date"))));
            descriptions.add(cursor.getString(cursor.getColumnIndex("description")));
            times.add(cursor.getString(cursor.getColumnIndex("time")));
            types.add(cursor.getInt(cursor.getColumnIndex("selectedType")));
        }
        cursor.close();
        return nameOfEvent;
    }

    /**
     * yyyy-MM-dd to dd-MM-yyyy, and back: the three dash-separated fields in reverse order.
     */
    public static String reverseDateFormat(String date) {
        String[] parts = date.split("-");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }
}
