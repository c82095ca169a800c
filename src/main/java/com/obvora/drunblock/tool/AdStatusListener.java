package com.obvora.drunblock.tool;

import com.google.android.gms.ads.AdListener;

/**
 * bHasAd turns true once an ad loads. Nothing here sets it back, even when the ad closes.
 */
public class AdStatusListener extends AdListener {
    public boolean bHasAd;

    public AdStatusListener() {
        super();
        bHasAd = false;
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the ad is closed.
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        bHasAd = true;
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
    }
}
