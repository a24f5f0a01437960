/*
 * Keeps a broadcast receiver registered for the reminder refresh action for as long as this
 * started service lives, and retires finished reminders when a refresh broadcast arrives. Each
 * broadcast carries a reminder id. The receiver reads that reminder's repeat and until values. If
 * the reminder does not repeat, or its until date is today, it copies the row into
 * reminderhistory, deletes it from reminder, rebuilds MainActivity's static reminder list and
 * tells the list adapter to redraw. Whether this app's activity is on top of the task decides
 * whether the shared static adapter on MainActivity or a private, per-broadcast adapter does the
 * database work.
 */
package com.gardavel.birthday;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import com.evravo.tech.reminder.notes.data.ConstantData;
import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only started, never bound: the work happens in the inner receiver, which onStartCommand
 * registers and onDestroy removes.
 */
public class LocationService extends Service {

    /**
     * Null until the first onStartCommand call. It stays set afterwards, and that both guards
     * against registering twice and tells onDestroy whether there is anything to unregister.
     */
    private ListRefreshReceiver listRefreshReceiver;
    /**
     * Fields rather than locals, so they are shared by every broadcast the receiver handles. If a
     * broadcast's id matches no row, the loop that fills them does not run and the values from an
     * earlier broadcast remain; before any row has been read, both are null.
     */
    String repeat, untilldate;

    /**
     * Nothing is set up here: the receiver is created lazily in onStartCommand, because that is
     * where repeated starts can be told apart.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returning null means clients cannot bind to this service; it runs only through startService.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * The receiver object is created and registered for the refresh action on the first start
     * only, so a broadcast is handled once however often the service is started.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (listRefreshReceiver == null) {
            listRefreshReceiver = new ListRefreshReceiver();

            IntentFilter intentFilter = new IntentFilter(ConstantData.REFRESH_DATA_INTENT);
            // The registerReceiver overload that takes an export flag exists from API 33.
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app. Older releases
            // take a sender permission instead: REFRESH_PERMISSION is a signature permission that
            // only this app holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(listRefreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(listRefreshReceiver, intentFilter, getPackageName() + ".REFRESH_PERMISSION", null);
            }
        }

        // Keeps Service's default restart behaviour; the receiver registration above does not
        // depend on the returned mode.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Unregistering matters because a receiver registered on the service's context must not
     * outlive the service.
     */
    public void onDestroy() {
        // The null check skips the call when onStartCommand never ran, since unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (listRefreshReceiver != null)
            unregisterReceiver(listRefreshReceiver);

        super.onDestroy();
    }

    /**
     * An inner class, so it can call the service's getSystemService and getPackageName and write
     * the service's repeat and untilldate fields. It runs on the main thread, because it is
     * registered without a Handler, so notifying the list adapter from it is done on the UI
     * thread.
     */
    private class ListRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, so the check is a guard: any other action falls
            // through and nothing happens.
            if (intent.getAction().equals(ConstantData.REFRESH_DATA_INTENT)) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 when the key is absent, so a broadcast without an id is
                // handled as reminder 0.
                int id = bundle.getInt(MainActivity.ID);
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Only the top task is needed: the package of its top activity decides which of
                // the two branches below, and so which database adapter, is used.
                // With no task at all, as after the app was swiped from recents, it counts as
                // closed.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                ComponentName componentInfo = tasks.isEmpty() ? null : tasks.get(0).topActivity;

                //Check Activity Open or Close
                if (componentInfo != null && componentInfo.getPackageName().equalsIgnoreCase(getPackageName())) {
                    Log.e("Activity Open", "Yes");
                    try {
                        // Creates and opens the shared adapter if MainActivity has not done so,
                        // and stores it back in the static field. It is deliberately left open
                        // afterwards, because MainActivity goes on using the same object.
                        if (MainActivity.dbAdapter == null) {
                            MainActivity.dbAdapter = new Reminder_DBAdapter(context);
                            MainActivity.dbAdapter.open();
                        }
                        // Looks the reminder up by id only to read its Repeat and Untill columns;
                        // the id is an int, so it is concatenated straight into the SQL.
                        String checkdatesql = "SELECT * from reminder where id = " + id;
                        Cursor cursortochk = MainActivity.dbAdapter.execQuery(checkdatesql, null);
                        // Ensures the static list exists before any later step touches it; the
                        // rebuild further down replaces it with a new list anyway.
                        if (MainActivity.reminderDatas == null)
                            MainActivity.reminderDatas = new ArrayList<>();
                        if (cursortochk != null) {
                            if (cursortochk.getCount() > 0) {
                                // If more than one row came back, the last row's values win,
                                // because each pass overwrites both fields.
                                while (cursortochk.moveToNext()) {


                                    repeat = cursortochk.getString(cursortochk.getColumnIndex("Repeat"));
                                    untilldate = cursortochk.getString(cursortochk.getColumnIndex("Untill"));
                                }
                            }
                            cursortochk.close();
                        }
                        // Today's date formatted as two-digit day, two-digit month and four-digit
                        // year, joined by hyphens. The Untill column only matches today when it is
                        // stored in exactly this form, with leading zeros.
                        CharSequence s = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                        // An empty Repeat string marks a one-time reminder, which is retired on
                        // its first broadcast whatever its until date. Repeating reminders are
                        // only retired in the else-if below, on the day that equals their until
                        // date.
                        if (repeat.equals("")) {
                            String sqlhistory = "SELECT * from reminder WHERE id=" + id;
                            Cursor cursorhistory = MainActivity.dbAdapter.execQuery(sqlhistory, null);
                            if (cursorhistory != null) {
                                if (cursorhistory.getCount() > 0) {
                                    while (cursorhistory.moveToNext()) {
                                        // Builds one history row per matching reminder row. It
                                        // keeps title, description, date, time and selectedType,
                                        // and stores empty strings for note, repeat and until, so
                                        // history rows never look repeating.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(Reminders.TITLE, cursorhistory.getString(cursorhistory.getColumnIndex("title")));
                                        contentValues.put(Reminders.DESCRIPTION, cursorhistory.getString(cursorhistory.getColumnIndex("description")));
                                        contentValues.put(Reminders.DATE, cursorhistory.getString(cursorhistory.getColumnIndex("date")));
                                        contentValues.put(Reminders.TIME, cursorhistory.getString(cursorhistory.getColumnIndex("time")));
                                        contentValues.put("note", "");
                                        contentValues.put("selectedType", cursorhistory.getString(cursorhistory.getColumnIndex("selectedType")));
                                        contentValues.put(Reminders.REPEAT, "");
                                        contentValues.put(Reminders.UNTILL, "");
                                        MainActivity.dbAdapter.insertTableData("reminderhistory", contentValues);
                                    }
                                }
                                cursorhistory.close();
                            }
                            // The reminder is deleted only after its history copy has been
                            // inserted. If the copy throws, the catch below is reached before the
                            // delete, and the reminder stays in place.
                            String sql = "delete from reminder where id = " + id;
                            Cursor cursor = MainActivity.dbAdapter.execQuery(sql, null);
                            if (cursor != null) {
                                // getCount runs the delete; the cursor is closed either way.
                                cursor.getCount();
                                cursor.close();
                            }
                            // Rebuilds the list from every remaining reminder and replaces the
                            // static list object. Each entry gets the columns the list rows show.
                            sql = "SELECT * from reminder";
                            cursor = MainActivity.dbAdapter.execQuery(sql, null);
                            // A new list object is assigned instead of clearing the old one, so
                            // anything still holding the old list reference keeps the stale
                            // contents.
                            MainActivity.reminderDatas = new ArrayList<>();
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    // Each remaining reminder becomes one list entry. The until
                                    // column is not copied into the entries, and selectedType is
                                    // read as an int here although it was written as a string to
                                    // history.
                                    while (cursor.moveToNext()) {
                                        ReminderData reminderData = new ReminderData();
                                        reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                        reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                        reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                                        reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                        reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                                        reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                                        reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
                                        reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                                        MainActivity.reminderDatas.add(reminderData);
                                    }
                                }
                                cursor.close();
                            }
                            // The list was assigned just above, so this condition holds whenever
                            // the rebuild has finished; after that the adapter is told to redraw.
                            if (MainActivity.reminderDatas != null) {
                                MainActivity.customReminderAdapter.notifyDataSetChanged();
                            }
                            MainActivity.customReminderAdapter.notifyDataSetChanged();

                        }
                        else  if ( (untilldate.equals(s.toString()))) {
                            // Same retirement steps as the one-time branch, reached only for a
                            // repeating reminder whose until date equals today's formatted date.
                            // On any other day the reminder is left untouched and nothing is
                            // redrawn.
                            String sqlhistory = "SELECT * from reminder WHERE id=" + id;
                            Cursor cursorhistory = MainActivity.dbAdapter.execQuery(sqlhistory, null);
                            if (cursorhistory != null) {
                                if (cursorhistory.getCount() > 0) {
                                    while (cursorhistory.moveToNext()) {
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(Reminders.TITLE, cursorhistory.getString(cursorhistory.getColumnIndex("title")));
                                        contentValues.put(Reminders.DESCRIPTION, cursorhistory.getString(cursorhistory.getColumnIndex("description")));
                                        contentValues.put(Reminders.DATE, cursorhistory.getString(cursorhistory.getColumnIndex("date")));
                                        contentValues.put(Reminders.TIME, cursorhistory.getString(cursorhistory.getColumnIndex("time")));
                                        contentValues.put("note", "");
                                        contentValues.put("selectedType", cursorhistory.getString(cursorhistory.getColumnIndex("selectedType")));
                                        contentValues.put(Reminders.REPEAT, "");
                                        contentValues.put(Reminders.UNTILL, "");
                                        MainActivity.dbAdapter.insertTableData("reminderhistory", contentValues);
                                    }
                                }
                                cursorhistory.close();
                            }
                            // Runs the delete through the same query path as the one-time branch,
                            // relying on the cursor handling below to execute it.
                            String sql = "delete from reminder where id = " + id;
                            Cursor cursor = MainActivity.dbAdapter.execQuery(sql, null);
                            if (cursor != null) {
                                // getCount runs the delete; the cursor is closed either way.
                                cursor.getCount();
                                cursor.close();
                            }
                            // Rebuilds the whole list from the table after the delete, so the list
                            // matches the database rather than having the one entry removed from
                            // it.
                            sql = "SELECT * from reminder";
                            cursor = MainActivity.dbAdapter.execQuery(sql, null);
                            MainActivity.reminderDatas = new ArrayList<>();
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        ReminderData reminderData = new ReminderData();
                                        reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                        reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                        reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                                        reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                        reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                                        reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                                        reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
                                        reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                                        MainActivity.reminderDatas.add(reminderData);
                                    }
                                }
                                cursor.close();
                            }
                            // As in the first branch, both notify calls reach the same static
                            // adapter after the rebuild.
                            if (MainActivity.reminderDatas != null) {
                                MainActivity.customReminderAdapter.notifyDataSetChanged();
                            }
                            MainActivity.customReminderAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing column, a null value or a database error,
                        // is only logged. The broadcast is dropped part-way: steps already done,
                        // such as the history insert, are not undone.
                        Log.e("Exception in Receiver: ", e.toString());
                    }
                } else {
                    Log.e("Activity Closed", "Yes");
                    // This app's activity is not in front, so a separate adapter is opened
                    // instead of MainActivity's static one. It is closed once the broadcast is
                    // handled, whichever way that went.
                    Reminder_DBAdapter dbAdapter = new Reminder_DBAdapter(context);
                    try {
                        // Opened inside the try, so a failure to open is logged by the catch below
                        // and the finally still closes the adapter.
                        dbAdapter.open();
                        String checkdatesql = "SELECT * from reminder where id = " + id;
                        Cursor cursortochk = dbAdapter.execQuery(checkdatesql, null);
                        if (MainActivity.reminderDatas == null)
                            MainActivity.reminderDatas = new ArrayList<>();
                        if (cursortochk != null) {
                            if (cursortochk.getCount() > 0) {
                                while (cursortochk.moveToNext()) {
                                    repeat = cursortochk.getString(cursortochk.getColumnIndex("Repeat"));
                                    untilldate = cursortochk.getString(cursortochk.getColumnIndex("Untill"));
                                }
                            }
                            cursortochk.close();
                        }
                        // Same date string as in the open branch, compared with the Untill value
                        // that was just read.
                        CharSequence s = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                        // One-time reminder with the app not in front: it is retired through the
                        // private adapter, so the static adapter on MainActivity is neither
                        // created nor used.
                        if (repeat.equals("")) {
                            String sqlhistory = "SELECT * from reminder WHERE id=" + id;
                            Cursor cursorhistory = dbAdapter.execQuery(sqlhistory, null);
                            if (cursorhistory != null) {
                                if (cursorhistory.getCount() > 0) {
                                    // Each history row keeps the reminder's own fields and clears
                                    // note, repeat and until, exactly as the open-activity branch
                                    // does.
                                    while (cursorhistory.moveToNext()) {
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(Reminders.TITLE, cursorhistory.getString(cursorhistory.getColumnIndex("title")));
                                        contentValues.put(Reminders.DESCRIPTION, cursorhistory.getString(cursorhistory.getColumnIndex("description")));
                                        contentValues.put(Reminders.DATE, cursorhistory.getString(cursorhistory.getColumnIndex("date")));
                                        contentValues.put(Reminders.TIME, cursorhistory.getString(cursorhistory.getColumnIndex("time")));
                                        contentValues.put("note", "");
                                        contentValues.put("selectedType", cursorhistory.getString(cursorhistory.getColumnIndex("selectedType")));
                                        contentValues.put(Reminders.REPEAT, "");
                                        contentValues.put(Reminders.UNTILL, "");
                                        dbAdapter.insertTableData("reminderhistory", contentValues);
                                    }
                                }
                                cursorhistory.close();
                            }
                            // This branch deletes through the adapter's delete method with an id
                            // where-clause instead of running a delete statement as a query.
                            dbAdapter.delete("reminder", "id = " + id, null);
                            String sql = "SELECT * from reminder";
                            Cursor cursor = dbAdapter.execQuery(sql, null);
                            // The static list is still rebuilt here, so MainActivity sees the
                            // current rows when it next shows them, even though it was not in
                            // front when the broadcast came.
                            MainActivity.reminderDatas = new ArrayList<>();
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        ReminderData reminderData = new ReminderData();
                                        reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                        reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                        reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                                        reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                        reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                                        reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                                        reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
                                        reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                                        MainActivity.reminderDatas.add(reminderData);
                                    }
                                }
                                cursor.close();
                            }
                            // Logs the number of remaining reminders before telling the list
                            // adapter to redraw.
                            if (MainActivity.reminderDatas != null) {
                                Log.e("Remider Data Size.", "" + MainActivity.reminderDatas.size());
                                MainActivity.customReminderAdapter.notifyDataSetChanged();
                            }

                        }
                        else if ( (untilldate.equals(s.toString()))) {
                            // Repeating reminder whose until date is today, handled through the
                            // private adapter in the same order: history copy, delete, then list
                            // rebuild.
                            String sqlhistory = "SELECT * from reminder WHERE id=" + id;
                            Cursor cursorhistory = dbAdapter.execQuery(sqlhistory, null);
                            if (cursorhistory != null) {
                                if (cursorhistory.getCount() > 0) {
                                    while (cursorhistory.moveToNext()) {
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(Reminders.TITLE, cursorhistory.getString(cursorhistory.getColumnIndex("title")));
                                        contentValues.put(Reminders.DESCRIPTION, cursorhistory.getString(cursorhistory.getColumnIndex("description")));
                                        contentValues.put(Reminders.DATE, cursorhistory.getString(cursorhistory.getColumnIndex("date")));
                                        contentValues.put(Reminders.TIME, cursorhistory.getString(cursorhistory.getColumnIndex("time")));
                                        contentValues.put("note", "");
                                        contentValues.put("selectedType", cursorhistory.getString(cursorhistory.getColumnIndex("selectedType")));
                                        contentValues.put(Reminders.REPEAT, "");
                                        contentValues.put(Reminders.UNTILL, "");
                                        dbAdapter.insertTableData("reminderhistory", contentValues);
                                    }
                                }
                                cursorhistory.close();
                            }
                            // Deletes only after the history rows above were inserted, so a failed
                            // copy leaves the reminder in the table.
                            dbAdapter.delete("reminder", "id = " + id, null);
                            String sql = "SELECT * from reminder";
                            Cursor cursor = dbAdapter.execQuery(sql, null);
                            // The list object is replaced, as in every other branch, rather than
                            // cleared and refilled.
                            MainActivity.reminderDatas = new ArrayList<>();
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        ReminderData reminderData = new ReminderData();
                                        reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                        reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                        reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                                        reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                        reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
                                        reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                                        reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
                                        reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                                        MainActivity.reminderDatas.add(reminderData);
                                    }
                                }
                                cursor.close();
                            }
                            if (MainActivity.reminderDatas != null) {
                                Log.e("Remider Data Size.", "" + MainActivity.reminderDatas.size());
                                MainActivity.customReminderAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Failures are logged under a different tag from the open-activity branch,
                        // so the logs show which branch the broadcast took.
                        Log.e("Exception in Receiver When Closed: ", e.toString());
                    } finally {
                        // The private adapter is closed on every path, whether it succeeded or
                        // threw, because it belongs to this one broadcast and nothing else holds
                        // it.
                        dbAdapter.close();
                    }
                }
            }
        }
    }

}
