// Stand-in for Google Mobile Ads' RewardedVideoAd: never loads and never plays, so it never calls
// the listener, least of all onRewarded.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** No video ever loads, so the listener is never called. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Nothing to show: no video, no reward. */
    public void show() {
    }
}
