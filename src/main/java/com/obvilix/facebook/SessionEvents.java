package com.obvilix.facebook;

import android.util.Log;

/**
 * Where the screens report how a Facebook sign-in ended.
 */
public class SessionEvents {
	private static final String TAG = "SessionEvents";

	public static void onLoginSuccess() {
		Log.i(TAG, "Facebook login succeeded");
	}

	public static void onLoginError(String error) {
		Log.w(TAG, "Facebook login failed: " + error);
	}
}
