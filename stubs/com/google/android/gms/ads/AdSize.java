// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; the empty banner has no use for its figures. */
public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
