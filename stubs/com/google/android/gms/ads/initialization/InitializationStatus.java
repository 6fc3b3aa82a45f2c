// Stand-in for Google Mobile Ads, used by this app: shows no ads.
package com.google.android.gms.ads.initialization;

/** The result handed to OnInitializationCompleteListener; it carries nothing. */
public interface InitializationStatus {
}
