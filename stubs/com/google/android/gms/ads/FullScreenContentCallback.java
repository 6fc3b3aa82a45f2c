// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad; the stand-in never shows one, so none is called. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
