// Stand-in for the Google Mobile Ads interstitial (ad services are not rebuilt here): loading posts
// its result to the main looper, an empty ad unit id failing as an invalid request (error code 1);
// show() has nothing to show, so it reports the ad opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(1);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * The close comes at once, while the real ad waits for the user.
     */
    public void show() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
