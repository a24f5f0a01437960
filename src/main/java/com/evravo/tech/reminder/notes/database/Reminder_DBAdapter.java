/*
 * Wraps a writable SQLite database, opened through Reminder_DatabaseHelper, with helpers that
 * insert, update, delete, query and run raw SQL on tables the caller names. open must run first,
 * because it creates the helper and sets the database field that the query and write methods use;
 * close then releases it through the helper. Insert, update and the where-based delete each run
 * inside a transaction that is marked successful and then ended.
 */
package com.evravo.tech.reminder.notes.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Reminder_DBAdapter
{
	
	private Context context;
	private SQLiteDatabase database;
	private Reminder_DatabaseHelper dbHelper;
	
	public Reminder_DBAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Creates the helper and a writable database and returns this, so a caller can chain it onto
	 * the constructor; it must run before any method that uses database, and before close.
	 */
	public Reminder_DBAdapter open() throws SQLException
	{
		dbHelper = new Reminder_DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Returns true when execSQL ran, including when the table already existed, and false when it
	 * threw.
	 */
	public boolean createMetaData(){ 

	      boolean flag = false; 

	      String sqlTbMetaData = "CREATE TABLE IF NOT EXISTS "+"android_metadata"+" (locale text)"; 

	      try{ 

	        database.execSQL(sqlTbMetaData); 

	        flag = true; 

	      } 

	      catch(Exception ex){ 

	        flag = false; 
	      } 
	      

	          return flag; 
	    } 

	
	public void close()
	{
		dbHelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the transaction is marked
	 * successful either way, so nothing is rolled back here.
	 */
	public long insertTableData(
			String TABLE_NAME,
			ContentValues contentValues)
	{
		long rowAffected = 0;
		database.beginTransaction();
		rowAffected = database.insert(TABLE_NAME, null, contentValues);
		database.setTransactionSuccessful();
		database.endTransaction();
		return rowAffected;
	}
	
	/**
	 * Returns the number of rows changed, which is zero when no row matches the where clause.
	 */
	public long updateTableData(
			String TABLE_NAME,
			ContentValues contentValues,
			String whereClause,
			String[] whereArgs)
	{
		long rowAffected = 0;
		database.beginTransaction();
		rowAffected = database.update(TABLE_NAME, contentValues, whereClause, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
		return rowAffected;		
	}
	
	/**
	 * Returns the column's MAX, or -1 when the query yields no rows; the cursor is left for the
	 * activity to manage rather than closed here.
	 */
	public int getMaxID(Activity activity,String Table_Name,String columnName)
	{
		int id = -1;
		String query = "SELECT Max("+columnName+") AS max_id FROM "+Table_Name;

		Cursor cursor = database.rawQuery(query, null);
		activity.startManagingCursor(cursor);
	
		if(cursor.getCount() > 0)
		{
			while(cursor.moveToNext())
			{
				id = cursor.getInt(cursor.getColumnIndex("max_id"));//getting max id from the column
				Log.e("Max ID:- ", ""+id);
			}
		}
		
		return id;
	}
	
		
	/**
	 * Removes every row of the table between explicit BEGIN and END TRANSACTION statements.
	 */
	public void deleteTableData(
			String TABLE_NAME)
	{
		database.execSQL("BEGIN TRANSACTION;");
		database.delete(TABLE_NAME, null, null);
		database.execSQL("END TRANSACTION;");		
	}
	
	
	/**
	 * Deletes all rows of the table
	 * 
	 * @return true if any row was deleted, false otherwise
	 */
	public synchronized boolean deleteLanguage(String TABLE_NAME, String in) {
		return database.delete(TABLE_NAME, "1", null) > 0;
	}

	/**
	 * Returns a Cursor over all entries in the table.
	 * 
	 * @return Cursor over all entries in the table
	 */
	public synchronized Cursor fetchAllData(
			String TABLE_NAME,
			String orderby) {
		return database.query(TABLE_NAME, null, null, null, null, null, orderby);
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public synchronized Cursor execQuery(
			String sql,
			String[] selectionArgs)
	{
		return database.rawQuery(sql, selectionArgs);
	}
	
	public synchronized void execSQL(
			String sql)
	{
		database.execSQL(sql);
	}
	
	/**
	 * Reads the named column of the cursor's current row as text, so the cursor must already be on
	 * a row.
	 */
	public static final String getDataFromColumn(Cursor crs, String colName)
	{
		String value = null;
		int columnIndex = crs.getColumnIndex(colName);
		value = crs.getString(columnIndex);
		return value;
	}
	
	/**
	 * Returns and logs the count of rows removed; a null whereClause removes every row.
	 */
	public synchronized int delete(
			String TABLE_NAME, 
			String whereClause, 
			String whereArgs[])
	{
		int row = 0;
		database.beginTransaction();
		row = database.delete(TABLE_NAME, whereClause, whereArgs);
		database.setTransactionSuccessful();
		database.endTransaction();
		Log.e("No.of rows deleted:", ""+row);
		return row;
	}

	
}
