/*
 * Runs Reminder_DBAdapter's calls on a fresh database and checks that DbHelper's friend data still
 * answers in the same test. The two tests open the helpers in opposite order: a friend first and
 * then reminders, and the reverse.
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.obvilix.databaseHelper.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReminderDbAdapterTest {

    /**
     * Only title, date and type are set; other columns take whatever the table gives them.
     */
    private static ContentValues reminder(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("date", "01-01-2030");
        values.put("selectedType", 3);
        return values;
    }

    @Test
    public void adapterCallsWorkOnTheSharedDatabaseFile() {
        addFriend("1", "Ann", birthday(0), "");
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        assertTrue(db.createMetaData());
        // The three inserts get ids 1 to 3 in order, so "2" and "3" below name the second and
        // third rows.
        assertEquals(1, db.insertTableData("reminder", reminder("one")));
        db.insertTableData("reminder", reminder("two"));
        db.insertTableData("reminder", reminder("three"));
        assertEquals(1, db.updateTableData("reminder", reminder("TWO"), "id = ?", new String[]{"2"}));
        assertEquals(1, db.delete("reminder", "id = ?", new String[]{"3"}));
        assertEquals(Arrays.asList("one", "TWO"), titles("reminder"));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // With id 3 deleted the highest id left is 2, which fetchAllData sorted id DESC also puts
        // first.
        assertEquals(2, db.getMaxID(activity, "reminder", "id"));
        Cursor all = db.fetchAllData("reminder", "id DESC");
        all.moveToFirst();
        assertEquals("TWO", Reminder_DBAdapter.getDataFromColumn(all, "title"));
        all.close();
        Cursor selected = db.execQuery("SELECT date FROM reminder WHERE title = ?", new String[]{"one"});
        selected.moveToFirst();
        assertEquals("01-01-2030", selected.getString(0));
        selected.close();

        db.insertTableData("reminderhistory", reminder("old"));
        // deleteLanguage returns true only while it removes rows; the second call finds the
        // history table already empty.
        assertTrue(db.deleteLanguage("reminderhistory", null));
        assertFalse(db.deleteLanguage("reminderhistory", null));
        db.deleteTableData("reminder");
        assertEquals(Collections.emptyList(), titles("reminder"));
        db.close();

        DbHelper friends = new DbHelper(app());
        friends.openDb();
        // birthday(0) carries today's month and day, so Ann is the one name returned.
        assertEquals("Ann", friends.selectTodayBirthdayNames());
        friends.closeDb();
    }

    @Test
    public void friendsTableExistsWhenTheReminderHelperMadeTheFile() {
        // Here the reminder adapter opens the database first, before DbHelper writes its friend.
        addReminder("first", "01-01-2030", "9:00 AM", 0, "");
        addFriend("1", "Bea", birthday(0), "");
        DbHelper friends = new DbHelper(app());
        friends.openDb();
        assertEquals("Bea", friends.selectTodayBirthdayNames());
        friends.closeDb();
        assertEquals(Collections.singletonList("first"), titles("reminder"));
    }
}
