/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * requested or shown.
 */
package com.google.android.gms.ads;

/** Never called: no ad is ever loaded. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
