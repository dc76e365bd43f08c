/*
 * Reuses the MoreGames dialog, list and tap handling, replacing the game catalogue with four
 * credits rows and retitling the dialog "Credits".
 */
package com.velnorix.promotion;

import android.app.Activity;

import com.facebook.android.R;

import java.util.ArrayList;

public class Credits extends MoreGames {

	public Credits(Activity act) {
		super(act);
	}

	/**
	 * The MoreGames constructor calls this after it creates the dialog and before it builds the
	 * adapter, so dialog is already set and this title replaces "More Games"; the list built here
	 * is what the adapter shows and onClick indexes.
	 */
	public void createItems() {
		dialog.setTitle("Credits");
		
		items = new ArrayList<ItemData>();
	    
		items.add(new ItemData("GlowPuzzle", "<b>Version 2.0</b><br>An extremely addicting game! The goal is to connect all the dots in the puzzle using a continuous path but you are not allowed to reuse any completed path.", "", R.drawable.icon));
		items.add(new ItemData("Remove Ads", "<b>Do not like ads?</b> No problem! Tap here to download the ads free version...", "market://search?q=pname:com.velnorix.glowpuzzle.adsfree", R.drawable.ra));
		items.add(new ItemData("Authors", "<b>Alex</b> and <b>Sam</b><br><br>Copyright \u00a9 2009 - 2012 Example Studio. All rights reserved.", "", R.drawable.authors));
		items.add(new ItemData("Rate GlowPuzzle!", "If you like this game please add a favorable rating and comment on Android Market. It will encourage us to update GlowPuzzle on regular basis. Thank you!", "market://search?q=pname:com.velnorix.glowpuzzle", R.drawable.love));		
	}


}
