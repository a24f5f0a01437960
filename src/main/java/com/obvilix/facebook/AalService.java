/*
 * Reschedules reminders whose Repeat text begins with "~ WeekDays". Each start with a non-null
 * intent loads those rows through GetWeekDaysAlarm. For each row it fills bundle1 and
 * pendingIntent_repeat, turns the repeat text into a day-of-week map in the static ss, converts
 * the stored 12-hour time to an hour and minute, and calls setNextAlarm. setNextAlarm cancels the
 * alarm and sets a one-shot RTC_WAKEUP broadcast to AlarmReceiver at the next allowed weekday,
 * then UpdateValuesinDB writes that new date and time back to the row. The steps share state
 * through fields rather than arguments, so bundle1, pendingIntent_repeat and ss must be set for a
 * reminder before setNextAlarm runs for it.
 */
package com.obvilix.facebook;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.gardavel.birthday.AlarmReceiver;
import com.gardavel.birthday.MainActivity;
import com.gardavel.birthday.Reminders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AalService extends Service {
         /**
          * Static list refilled by every GetWeekDaysAlarm call; the list returned is this same
          * object, so an earlier result changes on the next call.
          */
         public static ArrayList<ReminderData> datas = new ArrayList<ReminderData>();
         Bundle bundle = new Bundle();
         /**
          * Reminder currently being scheduled; UpdateValuesinDB reads its id, so it must be set
          * before setNextAlarm runs.
          */
         static Bundle bundle1;
         Intent intentalarm;
         /**
          * Alarm for the current reminder, which setNextAlarm cancels and sets again.
          */
         PendingIntent pendingIntent_repeat;
         /**
          * Row values copied by UpdateValuesinDB; id picks the row to update, and the other values
          * are written back unchanged.
          */
         int id;
         String title,descr,date,time,type,isRepeat,untill,selectedtype,note;
 
         @Override
         public IBinder onBind(Intent intent) {
                  return null;
         }
 
         @Override
         public void onCreate() {
                  super.onCreate();
         }
 
         @Override
         public void onDestroy() {
                  super.onDestroy();
         }
         
         @Override
         public int onStartCommand(Intent intent, int flags, int startId) {
           // A null intent does nothing and only returns START_NOT_STICKY.
           if (intent != null) {
             bundle = new Bundle();
             ArrayList<ReminderData> sample = new ArrayList<ReminderData>();
             sample = GetWeekDaysAlarm(getApplicationContext());
             for(int i = 0;i<sample.size();i++){
             bundle1 = new Bundle();
             bundle1.putString(Reminders.TITLE, sample.get(i).getTitle());
             bundle1.putString(Reminders.DESCRIPTION,sample.get(i).getDescription());
             bundle1.putString(Reminders.DATE,sample.get(i).getDate());
             bundle1.putString(Reminders.TIME,sample.get(i).getTime());
             bundle1.putInt(Reminders.SELECTED_TYPE,sample.get(i).getSelectedType());
             bundle1.putInt(Reminders.ID,sample.get(i).getId());
             intentalarm = new Intent(getBaseContext(),AlarmReceiver.class);
             intentalarm.putExtras(bundle1);
             // cancel in setNextAlarm affects only an alarm with this same request code and an
             // equal intent.
             pendingIntent_repeat = PendingIntent.getBroadcast(getBaseContext(),  bundle1.getInt(MainActivity.ID), intentalarm,
 					0);
             // If SetValue throws, for example on a null repeat string, ss keeps the map left by
             // the previous reminder.
             try {
				  final String getrepeat = sample.get(i).getRepeat();
				  ss =SetValue(getrepeat);
				} catch (Exception dd) {
					dd.printStackTrace();
				}
 
              try {				
            	    // For "07:05 PM", gettime returns "19:05", giving hours 19 and mins 5. If
            	    // parsing fails, gettime returns "", arr has one element, arr[1] throws, and
            	    // no alarm is set for this reminder.
            	    String mainString =gettime(sample.get(i).getTime());
					String arr[] = mainString.split(":");
					String hour = arr[0];
					hour=hour.trim();
					String min = arr[1];
					min = min.trim();
					int hours = Integer.parseInt(hour);
					int mins = Integer.parseInt(min);
					setNextAlarm(hours, mins);

}
catch (Exception e) {
	e.printStackTrace();
	}
	  
 }
          }
          // START_NOT_STICKY tells the system not to recreate the service after it is killed
          // unless new start requests are pending.
          return START_NOT_STICKY;
        }
/**
 * Day-of-week map from the latest SetValue call, read by getNextAlarmCalendar through getRptVals.
 * Keys "1" to "7" are Calendar.DAY_OF_WEEK values, with Sunday as 1.
 */
static ContentValues ss = new ContentValues();

/**
 * Matches day names as substrings, so text containing "Mon" and "Fri" sets "2" and "6" true and
 * the other five keys false; every key is written on each call.
 */
private  ContentValues SetValue(String getrepeat)
{	 ContentValues cv = new ContentValues();	
	if (getrepeat.contains("Mon")) {
		cv.put("2", true);
	}else{
		cv.put("2", false);
	}
	if (getrepeat.contains("Tues")) {
		cv.put("3", true);
	}else{
		cv.put("3", false);
	}
	if (getrepeat.contains("Wednes")) {
		cv.put("4", true);
	}else{
		cv.put("4", false);
	}
	if (getrepeat.contains("Thurs")) {
		cv.put("5", true);
	}else{
		cv.put("5", false);
	}
	if (getrepeat.contains("Fri")) {
		cv.put("6", true);
	}else{
		cv.put("6", false);
	}
	if (getrepeat.contains("Satur")) {
		cv.put("7", true);
	}else{
		cv.put("7", false);
	}
	if (getrepeat.contains("Sun")) {
		cv.put("1", true);
	}else{
		cv.put("1", false);
	}
	return cv;
}

/**
 * Cancels first so the new one-shot time replaces any pending one; the chosen time is then stored
 * as dd-MM-yyyy and h:mm a text.
 */
private void setNextAlarm(int hour, int min) {
	AlarmManager alarmManager = (AlarmManager) this
			.getSystemService(Context.ALARM_SERVICE);
	
    alarmManager.cancel(pendingIntent_repeat);
	// get next time of alarm in millis from 1 jan 1970
    long interval = getNextAbsoluteTimeInMillis(hour, min);
    
    
	alarmManager.set(AlarmManager.RTC_WAKEUP, interval, pendingIntent_repeat);
	 Calendar aC = Calendar.getInstance();
    aC.setTimeInMillis(interval);
	SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat sdftime = new SimpleDateFormat("h:mm a");

	String strDate = sdfdate.format(aC.getTime());
	String strtime = sdftime.format(aC.getTime());
    UpdateValuesinDB(strDate,strtime);
    
}

/**
 * Looks up the row by bundle1's id, copies its columns into the fields, and updates the row with
 * the new date and time; the update targets the id read from the row.
 */
private void UpdateValuesinDB(String datechanged,String Timechanged) {
	String checkdatesql = "SELECT * from reminder where id = "+bundle1.getInt(Reminders.ID);
	
	final Cursor cursor = Reminders.dbAdapter.execQuery(checkdatesql,null);
	if(cursor != null){
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
		     id = cursor.getInt(cursor.getColumnIndex("id"));
		     title = cursor.getString(cursor.getColumnIndex("title"));
		     descr = cursor.getString(cursor.getColumnIndex("description"));
		     date = cursor.getString(cursor.getColumnIndex("date"));
		     time = cursor.getString(cursor.getColumnIndex("time"));
		     note = cursor.getString(cursor.getColumnIndex("note"));
		     type = cursor.getString(cursor.getColumnIndex("selectedType"));
		     isRepeat = cursor.getString(cursor.getColumnIndex("Repeat"));
		     untill = cursor.getString(cursor.getColumnIndex("Untill"));
		     
			}}cursor.close();
	}
	
	
	ContentValues contentValues = new ContentValues(); 
	contentValues.put(MainActivity.TITLE,title);
	contentValues.put(MainActivity.DESCRIPTION,descr);
	contentValues.put(MainActivity.DATE,datechanged);
	contentValues.put(MainActivity.TIME,Timechanged);
	// Only the date and time change; the note and the other columns are written back as read.
	contentValues.put("note",note);
	contentValues.put("selectedType",type);
	contentValues.put(Reminders.REPEAT,isRepeat);
	contentValues.put(Reminders.UNTILL,untill);
	// Reminders.dbAdapter must already be open, which GetWeekDaysAlarm ensures because
	// onStartCommand calls it first.
	Reminders.dbAdapter.updateTableData("reminder", contentValues,"id = "+id ,null);
	
}

/**
 * Opens the shared Reminders.dbAdapter on first use. LIKE '~ WeekDays%' keeps rows whose Repeat
 * starts with that text, ignoring ASCII case.
 */
public static ArrayList<ReminderData> GetWeekDaysAlarm(Context mContext)
{
	datas.clear();
	if (Reminders.dbAdapter == null) {
		Reminders.dbAdapter = new Reminder_DBAdapter(mContext);
		Reminders.dbAdapter.open();

	}
	
	
	final String sql = "SELECT * from reminder WHERE Repeat  LIKE '~ WeekDays%'";

	Cursor cursor = Reminders.dbAdapter.execQuery(sql, null);
	if(cursor != null){
		if(cursor.getCount()>0){
			while(cursor.moveToNext()){
			 ReminderData reminderData = new ReminderData();
			 reminderData.setId(cursor.getInt(cursor.getColumnIndex("id")));
			 reminderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			 reminderData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			 reminderData.setDate(cursor.getString(cursor.getColumnIndex("date")));
			 reminderData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			 reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
			 reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
			 reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(Reminders.REPEAT)));
			 datas.add(reminderData);
			}}cursor.close();
	}
	return datas;
}
/**
 * Converts 12-hour text such as "07:05 PM" to "19:05", using the default locale's AM/PM markers;
 * on a parse failure it prints the stack trace and returns an empty string.
 */
public static String gettime(String time2) {
			String newdate = "";
			try {
				 SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm"); 
				 SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");   
				 Date _24HourDt = _12HourSDF.parse(time2);       
				 newdate = _24HourSDF.format(_24HourDt);
				 System.out.println(_12HourSDF.format(_24HourDt) + " = " + _24HourSDF.format(_24HourDt));
				} catch (Exception e) {
					 e.printStackTrace();
				}
			return newdate;   
	  	}

private static ContentValues getRptVals(){
  return ss;   
}


/**
 * Starts from today at the given hour and minute, with seconds zeroed and milliseconds left as
 * they were now. compareTo gives 1 only when now is later, which moves the start to tomorrow. It
 * then steps one day at a time until ss marks that weekday true, so at least one day must be true
 * for the loop to end. Example: at 20:00 on a Friday, with 19:05 and only Monday true, Saturday
 * and Sunday are skipped and Monday 19:05 is returned.
 */
public static Calendar getNextAlarmCalendar(int KEY_HOUR, int KEY_MINTUE) {
	// check and get current day
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(System.currentTimeMillis());

        Calendar aCal = Calendar.getInstance();
        aCal.setTimeInMillis(todayCal.getTimeInMillis());
        aCal.set(Calendar.HOUR_OF_DAY, KEY_HOUR);
        aCal.set(Calendar.MINUTE, KEY_MINTUE);
        aCal.set(Calendar.SECOND, 0);
        if (todayCal.compareTo(aCal) == 1) {
                // so its next day
                aCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        int day = aCal.get(Calendar.DAY_OF_WEEK);
        ContentValues cv = getRptVals();
        while (cv.getAsBoolean(String.valueOf(day)) == false) {
                
                aCal.add(Calendar.DAY_OF_YEAR, 1);
                day = aCal.get(Calendar.DAY_OF_WEEK);
        }
        return aCal;
}

/**
 * Epoch milliseconds of that next allowed time, as AlarmManager.set expects for RTC_WAKEUP.
 */
public static long getNextAbsoluteTimeInMillis(int hour, int min) {
        return getNextAlarmCalendar(hour, min).getTimeInMillis();
}
}
