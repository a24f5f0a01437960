/*
 * Lists saved reminder history and lets the user share, reopen or delete each entry from a
 * long-press menu. onCreate adds a banner ad, opens the shared MainActivity.dbAdapter if it is not
 * set yet, copies every row of the reminderhistory table into the static reminderDatas list, and
 * then attaches the inner adapter. The adapter draws rows straight from that list. The menu
 * handlers look entries up by row position, so a ListView position must always equal the index of
 * the same entry in reminderDatas. removeEvent deletes the database row first, then the list
 * entry, then refreshes the adapter.
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ReminderHistory extends Activity {

	ListView ls;
	ReminderData reminderData;
	/**
	 * Static and shared: the adapter, the menu header and every menu action index into this list
	 * by row position, so its order is the on-screen order.
	 */
	public static ArrayList<ReminderData> reminderDatas;
	TextView txtview;

	public CustomReminderAdapter customReminderAdapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindeshistory);

	    // The banner is built in code and added to the R.id.ad RelativeLayout, centred
	    // horizontally, before the ad request is loaded.
	    AdView mAdView = new AdView(getApplicationContext());
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(mAdView,rParams);
		layout.invalidate();
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest ar = adRequestBuilder.build();
		mAdView.loadAd(ar);
		
		ls = (ListView) findViewById(R.id.listView1);
		registerForContextMenu(ls);	
		
		txtview = (TextView) findViewById(R.id.textView1);
		// The empty-list message is set here but is only made visible at the end of onCreate, once
		// the query has returned no rows.
		txtview.setText(R.string.No_history_data);		
		
		// A new list is made on every onCreate, so recreating the activity reloads the rows
		// instead of adding them a second time.
		reminderDatas = new ArrayList<ReminderData>();
		customReminderAdapter = new CustomReminderAdapter();

		// The database adapter is a static on MainActivity. It is created and opened here when
		// this screen starts without it, and removeEvent repeats the same check.
		if (MainActivity.dbAdapter == null) {
			MainActivity.dbAdapter = new Reminder_DBAdapter(getApplicationContext());
			MainActivity.dbAdapter.open();
		}
		
		String query = "SELECT * from reminderhistory";
		Cursor mReminderCursor  = MainActivity.dbAdapter.execQuery(query,null);

		if (mReminderCursor != null) {
			if (mReminderCursor.getCount() > 0) {
				// moveToNext starts from before the first row and visits each row once. Columns
				// are looked up by name, so their order in the table does not matter. The repeat
				// column name comes from the Reminders.REPEAT constant.
				while (mReminderCursor.moveToNext()) {

					reminderData = new ReminderData();

					reminderData.setId(mReminderCursor.getInt(mReminderCursor.getColumnIndex("id")));
					reminderData.setTitle(mReminderCursor.getString(mReminderCursor.getColumnIndex("title")));
					reminderData.setDescription(mReminderCursor.getString(mReminderCursor.getColumnIndex("description")));
					reminderData.setDate(mReminderCursor.getString(mReminderCursor.getColumnIndex("date")));
					reminderData.setTime(mReminderCursor.getString(mReminderCursor.getColumnIndex("time")));
					reminderData.setNote(mReminderCursor.getString(mReminderCursor.getColumnIndex("note")));
					reminderData.setSelectedType(mReminderCursor.getInt(mReminderCursor.getColumnIndex("selectedType")));
					reminderData.setRepeat(mReminderCursor.getString(mReminderCursor.getColumnIndex(Reminders.REPEAT)));
					reminderDatas.add(reminderData);
				}
			}
			// The cursor is closed after copying, so from here on the rows exist only in
			// reminderDatas.
			mReminderCursor.close();
		}
		// The adapter is attached after the list is filled. getCount reads the list size directly,
		// so no separate count is kept.
		ls.setAdapter(customReminderAdapter);

		if (reminderDatas.isEmpty()) {
			txtview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_list, menu);

		// The long-pressed row's position, which is also its index in reminderDatas.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		int index = info.position;
		menu.setHeaderTitle(reminderDatas.get(index).getTitle());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Here we handle the context menu for selected event
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// Get the index of the selected item
		int index = info.position;

		// Share builds a plain-text body from the entry and offers it through the system chooser.
		if (item.getItemId() == R.id.action_share) {

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");	
			sendIntent.putExtra(Intent.EXTRA_EMAIL, ""); 
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, reminderDatas.get(index).getTitle());
			String body = "";
			int temp = reminderDatas.get(index).getSelectedType();
			String[] selectedReminderTypes;
			// Type 0 adds no type label. Any other value indexes the reminder_types array, so
			// selectedType 2 puts element 2 of that array at the start of the body.
			switch (temp) {
			case 0:
				break;
			default:

				selectedReminderTypes = getResources().getStringArray(R.array.reminder_types);
				body += selectedReminderTypes[temp];
				break;
			}
			if (reminderDatas.get(index).getTitle() != null && !TextUtils.isEmpty(reminderDatas.get(index).getTitle())) {
				body += "\n"+getString(R.string.Title)+": \t" + reminderDatas.get(index).getTitle();
			}
			if (reminderDatas.get(index).getDescription() != null && !TextUtils.isEmpty(reminderDatas.get(index).getDescription())) {
				body += "\n"+getString(R.string.Description)+": \t" + reminderDatas.get(index).getDescription();
			}

			// Date and time are always appended, without the empty checks applied to title and
			// description.
			body += "\n"+getString(R.string.Date)+": \t" + reminderDatas.get(index).getDate();
			body += "\n"+getString(R.string.Time)+": \t" + reminderDatas.get(index).getTime();
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);

			// If no app can handle the share, ActivityNotFoundException is caught and nothing is
			// shown.
			try {
				startActivity(Intent.createChooser(sendIntent, "Send Message..."));

			} catch (ActivityNotFoundException ex) {

			}
		} else if (item.getItemId() == R.id.action_edit) {

			// selectedtype is sent as a string, and also as an int under "type". No "id" is sent:
			// the history row's id is not a reminder's, so Save adds the entry as a new reminder.
			Intent i = new Intent(ReminderHistory.this,Reminders.class);
			// The "show" flag is passed as the string "true", not as a boolean.
			i.putExtra("show", "true");
			i.putExtra("title", reminderDatas.get(index).getTitle());
			i.putExtra("description", reminderDatas.get(index).getDescription());
			i.putExtra("date", reminderDatas.get(index).getDate());
			i.putExtra("time", reminderDatas.get(index).getTime());
			i.putExtra("selectedtype", reminderDatas.get(index).getSelectedType()+"");
			i.putExtra("repeat", reminderDatas.get(index).getRepeat());
			i.putExtra("type", reminderDatas.get(index).getSelectedType());
			startActivity(i);
			
			
			// After the editor is started, the "edit" key in the "Isedit" preferences is set to
			// "true". commit writes it synchronously.
			SharedPreferences press = getApplicationContext().getSharedPreferences("Isedit", MODE_PRIVATE);
			SharedPreferences.Editor e = press.edit();
			e.putString("edit","true");
			e.commit();
		} else if (item.getItemId() == R.id.action_delete) {
			removeEvent(index);
		}
		// Every branch, including delete, returns the superclass result.
		return super.onContextItemSelected(item);
	}

	private void removeEvent(int selectedIndex) {
		ReminderData remData = reminderDatas.get(selectedIndex);

		if (MainActivity.dbAdapter == null) {
			MainActivity.dbAdapter = new Reminder_DBAdapter(getApplicationContext());
			MainActivity.dbAdapter.open();
		}
		// The id is an int from the history row, appended straight into the SQL text.
		String dquery = "delete from reminderhistory where id = " + remData.getId();

		// The delete runs through execSQL: a cursor from execQuery would not run it until read.
		MainActivity.dbAdapter.execSQL(dquery);
		// The list entry is removed only after the database delete, and notifyDataSetChanged then
		// redraws the list from the shorter reminderDatas.
		reminderDatas.remove(selectedIndex);
		customReminderAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds no data of its own and renders reminderDatas by position. getItem returns null and
	 * getItemId returns 0, so callers can identify rows only by position.
	 */
	public class CustomReminderAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public CustomReminderAdapter() {

			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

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

			ViewHolder holder;
			// Rows are recycled: a new row inflates the layout once and keeps its child views in a
			// ViewHolder tag, and a reused row gets them back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.row_reminder, null);
				holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
				holder.repeat=(TextView) convertView.findViewById(R.id.textView1);
				holder.imgReminderTypeIcon = (ImageView) convertView.findViewById(R.id.imgReminderTypeIcon);
				holder.txtReminderType = (TextView) convertView.findViewById(R.id.txtReminderType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Visibility is set in both branches because a recycled row keeps whatever state the
			// previous entry left on it.
			if ((reminderDatas.get(position).getTitle() == null) || (TextUtils.isEmpty(reminderDatas.get(position).getTitle()))) {
				holder.txtTitle.setVisibility(View.GONE);

			} else {
				holder.txtTitle.setVisibility(View.VISIBLE);
				holder.txtTitle.setText(reminderDatas.get(position).getTitle());
			}

			if ((reminderDatas.get(position).getDescription() == null) || (TextUtils.isEmpty(reminderDatas.get(position).getDescription()))) {
				holder.txtDescription.setVisibility(View.GONE);

			} else {
				holder.txtDescription.setVisibility(View.VISIBLE);
				holder.txtDescription.setText(reminderDatas.get(position).getDescription());
			}
			// Type 0 gets a bold title and no icon or label. Other types get a normal title, an
			// icon from MainActivity.getResourceImage and a label from
			// MainActivity.selectedReminderTypes at that type's index.
			if (reminderDatas.get(position).getSelectedType() == 0) {
				holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

				holder.imgReminderTypeIcon.setVisibility(View.GONE);
				holder.txtReminderType.setVisibility(View.GONE);
			} else {
				holder.txtTitle.setTypeface(Typeface.DEFAULT);
				holder.txtReminderType.setTypeface(Typeface.DEFAULT_BOLD);

				holder.imgReminderTypeIcon.setVisibility(View.VISIBLE);
				holder.imgReminderTypeIcon.setImageDrawable(MainActivity.getResourceImage(ReminderHistory.this,reminderDatas.get(position).getSelectedType()));
				holder.txtReminderType.setVisibility(View.VISIBLE);
				holder.txtReminderType.setText(MainActivity.selectedReminderTypes[reminderDatas.get(position).getSelectedType()]);
			}

			// Tildes are stripped first. An empty result hides the line. A value starting with "
			// WeekDays" is shown with that word removed, e.g. " WeekDays Mon" becomes "  Mon".
			// Anything else is prefixed, e.g. "~Daily~" becomes "Repeat  :Daily". A null repeat
			// throws inside and is caught, and the line is hidden.
			try {
			String ss = reminderDatas.get(position).getRepeat().replaceAll("~","");
		   if(ss.equals("")){
			   holder.repeat.setVisibility(View.GONE);
			}else if(ss.startsWith(" WeekDays"))
			{
				holder.repeat.setVisibility(View.VISIBLE);
				holder.repeat.setText(ss.replaceAll("WeekDays",""));
				
			}
			else {
				holder.repeat.setVisibility(View.VISIBLE);
				holder.repeat.setText("Repeat  :"+ss.replaceAll("~",""));
			}
			
			}catch(Exception e){
				e.printStackTrace();
				holder.repeat.setVisibility(View.GONE);
			}
			// Date and time are set on every call, whatever their value.
			holder.txtDate.setText(reminderDatas.get(position).getDate());

			holder.txtTime.setText(reminderDatas.get(position).getTime());
			return convertView;
		}

		public class ViewHolder {

			TextView txtTitle, txtDescription,txtDate, txtTime, txtReminderType;
			ImageView imgReminderTypeIcon;
			public TextView repeat;

		}

	}
	
}
