/*
 * Robolectric tests for friends' birthdays: the FriendsBirthday list, FriendInfo with its message
 * templates and send channels, SMSDialog, AddNewFriend, syncing contact birthdays from the
 * MainActivity drawer, the Facebook failure path and DbHelper's queries. Contacts is a fake
 * provider that answers contact, phone and birthday queries; setUp registers it fresh and clears
 * its record of phone cursors. Friends are seeded into UsersDetail with addFriend, and many checks
 * read the static lists FriendsBirthday.friendlist and Friendsfromdb, which DbHelper's display
 * methods fill.
 */
package com.obvilix.facebook;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.gardavel.birthday.MainActivity;
import com.gardavel.birthday.R;
import com.obvilix.databaseHelper.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.gardavel.birthday.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Friends' birthdays: the list, a friend's screen, the SMS dialog, adding friends and Facebook. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() {
        reset();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // phoneCursors is static, so it is cleared here; otherwise cursors from earlier tests
        // would break the check for exactly two.
        Contacts.phoneCursors.clear();
    }

    /** The device's contacts, as the contacts provider would give them. */
    public static class Contacts extends QueryOnlyProvider {
        /**
         * Every phone cursor handed out is kept so the test can check afterwards that the contacts
         * dialog closed each one.
         */
        static final List<Cursor> phoneCursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                contacts.addRow(new Object[]{"7", "Ann", "1"});
                contacts.addRow(new Object[]{"8", "Bob", "1"});
                return contacts;
            }
            if (path.equals("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{"555-010" + args[0]});
                phoneCursors.add(phones);
                return phones;
            }
            MatrixCursor birthdays = new MatrixCursor(projection);
            birthdays.addRow(new Object[]{"Ann", "7", "1990-03-07"});
            birthdays.addRow(new Object[]{"Bob", "8", "--12-25"});
            return birthdays;
        }
    }

    /**
     * Each adapter item's toString(), in list order.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    /**
     * Opens FriendInfo offline with the fixed id "42" and the given name, birthday and phone.
     */
    private static FriendInfo friendInfo(String name, String birthday, String phone) {
        Intent intent = new Intent(app(), FriendInfo.class).putExtra("id", "42").putExtra("name", name)
                .putExtra("bDayDate", birthday).putExtra("phoneNO", phone).putExtra("offline", true);
        return Robolectric.buildActivity(FriendInfo.class, intent).setup().get();
    }

    /**
     * Rows are "name\nbirthday", ordered by the next occurrence: "Sooner" (+1), then "Soon" (+2),
     * then "Past" (-3) last. Tapping position 1 must pass all of "Soon"'s fields and the offline
     * flag to FriendInfo.
     */
    @Test
    public void friendsAreListedUpcomingFirstAndATapOpensTheirInfo() {
        addFriend("1", "Past", birthday(-3), "111");
        addFriend("2", "Soon", birthday(2), "222");
        addFriend("3", "Sooner", birthday(1), "333");
        FriendsBirthday list = Robolectric.buildActivity(FriendsBirthday.class, new Intent().putExtra("offline", true)).setup().get();
        assertEquals(Arrays.asList("Sooner\n" + birthday(1), "Soon\n" + birthday(2), "Past\n" + birthday(-3)), rows(list.getListView()));

        list.getListView().performItemClick(null, 1, 1);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("2", info.getStringExtra("id"));
        assertEquals("Soon", info.getStringExtra("name"));
        assertEquals(birthday(2), info.getStringExtra("bDayDate"));
        assertEquals("222", info.getStringExtra("phoneNO"));
        assertTrue(info.getBooleanExtra("offline", false));
    }

    @Test
    public void friendInfoShowsTheBirthdayTemplatesAndWishChannels() {
        FriendInfo info = friendInfo("Ann", birthday(0), "555");
        assertEquals("Ann", ((TextView) info.findViewById(R.id.textView1)).getText());
        assertEquals(birthday(0), ((TextView) info.findViewById(R.id.TextView01)).getText());
        TextView remaining = (TextView) info.findViewById(R.id.textView2);
        assertEquals("Happy Birthday", remaining.getText());
        for (int day = 1; day < 366; day++) {
            // every other birthday of the year shows its months and days in its chain's wording
            info.bDayDate = birthday(day);
            // The placeholder makes sure each remainingdays() call rewrites the text. The pattern
            // needs a digit right after the colon, then an optional month part and an optional day
            // part, each singular for 1 and plural for 2 to 99.
            remaining.setText("NOT DONE");
            info.remainingdays();
            String shown = remaining.getText().toString();
            assertTrue(info.bDayDate + ": " + shown, shown.equals("Happy Birthday")
                    || shown.matches("Days Remaining :(?=\\d)(1 Month |([2-9]|\\d\\d) Months )?(1 Day |([2-9]|\\d\\d) Days )?"));
        }
        EditText message = (EditText) info.findViewById(R.id.editText1);

        // Before "msg" is saved in "message", Button02 only shows a toast; afterwards it copies
        // the saved text into the message box.
        info.findViewById(R.id.Button02).performClick();
        assertEquals("Custom messsage is not set", ShadowToast.getTextOfLatestToast());
        info.getSharedPreferences("message", 0).edit().putString("msg", "Have a great one").commit();
        info.findViewById(R.id.Button02).performClick();
        assertEquals("Have a great one", message.getText().toString());

        // Picking template 3 must put birthday_msg[3] into the message box.
        info.findViewById(R.id.Button01).performClick();
        ListView templates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        templates.performItemClick(null, 3, 3);
        assertEquals(info.birthday_msg[3], message.getText().toString());

        // An empty message stops at a toast; a non-empty one opens a list of four channels.
        message.setText("");
        info.findViewById(R.id.button1).performClick();
        assertEquals("Message is Empty", ShadowToast.getTextOfLatestToast());
        message.setText("Happy day");
        info.findViewById(R.id.button1).performClick();
        ListView via = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals(4, via.getAdapter().getCount());

        // Offline, channels 0 and 1 show their own no-connection toasts, which differ in
        // capitalisation. Channel 2 starts an SMS intent whose body is the message plus " -via
        // ..." and whose address is the friend's phone; channel 3 shows a not-installed toast.
        online(false);
        via.getAdapter().getView(0, null, via).performClick();
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
        via.getAdapter().getView(1, null, via).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        via.getAdapter().getView(2, null, via).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Happy day -via "));
        assertEquals("555", sms.getStringExtra("address"));
        via.getAdapter().getView(3, null, via).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a fake "isms" binder service so SmsManager can send on this device. FriendInfo is
     * opened with no phone, so sending must first complain that no number is selected.
     */
    @Test
    public void smsDialogGreetsSavesLoadsPicksAContactAndSends() {
        // a device with SMS
        final android.os.Binder smsBinder = new android.os.Binder();
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public android.os.IBinder asBinder() {
                return smsBinder;
            }
        });
        ShadowServiceManager.setServiceAvailability("isms", true);
        FriendInfo info = friendInfo("Ann", birthday(0), "");
        new SMSDialog(info).showSmsDialogue();
        Dialog sms = info.dialog;
        EditText message = (EditText) sms.findViewById(R.id.et_message);
        // The greeting ends with the friend's name, and pressing next still gives a greeting with
        // that ending.
        assertTrue(message.getText().toString().endsWith("Happy Birthday Ann"));
        sms.findViewById(R.id.btn_next).performClick();
        assertTrue(message.getText().toString().endsWith("Happy Birthday Ann"));

        // Save then custom message must restore "Saved words" over the changed text.
        message.setText("Saved words");
        sms.findViewById(R.id.btn_save).performClick();
        message.setText("changed");
        sms.findViewById(R.id.btn_custommsg).performClick();
        assertEquals("Saved words", message.getText().toString());

        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("No number selected", ShadowToast.getTextOfLatestToast());

        sms.findViewById(R.id.btn_contacts).performClick();
        Dialog contacts = ShadowDialog.getLatestDialog();
        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // Each contact is listed with the number its phone query returned, and both phone cursors
        // must be closed by then.
        assertEquals(Arrays.asList("Ann\n555-0107", "Bob\n555-0108"), rows(list));
        assertEquals(2, Contacts.phoneCursors.size());
        for (Cursor phones : Contacts.phoneCursors) {
            assertTrue(phones.isClosed());
        }
        EditText search = (EditText) contacts.findViewById(R.id.et_search);
        search.setText("bo");
        // The search filters on a key-up event after the text is set; "bo" must leave "Bob" first.
        // Picking him fills the number field and the "To, Bob" label.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_O));
        assertEquals("Bob\n555-0108", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("555-0108", ((EditText) sms.findViewById(R.id.et_to)).getText().toString());
        assertEquals("To, Bob", ((TextView) sms.findViewById(R.id.tv_to)).getText().toString());

        // Sending goes out as a multipart SMS to Bob's number, starting with the saved words and a
        // blank line, and then dismisses the dialog.
        sms.findViewById(R.id.btn_send).performClick();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("555-0108", sent.getDestinationAddress());
        assertTrue(String.join("", sent.getParts()).startsWith("Saved words\n\n"));
        assertFalse(sms.isShowing());
    }

    /**
     * Drawer position 2, its first row and the relativeLayout2 entry of the dialog start the
     * contacts sync. The stored BirthDay becomes month/day/year, so "1990-03-07" turns into
     * "03/07/1990" and the year-less "--12-25" into "12/25".
     */
    @Test
    public void contactsSyncStoresBirthdaysAsMonthDayYear() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) activity.findViewById(R.id.container).findViewById(R.id.listView1);
        rows.getAdapter().getView(0, null, rows).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout2).performClick();
        assertEquals("Contacts birthday synchronized", ShadowToast.getTextOfLatestToast());

        List<String> stored = new ArrayList<String>();
        Cursor cursor = new DbHelper(app()).getWritableDatabase().rawQuery("SELECT Name, BirthDay FROM UsersDetail", null);
        while (cursor.moveToNext()) {
            stored.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        cursor.close();
        assertEquals(Arrays.asList("Ann 03/07/1990", "Bob 12/25"), stored);
    }

    @Test
    public void addingAFriendNeedsANameAndABirthday() {
        AddNewFriend form = Robolectric.buildActivity(AddNewFriend.class).setup().get();
        // The save button is found as child 3 of the name field's parent, so this depends on the
        // form's layout order.
        View save = ((android.view.ViewGroup) form.name.getParent()).getChildAt(3);
        save.performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        form.name.setText("Kim");
        save.performClick();
        assertEquals("Please pick a birthday", ShadowToast.getTextOfLatestToast());

        form.birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 10 is November and the stored birthday reads
        // "11/04/1992".
        picker.updateDate(1992, 10, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        form.phone.setText("555-0199");
        // A valid save starts FriendsBirthday and finishes the form; a newly built list then holds
        // only Kim.
        save.performClick();

        assertEquals(FriendsBirthday.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        FriendsBirthday list = Robolectric.buildActivity(FriendsBirthday.class).setup().get();
        assertEquals(Arrays.asList("Kim\n11/04/1992"), rows(list.getListView()));
    }

    @Test
    public void facebookSignInAndChatEndInTheirErrorPath() {
        // FBLogin shows the failure toast and finishes right after setup.
        FBLogin login = Robolectric.buildActivity(FBLogin.class).setup().get();
        assertEquals("Facebook login failed: Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        FriendInfo info = friendInfo("Ann", birthday(0), "555");
        ((EditText) info.findViewById(R.id.editText1)).setText("Hi");
        info.findViewById(R.id.button1).performClick();
        ListView via = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Online, channel 1 shows the session-expired toast, and the shared Utility.mFacebook
        // session is not valid.
        online(true);
        via.getAdapter().getView(1, null, via).performClick();
        assertEquals("Session expired please relogin ", ShadowToast.getTextOfLatestToast());
        assertFalse(Utility.mFacebook.isSessionValid());
    }

    /**
     * Birthdays at -1, 0, 5, -5 and 40 days. display_Today gives "Today"; display_Week gives
     * "InFive" only, leaving out today and day 40; display_WeekAgo gives both past ones, compared
     * as a set since their order is not fixed; display_Search("an") finds "Andy" although the case
     * differs.
     */
    @Test
    public void dbHelperWindowsUpdatesDeletesAndRawQueries() {
        addFriend("1", "Yesterday", birthday(-1), "");
        addFriend("2", "Today", birthday(0), "");
        addFriend("3", "InFive", birthday(5), "");
        addFriend("4", "FiveAgo", birthday(-5), "");
        addFriend("5", "Andy", birthday(40), "");
        DbHelper db = new DbHelper(app());
        db.openDb();
        db.display_Today();
        assertEquals(Arrays.asList("Today"), names(FriendsBirthday.friendlist));
        db.display_Week();
        assertEquals(Arrays.asList("InFive"), names(FriendsBirthday.friendlist));
        db.display_WeekAgo();
        assertEquals(new HashSet<String>(Arrays.asList("FiveAgo", "Yesterday")), new HashSet<String>(names(FriendsBirthday.friendlist)));
        db.display_Search("an");
        assertEquals(Arrays.asList("Andy"), names(FriendsBirthday.friendlist));

        // Moving Andy's birthday to today makes selectTodayBirthdayNames return both names
        // comma-joined. deleteRow returns the number of rows removed, here 1.
        db.UpdateRow("5", "Andrea", "female", birthday(0), "", "555");
        assertEquals("Today,Andrea", db.selectTodayBirthdayNames());
        assertEquals(1, db.deleteRow("4"));
        db.display_All();
        db.CheckForNewUser();
        assertEquals(4, FriendsBirthday.Friendsfromdb.size());
        assertTrue(DbHelper.BirthDay_All.contains(birthday(0)));
        // BirthDay_All must hold today's birthday and no empty string.
        assertFalse(DbHelper.BirthDay_All.contains(""));

        // getData returns two cursors: the query result and a status cursor. On success the status
        // reads "Success"; on error the result is null and the last status row carries the SQLite
        // message.
        ArrayList<Cursor> result = db.getData("SELECT Name FROM UsersDetail WHERE UserFBID = '2'");
        assertEquals("Today", result.get(0).getString(0));
        result.get(1).moveToFirst();
        assertEquals("Success", result.get(1).getString(0));
        ArrayList<Cursor> error = db.getData("SELECT Name FROM nowhere");
        assertNull(error.get(0));
        error.get(1).moveToLast();
        assertTrue(error.get(1).getString(0).contains("no such table"));

        // deleteAll returns the 4 remaining rows, and display_All then leaves friendlist empty.
        assertEquals(4, db.deleteAll());
        db.display_All();
        assertTrue(FriendsBirthday.friendlist.isEmpty());
        db.closeDb();
    }

    /**
     * Friend names in list order, for comparing the static lists.
     */
    private static List<String> names(List<com.foliage.list.AllFriends_Bean> friends) {
        List<String> names = new ArrayList<String>();
        for (com.foliage.list.AllFriends_Bean friend : friends) {
            names.add(friend.getFriendName());
        }
        return names;
    }
}
