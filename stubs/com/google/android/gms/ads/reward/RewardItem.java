// Stand-in for Google Mobile Ads' RewardItem: the app only receives it in onRewarded and reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
