/*
 * Shows one friend's birthday details, taken from the launching Intent, and lets the user pick or
 * type a wish and choose how to send it. onCreate adds an ad banner, calls initUI to bind views
 * and restore the shared Facebook session held in Utility, reads the extras, then compares the
 * birthday's month and day with today to build bd_msg and calls remainingdays to fill the
 * countdown label. The message box starts with the custom text saved under "msg" in the "message"
 * preferences. The Templates and custom buttons replace that text, and the wish button passes it,
 * with the friend id and phone, to ReminderTypeAdpter. Facebook chat delivery uses an XMPP
 * connection cached in Utility.m_connection, and onActivityResult handles authorization results
 * and picked contacts.
 */
package com.obvilix.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gardavel.birthday.R;
import com.gardavel.birthday.ReminderTypeAdpter;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class FriendInfo extends Activity{
	
	
	/**
	 * Request code that onActivityResult matches in its first case to hand the result to
	 * Facebook.authorizeCallback.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	private Facebook mFb;
	private Handler mHandler;
	ImageView iv_friend_profilepic;
	TextView tv_friend_name,tv_friend_birthday,tv_friendbday_remainingdays;
	Button btn_friend_wish;
	Button templates;
	Button custommsg;

	ProgressDialog Waitdialog;
	String[] permissions = new String[] {"offline_access", "publish_stream", "xmpp_login","user_birthday","friends_birthday","user_about_me","friends_about_me"};
	/**
	 * Today's date and the friend's birthday, both reduced to month and day in onCreate so that
	 * compareTo ignores the year.
	 */
	Date date2=null;	
	Date date1=null; 
	
	String[] displ=null,displ2=null;
	String[]search_displ=null;
	String[] search_name=null;
	String[] search_no=null;

	String[] c_name=null;
	String[] c_no=null;
	/**
	 * Matches the second case in onActivityResult, where a picked contact's phone number fills the
	 * message box.
	 */
	int PICK_CONTACT=1;
	String check=null;
	/**
	 * These fields are filled from the launching Intent's extras in onCreate.
	 */
	String id = "";
	String signVar = "";
	String bDayDate = "";
	String imagePath = "";
	String accessToken = "",name = "",sex = "",phone = "";
	EditText et_to;
	TextView tv_to;
	Dialog dialog,dialog_rate;
	ProgressDialog progressDialog;
	
	/**
	 * Icons for the send options, parallel to ss: entry i here goes with label i there when both
	 * reach ReminderTypeAdpter.
	 */
	Integer[] imageId={		
			R.drawable.fb_icon,
			R.drawable.fb_icon,
			R.drawable.msg,
			R.drawable.watsapp
	};
	/**
	 * Labels for the send options, in the same order as imageId.
	 */
	String[] ss={
			"Post on Facebook Wall",
			"Post on Facebook Inbox",
			"Send SMS",
			"Wish on WatsApp"
	};
	/**
	 * Read from the "offline" extra and false when the extra is absent.
	 */
	Boolean offline = false;
	SMSDialog sms;
	private AdView adView;
	/**
	 * Pool used both for the random pick in onCreate and for the Templates list. Each of the 18
	 * entries ends with a space, so the phrase appended in onCreate reads on after it.
	 */
	String[] birthday_msg={
			"Its another birthday for you. God picked another petals on your flower, wishing your flowers may bloom for year. MANY MANY Happy returns of the day ",		
			"My pray & best wishes are always is with you.enjoy the every movement of your life like your birthday.always be happy and give happiness to all around you.take care ",		
			"Some things r left undone,some words r left unsaid, some feelings are left unexpressed,but some ones as nice as youcould never be left unwished,happy birth day dear!  ",
			"Some like Sunday Some like Monday, But i like Your Birthday. Happy Birthday  ",
			"Sending birthday blessings Filled with love and peace and joy Wishing sweetest things happen Right before your eyes !  ",
			"Here is the weather forecast for today, there shall be showers of blessings all over u & a heavy downpour of god's love all around u. ",
			"Let the GOD decorate each GOLDEN RAY OF THE SUN reaching u with wishes of Success,Happiness and prosperity 4 U. ",
			"Look outside it's so Pleasant! Moon smiling for U! Trees dancing for U! Birds singing for U bcoz I asked them all to wish U a very Happy Birthday.... ",
			"Kick off ur shoes, take a break, Crank the tunes, Dance & Shake, light the candles, cut the cake. Make it a day, that's simply Great!!! ",
			"In soft gleaming night of stars May all your dreams come true, May every star of every night bring love and joy to you. ",
			"I send to you warm wishes,That your happiness will be As wonderful as the happiness, You have always given me. ",
			"Hey,u r 1 year older now, 1 year smarter now, 1 year bigger now,and now u r 1 year closer to all your wishes. ",
			"Flying papers, multi colours of balloon, delicated blossom, fantastic people, love and laughter. What it describes? ",
			"A smile is a curve that sets everything straight and wipes wrinkle away. hope u share lots and receive lots 4 days 2 come ",
			"A simple celebration, a gathering of friends, here is wishing you great happiness,  a joy that never ends. ",
			"A birthday is just the first day of another 365-day journey around the sun. Enjoy the trip. ",
			"A Birthday is A Million Moments, Each holding A Promise Of Fulfillment Of UR Dreams and ACCOMPLISHMENTS Of Some Special Plans. ",
			"Lovely msg for a Lovely Person from Lovely Friend 4 a Lovely Reason at a Lovely Time form a Lovely Mind in a Lovely Mood in a Lovely Style. "	
	};
	/**
	 * A random template plus a today, in-advance or belated phrase and the friend's name, set in
	 * onCreate.
	 */
	String bd_msg;
	/**
	 * Builds the screen in a fixed order: banner, views, extras, picture and text, birthday
	 * comparison, countdown, button listeners, then the saved custom message. initUI must come
	 * before any view is touched, and mHandler must exist before showToast is used.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendinfo);
		// The banner is built in code and added, horizontally centred, to the RelativeLayout with
		// id ad, rather than declared in the layout.
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);	

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(adView, layoutParams);
		layout.invalidate();
		
		// Load an ad into the AdMob banner view
		AdRequest ar=new AdRequest.Builder().build();
		adView.loadAd(ar);

		initUI();
		mHandler = new Handler();
		// The extras are read inside one try. If a read throws, the exception is printed and the
		// fields after that point keep their earlier values.
		try
		{
			Intent intent=getIntent();
			id=intent.getStringExtra("id");
			Log.d("sam", id);
			signVar=intent.getStringExtra("SYNCAGAIN");
			bDayDate=intent.getStringExtra("bDayDate");
			imagePath=intent.getStringExtra("imagePath");
			name=intent.getStringExtra("name");
			sex=intent.getStringExtra("sex");
			phone=intent.getStringExtra("phoneNO");
			offline=intent.getBooleanExtra("offline", false);

		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		if(!offline)
		{
		}
		try
		{
			// decodeFile returns null when the file can't be read, and getRoundedCornerBitmap then
			// throws. The catch below leaves the image view with its layout image in that case.
			iv_friend_profilepic.setImageBitmap(getRoundedCornerBitmap(decodeFile(imagePath)));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		tv_friend_name.setText(name);
		tv_friend_birthday.setText(bDayDate);
		// A placeholder. remainingdays below replaces it whenever one of its branches matches.
		tv_friendbday_remainingdays.setText("NOT DONE");

        // Formatting and then parsing with "MM/dd" drops the year, so both dates fall in the
        // default year 1970 and compare by month and day alone. For example, a bDayDate of "03/15"
        // against today 07/02 gives date1 before date2.
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd");
		try
		{
			date2=sf.parse(sf.format(new Date().getTime()));
			date1=sf.parse(bDayDate);
			date1=sf.parse(sf.format(date1));
		
		}catch(Exception e)
		{}
		
		// A negative result means the birthday has passed this year, zero means it is today, and a
		// positive result means it is still ahead.
		int b_type=date1.compareTo(date2);
		
		if(b_type==0)
		{
			Random r = new Random();
			int s=birthday_msg.length;
			// nextInt(s) returns 0 to s-1, so any of the 18 templates can be picked.
			int r1=r.nextInt(s - 0) + 0; 

			// Birthday is today, so the plain greeting is appended.
			bd_msg=birthday_msg[r1].concat("Happy Birthday "+name);
			Log.d("name--", bd_msg);
		
		}
		else if(b_type>0)
		{
			// The birthday is still ahead this year, so the "in Advance" phrase is appended.
			Random r = new Random();
			int s=birthday_msg.length;
			int r1=r.nextInt(s - 0) + 0; 
			bd_msg=birthday_msg[r1].concat("Happy Birthday in Advance "+name);
			Log.d("name--", bd_msg);
		
		}
		else
		{
			// The birthday has already passed this year, so the belated phrase is appended.
			Random r = new Random();
			int s=birthday_msg.length;
			int r1=r.nextInt(s - 0) + 0; 
			bd_msg=birthday_msg[r1].concat("be lated Happy Birthday "+name);
			Log.d("name--", bd_msg);
		
		}
		// Parses the same dates again on its own, because the countdown text needs the month and
		// day difference, not just the sign.
		remainingdays();


		custommsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			// An empty stored "msg", including a missing one, is treated as no custom message
			// being set.
			SharedPreferences settings = getSharedPreferences("message", MODE_PRIVATE);
			
			// This local shadows the field name, which keeps the friend's name for the other code.
			String name=settings.getString("msg", "");
			if(name.equals(""))
			{
				Toast.makeText(getApplicationContext(), "Custom messsage is not set", Toast.LENGTH_LONG).show();
			}
			else
			{
				et_to.setText(name);
			}


				}
				
			});

		// Reuses the popup_to_wish layout to list every template, and a tap copies the chosen
		// template into the message box.
		templates.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog=new  Dialog(FriendInfo.this);
				dialog.setContentView(R.layout.popup_to_wish);
				dialog.setTitle("Templates");

				ListView lv=(ListView)dialog.findViewById(R.id.listView1);
				
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(FriendInfo.this,
				        android.R.layout.simple_list_item_1, birthday_msg);
				
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The list position indexes birthday_msg directly because the
						// adapter was built from that same array.
						et_to.setText(birthday_msg[position]);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		btn_friend_wish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Sending is offered only when the message box has text.
				if(et_to.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Message is Empty", Toast.LENGTH_LONG).show();

				}
				else
				{
					final Dialog	dialog=new  Dialog(FriendInfo.this);
					dialog.setContentView(R.layout.popup_to_wish);
					dialog.setTitle("Wish via");
					ListView ls=(ListView)dialog.findViewById(R.id.listView1);
					// The adapter gets the parallel option arrays, the friend id, the current
					// message text and the phone number. What each row does is decided inside
					// ReminderTypeAdpter.
					ReminderTypeAdpter adpter=new ReminderTypeAdpter(FriendInfo.this, ss, imageId, id, et_to.getText().toString(), phone);
					ls.setAdapter(adpter);
					dialog.show();

				}
			}

		});

		
		// Fills the message box with the saved custom message, or leaves it empty if none is
		// saved.
		SharedPreferences settings = getSharedPreferences("message", MODE_PRIVATE);
		
		        String name=settings.getString("msg", "");

				et_to.setText(name);

	}
	

	/**
	 * Posting through mHandler, which onCreate creates on the main thread, makes the toast show on
	 * that thread whichever thread calls this.
	 */
	public void showToast(final String msg) {
        mHandler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(FriendInfo.this, msg, Toast.LENGTH_LONG);

                toast.show();
            }
        });
	}

	/**
	 * Binds the views and builds a new Facebook object in the static Utility fields. It then
	 * restores the saved session through SessionStore and copies its token into
	 * Utility.accessToken, which the XMPP login later uses as its password.
	 */
	public void initUI()
	{
		iv_friend_profilepic = (ImageView) findViewById(R.id.imageView1);
		tv_friend_name=(TextView)findViewById(R.id.textView1);
		tv_friend_birthday=(TextView)findViewById(R.id.TextView01);
		tv_friendbday_remainingdays=(TextView)findViewById(R.id.textView2);
		btn_friend_wish=(Button)findViewById(R.id.button1);
		templates=(Button)findViewById(R.id.Button01);
		custommsg=(Button)findViewById(R.id.Button02);
		
		et_to=(EditText)findViewById(R.id.editText1);
		
		Utility.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
		SessionStore.restore(Utility.mFacebook, this);
		Utility.accessToken=Utility.mFacebook.getAccessToken();
		
	}
	/**
	 * Decodes in two passes. The first reads only the size, and the second decodes with a sample
	 * size that grows by one for each halving that keeps both sides at least 70px. For example,
	 * 400x300 becomes 200x150 (scale 2), then 100x75 (scale 3), and stops at 50, so inSampleSize
	 * is 3. Any IOException, such as a missing file, gives null.
	 */
	private Bitmap decodeFile(String image_path)
	{
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options optionsPro = new BitmapFactory.Options();
			optionsPro.inJustDecodeBounds = true;
			FileInputStream bounds = new FileInputStream(image_path);
			BitmapFactory.decodeStream(bounds, null, optionsPro);
			bounds.close();
			final int REQUIRED_SIZE1 = 70;
			int width_tmp1 = optionsPro.outWidth, height_tmp1 = optionsPro.outHeight;
			int scale1 = 1;
			// Raise the sample size while halving keeps both sides at least 70px
			while (true) {
				if (width_tmp1 / 2 < REQUIRED_SIZE1
						|| height_tmp1 / 2 < REQUIRED_SIZE1) {
					break;
				}
				width_tmp1 /= 2;
				height_tmp1 /= 2;
				scale1++;
			}
			BitmapFactory.Options optionsPro1 = new BitmapFactory.Options();
			optionsPro1.inSampleSize = scale1;

			FileInputStream pixels = new FileInputStream(image_path);
			bitmap = BitmapFactory.decodeStream(pixels, null, optionsPro1);
			pixels.close();
		} catch (IOException e) {

		}

		return bitmap;
	}
	/**
	 * Paints an opaque rounded rectangle with a 12px radius, then draws the source with SRC_IN.
	 * Source pixels are kept only inside that shape, so the corners stay transparent. The output
	 * is ARGB_8888 so those corners can hold alpha, and it matches the input size.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 12;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	/**
	 * Sets the countdown label from the birthday's month and day. When the date is still ahead, a
	 * Joda Period from today gives months and days, with the year-less dates keeping the span
	 * inside one year. For example, 07/02 to 09/20 gives "2 Months 18 Days". The eight branches
	 * choose singular or plural wording and cover every pairing except a zero span, which the
	 * strict greater-than test rules out.
	 */
	public void remainingdays()
	{
		  SimpleDateFormat sf = new SimpleDateFormat("MM/dd");
		  Date date2=null;
		  Date date1=null;

			try
			{
				date2=sf.parse(sf.format(new Date().getTime()));
				date1=sf.parse(bDayDate);
				date1=sf.parse(sf.format(date1));
			}catch(Exception e)
			{}
			
			Log.d("aaa",String.valueOf(date2.getTime()));
			Log.d("bbb", String.valueOf(date1.getTime()));
				
			DateTime dateTime1 = new DateTime(date1.getTime());
			DateTime dateTime2 = new DateTime(date2.getTime());

			  if(date1.compareTo(date2)==0){
				  
				  tv_friendbday_remainingdays.setText("Happy Birthday");
			  }
			  else if(date1.compareTo(date2)>0){
				  
				  Period p =new   Period (dateTime2, dateTime1, PeriodType.yearMonthDay());
			
				  int p_month=p.getMonths();
				  int p_days=p.getDays();
				  if(p_month>1&&p_days>1)
				  {	  
					  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Months "+p_days+" Days ");
				  }
				  else if(p_month==1&&p_days>1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Month "+p_days+" Days ");
				  }
				  else if(p_month<=0&&p_days>1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_days+" Days ");
				  }
				  else if(p_month==1&&p_days==1)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Month "+p_days+" Day ");
				  }
				  else if(p_month==1&&p_days<=0)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Month ");
				  }
				  else if(p_month<=0&&p_days==1)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_days+" Day ");
				  }
				  else if(p_month>1&&p_days==1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Months "+p_days+" Day ");
				  }
				  else if(p_month>1&&p_days<=0)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+p_month+" Months ");
				  }
				   
			  }
			  else{
				  
				   // Birthday already passed this year: approximate the time until next year's date
					Calendar cal=Calendar.getInstance();
					int c_day=cal.get(cal.DAY_OF_MONTH);
					int c_month=cal.get(cal.MONTH)+1;
					
				     if(c_month==4||c_month==6||c_month==9||c_month==11)
						 c_day=30-c_day;
					 else if(c_month==2)
						 c_day=28-c_day;
					 else
						 c_day=31-c_day;
				     
				     c_month=12-c_month;
				
					
					Log.d("birthdate", bDayDate);
				  // bDayDate must begin with two-digit month and day separated by one character,
				  // such as "03/05", or these substrings and parseInt throw.
				  String pre_day=bDayDate.substring(3, 5);
				  int day=Integer.parseInt(pre_day);
				  String pre_month=bDayDate.substring(0,2);
				  int month=Integer.parseInt(pre_month);
				  
				  int diff_month=c_month+(month-1);
				  int diff_day=c_day+day;
				  
				  // Every 30 days carry over into a month, so 35 days becomes 1 month and 5 days.
				  diff_month=diff_month+(diff_day/30);
				  diff_day=diff_day%30;
	 

				if(diff_month>1&&diff_day>1)
				  {	  
					  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Months "+diff_day+" Days ");
				  }
				  else if(diff_month==1&&diff_day>1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Month "+diff_day+" Days ");
				  }
				  else if(diff_month<=0&&diff_day>1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_day+" Days ");
				  }
				  else if(diff_month<=0&&diff_day==1)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_day+" Day ");
				  }
				  else if(diff_month==1&&diff_day==1)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Month "+diff_day+" Day ");
				  }
				  else if(diff_month==1&&diff_day<=0)
				  {
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Month ");
				  }
				  else if(diff_month>1&&diff_day==1)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Months "+diff_day+" Day ");
				  }
				  else if(diff_month>1&&diff_day<=0)
				  {	  
					  tv_friendbday_remainingdays.setText("Days Remaining :"+diff_month+" Months ");
				  }

				  
				 
			  }
			
	}
    /**
     * Shown after a successful chat send. The first button opens the app's store page through
     * ACTION_VIEW. The second dismisses the dialog and opens a send chooser with only a subject
     * filled in, and its try catches a failure to start that chooser.
     */
    public void showRatingDialogue()
       {
               
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.feedback_dialogue);
                dialog.setCancelable(true);
                dialog.show();

                Button btn_feedback_loveapp =(Button)dialog.findViewById(R.id.btn_feedback_loveapp);
                Button btn_feedback_wrong =(Button)dialog.findViewById(R.id.btn_feedback_wrong);

                btn_feedback_loveapp.setOnClickListener(new View.OnClickListener() {

                       public void onClick(View arg0)
                       {
                    	   String url = "https://play.google.com/store/apps/details?id=com.gardavel.birthday";
                    	   Intent i = new Intent(Intent.ACTION_VIEW);
                    	   i.setData(Uri.parse(url));
                    	   startActivity(i);
                         							
                                dialog.dismiss();
                       }
                  });
                btn_feedback_wrong.setOnClickListener(new View.OnClickListener() {

                       public void onClick(View arg0) {
                             
                                dialog.dismiss();
                                try 
                                {
                                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        emailIntent.setType("text/html");
                                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BirthDayReminder Feedback");
                                        startActivity(Intent.createChooser(emailIntent, "Please Choose An Email Option :- "));
                                 }
                                 catch (Exception e)
                                 {
                                        e.printStackTrace();
                                 }
                       }
                 });
       }
 /**
  * Returns true when every element of subset is found in superset, and so true for an empty
  * subset. Because it uses contains, duplicates in subset change nothing.
  */
 private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
     for (String string : subset) {
         if (!superset.contains(string)) {
             return false;
         }
     }
     return true;
 }
    
	/**
	 * The OK listener does nothing itself, since an AlertDialog button closes the dialog on its
	 * own.
	 */
	public void showalert(String message){
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    alertDialog.setTitle("Alert Dialog");
	     alertDialog.setMessage(message);
	     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int which) {
	     }
	});
	     alertDialog.show();
	}
	
	  /**
	   * On success it copies the new token into Utility.accessToken and saves the session, so the
	   * SessionStore.restore in initUI finds it next time. An SDK error, a dialog error and a
	   * cancel are all reported through SessionEvents.onLoginError, with a cancel reported as
	   * "Action Canceled".
	   */
	  private final class LoginDialogListener2 implements Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	            SessionEvents.onLoginSuccess();
	            String aceTokn=Utility.mFacebook.getAccessToken();
	            Utility.accessToken=aceTokn;
	            SessionStore.save(Utility.mFacebook, FriendInfo.this);
	        }

	        public void onFacebookError(FacebookError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }
	        
	        public void onError(DialogError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }
	    
	        public void onCancel() {
	            SessionEvents.onLoginError("Action Canceled");
	        }
	    }
	  
	/**
	 * Registers the X-FACEBOOK-PLATFORM SASL mechanism, puts it first with index 0, connects to
	 * the chat server on port 5222, and logs in with the app id as user name, the stored access
	 * token as password and "Application" as resource. Only on success is the connection shared
	 * through Utility.m_connection. An XMPPException disconnects it, and other exceptions reach
	 * the caller.
	 */
	public void connectToFb() throws Exception
		{
			    

				m_handler = new Handler();
				ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222, "chat.facebook.com");
				config.setSASLAuthenticationEnabled(true);
				m_connection = new XMPPConnection(config);

				try {
				    SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMecha.class);
				    SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
				    m_connection.connect();
				    
				    Session session = Session.getActiveSession();
				    m_connection.login("YOUR_FACEBOOK_APP_ID", Utility.accessToken, "Application");
				    Utility.m_connection=m_connection;

				} catch (XMPPException e) {
				    m_connection.disconnect();

				}
				}
	
	/**
	 * Returns true only when there is an active network and it is connected. getActiveNetworkInfo
	 * returns null when there is none.
	 */
	private boolean isOnline() 
	{
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * The connection built most recently by this activity. The one reused across sends is
     * Utility.m_connection.
     */
    XMPPConnection m_connection;
    private Handler m_handler;

	
	 /**
	  * The first case hands Facebook authorization results to the SDK, and the second handles a
	  * contact picked for the PICK_CONTACT request.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  switch (requestCode) {
		case AUTHORIZE_ACTIVITY_RESULT_CODE:
			Utility.mFacebook.authorizeCallback(requestCode, resultCode, data);
			break;
		 
		case 1:
			if (resultCode == RESULT_OK)
		   {
		    Uri contactData = data.getData();
		    ContentResolver cr1 = getContentResolver();
		    Cursor c1 = cr1.query(contactData, null, null, null, null);

		    if (c1.moveToFirst()) 
		   {
		     String id = c1.getString(c1.getColumnIndex(ContactsContract.Contacts._ID));
		     String hasPhone =c1.getString(c1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		     String name=c1.getString(c1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		     String phoneNumber = null;
		    

		     // HAS_PHONE_NUMBER comes back as the string "1" for contacts with a number, which is
		     // mapped to "true" for parseBoolean.
		     if (hasPhone.equalsIgnoreCase("1")) {
		    hasPhone = "true";
		     } else {
		    hasPhone = "false";
		     }

		     if (Boolean.parseBoolean(hasPhone)) 
		     {
		    // Finds the phone rows for this contact id. The loop keeps the last number returned,
		    // so a contact with several numbers yields only its final one.
		    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ " = " +id,null, null);
		    while (phones.moveToNext()) 
		     	{
		    phoneNumber =phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		     	}
		    phones.close();		

		     }
		     
		     // A null phoneNumber concatenated with "" becomes the text "null", so that case
		     // clears the message box instead of showing it.
		     if((phoneNumber+"").trim().equals("null"))
		    	 {
		    	 	et_to.setText("");
		    	 }
		     else
		    	 et_to.setText(phoneNumber);
	    	 	tv_to.setText("To, "+name);
		   }
		    c1.close();
		   }
		    break;

		default:
			break;
		  }
		 }

	
	
	 /**
	  * A post_id in the result bundle means the wall post was made. The error callbacks are empty,
	  * so those outcomes show nothing.
	  */
	 public class PostDialogListener extends BaseDialogListener {
			public void onComplete(Bundle values) {
				final String postId = values.getString("post_id");
				if (postId != null) {
					FriendInfo.this.showToast("Message posted on the wall.");
				} else {
					FriendInfo.this.showToast("No message posted on the wall.");			
				}

			}

			public void onError(DialogError e) {
			}

			public void onFacebookError(FacebookError e) {
			}
		}
		/**
		 * With a post_id it shows the full result bundle in an UpdateStatusResultDialog, and
		 * without one a short toast. The cancel and Facebook-error callbacks also answer with
		 * toasts.
		 */
		public class UpdateStatusListener extends BaseDialogListener {

	        public void onComplete(Bundle values) {

	            final String postId = values.getString("post_id");
	            if (postId != null) {

	                Dialog dialog = new UpdateStatusResultDialog(FriendInfo.this, "Update Status executed", values);
	                dialog.show();
	            } else {
	                Toast toast = Toast.makeText(getApplicationContext(), "No wall post made", Toast.LENGTH_SHORT);
	                toast.show();
	            }
	        }

	        public void onFacebookError(FacebookError error) {
	            Toast toast = Toast.makeText(getApplicationContext(), "Facebook Error: " + error.getMessage(), Toast.LENGTH_SHORT);
	            toast.show();
	        }

	        public void onCancel() {
	            Toast toast = Toast.makeText(getApplicationContext(), "Update status cancelled", Toast.LENGTH_SHORT);
	            toast.show();
	        }

	        public void onError(DialogError e) {
	        }

	    }   
	 
	 /**
	  * In the background it sends the packet in msg over Utility.m_connection when that is
	  * connected. Otherwise it builds and logs in a connection the same way connectToFb does,
	  * shares it, and sends. It returns "success" or "fail", and the params are not read.
	  */
	 public class SendFacebookMessage extends AsyncTask<String, Integer, String>{

			@Override
			protected String doInBackground(String... params) {
				String result="success";
				
				if(Utility.m_connection != null && Utility.m_connection.isConnected())
				{
					Utility.m_connection.sendPacket(msg);
				}
				else
				{
					 try {
				
							ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com", 5222, "chat.facebook.com");
							config.setSASLAuthenticationEnabled(true);
							m_connection = new XMPPConnection(config);

							try {
							    SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMecha.class);
							    SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
							    m_connection.connect();
							    
							    Session session = Session.getActiveSession();
							    m_connection.login("YOUR_FACEBOOK_APP_ID", Utility.accessToken, "Application");
							    Utility.m_connection=m_connection;
							    Utility.m_connection.sendPacket(msg);
							    	    
							    result="success";			
							}
								catch(XMPPException ex)
								{
									m_connection.disconnect();
									result="fail";
								}
							} 
							catch (Exception e)
							{
							
								m_connection.disconnect();
								result="fail";
							}
					  				
					
				}
				return result;
			}
			
			
			/**
			 * Runs on the main thread, so Waitdialog must already exist and be showing when the
			 * task starts. Line breaks are removed before the result is compared, and a success
			 * also opens the rating dialog.
			 */
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				String s=result.replaceAll("\\n|\\r", "");
				Waitdialog.dismiss();
				if(s.equals("success"))
				{

					Toast.makeText(FriendInfo.this, "message has been send via Facebook chat", Toast.LENGTH_LONG).show();

					showRatingDialogue();
				}
				else
				{
					Toast.makeText(FriendInfo.this, "Server connection lost"+s, Toast.LENGTH_LONG).show();

				}
			};
	 
		 }
		/**
		 * The chat packet that SendFacebookMessage sends; it must be set before that task runs.
		 */
		Message msg;	
		
	

}
