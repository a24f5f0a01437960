/*
 * Stores friends' birthday records in one SQLite table, UsersDetail, and loads subsets of them
 * into static lists that other classes read. openDb must run first, because it stores the writable
 * database in the static dbObj that the row and query methods use; getData opens its own handle
 * instead. Each display_ method and CheckForNewUser replaces a static list on FriendsBirthday with
 * a fresh one and fills it with one AllFriends_Bean per matching row. The select methods return
 * the matching names joined by commas and add the matching IDs to the static id list. Every date
 * filter takes the first five characters of BirthDay, so stored dates must begin with MM/DD, and
 * compares them as text with SQLite's current date in the same format.
 */
package com.obvilix.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvilix.facebook.FriendsBirthday;
import com.foliage.list.AllFriends_Bean;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old number on existing installs;
	 * fresh installs go through onCreate at this version.
	 */
	public static final int DB_VERSION = 2 ;
	public static final String DATABASE_NAME = "BIRTHDAYREMINDER" ;
	/**
	 * Static, so one handle is shared by every DbHelper instance. It is null until openDb runs,
	 * and the last openDb call decides which handle the other methods use.
	 */
	public static SQLiteDatabase dbObj;

	/**
	 * Receives the UserFBID of each row found by the select...BirthdayNames methods. This class
	 * only appends to it, so IDs from earlier calls remain.
	 */
	public static ArrayList<String> id = new ArrayList<String>();
	
	//For all friends from db
	public static ArrayList<String> UserFBID_All = new ArrayList<String>();
	/**
	 * These lists, starting with UserFBID_All, grow in step with one entry per row. Only the first
	 * query of display_All and CheckForNewUser adds to them, and this class never clears them.
	 */
	public static ArrayList<String> Name_All = new ArrayList<String>();
	public static ArrayList<String> Sex_All = new ArrayList<String>();
	public static ArrayList<String> ImagePath_All = new ArrayList<String>();
	
	public static ArrayList<String> BirthDay_All = new ArrayList<String>();
	public static ArrayList<String> PhoneNo_All = new ArrayList<String>();
	
	public DbHelper(Context context)
	{
		 // A null CursorFactory makes the helper use the default cursor type.
		 super(context, DATABASE_NAME, null,DB_VERSION);
	}
	
	public void openDb() {
		// On the first open, getWritableDatabase creates the table through onCreate or upgrades it
		// through onUpgrade. The handle is then kept statically for the other methods.
		this.dbObj = this.getWritableDatabase();
		Log.e("BirthdayDb....", "BIRTHDAYREMINDER DB OPENED");
	}

	public void closeDb() {
		// Closing the helper closes the database it opened, but dbObj still refers to that
		// database, so openDb must run again before any query method is used.
		this.close();
		Log.e("BirthdayDb....", "BIRTHDAYREMINDER DB CLOSED");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Only the version 1 to 2 step exists, and it adds PhoneNo to an existing table. A
		// failure, such as the column already being present, is logged and not thrown, so the
		// helper still records the new version.
		if (oldVersion < 2) {
    		try{
			 String alter = "ALTER TABLE UsersDetail"
						+ " ADD COLUMN PhoneNo varchar(20)" ;
			 db.execSQL(alter);
    	}
		catch(Exception e){
			Log.e("In DbHelper :: onUpgrade", e.getMessage());
		}
    }
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Errors are logged rather than thrown, so if creation fails the helper still records the
		// version and later queries find no table.
		try
		{
			// BirthDay is declared Date(15), but SQLite keeps the text it is given. The queries
			// read its first five characters as MM/DD, so "03/15/1990" gives "03/15". UserFBID has
			// no UNIQUE constraint.
			String Sql = "CREATE TABLE UsersDetail (" +
						 	"ID integer PRIMARY KEY AUTOINCREMENT UNIQUE," +
						 	"UserFBID varchar(25)," +
						 	"Name varchar(20)," +
						 	"Sex varchar(50)," +
						 	"ImagePath varchar(50)," +
						 	"BirthDay Date(15)," +
						 	"PhoneNo varchar(20)"+
						 ")" ;
			db.execSQL(Sql);
		}
		catch(Exception e)
		{
			Log.e("In DbHelper :: OnCreate", e.getMessage());
		}
	}
	
	/**
	 * Adds a new row with an automatic ID. Nothing checks for an existing UserFBID, so inserting
	 * the same friend twice gives two rows, which deleteRow and UpdateRow then act on together.
	 * The row ID returned by insert is not kept.
	 */
	public void InsertRow(String userFBID, String name, String sex, String birthDay, String picture, String phno)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("UserFBID", userFBID);
		initialValues.put("Name", name);
		initialValues.put("Sex", sex);
		initialValues.put("BirthDay", birthDay);
		initialValues.put("ImagePath", picture);
		initialValues.put("PhoneNo", phno);
		dbObj.insert("UsersDetail", null, initialValues) ;
	}
	
	public int deleteAll()
	{
		System.out.println("DELETE TABLE");
		// A null WHERE clause removes every row, and the return value is the number of rows
		// removed.
		return dbObj.delete("UsersDetail", null, null) ;
		
	}
	
	/**
	 * Prefix search on Name, using str followed by % as a bound LIKE pattern. For example, "Jo"
	 * matches "John", and also "joanna" because SQLite LIKE ignores ASCII case. Any % or _ inside
	 * str also acts as a wildcard. Rows arrive in table order with no sort.
	 */
	public void display_Search(String str){
		try {
				Cursor mCount= dbObj.rawQuery("SELECT count(*) FROM UsersDetail WHERE Name  LIKE ?", new String[]{str+"%"});
				mCount.moveToFirst();
				int count= mCount.getInt(0);
				mCount.close();
				// The count only sets the capacity of the new list, and assigning it discards
				// whatever friendlist held before.
				FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			
			Cursor c = dbObj.rawQuery("SELECT * FROM UsersDetail WHERE Name  LIKE ?", new String[]{str+"%"});
			
			try {
				 Cursor mCount1= dbObj.rawQuery("SELECT * FROM UsersDetail WHERE Name  LIKE ?", new String[]{str+"%"});
				try {
					mCount1.moveToFirst();
					int mCount2= mCount1.getInt(0);
					System.out.println(mCount2);
				} finally {
					mCount1.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		// An empty cursor leaves friendlist empty. An exception anywhere is printed, and the list
		// keeps whatever rows were added before it.
		if (c.moveToFirst()) {
			do {
					AllFriends_Bean b1 = new AllFriends_Bean();
					String UserFBID = c.getString(c.getColumnIndex("UserFBID"));
					String Name = c.getString(c.getColumnIndex("Name"));
					String Sex = c.getString(c.getColumnIndex("Sex"));
					String BirthDay = c.getString(c.getColumnIndex("BirthDay"));
					String ImagePath = c.getString(c.getColumnIndex("ImagePath"));
					String phoneNO= c.getString(c.getColumnIndex("PhoneNo"));
					
					b1.setFBID(UserFBID);
					b1.setFriendName(Name);
					b1.setSex(Sex);
					b1.setFriendPhoneNo(phoneNO);
					
					b1.setFriendBirthDay(BirthDay);
					b1.setFriendImagePath(ImagePath);
					FriendsBirthday.friendlist.add(b1);
				
			} while (c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds FriendsBirthday.friendlist in calendar order starting from today: first the birthdays
	 * whose MM/DD is today or later, then those earlier in the year. For example, if today is
	 * 06/10 and the stored dates are 01/05, 06/10 and 09/01, the list order is 06/10, 09/01,
	 * 01/05.
	 */
	public void display_All() 
	{
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
			try 
			{
				
				
				
				// Comparing MM/DD as text works because both sides are zero-padded. Ordering by
				// the whole BirthDay string sorts by month, then day, then by any characters that
				// follow.
				Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
																								 "substr(BirthDay,0,6)>=strftime('%m/%d')",
																								 null, null, null, "BirthDay ASC", null);
				if (c.moveToFirst()) 
				{	
					do
					{
						AllFriends_Bean b1 = new AllFriends_Bean();
						
							String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
							String Name=c.getString(c.getColumnIndex("Name"));
							String Sex=c.getString(c.getColumnIndex("Sex"));
							String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
							String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
							String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
							// Only this first pass feeds the parallel *_All lists; the second pass
							// below fills friendlist alone.
							UserFBID_All.add(UserFBID);
							Name_All.add(Name);
							Sex_All.add(Sex);
							ImagePath_All.add(ImagePath);
							BirthDay_All.add(BirthDay);
							PhoneNo_All.add(phoneNO);
							
							b1.setFBID(UserFBID);
							b1.setFriendName(Name);
							b1.setSex(Sex);
							b1.setFriendPhoneNo(phoneNO);
							b1.setFriendBirthDay(BirthDay);
							b1.setFriendImagePath(ImagePath);
							
							FriendsBirthday.friendlist.add(b1);
							
					}while( c.moveToNext());
				}
				c.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			// The second pass appends the birthdays before today's MM/DD, again in ascending
			// order, so they come after the ones from today to year end.
			try {
				Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
						 "substr(BirthDay,0,6)>=01/01 and  substr(BirthDay,0,6)<strftime('%m/%d')",
						 null, null, null, "BirthDay ASC", null);
				 if (c.moveToFirst()) 
				{	
					do
					{
						AllFriends_Bean b1 = new AllFriends_Bean();

							String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
							String Name=c.getString(c.getColumnIndex("Name"));
							String Sex=c.getString(c.getColumnIndex("Sex"));
							String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
							String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
							String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
							
							b1.setFBID(UserFBID);
							b1.setFriendName(Name);
							b1.setSex(Sex);
							b1.setFriendPhoneNo(phoneNO);
							b1.setFriendBirthDay(BirthDay);
							b1.setFriendImagePath(ImagePath);
							FriendsBirthday.friendlist.add(b1);
					}while( c.moveToNext());
				}
				c.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
	}

	public void display_Today() 
	{
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
		 
			// The '+0 day' modifier leaves today unchanged. SQLite's 'now' is UTC, so near
			// midnight it can name a different day than the device's local date. There is no ORDER
			// BY, so rows come in table order.
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
					 "substr(BirthDay,0,6)=strftime('%m/%d','now', '+0 day')",
					 null, null, null, null, null);
			
			try {
				Cursor mCount1= dbObj.rawQuery("select count(*) from UsersDetail Where substr(BirthDay,0,6)=strftime('%m/%d')", null);
				mCount1.moveToFirst();
				int mCount2= mCount1.getInt(0);
				mCount1.close();
				System.out.println(mCount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
				
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					String Name=c.getString(c.getColumnIndex("Name"));
					String Sex=c.getString(c.getColumnIndex("Sex"));
					String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
					String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
					String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
					
					b1.setFBID(UserFBID);
					b1.setFriendName(Name);
					b1.setSex(Sex);
					b1.setFriendPhoneNo(phoneNO);
					
					b1.setFriendBirthDay(BirthDay);
					b1.setFriendImagePath(ImagePath);
				
					FriendsBirthday.friendlist.add(b1);
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void display_Tommorrow()
	{
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
		
			// '+1 day' is real date arithmetic, so on 12/31 this matches 01/01, and on 02/28 of a
			// non-leap year it matches 03/01.
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
					 "substr(BirthDay,0,6)=strftime('%m/%d', 'now', '+1 day') ",
					 null, null, null, "BirthDay ASC", null);
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					String Name=c.getString(c.getColumnIndex("Name"));
					String Sex=c.getString(c.getColumnIndex("Sex"));
					String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
					String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
					String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
					b1.setFriendPhoneNo(phoneNO);
					b1.setFBID(UserFBID);
					b1.setFriendName(Name);
					b1.setSex(Sex);
					b1.setFriendBirthDay(BirthDay);
					b1.setFriendImagePath(ImagePath);
					FriendsBirthday.friendlist.add(b1);
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Window is after today up to and including today+7 days, as plain text comparisons of MM/DD.
	 * In the last week of December the window runs on into January.
	 */
	public void display_Week() 
	{
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			
			// The first branch covers a window inside one year: if today is 06/10, it matches
			// 06/11 to 06/17. The second branch applies only when today+7 sorts before today as
			// text, which happens when the window crosses the year end. If today is 12/28, then +7
			// gives 01/04, so rows match if they are after 12/28 or up to 01/04, and sorting puts
			// the January dates first.
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
					 "(substr(BirthDay,0,6)>strftime('%m/%d', 'now', '+0 day') and substr(BirthDay,0,6)<=strftime('%m/%d', 'now', '+7 day'))"
					 + " or (strftime('%m/%d', 'now', '+7 day')<strftime('%m/%d', 'now', '+0 day') and (substr(BirthDay,0,6)>strftime('%m/%d', 'now', '+0 day') or substr(BirthDay,0,6)<=strftime('%m/%d', 'now', '+7 day')))",
					 null, null, null, "BirthDay ASC", null);
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();

					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					String Name=c.getString(c.getColumnIndex("Name"));
					String Sex=c.getString(c.getColumnIndex("Sex"));
					String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
					String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
					String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
					b1.setFriendPhoneNo(phoneNO);
					b1.setFBID(UserFBID);
					b1.setFriendName(Name);
					b1.setSex(Sex);
					b1.setFriendBirthDay(BirthDay);
					b1.setFriendImagePath(ImagePath);
					FriendsBirthday.friendlist.add(b1);
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Window runs from 7 days ago inclusive to yesterday, as plain text comparisons of MM/DD.
	 * In the first week of January the window reaches back into December.
	 */
	public void display_WeekAgo()
	{
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			
			// If today is 06/10, the first branch matches 06/03 to 06/09. When today-7 sorts after
			// today, as with today 01/03 and 12/27, the second branch matches dates before 01/03
			// or from 12/27 on.
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
					 "(substr(BirthDay,0,6)<strftime('%m/%d', 'now', '+0 day')  and substr(BirthDay,0,6)>=strftime('%m/%d', 'now', '-7 day'))"
					 + " or (strftime('%m/%d', 'now', '-7 day')>strftime('%m/%d', 'now', '+0 day') and (substr(BirthDay,0,6)<strftime('%m/%d', 'now', '+0 day') or substr(BirthDay,0,6)>=strftime('%m/%d', 'now', '-7 day')))",
					 null, null, null, "BirthDay ASC", null);
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					String Name=c.getString(c.getColumnIndex("Name"));
					String Sex=c.getString(c.getColumnIndex("Sex"));
					String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
					String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
					String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
					b1.setFriendPhoneNo(phoneNO);
					b1.setFBID(UserFBID);
					b1.setFriendName(Name);
					b1.setSex(Sex);
					b1.setFriendBirthDay(BirthDay);
					b1.setFriendImagePath(ImagePath);
					FriendsBirthday.friendlist.add(b1);
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns today's birthday names joined by commas, such as "Ann,Bob". It returns an empty
	 * string if nothing matches or the query fails. Each matching UserFBID is appended to id, and
	 * FriendsBirthday.friendlist is replaced with an empty list that this method never fills.
	 */
	public String selectTodayBirthdayNames()
	{
		String s ="";
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath"},
					 "substr(BirthDay,0,6)=strftime('%m/%d')",
					 null, null, null, null, null);
			
			try {
				Cursor mCount1= dbObj.rawQuery("select count(*) from UsersDetail Where substr(BirthDay,0,6)=strftime('%m/%d')", null);
				mCount1.moveToFirst();
				int mCount2= mCount1.getInt(0);
				mCount1.close();
				System.out.println(mCount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int i=0;
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
				
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					// The first name starts the string and each later one is prefixed with a
					// comma, so the result has no leading or trailing separator.
					if(i==0)
					{
						id.add(UserFBID);
						s =c.getString(c.getColumnIndex("Name"));
					}
					else
					{
						id.add(UserFBID);
						s+=","+c.getString(c.getColumnIndex("Name"));
					}
					i++;
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Works like selectTodayBirthdayNames but also accepts tomorrow's MM/DD. A row matching either
	 * date is returned once, and the rows are not sorted.
	 */
	public String selectTodayAndTomorrowBirthdayNames()
	{
		String s ="";
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
		
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath"},
					 "substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '+1 day')",
					 null, null, null, null, null);
			
			try {
				Cursor mCount1= dbObj.rawQuery("select count(*) from UsersDetail Where substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '+1 day')", null);
				mCount1.moveToFirst();
				int mCount2= mCount1.getInt(0);
				mCount1.close();
				System.out.println(mCount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int i=0;
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
				
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					if(i==0)
					{
						id.add(UserFBID);
						s =c.getString(c.getColumnIndex("Name"));
					}
					else
					{
						id.add(UserFBID);
						s+=","+c.getString(c.getColumnIndex("Name"));
					}
					i++;
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Works the same way with yesterday in place of tomorrow; on 01/01, '-1 day' gives 12/31.
	 */
	public String selectTodayAndYesterdayBirthdayNames()
	{
		String s ="";
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath"},
					 "substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '-1 day')",
					 null, null, null, null, null);
			
			try {
				Cursor mCount1= dbObj.rawQuery("select count(*) from UsersDetail Where substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '-1 day')", null);
				mCount1.moveToFirst();
				int mCount2= mCount1.getInt(0);
				mCount1.close();
				System.out.println(mCount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int i=0;
			 if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
				
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					if(i==0)
					{
						id.add(UserFBID);
						s =c.getString(c.getColumnIndex("Name"));
					}
					else
					{
						id.add(UserFBID);
						s+=","+c.getString(c.getColumnIndex("Name"));
					}
					i++;
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Covers yesterday, today and tomorrow with three equality tests rather than a range, so the
	 * window still works across the year end.
	 */
	public String selectTodayYesterdayAndTomorrowBirthdayNames()
	{
		String s ="";
		try {
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.friendlist = new ArrayList<AllFriends_Bean>(count);
			
			Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath"},
								 "substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '-1 day') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '+1 day')",
								 null, null, null, null, null);
			
			try {
				Cursor mCount1= dbObj.rawQuery("select count(*) from UsersDetail Where substr(BirthDay,0,6)=strftime('%m/%d') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '-1 day') or substr(BirthDay,0,6)=strftime('%m/%d', 'now', '+1 day')", null);
				mCount1.moveToFirst();
				int mCount2= mCount1.getInt(0);
				mCount1.close();
				System.out.println(mCount2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		int i=0;
		if (c.moveToFirst()) 
		{	
			do
			{
				AllFriends_Bean b1 = new AllFriends_Bean();
				
					String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
					if(i==0)
					{
						id.add(UserFBID);
						s =c.getString(c.getColumnIndex("Name"));
					}
					else
					{
						id.add(UserFBID);
						s+=","+c.getString(c.getColumnIndex("Name"));
					}
					i++;
			}while( c.moveToNext());
		}
		c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public long deleteRow(String fbid)
		{  String[] col = new String[]{fbid};
			// Deletes every row with this UserFBID and returns the number removed, which is 0 if
			// none match.
			long res =      dbObj.delete("UsersDetail", "UserFBID=?",
			                             col);
				return res;
		}
	/**
	 * Overwrites all five data columns of every row whose UserFBID equals id; this parameter hides
	 * the static id list. Null arguments are stored as NULL, and UserFBID itself cannot be changed
	 * here.
	 */
	public void UpdateRow(String id, String name, String gender, String bdate, String imgpath, String phno)
			{
			 ContentValues cv = new ContentValues();

			 cv.put("Name", name);
			 cv.put("Sex", gender);
			 cv.put("BirthDay", bdate);
			 cv.put("ImagePath", imgpath);
			 cv.put("PhoneNo", phno);
			 dbObj.update("UsersDetail",cv, "UserFBID=?",
		                new String[]{id});
			}
	/**
	 * Runs any SQL text and returns two cursors. Slot 0 holds the result if it has at least one
	 * row and is null otherwise. Slot 1 is a one-column cursor holding "Success" or the exception
	 * text. The caller must close the cursor in slot 0.
	 */
	public ArrayList<Cursor> getData(String Query)
	{
		SQLiteDatabase sqlDB = this.getWritableDatabase();
	    String[] columns = new String[] { "mesage" };
	    ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
	    MatrixCursor Cursor2 = new MatrixCursor(columns);
	    alc.add(null);
	    alc.add(null);
	    
	    try{
	    Cursor c = sqlDB.rawQuery(Query, null);
	    
	    Cursor2.addRow(new Object[] { "Success" });

	    alc.set(1,Cursor2);                       
	    // An empty result is closed here, so callers only receive a cursor that has rows and is
	    // already on the first one.
	    if (null != c && c.getCount() > 0) {


	        alc.set(0,c); 
	        c.moveToFirst();      
	       
	        return alc ;
	    }
	    if (c != null) c.close();
	    return alc;
	    } catch(SQLException sqlEx){
	        Log.d("printing exception", sqlEx.getMessage());
	        //Creating cursor with string as:  exception
	        Cursor2.addRow(new Object[] { ""  +sqlEx.getMessage() });
	        alc.set(1,Cursor2); 
	        return alc;
	    } catch(Exception ex){
	        Log.d("printing exception", ex.getMessage());
	        //Creating cursor with string as exception occurred
	        Cursor2.addRow(new Object[] { ""  +  ex.getMessage() });
	        alc.set(1,Cursor2);               
	        return alc;
	    }
	    
	}
	
	/**
	 * Performs the same two-pass load as display_All, today to year end and then the earlier
	 * dates, but into FriendsBirthday.Friendsfromdb, leaving friendlist untouched. The first pass
	 * also appends to the *_All lists.
	 */
	public void  CheckForNewUser()
	{
		try
		{
			Cursor mCount= dbObj.rawQuery("select count(*) from UsersDetail ", null);
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			FriendsBirthday.Friendsfromdb = new ArrayList<AllFriends_Bean>(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
			try 
			{
				
				Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
																								 "substr(BirthDay,0,6)>=strftime('%m/%d')",
																								 null, null, null, "BirthDay ASC", null);
				if (c.moveToFirst()) 
				{	
					do
					{
						AllFriends_Bean b1 = new AllFriends_Bean();
						
							String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
							String Name=c.getString(c.getColumnIndex("Name"));
							String Sex=c.getString(c.getColumnIndex("Sex"));
							String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
							String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
							String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
							UserFBID_All.add(UserFBID);
							Name_All.add(Name);
							Sex_All.add(Sex);
							ImagePath_All.add(ImagePath);
							BirthDay_All.add(BirthDay);
							PhoneNo_All.add(phoneNO);
							
							b1.setFBID(UserFBID);
							b1.setFriendName(Name);
							b1.setSex(Sex);
							b1.setFriendPhoneNo(phoneNO);
							
							
							b1.setFriendBirthDay(BirthDay);
							b1.setFriendImagePath(ImagePath);
							FriendsBirthday.Friendsfromdb.add(b1);
							
					}while( c.moveToNext());
				}
				c.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
			try {
				// This second pass appends the dates before today's MM/DD after the first pass, so
				// Friendsfromdb also runs in calendar order from today.
				Cursor c = dbObj.query("UsersDetail", new String[] {"UserFBID","Name","Sex","BirthDay","ImagePath","PhoneNo"},
						 "substr(BirthDay,0,6)>=01/01 and  substr(BirthDay,0,6)<strftime('%m/%d')",
						 null, null, null, "BirthDay ASC", null);
				 if (c.moveToFirst()) 
				{	
					do
					{
						AllFriends_Bean b1 = new AllFriends_Bean();

							String UserFBID=c.getString(c.getColumnIndex("UserFBID"));
							String Name=c.getString(c.getColumnIndex("Name"));
							String Sex=c.getString(c.getColumnIndex("Sex"));
							String BirthDay=c.getString(c.getColumnIndex("BirthDay"));
							String ImagePath=c.getString(c.getColumnIndex("ImagePath"));
							String phoneNO=c.getString(c.getColumnIndex("PhoneNo"));
							
							b1.setFBID(UserFBID);
							b1.setFriendName(Name);
							b1.setSex(Sex);
							b1.setFriendPhoneNo(phoneNO);
							b1.setFriendBirthDay(BirthDay);
							b1.setFriendImagePath(ImagePath);
							FriendsBirthday.Friendsfromdb.add(b1);
					}while( c.moveToNext());
				}
				c.close();
				}catch (Exception e) {
					e.printStackTrace();
				}
	}
}
