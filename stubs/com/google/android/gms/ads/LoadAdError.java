// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads;

/** The error an ad load reports. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
