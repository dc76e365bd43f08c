// Stand-in for AppBrain's ad service: it has no interstitial to show, so each call answers false.
package com.appbrain;

import android.app.Activity;

public class AdService {

	public boolean maybeShowInterstitial(Activity activity) {
		return false;
	}

	public boolean showInterstitial(Activity activity) {
		return false;
	}
}
