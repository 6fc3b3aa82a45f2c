// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads;

/** An error with a message. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
