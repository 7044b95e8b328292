// Stand-in for Google Mobile Ads' MobileAds: hands out a rewarded video ad that never plays.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new object on each call, while the library hands back one shared instance.
        return new RewardedVideoAd();
    }
}
