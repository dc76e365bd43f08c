// Stand-in for Google Mobile Ads' RewardItem: the reward a watched rewarded ad grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
