package com.obvilix.facebook;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The Facebook session and chat connection shared by the screens.
 */
public class Utility {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static String accessToken;
	public static XMPPConnection m_connection;
}
