/*
 * Fills a popup list of ways to send one message to one friend. Each row shows a label and an icon
 * from parallel arrays, and tapping row 0 to 3 picks the channel: a feed dialog in a WebView, a
 * chat message over XMPP, the SMS composer, or a share to WhatsApp. The friend id, message text
 * and mobile number come from the constructor and are used by every row. The chat path shows
 * Waitdialog before starting SendFacebookMessage, whose onPostExecute dismisses it. Its connection
 * is kept in Utility.m_connection so that later sends reuse it.
 */
package com.gardavel.birthday;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.obvilix.facebook.BaseDialogListener;
import com.obvilix.facebook.SASLXFacebookPlatformMecha;
import com.obvilix.facebook.SessionEvents;
import com.obvilix.facebook.SessionStore;
import com.obvilix.facebook.UpdateStatusResultDialog;
import com.obvilix.facebook.Utility;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class ReminderTypeAdpter extends ArrayAdapter<String> {
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	Facebook mFacebook;
	/**
	 * Request code passed to authorize when the chat path finds the session invalid.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	/**
	 * Permissions requested when the user has to log in again from the chat row.
	 */
	String[] permissions = { "offline_access", "publish_stream","xmpp_login", "user_birthday","friends_birthday", "user_about_me","friends_about_me" };

	/**
	 * Built in the click handler before SendFacebookMessage starts. The background task reads this
	 * field, so it must be set first.
	 */
	Message msg;
	String id;
	String msgtext;
	String mobile;
	public static XMPPConnection m_connection = null;
	
	ProgressDialog Waitdialog;
	private final Activity context;
	/**
	 * getView indexes imageId and web by the same position, so imageId needs at least as many
	 * entries as web.
	 */
	private final Integer[] imageId;
	private final String[] web;

	public ReminderTypeAdpter(Activity context, String[] web, Integer[] imageId,String frdid,String ss,String mobileno) {
		super(context, R.layout.popup_list, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
		this.id=frdid;
		this.msgtext=ss;
		this.mobile=mobileno;
		mFacebook = new Facebook(APP_ID);
	}
	

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call. The click listener captures the final position,
		// which chooses the channel.
		View rowView = inflater.inflate(R.layout.popup_list, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
	
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		txtTitle.setText(web[position]);
		imageView.setImageResource(imageId[position]);
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				if (position == 0) {

				    try{
						if (isOnline()) {
							// The recipient is the friend id passed to the constructor, placed in
							// the "to" parameter of the feed dialog URL.
							String URL = "http://www.facebook.com/dialog/feed?app_id=" + APP_ID + "&redirect_uri=http%3A%2F%2Fwww.facebook.com&refid=0&to=" + id;
							Dialog d = new Dialog(context);
							d.setContentView(R.layout.post_dialog);
							WebView wv = (WebView) d.findViewById(R.id.webView1);
							WebSettings webSettings = wv.getSettings();
							webSettings.setJavaScriptEnabled(true);
							wv.loadUrl(URL);	
							d.show();
						}else{

							 Toast.makeText(context, "No internet Connection", Toast.LENGTH_LONG).show();
						   }
						   }catch(Exception e){
						   e.printStackTrace();
						   
						   }
				} else if (position == 1) {
					try{
					if (isOnline()) {
						// With a valid session the message is sent at once. Otherwise the user is
						// told to log in again and authorize runs with LoginDialogListener2. The
						// message is not sent on that tap.
						if(Utility.mFacebook.isSessionValid()){
							Waitdialog = ProgressDialog.show(context, "","Sending message...", true);
							
						    String to = "-"+id+"@chat.facebook.com";
							msg = new Message(to, Message.Type.chat);
							msg.setBody(msgtext);
					   	  new SendFacebookMessage().execute();	
						}else{
							Toast.makeText(context,"Session expired please relogin ",Toast.LENGTH_LONG).show();
							Utility.mFacebook.authorize(context, permissions, AUTHORIZE_ACTIVITY_RESULT_CODE, new LoginDialogListener2());
				          
						}
					} else{
						Toast.makeText(context,"No internet connection",Toast.LENGTH_LONG).show();
					 
					}
					}catch(Exception e){
						e.printStackTrace();
						 Toast.makeText(context,"Message not sent",Toast.LENGTH_LONG).show();
					}
					
				} 
				else if (position == 2) {
						
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					// The SMS goes to the friend's stored number. Its body is the message text plus
					// the fixed "-via" suffix.
					sendIntent.putExtra("sms_body", msgtext + " -via http://www.birthday-app.example/"); 
					sendIntent.putExtra("address", mobile);
					// ACTION_VIEW with this type and the sms_body and address extras opens a
					// message composer already filled in.
					sendIntent.setType("vnd.android-dir/mms-sms");
					context.startActivity(sendIntent);	
				 
				}else if (position == 3) {
					
					PackageManager pm = context.getPackageManager();
			        try 
			        {
			        Intent waIntent = new Intent(Intent.ACTION_SEND);
			        waIntent.setType("text/plain");
			        // throws NameNotFoundException when WhatsApp is missing
			        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			   
			        waIntent.setPackage("com.whatsapp");

			        waIntent.putExtra(Intent.EXTRA_TEXT, msgtext);
			       
			        // The intent is limited to the WhatsApp package and then wrapped in a chooser.
			        context.startActivity(Intent.createChooser(waIntent, "Share with"));

			        }catch(NameNotFoundException er)
			        {
			        	Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			        }
					
				}
			}
		});
		return rowView;
	}
	/**
	 * Requests "me" when userID is null, otherwise userID, then POSTs the fixed link fields to
	 * that id's feed. A null, empty or "false" response gives a "fail" toast; exceptions are only
	 * printed.
	 */
	protected void postToWall(String userID) {
	      
	      try {
	            Facebook mFacebook = new Facebook(userID);
	            mFacebook.request(userID == null? "me" : userID );
	            Bundle params = new Bundle();
	            params.putString("message", "put message here");
	            params.putString("link", "http://mylink.com");
	            params.putString("caption", "{*actor*} just posted this!");
	            params.putString("description", "description of my link.  Click the link to find out more.");
	            params.putString("name", "Name of this link!");
	            params.putString("picture", "http://mysite.com/picture.jpg");
	            String response = mFacebook.request(( userID == null ? "me" : userID )+ "/feed", params, "POST");
	        
	            Log.d("Tests", "" + response);
	            if (response == null || response.equals("") || response.equals("false")) {
	                Log.v("Error", "Blank response");
	                 Toast.makeText(getContext(), "fail", Toast.LENGTH_LONG).show();
	            }
	            else{
	                 Toast.makeText(getContext(), "sucess", Toast.LENGTH_LONG).show();
	            }
	      } catch (Exception e) {
	            e.printStackTrace();
	      }
	}
	/**
	 * A result with a post_id opens an UpdateStatusResultDialog; without one a toast says no post
	 * was made. onError does nothing.
	 */
	public class UpdateStatusListener extends BaseDialogListener {

		@Override
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) 
				new UpdateStatusResultDialog(context, "Update Status executed", values).show();
			 else {
				Toast toast = Toast.makeText(context, "No wall post made",	Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			Toast.makeText(context, "Facebook Error: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
			Toast toast = Toast.makeText(context,"Update status cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}

	}
	
	/**
	 * On success it reports the login, copies the new access token into Utility.accessToken, which
	 * the chat login uses, and saves the session. Errors and cancel are all reported as login
	 * errors.
	 */
	private final class LoginDialogListener2 implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();	
	
		   String aceTokn = Utility.mFacebook.getAccessToken();
		   Utility.accessToken = aceTokn;
		   SessionStore.save( Utility.mFacebook, context);
		}

		@Override
		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}
	
	/**
	 * Returns true only when there is an active network and it is connected; no active network
	 * gives false.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the chat send off the UI thread and hands "success" or "fail" to onPostExecute.
	 */
	public class SendFacebookMessage extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String status="success";
			
			 // An existing connected Utility.m_connection is reused, so only the first send, or a
			 // send after a disconnect, pays for connect and login.
			 if( Utility.m_connection != null &&  Utility.m_connection.isConnected()){
					
					 Utility.m_connection.sendPacket(msg);
					
				} else{
				try {
					// Connects to chat.facebook.com on port 5222 with SASL enabled. The
					// X-FACEBOOK-PLATFORM mechanism is registered at preference 0 so it is tried
					// first, and login uses Utility.accessToken.
					ConnectionConfiguration config = new ConnectionConfiguration("chat.facebook.com",5222, "chat.facebook.com");
					config.setSASLAuthenticationEnabled(true);
					m_connection = new XMPPConnection(config);
					
				try {
					SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM",SASLXFacebookPlatformMecha.class);
					SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);

						m_connection.connect();

						Session.getActiveSession();
						 m_connection.login("YOUR_FACEBOOK_API_KEY",  Utility.accessToken, "Application");

							// Storing the connection in Utility lets the next send take the reuse
							// branch.
							Utility.m_connection= m_connection;

							 Utility.m_connection.sendPacket(msg);

							return status= "success";

					
					
				} catch (XMPPException e) {
					// A failed connect or login disconnects and reports "fail".
					m_connection.disconnect();
					return status = "fail";
				}

			} catch (Exception ex) {
				m_connection.disconnect();
				return status = "fail";
			}
			 }
			
			 return status;
			
		}

		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// Line breaks are removed from the result before it is compared. The wait dialog is
			// closed whatever the outcome.
			String status = result.replaceAll("\\n|\\r", "");
			Waitdialog.dismiss();
			if (status.equals("success")){
			 Toast.makeText(context,"message has been send via Facebook chat"  ,Toast.LENGTH_LONG).show();
			}else{
				 Toast.makeText(context,"Server connection lost"+status  ,Toast.LENGTH_LONG).show();
			}
		}
	}

}
