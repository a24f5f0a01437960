/*
 * Builds the state the Robolectric tests start from and reads back what the app wrote. Each
 * database helper opens Reminder_DBAdapter or DbHelper on the application context, does one write
 * or read and closes again, so calls stand alone and can be mixed with screens that hold their own
 * connections. The date helpers turn an offset from the current clock into the strings the app
 * stores, and the shadow helpers fake network state and find the alarms the app scheduled.
 */
package com.gardavel.birthday;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.obvilix.databaseHelper.DbHelper;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the tests: fresh app statics, rows in the app's tables, menu items. */
public class Fixtures {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app keeps open adapters in statics; each test has its own database file. The type
     * names are set as MainActivity, where the app starts, sets them.
     */
    public static void reset() {
        MainActivity.dbAdapter = null;
        Reminders.dbAdapter = null;
        MainActivity.selectedReminderTypes = app().getResources().getStringArray(R.array.reminder_types);
    }

    /**
     * Calendar.add carries across month and year ends, so an offset of -3 on the 2nd of a month
     * gives a date late in the previous month; formatting uses the default time zone.
     */
    public static String date(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /** A birthday as UsersDetail holds it, MM/dd/yyyy, on SQLite's (UTC) calendar. */
    public static String birthday(int daysFromToday) {
        // The year is a literal in the pattern, so only month and day move with the offset.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/1990");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The long constant keeps the product in long arithmetic; an offset of 1 adds 86,400,000
        // ms, one UTC day, rolling into the next month when needed.
        return format.format(System.currentTimeMillis() + daysFromToday * 86400000L);
    }

    /**
     * Writes every column directly, without the editor, so no alarm is armed for the row;
     * description becomes the title plus " notes" and Untill stays empty.
     */
    public static int addReminder(String title, String date, String time, int type, String repeat) {
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", title + " notes");
        values.put("date", date);
        values.put("time", time);
        values.put("note", "");
        values.put("selectedType", type);
        values.put("Repeat", repeat);
        values.put("Untill", "");
        // The row id, narrowed to int so tests can hand it to alarmFor; in a fresh table the first
        // row gets 1.
        int id = (int) db.insertTableData("reminder", values);
        db.close();
        return id;
    }

    public static List<String> titles(String table) {
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        // The table name is spliced in as given; ordering by id returns titles in insertion order,
        // which the list assertions rely on.
        android.database.Cursor cursor = db.execQuery("SELECT title FROM " + table + " ORDER BY id", null);
        List<String> titles = new ArrayList<String>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return titles;
    }

    public static List<String> titlesOf(List<com.evravo.tech.reminder.notes.data.ReminderData> reminders) {
        List<String> titles = new ArrayList<String>();
        for (com.evravo.tech.reminder.notes.data.ReminderData reminder : reminders) {
            titles.add(reminder.getTitle());
        }
        return titles;
    }

    /** A content provider for the host's content that a test sets up; it only answers queries. */
    public abstract static class QueryOnlyProvider extends android.content.ContentProvider {
        /**
         * Returning true marks the provider as loaded; the other operations return null or 0 and
         * change nothing, leaving subclasses to supply query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes one friend through DbHelper; the birthday should come from birthday() so
     * today's-birthday lookups can match it.
     */
    public static void addFriend(String id, String name, String birthday, String phone) {
        DbHelper db = new DbHelper(app());
        db.openDb();
        db.InsertRow(id, name, "", birthday, "", phone);
        db.closeDb();
    }

    /**
     * With false the active network becomes null, which ConnectivityManager callers read as no
     * connection; true installs a connected Wi-Fi network.
     */
    public static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The shadow keeps the alarms the app has set, so tests can inspect them instead of waiting
     * for them.
     */
    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm that AlarmReceiver gets for the reminder id, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Both checks matter: the request code must equal the reminder id and the target must
            // be AlarmReceiver, so an alarm aimed at another receiver with the same code is
            // skipped; the first match wins.
            if (shadowOf(alarm.operation).getRequestCode() == id
                    && AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Types the title into the reminder editor and saves, as a user does. */
    public static void save(android.app.Dialog dialog, String title) {
        ((android.widget.EditText) dialog.findViewById(R.id.edtTitle)).setText(title);
        // The save handler reads the title when clicked, so the text must be in place first.
        dialog.findViewById(R.id.btnSave).performClick();
    }

    /** A context-menu item as the list hands it over for the row at position. */
    public static MenuItem contextItem(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Only the position is real; the target view is null and the row id 0, so a
                // handler may rely on position alone.
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }
}
