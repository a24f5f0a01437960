/*
 * Robolectric tests that fire AlarmReceiver broadcasts, press Popup_Alarm buttons and start
 * AalService and the boot receiver against the reminder database. They then check notifications,
 * started activities and services, table contents and the alarms held by the shadow AlarmManager.
 * Reminders come from the Fixtures helpers, and reset() runs before each test.
 */
package com.gardavel.birthday;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.obvilix.facebook.AalService;
import com.obvilix.facebook.BootRecevierRestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A reminder firing, and the alarms re-armed at boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Builds the broadcast a reminder alarm delivers: an explicit AlarmReceiver intent whose
     * extras use the MainActivity keys. The description is the title plus " notes", the time is
     * 9:00 AM and the type is 2.
     */
    private static Intent fired(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.ID, id);
        bundle.putString(MainActivity.TITLE, title);
        bundle.putString(MainActivity.DESCRIPTION, title + " notes");
        bundle.putString(MainActivity.DATE, date(0));
        bundle.putString(MainActivity.TIME, "9:00 AM");
        bundle.putInt(MainActivity.SELECTED_TYPE, 2);
        return new Intent(app(), AlarmReceiver.class).putExtras(bundle);
    }

    /**
     * Opens its own adapter to read one column of one reminder row. It returns null when no row
     * has that id, for example after a reminder has moved to reminderhistory.
     */
    private static String column(int id, String column) {
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        Cursor cursor = db.execQuery("SELECT " + column + " FROM reminder WHERE id = " + id, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    @Test
    public void firedReminderNotifiesShowsThePopupAndIsArchivedOrMovedOn() {
        // A one-off reminder, a daily one ("~1~Day") and another one-off, all dated date(0) at
        // 9:00 AM.
        int once = addReminder("Call mum", date(0), "9:00 AM", 2, "");
        int daily = addReminder("Pills", date(0), "9:00 AM", 2, "~1~Day");
        int swiped = addReminder("Bins", date(0), "9:00 AM", 2, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Bins fires before any running task is set, and it still ends up in reminderhistory.
        app().sendBroadcast(fired(swiped, "Bins"));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Bins"), titles("reminderhistory"));
        // Drains the activity and service started by the Bins firing, so the next getNext calls
        // return only those started for Call mum.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        // From here on the ActivityManager reports MainActivity as the top task, which the Bins
        // firing did not have.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        app().sendBroadcast(fired(once, "Call mum"));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the reminder id, so it can be looked up and later
        // cancelled by that id.
        assertEquals("Call mum", shadowOf(shadowOf(nm).getNotification(once)).getContentTitle());
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Popup_Alarm.class.getName(), popup.getComponent().getClassName());
        assertEquals(AalService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(Collections.singletonList("Pills"), titles("reminder"));
        // One-off reminders leave reminder for reminderhistory in firing order, while the daily
        // one stays.
        assertEquals(Arrays.asList("Bins", "Call mum"), titles("reminderhistory"));

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 3 before the popup, so the check after Dismiss shows the popup left
        // the music volume at that value.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Popup_Alarm alarm = Robolectric.buildActivity(Popup_Alarm.class, popup).setup().get();
        assertEquals("Call mum", ((TextView) alarm.findViewById(R.id.txtTitleValue)).getText());
        alarm.findViewById(R.id.btnDismiss).performClick();
        assertNull(shadowOf(nm).getNotification(once));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(alarm.isFinishing());

        app().sendBroadcast(fired(daily, "Pills"));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Pills"), titles("reminder"));
        // The repeating reminder stays in the table and in the shared MainActivity.reminderDatas
        // list that the screens show.
        assertEquals(Collections.singletonList("Pills"), titlesOf(MainActivity.reminderDatas));
        // Snooze length is read from the Snoonze preferences as minutes, so "5" should put the
        // snooze 5 * 60000 ms ahead.
        app().getSharedPreferences("Snoonze", 0).edit().putString("Duration", "5").commit();
        Popup_Alarm repeating = Robolectric.buildActivity(Popup_Alarm.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // By the time this popup is set up, the daily reminder's date has moved to date(1).
        assertEquals(date(1), column(daily, "date"));
        long before = System.currentTimeMillis();
        ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, before + 86400000L, 86400000L,
                PendingIntent.getBroadcast(app(), daily, new Intent(app(), AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        ShadowAlarmManager.ScheduledAlarm repeat = alarmFor(daily);
        repeating.findViewById(R.id.btnOK).performClick();
        assertTrue(alarms().getScheduledAlarms().contains(repeat));
        ShadowAlarmManager.ScheduledAlarm snooze = alarms().getScheduledAlarms().stream()
                .filter(scheduled -> scheduled != repeat && shadowOf(scheduled.operation).getRequestCode() == daily).findFirst().get();
        assertEquals(5 * 60000L, snooze.triggerAtTime - before, 2000);
        assertTrue(repeating.isFinishing());
    }

    @Test
    public void weekdayRepeatIsReArmedOnTheNextChosenDay() {
        // Repeats on Mondays and Thursdays. The note set below checks that re-arming leaves other
        // columns alone.
        int id = addReminder("Gym", date(0), "7:30 AM", 2, "~ WeekDays~Repeat Every Weekdays : [ Monday ,  Thursday ]");
        Reminder_DBAdapter db = new Reminder_DBAdapter(app()).open();
        db.execSQL("UPDATE reminder SET note = 'Bring towel' WHERE id = " + id);
        db.close();
        // A one-off reminder at the same time. The final count of 1 shows AalService armed nothing
        // for it.
        addReminder("Once", date(0), "7:30 AM", 2, "");
        Robolectric.buildService(AalService.class, new Intent()).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(id);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.triggerAtTime);
        assertTrue(Arrays.asList(Calendar.MONDAY, Calendar.THURSDAY).contains(next.get(Calendar.DAY_OF_WEEK)));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The longest gap between a Monday and a Thursday is four days, so the next trigger must
        // fall within five days.
        assertTrue(alarm.triggerAtTime < System.currentTimeMillis() + 5 * 86400000L);
        // The date column is rewritten to the chosen day in dd-MM-yyyy, the same format date()
        // produces.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(next.getTime()), column(id, "date"));
        assertEquals("Bring towel", column(id, "note"));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void bootReArmsTheDailyAlarmAndEveryReminder() {
        // Four reminders: one with an empty time, one from yesterday, one in two days and one
        // repeating every two hours ("~2~Hr").
        addReminder("Unreadable time", date(1), "", 2, "");
        int missed = addReminder("Missed", date(-1), "10:15 AM", 2, "");
        int once = addReminder("Meeting", date(2), "10:15 AM", 2, "");
        int hourly = addReminder("Water", date(1), "08:00 PM", 2, "~2~Hr");
        // Runs AsyncTask work inline, so everything the boot receiver queues is done before the
        // checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), BootRecevierRestart.class));
        ShadowLooper.idleMainLooper();

        assertEquals("Boot Detected", ShadowToast.getTextOfLatestToast());
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Three alarms means the one-day repeating alarm, the meeting and the two-hour one. The
        // empty-time and missed reminders get none.
        assertEquals(3, alarms().getScheduledAlarms().size());
        assertNull(alarmFor(missed));
        assertTrue(alarms().getScheduledAlarms().stream().filter(alarm -> alarm.interval == 86400000L)
                .findFirst().get().triggerAtTime > System.currentTimeMillis());
        Calendar meeting = Calendar.getInstance();
        meeting.setTimeInMillis(alarmFor(once).triggerAtTime);
        // The meeting alarm lands on date(2) at 10 o'clock with interval 0, so it does not repeat.
        assertEquals(date(2), new SimpleDateFormat("dd-MM-yyyy").format(meeting.getTime()));
        assertEquals(10, meeting.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, alarmFor(once).interval);
        // The "~2~Hr" repeat becomes an interval of 2 * 3600000 ms.
        assertEquals(2 * 3600000L, alarmFor(hourly).interval);
    }
}
