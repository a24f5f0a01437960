/*
 * Builds and runs a birthday SMS dialog on top of a FriendInfo activity. That activity's fields
 * supply the dialog slot, the two dates, the greeting texts, the name and the phone, and they
 * receive the chosen message. showSmsDialogue must run first: it shows the dialog, fills in a
 * random greeting and wires every button. The contacts button loads the phone book into displ and
 * displ2, which the search box and list clicks then read and rewrite, so searching works only
 * after the contacts have loaded. Sending splits the text into SMS parts, and save and load keep
 * one message in a private file.
 */
package com.obvilix.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavel.birthday.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Although it extends Activity, it does all its work through the FriendInfo passed in, using it as
 * the context for dialogs, files, contacts and toasts.
 */
public class SMSDialog extends Activity{
	
	
	
	/**
	 * displ keeps the full contact display list, while displ2 is the copy the list view shows and
	 * the search rewrites in place.
	 */
	String[] displ = null;
	String[] displ2 = null;
	String[] search_displ = null;
	String[] search_name = null;
	String[] search_no = null;
	/**
	 * c_name and c_no are indexed like displ, one slot per contact row, and c_no stays null for a
	 * contact without a phone number.
	 */
	String[] c_name = null;
	String[] c_no = null;
	int PICK_CONTACT = 1;
	/**
	 * Last trimmed search text; it starts null, so the first key event always rebuilds the list.
	 */
	String check = null;
	
	ArrayAdapter<String> adpt;
	
	/**
	 * c and con2 are the same FriendInfo, both set by the constructor.
	 */
	FriendInfo c;
	FriendInfo con2; 

	SMSDialog(FriendInfo context){
		c = context;
		con2 = context;
	}
	
	public void showSmsDialogue() {
	
	

		// Stored on FriendInfo so the send handler can dismiss it after sending.
		c.dialog = new Dialog(c);
		
		
		c.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		c.dialog.setContentView(R.layout.sms_customdiologue);
		
		c.dialog.show();
		
		Button btn_contact = (Button) c.dialog.findViewById(R.id.btn_contacts);
		Button btn_next = (Button) c.dialog.findViewById(R.id.btn_next);
		Button btn_save = (Button) c.dialog.findViewById(R.id.btn_save);
		Button btn_load_msg = (Button) c.dialog.findViewById(R.id.btn_custommsg);
		Button btn_send = (Button) c.dialog.findViewById(R.id.btn_send);
		
		
		
		final EditText et_msg = (EditText) c.dialog.findViewById(R.id.et_message);
		final EditText et_to = (EditText) c.dialog.findViewById(R.id.et_to);
		final TextView tv_to = (TextView) c.dialog.findViewById(R.id.tv_to);
		
		// For example, with five greetings nextInt(5) picks an index from 0 to 4, and when date1
		// sorts after date2 the text reads that greeting, then "Happy Birthday in Advance" and the
		// name, with no separator between them; an empty birthday_msg makes nextInt throw.
		int b_type = c.date1.compareTo(c.date2);
		// pick a random greeting and append the wording matching the date comparison
		if(b_type == 0){
				Random r = new Random();
				int s = c.birthday_msg.length;
				int r1 = r.nextInt(s - 0) + 0;
				c.bd_msg = c.birthday_msg[r1].concat("Happy Birthday "+c.name);
				Log.d("name--",c.bd_msg);
		}else if(b_type > 0){
				Random r = new Random();
				int s = c.birthday_msg.length;
				int r1 = r.nextInt(s - 0) + 0;
				c.bd_msg = c.birthday_msg[r1].concat("Happy Birthday in Advance "+c.name);
				Log.d("name--",c.bd_msg);
			
		}else{
				Random r = new Random();
				int s = c.birthday_msg.length;
				int r1 = r.nextInt(s - 0) + 0;
				c.bd_msg = c.birthday_msg[r1].concat("be lated Happy Birthday "+c.name);
				Log.d("name--",c.bd_msg);

		}
			
		et_msg.setText(c.bd_msg);
		
		// When the phone is "nill" or empty, the recipient fields stay blank for the user to type
		// or pick from contacts.
		if(!c.phone.equals("nill") && !c.phone.equals("")){
			tv_to.setText("TO, "+c.name);
			et_to.setText(c.phone);
		}		
		
				
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String to = et_to.getText().toString();

				// A number made only of spaces counts as empty and only shows a toast, and the
				// dialog stays open.
				if (!to.trim().equals("")) {

					
					// The link follows the edited text after a blank line, so it counts toward the
					// length when the text is split into parts.
					String msg = et_msg.getText().toString() + "\n\n" + "http://www.greetings.example/";
					sendSMS(to, msg);
					c.dialog.dismiss();
					
					
				} else {
					Toast.makeText(c, "No number selected", Toast.LENGTH_LONG).show();
					
				}
				
			}
			
			private void sendSMS(String to, String message) {
				
				SmsManager sms = SmsManager.getDefault();
				// send as a multipart message so long texts are not cut off
				ArrayList<String> msgsplit = sms.divideMessage(message);
				ArrayList<PendingIntent> listOfIntents = new ArrayList<PendingIntent>();
				// One sent intent per part, so the list matches the parts as
				// sendMultipartTextMessage expects; delivery intents are passed as null.
				for (int k = 0; k < msgsplit.size(); k++) {
					Intent sentIntent = new Intent();
					PendingIntent pi = PendingIntent.getBroadcast(c, 0,
							sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					listOfIntents.add(pi);
				}
				sms.sendMultipartTextMessage(to, null, msgsplit, listOfIntents,
						null);				
				// This toast follows the hand-off to SmsManager, not a confirmed send.
				Toast.makeText(c, "Message has been send to "+to, Toast.LENGTH_LONG).show();
			}
						
			
		});
		
		
		//....on click events
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Draws a fresh random greeting with the same date rule as the opening and
				// replaces whatever the user typed, so repeated clicks can return the same text.
				int b_type = c.date1.compareTo(c.date2);
				if(b_type == 0){
						Random r = new Random();
						int s = c.birthday_msg.length;
						int r1 = r.nextInt(s - 0) + 0;
						c.bd_msg = c.birthday_msg[r1].concat("Happy Birthday "+c.name);
						Log.d("name--",c.bd_msg);
				}else if(b_type > 0){
						Random r = new Random();
						int s = c.birthday_msg.length;
						int r1 = r.nextInt(s - 0) + 0;
						c.bd_msg = c.birthday_msg[r1].concat("Happy Birthday in Advance "+c.name);
						Log.d("name--",c.bd_msg);
					
				}else{
						Random r = new Random();
						int s = c.birthday_msg.length;
						int r1 = r.nextInt(s - 0) + 0;
						c.bd_msg = c.birthday_msg[r1].concat("be lated Happy Birthday "+c.name);
						Log.d("name--",c.bd_msg);
		
				}
				
				et_msg.setText(c.bd_msg);
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String filename = "mssage.txt";
				try {

					// writeUTF stores a length-prefixed modified UTF-8 string, which the load
					// button reads back with readUTF; each save replaces the previous file.
					DataOutputStream out = new DataOutputStream(c.openFileOutput(
							filename, MODE_PRIVATE));
					out.writeUTF(et_msg.getText().toString());
					Toast.makeText(c, "Message saved.", Toast.LENGTH_LONG).show();
					out.close();

				}

				catch (Exception e) {
					// If opening or writing fails, only the stack trace is printed and no toast
					// appears.
					e.printStackTrace();

				}
				
			}
		});
		
		btn_load_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String filename = "mssage.txt";
					// If nothing has been saved yet, opening the file throws, and the catch below
					// only prints the error, so no toast appears.
					DataInputStream in = new DataInputStream(c.openFileInput(filename));
					String msg = "" + in.readUTF();
					
					// An empty saved message leaves the current text untouched.
					if (msg.equals("")) {

						Toast.makeText(c,
								"No data found", Toast.LENGTH_LONG).show();
					} else {
						et_msg.setText(msg);
					}
					in.close();
				}

				catch (Exception e) {
					e.printStackTrace();
		
				}
				
				
			}
		});
		
	
					
					
				
				btn_contact.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The contact list is a dialog of its own, so the dialog field that the
						// send button dismisses keeps the message dialog.
						final Dialog contacts = new Dialog(con2);

						contacts.requestWindowFeature(Window.FEATURE_NO_TITLE);						

						contacts.setContentView(R.layout.contact_view);

						contacts.show();

						final ListView lv = (ListView) contacts
								.findViewById(R.id.lv_contacts);
						final EditText et_search = (EditText) contacts.findViewById(R.id.et_search);

						ContentResolver cr = con2.getContentResolver();
						// Contacts come back sorted by display name, and one array slot is made
						// per row.
						Cursor c1 = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null, null, null,
										ContactsContract.Contacts.DISPLAY_NAME);

						if (c1.getCount() > 0) {

							displ = new String[c1.getCount()];
							displ2 = new String[c1.getCount()];

							c_name = new String[c1.getCount()];
							c_no = new String[c1.getCount()];

							int i = 0;
							while (c1.moveToNext()) {

								String id = c1.getString(c1
										.getColumnIndex(ContactsContract.Contacts._ID));

								c_name[i] = c1
										.getString(c1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
								// HAS_PHONE_NUMBER arrives as a string, so it is parsed before the
								// test; only then is the phone table queried by contact id, and
								// the DATA1 of its first row is taken as the number.
								if (Integer
										.parseInt(c1.getString(c1
												.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

									Cursor c2 = cr
											.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
													null,
													ContactsContract.CommonDataKinds.Phone.CONTACT_ID
															+ "=?",
													new String[] { id }, null);

									c2.moveToFirst();
									String phoneNo = c2.getString(c2
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

									c_no[i] = phoneNo;
									c2.close();
								}

								if (c_no[i] == null) {
									String str = String.format("%s\n", c_name[i]);
								}

								String tmp = "samam";
								// A contact with no name shows a single space on the first line
								// above the number, keeping the two-line shape the item click
								// splits on.
								if(c_name[i] == null )
								{
								tmp = String.format(" \n%s", c_no[i]);

								}else if(c_no[i] == null){
								// A contact without a number shows its name alone.
								tmp = c_name[i];
								}else{
								tmp = String.format("%s\n%s", c_name[i], c_no[i]);

								}
								displ[i] = tmp;
								i++;
							}
							c1.close();

							// The copy lets the search overwrite displ2 while displ keeps the full
							// list to filter from and restore.
							for (int k = 0; k < displ.length; k++) {
								displ2[k] = displ[k];
							}
							// The adapter is built over displ2, and the search refreshes the list
							// by rewriting that array and setting the adapter again.
							adpt = new ArrayAdapter<String>(con2,
								android.R.layout.simple_list_item_1, displ2);
							

							lv.setAdapter(adpt);

							
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
								
								public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) { 

									contacts.dismiss();
									tv_to.setText("To,  "+c_name[position]);
									et_to.setText(c_no[position]); 

									String str = displ2[position]; 

									// entries are "name\nnumber"
									String[] strArray = str.split("\\r?\\n"); 

									// After a search, position indexes the filtered displ2, not c_name
									// or c_no, so splitting the shown text sets the final name and
									// number.
									if(strArray.length == 2){
									tv_to.setText("To, " + strArray[0]);
									et_to.setText(strArray[1]); 

									} 
									// An entry without a number, or a blank slot left by a search,
									// splits into one piece; a blank slot gives an empty name and
									// clears the number.
									if(strArray.length == 1){ 

									tv_to.setText("To, "
											+ strArray[0]);
									et_to.setText("");

									} 
								} 
							});
							
							et_search.setOnKeyListener(new View.OnKeyListener() {
			
								@Override
								public boolean onKey(View v, int keyCode,KeyEvent event)
								{
			
									// Runs for every key event, presses and releases alike, and
									// the comparison with check skips rebuilding when the text has
									// not changed.
									String searchText = "" + et_search.getText();
			
									if (!searchText.trim().equals(check)) {
			
										check = searchText.trim();
			
										// Clearing the box copies the full list back into displ2.
										if (check.equals("")) {
			
										for (int k = 0; k < displ.length; k++) {
			
										displ2[k] = displ[k];
			
										}
			
										lv.setAdapter(adpt);
			
										} else {
			
										// move matching entries to the front and blank the rest
										int i, j = 0;
			
										for (i = 0; i < displ.length; i++) {
			
											// Matching is a case-insensitive prefix test on the
											// whole display text, so it matches the start of a
											// name; for example, with displ holding Ann, Bob and
											// anna, searching "an" leaves displ2 as Ann, anna and
											// one blank entry.
											if (displ[i].toLowerCase()
			
											.startsWith(check.toLowerCase())) {
			
											displ2[j] = displ[i];
			
											j++;
			
											}
			
										}
			
										// Leftover slots are blanked rather than removed, because
										// displ2 keeps its full length.
										for (i = j; i < displ.length; i++) {
			
											displ2[i] = "";
			
										}
			
										lv.setAdapter(adpt);
			
									}
			
									Log.d("sam", searchText);
			
									}
			
									// Returning false lets the EditText still handle the key, so
									// typing keeps working.
									return false;
			
								}
			
							});
							

						} 
						else {
							
							// With no contacts, the cursor is closed and the list dialog is
							// dismissed at once.
							c1.close();
							contacts.dismiss();
							Toast.makeText(c, "No contacts exists",
									Toast.LENGTH_LONG).show();

						}
					}
					
				});
		

	}

	
}
