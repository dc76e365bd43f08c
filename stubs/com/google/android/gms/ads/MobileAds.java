// Stand-in for Google Mobile Ads' MobileAds: an ad service with no ad to give, so every load
// fails, unless a test provides ads with provideAd(true); results are posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private static boolean sAdProvided;

    /**
     * For tests only: whether later loads get an ad.
     */
    public static void provideAd(boolean pAdProvided) {
        sAdProvided = pAdProvided;
    }

    /**
     * Nothing to set up: the stand-in reaches no ad network.
     */
    public static void initialize(Context pContext, String pApplicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context pContext) {
        return new RewardedVideoAdStandIn();
    }

    /**
     * Answers a load on the main looper: onLoaded runs if an ad is provided, onFailed otherwise.
     */
    static void answerLoad(final Runnable pOnLoaded, final Runnable pOnFailed) {
        // Posting makes the answer come after loadAd returns; under Robolectric it runs only when
        // the main looper is idled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (sAdProvided ? pOnLoaded : pOnFailed).run();
            }
        });
    }

    private static class RewardedVideoAdStandIn implements RewardedVideoAd {

        private RewardedVideoAdListener mListener;
        private boolean mLoaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener pListener) {
            mListener = pListener;
        }

        @Override
        public void loadAd(String pAdUnitId, AdRequest pAdRequest) {
            answerLoad(new Runnable() {
                @Override
                public void run() {
                    mLoaded = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return mLoaded;
        }

        /**
         * Plays the loaded ad through to its reward and close.
         */
        @Override
        public void show() {
            if (!mLoaded) return;
            mLoaded = false;
            // The whole viewing is reported within this one call, with no wait; the real ad
            // reports these steps as the user watches.
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewardedVideoCompleted();
            mListener.onRewarded(new RewardItem() {
            });
            mListener.onRewardedVideoAdClosed();
        }

        @Override
        public void destroy(Context pContext) {
            mListener = null;
        }
    }
}
