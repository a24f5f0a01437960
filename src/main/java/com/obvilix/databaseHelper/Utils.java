/*
 * Answers whether the internet is reachable, by asking a new ConnectionDetector built from the
 * context.
 */
package com.obvilix.databaseHelper;

import android.content.Context;

import com.gardavel.birthday.ConnectionDetector;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
