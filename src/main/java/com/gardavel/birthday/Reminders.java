/*
 * Shows the reminders of one category in a list, lets the user add, edit, share and delete them,
 * and schedules an AlarmManager broadcast to AlarmReceiver whenever one is saved. onCreate reads
 * the intent and several SharedPreferences files, fills the static reminderDatas list that
 * CustomReminderAdapter draws, and, when the show extra is "true", opens a dialog whose pickers
 * write the target moment into cal. Save writes the row, then setAlarm schedules it from the
 * repeat status and "~count~unit" value that the repeat dialog left in SharedPreferences. Editing
 * restarts this activity with the row's fields as extras and the Isedit flag set. Deleting copies
 * the row into reminderhistory, removes it and cancels its alarm.
 */
package com.gardavel.birthday;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.evravo.tech.reminder.notes.data.ReminderData;
import com.evravo.tech.reminder.notes.database.Reminder_DBAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as listener for the library date and time pickers. Their callbacks, onDateSet and
 * onTimeSet near the end, write the picked date into the reminder date or the until field, and the
 * picked time into cal.
 */
@SuppressLint("NewApi")
public class Reminders extends ActionBarActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Static, so it outlives each activity instance. Every query path checks it for null and opens
     * a new adapter before using it.
     */
    public static Reminder_DBAdapter dbAdapter = null;
    /**
     * Last hour and minute picked in a platform time picker, written together with cal's fields.
     */
    static int KEY_HOUR;
    static int KEY_MINTUE;

    /**
     * Column names of the reminder table. The same strings serve as keys in the Bundle handed to
     * AlarmReceiver.
     */
    public static String ID = "id";
    public static String TITLE = "title";
    public static String DESCRIPTION = "description";
    public static String DATE = "date";
    public static String TIME = "time";
    public static String SELECTED_TYPE = "selected_Type";
    public static String REPEAT = "Repeat";
    public static String UNTILL = "Untill";

    /**
     * Shared by every query path. Each path clears or refills reminderDatas and rebinds the
     * adapter, which reads the list directly for its row count and row contents.
     */
    public static CustomReminderAdapter customReminderAdapter;
    public static ArrayList<ReminderData> reminderDatas;

    /**
     * Snapshot taken when onCreate runs. It seeds the library pickers and the year, month and day
     * fields.
     */
    private Calendar calendar;
    /**
     * The moment the reminder being added or edited should fire. The date and time pickers set its
     * fields, Save compares it with now, and setAlarm schedules the alarm at it.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Set only in onCreate's edit branch. It makes Save update the row named by edit_id instead of
     * inserting a new one.
     */
    private boolean isEdit = false;
    private int selectedIndex = -1;
    ListView ls;
    private TextView txtemty;
    public ReminderData reminderData;
    /**
     * Fields of the reminder being edited, taken from intent extras. onCreate parses edit_time as
     * hour, colon, minute, space, then AM or PM. DateOfStart holds the Tomorrow filter's date
     * string.
     */
    String edit_id, edit_title, edit_des, edit_time, edit_date, DateOfStart;
    /**
     * Category index from the intent. It chooses which rows the list shows and is mirrored into
     * the Type preference and the default preferences.
     */
    private int type;
    String edit_repeat;
    String edit_seleted_type;
    RelativeLayout today, tmrrw, week, all;
    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";
    private TextView txtDateValue, txtTimeValue, txtDate, txtTime;
    private ImageView imgDate, imgTime;
    
    Button done, cancel;
    /**
     * Date that the platform date picker opens on. It is set from cal when the dialog is built and
     * updated by mDateSetListener.
     */
    private int mYear, mMonth, mDay;
    private DatePicker datePicker;
    
    /**
     * Views of the repeat dialog, looked up again each time that dialog opens.
     */
    EditText everycount;
    TextView repeatcategoryperoid, weekdaysstatus, untilldate;
    Spinner repeatspinnercategory, forever;
    /**
     * Last until date, formatted dd-MM-yyyy.
     */
    private String untildate;
    
    /**
     * Today's date as captured in onCreate, used as the starting date of the until-date dialog
     * that onCreateDialog builds.
     */
    private int year;
    private int month;
    private int day;
    
    AlertDialog dialogs;
    /**
     * Weekday labels ticked in the multi-choice dialog, kept with their padding spaces. Its
     * toString, such as "[ Monday ]", becomes part of the weekday repeat text.
     */
    ArrayList seletedItems;

    
    Switch repeat;
    String show;
    String Remindertype,days="";

    ArrayList<String> repeatcategory = new ArrayList<String>();
    /**
     * dateValue is the dd-MM-yyyy text that Save stores in the date column. It is set from cal
     * when the dialog opens and by each date pick.
     */
    private String dateValue,timeValue;
    Spinner spinner_reminderTypes;
    /**
     * Interval lengths in milliseconds. 3600000 is 60 × 60 × 1000, and the longer ones multiply
     * the day length 86400000 by 7, 30 or 365. setAlarm uses the weekly and yearly values.
     */
    public static final long HOURLY_MILLISECONDS = 3600000L;
    public static final long DAILY_MILLISECONDS = 86400000L;
    public static final long WEEKLY_MILLISECONDS = 604800000L;
    public static final long MONTHLY_MILLISECONDS = 2592000000L;
    public static final long YEARLY_MILLISECONDS = 31536000000L;

    /**
     * Formatter shared by stored and queried dates, so the date column holds dd-MM-yyyy strings
     * that the filters' equality queries can match.
     */
    private static SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Builds the list screen and, when the intent asks for it, the add/edit dialog. Order matters
     * here: the preference resets below must run before the dialog reads them and before Save or
     * setAlarm do.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listremider);
        calendar = Calendar.getInstance();
        // The library pickers are built once here and reused by every click made while the
        // non-Simple picker style is chosen. Both start at the current date and time, and the time
        // picker is in 12-hour mode.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        // Puts a banner ad, centred horizontally, inside the adView container.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);
        adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        adLayout.addView(mAdView, params);
        adLayout.invalidate();
        AdRequest re = new AdRequest.Builder().build();
        mAdView.loadAd(re);

        // A fresh list and adapter replace any that an earlier instance left in the static fields.
        reminderDatas = new ArrayList<ReminderData>();
        customReminderAdapter = new CustomReminderAdapter();
        all = (RelativeLayout) findViewById(R.id.btn_all);
        today = (RelativeLayout) findViewById(R.id.btn_today);
        tmrrw = (RelativeLayout) findViewById(R.id.btn_tmrw);
        week = (RelativeLayout) findViewById(R.id.btn_week);


        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        ls = (ListView) findViewById(R.id.listView1);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(ls);

        txtemty = (TextView) findViewById(R.id.textView1emty);
        // Isedit reads "true" only after onContextItemSelected's edit action sets it. The edit
        // branch then takes the reminder's fields from the intent extras.
        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Isedit", MODE_PRIVATE);
        final String edit = prefs1.getString("edit", "false");
        if (edit.equals("true")) {
            Intent intent = getIntent();
            show = intent.getStringExtra("show");
            edit_id = intent.getStringExtra("id");
            edit_title = intent.getStringExtra("title");
            edit_des = intent.getStringExtra("description");
            edit_time = intent.getStringExtra("time");
            edit_date = intent.getStringExtra("date");
            edit_repeat = intent.getStringExtra("repeat");
            edit_seleted_type = intent.getStringExtra("selectedtype");
            // A missing type extra gives category 0.
            type = intent.getIntExtra("type", 0);
            isEdit = true;

            // reset the edit flag so the next launch opens in add mode
            SharedPreferences prefs5 = getApplicationContext().getSharedPreferences("Isedit", MODE_PRIVATE);
            Editor editor5 = prefs5.edit();
            editor5.putString("edit", "false");
            editor5.commit();

            // common for both type
            SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE);
            Editor editor3 = prefs3.edit();
            // Type stores the category as a string. The filter buttons and the New action read it
            // back from there.
            editor3.putString("value", "" + type);
            editor3.commit();

        } else {
            Intent intent = getIntent();
            // Add mode: only the category and the show flag come from the intent.
            type = intent.getIntExtra("type", 0);
            show = intent.getStringExtra("show");
            SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE);
            Editor editor3 = prefs3.edit();
            editor3.putString("value", "" + type);
            editor3.commit();

        }

        // store repeat value
        SharedPreferences prefs5 = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
        Editor editor5 = prefs5.edit();
        editor5.putString("Value", "");
        editor5.commit();

        // store repeat status

        SharedPreferences prefs6 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
        Editor editor6 = prefs6.edit();
        editor6.putString("Status", "OFF");
        editor6.commit();

        // The default preferences' Name holds the same category as an int. The dialog's spinner
        // starts at it, and Save reloads the list by it.
        SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(this);
        Editor editor1=sharedPreference.edit();
        editor1.putInt("Name", type); 	
        editor1.commit();

        // store untill value

        SharedPreferences prefs7 = getApplicationContext().getSharedPreferences("Untill", MODE_PRIVATE);
        Editor editor7 = prefs7.edit();
        editor7.putString("UntillValue", "");
        editor7.commit();




        // Opened lazily and then kept in the static field.
        if (dbAdapter == null) {
            dbAdapter = new Reminder_DBAdapter(getApplicationContext());
            dbAdapter.open();
        }
        // An edit starts from the reminder's own repeat and until, which Save keeps unless the
        // repeat dialog changes them.
        if (isEdit && edit_id != null) {
            Cursor row = dbAdapter.execQuery("SELECT " + REPEAT + ", " + UNTILL + " from reminder WHERE id = ?", new String[]{edit_id});
            // A row whose repeat is null or empty leaves the status OFF and the values empty.
            if (row.moveToFirst() && row.getString(0) != null && row.getString(0).length() > 0) {
                editor5.putString("Value", row.getString(0)).commit();
                editor6.putString("Status", "ON").commit();
                editor7.putString("UntillValue", row.getString(1)).commit();
            }
            row.close();
        }
        // Loads every row of this category into reminderDatas. Save and each filter button repeat
        // the same column-by-column copy.
        String sql = "SELECT * from reminder WHERE selectedType=" + type;
        Cursor cursor = dbAdapter.execQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    reminderData = new ReminderData();
                    reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                    reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                    reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                    reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                    reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                    reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                    reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                    reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));
                    reminderDatas.add(reminderData);

                }
            }
            cursor.close();
        }

        // Only made visible here; Save hides it again after adding a row.
        if (reminderDatas.isEmpty()) {
            txtemty.setVisibility(View.VISIBLE);
        }

        ls.setAdapter(customReminderAdapter);


        // show is "true" both for a new reminder and for an edit. Any other value shows only the
        // list.
        if (show.equals("true")) {

            // The add/edit dialog. Its views are local to it, while cal, dateValue and the label
            // fields are shared with the picker callbacks.
            final Dialog dialog =  new Dialog(this); 
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_addreminder_list);
            dialog.show();
            

            AdView mAdView1 = new AdView(this);
            mAdView1.setAdUnitId("YOUR_AD_UNIT_ID");
            mAdView1.setAdSize(AdSize.BANNER);

            // Add the AdView to the view hierarchy. The view will have
            // no size until the ad is loaded.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            RelativeLayout dialogAdLayout = (RelativeLayout) dialog.findViewById(R.id.ad);
            dialogAdLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogAdLayout.addView(mAdView1, params1);
            dialogAdLayout.invalidate();
            AdRequest re1 = new AdRequest.Builder().build();
            mAdView1.loadAd(re1);

            // Title and description are read only when Save is pressed.
            final EditText edtTitle = (EditText) dialog.findViewById(R.id.edtTitle);
            final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);
            repeat = (Switch) dialog.findViewById(R.id.toggleButton1);
            // The switch starts ON only when the edit lookup above turned RepeatStatus back ON for
            // a reminder that has a stored repeat.
            repeat.setChecked(prefs6.getString("Status", "OFF").equals("ON"));
            txtDateValue = (TextView) dialog.findViewById(R.id.txtDateValue);
            txtTimeValue = (TextView) dialog.findViewById(R.id.txtTimeValue);
            spinner_reminderTypes = (Spinner) dialog.findViewById(R.id.spinner_reminderTypes);
            SharedPreferences sharedPreference1=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int typename=sharedPreference1.getInt("Name", 0);
            // A new reminder's spinner starts at the screen's category. An edit overrides this
            // with the row's own category below.
            spinner_reminderTypes.setSelection(typename);
            cal = Calendar.getInstance();
            // default current time + 1 hour
            cal.add(Calendar.HOUR_OF_DAY, 1);

            if (isEdit) {
                try {
                    edtTitle.setText(edit_title);
                    edtDescription.setText(edit_des);
                    // Parsing the stored date gives midnight of that day, and the hour and minute
                    // are set next. A parse failure is only logged, and cal stays at now plus one
                    // hour.
                    cal.setTime(simpleDateFormatDate.parse(edit_date));
                    String strTime = edit_time;
                    // The hour is the text before ':', and the minute is the text between ':' and
                    // the space, both converted from 12-hour form. For example, "1:07 PM" gives
                    // hour 13, "12:05 AM" gives hour 0, and "12:30 PM" stays 12.
                    int hour = Integer.parseInt(strTime.substring(0, strTime.indexOf(":")));
                    int minute = Integer.parseInt(strTime.substring(strTime.indexOf(":") + 1, strTime.indexOf(" ")));
                    if (strTime.contains("PM")) {
                        if (hour != 12) {
                            hour = hour + 12;
                        }
                    } else if (strTime.contains("AM")) {
                        if (hour == 12) {
                            hour = 0;
                        }
                    }

                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                    // edit_seleted_type is the row's category as text. It selects that entry in
                    // the spinner.
                    spinner_reminderTypes.setSelection(Integer.parseInt(edit_seleted_type));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // The platform date picker opens on cal's date, whether that is now plus one hour or
            // the edited reminder's date.
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
            
            // Save stores dateValue, so the label and the stored date start out equal.
            dateValue = simpleDateFormatDate.format(cal.getTime());
            txtDateValue.setText(dateValue);
            
            // The label shows cal's time in 12-hour text. Save stores the label text, not
            // timeValue.
            timeValue = getHourMinuteValue(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            timeValue = MainActivity.updateTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            Log.e("hr",""+cal.get(Calendar.HOUR_OF_DAY));
            Log.e("mins",""+cal.get(Calendar.MINUTE));
            
            txtTimeValue.setText(timeValue);

            // A tap on the date label opens the picker style chosen in the PickerView preference.
            txtDateValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	System.out.println("the selected "+mDay);
                    SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("PickerView", MODE_PRIVATE);
                    // With no preference stored, the platform picker is used.
                    String viewName = prefs1.getString("View", "Simple");

                    if (viewName.equals("Simple")) {

                        // A new platform dialog is built on each click, opening on
                        // mYear/mMonth/mDay. mDateSetListener writes the choice back into cal and
                        // dateValue.
                        android.app.DatePickerDialog date1 = new android.app.DatePickerDialog(Reminders.this, new mDateSetListener(), mYear, mMonth, mDay);
                        date1.show();

                    } else {
                        // The shared library picker is shown as a fragment under DATEPICKER_TAG.
                        // Its choice arrives in this activity's onDateSet, which sets the reminder
                        // date while settxtdate is not "true".
                        datePickerDialog.setYearRange(1985, 2050);
                        datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);

                    }

                }

            });

            // The calendar icon opens the same pickers as the date label.
            imgDate = (ImageView) dialog.findViewById(R.id.imgDate);
            imgDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("PickerView", MODE_PRIVATE);
                    String viewName = prefs1.getString("View", "Simple");

                    if (viewName.equals("Simple")) {

                        android.app.DatePickerDialog date1 = new android.app.DatePickerDialog(Reminders.this, new mDateSetListener(), mYear, mMonth, mDay);
                        date1.show();

                    } else {
                        datePickerDialog.setYearRange(1985, 2050);
                        datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);

                    }

                }
            });

            // The clock icon opens a time picker in the chosen style.
            imgTime = (ImageView) dialog.findViewById(R.id.imgTime);
            imgTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences prefs21 = getApplicationContext().getSharedPreferences("PickerView", MODE_PRIVATE);
                    String viewName = prefs21.getString("View", "Simple");

                    if (viewName.equals("Simple")) {
                        // It opens on cal's current time, so a second pick starts from the first
                        // one.
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog

                        android.app.TimePickerDialog mTimePicker;
                        // Platform time picker in 12-hour mode. The anonymous listener updates cal
                        // and the label.
                        mTimePicker = new android.app.TimePickerDialog(Reminders.this, new android.app.TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // cal gets the new hour and minute, and its date is unchanged.
                                KEY_HOUR = selectedHour;
                                KEY_MINTUE = selectedMinute;
                                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                                cal.set(Calendar.MINUTE, selectedMinute);
                                Log.e("hr", "" + selectedHour);
                                Log.e("mins", "" + selectedMinute);
                                // The label, which Save stores, shows updateTime's 12-hour text:
                                // an hour of 13 and a minute of 7 give "1:07 PM".
                                timeValue = updateTime(selectedHour, selectedMinute);
                                txtTimeValue.setText(updateTime(selectedHour, selectedMinute));

                            }
                        }, hour, minute, false);
                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } else {
                        // The library picker reports to onTimeSet(RadialPickerLayout, ...), which
                        // sets cal and the label in the same way.
                        timePickerDialog.show(getFragmentManager(), TIMEPICKER_TAG);
                    }

                }
            });

            // Same picker as the clock icon, except that this listener does not update timeValue.
            txtTimeValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences prefs21 = getApplicationContext().getSharedPreferences("PickerView", MODE_PRIVATE);
                    String viewName = prefs21.getString("View", "Simple");

                    if (viewName.equals("Simple")) {
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        android.app.TimePickerDialog mTimePicker;
                        mTimePicker = new android.app.TimePickerDialog(Reminders.this, new android.app.TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                KEY_HOUR = selectedHour;
                                KEY_MINTUE = selectedMinute;
                                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                                cal.set(Calendar.MINUTE, selectedMinute);
                                txtTimeValue.setText(updateTime(selectedHour, selectedMinute));

                            }
                        }, hour, minute, false);
                        mTimePicker.setTitle("Select Time");
                        mTimePicker.show();

                    } else {
                        timePickerDialog.show(getFragmentManager(), TIMEPICKER_TAG);
                    }

                }
            });

            // Validates the input, writes the row, schedules or reschedules its alarm, then
            // reloads the list and closes the dialog.
            Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
            btnSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String title = edtTitle.getText().toString();
                    String description = edtDescription.getText().toString();
                    Date dt = new Date(System.currentTimeMillis());
                    // Positive only when cal is strictly later than the current time.
                    int dtResult = cal.getTime().compareTo(dt);
                    


                    // An empty title is refused only for category 0. Reminders of other categories
                    // may be saved without a title.
                    if (title == null || TextUtils.isEmpty(title)) {
                        if (spinner_reminderTypes.getSelectedItemPosition() == 0) {
                            Toast.makeText(v.getContext(), getString(R.string.please_Set_Title), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // A moment equal to or earlier than now is refused, and the dialog stays open.
                    if (dtResult > 0) {
                        // continue
                    } else {
                        Toast.makeText(v.getContext(), getString(R.string.Please_set_date_time_after_current_datetime), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (dbAdapter == null) {
                        dbAdapter = new Reminder_DBAdapter(Reminders.this);
                        dbAdapter.open();
                    }

                    // get repeat value

                    SharedPreferences prefs5 = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
                    // Empty unless the repeat dialog's Done button wrote "~count~unit" or the
                    // weekday form, or the edit lookup restored the row's value.
                    String repeatvalue = prefs5.getString("Value", "");
                    
                    // get untill value

                    SharedPreferences prefs7 = getApplicationContext().getSharedPreferences("Untill", MODE_PRIVATE);
                    // Empty unless an until date was picked or restored during this session.
                    String untillvalue = prefs7.getString("UntillValue", "");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(TITLE, title);
                    contentValues.put(DESCRIPTION, description);
                    // The date comes from dateValue, and the time from the visible text. Every
                    // picker also sets cal, which the past-time check and the alarm use.
                    contentValues.put(DATE, dateValue);
                    contentValues.put(TIME, txtTimeValue.getText().toString());
                    contentValues.put("note", "");
                    // The category is the spinner position, which may differ from the category
                    // this screen lists.
                    contentValues.put("selectedType", spinner_reminderTypes.getSelectedItemPosition());
                    contentValues.put(REPEAT, repeatvalue);
                    contentValues.put(UNTILL, untillvalue);
                    Log.e("Selected Reminder Type Index:", spinner_reminderTypes.getSelectedItemPosition()+"");

                    // Extras for AlarmReceiver. The id is added below once it is known.
                    Bundle bundle = new Bundle();
                    bundle.putString(TITLE, title);
                    bundle.putString(DESCRIPTION, description);
                    bundle.putString(DATE, dateValue);
                    bundle.putString(TIME, txtTimeValue.getText().toString());
                    bundle.putInt(SELECTED_TYPE, spinner_reminderTypes.getSelectedItemPosition());
                    // Edit path: the row keeps its id, so the alarm's request code stays the same.
                    if (isEdit && edit_id != null) {
                        bundle.putInt(ID, Integer.parseInt(edit_id));
                        // Only the row whose id equals edit_id is rewritten with the new values.
                        dbAdapter.updateTableData("reminder", contentValues, ID + " = " + edit_id, null);

                        Bundle bundleCancel = new Bundle();
                        bundleCancel.putString(TITLE, title);
                        bundleCancel.putString(DESCRIPTION, description);
                        bundleCancel.putString(DATE, dateValue);
                        bundleCancel.putString(TIME, txtTimeValue.getText().toString());
                        bundleCancel.putInt(SELECTED_TYPE, spinner_reminderTypes.getSelectedItemPosition());

                        // Cancelling needs a PendingIntent equal to the scheduled one: the same
                        // request code (the reminder id) and the same target class. Extras are not
                        // compared, so the bundle's new values do not affect the match.
                        Intent intentCancel = new Intent(getApplicationContext(), AlarmReceiver.class);
                        intentCancel.putExtras(bundleCancel);
                        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(edit_id), intentCancel, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarmManagerCancel = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        alarmManagerCancel.cancel(pendingIntentCancel);

                        // isUpdate makes setAlarm refresh the PendingIntent's extras with this
                        // bundle.
                        setAlarm(cal, bundle, true);

                    } else {
                        // After the insert, the table's maximum id is taken as the new row's id
                        // and becomes the alarm's request code. If that lookup throws, getLastId
                        // returns 0.
                        dbAdapter.insertTableData("reminder", contentValues);
                        bundle.putInt(ID, getLastId());
                        setAlarm(cal, bundle, false);
                    }
                    // The list is rebuilt from the database, so the new or changed row appears
                    // with its stored values.
                    reminderDatas.clear();

                    if (dbAdapter == null) {
                        dbAdapter = new Reminder_DBAdapter(getApplicationContext());
                        dbAdapter.open();
                    }

                    SharedPreferences sharedPreference2=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Reloads by the screen's category from the default preferences, not by the
                    // spinner. A reminder saved under another category therefore does not appear
                    // in this list.
                    int typenames=sharedPreference2.getInt("Name", 0);

                    String sql = "SELECT * from reminder WHERE selectedType=" + typenames;
                    Cursor cursor = dbAdapter.execQuery(sql, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                reminderData = new ReminderData();
                                reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                                reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                                reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                                reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                                reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                                reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                                reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                                reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));

                                reminderDatas.add(reminderData);
                            }
                        }
                        cursor.close();
                    }

                    // The list now has at least the saved row whenever its category matches the
                    // screen.
                    txtemty.setVisibility(View.GONE);

                    ls.setAdapter(customReminderAdapter);

                    Toast.makeText(v.getContext(), "Remider Added", Toast.LENGTH_SHORT).show();

                    // Dismissing ends the session. The next one starts with the resets in onCreate
                    // only after the activity restarts.
                    dialog.dismiss();
                }
            });

            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            // Cancel resets only RepeatStatus. The stored repeat value and until value stay as
            // they are.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	SharedPreferences press1 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
                	Editor repeatstatu = press1.edit();
                	repeatstatu.putString("Status", "OFF");
                	repeatstatu.commit();
                    
                	dialog.dismiss();

                }
            });
            
            // Checking the switch opens the repeat dialog. Unchecking it clears the stored repeat.
            repeat.setOnClickListener(new View.OnClickListener() 
	          {           
	              @SuppressLint("NewApi")
				@Override
	              public void onClick(View v) 
	              {                
	                  
	                  	// The switch is already checked when this listener runs, so this branch
	                  	// handles turning repeat on.
	                  	if(repeat.isChecked())
	                  	{
	                  		final Dialog dialog =  new Dialog(Reminders.this); 
	            	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            	    	dialog.setContentView(R.layout.dialog_repeat);
	            	    	dialog.show();
	            	    	// Back and outside touches are disabled, so the dialog closes only
	            	    	// through Cancel or Done.
	            	    	dialog.setCanceledOnTouchOutside(false);
	            	    	dialog.setCancelable(false);
	            	    	
	            	    	
	            	    	repeatspinnercategory = (Spinner)dialog.findViewById(R.id.spinner1);
	            	    	everycount = (EditText)dialog.findViewById(R.id.editText1);
	            	        repeatcategoryperoid = (TextView)dialog.findViewById(R.id.textView3);
	            	        weekdaysstatus = (TextView)dialog.findViewById(R.id.textView2);
	            	        untilldate = (TextView)dialog.findViewById(R.id.textView4);
	            	        forever = (Spinner)dialog.findViewById(R.id.spinner2);
	            	        done = (Button)dialog.findViewById(R.id.button2);
	            	        cancel = (Button)dialog.findViewById(R.id.button1);
	            	        
	            	        // setAlarm compares the unit text exactly against "Hr". The category
	            	        // listener writes that spelling when position 0 is selected.
	            	        repeatcategoryperoid.setText("hr");
	            	        everycount.setText("1");
	            	        // The spinner positions drive the listener below: 0 Hr, 1 Day, 2 Week,
	            	        // 3 weekday picker, 4 Month, 5 Year.
	            	        String[] data={"Repeat Hourly","Repeat Daily","Repeat Weekly","Repeat Weekdays","Repeat Monthly","Repeat Yearly"};
	            			String[] until={"Forever","Until date"};
	            			ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(Reminders.this, android.R.layout.simple_dropdown_item_1line ,data);
	            			repeatspinnercategory.setAdapter(dataAdapter);
	            			ArrayAdapter<String> forev=new ArrayAdapter<String>(Reminders.this, android.R.layout.simple_dropdown_item_1line ,until);
	            			forever.setAdapter(forev);
	            			
	            	        
	            	        // Cancel turns the status OFF and unchecks the switch. The stored
	            	        // repeat value is left unchanged.
	            	        cancel.setOnClickListener(new View.OnClickListener() 
	            	        {
								
								@SuppressLint("NewApi")
								@Override
	            	        	public void onClick(View v) 
	            	          {                
	            	              
	            	        	  SharedPreferences press1 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
	            	          	  Editor repeatstatu = press1.edit();
	            	          	  repeatstatu.putString("Status", "OFF");
	            	          	  repeatstatu.commit();
	            	              
	            	        	  dialog.dismiss();
								repeat.setChecked(false);
	            	            
	            	          }
	            	        });
	            	        
	            	        done.setOnClickListener(new View.OnClickListener() 
	            	        {
								
								@Override
	            	        	public void onClick(View v) 
	            	          {                
	            	              
	            	        	  
	            	        	// everycount is hidden only by OK in the weekday picker, so a
	            	        	// hidden count means the weekday form. That form is stored as "~
	            	        	// WeekDays~" plus the summary text, for example "~ WeekDays~Repeat
	            	        	// Every Weekdays : [ Monday ]".
	            	        	if(!everycount.isShown())
	            				{
	            	        		String value="~ WeekDays~"+weekdaysstatus.getText().toString();
	            	        		

	                				
	                				  SharedPreferences press = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
		            	        	  Editor repeatvalue = press.edit();
		            	        	  repeatvalue.putString("Value", value);
		            	        	  repeatvalue.commit();
	            				}
	            				else
	            				{
	            					// Stored as "~<count>~<unit>", for example "~3~Day". setAlarm
	            					// parses the count with Integer.parseInt, so an empty count is
	            					// not taken and the dialog stays open.
	            					if(everycount.getText().toString().trim().length()==0)
	            					{
	            						Toast.makeText(v.getContext(), "Please enter a count", Toast.LENGTH_SHORT).show();
	            						return;
	            					}
	            					// The count is stored as typed. setAlarm trims it before
	            					// parsing it.
	            					String value="~"+everycount.getText().toString()+"~"+repeatcategoryperoid.getText().toString();
	            					
	            					
	            					 SharedPreferences press = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
		            	        	  Editor repeatvalue = press.edit();
		            	        	  repeatvalue.putString("Value", value);
		            	        	  repeatvalue.commit();
	            				}	 
	            	        	  dialog.dismiss();
	            	        	  
	            	        	  // The status turns ON after the value is written. setAlarm reads
	            	        	  // both of them at Save.
	            	        	  SharedPreferences press1 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
		            	          Editor repeatstatu = press1.edit();
		            	          repeatstatu.putString("Status", "ON");
		            	          repeatstatu.commit();
	            	            
	            	          }
	            	        });
	            	      
	            	        repeatspinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

								@Override
								public void onItemSelected(AdapterView<?> parent,
										View view, int position, long id) 
								{
								
								// Each visible-count category shows "Every", the count field and
								// its unit word. The unit word becomes the stored unit.
								if(repeatspinnercategory.getSelectedItemPosition()==0)
								{
									everycount.setVisibility(View.VISIBLE);
									repeatcategoryperoid.setVisibility(View.VISIBLE);
									weekdaysstatus.setText("Every");
									repeatcategoryperoid.setText("Hr");
								}
								else if(repeatspinnercategory.getSelectedItemPosition()==1)
								{
									everycount.setVisibility(View.VISIBLE);
									repeatcategoryperoid.setVisibility(View.VISIBLE);
									weekdaysstatus.setText("Every");
									repeatcategoryperoid.setText("Day");
								}
								else if(repeatspinnercategory.getSelectedItemPosition()==2)
								{
									everycount.setVisibility(View.VISIBLE);
									repeatcategoryperoid.setVisibility(View.VISIBLE);
									weekdaysstatus.setText("Every");
									repeatcategoryperoid.setText("Week");
								}
								else if(repeatspinnercategory.getSelectedItemPosition()==3)
								{
									// The labels keep surrounding spaces, which carry into the
									// weekday summary text.
									final CharSequence[] items = {" Sunday ", " Monday ",
						                    " Tuesday ", " Wednesday ", " Thursday ", " Friday ",
						                    " Saturday "};

								                // Each visit to position 3 starts with an empty
								                // selection.
								                seletedItems = new ArrayList();

								                AlertDialog.Builder builder = new AlertDialog.Builder(
								                		Reminders.this);
								                builder.setTitle("Select Weekdays");
								                // No day starts checked. Ticks and unticks keep
								                // seletedItems in step with the checkboxes.
								                builder.setMultiChoiceItems(items, null,
								                        new DialogInterface.OnMultiChoiceClickListener() 
								                        {
								                            public void onClick(DialogInterface dialog,
								                                    int indexSelected, boolean isChecked) 
								                            {
								                                // Unticking removes one equal label. A label never
								                                // added is ignored.
								                                if (isChecked) 
								                                {
								                                    seletedItems.add(items[indexSelected]);
								                                } 
								                                else if (seletedItems.contains(items[indexSelected])) 
								                                {
								                                    seletedItems.remove(items[indexSelected]);
								                                }
								                            }
								                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() 
								                        {
								                            public void onClick(DialogInterface dialog, int id)
								                            {
								                            	// OK hides the count and unit, which switches Done
								                            	// to the weekday form.
								                            	everycount.setVisibility(View.GONE);
								    							repeatcategoryperoid.setVisibility(View.GONE);
								    							weekdaysstatus.setText("Repeat Every Weekdays : "+ seletedItems);
								                            }
								                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
								                        {
								                            // Cancel keeps the count visible and the earlier
								                            // text.
								                            public void onClick(DialogInterface dialog, int id) 
								                            {

								                                dialog.dismiss();
								                            }

								                        });
								      

								                dialogs = builder.create();
								                dialogs.show();

								}
								else if(repeatspinnercategory.getSelectedItemPosition()==4)
								{
									everycount.setVisibility(View.VISIBLE);
									repeatcategoryperoid.setVisibility(View.VISIBLE);
									weekdaysstatus.setText("Every");
									repeatcategoryperoid.setText("Month");
								}
								else if(repeatspinnercategory.getSelectedItemPosition()==5)
								{
									everycount.setVisibility(View.VISIBLE);
									repeatcategoryperoid.setVisibility(View.VISIBLE);
									weekdaysstatus.setText("Every");
									repeatcategoryperoid.setText("Year");
								}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) 
								{
									
								}
	            	        });
	            	        
	            	        // Only "Until date" (position 1) reacts. "Forever" writes nothing, so
	            	        // Untill keeps whatever onCreate or an earlier pick stored.
	            	        forever.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

								@Override
								public void onItemSelected(AdapterView<?> parent,
										View view, int position, long id) 
								{
									
                                  // Opens a date picker in the chosen style for the until field.
                                  if(position==1)
                                  {
                                      SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("PickerView", MODE_PRIVATE);
                                      String viewName = prefs1.getString("View", "Simple");

                                      if (viewName.equals("Simple")) {

                                          // showDialog(999) goes through onCreateDialog to
                                          // myDateListener, then showDate, which stores the until
                                          // value.
                                          showDialog(999);

                                      } else {
                                          datePickerDialog.setYearRange(1985, 2050);
                                          datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
                                          // The flag is committed right after show returns, before
                                          // the user can pick. onDateSet therefore sends this pick
                                          // to the until field and then clears the flag.
                                          SharedPreferences press = getApplicationContext().getSharedPreferences("settxt", MODE_PRIVATE);
                                          Editor eventtext = press.edit();
                                          eventtext.putString("settxtdate", "true");
                                          eventtext.commit();

                                      }
									
                                  }
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
									
									
								}
	            	        	
	            	        	
	            	        });    
	                  		
	                  	}
	                  	else
	                  	{
	                  		// Turning repeat off clears both the status and the stored value, so
	                  		// Save writes an empty repeat and setAlarm sets a one-shot alarm.
	                  		SharedPreferences press1 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
		            	    Editor repeatstatu = press1.edit();
		            	    repeatstatu.putString("Status", "OFF");
		            	    repeatstatu.commit();
		            	    
		            	    SharedPreferences prefs5 = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
		            	    Editor editor5 = prefs5.edit();
		            	    editor5.putString("Value", "");
		            	    editor5.commit();
		            	    // Keeps the switch off after this branch.
		            	    repeat.setChecked(false);
	                  	}
	            	    
	              }
	          });


        }

        // Highlights itself, dims the other three buttons, and reloads every row of the category
        // stored under Type.
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                all.setBackgroundResource(R.color.selected_blue);
                today.setBackgroundResource(R.color.default_blue);
                tmrrw.setBackgroundResource(R.color.default_blue);
                week.setBackgroundResource(R.color.default_blue);


                reminderDatas.clear();
                // Type holds the category as text, such as "0", and it goes straight into the
                // query.
                String remindertypevalue = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE).getString("value", "0");

                if (dbAdapter == null) {
                    dbAdapter = new Reminder_DBAdapter(getApplicationContext());
                    dbAdapter.open();
                }
                String sql = "SELECT * from reminder WHERE selectedType=" + remindertypevalue;
                Cursor cursor = dbAdapter.execQuery(sql, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            reminderData = new ReminderData();
                            reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                            reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                            reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                            reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                            reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                            reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                            reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));

                            reminderDatas.add(reminderData);
                        }
                    }
                    cursor.close();
                }

                ls.setAdapter(customReminderAdapter);

            }
        });

        // Highlights itself and lists the category's reminders for the days after today.
        week.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                week.setBackgroundResource(R.color.selected_blue);
                all.setBackgroundResource(R.color.default_blue);
                today.setBackgroundResource(R.color.default_blue);
                tmrrw.setBackgroundResource(R.color.default_blue);



                reminderDatas.clear();
                String remindertypevalue = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE).getString("value", "0");

                if (dbAdapter == null) {
                    dbAdapter = new Reminder_DBAdapter(getApplicationContext());
                    dbAdapter.open();
                }

                // Lists the reminders of this type dated in the seven days after today.
                String[] weekDates = new String[7];
                // Each pass moves forward one day before formatting, so the seven strings run from
                // tomorrow through seven days ahead.
                Calendar c = Calendar.getInstance();
                for (int i = 0; i < weekDates.length; i++) {
                    c.add(Calendar.DATE, 1);
                    weekDates[i] = simpleDateFormatDate.format(c.getTime());
                }
                // Seven placeholders bind the seven date strings. Matching is exact text equality,
                // which works because stored dates use the same dd-MM-yyyy form.
                String sql = "SELECT * from reminder WHERE date IN (?,?,?,?,?,?,?) " + "AND selectedType=" + remindertypevalue;
                Cursor cursor = dbAdapter.execQuery(sql, weekDates);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            reminderData = new ReminderData();
                            reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                            reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                            reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                            reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                            reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                            reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                            reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));

                            reminderDatas.add(reminderData);
                        }

                    }
                    cursor.close();
                }

                ls.setAdapter(customReminderAdapter);

            }
        });


        // Highlights itself and lists the category's reminders dated tomorrow.
        tmrrw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tmrrw.setBackgroundResource(R.color.selected_blue);
                all.setBackgroundResource(R.color.default_blue);
                today.setBackgroundResource(R.color.default_blue);
                week.setBackgroundResource(R.color.default_blue);

                Date d = new Date();
                DateFormat.format("dd-MM-yyyy", d.getTime());
                // Formatting today and parsing it back gives today's midnight, to which one day is
                // added. A failure is only logged.
                String ss = simpleDateFormatDate.format(d.getTime());

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(ss));
                    c.add(Calendar.DATE, 1); // number of days to add
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date resultdate = new Date(c.getTimeInMillis());
                    DateOfStart = sdf1.format(resultdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                reminderDatas.clear();
                String remindertypevalue = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE).getString("value", "0");

                if (dbAdapter == null) {
                    dbAdapter = new Reminder_DBAdapter(getApplicationContext());
                    dbAdapter.open();
                }

                // Exact match on tomorrow's dd-MM-yyyy string.
                String sql = "SELECT * from reminder WHERE date= '" + DateOfStart + "' " + "AND selectedType=" + remindertypevalue;
                Cursor cursor = dbAdapter.execQuery(sql, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            reminderData = new ReminderData();
                            reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                            reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                            reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                            reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                            reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                            reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                            reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));

                            reminderDatas.add(reminderData);
                        }
                    }
                    cursor.close();
                }

                ls.setAdapter(customReminderAdapter);

            }
        });


        // Highlights itself and lists the category's reminders dated today, matched as the exact
        // dd-MM-yyyy string.
        today.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                today.setBackgroundResource(R.color.selected_blue);
                all.setBackgroundResource(R.color.default_blue);
                tmrrw.setBackgroundResource(R.color.default_blue);
                week.setBackgroundResource(R.color.default_blue);

                Date d = new Date();
                DateFormat.format("dd-MM-yyyy", d.getTime());
                String ss = simpleDateFormatDate.format(d.getTime());


                reminderDatas.clear();
                String remindertypevalue = getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE).getString("value", "0");

                if (dbAdapter == null) {
                    dbAdapter = new Reminder_DBAdapter(getApplicationContext());
                    dbAdapter.open();
                }

                String sql = "SELECT * from reminder WHERE date= '" + ss + "' " + "AND selectedType=" + remindertypevalue;
                Cursor cursor = dbAdapter.execQuery(sql, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            reminderData = new ReminderData();
                            reminderData.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                            reminderData.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                            reminderData.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
                            reminderData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            reminderData.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
                            reminderData.setNote(cursor.getString(cursor.getColumnIndex("note")));
                            reminderData.setSelectedType(cursor.getInt(cursor.getColumnIndex("selectedType")));
                            reminderData.setRepeat(cursor.getString(cursor.getColumnIndex(REPEAT)));

                            reminderDatas.add(reminderData);
                        }
                    }
                    cursor.close();
                }

                ls.setAdapter(customReminderAdapter);

            }
        });
        


      
        // After a configuration change, the FragmentManager restores a library picker that was
        // showing. The restored fragment gets this activity back as its listener here.
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }

            TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);
            }

        }



    }

    /**
     * Platform date-picker callback for the reminder date. It copies the pick into
     * mYear/mMonth/mDay and into cal's date, keeps cal's hour and minute, and refreshes dateValue
     * and its label.
     */
    class mDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            Log.e("Return value of DatePicker", "" + new StringBuilder().append(mMonth + 1).append("/").append(mDay).append("/").append(mYear).append(" "));

            cal.set(Calendar.YEAR, mYear);
            cal.set(Calendar.MONTH, mMonth);
            cal.set(Calendar.DAY_OF_MONTH, mDay);

            dateValue = simpleDateFormatDate.format(cal.getTime());
            txtDateValue.setText(dateValue);
            txtDateValue.invalidate();

        }
    }

    /**
     * Builds zero-padded 24-hour text: an hour of 9 and a minute of 5 give "09:05".
     */
    public String getHourMinuteValue(int hour, int minute) {
        String strHour = "" + hour;
        String strMinute = "" + minute;
        if (hour < 10) {
            strHour = "0" + hour;
        }
        if (minute < 10) {
            strMinute = "0" + minute;
        }

        return strHour + ":" + strMinute;
    }

    /**
     * Converts a 24-hour time to 12-hour text, with the hour unpadded and the minute padded. For
     * example, 0 and 5 give "12:05 AM", 12 and 30 give "12:30 PM", 13 and 7 give "1:07 PM", and 9
     * and 45 give "9:45 AM". onCreate's edit branch parses this form back.
     */
    public static String updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10) {
            minutes = "0" + mins;
        } else {
        	minutes=String.valueOf(mins);
        }

        String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(" ").append(timeSet).toString();

        return aTime;
    }
    
    /**
     * Platform date callback for the until field that also moves cal's date to the picked day. It
     * stores the formatted date as the Untill value that Save writes.
     */
    class mDateSetListener1 implements android.app.DatePickerDialog.OnDateSetListener 
   	{
   		
   		@Override
   		public void onDateSet(DatePicker view, int year, int monthOfYear,
   				int dayOfMonth) {
   		    
   			mYear = year;
   	        mMonth = monthOfYear;
   	        mDay = dayOfMonth;
   	      
   	        Log.e("Return value of DatePicker", "" +new StringBuilder()
	         .append(mMonth+1).append("/")
	         .append(mDay).append("/")
	         .append(mYear).append(" "));
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);
			  	        
   		 	untilldate.setVisibility(View.VISIBLE);
   	        untildate = simpleDateFormatDate.format(cal.getTime());
   	        untilldate.setText(untildate);
   	        untilldate.invalidate();
   	        
   	    	SharedPreferences press = getApplicationContext().getSharedPreferences("Untill", MODE_PRIVATE);
        	Editor untillvalue = press.edit();
        	untillvalue.putString("UntillValue", untilldate.getText().toString());
        	untillvalue.commit();
   		
   		}
   		
   		
   	}

	

    /**
     * Schedules the reminder's broadcast at calendar. If RepeatStatus is ON, it then replaces that
     * broadcast with a repeating alarm whose interval comes from the stored repeat value. The
     * Bundle must hold the reminder id, which becomes the PendingIntent request code.
     */
    public void setAlarm(Calendar calendar, Bundle bundle, boolean isUpdate) {
        // Build the intent that sets the alarm
    	
    	SharedPreferences pre1 = getApplicationContext().getSharedPreferences("RepeatStatus", MODE_PRIVATE);
    	String repeatStatus = pre1.getString("Status", "OFF");
    	
        // Clearing the seconds makes the alarm fire at the start of the chosen minute. Otherwise
        // cal would keep the seconds of the moment it was created.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtras(bundle);

        // FLAG_UPDATE_CURRENT puts this bundle into a matching existing PendingIntent. Flag 0
        // returns an existing match unchanged, old extras included.
        PendingIntent alarmIntent = null;
        if (isUpdate) {
            alarmIntent = PendingIntent.getBroadcast(getBaseContext(), bundle.getInt(ID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntent.getBroadcast(getBaseContext(), bundle.getInt(ID), intent, 0);
        }

        // Sets the time for the alarm to trigger
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // alarmIntent2 equals alarmIntent (same request code and intent). Setting an alarm for an
        // equal PendingIntent cancels the earlier one, so a repeating alarm below replaces the
        // one-shot alarm and starts at the same moment.
        PendingIntent alarmIntent2 = PendingIntent.getBroadcast(getBaseContext(), bundle.getInt(ID), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP fires at wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);

        // Only ON schedules a repeat, and Done and the edit lookup are the only places that set
        // it.
        if(repeatStatus.equals("ON"))
        {
            // stored repeat value has the form "~<count>~<unit>"
            SharedPreferences pre = getApplicationContext().getSharedPreferences("RepeatValue", MODE_PRIVATE);
        	String repeatvalue = pre.getString("Value", "");
        	// For "~3~Day" the split gives "", "3" and "Day", so index 1 is the count and index 2
        	// is the unit.
        	String[] valuearray = repeatvalue.split("~");
        	String value = valuearray[1].trim();
        	// A weekday value such as "~ WeekDays~Repeat Every Weekdays : [ Monday ]" gives a type
        	// that starts with "Repeat". It reaches the last, empty branch, and only the one-shot
        	// alarm stays set.
        	String type = valuearray[2];
        	
        	if(type.equals("Hr"))
        	{
        		int valuetoconvert = Integer.parseInt(value);
        		
        		// A count of 2 gives 7200 seconds, times 1000 is 7200000 ms. toSeconds returns a
        		// long, so the product stays in long.
        		long interval = 1000 * TimeUnit.HOURS.toSeconds(valuetoconvert);
        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval  , alarmIntent2);
        	}
        	else if(type.equals("Day"))
        	{
        		int valuetoconvert = Integer.parseInt(value);
        		
        		// A count of 3 gives 259200 seconds, which is 259200000 ms.
        		long interval = 1000 * TimeUnit.DAYS.toSeconds(valuetoconvert);
        		
        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, alarmIntent2);
        	}
        	else if(type.equals("Week"))
        	{
        		
        		int valuetoconvert = Integer.parseInt(value);
        		// A count of 2 gives 1209600000 ms, two 7-day lengths.
        		long interval = WEEKLY_MILLISECONDS*valuetoconvert;
        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval , alarmIntent2);
        	}
        	else if(type.equals("Month"))
        	{
        		// The zero-based month of the first trigger fixes one interval length for every
        		// later repeat.
        		int m = calendar.get(Calendar.MONTH);
        		int valuetoconvert = Integer.parseInt(value);
        		
        		// 31-day months
        		if(m==0||m==2||m==4||m==6||m==7||m==9||m==11)
        		{
	        		// The multiplication is done in long: a count of 2 starting in January repeats
	        		// every 62 days, 5356800000 ms.
	        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), valuetoconvert*2678400000L , alarmIntent2);
        		}
        		// 30-day months
        		if(m==3||m==5||m==8||m==10)
        		{
	        		// 30 days times 86400000 ms is 2592000000 ms.
	        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), valuetoconvert*2592000000L , alarmIntent2);
        		}
        		// February
        		if(m==1)
        		{
        			 // This instance is used only for isLeapYear. The year tested comes from the
        			 // alarm calendar.
        			 GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
        			 
        			 // The leap-year test uses the alarm calendar's year. A leap year gives 29
        			 // days (2505600000 ms); otherwise the interval is 28 days (2419200000 ms).
        			 if (cal.isLeapYear(calendar.get(Calendar.YEAR)))
        			 {
        				 alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), valuetoconvert*2505600000L , alarmIntent2);
        			 }
        			 else
        			 {
	        			 alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), valuetoconvert*2419200000L , alarmIntent2);
        			 }
        			 
        		}
        	
        	}
        	else if(type.equals("Year"))
        	{
        		// A count of 1 gives 31536000000 ms, a 365-day length.
        		int valuetoconvert = Integer.parseInt(value);
        		long interval = YEARLY_MILLISECONDS*valuetoconvert;
        		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval , alarmIntent2);
        	}
        	else if(type.startsWith("Repeat"))
        	{
        		
        	}
        	
        }

    }

    /**
     * Returns the table's maximum id, or 0 if the lookup throws.
     */
    public int getLastId() {
        int lastID = 0;
        try {
            // Called right after an insert, so the maximum id is taken as the row just written.
            lastID = dbAdapter.getMaxID(this, "reminder", "id");
            Log.e("getLastID ", "" + lastID);

        } catch (Exception e) {
            Log.e("getLastID", e.getMessage());
        }

        return lastID;
    }


    /**
     * Only id 999, the until-date picker, is handled, and it opens on the date onCreate captured.
     * Activity-managed dialogs are built once and reused by later showDialog calls with the same
     * id.
     */
    @Override
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) 
    {
      return (id == 999) ? new android.app.DatePickerDialog(this, myDateListener, year, month, day): null;
    }

    /**
     * Passes the month on as 1-based. showDate subtracts 1 again.
     */
    private android.app.DatePickerDialog.OnDateSetListener myDateListener = new android.app.DatePickerDialog.OnDateSetListener() 
    {   
      @Override
      public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) 
      {
        showDate(selectedYear, selectedMonth+1, selectedDay);
      }
    };

 
    /**
     * Shows and stores the picked until date, which Save writes to the Untill column.
     */
    private void showDate(int year, int month, int day) 
    {
         untilldate.setVisibility(View.VISIBLE);
         new StringBuilder().append(day).append("/").append(month).append("/").append(year);
         // month arrives 1-based
         Calendar untilCalendar = Calendar.getInstance();
         // Calendar months are zero-based: day 5 and month 3 become Calendar month 2 and format as
         // "05-03-" followed by the year.
         untilCalendar.set(year, month - 1, day);
         untildate = simpleDateFormatDate.format(untilCalendar.getTime());
         untilldate.setText(untildate);
         SharedPreferences press = getApplicationContext().getSharedPreferences("Untill", MODE_PRIVATE);
         
         Editor untillvalue = press.edit();
         untillvalue.putString("UntillValue", untilldate.getText().toString());
         untillvalue.commit();
    }

    /**
     * Inflates the New and History actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);

        menu.findItem(R.id.action_new);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishes and starts a fresh copy with show "true". Isedit is "false" by now, so the
        // dialog opens in add mode for the category stored under Type.
        if (id == R.id.action_new) {
            // reopen this screen with the add reminder dialog
            Intent i = new Intent(this, Reminders.class);
            i.putExtra("type", Integer.parseInt(getApplicationContext().getSharedPreferences("Type", MODE_PRIVATE).getString("value", "0")));
            i.putExtra("show", "true");
            finish();
            startActivity(i);
        }

        // Opens the list of deleted reminders.
        if (id == R.id.action_hisstory) {

            Intent i = new Intent(getApplicationContext(), ReminderHistory.class);
            startActivity(i);

        }

        return super.onOptionsItemSelected(item);
    }





    /**
     * Library time-picker callback. It sets cal's hour and minute and the label that Save stores.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hours, int mins) {

        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, mins);
        timeValue = MainActivity.updateTime(hours, mins);
        txtTimeValue.setText(updateTime(hours, mins));

    }

    /**
     * Library date-picker callback. The month arrives zero-based and is made 1-based for the text.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {

        String dayfinal="",monthfinal="";
        month = month + 1;
        
        // Values below 10 get a leading zero: day 5 becomes "05", and day 12 stays "12". The month
        // gets the same treatment.
        if (day == 1||day == 2||day == 3||day == 4||day == 5||day == 6||day == 7||day == 8||day == 9) {
      		dayfinal = "0" + day;
      	}else{
      		dayfinal = "" + day;
      	}
        
        if (month == 1||month == 2||month == 3||month == 4||month == 5||month == 6||month == 7||month == 8||month == 9) {
        	monthfinal = "0" + month;
        }else{
        	monthfinal = "" + month;
        }
               
        // Written as "true" only by the forever spinner's library branch.
        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("settxt", MODE_PRIVATE);
        final String viewtype = prefs1.getString("settxtdate", "false");
        
        String pickedDate = dayfinal + "-" + monthfinal + "-" + year;
        // "settxtdate" marks a pick made for the until field, which is stored as the "Untill"
        // value that Save writes. It is reset to "false" so the next pick goes back to the
        // reminder date.
        if (viewtype.equals("true")) {
            untilldate.setVisibility(View.VISIBLE);
            untilldate.setText(pickedDate);
            Editor untillvalue = getApplicationContext().getSharedPreferences("Untill", MODE_PRIVATE).edit();
            untillvalue.putString("UntillValue", pickedDate);
            untillvalue.commit();

            SharedPreferences press = getApplicationContext().getSharedPreferences("settxt", MODE_PRIVATE);
            Editor eventtext = press.edit();
            eventtext.putString("settxtdate", "false");
            eventtext.commit();

        } else {
            dateValue = pickedDate;
            txtDateValue.setText(dateValue);
            // cal.set takes the zero-based month, so 1 is subtracted again. Setting year, month
            // and day leaves cal's hour and minute unchanged.
            cal.set(year, month - 1, day);

        }

    }

    // Context Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The header shows the pressed row's title, found by its list position.
        getMenuInflater().inflate(R.menu.context_list, menu);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        menu.setHeaderTitle(reminderDatas.get(position).getTitle());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;

        // Shares the reminder as plain text through a chooser.
        if (item.getItemId() == R.id.action_share) {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, reminderDatas.get(position).getTitle());
            String body = "";

            // Category 0 adds no name line. Other categories take their name from the
            // reminder_types array at that index.
            int index = reminderDatas.get(position).getSelectedType();
            if (index == 0) {
                // Ignore this
            } else {
                String[] types = getResources().getStringArray(R.array.reminder_types);
                body += types[index];
            }

            // Empty titles and descriptions are left out of the shared body.
            if (reminderDatas.get(position).getTitle() == null || TextUtils.isEmpty(reminderDatas.get(position).getTitle())) {
                // ignore
            } else {
                body += "\n" + getString(R.string.Title) + ": \t" + reminderDatas.get(position).getTitle();
            }

            if (reminderDatas.get(position).getDescription() == null || TextUtils.isEmpty(reminderDatas.get(position).getDescription())) {
                // ignore
            } else {
                body += "\n" + getString(R.string.Description) + ": \t" + reminderDatas.get(position).getDescription();
            }

            body += "\n" + getString(R.string.Date) + ": \t" + reminderDatas.get(position).getDate();

            body += "\n" + getString(R.string.Time) + ": \t" + reminderDatas.get(position).getTime();

            sendIntent.putExtra(Intent.EXTRA_TEXT, body);

            // An ActivityNotFoundException is caught and ignored.
            try {
                startActivity(Intent.createChooser(sendIntent, "Send Message..."));
            } catch (ActivityNotFoundException e) {
                
            }

        } else if (item.getItemId() == R.id.action_edit) {
            // The row's fields travel as extras. selectedtype is text because onCreate parses it
            // with Integer.parseInt, while type is the int that chooses the list category.
            Intent i = new Intent(getApplicationContext(), Reminders.class);
            i.putExtra("show", "true");
            i.putExtra("id", "" + reminderDatas.get(position).getId());
            i.putExtra("title", reminderDatas.get(position).getTitle());
            i.putExtra("description", reminderDatas.get(position).getDescription());
            i.putExtra("date", reminderDatas.get(position).getDate());
            i.putExtra("time", reminderDatas.get(position).getTime());
            i.putExtra("selectedtype", "" + reminderDatas.get(position).getSelectedType());
            i.putExtra("repeat", reminderDatas.get(position).getRepeat());
            i.putExtra("type", reminderDatas.get(position).getSelectedType());

            // The new activity is created only after this handler returns on the main thread, so
            // the Isedit flag committed below is already set when its onCreate reads it.
            startActivity(i);
            finish();
            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("Isedit", MODE_PRIVATE);

            Editor editor2 = prefs2.edit();
            editor2.putString("edit", "true");
            editor2.commit();

        } else if (item.getItemId() == R.id.action_delete) {
            // position indexes reminderDatas, which matches the list rows.
            removeEvent(position);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Copies the row into reminderhistory, deletes it, cancels its alarm and drops it from the
     * list. selectedIndex is a list position, and the database id comes from the element at that
     * position.
     */
    private void removeEvent(int selectedIndex) {
        ReminderData reminderData = reminderDatas.get(selectedIndex);

        // saving history
        if (dbAdapter == null) {
            dbAdapter = new Reminder_DBAdapter(getApplicationContext());
            dbAdapter.open();
        }
        String sqlhistory = "SELECT * from reminder WHERE id=" + reminderData.getId();
        Cursor cursorhistory = dbAdapter.execQuery(sqlhistory, null);
        if (cursorhistory != null) {
            if (cursorhistory.getCount() > 0) {
                while (cursorhistory.moveToNext()) {
                    // Each matching row is copied field by field, repeat and until included, with
                    // the note emptied.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(TITLE, cursorhistory.getString(cursorhistory.getColumnIndex(TITLE)));
                    contentValues.put(DESCRIPTION, cursorhistory.getString(cursorhistory.getColumnIndex(DESCRIPTION)));
                    contentValues.put(DATE, cursorhistory.getString(cursorhistory.getColumnIndex(DATE)));
                    contentValues.put(TIME, cursorhistory.getString(cursorhistory.getColumnIndex(TIME)));
                    contentValues.put("note", "");
                    contentValues.put("selectedType", cursorhistory.getString(cursorhistory.getColumnIndex("selectedType")));
                    contentValues.put(REPEAT,cursorhistory.getString(cursorhistory.getColumnIndex(REPEAT)) );
                    contentValues.put(UNTILL,cursorhistory.getString(cursorhistory.getColumnIndex(UNTILL)) );

                    // inserting reminder into history table
                    dbAdapter.insertTableData("reminderhistory", contentValues);

                }
            }
            cursorhistory.close();
        }

        // deleting reminder from database
        String sql = "delete from reminder where id = " + reminderData.getId();
        Cursor cursor = dbAdapter.execQuery(sql, null);
        // getCount runs the delete; the cursor is closed either way.
        if (cursor != null) {
            cursor.getCount();
            cursor.close();
        }

        // Extras do not take part in PendingIntent matching. The request code (the id) and the
        // target class decide which alarm is cancelled.
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, reminderData.getTitle());
        bundle.putString(DESCRIPTION, reminderData.getDescription());
        bundle.putString(DATE, reminderData.getDate());
        bundle.putString(TIME, reminderData.getTime());
        bundle.putInt(ID, reminderData.getId());

        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtras(bundle);
        // Flag 0 returns an existing matching PendingIntent if one exists, and cancel removes the
        // alarm equal to it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), bundle.getInt(ID), intent, 0);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // The list is updated in place instead of queried again.
        reminderDatas.remove(selectedIndex);
        customReminderAdapter.notifyDataSetChanged();
    }

    /**
     * Draws the rows of reminderDatas, and the count is that list's size. Callers work with list
     * positions, since getItem and getItemId return no row data.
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
            // Inflates a row once and caches its child views in a ViewHolder tag. Recycled rows
            // reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_reminder, null);

                holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                holder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                holder.repeat = (TextView) convertView.findViewById(R.id.textView1);
                holder.imgReminderTypeIcon = (ImageView) convertView.findViewById(R.id.imgReminderTypeIcon);
                holder.txtReminderType = (TextView) convertView.findViewById(R.id.txtReminderType);

                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every visibility is set in both branches, because a recycled row may still show the
            // previous row's state.
            if (reminderDatas.get(position).getTitle() == null || TextUtils.isEmpty(reminderDatas.get(position).getTitle())) {
                holder.txtTitle.setVisibility(View.GONE);

            } else {
                holder.txtTitle.setVisibility(View.VISIBLE);
                holder.txtTitle.setText(reminderDatas.get(position).getTitle());

            }

            if (reminderDatas.get(position).getDescription() == null || TextUtils.isEmpty(reminderDatas.get(position).getDescription())) {
                holder.txtDescription.setVisibility(View.GONE);

            } else {
                holder.txtDescription.setVisibility(View.VISIBLE);
                holder.txtDescription.setText(reminderDatas.get(position).getDescription());

            }

            // Category 0 shows a bold title and no icon or category label. Other categories show
            // the icon from MainActivity.getResourceImage and the name at that index in
            // MainActivity.selectedReminderTypes.
            if (reminderDatas.get(position).getSelectedType() == 0) {
                holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
                holder.imgReminderTypeIcon.setVisibility(View.GONE);
                holder.txtReminderType.setVisibility(View.GONE);

            } else {
                holder.txtReminderType.setTypeface(Typeface.DEFAULT_BOLD);
                holder.imgReminderTypeIcon.setVisibility(View.VISIBLE);
                holder.imgReminderTypeIcon.setImageDrawable(MainActivity.getResourceImage(Reminders.this, reminderDatas.get(position).getSelectedType()));
                holder.txtReminderType.setVisibility(View.VISIBLE);
                holder.txtReminderType.setText(MainActivity.selectedReminderTypes[reminderDatas.get(position).getSelectedType()]);

            }
            // Removing '~' turns "~3~Day" into "3Day", shown as "Repeat  :3Day". The weekday form
            // becomes " WeekDaysRepeat Every Weekdays : [ Monday ]", and removing "WeekDays"
            // leaves " Repeat Every Weekdays : [ Monday ]", because the lowercase "Weekdays" is
            // not matched. Exceptions here are only logged.
            try
            {
            String repeat=reminderDatas.get(position).getRepeat().replaceAll("~", "");
            if(repeat.equals(""))
            {
            	 holder.repeat.setVisibility(View.GONE);
            }
            else if(repeat.startsWith(" WeekDays"))
            {
            	holder.repeat.setVisibility(View.VISIBLE);
            	holder.repeat.setText(repeat.replaceAll("WeekDays", ""));
            }
            else
            {
            	 holder.repeat.setVisibility(View.VISIBLE);
                 holder.repeat.setText("Repeat  :" +repeat.replaceAll("~", ""));
            }
            }
            catch(Exception w)
            {
            	w.printStackTrace();
            }

            // Date and time are shown exactly as stored.
            holder.txtDate.setText(reminderDatas.get(position).getDate());
            holder.txtTime.setText(reminderDatas.get(position).getTime());


            return convertView;
        }

        /**
         * Caches a row's child views so getView looks them up only when the row is inflated.
         */
        public class ViewHolder {
            TextView txtTitle;
            TextView txtDescription;
            TextView txtDate;
            TextView txtTime;
            public TextView repeat;
            ImageView imgReminderTypeIcon;
            TextView txtReminderType;

        }

    }

}
