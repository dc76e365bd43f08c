// Stand-in for Google Mobile Ads' RewardedVideoAd: a rewarded ad, as MobileAds hands it out.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener pListener);

    void loadAd(String pAdUnitId, AdRequest pAdRequest);

    boolean isLoaded();

    void show();

    void destroy(Context pContext);
}
