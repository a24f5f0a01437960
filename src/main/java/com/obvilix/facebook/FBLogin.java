/*
 * Creates the shared Facebook session, restores any saved token and starts authorization. The
 * result returns through onActivityResult into the SDK, which then calls LoginDialogListener. On
 * success the token is saved, and a background thread fetches the friends, inserts new birthdays
 * through DbHelper and opens FriendsBirthday. On an error or a cancel, failed() logs it, shows a
 * toast and closes the screen.
 */
package com.obvilix.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.foliage.list.AllFriends_Bean;
import com.gardavel.birthday.ReminderTypeAdpter;
import com.obvilix.databaseHelper.DbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Signs in to Facebook, then stores the friends' birthdays that are not stored yet and shows
 * FriendsBirthday. A failed or cancelled sign-in is shown and the screen closes.
 */
public class FBLogin extends Activity {
	/**
	 * Passed to authorize as the request code that onActivityResult later hands back to the SDK.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	String[] permissions = { "offline_access", "publish_stream", "xmpp_login", "user_birthday", "friends_birthday", "user_about_me", "friends_about_me" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.mFacebook = new Facebook(ReminderTypeAdpter.APP_ID);
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
		SessionStore.restore(Utility.mFacebook, this);
		// authorize runs even when restore found a valid session, because restore's result is not
		// used.
		Utility.mFacebook.authorize(this, permissions, AUTHORIZE_ACTIVITY_RESULT_CODE, new LoginDialogListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result is what lets the SDK call LoginDialogListener.
		Utility.mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	private void failed(String error) {
		SessionEvents.onLoginError(error);
		Toast.makeText(this, "Facebook login failed: " + error, Toast.LENGTH_LONG).show();
		finish();
	}

	/** Reads the friends' birthdays from the Graph API and stores the ones not stored yet. */
	private void loadFriends() throws Exception {
		Bundle params = new Bundle();
		params.putString("fields", "id,name,gender,birthday");
		// request is a blocking network call, which is why loadFriends runs on its own thread. A
		// response without a data array throws, and that ends in failed().
		JSONArray friends = new JSONObject(Utility.mFacebook.request("me/friends", params, "GET")).getJSONArray("data");
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.openDb();
		// This fills FriendsBirthday.Friendsfromdb, which the loop below checks against, so it
		// must run first.
		dbHelper.CheckForNewUser();
		for (int i = 0; i < friends.length(); i++) {
			JSONObject friend = friends.getJSONObject(i);
			// A friend counts as stored when Facebook sent no birthday, or when its id equals the
			// FBID of any known friend. For example, id 42 with a birthday and no known FBID 42 is
			// inserted.
			boolean stored = !friend.has("birthday");
			for (AllFriends_Bean known : FriendsBirthday.Friendsfromdb) {
				stored |= friend.getString("id").equals(known.getFBID());
			}
			if (!stored) {
				dbHelper.InsertRow(friend.getString("id"), friend.getString("name"), friend.optString("gender"),
						friend.getString("birthday"), "", "");
			}
		}
		dbHelper.closeDb();
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			SessionStore.save(Utility.mFacebook, FBLogin.this);
			SessionEvents.onLoginSuccess();
			Utility.accessToken = Utility.mFacebook.getAccessToken();
			// Runs off the UI thread because loadFriends does network and database work. Failures
			// are posted back to the UI thread, since failed() shows a toast and finishes the
			// activity.
			new Thread() {
				@Override
				public void run() {
					try {
						loadFriends();
						startActivity(new Intent(FBLogin.this, FriendsBirthday.class));
						finish();
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								failed(e.getMessage());
							}
						});
					}
				}
			}.start();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			failed(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			failed(error.getMessage());
		}

		@Override
		public void onCancel() {
			failed("Action Canceled");
		}
	}
}
