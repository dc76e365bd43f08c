// Stand-in for AppBrain's entry point: init readies the ad service that getAds returns.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	private static AdService ads = null;

	public static void init(Context context) {
		ads = new AdService();
	}

	/**
	 * Null until init has run.
	 */
	public static AdService getAds() {
		return ads;
	}
}
