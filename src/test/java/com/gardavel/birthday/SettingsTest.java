/*
 * Robolectric tests for SettingsActivity's preferences, for the daily RepeatingAlarm notification
 * that reads the before24 and after24 flags, for the editor's "Advance" picker mode and for
 * AudioActivity's track list. Each preference check writes through the UI and then reads the
 * stored value from the place its reader uses: default SharedPreferences or the named files
 * "Snoonze", "PickerView" and MainActivity.SharedPrefName. Music stands in for MediaStore so
 * AudioActivity has tracks to list. Every test starts from reset().
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings, the daily birthday notification they steer, and the music list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // The friend and reminder rows each test seeds assume a clean start from reset().
        reset();
    }

    /**
     * commit() writes the two flags synchronously, before the receiver reads them. cancelAll
     * clears leftovers so a notification from an earlier call is not counted. The receiver is
     * invoked directly, and the result is null when nothing was posted, otherwise the content text
     * of notification id 1, a comma-joined list of names.
     */
    private static String notified(boolean before24, boolean after24) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("before24", before24).putBoolean("after24", after24).commit();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        new RepeatingAlarm().onReceive(app(), new Intent(app(), RepeatingAlarm.class));
        return nm.getActiveNotifications().length == 0 ? null
                : shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString();
    }

    /**
     * Birthdays at -1, 0, 1 and 5 days: "Tom" (today) is always named, before24 adds "Toby"
     * (tomorrow), after24 adds "Yara" (yesterday), and "Fay" is never named. Names appear in the
     * order yesterday, today, tomorrow.
     */
    @Test
    public void dailyNotificationNamesTheFriendsInTheChosenWindow() {
        addFriend("1", "Yara", birthday(-1), "");
        addFriend("2", "Tom", birthday(0), "");
        addFriend("3", "Toby", birthday(1), "");
        addFriend("4", "Fay", birthday(5), "");
        assertEquals("Yara,Tom,Toby", notified(true, true));
        assertEquals("Tom,Toby", notified(true, false));
        assertEquals("Yara,Tom", notified(false, true));
        assertEquals("Tom", notified(false, false));
        // RepeatingAlarmAutoPost posts under notification id 0, separate from the id 1 that
        // RepeatingAlarm uses.
        new RepeatingAlarmAutoPost().onReceive(app(), new Intent(app(), RepeatingAlarmAutoPost.class));
        assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

        // With only Fay left, nobody falls in the window, and the receiver posts no notification
        // at all rather than one with empty text.
        new com.obvilix.databaseHelper.DbHelper(app()).getWritableDatabase().delete("UsersDetail", "Name != 'Fay'", null);
        assertNull(notified(true, true));
    }

    /**
     * Calls the preference's click listener directly, so it fails with a NullPointerException if
     * the key has none; the preference is returned so its summary can be checked.
     */
    private static Preference click(SettingsActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return preference;
    }

    @Test
    public void eachSettingStoresWhatItsReaderUses() {
        // 7:45 is seeded so the time picker can be checked to open at the stored hour and minute.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("ahour", 7).putInt("amin", 45).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app());
        String[][] checkboxes = {{"chk_before24", "before24"}, {"chk_after24", "after24"}, {"PlaySound", "sound"}, {"vibrate", "vibrate"}};
        // Each pair maps a preference key to the key its reader uses. Reading with a default of
        // true makes a missing write fail, because only a stored false passes; the checkbox must
        // also show unchecked.
        for (String[] checkbox : checkboxes) {
            CheckBoxPreference preference = (CheckBoxPreference) settings.findPreference(checkbox[0]);
            preference.getOnPreferenceChangeListener().onPreferenceChange(preference, false);
            assertFalse(checkbox[1], defaults.getBoolean(checkbox[1], true));
            assertFalse(preference.isChecked());
        }

        Preference time = click(settings, "SetNotificationTime");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, shadowOf(picker).getHourOfDay());
        assertEquals(45, shadowOf(picker).getMinute());
        // Choosing 0:00 must show "12:00 AM" in 12-hour form and schedule the next midnight in the
        // future, repeating every 86400000 ms (24 hours).
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("12:00 AM", time.getSummary());
        ShadowAlarmManager.ScheduledAlarm daily = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(daily.triggerAtTime > System.currentTimeMillis());
        assertEquals(86400000L, daily.interval);

        // Seek bar progress 9 is stored as the string "9" under "Duration" in "Snoonze" and shown
        // as "9 Mins".
        Preference snooze = click(settings, "snooze");
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).setProgress(9);
        assertEquals("9", app().getSharedPreferences("Snoonze", 0).getString("Duration", ""));
        assertEquals("9 Mins", snooze.getSummary());

        click(settings, "datepickerview");
        // Item 1 of the picker-view dialog stores "Advance" in "PickerView", the value the editor
        // test below relies on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Advance", app().getSharedPreferences("PickerView", 0).getString("View", ""));

        click(settings, "selectTone");
        // Item 0 starts the system ringtone picker, and the returned URI is stored under
        // SelectedRingtone; item 1 opens AudioActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent ringtones = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ringtones.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(settings).receiveResult(ringtones, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), app().getSharedPreferences(MainActivity.SharedPrefName, 0).getString(MainActivity.SelectedRingtone, null));
        click(settings, "selectTone");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(AudioActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The contact intent is plain-text mail with a single recipient; rating opens the market
        // details page; sharing shows an editable text with the store link, and confirming it
        // starts a chooser.
        click(settings, "contactus");
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals("support@example.com ", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("text/plain", mail.getType());
        click(settings, "RateThisapp");
        assertEquals("market://details?id=com.gardavel.birthday", shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, "shareapps");
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((EditText) share.findViewById(R.id.edtName)).getText().toString()
                .contains("https://play.google.com/store/apps/details?id=com.gardavel.birthday"));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void advancePickerViewOpensTheLibraryPickerInTheEditor() {
        // With "Advance" stored, tapping the date shows a framework DialogFragment under
        // DATEPICKER_TAG. executePendingTransactions is needed because that show is committed
        // asynchronously and the tag lookup would otherwise find nothing.
        app().getSharedPreferences("PickerView", 0).edit().putString("View", "Advance").commit();
        Reminders reminders = Robolectric.buildActivity(Reminders.class,
                new Intent(app(), Reminders.class).putExtra("type", 2).putExtra("show", "true")).setup().get();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.txtDateValue).performClick();
        reminders.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment library = (android.app.DialogFragment) reminders.getFragmentManager().findFragmentByTag(Reminders.DATEPICKER_TAG);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) library.getDialog();
        picker.updateDate(2031, Calendar.JANUARY, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("05-01-2031", ((android.widget.TextView) editor.findViewById(R.id.txtDateValue)).getText().toString());

        ((android.widget.Switch) editor.findViewById(R.id.toggleButton1)).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        android.widget.Spinner until = (android.widget.Spinner) repeat.findViewById(R.id.spinner2);
        until.getOnItemSelectedListener().onItemSelected(until, null, 1, 1);
        reminders.getFragmentManager().executePendingTransactions();
        library = (android.app.DialogFragment) reminders.getFragmentManager().findFragmentByTag(Reminders.DATEPICKER_TAG);
        picker = (android.app.DatePickerDialog) library.getDialog();
        picker.updateDate(2031, Calendar.JANUARY, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        repeat.findViewById(R.id.button2).performClick();
        save(editor, "Course");
        Cursor row = new com.evravo.tech.reminder.notes.database.Reminder_DBAdapter(app()).open()
                .execQuery("SELECT date, Untill FROM reminder", null);
        assertTrue(row.moveToFirst());
        assertEquals("05-01-2031", row.getString(0));
        assertEquals("20-01-2031", row.getString(1));
        row.close();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarmFor(1).triggerAtTime);
        assertEquals("05-01-2031", new java.text.SimpleDateFormat("dd-MM-yyyy").format(at.getTime()));

        // The time picker fragment must survive recreate(), so after recreation it is fetched from
        // the new activity's fragment manager. Old dialogs from before recreation may still be
        // listed, so the loop keeps the last shown dialog with a txtTimeValue, which must read
        // "6:30 PM" for 18:30.
        org.robolectric.android.controller.ActivityController<Reminders> screen = Robolectric.buildActivity(Reminders.class,
                new Intent(app(), Reminders.class).putExtra("type", 2).putExtra("show", "true")).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTimeValue).performClick();
        screen.get().getFragmentManager().executePendingTransactions();
        screen.recreate();
        library = (android.app.DialogFragment) screen.get().getFragmentManager().findFragmentByTag(Reminders.TIMEPICKER_TAG);
        TimePickerDialog time = (TimePickerDialog) library.getDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.TextView shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog.findViewById(R.id.txtTimeValue) != null ? (android.widget.TextView) dialog.findViewById(R.id.txtTimeValue) : shown;
        }
        assertEquals("6:30 PM", shown.getText().toString());
    }

    /** The device's music, as MediaStore would give it. */
    public static class Music extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{41L, "Morning"});
            cursor.addRow(new Object[]{42L, "Sunrise"});
            return cursor;
        }
    }

    @Test
    public void pickedTrackBecomesTheAlarmTone() {
        // Registering Music under MediaStore's authority sends AudioActivity's query to it.
        Robolectric.setupContentProvider(Music.class, MediaStore.AUTHORITY);
        AudioActivity music = Robolectric.buildActivity(AudioActivity.class).setup().get();
        assertEquals("Sunrise", music.getListView().getAdapter().getItem(1));
        // Picking row 1 ("Sunrise", id 42) stores EXTERNAL_CONTENT_URI plus "/42" as the ringtone
        // and finishes the activity.
        music.getListView().performItemClick(null, 1, 1);

        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/42",
                app().getSharedPreferences(MainActivity.SharedPrefName, 0).getString(MainActivity.SelectedRingtone, null));
        assertTrue(music.isFinishing());
    }
}
