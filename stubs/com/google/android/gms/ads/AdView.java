/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view that takes no room, so that the layouts that hold a banner still lay out. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
