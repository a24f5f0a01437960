/*
 * Builds two parallel lists from MediaStore, music ids and titles sorted by title, and shows the
 * titles. A tap turns the id at that position into a content URI, stores it in the app's shared
 * preferences under SelectedRingtone, and closes the screen.
 */
package com.gardavel.birthday;

import android.app.ListActivity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the device's music; the picked track becomes the alarm tone that Popup_Alarm plays.
 */
public class AudioActivity extends ListActivity {
    /**
     * Parallel to the title list index for index, so a list position maps straight to a track id.
     */
    private final ArrayList<Long> ids = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        // The projection puts the id at column 0 and the title at column 1, matching the reads
        // below. A null cursor leaves both lists empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                titles.add(cursor.getString(1));
            }
            cursor.close();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Uri track = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ids.get(position));
        getSharedPreferences(MainActivity.SharedPrefName, MODE_PRIVATE).edit()
                .putString(MainActivity.SelectedRingtone, track.toString()).commit();
        Toast.makeText(this, l.getItemAtPosition(position) + " is the alarm tone", Toast.LENGTH_SHORT).show();
        finish();
    }
}
