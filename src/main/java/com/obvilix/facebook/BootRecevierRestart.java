/*
 * On the broadcast it receives, it shows a toast, opens the reminder database, and schedules a
 * daily RTC_WAKEUP alarm to RepeatingAlarm at the hour and minute kept in default shared
 * preferences. It then starts RestartAlarm, which on a background thread reads every reminder row
 * into Alldatas. RestartAlarm sets an AlarmReceiver alarm for each row, plus a repeating one when
 * the row's Repeat text names an interval. Finally it starts LocationService. The task reuses the
 * dbadaper, ctx and Alldatas fields set in onReceive, and closes the adapter after its loop.
 */
package com.obvilix.facebook;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.gardavel.birthday.AlarmReceiver;
import com.gardavel.birthday.LocationService;
import com.gardavel.birthday.MainActivity;
import com.gardavel.birthday.Reminders;
import com.gardavel.birthday.RepeatingAlarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class BootRecevierRestart extends BroadcastReceiver {
	SharedPreferences preferances;
	/**
	 * Opened in onReceive and closed by RestartAlarm after its loop.
	 */
	Reminder_DBAdapter dbadaper;
	 Context ctx;
	 ArrayList<ReminderData> Alldatas;
	 /**
	  * Year of the row being processed, set before the Month branch reads it for the leap-year
	  * check.
	  */
	 int year;
    @Override
    public void onReceive(final Context context, final Intent intentactvity) {
    	Toast.makeText(context, "Boot Detected", Toast.LENGTH_LONG).show();
		dbadaper = new Reminder_DBAdapter(context);
		Alldatas = new ArrayList<ReminderData>();
		dbadaper.open();
    	ctx = context;
		preferances = PreferenceManager.getDefaultSharedPreferences(context);
		// Missing preferences default to hour 0 and minute 1, so the daily alarm then falls at
		// 00:01.
		int ahour = preferances.getInt("ahour", 0);
		int amin = preferances.getInt("amin", 1);

		// Take the current date and set the time to the stored hour and minute

		 final Calendar calendar = Calendar.getInstance();
		 calendar.set(Calendar.HOUR_OF_DAY, ahour);
		 calendar.set(Calendar.MINUTE, amin);
		 calendar.set(Calendar.SECOND, 0);
		 calendar.set(Calendar.MILLISECOND, 0);
		 calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
		 calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		 calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		 // A stored time that has already passed today moves to tomorrow.
		 if (calendar.before(Calendar.getInstance()))
			 calendar.add(Calendar.DATE, 1);
		 // Absolute trigger time in epoch milliseconds for the first daily alarm, at or after the
		 // current moment.
		 final long diff = calendar.getTimeInMillis();

		Intent intent1 = new Intent(context, RepeatingAlarm.class);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across receipts, so
		// each setRepeating replaces the earlier daily alarm rather than adding a second.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent1,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// getTimeInMillis - The time at which the alarm will be scheduled.
		// INTERVAL_DAY (24 hours) - The interval to get the execution
		am.setRepeating(AlarmManager.RTC_WAKEUP, diff, AlarmManager.INTERVAL_DAY, sender);
		
		// Row reading and alarm setup run in doInBackground, off the main thread that runs
		// onReceive.
		new RestartAlarm().execute();
		// LocationService moves a fired one-time reminder to history.
		context.startService(new Intent(context, LocationService.class));

    }
    
    class RestartAlarm extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			
			
			// No filter is applied: every reminder is re-armed, repeating or not, and each row's
			// date and time text must parse.
			final String sql = "SELECT * from reminder";

			Cursor cursor = dbadaper.execQuery(sql, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						ReminderData reminderData = new ReminderData();
						reminderData.setId(cursor.getInt(cursor
								.getColumnIndex("id")));
						reminderData.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						reminderData
								.setDescription(cursor.getString(cursor
										.getColumnIndex("description")));
						reminderData.setDate(cursor.getString(cursor
								.getColumnIndex("date")));
						reminderData.setTime(cursor.getString(cursor
								.getColumnIndex("time")));
						reminderData.setNote(cursor.getString(cursor
								.getColumnIndex("note")));
						reminderData.setRepeat(cursor.getString(cursor
								.getColumnIndex(Reminders.REPEAT)));
						reminderData.setSelectedType(cursor.getInt(cursor
								.getColumnIndex("selectedType")));
						Alldatas.add(reminderData);
					}
				}
				cursor.close();
			}

			// loop through all reminders and schedule their alarms again.
			for (int i = 0; i < Alldatas.size(); i++) {
				// Extras for AlarmReceiver, keyed by the MainActivity constants.
				Bundle bundle = new Bundle();
				bundle.putInt(MainActivity.ID, Alldatas.get(i).getId());
				bundle.putString(MainActivity.TITLE, Alldatas.get(i).getTitle());
				bundle.putString(MainActivity.DESCRIPTION, Alldatas.get(i)
						.getDescription());
				bundle.putString(MainActivity.DATE, Alldatas.get(i).getDate());
				bundle.putString(MainActivity.TIME, Alldatas.get(i).getTime());
				bundle.putInt(MainActivity.SELECTED_TYPE, Alldatas.get(i)
						.getSelectedType());
				
				// The stored time is 12-hour text, for example "07:05 PM" becomes "19:05". A row
				// whose time fails to parse is skipped, and the later rows are still armed.
				String _24HourTime = Alldatas.get(i).getTime();
				DateFormat df = new SimpleDateFormat("hh:mm a");
				DateFormat outputformat = new SimpleDateFormat("HH:mm");
				String output = null;
				try {
					Date date = df.parse(_24HourTime);
					output = outputformat.format(date);
					System.out.println(output);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				//for spliting the time
				String arr[] = output.split(":"); 
				// hour
				String houroftheday = arr[0].toString().trim();
				// min
				String hourofmin = arr[1].toString().trim();
				//for spliting the Date
				String finString = Alldatas.get(i)
						.getDate();
				// Date text is split on "-" into day, month and year. Unlike the time parse, a
				// malformed date, or an hour or minute that fails parseInt, throws out of
				// doInBackground, so later rows are not armed and close is not reached.
				String Datearr[] = finString.split("-");
				// day of month
				String mDay = Datearr[0].toString().trim();
				// month number
				String mMonth = Datearr[1].toString().trim();
				// year
				String mYear = Datearr[2].toString().trim();
				 Calendar calSet = Calendar.getInstance();
				 calSet.set(Calendar.HOUR_OF_DAY,Integer.parseInt(houroftheday) );
				 calSet.set(Calendar.MINUTE,Integer.parseInt(hourofmin) );
				 calSet.set(Calendar.SECOND, 0);
				 calSet.set(Calendar.MILLISECOND, 0);
				 calSet.set(Calendar.YEAR,Integer.parseInt(mYear) );
				 int month = Integer.parseInt(mMonth);
				// Only the two-digit strings "01" to "11" select their month; any other text, "12"
				// included, sets December.
				if(mMonth.equals("01")){
					calSet.set(Calendar.MONTH, Calendar.JANUARY);					
				}else if(mMonth.equals("02")){
					calSet.set(Calendar.MONTH, Calendar.FEBRUARY);
				}else if(mMonth.equals("03")){
					calSet.set(Calendar.MONTH, Calendar.MARCH);
				}else if(mMonth.equals("04")){
					calSet.set(Calendar.MONTH, Calendar.APRIL);
				}else if(mMonth.equals("05")){
					calSet.set(Calendar.MONTH, Calendar.MAY);
				}else if(mMonth.equals("06")){
					calSet.set(Calendar.MONTH, Calendar.JUNE);
				}else if(mMonth.equals("07")){
					calSet.set(Calendar.MONTH, Calendar.JULY);
				}else if(mMonth.equals("08")){
					calSet.set(Calendar.MONTH, Calendar.AUGUST);
				}else if(mMonth.equals("09")){
					calSet.set(Calendar.MONTH, Calendar.SEPTEMBER);
				}else if(mMonth.equals("10")){
					calSet.set(Calendar.MONTH, Calendar.OCTOBER);
				}else if(mMonth.equals("11")){
					calSet.set(Calendar.MONTH, Calendar.NOVEMBER);
				}else{
					calSet.set(Calendar.MONTH, Calendar.DECEMBER);
				}

				calSet.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mDay));
				 // Reading YEAR makes the calendar compute its fields; the value feeds the
				 // February leap-year check.
				 year = calSet.get(Calendar.YEAR);
			
				Intent intent = new Intent(ctx,AlarmReceiver.class);
				intent.putExtras(bundle);
				// Both PendingIntents use the reminder id as request code and the same intent, so
				// they match one system token; fetching pendingIntent1 with FLAG_UPDATE_CURRENT
				// then replaces its extras with this bundle.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, bundle.getInt(MainActivity.ID), intent, 0);
				AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
				PendingIntent pendingIntent1 = PendingIntent.getBroadcast(ctx, bundle.getInt(MainActivity.ID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// One-shot alarm at the stored date and time, unless that has already passed. For
				// repeating rows, setRepeating below uses an equal PendingIntent, with the same id
				// and intent, and replaces it.
				if (calSet.getTimeInMillis() > System.currentTimeMillis())
					alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent);
				   // Repeat text is split on "~". Element 1, trimmed, is the count, and element 2,
				   // untrimmed, is the unit, so "~ 2~Hr" gives 2 hours, 7,200,000 ms. An empty
				   // Repeat, or a unit other than Hr, Day, Week, Month or Year, sets no repeating
				   // alarm.
				   if((!Alldatas.get(i).getRepeat().equals(""))){
					String valuearray[] = Alldatas.get(i).getRepeat().split("~");
				    String value = valuearray[1].trim();
				    String type = valuearray[2];
				    if(type.equals("Hr")){
				    	int valuetoconvert = Integer.parseInt(value);
				    	long interval = TimeUnit.HOURS.toMillis(valuetoconvert);
				    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() , interval, pendingIntent1);
					}else if(type.equals("Day")){
						int valuetoconvert = Integer.parseInt(value);
						long interval = TimeUnit.DAYS.toMillis(valuetoconvert);	
				    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() , interval, pendingIntent1);
					}else if(type.equals("Week")){
						 int valuetoconvert = Integer.parseInt(value);	
				    	 long interval = DateUtils.WEEK_IN_MILLIS * valuetoconvert;
				    	 alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() , interval, pendingIntent1);
					}else if(type.equals("Month")){ 
				         // The interval is the length of the start month times the count: months
				         // 0, 2, 4, 6, 7, 9 and 11 use 31 days, months 3, 5, 8 and 10 use 30, and
				         // February uses 28 or 29. For a March start and count 1, the interval is
				         // 31 days, 2,678,400,000 ms.
				         int monthnumber_topass = (calSet.get(Calendar.MONTH));
				         int valuetoconvert = Integer.parseInt(value);
							if(monthnumber_topass == 0 || monthnumber_topass == 2 || monthnumber_topass == 4 || monthnumber_topass == 6|| monthnumber_topass == 7|| monthnumber_topass == 9|| monthnumber_topass == 11){
									alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() ,(DateUtils.DAY_IN_MILLIS*31) * valuetoconvert , pendingIntent1);
				         }if(monthnumber_topass == 3 || monthnumber_topass == 5 || monthnumber_topass == 8 || monthnumber_topass == 10){
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() ,(DateUtils.DAY_IN_MILLIS*30) * valuetoconvert , pendingIntent1);
					 }if(monthnumber_topass == 1){
						 // isLeapYear checks the year passed in, taken from the reminder's date,
						 // not the instance's own date.
						 GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
		    			  if(cal.isLeapYear(year)){
		    				  alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() ,(DateUtils.DAY_IN_MILLIS*29) * valuetoconvert , pendingIntent1);
		    			  }else{
		    				  alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() ,(DateUtils.DAY_IN_MILLIS*28) * valuetoconvert, pendingIntent1);   
		    			  }
					 }
					
					}else if(type.equals("Year")){
						int valuetoconvert = Integer.parseInt(value);	
				    	// A fixed 365 days for each counted year, with no leap day added.
				    	long interval = (DateUtils.DAY_IN_MILLIS*365) * valuetoconvert;
				    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calSet.getTimeInMillis() , interval, pendingIntent1);
						}   
				   }
					
				}
			// Closing here, after the loop, keeps the adapter open while the cursor is read and
			// the rows are scheduled.
			dbadaper.close();
			return null;
		}
		
    }
	
	/**
	 * Fixed-length intervals in milliseconds; a month counts as 30 days and a year as 365.
	 */
	public static final long HOURLY_MILLISECONDS = AlarmManager.INTERVAL_HOUR;
    public static final long DAILY_MILLISECONDS = AlarmManager.INTERVAL_DAY;
    public static final long WEEKLY_MILLISECONDS = AlarmManager.INTERVAL_DAY * 7;
    public static final long MONTHLY_MILLISECONDS = AlarmManager.INTERVAL_DAY * 30;
    public static final long YEARLY_MILLISECONDS = AlarmManager.INTERVAL_DAY * 365;

}
