/*
 * Runs the main screen of a reminder app. The activity hosts a navigation drawer whose positions
 * swap fragments into one container: a category list, the reminder list, the add screen, a month
 * calendar and a backup screen. Drawer position 4 starts settings instead. Reminders are read from
 * the "reminder" table through the static dbAdapter into the static reminderDatas list, which the
 * single static customReminderAdapter draws. The list screens refill or replace that list and then
 * call notifyDataSetChanged. Each fragment's onAttach passes its section number to
 * onSectionAttached, so the action bar title follows the visible screen. Static helpers schedule
 * alarms, format times, map type numbers to icons and copy the database file to and from external
 * storage.
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evravo.tech.reminder.notes.data.ConstantData;
import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.obvilix.databaseHelper.DbHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The drawer fragment reports taps through NavigationDrawerCallbacks, which
 * onNavigationDrawerItemSelected implements below.
 */
public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	public static final String SelectedRingtone = "Selected_Ringtone";
	public static final String SharedPrefName = "QuickReminder_Preference";
	/**
	 * Section number outside the drawer's 1-6 range. onSectionAttached maps it to the edit title,
	 * and AddReminderFragment turns on edit mode only when its arguments carry this value.
	 */
	private static final int section_Edit = 10;
	/**
	 * Scratch record used by every loading loop in ListReminderFragment. Each row makes a fresh
	 * ReminderData here before adding it to reminderDatas, so after a load this field holds the
	 * last row read.
	 */
	public ReminderData reminderData;
	/**
	 * One instance, created in onCreate. It is static so that the static nested fragments and the
	 * refresh receiver can reach it and notify it after they change reminderDatas.
	 */
	public static CustomReminderAdapter customReminderAdapter;
	/**
	 * Labels from R.array.reminder_types, indexed directly by a reminder's selectedType in both
	 * list adapters. Stored type values must therefore stay inside the array's bounds.
	 */
	public static String[] selectedReminderTypes;
	/**
	 * Shared database handle that is opened lazily. Every reader checks for null, builds one and
	 * calls open() before querying. ListRefreshReceiver closes and nulls it after each refresh, so
	 * the next reader opens a new one.
	 */
	public static Reminder_DBAdapter dbAdapter;
	public static InterstitialAd interstitial;
	/**
	 * Tags given to replace() in onNavigationDrawerItemSelected, so the fragment manager can find
	 * the current screen by tag.
	 */
	public static final String TAG_ADD_FRAGMENT = "ADD_Fragment";
	public static final String TAG_LIST_FRAGMENT = "List_Fragment";
	public static final String TAG_CATOGORY_LIST = "List_category";
	public static final String TAG_BACKUP_FRAGMENT = "Backup_Fragment";
	public static final String TAG_CALENDER_FRAGMENT = "Calender_Fragment";
	/**
	 * Pattern of two-digit day, two-digit month and four-digit year joined by dashes. The today,
	 * tomorrow and upcoming filters compare or parse stored date strings with it, so rows are only
	 * found when their stored dates use this same form.
	 */
	static SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat(
			"dd-MM-yyyy");

	/**
	 * Bundle keys for alarm extras. removeEvent and setAlarm also use the value under ID as the
	 * PendingIntent request code.
	 */
	public static String ID = "id";
	public static String TITLE = "title";
	public static String DESCRIPTION = "description";
	public static String DATE = "date";
	public static String TIME = "time";
	public static String SELECTED_TYPE = "selected_Type";
	static DbHelper dbHelperObj = null;
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Backing list for customReminderAdapter. Loaders sometimes clear it and sometimes assign a
	 * new ArrayList. The adapter reads this static field on every getCount and getView, so a new
	 * list is picked up once notifyDataSetChanged runs.
	 */
	public static ArrayList<ReminderData> reminderDatas;
	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	/**
	 * Last drawer position that swapped the container. Position 4 opens settings as a separate
	 * activity and is not recorded, so the menu keeps matching the screen underneath.
	 * onCreateOptionsMenu shows the add menu only while this is 0.
	 */
	private int selectedFragmentPosition = 0;

	/**
	 * Builds the shared static state that the fragments read: the type labels, an empty reminder
	 * list and the single adapter. It then sets up the drawer and schedules the daily repeating
	 * alarm once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dbHelperObj = new DbHelper(getApplicationContext());
		try {
			ActionBar bar = getSupportActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#044e53")));
			// This title is replaced by mTitle whenever restoreActionBar runs from
			// onCreateOptionsMenu.
			getSupportActionBar().setTitle(
					Html.fromHtml("<font color='#FF0000'>Title </font>"));
		} catch (Exception backGrounddrawException) {
			// the default action bar look is kept if styling fails
		}

		selectedReminderTypes = getResources().getStringArray(
				R.array.reminder_types);
		reminderDatas = new ArrayList<ReminderData>();
		customReminderAdapter = new CustomReminderAdapter();
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();
		startService(new Intent(MainActivity.this, LocationService.class));
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// The AlarmSetNotifi file holds "Set" as the string "false" until the repeating alarm is
		// scheduled, after which it holds "True". Only the exact string "false" lets the block
		// below run again.
		SharedPreferences press1 = getApplicationContext()
				.getSharedPreferences("AlarmSetNotifi",
						MODE_PRIVATE);
		String getstatus = press1.getString("Set", "false");

		preferances = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// With nothing stored, ahour and amin default to 0 and 1, meaning 00:01. The check below
		// schedules only while both still equal those defaults and the flag still reads "false".
		int ahour = preferances.getInt("ahour", 0);
		int amin = preferances.getInt("amin", 1);

		// schedule the daily repeating alarm once
		if (ahour == 0 && amin == 1 && getstatus.equals("false")) {

			// Today's date at 00:01:00. That moment has normally already passed, and AlarmManager
			// delivers a past first trigger at once, then repeats every INTERVAL_DAY from that
			// base.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, ahour);
			calendar.set(Calendar.MINUTE, amin);
			calendar.set(Calendar.SECOND, 0);
			long diff = calendar.getTimeInMillis();

			Intent intent1 = new Intent(getApplicationContext(), RepeatingAlarm.class);
			// Request code 1 with FLAG_UPDATE_CURRENT returns the same PendingIntent for an equal
			// intent. A later setRepeating with it replaces the earlier alarm rather than adding a
			// second one.
			PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 1, intent1,
					PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager am = (AlarmManager)
					getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, diff,
					AlarmManager.INTERVAL_DAY, sender);

			SharedPreferences alarmSetNotifi = getApplicationContext()
					.getSharedPreferences(
							"AlarmSetNotifi",
							MODE_PRIVATE);
			// The flag is written only after setRepeating has returned. commit() stores it
			// synchronously, so the next onCreate reads "True" and skips this block.
			SharedPreferences.Editor e21 = alarmSetNotifi.edit();
			e21.putString("Set", "True");
			e21.commit();

		}

	}

	/**
	 * Default shared preferences. onCreate assigns this before the alarm check reads ahour and
	 * amin.
	 */
	SharedPreferences preferances;

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Maps drawer positions 0-5 to screens. Each fragment gets position + 1 as its section number,
	 * which its onAttach passes to onSectionAttached; for example, position 1 gives section 2, the
	 * list title. Position 4 starts SettingsActivity, and any other position leaves the container
	 * unchanged.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if (position != 4) {
			selectedFragmentPosition = position;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (position == 0) {
			fragmentManager
					.beginTransaction()
					.replace(
							R.id.container,
							List_Category.newInstance(position + 1),
							TAG_CATOGORY_LIST).commit();
		} else if (position == 1) {
			fragmentManager
					.beginTransaction()
					.replace(
							R.id.container,
							ListReminderFragment.newInstance(position + 1),
							TAG_LIST_FRAGMENT).commit();
		} else if (position == 2) {
			// selectedIndex -1 marks a new reminder. Section 3 is not section_Edit, so the
			// fragment's isEdit stays false.
			fragmentManager
					.beginTransaction()
					.replace(
							R.id.container,
							AddReminderFragment.newInstance(position + 1,
									-1), TAG_ADD_FRAGMENT).commit();
		} else if (position == 3) {
			fragmentManager
					.beginTransaction()
					.replace(
							R.id.container,
							CalenderReminderFragment.newInstance(position + 1),
							TAG_CALENDER_FRAGMENT).commit();
		}
		else if (position == 4) {
			Intent intent = new Intent(MainActivity.this,
					SettingsActivity.class);
			startActivity(intent);

		} else if (position == 5) {
			fragmentManager
					.beginTransaction()
					.replace(
							R.id.container,
							Backup.newInstance(position + 1),
							TAG_BACKUP_FRAGMENT).commit();

		}
	}

	/**
	 * Only stores the title. restoreActionBar applies it the next time the options menu is built,
	 * which is why onOptionsItemSelected invalidates the menu after calling this. Numbers other
	 * than 1-6 and section_Edit leave the previous title in place.
	 */
	public void onSectionAttached(int number) {

		switch (number) {
		case 1:
			mTitle = getString(R.string.title_list);
			break;
		case 2:
			mTitle = getString(R.string.title_List_Reminder);
			break;
		case 3:
			mTitle = getString(R.string.title_Add_New_Reminder);
			break;
		case 4:
			mTitle = getString(R.string.title_Calender_View);
			break;
		case 5:
			mTitle = getString(R.string.title_Info);
			break;

		case 6:
			mTitle = getString(R.string.title_backup);
			break;

		case section_Edit:
			mTitle = getString(R.string.title_Edit_Reminder);
			break;

		}
	}

	/**
	 * While the drawer is open, the activity adds nothing and returns the superclass result.
	 * Otherwise the add menu appears only on the category screen (position 0), and the stored
	 * title is put back on the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			if (selectedFragmentPosition == 0) {
				getMenuInflater().inflate(R.menu.menu_add, menu);
			} else {
				MenuItem item = menu.findItem(R.id.action_new);
				if (item != null) {
					item.setVisible(false);
				}
			}
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Standard navigation mode clears any list or tab mode before the title is turned on and set
	 * from mTitle.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	/**
	 * The add action takes the same path as drawer position 2, sets section 3's title, then
	 * rebuilds the menu. Because selectedFragmentPosition is now 2, the rebuilt menu no longer
	 * shows the add item. The history action starts ReminderHistory. Both cases return the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_new) {

			onNavigationDrawerItemSelected(2);
			onSectionAttached(3);
			supportInvalidateOptionsMenu();
		}
		if (id == R.id.action_hisstory) {

			Intent i = new Intent(getApplicationContext(),
					ReminderHistory.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Draws the static reminderDatas list with row_reminder rows and recycles views through a
	 * ViewHolder stored as the row tag. getItem returns null and getItemId returns 0, so callers
	 * work from the position and read reminderDatas themselves. It is an inner class because it
	 * needs the activity for getSystemService and icons.
	 */
	public class CustomReminderAdapter extends BaseAdapter {
		/**
		 * Fetched when the adapter is constructed, so the adapter must be built once the activity
		 * has a context, as onCreate does.
		 */
		private LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return reminderDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Views are recycled, so every branch below sets visibility and typeface explicitly.
		 * Leaving one out would let a reused row keep the previous reminder's title, icon or bold
		 * state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater
						.inflate(R.layout.row_reminder, null);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitle);
				holder.txtDescription = (TextView) convertView
						.findViewById(R.id.txtDescription);
				holder.txtDate = (TextView) convertView
						.findViewById(R.id.txtDate);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtTime);
				holder.repeat = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.imgReminderTypeIcon = (ImageView) convertView
						.findViewById(R.id.imgReminderTypeIcon);
				holder.txtReminderType = (TextView) convertView
						.findViewById(R.id.txtReminderType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null or empty title hides the view instead of leaving a blank line in the row.
			if ((reminderDatas.get(position).getTitle() != null)
					&& (!TextUtils.isEmpty(reminderDatas.get(position)
							.getTitle()))) {
				holder.txtTitle.setVisibility(View.VISIBLE);
				holder.txtTitle
						.setText(reminderDatas.get(position).getTitle());
			} else {
				holder.txtTitle.setVisibility(View.GONE);
			}

			if ((reminderDatas.get(position).getDescription() != null)
					&& (!TextUtils.isEmpty(reminderDatas.get(position)
							.getDescription()))) {
				holder.txtDescription.setVisibility(View.VISIBLE);
				holder.txtDescription.setText(reminderDatas.get(position)
						.getDescription());
			} else {
				holder.txtDescription.setVisibility(View.GONE);
			}

			// selectedType 0 means no category. The title is then bolded and the type icon and
			// label are hidden. Otherwise the type label is bolded and the title is not.
			if (reminderDatas.get(position).getSelectedType() == 0) {
				holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
				holder.imgReminderTypeIcon.setVisibility(View.GONE);
				holder.txtReminderType.setVisibility(View.GONE);
			} else {
				holder.txtTitle.setTypeface(Typeface.DEFAULT);
				holder.txtReminderType.setTypeface(Typeface.DEFAULT_BOLD);
				holder.imgReminderTypeIcon.setVisibility(View.VISIBLE);
				holder.imgReminderTypeIcon.setImageDrawable(getResourceImage(
						MainActivity.this, reminderDatas.get(position)
								.getSelectedType()));
				holder.txtReminderType.setVisibility(View.VISIBLE);
				holder.txtReminderType
						.setText(selectedReminderTypes[reminderDatas.get(
								position).getSelectedType()]);
			}

			// getRepeat() must not return null, because this replaceAll sits outside the try. The
			// '~' characters are stripped for display. A value starting with " WeekDays" (leading
			// space included) shows the text without that word; for example, " WeekDays Mon"
			// becomes "  Mon". Any other non-empty value is shown after "Repeat  :".
			String repeat = reminderDatas.get(position).getRepeat()
					.replaceAll("~", "");
			try {
				if (repeat.equals("")) {
					holder.repeat.setVisibility(View.GONE);
				} else {
					if (repeat.startsWith(" WeekDays")) {

						holder.repeat.setVisibility(View.VISIBLE);
						holder.repeat.setText(repeat
								.replaceAll("WeekDays", ""));
						
					}else
					{
					holder.repeat.setVisibility(View.VISIBLE);
					holder.repeat.setText("Repeat  :"
							+ repeat.replaceAll("~", ""));
					}
				}

			} catch (Exception w) {
				w.printStackTrace();
			}
			holder.txtDate.setText(reminderDatas.get(position).getDate());
			holder.txtTime.setText(reminderDatas.get(position).getTime());

			return convertView;
		}

		/**
		 * Holds the row's child views so findViewById runs once per inflated row, not on every
		 * bind.
		 */
		public class ViewHolder {
			TextView txtTitle;
			TextView txtDescription;
			TextView txtDate;
			TextView txtTime;
			TextView txtReminderType;
			ImageView imgReminderTypeIcon;
			TextView repeat;
		}
	}

	/**
	 * List screen over the shared reminderDatas and customReminderAdapter. Four filter buttons
	 * (all, today, tomorrow, upcoming) each re-query the reminder table and refill the list in
	 * place. It reloads every row in onResume and whenever a REFRESH_LIST broadcast arrives while
	 * it is resumed. The context menu shares, edits or deletes a row by its list position.
	 */
	public static class ListReminderFragment extends ListFragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Built once, registered in onResume and unregistered in onPause, so refresh broadcasts
		 * are handled only while the list is in front.
		 */
		private ListRefreshReceiver listRefreshReceiver;
		Button today, all, tmorw, upcooming;
		AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
		};
		/**
		 * Set in onCreateView. onResume always runs after that, so receiver registration there
		 * finds it non-null.
		 */
		private Context context;

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static ListReminderFragment newInstance(int sectionNumber) {
			ListReminderFragment fragment = new ListReminderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Set in onAttach. Every loading loop writes each new row through its reminderData field.
		 */
		MainActivity mainActivity;

		public ListReminderFragment() {
		}

		/**
		 * Registers the receiver first, then reloads every row into a new list and notifies the
		 * adapter. onCreateView has already loaded once for a new view. This reload is what picks
		 * up rows changed while another screen or activity was in front.
		 */
		@Override
		public void onResume() {
			if (listRefreshReceiver == null) {
				listRefreshReceiver = new ListRefreshReceiver();
			}
			IntentFilter intentFilter = new IntentFilter(
					ConstantData.REFRESH_LIST);
			// Paired with the unregister in onPause. The same receiver object is reused across
			// resumes, so each resume adds exactly one registration.
			context.registerReceiver(listRefreshReceiver, intentFilter);
			{
				if (dbAdapter == null) {
					dbAdapter = new Reminder_DBAdapter(getActivity());
					dbAdapter.open();
				}
				String sql = "SELECT * from reminder";
				Cursor cursor = dbAdapter.execQuery(sql, null);
				reminderDatas = new ArrayList<ReminderData>();
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							mainActivity.reminderData = new ReminderData();
							mainActivity.reminderData.setId(cursor.getInt(cursor
									.getColumnIndex("id")));
							mainActivity.reminderData.setTitle(cursor
									.getString(cursor.getColumnIndex("title")));
							mainActivity.reminderData.setDescription(cursor
									.getString(cursor
											.getColumnIndex("description")));
							mainActivity.reminderData.setDate(cursor
									.getString(cursor.getColumnIndex("date")));
							mainActivity.reminderData.setTime(cursor
									.getString(cursor.getColumnIndex("time")));
							mainActivity.reminderData.setNote(cursor
									.getString(cursor.getColumnIndex("note")));
							mainActivity.reminderData.setRepeat(cursor
									.getString(cursor
											.getColumnIndex(Reminders.REPEAT)));
							mainActivity.reminderData
									.setSelectedType(cursor.getInt(cursor
											.getColumnIndex("selectedType")));
							reminderDatas.add(mainActivity.reminderData);

						}
					}
					cursor.close();
				}

			}

			if (reminderDatas != null) {
				customReminderAdapter.notifyDataSetChanged();
			}
			super.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			if (listRefreshReceiver != null) {
				context.unregisterReceiver(listRefreshReceiver);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			View rootView = inflater.inflate(R.layout.fragment_listremider,
					container, false);
			// The banner is built in code and added to the R.id.ad RelativeLayout, centred
			// horizontally. loadAd starts fetching at once with a default request. The other
			// screens repeat this same block.
			AdView mAdView = new AdView(getActivity());
			mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			mAdView.setAdSize(AdSize.BANNER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.ad);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, layoutParams);
			layout.invalidate();
			AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
			AdRequest ar = mAdRequestBuilder.build();
			mAdView.loadAd(ar);
			today = (Button) rootView.findViewById(R.id.button2);
			all = (Button) rootView.findViewById(R.id.button1);
			tmorw = (Button) rootView.findViewById(R.id.button3);
			upcooming = (Button) rootView.findViewById(R.id.button4);

			// Relies on onCreate having created the static list, since clear() runs before any
			// null check. The lines below then assign a fresh list anyway.
			reminderDatas.clear();
			if (dbAdapter == null) {
				dbAdapter = new Reminder_DBAdapter(getActivity());
				dbAdapter.open();
			}
			String sql = "SELECT * from reminder";
			Cursor cursor = dbAdapter.execQuery(sql, null);
			reminderDatas = new ArrayList<ReminderData>();
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						mainActivity.reminderData = new ReminderData();
						mainActivity.reminderData.setId(cursor.getInt(cursor
								.getColumnIndex("id")));
						mainActivity.reminderData.setTitle(cursor
								.getString(cursor.getColumnIndex("title")));
						mainActivity.reminderData
								.setDescription(cursor.getString(cursor
										.getColumnIndex("description")));
						mainActivity.reminderData.setDate(cursor
								.getString(cursor.getColumnIndex("date")));
						mainActivity.reminderData.setTime(cursor
								.getString(cursor.getColumnIndex("time")));
						mainActivity.reminderData.setNote(cursor
								.getString(cursor.getColumnIndex("note")));
						mainActivity.reminderData.setRepeat(cursor
								.getString(cursor
										.getColumnIndex(Reminders.REPEAT)));
						mainActivity.reminderData.setSelectedType(cursor
								.getInt(cursor.getColumnIndex("selectedType")));

						reminderDatas.add(mainActivity.reminderData);

					}
				}
				cursor.close();
			}

			if (reminderDatas == null) {
				reminderDatas = new ArrayList<ReminderData>();
			}
			// Binds the activity-wide adapter. Whatever the filters write into reminderDatas is
			// what this list shows.
			setListAdapter(customReminderAdapter);
			customReminderAdapter.notifyDataSetChanged();

			// The starting highlight matches the unfiltered load above: "all" is selected and the
			// rest use the default colour. Each filter listener follows one pattern: it highlights
			// its own button, empties reminderDatas, queries all rows, keeps the matching ones and
			// notifies the adapter.
			all.setBackgroundResource(R.color.selected_blue);
			today.setBackgroundResource(R.color.default_blue);
			tmorw.setBackgroundResource(R.color.default_blue);
			upcooming.setBackgroundResource(R.color.default_blue);
			upcooming.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					all.setBackgroundResource(R.color.default_blue);
					today.setBackgroundResource(R.color.default_blue);
					tmorw.setBackgroundResource(R.color.default_blue);
					upcooming.setBackgroundResource(R.color.selected_blue);
					if (reminderDatas != null) {
						reminderDatas.clear();
					} else {
						reminderDatas = new ArrayList<ReminderData>();
					}
					String sql = "SELECT * from reminder";
					if (dbAdapter == null) {
						dbAdapter = new Reminder_DBAdapter(getActivity());
						dbAdapter.open();
					}
					Cursor cursor = dbAdapter.execQuery(sql, null);
					if (cursor != null) {
						// only reminders dated after today
						Date todayDate = new Date();
						try {
							// Formatting and then parsing cuts the current time back to midnight,
							// so 15:40 today becomes 00:00 today. after() then keeps rows dated
							// tomorrow or later, and today's rows are left out.
							todayDate = simpleDateFormatDate.parse(simpleDateFormatDate
									.format(todayDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						while (cursor.moveToNext()) {
							Date date1 = null;
							// A date string that does not parse leaves date1 null. That row is
							// skipped rather than ending the scan.
							try {
								date1 = simpleDateFormatDate.parse(cursor
										.getString(cursor.getColumnIndex("date")));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (date1 != null && date1.after(todayDate)) {
								mainActivity.reminderData = new ReminderData();
								mainActivity.reminderData.setId(cursor.getInt(cursor
										.getColumnIndex("id")));
								mainActivity.reminderData.setTitle(cursor
										.getString(cursor.getColumnIndex("title")));
								mainActivity.reminderData
										.setDescription(cursor.getString(cursor
												.getColumnIndex("description")));
								mainActivity.reminderData.setDate(cursor.getString(cursor
										.getColumnIndex("date")));
								mainActivity.reminderData.setTime(cursor.getString(cursor
										.getColumnIndex("time")));
								mainActivity.reminderData.setNote(cursor.getString(cursor
										.getColumnIndex("note")));
								mainActivity.reminderData.setRepeat(cursor.getString(cursor
										.getColumnIndex(Reminders.REPEAT)));
								mainActivity.reminderData.setSelectedType(cursor
										.getInt(cursor.getColumnIndex("selectedType")));
								reminderDatas.add(mainActivity.reminderData);
							}
						}
						cursor.close();
					}

					customReminderAdapter.notifyDataSetChanged();

				}
			});
			today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					all.setBackgroundResource(R.color.default_blue);
					today.setBackgroundResource(R.color.selected_blue);
					tmorw.setBackgroundResource(R.color.default_blue);
					upcooming.setBackgroundResource(R.color.default_blue);

					if (reminderDatas != null) {
						reminderDatas.clear();
					} else {
						reminderDatas = new ArrayList<ReminderData>();
					}
					String sql = "SELECT * from reminder";
					if (dbAdapter == null) {
						dbAdapter = new Reminder_DBAdapter(getActivity());
						dbAdapter.open();
					}
					Cursor cursor = dbAdapter.execQuery(sql, null);
					if (cursor != null) {
						// Compares formatted strings, not dates. A row matches only when its
						// stored date has exactly this form, zero padding included, so a date
						// stored as "5-3-" plus the year would never match.
						String todayString = simpleDateFormatDate.format(new Date());
						while (cursor.moveToNext()) {
							if (todayString.equals(cursor.getString(cursor
									.getColumnIndex("date")))) {
								mainActivity.reminderData = new ReminderData();
								mainActivity.reminderData.setId(cursor.getInt(cursor
										.getColumnIndex("id")));
								mainActivity.reminderData.setTitle(cursor.getString(cursor
										.getColumnIndex("title")));
								mainActivity.reminderData
										.setDescription(cursor.getString(cursor
												.getColumnIndex("description")));
								mainActivity.reminderData.setDate(cursor.getString(cursor
										.getColumnIndex("date")));
								mainActivity.reminderData.setTime(cursor.getString(cursor
										.getColumnIndex("time")));
								mainActivity.reminderData.setNote(cursor.getString(cursor
										.getColumnIndex("note")));
								mainActivity.reminderData.setRepeat(cursor.getString(cursor
										.getColumnIndex(Reminders.REPEAT)));
								mainActivity.reminderData
										.setSelectedType(cursor.getInt(cursor
												.getColumnIndex("selectedType")));
								reminderDatas.add(mainActivity.reminderData);
							}
						}
						cursor.close();
					}

					customReminderAdapter.notifyDataSetChanged();
				}
			});
			// Keeps every row, the same set that onCreateView and onResume load.
			all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					all.setBackgroundResource(R.color.selected_blue);
					today.setBackgroundResource(R.color.default_blue);
					tmorw.setBackgroundResource(R.color.default_blue);
					upcooming.setBackgroundResource(R.color.default_blue);

					if (reminderDatas != null) {
						reminderDatas.clear();
					} else {
						reminderDatas = new ArrayList<ReminderData>();
					}
					if (dbAdapter == null) {
						dbAdapter = new Reminder_DBAdapter(getActivity());
						dbAdapter.open();
					}
					String sql = "SELECT * from reminder";
					Cursor cursor = dbAdapter.execQuery(sql, null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							mainActivity.reminderData = new ReminderData();
							mainActivity.reminderData.setId(cursor.getInt(cursor
									.getColumnIndex("id")));
							mainActivity.reminderData.setTitle(cursor.getString(cursor
									.getColumnIndex("title")));
							mainActivity.reminderData.setDescription(cursor.getString(cursor
									.getColumnIndex("description")));
							mainActivity.reminderData.setDate(cursor.getString(cursor
									.getColumnIndex("date")));
							mainActivity.reminderData.setTime(cursor.getString(cursor
									.getColumnIndex("time")));
							mainActivity.reminderData.setNote(cursor.getString(cursor
									.getColumnIndex("note")));
							mainActivity.reminderData.setRepeat(cursor.getString(cursor
									.getColumnIndex(Reminders.REPEAT)));
							mainActivity.reminderData.setSelectedType(cursor.getInt(cursor
									.getColumnIndex("selectedType")));
							reminderDatas.add(mainActivity.reminderData);
						}
						cursor.close();
					}

					customReminderAdapter.notifyDataSetChanged();

				}
			});
			tmorw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					all.setBackgroundResource(R.color.default_blue);
					today.setBackgroundResource(R.color.default_blue);
					tmorw.setBackgroundResource(R.color.selected_blue);
					upcooming.setBackgroundResource(R.color.default_blue);

					if (reminderDatas != null) {
						reminderDatas.clear();
					} else {
						reminderDatas = new ArrayList<ReminderData>();
					}
					if (dbAdapter == null) {
						dbAdapter = new Reminder_DBAdapter(getActivity());
						dbAdapter.open();
					}

					String sql = "SELECT * from reminder";
					Cursor cursor = dbAdapter.execQuery(sql, null);
					if (cursor != null) {
						Calendar tomorrow = Calendar.getInstance();
						// Calendar.add rolls over month and year ends. On the last day of a month,
						// tomorrow's string therefore carries the next month's number, and the day
						// is 01.
						tomorrow.add(Calendar.DAY_OF_MONTH, 1);
						String tomorrowString = simpleDateFormatDate.format(tomorrow.getTime());
						while (cursor.moveToNext()) {
							if (tomorrowString.equals(cursor.getString(cursor
									.getColumnIndex("date")))) {
								mainActivity.reminderData = new ReminderData();
								mainActivity.reminderData.setId(cursor.getInt(cursor
										.getColumnIndex("id")));
								mainActivity.reminderData.setTitle(cursor.getString(cursor
										.getColumnIndex("title")));
								mainActivity.reminderData
										.setDescription(cursor.getString(cursor
												.getColumnIndex("description")));
								mainActivity.reminderData.setDate(cursor.getString(cursor
										.getColumnIndex("date")));
								mainActivity.reminderData.setTime(cursor.getString(cursor
										.getColumnIndex("time")));
								mainActivity.reminderData.setNote(cursor.getString(cursor
										.getColumnIndex("note")));
								mainActivity.reminderData.setRepeat(cursor.getString(cursor
										.getColumnIndex(Reminders.REPEAT)));
								mainActivity.reminderData
										.setSelectedType(cursor.getInt(cursor
												.getColumnIndex("selectedType")));
								reminderDatas.add(mainActivity.reminderData);
							}
						}
						cursor.close();
					}

					customReminderAdapter.notifyDataSetChanged();

				}
			});

			return rootView;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Registered once the list view exists. A long press on a row then reaches
			// onCreateContextMenu with that row's position in the menu info.
			registerForContextMenu(getListView());
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onAttach(Activity activity) {
			// getArguments() is only set when the fragment comes from newInstance. The cast below
			// assumes a MainActivity host, which holds for every fragment this activity creates.
			super.onAttach(activity);
			if (activity instanceof MainActivity) {
				mainActivity = (MainActivity) activity;
			}
			((MainActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);
			editEvent(position);
		}

		/**
		 * Inflates context_list through the host's MenuInflater. The menu header is the pressed
		 * row's title, read from reminderDatas at that position.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			mainActivity.getMenuInflater().inflate(R.menu.context_list, menu);
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			int position = info.position;
			menu.setHeaderTitle(reminderDatas.get(position).getTitle());

			super.onCreateContextMenu(menu, v, menuInfo);

		}

		/**
		 * The menu info position indexes reminderDatas as currently filtered. Share builds plain
		 * text, edit opens Reminders with the row's fields and sets an edit flag, and delete calls
		 * removeEvent.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem item) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int position = info.position;
			if (item.getItemId() == R.id.action_share) {

				// The type label comes first only when the type is non-zero. Optional title and
				// description lines follow, and date and time lines always end the text, each
				// written as label, colon and tab. For a type-0 reminder titled "Call" with no
				// description, the text starts with a newline, then the title line "Call", then
				// date and time.
				final String subject = reminderDatas.get(position).getTitle();
				String text = "";
				int index = reminderDatas.get(position).getSelectedType();
				if (index != 0) {

					String[] str = getResources().getStringArray(
							R.array.reminder_types);
					text = text + str[index];
				}
				if ((reminderDatas.get(position).getTitle() != null)
						&& (!TextUtils.isEmpty(reminderDatas.get(position)
								.getTitle()))) {
					text = text + '\n' + getString(R.string.Title) + ": "
							+ '\t'
							+ reminderDatas.get(position).getTitle();
				}
				if ((reminderDatas.get(position).getDescription() != null)
						&& (!TextUtils.isEmpty(reminderDatas.get(position)
								.getDescription()))) {

					text = text + '\n' + getString(R.string.Description) + ": "
							+ '\t'
							+ reminderDatas.get(position).getDescription();
				}
				text = text
						+ '\n'
						+ getString(R.string.Date)
						+ ": "
						+ '\t'
						+ reminderDatas.get(position).getDate();

				text = text
						+ '\n'
						+ getString(R.string.Time)
						+ ": "
						+ '\t'
						+ reminderDatas.get(position).getTime();
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, "");

				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);

				try {
					startActivity(Intent.createChooser(sendIntent,
							"Send Message..."));

				} catch (android.content.ActivityNotFoundException ex) {
					// no app can handle the share intent
				}

			} else if (item.getItemId() == R.id.action_edit) {
				// id and selectedtype are sent as strings, while type carries the same
				// selectedType value as an int. "show" is the string "true". A receiving screen
				// must read each extra with the matching getter.
				Intent i = new Intent(getActivity(), Reminders.class);
				i.putExtra("show", "true");
				i.putExtra("id", ""
						+ reminderDatas.get(position).getId());
				i.putExtra("title", reminderDatas.get(position).getTitle());
				i.putExtra("description", reminderDatas.get(position)
						.getDescription());
				i.putExtra("date", reminderDatas.get(position).getDate());
				i.putExtra("time", reminderDatas.get(position).getTime());
				i.putExtra("selectedtype", ""
						+ reminderDatas.get(position).getSelectedType());
				i.putExtra("repeat", reminderDatas.get(position).getRepeat());
				i.putExtra("type", reminderDatas.get(position).getSelectedType());
				startActivity(i);

				// commit() finishes on this thread before the launched activity's callbacks run on
				// the same main thread, so "edit" is already "true" when Reminders starts.
				SharedPreferences press1 = getActivity()
						.getSharedPreferences("Isedit",
								Context.MODE_PRIVATE);

				SharedPreferences.Editor e21 = press1.edit();

				e21.putString("edit", "true");

				e21.commit();

			} else if (item.getItemId() == R.id.action_delete) {
				removeEvent(position);

			}

			return (super.onContextItemSelected(item));
		}

		protected void editEvent(int selectedIndex) {
		}

		/**
		 * Archives the row into reminderhistory, deletes it from reminder, cancels its alarm, then
		 * drops it from the in-memory list. The history copy must be read before the delete, or no
		 * row would be left to copy. The alarm is found by building an equal PendingIntent: the
		 * AlarmReceiver component and the reminder id as request code. Extras play no part in
		 * PendingIntent matching, so the bundle contents here do not need to match.
		 */
		protected void removeEvent(int selectedIndex) {

			ReminderData reminderData = reminderDatas.get(selectedIndex);
			if (dbAdapter == null) {
				dbAdapter = new Reminder_DBAdapter(getActivity());
				dbAdapter.open();
			}
			String sqlhistory = "SELECT * from reminder WHERE id="
					+ reminderData.getId();
			Cursor cursorhistory = dbAdapter.execQuery(sqlhistory, null);

			// copy the reminder into the history table before deleting it
			if (cursorhistory != null) {
				if (cursorhistory.getCount() > 0) {
					while (cursorhistory.moveToNext()) {
						ContentValues contentValues = new ContentValues();
						contentValues.put(Reminders.TITLE, cursorhistory
								.getString(cursorhistory
										.getColumnIndex("title")));
						contentValues.put(Reminders.DESCRIPTION, cursorhistory
								.getString(cursorhistory
										.getColumnIndex("description")));
						contentValues.put(Reminders.DATE,
								cursorhistory.getString(cursorhistory
										.getColumnIndex("date")));
						contentValues.put(Reminders.TIME,
								cursorhistory.getString(cursorhistory
										.getColumnIndex("time")));
						// In the history copy the note is blanked. The other listed columns are
						// copied as read, with selectedType passed as text.
						contentValues.put("note", "");
						contentValues
								.put("selectedType", cursorhistory.getString(cursorhistory
										.getColumnIndex("selectedType")));
						contentValues
								.put(Reminders.REPEAT,
										cursorhistory
												.getString(cursorhistory
														.getColumnIndex(Reminders.REPEAT)));
						contentValues
								.put(Reminders.UNTILL,
										cursorhistory
												.getString(cursorhistory
														.getColumnIndex(Reminders.UNTILL)));
						dbAdapter.insertTableData("reminderhistory",
								contentValues);
					}
				}
				cursorhistory.close();
			}

			String sql = "delete from reminder where id = "
					+ reminderData.getId();
			Cursor cursor = dbAdapter.execQuery(sql, null);
			if (cursor != null) {
				// getCount runs the delete; the cursor is closed either way.
				cursor.getCount();
				cursor.close();
			}
			Bundle bundle = new Bundle();
			bundle.putString(TITLE, reminderData.getTitle());
			bundle.putString(DESCRIPTION, reminderData.getDescription());
			bundle.putString(DATE, reminderData.getDate());
			bundle.putString(TIME, reminderData.getTime());
			bundle.putInt(ID, reminderData.getId());
			Intent intent = new Intent(getActivity(), AlarmReceiver.class);
			intent.putExtras(bundle);
			// cancel() removes any alarm registered with a matching PendingIntent, such as the one
			// setAlarm created under the same id. With flags 0, getBroadcast returns the existing
			// one when it matches.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					getActivity(), bundle.getInt(MainActivity.ID), intent,
					0);
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
					Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			// Removes by index, so selectedIndex must still point at the same row it pointed at
			// when the menu opened. The adapter is notified straight after.
			reminderDatas.remove(selectedIndex);
			customReminderAdapter.notifyDataSetChanged();

		}

		/**
		 * On REFRESH_LIST it reloads every row into a new reminderDatas, then closes and nulls
		 * dbAdapter so the next reader reopens it. Errors inside the try are logged and not
		 * rethrown, so a failed reload leaves the app running.
		 */
		private class ListRefreshReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ConstantData.REFRESH_LIST)) {
					Bundle bundle = intent.getExtras();
					bundle.getInt(MainActivity.ID);
					try {
						if (dbAdapter == null) {
							dbAdapter = new Reminder_DBAdapter(context);
							dbAdapter.open();
						}
						String sql = "SELECT * from reminder";
						Cursor cursor = dbAdapter.execQuery(sql, null);
						reminderDatas = new ArrayList<ReminderData>();
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									mainActivity.reminderData = new ReminderData();
									mainActivity.reminderData
											.setId(cursor.getInt(cursor
													.getColumnIndex("id")));
									mainActivity.reminderData.setTitle(cursor
											.getString(cursor
													.getColumnIndex("title")));
									mainActivity.reminderData
											.setDescription(cursor.getString(cursor
													.getColumnIndex("description")));
									mainActivity.reminderData.setDate(cursor
											.getString(cursor
													.getColumnIndex("date")));
									mainActivity.reminderData.setTime(cursor
											.getString(cursor
													.getColumnIndex("time")));
									mainActivity.reminderData.setNote(cursor
											.getString(cursor
													.getColumnIndex("note")));
									mainActivity.reminderData.setRepeat(cursor
											.getString(cursor
													.getColumnIndex(Reminders.REPEAT)));
									mainActivity.reminderData
											.setSelectedType(cursor.getInt(cursor
													.getColumnIndex("selectedType")));
									reminderDatas.add(mainActivity.reminderData);

								}
							}
							cursor.close();
						}

						// Closing here makes dbAdapter short-lived after a broadcast. Every other
						// reader checks for null and opens a new adapter.
						dbAdapter.close();
						dbAdapter = null;
						if (reminderDatas != null) {
							customReminderAdapter.notifyDataSetChanged();
						}
						Log.e("Reminder Size: ", reminderDatas.size() + "");

					} catch (Exception e) {
						Log.e("Exception in Receiver: ", e.toString());
					}
				}
			}

		}
	}

	/**
	 * Screen that lists the categories from R.array.reminder_typess with their icons. Tapping a
	 * row goes to RowClickListener. onAttach reads the title section, the edit flag and
	 * selectedIndex from the arguments. The fragment keeps a calendar set one hour ahead, with
	 * year, month and day fields that the date listener overwrites. It can also query contact
	 * birthdays.
	 */
	public static class AddReminderFragment extends Fragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private static final String ARG_SELECTED_INDEX = "selected_index";
		private ListView ls;
		MainActivity mainActivity;
		private Spinner spinner_reminderTypes;
		/**
		 * The initializer's value is replaced in onCreateView. mDateSetListener later writes a
		 * picked date into it while keeping its hour and minute.
		 */
		private Calendar cal = Calendar.getInstance();
		/**
		 * mMonth is 0-based as in Calendar, so 0 is the first month. onDateSet adds one only in
		 * its log line.
		 */
		private int mYear, mMonth, mDay;


		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static AddReminderFragment newInstance(int sectionNumber,
													  int selectedIndex) {
			AddReminderFragment fragment = new AddReminderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			args.putInt(ARG_SELECTED_INDEX, selectedIndex);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Both are filled from the arguments in onAttach. The drawer path passes -1, so
		 * selectedIndex is -1 for a new reminder.
		 */
		private boolean isEdit = false;
		private int selectedIndex = -1;

		public AddReminderFragment() {
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			if (activity instanceof MainActivity) {
				mainActivity = (MainActivity) activity;
			}
			((MainActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
			// Only section number section_Edit (10) turns on edit mode. The drawer and the add
			// action pass 3.
			if (getArguments().getInt(ARG_SECTION_NUMBER) == section_Edit) {
				isEdit = true;
			}
			selectedIndex = getArguments().getInt(ARG_SELECTED_INDEX);

		}

		/**
		 * Shows the category list and resets the date fields to now plus one hour. After 23:00
		 * this rolls into the next day; for example, 23:30 gives tomorrow's date at 00:30.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.fragment_addreminder,
					container, false);
			AdView mAdView = new AdView(getActivity());
			mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			mAdView.setAdSize(AdSize.BANNER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.ad);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, layoutParams);
			layout.invalidate();
			AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
			AdRequest ar = mAdRequestBuilder.build();
			mAdView.loadAd(ar);
			ls = (ListView) rootView.findViewById(R.id.listView1);

			// reminder_typess is a separate array from reminder_types. Its rows are 0-based, which
			// is why getCustomView uses getResourceImageAD.
			String[] str = getResources().getStringArray(R.array.reminder_typess);

			MyCustomAdapter myCustomAdapter = new MyCustomAdapter(getActivity(),
					R.layout.spinner_layout, str);
			ls.setAdapter(myCustomAdapter);
			cal = Calendar.getInstance();
			cal.add(Calendar.HOUR_OF_DAY, 1);
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);

			return rootView;
		}

		/**
		 * Queries the contacts data table for birthday events, returning the display name, contact
		 * id and start date for each row. The MIME type goes in as a selection argument, while the
		 * event type is joined into the clause as a constant. managedQuery hands the cursor's
		 * lifecycle to the activity.
		 */
		final Cursor getContactsBirthdays() {
			Uri uri = ContactsContract.Data.CONTENT_URI;

			// Request the contact ID, the name, and the birthday.
			String[] projection = new String[] {
					ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Event.CONTACT_ID,
					ContactsContract.CommonDataKinds.Event.START_DATE };

			// Limit the data rows to contact events of the birthday type.
			String where = ContactsContract.Data.MIMETYPE + "= ? AND "
					+ ContactsContract.CommonDataKinds.Event.TYPE + "="
					+ ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
			String[] selectionArgs = new String[] { ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };
			String sortOrder = null;
			return getActivity().managedQuery(uri, projection, where, selectionArgs,
					sortOrder);
		}

		/**
		 * Copies the picked date into the fields and into cal. cal keeps its hour and minute, so
		 * only the day part changes. monthOfYear is 0-based, matching Calendar.MONTH.
		 */
		class mDateSetListener implements DatePickerDialog.OnDateSetListener {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;

				Log.e("Return value of DatePicker", (mMonth + 1) + "/" + mDay
						+ "/" + mYear + " ");
				cal.set(Calendar.YEAR, mYear);
				cal.set(Calendar.MONTH, mMonth);
				cal.set(Calendar.DAY_OF_MONTH, mDay);

			}

		}

		/**
		 * Builds a fresh spinner_layout row for every position, in both list and drop-down mode,
		 * without reusing convertView. Each row gets its own click listener that carries its
		 * position.
		 */
		public class MyCustomAdapter extends ArrayAdapter<String> {

			private LayoutInflater layoutInflater;
			final AddReminderFragment fragment = AddReminderFragment.this;

			public MyCustomAdapter(Context context, int textViewResourceId,
					String[] objects) {
				super(context, textViewResourceId, objects);
				layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}

			public View getCustomView(final int position, View convertView,
					ViewGroup parent) {
				// Inflating with the parent and attachToRoot set to false gives the row the
				// parent's layout params without adding it to the parent.
				View row = layoutInflater.inflate(R.layout.spinner_layout,
						parent, false);
				ImageView icon = (ImageView) row
						.findViewById(R.id.imgSpinnerIcon);
				// The row position is 0-based here; RowClickListener hands Reminders position + 1,
				// except for the birthday chooser (row 0) and anniversaries (row 8).
				icon.setImageDrawable(MainActivity.getResourceImageAD(getActivity(), position));
				TextView txtSpinnerText = (TextView) row
						.findViewById(R.id.txtSpinnerText);
				txtSpinnerText.setText(getItem(position));

				row.setOnClickListener(new RowClickListener(this, position));
				return row;
			}
		}
	}

	/**
	 * Month-grid screen. CalendarAdapter draws the days of month, and the previous and next arrows
	 * move month by one and call refreshCalendar. calendarUpdater is posted to the handler on
	 * create and after every refresh. A day tap goes to CalendarItemClickListener, while
	 * reminderDatas and customEventAdapter hold the list shown under the grid.
	 */
	public static class CalenderReminderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		public GregorianCalendar month, itemmonth;// calendar instances.

		public CalendarAdapter adapter;// adapter instance
		public Handler handler;// for grabbing some event values for showing the
		// dot
		// marker.
		public ArrayList<String> items; // container to store calendar items
		// which
		// needs showing the event marker
		ArrayList<String> date;
		ArrayList<String> desc;
		ArrayList<String> event;
		TextView title;
		ListView lstCalenderEvents;

		/**
		 * This field hides the static MainActivity.reminderDatas inside this class.
		 * customEventAdapter therefore reads only this fragment's own list.
		 */
		ArrayList<ReminderData> reminderDatas;
		CustomEventAdapter customEventAdapter;

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static CalenderReminderFragment newInstance(int sectionNumber) {
			CalenderReminderFragment fragment = new CalenderReminderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public CalenderReminderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.calendar,
					container, false);
			AdView mAdView = new AdView(getActivity());
			mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			mAdView.setAdSize(AdSize.BANNER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.adView);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, layoutParams);
			layout.invalidate();
			AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
			AdRequest ar = mAdRequestBuilder.build();
			mAdView.loadAd(ar);
			// Sets the default locale for the whole process. Formatters that use the default
			// locale afterwards, such as the "MMMM yyyy" title, produce US month names.
			Locale.setDefault(Locale.US);
			rLayout = (LinearLayout) rootView.findViewById(R.id.text);
			lstCalenderEvents = (ListView) rootView.findViewById(R.id.lstCalenderEvents);
			reminderDatas = new ArrayList<ReminderData>();
			customEventAdapter = new CustomEventAdapter();
			lstCalenderEvents.setAdapter(customEventAdapter);
			month = (GregorianCalendar) GregorianCalendar.getInstance();
			// itemmonth is an independent copy, so moving month with the arrows leaves it where it
			// was.
			itemmonth = (GregorianCalendar) month.clone();

			this.title = (TextView) rootView.findViewById(R.id.title);

			items = new ArrayList<String>();

			adapter = new CalendarAdapter(getActivity(), month);

			GridView gridview = (GridView) rootView.findViewById(R.id.gridview);
			gridview.setAdapter(adapter);

			handler = new Handler();
			// Posting runs the loader on the main thread after onCreateView returns, once the
			// views are in place.
			handler.post(calendarUpdater);

			// This local variable refers to the same view as the title field set above.
			TextView title = (TextView) rootView.findViewById(R.id.title);
			title.setText(DateFormat.format("MMMM yyyy", month));

			RelativeLayout previous = (RelativeLayout) rootView
					.findViewById(R.id.previous);

			previous.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setPreviousMonth();
					refreshCalendar();
				}
			});

			RelativeLayout next = (RelativeLayout) rootView
					.findViewById(R.id.next);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setNextMonth();
					refreshCalendar();

				}
			});

			gridview.setOnItemClickListener(new CalendarItemClickListener(this));
			return rootView;
		}

		/**
		 * The day is pinned to 1 first. Without that, a 31st moved into a 30-day month would roll
		 * over into the month after. At the last month of the year it jumps to the first month of
		 * the next year instead of adding one.
		 */
		protected void setNextMonth() {
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			if (month.get(GregorianCalendar.MONTH) == month
					.getActualMaximum(GregorianCalendar.MONTH)) {
				month.set((month.get(GregorianCalendar.YEAR) + 1),
						month.getActualMinimum(GregorianCalendar.MONTH), 1);
			} else {
				month.set(GregorianCalendar.MONTH,
						month.get(GregorianCalendar.MONTH) + 1);
			}
		}

		/**
		 * The same pinning to day 1 as setNextMonth. At the first month of the year it goes to the
		 * last month of the previous year.
		 */
		protected void setPreviousMonth() {
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			if (month.get(GregorianCalendar.MONTH) == month
					.getActualMinimum(GregorianCalendar.MONTH)) {
				month.set((month.get(GregorianCalendar.YEAR) - 1),
						month.getActualMaximum(GregorianCalendar.MONTH), 1);
			} else {
				month.set(GregorianCalendar.MONTH,
						month.get(GregorianCalendar.MONTH) - 1);
			}
		}

		protected void showToast(String string) {
			Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();

		}

		/**
		 * Order matters: refreshDays rebuilds the adapter's days for the new month before
		 * notifyDataSetChanged redraws the grid. The event loader is posted afterwards and the
		 * title is updated.
		 */
		public void refreshCalendar() {
			adapter.refreshDays();
			adapter.notifyDataSetChanged();
			handler.post(calendarUpdater); // generate some calendar items

			title.setText(DateFormat.format("MMMM yyyy", month));
		}

		/**
		 * Created with this fragment when the fragment is constructed. The same instance is posted
		 * again on every refresh.
		 */
		public Runnable calendarUpdater = new LoadEventsRunnable(this);
		LinearLayout rLayout;

		/**
		 * Draws rows like CustomReminderAdapter does, but over this fragment's list. It inflates a
		 * new row on every call, leaves the title typeface at the layout default and does not show
		 * repeat text.
		 */
		public class CustomEventAdapter extends BaseAdapter {
			private LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			@Override
			public int getCount() {
				return reminderDatas.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = layoutInflater.inflate(R.layout.row_reminder, null);
				TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				TextView txtDescription = (TextView) view
						.findViewById(R.id.txtDescription);
				TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
				TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
				TextView txtReminderType = (TextView) view
						.findViewById(R.id.txtReminderType);
				ImageView imgReminderTypeIcon = (ImageView) view
						.findViewById(R.id.imgReminderTypeIcon);
				if ((reminderDatas.get(position).getTitle() != null)
						&& (!TextUtils.isEmpty(reminderDatas.get(position)
								.getTitle()))) {
					txtTitle.setVisibility(View.VISIBLE);
					txtTitle
							.setText(reminderDatas.get(position).getTitle());
				} else {
					txtTitle.setVisibility(View.GONE);
				}

				if ((reminderDatas.get(position).getDescription() != null)
						&& (!TextUtils.isEmpty(reminderDatas.get(position)
								.getDescription()))) {
					txtDescription.setVisibility(View.VISIBLE);
					txtDescription.setText(reminderDatas.get(position)
							.getDescription());
				} else {
					txtDescription.setVisibility(View.GONE);
				}

				if (reminderDatas.get(position).getSelectedType() == 0) {
					imgReminderTypeIcon.setVisibility(View.GONE);
					txtReminderType.setVisibility(View.GONE);
				} else {
					imgReminderTypeIcon.setVisibility(View.VISIBLE);

					imgReminderTypeIcon
							.setImageDrawable(getResourceImage(getActivity(),
									reminderDatas.get(position)
											.getSelectedType()));
					txtReminderType.setVisibility(View.VISIBLE);
					txtReminderType
							.setText(selectedReminderTypes[reminderDatas.get(
									position).getSelectedType()]);
				}

				txtDate.setText(reminderDatas.get(position).getDate());
				txtTime.setText(reminderDatas.get(position).getTime());
				return view;
			}

			public class ViewHolder {
				TextView txtTitle;
				TextView txtDescription;
				TextView txtDate;
				TextView txtTime;
				TextView txtReminderType;
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}

	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver at the calendar's minute. Seconds
	 * and milliseconds are cleared on the caller's own Calendar. The id in the bundle is the
	 * request code, which is how removeEvent finds the same PendingIntent later. With isUpdate,
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent; with flags 0, an
	 * existing one keeps its old extras. Setting an alarm with an equal PendingIntent replaces the
	 * earlier alarm.
	 */
	public void setAlarm(Calendar calendar, Bundle bundle, boolean isUpdate) {
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
		intent.putExtras(bundle);
		PendingIntent pendingIntent;
		if (isUpdate) {
			pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
					bundle.getInt(ID), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
					bundle.getInt(ID), intent, 0);
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Zero-pads both parts to two digits: (9, 5) gives "09:05" and (14, 30) gives "14:30".
	 */
	public String getHourMinuteValue(int hour, int minute) {
		String hourString = String.valueOf(hour);
		String minuteString = String.valueOf(minute);
		if (hour < 10) {
			hourString = "0" + hour;
		}
		if (minute < 10) {
			minuteString = "0" + minute;
		}
		return hourString + ":" + minuteString;
	}

	/**
	 * Returns the largest id that getMaxID reports for the reminder table. It returns 0 when the
	 * lookup throws, for example while dbAdapter is still null.
	 */
	public int getLastId() {
		int id = 0;
		try {
			id = dbAdapter.getMaxID(MainActivity.this, "reminder", "id");
			Log.e("getLastID ", id + "");
		} catch (Exception e) {
			Log.e("getLastID", e.getMessage());
		}
		return id;
	}

	/**
	 * Maps stored types 1-15 to their icons; for example, 9 gives type_anniversary. Type 0 and
	 * anything outside 1-15 give null, which setImageDrawable shows as an empty image.
	 */
	public static Drawable getResourceImage(Context activity, int position) {
		return position == 1 ? activity.getResources().getDrawable(R.drawable.type_birthday)
				: position == 2 ? activity.getResources().getDrawable(R.drawable.type_meeting)
						: position == 3 ? activity.getResources().getDrawable(R.drawable.type_period)
								: position == 4 ? activity.getResources().getDrawable(R.drawable.type_medical_checkup)
										: position == 5 ? activity.getResources().getDrawable(R.drawable.type_babycare)
												: position == 6 ? activity.getResources().getDrawable(R.drawable.type_lunch)
														: position == 7 ? activity.getResources().getDrawable(R.drawable.type_dinner)
																: position == 8 ? activity.getResources().getDrawable(R.drawable.type_breakfast)
																		: position == 9 ? activity.getResources().getDrawable(R.drawable.type_anniversary)
																				: position == 10 ? activity.getResources().getDrawable(R.drawable.type_make_a_call)
																						: position == 11 ? activity.getResources().getDrawable(R.drawable.type_send_a_sms)
																								: position == 12 ? activity .getResources().getDrawable(R.drawable.type_pickup)
																										: position == 13 ? activity.getResources().getDrawable(R.drawable.type_take_medicine)
																												: position == 14 ? activity.getResources().getDrawable(R.drawable.type_recharge)
																														: position == 15 ? activity.getResources().getDrawable(R.drawable.type_buy_a_gift)
																																: null;
	}

	/**
	 * Uses the same icons as getResourceImage, shifted down by one for 0-based list rows. Row p
	 * here shows the icon of stored type p + 1, so row 0 is the birthday icon and row 8 the
	 * anniversary icon. Values outside 0-14 give null.
	 */
	public static Drawable getResourceImageAD(Context activity, int position) {
		return position == 0 ? activity.getResources().getDrawable(R.drawable.type_birthday)
				: position == 1 ? activity.getResources().getDrawable(R.drawable.type_meeting)
						: position == 2 ? activity.getResources().getDrawable(R.drawable.type_period)
								: position == 3 ? activity.getResources().getDrawable(R.drawable.type_medical_checkup)
										: position == 4 ? activity.getResources().getDrawable(R.drawable.type_babycare)
												: position == 5 ? activity.getResources().getDrawable(R.drawable.type_lunch)
														: position == 6 ? activity.getResources().getDrawable(R.drawable.type_dinner)
																: position == 7 ? activity.getResources().getDrawable(R.drawable.type_breakfast)
																		: position == 8 ? activity.getResources().getDrawable(R.drawable.type_anniversary)
																				: position == 9 ? activity.getResources().getDrawable(R.drawable.type_make_a_call)
																						: position == 10 ? activity.getResources().getDrawable(R.drawable.type_send_a_sms)
																								: position == 11 ? activity .getResources().getDrawable(R.drawable.type_pickup)
																										: position == 12 ? activity.getResources().getDrawable(R.drawable.type_take_medicine)
																												: position == 13 ? activity.getResources().getDrawable(R.drawable.type_recharge)
																														: position == 14 ? activity.getResources().getDrawable(R.drawable.type_buy_a_gift)
																																: null;
	}

	/**
	 * Converts 24-hour values to 12-hour text. Hour 0 becomes 12 AM, 12 stays 12 PM, and 13-23
	 * drop by 12 with PM. Minutes are zero-padded but hours are not, so (0, 5) gives "12:05 AM"
	 * and (15, 30) gives "3:30 PM".
	 */
	public static String updateTime(int hours, int mins) {

		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();
		return aTime;
	}

	
	/**
	 * Copies the app's database file byte for byte into a time-stamped file in
	 * BirthdayReminder/Database on external storage. Each backup gets its own name unless two run
	 * within the same second, in which case FileOutputStream overwrites the first. If the folder
	 * cannot be written, nothing is copied and no toast appears. Any exception shows "Backup
	 * Failed!".
	 */
	static void exportDB(Context ctx) {
		try {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BirthdayReminder/Database/";
			File sd = new File(sdPath);
			if (!sd.exists()) {
				sd.mkdirs();
			}

			// The data directory root joined with the path below leads to this package's databases
			// folder. java.io.File collapses the doubled slashes.
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.gardavel.birthday//databases//BIRTHDAYREMINDER";
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
				String formattedDate = df.format(c.getTime());

				String name = "QuickReminder_DB_" + formattedDate + ".db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, name);

				// transferFrom copies src.size() bytes starting at position 0. The finally block
				// closes both channels even when the copy throws, and the outer catch then reports
				// failure.
				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				try {
					dst.transferFrom(src, 0, src.size());
				} finally {
					src.close();
					dst.close();
				}
				Toast.makeText(ctx, "Backup Successful!", Toast.LENGTH_SHORT)
						.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "Backup Failed!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reverse of exportDB: overwrites the live database file with a file from the backup folder.
	 * backupDBPath is a name relative to that folder. Here backupDB is the live database and
	 * currentDB is the source, the opposite naming to exportDB.
	 */
	public static void importDB(Context c, String backupDBPath) {
		try {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BirthdayReminder/Database";
			File sd = new File(sdPath);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.gardavel.birthday//databases//BIRTHDAYREMINDER";

				File backupDB = new File(data, currentDBPath);
				File currentDB = new File(sd, backupDBPath);

				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				try {
					dst.transferFrom(src, 0, src.size());
				} finally {
					src.close();
					dst.close();
				}

				Toast.makeText(c, "Import Successful!", Toast.LENGTH_SHORT)
						.show();

			}
		} catch (Exception e) {

			Toast.makeText(c, "Import Failed!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same copy as importDB, but backupDBPath is used as a complete path on its own. The backup
	 * folder is still created, and it must be writable before anything is copied.
	 */
	public static void importDBViaSd(Context c, String backupDBPath) {
		try {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BirthdayReminder/Database";
			File sd = new File(sdPath);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.gardavel.birthday//databases//BIRTHDAYREMINDER";

				File backupDB = new File(data, currentDBPath);
				File currentDB = new File(backupDBPath);

				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				try {
					dst.transferFrom(src, 0, src.size());
				} finally {
					src.close();
					dst.close();
				}

				Toast.makeText(c, "Import Successful!", Toast.LENGTH_SHORT)
						.show();

			}
		} catch (Exception e) {

			Toast.makeText(c, "Import Failed!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lists the files in the backup folder. Tapping one imports it by name after a confirmation,
	 * the restore button picks any file, and the backup button writes a new copy.
	 */
	public static class Backup extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_backup,
					container, false);
			AdView mAdView = new AdView(getActivity());
			mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			mAdView.setAdSize(AdSize.BANNER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.ad);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, layoutParams);
			layout.invalidate();
			AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
			AdRequest ar = mAdRequestBuilder.build();
			mAdView.loadAd(ar);
			takebackup = (Button) rootView.findViewById(R.id.button2);
			restore = (Button) rootView.findViewById(R.id.button1);
			ls = (ListView) rootView.findViewById(R.id.listView1);

			// dbs holds file names and dbpaths the matching absolute paths, index for index. Only
			// dbs reaches the adapter and the item listener.
			final List<String> dbs = new ArrayList<String>();
			final ArrayList<String> dbpaths = new ArrayList<String>();
			if (Path.isDirectory()) {
				File[] list = Path.listFiles();
				for (int i = 0; i < list.length; i++) {
					dbs.add(list[i].getName());
					dbpaths.add(list[i].getAbsolutePath());
				}
			}
			restore.setOnClickListener(new OpenFileListClickListener(this));

			FolderViewAdapter folderadapter = new FolderViewAdapter(
					getActivity(), dbs);
			ls.setAdapter(folderadapter);
			ls.setOnItemClickListener(new BackupItemClickListener(this, dbs));
			// The button is disabled while exportDB runs on the main thread and enabled again when
			// the copy returns. The folder is then listed again and a new adapter is bound, so the
			// new backup appears at once.
			takebackup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (takebackup.isEnabled()) {
						takebackup.setEnabled(false);
						exportDB(getActivity());
						takebackup.setEnabled(true);
						dbs.clear();
						dbpaths.clear();
						if (Path.isDirectory()) {
							File[] list = Path.listFiles();
							for (int i = 0; i < list.length; i++) {
								dbs.add(list[i].getName());
								dbpaths.add(list[i].getAbsolutePath()
										.toString());
							}
						}
						FolderViewAdapter folderadapter = new FolderViewAdapter(
								getActivity(), dbs);
						ls.setAdapter(folderadapter);
					}
				}
			});

			return rootView;
		}

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		ListView ls;
		Button takebackup, restore;
		/**
		 * The backup folder: the same directory that exportDB writes to and importDB reads from.
		 */
		File Path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "BirthdayReminder/Database/");

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static Backup newInstance(int sectionNumber) {
			Backup fragment = new Backup();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
	}

	/**
	 * Category screen for drawer position 0. It reuses the add-reminder layout; a row opens its
	 * category through CategoryItemClickListener.
	 */
	public static class List_Category extends Fragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		ListView ls;
		File Path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "BirthdayReminder/Database/");

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static List_Category newInstance(int sectionNumber) {
			List_Category fragment = new List_Category();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Builds the same category list as AddReminderFragment, but taps go to
		 * CategoryItemClickListener and no date fields are prepared.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_addreminder,
					container, false);
			ls = (ListView) rootView.findViewById(R.id.listView1);
			AdView mAdView = new AdView(getActivity());
			mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			mAdView.setAdSize(AdSize.BANNER);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.ad);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, layoutParams);
			layout.invalidate();
			AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
			AdRequest ar = mAdRequestBuilder.build();
			mAdView.loadAd(ar);

			String[] str = getResources().getStringArray(R.array.reminder_typess);

			MyCustomAdapter myCustomAdapter = new MyCustomAdapter(getActivity(),
					R.layout.spinner_layout, str);
			ls.setAdapter(myCustomAdapter);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}

		/**
		 * Same row building as AddReminderFragment.MyCustomAdapter: a 0-based position for the
		 * icon, and CategoryItemClickListener for the tap.
		 */
		public class MyCustomAdapter extends ArrayAdapter<String> {

			private LayoutInflater layoutInflater;
			final List_Category fragment = List_Category.this;

			public MyCustomAdapter(Context context, int textViewResourceId,
					String[] objects) {
				super(context, textViewResourceId, objects);
				layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getCustomView(position, convertView, parent);
			}

			public View getCustomView(final int position, View convertView,
					ViewGroup parent) {
				View row = layoutInflater.inflate(R.layout.spinner_layout,
						parent, false);
				ImageView icon = (ImageView) row
						.findViewById(R.id.imgSpinnerIcon);
				icon.setImageDrawable(MainActivity.getResourceImageAD(getActivity(), position));
				TextView txtSpinnerText = (TextView) row
						.findViewById(R.id.txtSpinnerText);
				txtSpinnerText.setText(getItem(position));

				row.setOnClickListener(new CategoryItemClickListener(this, position));
				return row;
			}
		}
	}

	/**
	 * Back never leaves at once; it always shows a dialog. When online, a counter in countstatus
	 * goes up once per press: press 1 and presses 10, 20 and so on show the rating dialog, while
	 * presses 2-9 and 11-19 show the exit prompt. Offline, the counter is left alone and only the
	 * exit prompt appears.
	 */
	@Override
	public void onBackPressed(){
		Boolean isInternetPresent = false;
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent){

			SharedPreferences share_pr =	getApplicationContext().getSharedPreferences("countstatus",MODE_PRIVATE);
			// The count is stored as a decimal string, read as "0" when absent, so the first
			// online press stores "1".
			String values = share_pr.getString("count", "0");
			int vals =Integer.parseInt(values);
			vals = vals+1;
			SharedPreferences press =	getSharedPreferences("countstatus",MODE_PRIVATE);
			SharedPreferences.Editor e2 =press.edit();
			e2.putString("count", ""+vals);
			e2.commit();

			// ask for a rating on the first and every tenth exit
			if(vals % 10 !=0 && vals !=1){

				AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
				builder1.setMessage("Are you sure, You want to Exit?");

				builder1.setCancelable(true);
				builder1.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// finish() closes only this activity; the default back handling is
								// not called.
								finish();
							}
						});
				builder1.setNegativeButton(
						"No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
			else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
				builder1.setMessage("Rate this App");

				builder1.setCancelable(true);
				// "Later" closes the app. "Rate it!" opens the store page and leaves the app
				// running with the dialog dismissed.
				builder1.setPositiveButton(
						"Later",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				builder1.setNegativeButton(
						"Rate it!",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The market: scheme targets the store app. If no activity handles
								// it, the same listing opens through its web address instead.
								Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
								Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(goToMarket);

								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id=" +
													getApplicationContext().getPackageName())));
								}
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}

		}else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
			builder1.setMessage("Are you sure, You want to Exit?");

			builder1.setCancelable(true);
			builder1.setPositiveButton(
					"Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
			builder1.setNegativeButton(
					"No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}

}
