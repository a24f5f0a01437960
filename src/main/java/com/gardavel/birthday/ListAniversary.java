package com.gardavel.birthday;

import android.os.Bundle;

/**
 * The Reminders screen for anniversaries (type 9), opened on the list alone.
 */
public class ListAniversary extends Reminders {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 9).putExtra("show", "false");
        super.onCreate(savedInstanceState);
    }
}
