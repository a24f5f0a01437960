/*
 * Reloads the calendar's event dates. It reads calendar events into the fragment, copies each
 * entry of Utility.startDates as a string into the fragment's items, and then hands items to the
 * calendar adapter and notifies it.
 */
package com.gardavel.birthday;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class LoadEventsRunnable implements Runnable {
    final MainActivity.CalenderReminderFragment fragment;

    LoadEventsRunnable(MainActivity.CalenderReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.items.clear();
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fragment.event = Utility.readCalendarEvent(fragment.getActivity());
        Log.d("=====Event====", fragment.event.toString());
        Log.d("=====Date ARRAY====", Utility.startDates.toString());
        setEvents(df);


        fragment.adapter.setItems(fragment.items);
        fragment.adapter.notifyDataSetChanged();
    }

    private void setEvents(DateFormat df) {
        for (int i = 0; i < Utility.startDates.size(); i++) {
            df.format(fragment.itemmonth.getTime());
            // Each pass also moves itemmonth forward one day, so after n dates it has advanced n
            // days.
            fragment.itemmonth.add(Calendar.DATE, 1);
            fragment.items.add(Utility.startDates.get(i).toString());
        }
    }
}
