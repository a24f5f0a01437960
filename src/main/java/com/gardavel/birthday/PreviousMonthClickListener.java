/*
 * Moves the calendar fragment back with setPreviousMonth, then redraws its grid with
 * refreshCalendar, in that order.
 */
package com.gardavel.birthday;

import android.view.View;

class PreviousMonthClickListener implements View.OnClickListener {
    final MainActivity.CalenderReminderFragment fragment;

    PreviousMonthClickListener(MainActivity.CalenderReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setPreviousMonth();
        fragment.refreshCalendar();
    }
}
