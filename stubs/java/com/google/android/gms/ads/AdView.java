// Stand-in for Google Mobile Ads AdView (not served here): a banner that loads nothing ("no fill") and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) { super(context); }

    public void setAdListener(AdListener l) { listener = l; }

    /**
     * Every load fails here, whereas the real AdView requests an ad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailedToLoad(3); });
    }
}
