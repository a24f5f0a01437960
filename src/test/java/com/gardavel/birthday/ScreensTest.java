/*
 * Robolectric tests that reach MainActivity's reminder list, calendar and backup sections through
 * the navigation drawer, and also drive the ReminderHistory and FileList activities, checking what
 * the screens show against the reminder tables. Each test starts from reset(), seeds rows with the
 * Fixtures helpers, builds the activity and then clicks views, reading adapters, started intents,
 * toasts and dialogs. The section helper is the common way into a drawer section: it clicks a
 * drawer row, runs the main looper and returns the fragment that now fills the container. The
 * backup tests call dbPath before building any activity, so the backup code finds the live
 * database under the emulated device data directory.
 */
package com.gardavel.birthday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's list, calendar and backup screens, and the history screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The exact counts asserted below, such as three list rows or two history rows, hold only
        // if every test starts from the state reset() leaves.
        reset();
    }

    /**
     * Opens a drawer section by its position and returns the fragment in R.id.container, which
     * callers cast to the type they expect; the positions used here are 1 for the list, 3 for the
     * calendar and 5 for backup. The drawer fragment's root view must be a ListView for the cast
     * to hold.
     */
    private static Fragment section(MainActivity activity, int section) {
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, section, section);
        // idleFor advances the clock by 100 ms, so delayed posts run as well as work that is
        // already due, and the fragment swap is complete before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }


    /**
     * Reminders dated date(0), date(1) and date(5) give each tab a different subset: button2 keeps
     * "today", button3 keeps "tomorrow", button4 keeps "tomorrow" and "later", and button1 brings
     * back all three. The tab results are read from the static MainActivity.reminderDatas, not
     * from the adapter.
     */
    @Test
    public void reminderListTabsAndContextMenu() {
        addReminder("today", date(0), "9:00 AM", 2, "");
        addReminder("tomorrow", date(1), "9:00 AM", 0, "");
        addReminder("later", date(5), "9:00 AM", 6, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.ListReminderFragment list = (MainActivity.ListReminderFragment) section(activity, 1);
        assertEquals(3, list.getListAdapter().getCount());
        // Sending REFRESH_LIST with ID 1 exercises the list's refresh path; idleMainLooper
        // delivers the broadcast before the rows are drawn.
        app().sendBroadcast(new Intent(com.evravo.tech.reminder.notes.data.ConstantData.REFRESH_LIST).putExtra(MainActivity.ID, 1));
        ShadowLooper.idleMainLooper();
        // A null convertView makes each of the three rows inflate and bind from scratch.
        for (int row = 0; row < 3; row++) {
            list.getListAdapter().getView(row, null, list.getListView());
        }

        list.getView().findViewById(R.id.button2).performClick();
        assertEquals(Collections.singletonList("today"), titlesOf(MainActivity.reminderDatas));
        list.getView().findViewById(R.id.button3).performClick();
        assertEquals(Collections.singletonList("tomorrow"), titlesOf(MainActivity.reminderDatas));
        list.getView().findViewById(R.id.button4).performClick();
        assertEquals(Arrays.asList("tomorrow", "later"), titlesOf(MainActivity.reminderDatas));
        list.getView().findViewById(R.id.button1).performClick();
        assertEquals(3, list.getListAdapter().getCount());

        // After button1 the list is back in full order, so position 2 is "later"; the edit intent
        // carries its title and show="true".
        list.onContextItemSelected(contextItem(R.id.action_edit, 2));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("later", edit.getStringExtra("title"));
        assertEquals("true", edit.getStringExtra("show"));
        // Deleting position 0 moves "today" into reminderhistory rather than dropping it, and the
        // adapter shrinks from 3 to 2.
        list.onContextItemSelected(contextItem(R.id.action_delete, 0));
        assertEquals(Arrays.asList("tomorrow", "later"), titles("reminder"));
        assertEquals(Collections.singletonList("today"), titles("reminderhistory"));
        assertEquals(2, list.getListAdapter().getCount());
    }

    @Test
    public void historyListsSharesEditsAndDeletes() {
        addReminder("Old call", "01-02-2020", "10:00 AM", 10, "");
        addReminder("Old gift", date(30), "11:00 AM", 15, "");
        // INSERT ... SELECT * copies both reminders into reminderhistory, which works only while
        // the two tables have matching column layouts; id 1 is then removed from reminder, so only
        // "Old gift" remains active.
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        db.execSQL("INSERT INTO reminderhistory SELECT * FROM reminder");
        db.execSQL("DELETE FROM reminder WHERE id = 1");
        db.close();
        ReminderHistory history = Robolectric.buildActivity(ReminderHistory.class).setup().get();
        // Set before getView runs below; the assertion expects row 1, type 15, to be labelled "Buy
        // a gift".
        MainActivity.selectedReminderTypes = app().getResources().getStringArray(R.array.reminder_types);
        ListView list = (ListView) history.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Buy a gift", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtReminderType)).getText());

        history.onContextItemSelected(contextItem(R.id.action_share, 0));
        // Sharing starts a chooser whose EXTRA_INTENT holds the real send intent; its text starts
        // with the type label "Make a call" for type 10, then the tab-separated title.
        Intent send = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Make a call\nTitle: \tOld call"));
        // Editing history row 1 opens Reminders with selectedtype "15"; building Reminders from
        // that intent shows its editor dialog, and saving it as "New gift" adds a second reminder
        // row next to "Old gift" and schedules an alarm keyed 3.
        history.onContextItemSelected(contextItem(R.id.action_edit, 1));
        Intent edit = shadowOf(history).getNextStartedActivity();
        assertEquals(Reminders.class.getName(), edit.getComponent().getClassName());
        assertEquals("Old gift", edit.getStringExtra("title"));
        assertEquals("15", edit.getStringExtra("selectedtype"));
        Robolectric.buildActivity(Reminders.class, edit).setup();
        save(ShadowDialog.getLatestDialog(), "New gift");
        assertEquals(Arrays.asList("Old gift", "New gift"), titles("reminder"));
        assertNotNull(alarmFor(3));
        // Deleting history row 0 removes "Old call" from reminderhistory only; "Old gift" is still
        // listed there even though it was edited.
        history.onContextItemSelected(contextItem(R.id.action_delete, 0));
        assertEquals(Collections.singletonList("Old gift"), titles("reminderhistory"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Two reminders share date(0) and one is 40 days out, so today's cell holds exactly two
     * events. dayString has 42 entries, six weeks of seven days.
     */
    @Test
    public void calendarMarksReminderDaysListsATappedDayAndMovesMonths() {
        addReminder("Party", date(0), "7:00 PM", 1, "");
        addReminder("Cake", date(0), "6:00 PM", 15, "");
        addReminder("Elsewhere", date(40), "6:00 PM", 2, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.CalenderReminderFragment calendar = (MainActivity.CalenderReminderFragment) section(activity, 3);
        ShadowLooper.idleMainLooper();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        assertTrue(calendar.items.contains(today));
        assertEquals(42, CalendarAdapter.dayString.size());

        GridView grid = (GridView) calendar.getView().findViewById(R.id.gridview);
        int cell = CalendarAdapter.dayString.indexOf(today);
        // Tapping today's cell lists only the two reminders dated today; "Elsewhere" stays out,
        // and each row shows its date in the same form date(0) returns.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        ListView events = (ListView) calendar.getView().findViewById(R.id.lstCalenderEvents);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals(date(0), ((TextView) events.getAdapter().getView(0, null, events).findViewById(R.id.txtDate)).getText());

        TextView title = (TextView) calendar.getView().findViewById(R.id.title);
        // The 31st is used because February has no 31st, so stepping a day-of-month-preserving
        // date forward from January 31 could spill into March; the title must still read February
        // 2027.
        calendar.month.set(2027, Calendar.JANUARY, 31);
        calendar.getView().findViewById(R.id.next).performClick();
        assertEquals("February 2027", title.getText().toString());
        // The same overflow check backwards: previous from March 31 must land on February, not on
        // early March.
        calendar.month.set(2027, Calendar.MARCH, 31);
        calendar.getView().findViewById(R.id.previous).performClick();
        assertEquals("February 2027", title.getText().toString());
        // Cell 41 is the last one and falls in the month after February; its "yyyy-MM-" prefix
        // plus "01" names that month's first day, for example "2027-03-01". Clicking it must move
        // the view to March 2027.
        int nextFirst = CalendarAdapter.dayString.lastIndexOf(CalendarAdapter.dayString.get(41).substring(0, 8) + "01");
        grid.performItemClick(grid.getAdapter().getView(nextFirst, null, grid), nextFirst, nextFirst);
        assertEquals("March 2027", title.getText().toString());
    }

    /**
     * Points Environment.getDataDirectory() at a fresh temp directory whose
     * data/com.gardavel.birthday entry is a symbolic link to the app's real data directory, the
     * parent of databases, and returns the path of the live BIRTHDAYREMINDER file through that
     * link. The host file system must allow symbolic links.
     */
    private static String dbPath() throws Exception {
        // The backup reads the database at the device's /data/data/<package> path.
        File data = java.nio.file.Files.createTempDirectory("android-data").toFile();
        new File(data, "data").mkdirs();
        java.nio.file.Files.createSymbolicLink(new File(data, "data/com.gardavel.birthday").toPath(),
                app().getDatabasePath("BIRTHDAYREMINDER").getParentFile().getParentFile().toPath());
        // DIR_ANDROID_DATA is a static field, so the override must be in place before
        // getDataDirectory() is called on the next line or by the backup code.
        org.robolectric.util.ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
        return new File(Environment.getDataDirectory(), "data/com.gardavel.birthday/databases/BIRTHDAYREMINDER").getPath();
    }

    /**
     * notes.txt in the backup folder is a second entry that is not a backup, so the list holds two
     * files. The backup row is found by its "QuickReminder_DB_" prefix because the listing order
     * is not fixed. The reminder table is emptied after the backup, so a restore is visible.
     */
    @Test
    public void backupIsListedAndRestoredAfterConfirmation() throws Exception {
        addReminder("Keep me", date(3), "9:00 AM", 2, "");
        addReminder("And me", date(4), "9:00 AM", 2, "");
        dbPath();
        File folder = new File(Environment.getExternalStorageDirectory(), "BirthdayReminder/Database");
        folder.mkdirs();
        new FileOutputStream(new File(folder, "notes.txt")).close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment backup = section(activity, 5);
        backup.getView().findViewById(R.id.button2).performClick();
        assertEquals("Backup Successful!", ShadowToast.getTextOfLatestToast());

        ListView files = (ListView) backup.getView().findViewById(R.id.listView1);
        assertEquals(2, files.getAdapter().getCount());
        int backupRow = files.getAdapter().getItem(0).toString().startsWith("QuickReminder_DB_") ? 0 : 1;
        int otherRow = 1 - backupRow;
        new Reminder_DBAdapter(app()).open().execSQL("DELETE FROM reminder");

        // Confirming a restore of notes.txt must show the incompatibility toast and leave the
        // emptied table as it is.
        files.performItemClick(null, otherRow, otherRow);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("File doesnot compatible with backup file", ShadowToast.getTextOfLatestToast());
        assertTrue(titles("reminder").isEmpty());

        // Restoring the real backup brings back both rows in their original order.
        files.performItemClick(null, backupRow, backupRow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Import Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Keep me", "And me"), titles("reminder"));
    }

    /**
     * The live database file is copied to Download/old.db while it still holds "From elsewhere",
     * then the table is emptied. button1 in the backup section starts FileList; opening Download
     * and then old.db restores the file right away without a confirmation, shows the success toast
     * and finishes FileList.
     */
    @Test
    public void anyFilePickedInFileListIsRestored() throws Exception {
        addReminder("From elsewhere", date(3), "9:00 AM", 2, "");
        File copy = new File(Environment.getExternalStorageDirectory(), "Download/old.db");
        copy.getParentFile().mkdirs();
        java.nio.file.Files.copy(new File(dbPath()).toPath(), copy.toPath());
        new Reminder_DBAdapter(app()).open().execSQL("DELETE FROM reminder");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        section(activity, 5).getView().findViewById(R.id.button1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        FileList files = Robolectric.buildActivity(FileList.class, pick).setup().get();
        ListView list = files.getListView();
        // Rows are found by name because the folder listing order is not asserted; the id argument
        // is unused here.
        list.performItemClick(null, indexOf(list, "Download"), 0);
        list.performItemClick(null, indexOf(list, "old.db"), 0);

        assertEquals("Import Successful!", ShadowToast.getTextOfLatestToast());
        assertTrue(files.isFinishing());
        assertEquals(Collections.singletonList("From elsewhere"), titles("reminder"));
    }

    /**
     * Linear search for an adapter item equal to name, so the items must be Strings. It throws
     * AssertionError rather than returning -1, so a missing entry fails with the name in the
     * message.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
