/*
 * Reacts to a tap on a calendar grid cell. It empties the fragment's event list, marks the cell
 * selected, and switches month when the cell belongs to a neighbouring month. It then refills
 * reminderDatas with each event in Utility's parallel lists whose start date equals the tapped
 * date string. customEventAdapter is notified after both the clear and the refill.
 */
package com.gardavel.birthday;

import android.view.View;
import android.widget.AdapterView;

import com.evravo.tech.reminder.notes.data.ReminderData;

import java.util.ArrayList;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity.CalenderReminderFragment fragment;

    CalendarItemClickListener(MainActivity.CalenderReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View v, int position, long id) {
        if (fragment.rLayout.getChildCount() > 0) {
            fragment.reminderDatas.clear();
            fragment.customEventAdapter.notifyDataSetChanged();
        }
        fragment.desc = new ArrayList<String>();
        fragment.date = new ArrayList<>();

        //Selected date...
        ((CalendarAdapter) parent.getAdapter()).setSelected(v);
        String selectedGridDate = CalendarAdapter.dayString
                .get(position);
        // For a cell string such as 2012-12-02, the third split part is 02, and stripping the
        // leading zeros leaves 2, which parses as day 2.
        String gridvalueString = selectedGridDate.split("-")[2].
                replaceFirst("^0*", "");//taking last part of date. ie;2 from 2012-12-02
        int gridvalue = Integer.parseInt(gridvalueString);
        //navigating to other month.
        if ((gridvalue > 10) && (position < 8)) {
            // A day above 10 in cells 0 to 7 is a trailing day of the previous month. A day below
            // 7 past cell 28 is a leading day of the next month.
            fragment.setPreviousMonth();
            fragment.refreshCalendar();
        } else if ((gridvalue < 7) && (position > 28)) {
            fragment.setNextMonth();
            fragment.refreshCalendar();
        }
        ((CalendarAdapter) parent.getAdapter()).setSelected(v);
        fragment.reminderDatas = new ArrayList<>();
        // startDates, nameOfEvent, descriptions, times and types are read at the same index, so
        // they must stay the same length and in step.
        for (int i = 0; i < Utility.startDates.size(); i++) {
            if (Utility.startDates.get(i).equals(selectedGridDate)) {
                ReminderData reminderData = new ReminderData();
                reminderData.setTitle(Utility.nameOfEvent.get(i));
                reminderData.setDescription(Utility.descriptions.get(i));
                reminderData.setDate(Utility.reverseDateFormat(Utility.startDates.get(i)));
                reminderData.setTime(Utility.times.get(i));
                reminderData.setSelectedType(Utility.types.get(i));
                fragment.reminderDatas.add(reminderData);
                fragment.desc.add(Utility.nameOfEvent.get(i));
            }
        }
        fragment.customEventAdapter.notifyDataSetChanged();
        fragment.desc.size();
        fragment.desc = null;
    }
}
