/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * requested or shown.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
