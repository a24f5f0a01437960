/*
 * Ad callback that shows MainActivity's shared interstitial as soon as an ad finishes loading and
 * it reports itself loaded; a failed load is ignored.
 */
package com.gardavel.birthday;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final MainActivity.ListReminderFragment fragment;

    AdLoadListener(MainActivity.ListReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        if (MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
