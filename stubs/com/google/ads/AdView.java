// Stand-in for the earlier AdMob SDK's AdView: a banner view that has no ad to give, so it stays empty.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * No ad is served here, so the view is left empty.
	 */
	public void loadAd(AdRequest request) {
	}
}
