/*
 * Drives the Reminders screen with its editor and repeat dialogs through Robolectric, then reads
 * results back from the reminder tables, the shadow alarm manager, toasts and the list adapter.
 * open() launches Reminders with a type and a show extra: with show "true" the editor dialog is up
 * after start-up, with "false" the screen lists reminders of that type. Rows come from saving the
 * editor or from Fixtures.addReminder, and alarms are matched to rows by id, so tests depend on
 * ids starting at 1 in each fresh database.
 */
package com.gardavel.birthday;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * With show "true" the editor dialog is already up when setup() returns, which is what
     * dialog() then picks up.
     */
    private Reminders open(int type, String show) {
        Intent intent = new Intent(app(), Reminders.class).putExtra("type", type).putExtra("show", show);
        return Robolectric.buildActivity(Reminders.class, intent).setup().get();
    }

    private static Dialog dialog() {
        // Whichever dialog was shown last, so callers read it right after the action that opened
        // it.
        return ShadowDialog.getLatestDialog();
    }

    /** Turns repeat on and picks a row of the repeat dialog, as a user does. */
    private static Dialog repeatDialog(Dialog editor, int row) {
        ((Switch) editor.findViewById(R.id.toggleButton1)).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) repeat.findViewById(R.id.spinner1);
        spinner.setSelection(row);
        // AdapterView reports a selection only after a layout pass, so the listener is called by
        // hand for the dialog to react to the chosen row now.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, row, row);
        return repeat;
    }

    @Test
    public void savingRemindersWritesRowsAndArmsOneShotAlarms() {
        // Each save comes from its own launch, giving ids 1 and 2 in save order; the screen from
        // the second launch lists both rows, so saving refreshes its list.
        open(2, "true");
        save(dialog(), "Standup");
        Reminders screen = open(2, "true");
        save(dialog(), "Review");

        assertEquals(Arrays.asList("Standup", "Review"), titles("reminder"));
        for (int id = 1; id <= 2; id++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(id);
            assertNotNull(alarm);
            // Interval 0 marks a one-shot alarm; the extra carries the screen's type, 2.
            assertEquals(0, alarm.interval);
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            assertEquals(2, shadowOf(alarm.operation).getSavedIntent().getIntExtra(MainActivity.SELECTED_TYPE, -1));
        }
        assertEquals(2, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void untitledNoTypeReminderAndPastTimeAreRefused() {
        open(0, "true");
        Dialog editor = dialog();
        // An empty title is refused with a toast, and the same editor is reused for the next try.
        save(editor, "");
        assertEquals(app().getString(R.string.please_Set_Title), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.txtDateValue).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Picking yesterday puts the reminder before now, so the save below is refused.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        save(editor, "Too late");

        assertEquals(app().getString(R.string.Please_set_date_time_after_current_datetime), ShadowToast.getTextOfLatestToast());
        assertTrue(titles("reminder").isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        open(2, "true");
        Dialog repeat = repeatDialog(dialog(), 1);
        ((EditText) repeat.findViewById(R.id.editText1)).setText("");
        // With an empty count button2 is refused with a toast and the repeat dialog stays open.
        repeat.findViewById(R.id.button2).performClick();
        assertEquals("Please enter a count", ShadowToast.getTextOfLatestToast());
        assertTrue(repeat.isShowing());
    }

    @Test
    public void eachRepeatUnitArmsItsInterval() {
        String[] units = {"Hr", "Day", "Week", "Month", "Year"};
        // Row 3 of the unit spinner is skipped because it opens the weekday chooser, tested below.
        int[] rows = {0, 1, 2, 4, 5};
        for (int i = 0; i < units.length; i++) {
            open(2, "true");
            Dialog editor = dialog();
            Dialog repeat = repeatDialog(editor, rows[i]);
            ((EditText) repeat.findViewById(R.id.editText1)).setText("2");
            repeat.findViewById(R.id.button2).performClick();
            save(editor, units[i]);

            // Each pass saves one more reminder, so pass i owns alarm id i + 1.
            ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(i + 1);
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(alarm.triggerAtTime);
            long day = 86400000L;
            // The month length comes from the month of the first trigger; in February it comes
            // instead from whether the current year is a leap year.
            long monthDays = start.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (start.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                monthDays = new java.util.GregorianCalendar().isLeapYear(Calendar.getInstance().get(Calendar.YEAR)) ? 29 : 28;
            }
            // With a count of 2: Hr gives 7,200,000 ms, Day 172,800,000, Week 14 days, Month 2 ×
            // monthDays days (62 days in a 31-day month, 5,356,800,000 ms), Year 730 days.
            long[] expected = {2 * 3600000L, 2 * day, 14 * day, 2 * monthDays * day, 730 * day};
            assertEquals(units[i], expected[i], alarm.interval);
        }
        assertEquals(Arrays.asList(units), titles("reminder"));
    }

    @Test
    public void weekdayRepeatIsStoredAndArmedOnce() {
        open(2, "true");
        Dialog editor = dialog();
        Dialog repeat = repeatDialog(editor, 3);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the second item of the day list, which the stored text below names Monday.
        shadowOf(days).clickOnItem(1);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        repeat.findViewById(R.id.button2).performClick();
        save(editor, "Gym");

        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        android.database.Cursor row = db.execQuery("SELECT Repeat FROM reminder", null);
        row.moveToFirst();
        // The weekday choice is kept as this exact Repeat string, and its alarm is one-shot rather
        // than a fixed interval.
        assertEquals("~ WeekDays~Repeat Every Weekdays : [ Monday ]", row.getString(0));
        row.close();
        assertEquals(0, alarmFor(1).interval);
    }

    @Test
    public void editUpdatesTheRowAndReArmsItsAlarm() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        String date = new java.text.SimpleDateFormat("dd-MM-yyyy").format(later.getTime());
        // Date and time are written in the app's own formats so the editor can read them back, two
        // hours ahead of now.
        String time = Reminders.updateTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        addReminder("Dentist", date, time, 4, "");
        addReminder("Doctor", date, time, 4, "~1~Day");
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        // addReminder leaves Untill empty, so the end date is set directly to check that editing
        // keeps it.
        db.execSQL("UPDATE reminder SET Untill = '01-01-2040' WHERE id = 2");
        Reminders list = open(4, "false");
        // Position 1 is Doctor, the second row by id; the edit action starts another Reminders
        // carrying the row's fields as extras.
        list.onContextItemSelected(contextItem(R.id.action_edit, 1));
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("Doctor", edit.getStringExtra("title"));

        Reminders editor = Robolectric.buildActivity(Reminders.class, edit).setup().get();
        Dialog dialog = dialog();
        assertEquals("Doctor", ((EditText) dialog.findViewById(R.id.edtTitle)).getText().toString());
        assertEquals(time, ((TextView) dialog.findViewById(R.id.txtTimeValue)).getText().toString());
        save(dialog, "Doctor at noon");

        assertEquals(Arrays.asList("Dentist", "Doctor at noon"), titles("reminder"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(2);
        assertEquals("Doctor at noon", shadowOf(alarm.operation).getSavedIntent().getStringExtra(MainActivity.TITLE));
        // Compared in whole minutes because the stored time holds no seconds; the "~1~Day" repeat
        // gives a one-day interval.
        assertEquals(later.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
        assertEquals(86400000L, alarm.interval);
        android.database.Cursor row = db.execQuery("SELECT Repeat, Untill FROM reminder WHERE id = 2", null);
        row.moveToFirst();
        assertEquals("~1~Day", row.getString(0));
        assertEquals("01-01-2040", row.getString(1));
        row.close();
        db.close();
        // Dentist came from addReminder, which arms nothing, and the edit touched only id 2.
        assertNull(alarmFor(1));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void filtersShowTheScreensTypeByDay() {
        addReminder("today", date(0), "9:00 AM", 2, "");
        addReminder("tomorrow", date(1), "9:00 AM", 2, "");
        addReminder("next week", date(7), "9:00 AM", 2, "");
        addReminder("other type", date(0), "9:00 AM", 3, "");
        addReminder("last week", date(-3), "9:00 AM", 2, "");
        addReminder("next month", date(30), "9:00 AM", 2, "");
        Reminders screen = open(2, "false");
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // Five type-2 rows are listed, past and far-off ones included; the type-3 row is not.
        assertEquals(5, list.getAdapter().getCount());

        screen.findViewById(R.id.btn_today).performClick();
        assertEquals(Collections.singletonList("today"), titlesOf(Reminders.reminderDatas));
        screen.findViewById(R.id.btn_tmrw).performClick();
        assertEquals(Collections.singletonList("tomorrow"), titlesOf(Reminders.reminderDatas));
        screen.findViewById(R.id.btn_week).performClick();
        // The week filter keeps tomorrow and the 7-day row but drops today and the past row; All
        // restores every row in id order.
        assertEquals(Arrays.asList("tomorrow", "next week"), titlesOf(Reminders.reminderDatas));
        screen.findViewById(R.id.btn_all).performClick();
        assertEquals(Arrays.asList("today", "tomorrow", "next week", "last week", "next month"), titlesOf(Reminders.reminderDatas));
    }


    @Test
    public void shareSendsTheReminderAsText() {
        addReminder("Lunch with Ann", "05-03-2030", "1:00 PM", 6, "");
        Reminders screen = open(6, "false");
        screen.onContextItemSelected(contextItem(R.id.action_share, 0));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A heading line, then Title, Description, Date and Time, each a label, a tab and the
        // stored value; the description is addReminder's title plus " notes".
        assertEquals("Lunch\nTitle: \tLunch with Ann\nDescription: \tLunch with Ann notes\nDate: \t05-03-2030\nTime: \t1:00 PM",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteMovesTheReminderToHistoryAndCancelsItsAlarm() {
        Reminders screen = open(5, "true");
        save(dialog(), "Feed baby");
        open(5, "true");
        save(dialog(), "Bath");
        screen = open(5, "false");
        // Both rows were saved through the editor, so both have alarms, ids 1 and 2.
        assertNotNull(alarmFor(1));

        // Deleting position 0 moves Feed baby to reminderhistory, cancels only its alarm and
        // refreshes the list to one row.
        screen.onContextItemSelected(contextItem(R.id.action_delete, 0));

        assertEquals(Collections.singletonList("Bath"), titles("reminder"));
        assertEquals(Collections.singletonList("Feed baby"), titles("reminderhistory"));
        assertNull(alarmFor(1));
        assertNotNull(alarmFor(2));
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void anniversariesAreAddedAndListedAsType9() {
        addReminder("Wedding", date(30), "8:00 PM", 9, "");
        addReminder("Meeting", date(30), "8:00 PM", 2, "");
        Robolectric.buildActivity(Anniversary.class).setup();
        Dialog editor = dialog();
        // Anniversary opens the editor with the type spinner already at position 9.
        assertEquals(9, ((Spinner) editor.findViewById(R.id.spinner_reminderTypes)).getSelectedItemPosition());
        save(editor, "First date");

        // Forgets earlier dialogs so the null check below proves ListAniversary opens none.
        ShadowDialog.reset();
        ListAniversary list = Robolectric.buildActivity(ListAniversary.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Only type-9 rows are listed, Wedding and then First date, which is id 3 after the two
        // direct inserts; Meeting, type 2, is left out.
        assertEquals(Arrays.asList("Wedding", "First date"), titlesOf(Reminders.reminderDatas));
        assertEquals(9, shadowOf(alarmFor(3).operation).getSavedIntent().getIntExtra(MainActivity.SELECTED_TYPE, 0));
        assertEquals(2, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
