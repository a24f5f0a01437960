/*
 * Posts a birthday reminder notification each time its broadcast fires, which SettingsActivity
 * schedules once a day at the user's chosen time. It reads the "before24" and "after24" flags from
 * the default shared preferences and uses them to pick which date window to query through
 * DbHelper. The names the query returns become the notification text. If the result is empty,
 * nothing is shown. The "sound" and "vibrate" flags from the same store decide the notification's
 * alert defaults.
 */
package com.gardavel.birthday;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvilix.databaseHelper.DbHelper;
import com.obvilix.facebook.FriendsBirthday;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RepeatingAlarm extends BroadcastReceiver {
	/**
	 * Assigned only when at least one name was found, just before the notification is built.
	 */
	NotificationManager nm;
	
	Context appContext;
	/**
	 * These initial values are replaced by the stored preferences before they are used, so they
	 * matter only as the fields' starting state.
	 */
	boolean sound = true, vibrate = true ;
	boolean before24 = true, after24 = true;
	SharedPreferences preferences = null;
	 
	
	DbHelper dbHelperObj = null;
	String friendsName = "";
	String uid;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		appContext = context;
		dbHelperObj = new DbHelper(context);
		// The default store is the one SettingsActivity writes "before24", "after24", "sound" and
		// "vibrate" into, so changes made there take effect on the next broadcast.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		//Get Current Date
		Date date = new Date(); 
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd"); 
		try {                                                        	
			String todayDate = sdf.format(date.getTime());                                               
			date = sdf.parse(todayDate);
			
		} catch(Exception e){
			
		}
		// Both default to true when never saved, so a fresh install queries yesterday, today and
		// tomorrow together.
		before24 = preferences.getBoolean("before24", true);
		after24 = preferences.getBoolean("after24", true);
		
        // The database is opened before the one query and closed right after it, so the connection
        // stays open only for this call.
        dbHelperObj.openDb();
        
       
        
        // Each flag widens the window by one day, e.g. before24 on and after24 off adds tomorrow
        // to today, and both off falls to today alone.
        if(before24 == true && after24 == false){
        	friendsName = dbHelperObj.selectTodayAndTomorrowBirthdayNames();
        } else if (before24 == false && after24 == true){
        	friendsName = dbHelperObj.selectTodayAndYesterdayBirthdayNames();
        } else if(before24 == true && after24 == true){
        	friendsName = dbHelperObj.selectTodayYesterdayAndTomorrowBirthdayNames();
        } else {
        	friendsName = dbHelperObj.selectTodayBirthdayNames();
        }
        
        dbHelperObj.closeDb();
        
        
      
  	    // An empty name string skips the whole block. When names exist, the notification is posted
  	    // with id 1, so a later broadcast replaces the earlier notification rather than stacking a
  	    // second one.
  	    if(friendsName.length() > 0) {
  	    	
  	 	  sound = preferences.getBoolean("sound", true);
  	 	  vibrate = preferences.getBoolean("vibrate", true);
  	
  	      nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  	        
  	      CharSequence from = "Happy Birthday - Remind Me"; 
  	      CharSequence message =  friendsName;
  	        
  	      Intent notifyintent = new Intent(context,FriendsBirthday.class);
  	      // With request code 1 and FLAG_UPDATE_CURRENT, the same pending intent is reused and
  	      // refreshed on every run. Tapping the notification opens FriendsBirthday.
  	      PendingIntent contentIntent = PendingIntent.getActivity(context,1,notifyintent,PendingIntent.FLAG_UPDATE_CURRENT);
  	        

  	        
  	      int icon = R.drawable.icon;
  	    		  
  	      // Set the icon, scrolling text and timestamp
  	      Notification notif = new Notification(icon, "Happy BirthDay :-" +friendsName, System.currentTimeMillis());
  	         
  	      // The PendingIntent to launch our activity if the user selects this notification
  	      // Set the info for the views that show in the notification panel.
  	      notif.setLatestEventInfo(context, from, message, contentIntent);
  	  
  	      // Lights are added in every branch. Sound and vibration follow their flags, e.g. sound
  	      // on and vibrate off gives sound plus lights only.
  	      if(sound == true && vibrate == true){
  	    	notif.defaults|=Notification.DEFAULT_SOUND;
  	        notif.defaults|=Notification.DEFAULT_LIGHTS;
  	        notif.defaults|=Notification.DEFAULT_VIBRATE;
  	      }
  	      
  	      else if(sound == true && vibrate == false){
  	    		
  	    	  notif.defaults|=Notification.DEFAULT_SOUND;
  	          notif.defaults|=Notification.DEFAULT_LIGHTS;
  	      }
  	      else if(sound == false && vibrate == true){
  	    		
  	    	   notif.defaults|=Notification.DEFAULT_LIGHTS;
  	           notif.defaults|=Notification.DEFAULT_VIBRATE;
  	      }
  	      else if(sound == false && vibrate == false){
  	    		
  	    	  notif.defaults|=Notification.DEFAULT_LIGHTS;
  	    	  
  	      }else{
  			notif.defaults|=Notification.DEFAULT_SOUND;
  			notif.defaults|=Notification.DEFAULT_LIGHTS;
  			notif.defaults|=Notification.DEFAULT_VIBRATE;
  		  }
  	    
  	         
  	      // Send the notification.
  	      nm.notify(1, notif);
  	  }
		  
	}

}
