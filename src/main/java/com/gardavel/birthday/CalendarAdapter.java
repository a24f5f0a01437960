package com.gardavel.birthday;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of six weeks: the first row starts with the previous month's trailing days and the
 * last rows end with the next month's leading days. Each cell's date is in dayString as yyyy-MM-dd.
 */
public class CalendarAdapter extends BaseAdapter {
    private static final int MARKED = Color.parseColor("#0b7a82");
    private static final int SELECTED = Color.parseColor("#ffb300");

    public static List<String> dayString = new ArrayList<String>();

    private final Context context;
    private final GregorianCalendar month;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private ArrayList<String> items = new ArrayList<String>();
    private String shownMonth;
    private String selectedDate;

    public CalendarAdapter(Context context, GregorianCalendar month) {
        this.context = context;
        this.month = month;
        refreshDays();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Rebuilds the cells for the month that the calendar object given to the constructor now shows.
     */
    public void refreshDays() {
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        shownMonth = df.format(day.getTime()).substring(0, 7);
        int leading = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -leading);
        dayString.clear();
        for (int i = 0; i < 42; i++) {
            dayString.add(df.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Highlights the tapped cell; the highlight moves with the next tap.
     */
    public View setSelected(View view) {
        selectedDate = (String) view.getTag();
        notifyDataSetChanged();
        return view;
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String date = dayString.get(position);
        cell.setTag(date);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setText(date.substring(8).replaceFirst("^0", ""));
        boolean marked = items.contains(date);
        cell.setTextColor(date.startsWith(shownMonth) ? (marked ? Color.WHITE : Color.BLACK) : Color.GRAY);
        cell.setBackgroundColor(date.equals(selectedDate) ? SELECTED : marked ? MARKED : Color.TRANSPARENT);
        return cell;
    }
}
