/*
 * Preference screen that saves the reminder options into several shared-preference stores and
 * schedules the daily reminder broadcast. The notification flags and time go to the default store,
 * which the alarm receivers read. The ringtone, picker view, time label and snooze length each go
 * to their own named store. onCreate loads the preference layout, reads the saved values and
 * attaches a listener to each entry. Picking a time runs showDialog, then onCreateDialog, then
 * mTimeSetListener, which saves the time, refreshes the summary through updateDisplay and sets a
 * repeating alarm for RepeatingAlarm.
 */
package com.gardavel.birthday;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class SettingsActivity extends PreferenceActivity{
	
	Preference SetNotificationTime;
	/**
	 * ahour/amin hold the saved reminder time. The wishtime pair is a second time that the picker
	 * shows when timePickerDialoguestatus is not 0.
	 */
	int ahour,amin,ahour_wishtime,amin_wishtime;
	static final int TIME_DIALOG_ID = 0;
	/**
	 * Chooses which saved time pair onCreateDialog starts the picker at and whether onTimeSet
	 * saves and schedules; 0 selects the reminder time.
	 */
	int timePickerDialoguestatus = 0;
	/**
	 * Points at the "QuickReminder_Preference" store once onCreate has run, and onActivityResult
	 * writes the chosen ringtone through it.
	 */
	static SharedPreferences preference;
	private String chosenRingtone = null;
	Preference snooze,pickerview;
	CheckBoxPreference playsound,vibrates;
	/**
	 * The default shared preferences, the same store RepeatingAlarm reads its flags from.
	 */
	SharedPreferences preferances;
	CheckBoxPreference before24hr,after24hr;
	
	int cyear,cmonth,cday,chour,cmin;
	Calendar cal1= Calendar.getInstance();
	Calendar cal2= Calendar.getInstance();
	/**
	 * Receives the alarm's first trigger time in epoch milliseconds from onTimeSet.
	 */
	long diff;
	
	
	boolean sound = true, vibrate = true ;
	boolean before24 = true, after24 = true;
	 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		
		// If any read in this block throws, the reads after it are skipped and the fields keep
		// their initial values.
		try{
			
			ActionBar bar = getActionBar();
		    bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#044e53")));
		    
		    preferances = PreferenceManager.getDefaultSharedPreferences(this);
		    // The defaults 0 and 1 mean 00:01, which matches the "12:01 AM" fallback shown as the
		    // time summary.
		    ahour = preferances.getInt("ahour", 0);
		    amin = preferances.getInt("amin", 1);
		    sound = preferances.getBoolean("sound", true);
		    vibrate = preferances.getBoolean("vibrate", true);
		    before24 = preferances.getBoolean("before24", true);
		    after24 = preferances.getBoolean("after24", true);
			
		}catch(Exception e){
			
		}
		
		before24hr = (CheckBoxPreference) getPreferenceManager().findPreference("chk_before24");
		// Returning false stops the framework from applying the change itself. The listener
		// instead stores the value under "before24", the key the receivers read, and ticks or
		// clears the box by hand with setChecked.
		before24hr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {

            	boolean myValue = (Boolean) newValue;
                	                	
                	if (myValue == true) {
                       
                		SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("before24", true);
                		edit.commit();
                		before24hr.setChecked(true);
                		
                        
                        
                    } else {
                    	
                    	SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("before24", false);
                		edit.commit();
                		before24hr.setChecked(false);
                		
                		
                        
                    }
                
                
                return false;
            }
        });
		
		// Same pattern as the previous box, storing the value under the "after24" key.
		after24hr = (CheckBoxPreference) getPreferenceManager().findPreference("chk_after24");
		after24hr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {

            	boolean myValue = (Boolean) newValue;
                	                	
                	if (myValue == true) {
                       
                		SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("after24", true);
                		edit.commit();
                		after24hr.setChecked(true);
                		
                        
                        
                    } else {
                    	
                    	SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("after24", false);
                		edit.commit();
                		after24hr.setChecked(false);
                		
                		
                        
                    }
                
                
                return false;
            }
        });
		
		
		vibrates = (CheckBoxPreference) getPreferenceManager().findPreference("vibrate");
		// Stores the choice under "vibrate", which RepeatingAlarm reads the next time it posts a
		// notification.
		vibrates.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {

            	boolean myValue = (Boolean) newValue;
                	                	
                	if (myValue == true) {
                       
                		SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("vibrate", true);
                		edit.commit();
                		vibrates.setChecked(true);
                		
                        
                        
                    } else {
                    	
                    	SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("vibrate", false);
                		edit.commit();
                		vibrates.setChecked(false);
                		
                		
                        
                    }
                
                
                return false;
            }
        });
		
		
		playsound = (CheckBoxPreference) getPreferenceManager().findPreference("PlaySound");
		// The checkbox key is "PlaySound", but the value is stored under "sound", the key the
		// receivers read.
		playsound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {

            	boolean myValue = (Boolean) newValue;
                	                	
                	if (myValue == true) {
                       
                		SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("sound", true);
                		edit.commit();
                		playsound.setChecked(true);
                        
                        
                    } else {
                    	
                    	SharedPreferences.Editor edit = preferances.edit();
                		edit.putBoolean("sound", false);
                		edit.commit();
                		playsound.setChecked(false);
                        
                    }
                
                
                return false;
            }
        });
				
		// This file holds Selected_Ringtone.
		preference = getSharedPreferences("QuickReminder_Preference", MODE_PRIVATE);
		// Built from the package name so the share text points to this app's store page.
		APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();
		
		Preference mailTo = findPreference("contactus");
        // Opens a send intent with a fixed recipient, a subject built from the app name, and an
        // empty body.
        mailTo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
		 
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        String[] aEmailList = { "support@example.com " };
	        sendIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from - "+ getString(R.string.app_name));
	        String  body = "";
	        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
	        startActivity(sendIntent);
	        return false;
         }
       });
        
        Preference shareapps = findPreference("shareapps");
        shareapps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
		 
        	   // The share text is prefilled into an editable field, so whatever the user edits
        	   // there is what gets sent.
        	   LayoutInflater li = LayoutInflater.from(SettingsActivity.this);
 				
 				View promptsView = li.inflate(R.layout.edit, null);
 				
 				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
 				alertDialogBuilder.setTitle(getString(R.string.app_name));
 				alertDialogBuilder.setView(promptsView);
 				final EditText edtText = (EditText) promptsView.findViewById(R.id.edtName);
 				String body = getString(R.string.Share_App_Body_top) +" "+getString(R.string.app_name) +" "+getString(R.string.Share_App_Body_middle) +" "+APP_LINK +" "+ getString(R.string.Share_App_Body_bottom);
 	        	
 				edtText.setText(body);
                       

 				// set dialog message
 				alertDialogBuilder
 					.setCancelable(false)
 					.setPositiveButton(getString(R.string.Send),new DialogInterface.OnClickListener() {
 					    public void onClick(DialogInterface dialog,int id) {
 					    	String finalString = edtText.getText().toString();
 					    	String recipients = "";
 							
 							
 							Intent email = new Intent(Intent.ACTION_SEND);
 	 			            email.setType("text/plain");
 	 			            email.putExtra(Intent.EXTRA_EMAIL, recipients);
 	 			            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	 			            // Then we need a title for the subject, and the main body of the email.
 	 			            email.putExtra(Intent.EXTRA_SUBJECT, " "+getString(R.string.app_name) +" "+getString(R.string.Share_App_Sub));
 	 			            email.putExtra(Intent.EXTRA_TEXT, finalString);
 	 			            // If no app can handle the send intent, the exception is caught and
 	 			            // nothing more happens.
 	 			            try {
 	 			                // Now call our mailer with our new intent...
 	 			                startActivity(Intent.createChooser(email, "Send Message..."));
 	 			 
 	 			            } catch (ActivityNotFoundException ex) {
 	 			            	
 	 			            }
 					    	
 					    	
 					    	
 					    }
 					  })
 					.setNegativeButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {
 					    public void onClick(DialogInterface dialog,int id) {
 						dialog.cancel();
 					    }
 					  });
 		 
 					// create alert dialog
 					AlertDialog alertDialog = alertDialogBuilder.create();
 		 
 					// show it
 					alertDialog.show();
	        
	        return false;
         }
       });
		
		Preference RateThisapp = findPreference("RateThisapp");
        RateThisapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
		 
        	// The market URI names this package. Any failure to open it is swallowed, so the click
        	// just does nothing.
        	try {
        		
        		Uri marketUri = Uri.parse(String.format("market://details?id=%s", SettingsActivity.this.getPackageName()));
        		Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			    SettingsActivity.this.startActivity(marketIntent);
	 			
			    
	       } catch (Exception e) {
	            
	        }
	        
	        return false;
         }
       });
		
		
		Preference selectTone = findPreference("selectTone");
		selectTone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
  
        	final String [] domain = new String[] {"RingTone", "Music List"};
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
    		builder.setTitle(R.string.Select_Alarm_Tone);
            
    		// -1 leaves both choices unselected. Choice 0 opens the system alarm-tone picker, and
    		// any other choice opens AudioActivity.
    		builder.setSingleChoiceItems(domain,-1, new DialogInterface.OnClickListener() {
    		    @Override
    		    public void onClick(DialogInterface dialog, int which) {
    		    	
    		    	if(which == 0){
    		    		
    		    		try { 
	    			           
	    		        	Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
	    		
	    		        	// Edit intent for alarm sounds
	    		            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_ALARM );
	    		            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,SettingsActivity.this.getString(R.string.Select_Alarm_Tone));
		    		      
	    		            // A null existing URI means the picker opens with no tone preselected.
	    		            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri)null);
	    		            // Request code 5 is the value onActivityResult checks before reading
	    		            // the picked tone.
	    		            startActivityForResult(intent, 5);
	    		            
							dialog.dismiss();
    		    		} catch (Exception e){
    		    			
    		    		}            
    		    	} else {
    		    		Intent i = new Intent(getApplicationContext(), AudioActivity.class); 
    					startActivity(i);
    					dialog.dismiss();
    				}
    		    	
    		       
    		    }
    		});
    		AlertDialog alert = builder.create();
    		alert.show();
	       
	        return false;
         }
       });
		
		
		// Clicking resets the mode to 0, so the picker always acts on the reminder time.
		SetNotificationTime = findPreference("SetNotificationTime");
		SetNotificationTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
		 
        	   timePickerDialoguestatus = 0;
           	// showDialog calls onCreateDialog only the first time for an id and reuses that dialog
           	// afterwards. The starting time shown therefore comes from ahour/amin at first
           	// creation, the saved time that onCreate reads.
           	showDialog(TIME_DIALOG_ID);
	        
	        return false;
         }
       });
		
		// Opens the seek-bar dialog in ShowDialog, which saves the snooze length as it changes.
		snooze = findPreference("snooze");
		snooze.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
        	   
        	   ShowDialog();
	        
	        return false;
         }
       });
		
		pickerview = findPreference("datepickerview");
		pickerview.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
        	   
        	   final String [] domain = new String[] {"Simple", "Advance"};
       		
	       		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
	       		builder.setTitle(R.string.selectview);
	                
	       		// "Simple" maps to item 0 and anything else to item 1, so a missing value
	       		// preselects "Simple".
	       		final SharedPreferences view = getApplicationContext().getSharedPreferences("PickerView",MODE_PRIVATE);
	       		String selected = view.getString("View", "Simple");
	       		int i = 0;
	       		if(selected.equals("Simple")) {
	       			
	       			i = 0;
	       		} else {
	       			
	       			i = 1;
	       		}
	       		builder.setSingleChoiceItems(domain,i, new DialogInterface.OnClickListener() {
	       		    @Override
	       		    public void onClick(DialogInterface dialog, int which) {
	       		    	
	       		    	// Saving domain[which] keeps the stored string in step with the labels, so
	       		    	// the preselection above finds it again next time.
	       		    	final SharedPreferences view = getApplicationContext().getSharedPreferences("PickerView",MODE_PRIVATE);
	    		   		SharedPreferences.Editor editor1 = view.edit();
	    		   		editor1.putString("View", domain[which]);
	    		   		editor1.commit();
	    		   		
	    		   		pickerview.setSummary(domain[which]);
	    		   		
	       		    	dialog.dismiss();
	    		    }
       		});
       		AlertDialog alert = builder.create();
       		alert.show();
	        
	        return false;
         }
       });
		
		// These summaries are restored from the named stores on each start, with fallbacks
		// "Simple", "12:01 AM" and a snooze of "2" minutes.
		final SharedPreferences view = getApplicationContext().getSharedPreferences("PickerView",MODE_PRIVATE);
		String viewtype = view.getString("View", "Simple");
		pickerview.setSummary(viewtype);
		
		final SharedPreferences prefs = getApplicationContext().getSharedPreferences("NotificationTime",MODE_PRIVATE);
		String newnum = prefs.getString("Time", "12:01 AM");
		SetNotificationTime.setSummary(newnum);
		
		final SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Snoonze",MODE_PRIVATE);
		String dur = prefs1.getString("Duration", "2");
		snooze.setSummary(dur+" Mins");
		
	}

	/**
	 * Only a successful result for request 5 is handled. A null picked URI, for example when
	 * "Silent" is chosen, clears chosenRingtone and leaves the stored tone unchanged.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		
			if (resultCode == Activity.RESULT_OK && requestCode == 5) {
		        Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		        if (uri != null) {
		            this.chosenRingtone = uri.toString();
		           
		            // This relies on the static preference field having been set by onCreate.
		            SharedPreferences.Editor edit = preference.edit();
	    			edit.putString("Selected_Ringtone", chosenRingtone);
					edit.commit();
		        } else {
		        	Toast.makeText(getApplicationContext(), "No Ringtone Selected",Toast.LENGTH_SHORT).show();	
		        	this.chosenRingtone = null;
		        }
		        
			}
		}
		
	
	private String APP_LINK;
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
		case TIME_DIALOG_ID:
			if(timePickerDialoguestatus == 0)
				dialog = new TimePickerDialog(this,mTimeSetListener,ahour,amin,false);
			else
				dialog = new TimePickerDialog(this,mTimeSetListener,ahour_wishtime,amin_wishtime,false);
		}
		return dialog;
	}
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	    new TimePickerDialog.OnTimeSetListener() {
	        // Only mode 0 saves and schedules. In any other mode the chosen time is ignored.
	        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        	if(timePickerDialoguestatus == 0){
	        		
	        		
	        		SharedPreferences.Editor edit = preferances.edit();
                    edit.putInt("ahour", hourOfDay);
                    edit.putInt("amin", minute);
                    edit.commit();
                    updateDisplay();
                    
                    // The first trigger is today at the chosen time, or tomorrow if that has
                    // already passed today. Later runs follow every 24 h.
                    Calendar calendar = Calendar.getInstance();
			    	// Example: at 14:00, picking 09:30 gives today 09:30:00. That is before now,
			    	// so one day is added and the first run is tomorrow at 09:30.
			    	calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			    	calendar.set(Calendar.MINUTE, minute);
			    	calendar.set(Calendar.SECOND, 0);
			    	if (calendar.before(Calendar.getInstance()))
			    		calendar.add(Calendar.DATE, 1);
			    	
			    	diff = calendar.getTimeInMillis();
			    	
			    	
            		Intent intent = new Intent(SettingsActivity.this, RepeatingAlarm.class);
						// Request code 1 with FLAG_UPDATE_CURRENT matches the same pending intent
						// every time, so setRepeating replaces the earlier schedule rather than
						// adding another alarm.
						PendingIntent sender = PendingIntent.getBroadcast(
								SettingsActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						// RTC_WAKEUP fires at wall-clock time even when the device is asleep.
						// INTERVAL_DAY repeats the alarm every 24 hours from the first trigger.
						am.setRepeating(AlarmManager.RTC_WAKEUP, diff,
								AlarmManager.INTERVAL_DAY, sender);
						
						
					
	        	}
	         }
	    };
	
	/**
	 * Re-reads the saved time rather than using onTimeSet's arguments, so the summary matches what
	 * was stored. The summary text is also copied into "NotificationTime", which onCreate shows on
	 * the next start.
	 */
	private void updateDisplay(){
		
		ahour = preferances.getInt("ahour", 0);
		amin = preferances.getInt("amin", 1);
	
		SetNotificationTime.setSummary(Reminders.updateTime(ahour ,amin));
		
		final SharedPreferences prefs = getApplicationContext().getSharedPreferences("NotificationTime",MODE_PRIVATE);
		SharedPreferences.Editor editor1 = prefs.edit();
		editor1.putString("Time", SetNotificationTime.getSummary().toString());
		editor1.commit();
		
		// Loads the second time pair that onCreateDialog uses when the mode is not 0, with 0 and 1
		// as defaults.
		ahour_wishtime = preferances.getInt("ahour_wishtime", 0);
		amin_wishtime = preferances.getInt("amin_wishtime", 1);
	}
	
	/**
	 * Zero-pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c){
		
		return c >= 10 ?String.valueOf(c) : "0"+String.valueOf(c);
	}
	
	public void ShowDialog(){
		
		final Dialog dialog = new Dialog(this); //We create a dialog..
		
		dialog.setContentView(R.layout.snooze_dialog); //And tell it which layout to use..
		dialog.setTitle("Set Snooze Duration");
		dialog.show(); //..and finally show it
	
		final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		final TextView textView = (TextView) dialog.findViewById(R.id.textView1);
				
		final SharedPreferences prefs = getApplicationContext().getSharedPreferences("Snoonze",MODE_PRIVATE);
		// The stored duration is always written as digits by the listener below, or falls back to
		// "2", so parseInt gets a number.
		String dur = prefs.getString("Duration", "2");
		
		textView.setText("Snooze time period: "+dur+" Mins /"+seekBar.getMax()+" Mins");
			
		// Progress is set before the listener is attached, so restoring the saved value does not
		// trigger a save.
		seekBar.setProgress(Integer.parseInt(dur));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    int progress = 0;
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
		    	// Every step of the bar commits the new value at once, so closing the dialog at
		    	// any point keeps the last position.
		    	progress = progresValue;
		        textView.setText("Snooze time period: "+progress+ "Mins/"+seekBar.getMax()+"Mins");
		        
		        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Snoonze",MODE_PRIVATE);
				SharedPreferences.Editor editor1 = prefs.edit();
				editor1.putString("Duration", ""+progress);
				editor1.commit();
				
				
				snooze.setSummary(progresValue+" Mins");
		    }
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    	
		    }
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    	
		       
		        // This uses the last value seen in onProgressChanged, which starts at 0 until the
		        // bar is first moved.
		        textView.setText("Snooze time period: "+progress+"Mins/"+seekBar.getMax()+"Mins");
		        snooze.setSummary(progress+" Mins");
		    }
		});
	}
}
