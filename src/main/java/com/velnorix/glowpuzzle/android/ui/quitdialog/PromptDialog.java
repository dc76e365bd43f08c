/*
 * Shows a rate-the-app dialog unless the player has already agreed, which is remembered in the
 * default shared preferences. The yes button records consent in three places (the preference,
 * GameStatus and DataEngine), so both screen generations see it, and then opens the store.
 */
package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.impl.GameStatus;

/**
 * The rate prompt of both generations: the game activity and MainScreen.
 */
public class PromptDialog {

	/**
	 * Asks until the player agrees. Agreeing stores "alreadyPromotedByUser" and opens the store
	 * page; later stores nothing, so the next call asks again.
	 */
	public static void showPromptIfNeeded(final Activity activity) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Only the stored preference is checked, not the two in-memory flags.
		if (prefs.getBoolean("alreadyPromotedByUser", false)) return;

		new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.app_name))
		.setMessage(activity.getString(R.string.rate_prompt))
		.setPositiveButton(activity.getString(R.string.real_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the flag is saved before the store activity
				// takes over.
				prefs.edit().putBoolean("alreadyPromotedByUser", true).commit();
				GameStatus.getInstance().alreadyPromotedByUser = true;
				DataEngine.alreadyPromotedByUser = true;
				GlowPuzzleActivity.openPlayStore(activity);
			}
		})
		.setNegativeButton(activity.getString(R.string.later), null)
		.show();
	}
}
