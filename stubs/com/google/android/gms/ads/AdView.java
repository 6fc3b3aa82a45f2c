// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot that stays empty: setting the unit id or size and loading do nothing. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad is requested or shown. */
    public void loadAd(AdRequest request) {
    }
}
