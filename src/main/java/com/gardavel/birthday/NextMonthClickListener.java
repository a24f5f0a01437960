/*
 * Moves the calendar fragment on with setNextMonth, then redraws its grid with refreshCalendar, in
 * that order.
 */
package com.gardavel.birthday;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {
    final MainActivity.CalenderReminderFragment fragment;

    NextMonthClickListener(MainActivity.CalenderReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setNextMonth();
        fragment.refreshCalendar();
    }
}
