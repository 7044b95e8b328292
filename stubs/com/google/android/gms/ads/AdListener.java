// Stand-in for Google Mobile Ads' AdListener: callbacks the app overrides; the stand-ins never fill an ad,
// so nothing here is called by them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
