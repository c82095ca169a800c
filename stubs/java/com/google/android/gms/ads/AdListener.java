// Stand-in for Google Mobile Ads AdListener (not served here): callbacks of a banner, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdFailedToLoad(int code) {}
}
