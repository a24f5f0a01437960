/*
 * Declares two static strings whose values are intent action names.
 */
package com.evravo.tech.reminder.notes.data;

public class ConstantData
{
	public static String REFRESH_DATA_INTENT = "com.example.quickreminder.data.RefreshIntent";
	public static String REFRESH_LIST = "com.example.quickreminder.data.RefreshList";
		
}
