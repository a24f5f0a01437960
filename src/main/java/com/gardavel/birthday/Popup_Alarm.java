/*
 * Shows a dialog for a due reminder. It plays a looping alarm sound at full music volume and shows
 * the title, description, date, time and type passed in the launching intent's extras, while a
 * wake lock keeps the screen on. Dismiss, OK (which also schedules a snooze alarm), back and a
 * one-minute timer all end it through clearData, which undoes the wake lock, sound, volume and
 * timer. While starting, it also reads the reminder's database row and, when the row's repeat
 * value names an interval unit and a count, rewrites the row's date and time to now plus that
 * interval. It sets the "Erasedata" preference to "NO" on open and to "YES" only on Dismiss.
 */
package com.gardavel.birthday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Needs launching extras keyed by the MainActivity constants. bundle is read with no null check,
 * so a launch without extras throws in onCreate.
 */
public class Popup_Alarm extends Activity {

    /**
     * Extras of the launching intent. clearData reuses them for the notification id, and snooze
     * forwards them unchanged to the snooze alarm.
     */
    private Bundle bundle;

    /**
     * Runs clearData after one minute on the Timer's own background thread, not the UI thread.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * The looping alarm sound. It is null if both sound attempts failed, and it is set back to
     * null once clearData has released it.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager audioManager;
    private int previousVolume;
    /**
     * Held from onCreate until the first clearData call. Whether it is still held is the test
     * clearData uses to run its body only once.
     */
    private PowerManager.WakeLock mWakeLock;
    private SharedPreferences preference;
    Reminder_DBAdapter dbAdapter;
    /**
     * Filled from the reminder's database row in onCreate. The repeat handling writes these values
     * back with a new date and time.
     */
    int id;
    /**
     * isRepeat is expected to hold a unit word and a count separated by "~", such as "Day~2".
     */
    String descr,title,date,time,selectedtype,isRepeat,untill;
    String type;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);
        setFinishOnTouchOutside(false);

        // Marks the alarm as open and not erased. In this class only the Dismiss button changes
        // the value, setting it to "YES".
        SharedPreferences press = getApplicationContext().getSharedPreferences("Erase", MODE_PRIVATE); 
	    SharedPreferences.Editor  e2 = press.edit();
	     e2.putString("Erasedata","NO");
	     e2.commit();
        
        bundle = getIntent().getExtras();
        Log.e("ID IS",""+bundle.getInt(MainActivity.ID));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire(); // keep the screen on

        preference = getSharedPreferences("QuickReminder_Preference", MODE_PRIVATE);
        // Null means no ringtone was chosen, and the default alarm sound is used below instead.
        String selectedRingtone = preference.getString("Selected_Ringtone", null);

        // The user's music volume before the alarm raises it; clearData sets it back.
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The stream is raised to its maximum. Flags 0 keep the system volume panel from showing.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

       
       

        // If starting the chosen or default alarm sound throws (for example because
        // MediaPlayer.create returned null), the default notification sound is tried instead. If
        // that fails too, the error is only logged and the dialog stays silent.
        try {                               
            if (selectedRingtone != null) {
                mMediaPlayer = MediaPlayer.create(this, Uri.parse(selectedRingtone));
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            } else {
               
                  Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                   mMediaPlayer= MediaPlayer.create(this, notification);
                   mMediaPlayer.setLooping(true);
                   mMediaPlayer.start();

            }
        } catch (Exception e1) {
            try {
                Log.e("Error 1 ", e1.toString());
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mMediaPlayer= MediaPlayer.create(this, notification);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();

            } catch (Exception e) {
                Log.e("Error 2 ", e.toString());
            }

        }
	
        TextView txtTitleValue = (TextView) findViewById(R.id.txtTitleValue);
        TextView txtDescriptionValue = (TextView) findViewById(R.id.txtDescriptionValue);
        TextView txtDate = (TextView) findViewById(R.id.txtDateValue);
        TextView txtTime = (TextView) findViewById(R.id.txtTimeValue);
        TextView txtReminderType = (TextView) findViewById(R.id.txtReminderType);
        // When the title extra is missing or empty, both the label and the value are hidden.
        if (!(bundle.getString(MainActivity.TITLE) == null || TextUtils.isEmpty(bundle.getString(MainActivity.TITLE)))) {
            txtTitleValue.setVisibility(View.VISIBLE);
            txtTitleValue.setText(bundle.getString(MainActivity.TITLE));
        } else {
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setVisibility(View.GONE);
            txtTitleValue.setVisibility(View.GONE);
        }
        if (!(bundle.getString(MainActivity.DESCRIPTION) == null || TextUtils.isEmpty(bundle.getString(MainActivity.DESCRIPTION)))) {
            txtDescriptionValue.setVisibility(View.VISIBLE);
            txtDescriptionValue.setText(bundle.getString(MainActivity.DESCRIPTION));
        } else {
            TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
            txtDescription.setVisibility(View.GONE);
            txtDescriptionValue.setVisibility(View.GONE);
        }
        txtDate.setText(bundle.getString(MainActivity.DATE));
        txtTime.setText(bundle.getString(MainActivity.TIME));
        // An index into R.array.reminder_types. A value of 0 hides the type line. Any other value
        // shows that array entry with MainActivity's icon for the same index.
        int index = bundle.getInt(MainActivity.SELECTED_TYPE);
        if (index == 0) {
            txtReminderType.setVisibility(View.GONE);
        } else {
            txtReminderType.setText(getResources().getStringArray(R.array.reminder_types)[index]);
            txtReminderType.setCompoundDrawablesWithIntrinsicBounds(MainActivity.getResourceImage(this, index), null, null, null);
        }

        Button btnDismiss = (Button) findViewById(R.id.btnDismiss);
        // Dismiss ends the alarm without rescheduling it and records "YES" under "Erasedata".
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	clearData();                
                SharedPreferences press = getApplicationContext().getSharedPreferences("Erase", MODE_PRIVATE); 
        	    SharedPreferences.Editor  e2 = press.edit();
        	     e2.putString("Erasedata","YES");
        	     e2.commit();
            }
        });

        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            // OK ends the alarm and then schedules the same reminder again after the snooze delay.
            public void onClick(View v) {
            	clearData();
                snooze();
            }
        });

        if (timer != null) timer.cancel();
        // close the alarm automatically after one minute
        timerTask = new TimerTask() {            
            @SuppressLint("NewApi")
            public void run() {
                clearData();
            }
        };
        timer = new Timer();
        // If a button already ran clearData, the synchronized method and its wake-lock check make
        // the timer's later call return at once.
        timer.schedule(timerTask, 60000);
        
        
        dbAdapter = new Reminder_DBAdapter(getApplicationContext());
    	dbAdapter.open();
    	int reminderId=bundle.getInt(MainActivity.ID);
    	 // The reminder is looked up by the id extra. If several rows matched, the loop would
    	 // leave the last row's values in the fields.
    	 String checkdatesql = "SELECT * from reminder where id = "+reminderId;
     	Cursor cursor =dbAdapter.execQuery(checkdatesql, null);
     	
     	// If no row is found, isRepeat stays null. The first contains call below then throws, the
     	// outer catch logs it, and no row is rewritten.
     	if(cursor!=null)
     	{
     		 if (cursor.getCount()>0){
                 
                 while (cursor.moveToNext()){
                   id = cursor.getInt(cursor.getColumnIndex("id"));
                    title=cursor.getString(cursor.getColumnIndex("title"));
                    descr=cursor.getString(cursor.getColumnIndex("description"));
                    date=cursor.getString(cursor.getColumnIndex("date"));
                     time=cursor.getString(cursor.getColumnIndex("time"));
                     type=cursor.getString(cursor.getColumnIndex("selectedType"));
                     isRepeat=cursor.getString(cursor.getColumnIndex("Repeat"));
                     
                     untill=cursor.getString(cursor.getColumnIndex("Untill"));
                 }
             }
             cursor.close();
     	}
    	

    	// Each branch splits isRepeat on "~" and parses the part after it as the count. It then
    	// stores now plus that many units as the row's date ("dd-MM-yyyy") and time ("h:mm a"),
    	// keeping the other columns but clearing note. A value with no "~" or with a non-numeric
    	// count throws and is caught below.
    	try
    	{
     	// With "Hr~3" at 10:40 PM, the row gets 1:40 AM and the next day's date.
     	if(isRepeat.contains("Hr"))
     	{
     		
     		String[] arr=isRepeat.split("~");
     		String value=arr[1].trim();
     		int addvalue=Integer.parseInt(value);
     		
     			Calendar c = Calendar.getInstance();
     			 SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
     			 SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");
     			    
     			           Calendar cal= Calendar.getInstance();
     			        cal.setTime(c.getTime());
     			         
     			        cal.add(Calendar.HOUR_OF_DAY,addvalue); 
     			      
     			     String strDate = sdfdate.format(cal.getTime());
     			    String strtime = sdftime.format(cal.getTime());
     			    
     			   ContentValues contentValues = new ContentValues();
     				contentValues.put(MainActivity.TITLE, title);
                    contentValues.put(MainActivity.DESCRIPTION, descr);
                    contentValues.put(MainActivity.DATE, strDate);
                    contentValues.put(MainActivity.TIME, strtime);
                    contentValues.put("note",  "");
                    contentValues.put("selectedType", type);
                    contentValues.put(Reminders.REPEAT,isRepeat);
                    contentValues.put(Reminders.UNTILL,untill);
                    
                    dbAdapter.updateTableData("reminder", contentValues,
                            "id = "+id , null);
     		
     		
     	
     	}
     	
     	
     	
     	// A value containing "WeekDay" skips this branch but still matches the "Week" test below.
     	// The branches are not exclusive, and each one starts again from the current time, so when
     	// more than one matches, the last update wins.
     	if(isRepeat.contains("Day")&&!isRepeat.contains("WeekDay"))
     	{
     		
     		String[] arr=isRepeat.split("~");
     		String value=arr[1].trim();
     		int addvalue=Integer.parseInt(value);
     		
     			Calendar c = Calendar.getInstance();
     			 SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
     			 SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");
     			    
     			           Calendar cal= Calendar.getInstance();
     			        cal.setTime(c.getTime());
     			         
     			        // With "Day~2" at 9:00 AM, the date moves two days ahead and the time
     			        // stays 9:00 AM.
     			        cal.add(Calendar.DATE,addvalue); 
     			      
     			     String strDate = sdfdate.format(cal.getTime());
     			    String strtime = sdftime.format(cal.getTime());
     			    
     			   ContentValues contentValues = new ContentValues();
     				contentValues.put(MainActivity.TITLE, title);
                    contentValues.put(MainActivity.DESCRIPTION, descr);
                    contentValues.put(MainActivity.DATE, strDate);
                    contentValues.put(MainActivity.TIME, strtime);
                    contentValues.put("note",  "");
                    contentValues.put("selectedType", type);
                    contentValues.put(Reminders.REPEAT,isRepeat);
                    contentValues.put(Reminders.UNTILL,untill);
                    
                    dbAdapter.updateTableData("reminder", contentValues,
                            "id = "+id , null);
     		
     		
     	
     	}
     	
     	if(isRepeat.contains("Week"))
     	{
     		
     		String[] arr=isRepeat.split("~");
     		String value=arr[1].trim();
     		int addvalue=Integer.parseInt(value);
     		
     			Calendar c = Calendar.getInstance();
     			 SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
     			 SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");
     			    
     			           Calendar cal= Calendar.getInstance();
     			        cal.setTime(c.getTime());
     			         
     			        // One week of the year is seven days, so a count of 2 moves the date 14
     			        // days ahead at the current time of day.
     			        cal.add(Calendar.WEEK_OF_YEAR,addvalue); 
     			      
     			     String strDate = sdfdate.format(cal.getTime());
     			    String strtime = sdftime.format(cal.getTime());
     			    
     			   ContentValues contentValues = new ContentValues();
     				contentValues.put(MainActivity.TITLE, title);
                    contentValues.put(MainActivity.DESCRIPTION, descr);
                    contentValues.put(MainActivity.DATE, strDate);
                    contentValues.put(MainActivity.TIME, strtime);
                    contentValues.put("note",  "");
                    contentValues.put("selectedType", type);
                    contentValues.put(Reminders.REPEAT,isRepeat);
                    contentValues.put(Reminders.UNTILL,untill);
                    
                    dbAdapter.updateTableData("reminder", contentValues,
                            "id = "+id , null);
     		
     	}
     	
     	
     	if(isRepeat.contains("Month"))
     	{
     		
     		String[] arr=isRepeat.split("~");
     		String value=arr[1].trim();
     		int addvalue=Integer.parseInt(value);
     		
     			Calendar c = Calendar.getInstance();
     			 SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
     			 SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");
     			    
     			           Calendar cal= Calendar.getInstance();
     			        cal.setTime(c.getTime());
     			         
     			   // Calendar clamps the day of the month. From the 31st, adding one month into a
     			   // 30-day month gives the 30th.
     			   cal.add(Calendar.MONTH,addvalue); 
     			      
     			     String strDate = sdfdate.format(cal.getTime());
     			    String strtime = sdftime.format(cal.getTime());
     			    
     			   ContentValues contentValues = new ContentValues();
     				contentValues.put(MainActivity.TITLE, title);
                    contentValues.put(MainActivity.DESCRIPTION, descr);
                    contentValues.put(MainActivity.DATE, strDate);
                    contentValues.put(MainActivity.TIME, strtime);
                    contentValues.put("note",  "");
                    contentValues.put("selectedType", type);
                    contentValues.put(Reminders.REPEAT,isRepeat);
                    contentValues.put(Reminders.UNTILL,untill);
                    
                    dbAdapter.updateTableData("reminder", contentValues,
                            "id = "+id , null);
     		
     	}
     	
     	
     	if(isRepeat.contains("Year"))
     	{
     		
     		String[] arr=isRepeat.split("~");
     		String value=arr[1].trim();
     		int addvalue=Integer.parseInt(value);
     		
     			Calendar c = Calendar.getInstance();
     			 SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
     			 SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");
     			    
     			           Calendar cal= Calendar.getInstance();
     			        cal.setTime(c.getTime());
     			         
     			        // A leap day plus one year falls back to the last day of February.
     			        cal.add(Calendar.YEAR,addvalue); 
     			      
     			     String strDate = sdfdate.format(cal.getTime());
     			    String strtime = sdftime.format(cal.getTime());
     			    
     			   ContentValues contentValues = new ContentValues();
     				contentValues.put(MainActivity.TITLE, title);
                    contentValues.put(MainActivity.DESCRIPTION, descr);
                    contentValues.put(MainActivity.DATE, strDate);
                    contentValues.put(MainActivity.TIME, strtime);
                    contentValues.put("note",  "");
                    contentValues.put("selectedType", type);
                    contentValues.put(Reminders.REPEAT,isRepeat);
                    contentValues.put(Reminders.UNTILL,untill);
                    
                    dbAdapter.updateTableData("reminder", contentValues,
                            "id = "+id , null);
     		
     	}

    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	// The adapter is closed after the repeat update, whether or not that update threw.
    	dbAdapter.close();
    }

    /**
     * Releases the wake lock and cancels the notification posted under the reminder id. It then
     * stops and frees the sound, sets the music volume back, stops the auto-close timer and
     * finishes. The timer's thread and a button may both call it; only the first call does this.
     */
    private synchronized void clearData() {
    	
    	// Releasing an unheld reference-counted wake lock throws, so this early return also keeps
    	// a second call from failing or from calling finish again.
    	if (!mWakeLock.isHeld()) return;
    	
        mWakeLock.release(); // release the screen wake lock
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is cancelled using the reminder id from the extras as its id.
        notificationManager.cancel(bundle.getInt(MainActivity.ID));
        // A player that exists but is not playing is left as it is, neither stopped nor released.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
        if (timer != null)
            timer.cancel();
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. clearData still runs afterwards to
        // stop the sound, restore the volume and cancel the timer.
        super.onBackPressed();
        clearData();
    }

    @Override
    protected void onPause() {
       
        // Adds nothing to the default, so the alarm keeps sounding while the activity is paused
        // until clearData runs.
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    private void snooze() {
    	// The snooze delay is read in minutes from the "Snoonze" preferences, with "2" as the
    	// default. parseInt throws NumberFormatException if the stored value is not a whole
    	// number.
    	SharedPreferences prefs = getApplicationContext().getSharedPreferences("Snoonze", MODE_PRIVATE); 
    	String dur=prefs.getString("Duration", "2");
    	
        Calendar  calendar = Calendar.getInstance();        
        // With the default 2 and the time now 10:58, the snooze alarm is set for 11:00.
        calendar.add(Calendar.MINUTE, Integer.parseInt(dur));
        long snoozeTime = calendar.getTimeInMillis();
        
        // set the alarm here...
        Intent  AlarmIntent = new Intent(this, AlarmReceiver.class);        
        // The snooze broadcast carries the original extras, including the reminder id, title and
        // type.
        AlarmIntent.putExtras(bundle);
        // The action sets the snooze apart from the reminder's own (repeating) alarm, which has
        // the same request code and receiver, so that alarm stays.
        AlarmIntent.setAction("snooze");
        AlarmManager AlmMgr  = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The request code is the reminder id. A later snooze of the same reminder matches this
        // PendingIntent, so FLAG_UPDATE_CURRENT and AlarmManager.set replace the earlier snooze
        // instead of adding a second one.
        PendingIntent Sender = PendingIntent.getBroadcast(this, bundle.getInt(MainActivity.ID), AlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at wall-clock time and wakes a sleeping device. From API 19 on, set may
        // deliver the alarm slightly late.
        AlmMgr.set(AlarmManager.RTC_WAKEUP, snoozeTime, Sender);
        timer.cancel();
        
        
        
       
        
    }

}
