/*
 * Builds a name, birthday and phone form in code, fills the birthday only through a date picker,
 * and on save inserts one row through DbHelper before handing over to FriendsBirthday. Name and
 * birthday are required and the phone may stay empty.
 */
package com.obvilix.facebook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilix.databaseHelper.DbHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * Form for a friend entered by hand: name, birthday (MM/dd/yyyy, as every BirthDay query reads
 * it) and phone number.
 */
public class AddNewFriend extends Activity {
	EditText name, phone;
	/**
	 * A TextView rather than an EditText, so its text can only come from the picker below.
	 */
	TextView birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(24, 24, 24, 24);
		name = new EditText(this);
		name.setHint("Name");
		birthday = new TextView(this);
		birthday.setHint("Birthday");
		birthday.setTextSize(18);
		birthday.setPadding(12, 24, 12, 24);
		phone = new EditText(this);
		phone.setHint("Phone number");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		Button save = new Button(this);
		save.setText("Save");
		form.addView(name);
		form.addView(birthday);
		form.addView(phone);
		form.addView(save);
		setContentView(form);

		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(AddNewFriend.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months start at 0, hence month + 1: picking 5 March 1990
						// gives month 2 and the text 03/05/1990. Locale.US keeps the digits ASCII
						// whatever the device locale is.
						birthday.setText(String.format(Locale.US, "%02d/%02d/%04d", month + 1, day, year));
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String friendName = name.getText().toString().trim();
				// Trimmed first, so a name of only spaces is refused as well.
				if (friendName.equals("")) {
					Toast.makeText(AddNewFriend.this, "Please enter a name", Toast.LENGTH_LONG).show();
					return;
				}
				// Empty means no date was ever set in the picker.
				if (birthday.getText().toString().equals("")) {
					Toast.makeText(AddNewFriend.this, "Please pick a birthday", Toast.LENGTH_LONG).show();
					return;
				}
				DbHelper dbHelper = new DbHelper(AddNewFriend.this);
				dbHelper.openDb();
				// The current time in milliseconds serves as the id, so two saves made at
				// different moments get different ids. The gender argument is left empty.
				dbHelper.InsertRow(String.valueOf(System.currentTimeMillis()), friendName, "",
						birthday.getText().toString(), "", phone.getText().toString());
				dbHelper.closeDb();
				Toast.makeText(AddNewFriend.this, friendName + " added", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(AddNewFriend.this, FriendsBirthday.class));
				// Finishing the form means Back from the list does not return to it.
				finish();
			}
		});
	}
}
