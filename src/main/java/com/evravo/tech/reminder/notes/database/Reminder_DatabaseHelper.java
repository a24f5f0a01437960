package com.evravo.tech.reminder.notes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvilix.databaseHelper.DbHelper;

/**
 * Opens the same database file as DbHelper, so that one backup file holds the friends and the
 * reminders. Whichever helper opens the file first, both sets of tables exist afterwards.
 */
public class Reminder_DatabaseHelper extends SQLiteOpenHelper
{
	private static final String COLUMNS = " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT,"
			+ " date TEXT, time TEXT, note TEXT, selectedType INTEGER, Repeat TEXT, Untill TEXT)";

	private final Context context;

	public Reminder_DatabaseHelper(Context context)
	{
		super(context, DbHelper.DATABASE_NAME, null, DbHelper.DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// This helper made the file, so DbHelper will not run its own onCreate on it.
		new DbHelper(context).onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		// Covers a file that DbHelper created, and a restored backup of either kind.
		db.execSQL("CREATE TABLE IF NOT EXISTS reminder" + COLUMNS);
		db.execSQL("CREATE TABLE IF NOT EXISTS reminderhistory" + COLUMNS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		new DbHelper(context).onUpgrade(db, oldVersion, newVersion);
	}
}
