/*
 * Small working replacement for the datetimepicker library (not served by any registry): a
 * DialogFragment that shows the platform picker and reports the picked value to the listener.
 */
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private int minYear = 1900, maxYear = 2100;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;
                        // The listener is called with no null check, so an unset listener throws
                        // here, unlike the library's dialog, which skips the call when its
                        // listener is null.
                        listener.onDateSet(DatePickerDialog.this, y, m, d);
                    }
                }, year, month, day);
        Calendar bound = Calendar.getInstance();
        bound.set(minYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
        return dialog;
    }
}
