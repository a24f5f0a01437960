package com.gardavel.birthday;

import android.os.Bundle;

/**
 * The Reminders screen for anniversaries (type 9), opened with its add dialog.
 */
public class Anniversary extends Reminders {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 9).putExtra("show", "true");
        super.onCreate(savedInstanceState);
    }
}
