/*
 * Drives MainActivity through Robolectric: launching it, picking drawer sections, clicking
 * category and add-screen rows, using the options menu and pressing back. Each test builds the
 * activity with start() and then reads the outcome from the shadow activity's queue of started
 * activities and services, the shadow alarm manager, the latest dialog and the action bar title.
 * setUp runs Fixtures.reset() so no static adapter from an earlier test is reused.
 */
package com.gardavel.birthday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.obvilix.facebook.AddNewFriend;
import com.obvilix.facebook.FBLogin;
import com.obvilix.facebook.FriendsBirthday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the static adapters before MainActivity opens them, so the activity binds to this
        // test's database.
        reset();
    }

    private static MainActivity start() {
        // setup() runs create, start and resume; idling the main looper then runs what start-up
        // posted, before any assertion reads the screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void drawer(MainActivity activity, int section) {
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView list = (ListView) drawer.getView();
        // getChildAt needs the drawer row to be laid out; the section is passed as both position
        // and id.
        list.performItemClick(list.getChildAt(section), section, section);
        // the title is set when the menu is rebuilt, on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.container).findViewById(R.id.listView1);
        // A fresh row with no convert view; performClick on it fires only a listener the adapter
        // set on the row itself, not the list's item-click handler.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void startShowsCategoriesStartsTheServiceAndSchedulesTheDailyAlarmOnce() {
        MainActivity activity = start();
        assertEquals("Categories", activity.getSupportActionBar().getTitle());
        assertTrue(((ListView) activity.findViewById(R.id.container).findViewById(R.id.listView1)).getChildCount() > 0);
        assertEquals(LocationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // A second launch must not add another daily alarm: the count below still expects exactly
        // one, repeating every 86,400,000 ms (one day) into RepeatingAlarm.
        start();

        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm daily = alarms().getNextScheduledAlarm();
        assertEquals(86400000L, daily.interval);
        assertEquals(RepeatingAlarm.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void drawerSectionsAndOptionsMenuOpenTheirScreens() {
        MainActivity activity = start();
        String[] titles = {"Categories", "Reminder List", "Add New Reminder", "Calendar View", null, "Backup"};
        Class<?>[] screens = {MainActivity.List_Category.class, MainActivity.ListReminderFragment.class,
                MainActivity.AddReminderFragment.class, MainActivity.CalenderReminderFragment.class, null, MainActivity.Backup.class};
        // Sections run from 5 down to 0; section 4 starts SettingsActivity instead of swapping the
        // container fragment, so its entries in both arrays are null and it is checked through the
        // started-activity queue.
        for (int section = 5; section >= 0; section--) {
            drawer(activity, section);
            if (section == 4) {
                assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            assertEquals(titles[section], activity.getSupportActionBar().getTitle());
            assertEquals(screens[section], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }

        drawer(activity, 4);
        // Takes the SettingsActivity intent off the queue so the next read sees only what the
        // history item starts.
        shadowOf(activity).getNextStartedActivity();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is inflated into a RoboMenu only to prove the history item exists;
        // clickMenuItem then goes through the activity's own item handling.
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_hisstory));
        shadowOf(activity).clickMenuItem(R.id.action_hisstory);
        assertEquals(ReminderHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_new);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Add New Reminder", activity.getSupportActionBar().getTitle());
        assertEquals(MainActivity.AddReminderFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void categoryRowsOpenTheirTypes() {
        MainActivity activity = start();
        row(activity, 0).performClick();
        Intent friends = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsBirthday.class.getName(), friends.getComponent().getClassName());
        assertTrue(friends.getBooleanExtra("offline", false));

        // Only the reminder row passes a type, 4 for row 3, and show travels as the string
        // "false", not a boolean.
        row(activity, 8).performClick();
        assertEquals(ListAniversary.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 3).performClick();
        Intent reminders = shadowOf(activity).getNextStartedActivity();
        assertEquals(Reminders.class.getName(), reminders.getComponent().getClassName());
        assertEquals(4, reminders.getIntExtra("type", 0));
        assertEquals("false", reminders.getStringExtra("show"));
    }

    @Test
    public void addScreenRowsOpenTheEditorChooserOrAnniversary() {
        MainActivity activity = start();
        drawer(activity, 2);
        // On the add screen row 2 passes type 3 with show "true", and row 8 opens Anniversary
        // rather than ListAniversary.
        row(activity, 2).performClick();
        Intent reminders = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, reminders.getIntExtra("type", 0));
        assertEquals("true", reminders.getStringExtra("show"));

        row(activity, 8).performClick();
        assertEquals(Anniversary.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 0).performClick();
        // Row 0 shows a chooser with RelativeLayout01 hidden; picking an entry starts its screen
        // and dismisses the chooser, so row 0 is clicked again for the second entry.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, chooser.findViewById(R.id.RelativeLayout01).getVisibility());
        chooser.findViewById(R.id.relativeLayout3).performClick();
        assertEquals(AddNewFriend.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(chooser.isShowing());

        row(activity, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout1).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("SYNCAGAIN"));
    }

    private static String backAndReadDialog(MainActivity activity) {
        // Each press shows a new alert dialog, so the latest one holds this press's message.
        activity.onBackPressed();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void backAsksToExitOrToRateOnTheFirstAndEveryTenthOnlineExit() {
        MainActivity activity = start();
        // The offline press is not counted: the first online press still gets the rate prompt,
        // presses 2 to 9 ask to exit, and the tenth rates again.
        online(false);
        assertEquals("Are you sure, You want to Exit?", backAndReadDialog(activity));

        online(true);
        assertEquals("Rate this App", backAndReadDialog(activity));
        for (int exit = 2; exit <= 9; exit++) {
            assertEquals("Are you sure, You want to Exit?", backAndReadDialog(activity));
        }
        assertEquals("Rate this App", backAndReadDialog(activity));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the tenth prompt finishes the activity once the looper runs the
        // work the click posted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
