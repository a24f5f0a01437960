/*
 * Lists the friends that DbHelper.display_All loads into the static friendlist, one two-line row
 * (name, then birthday) each. Tapping a row opens FriendInfo with all of that friend's fields as
 * extras.
 */
package com.obvilix.facebook;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.foliage.list.AllFriends_Bean;
import com.obvilix.databaseHelper.DbHelper;

import java.util.ArrayList;

/**
 * The friends of UsersDetail, upcoming birthdays first as DbHelper.display_All orders them. A tap
 * opens FriendInfo for that friend.
 */
public class FriendsBirthday extends ListActivity {
	/** Filled by DbHelper's display and select methods. */
	public static ArrayList<AllFriends_Bean> friendlist = new ArrayList<AllFriends_Bean>();
	/** Filled by DbHelper.CheckForNewUser. */
	public static ArrayList<AllFriends_Bean> Friendsfromdb = new ArrayList<AllFriends_Bean>();

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a friend added or synced on another screen shows when this
		// screen comes back.
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.openDb();
		dbHelper.display_All();
		dbHelper.closeDb();
		ArrayList<String> rows = new ArrayList<String>();
		// Rows are built in friendlist order, so a list position is also an index into friendlist,
		// as onListItemClick assumes.
		for (AllFriends_Bean friend : friendlist) {
			rows.add(friend.getFriendName() + "\n" + friend.getFriendBirthDay());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AllFriends_Bean friend = friendlist.get(position);
		Intent intent = new Intent(this, FriendInfo.class);
		intent.putExtra("id", friend.getFBID());
		intent.putExtra("name", friend.getFriendName());
		intent.putExtra("bDayDate", friend.getFriendBirthDay());
		intent.putExtra("imagePath", friend.getFriendImagePath());
		intent.putExtra("sex", friend.getSex());
		intent.putExtra("phoneNO", friend.getFriendPhoneNo());
		// Passes on the offline flag this screen was started with. It is false when the flag is
		// absent, as when AddNewFriend or FBLogin start the screen.
		intent.putExtra("offline", getIntent().getBooleanExtra("offline", false));
		startActivity(intent);
	}
}
