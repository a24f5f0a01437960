package com.gardavel.birthday;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.obvilix.databaseHelper.DbHelper;
import com.obvilix.databaseHelper.Utils;
import com.obvilix.facebook.FriendsBirthday;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs the same birthday lookup as RepeatingAlarm, then builds a notification whose text depends
 * only on network availability.
 */
public class RepeatingAlarmAutoPost extends BroadcastReceiver {
	NotificationManager nm;
	private Handler mHandler;
	
	Context appContext;
	boolean sound = true, vibrate = true ;
	boolean before24 = true, after24 = true;
	SharedPreferences preferences = null;
	 
	/**
	 * Overwritten in both branches of the network check below.
	 */
	CharSequence from="";
	CharSequence message="";
		
	DbHelper dbHelperObj = null;
	String friendsName = "";
	String uid;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		appContext = context;
		mHandler = new Handler();
		dbHelperObj = new DbHelper(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		//Get Current Date
		Date date = new Date(); 
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd"); 
		try {                                                        	
			String todayDate = sdf.format(date.getTime());                                               
			date = sdf.parse(todayDate);
			
		} catch(Exception e){
			
		}
		before24 = preferences.getBoolean("before24", true);
		after24 = preferences.getBoolean("after24", true);
		
        dbHelperObj.openDb();
        
       
        
        // Same window mapping as RepeatingAlarm: before24 adds tomorrow, after24 adds yesterday,
        // neither means today only.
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
        
        
      
  	    // The preferences and notification manager are read only when names were found, and the
  	    // notification built after this block is posted only then.
  	    if(friendsName.length() > 0) {
  	    	
  	 	  sound = preferences.getBoolean("sound", true);
  	 	  vibrate = preferences.getBoolean("vibrate", true);
  	
  	      nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  	    }
  	        
  	      
  	    	  // The title and message are chosen from this check alone.
  	    	  boolean test = Utils.isNetworkAvailable(context);
  	    	
	  	    	if(test){		 
	  	    		
	  	    		from = "Birthday Reminder"+"(Happy Birthday)";
	  	    		message = "Message has been posted to your friends wall.";
	  	    		
	  			    		
	  			} else {
	  				
	  				from = "Birthday Reminder"+"(Network Error)";
	  				message = "Unable to post message on your freinds wall.";
	  			
	  			}
	  	    
  	   
  	    	      	    
  	      int icon = R.drawable.icon;
  	    		  
  	      // Set the icon, scrolling text and timestamp
  	      Notification notif = new Notification(icon, from+" "+message, System.currentTimeMillis());
  	         
  	      // Lights are always on; sound and vibration each follow their own preference.
  	      if(sound) notif.defaults|=Notification.DEFAULT_SOUND;
  	      notif.defaults|=Notification.DEFAULT_LIGHTS;
  	      if(vibrate) notif.defaults|=Notification.DEFAULT_VIBRATE;
  	      // The PendingIntent to launch our activity if the user selects this notification
  	      Intent notifyintent = new Intent(context,FriendsBirthday.class);
  	      // Request code 0 with no flags keeps this PendingIntent separate from RepeatingAlarm's
  	      // code 1. A matching existing one is reused unchanged.
  	      PendingIntent contentIntent = PendingIntent.getActivity(context,0,notifyintent,0);
  	      // Set the info for the views that show in the notification panel.
  	      notif.setLatestEventInfo(context, from, message, contentIntent);
  	      // Posted only when names were found, the only case in which nm is set.
  	      if(nm != null) nm.notify(0, notif);
		  
	}

}
