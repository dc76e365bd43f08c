/*
 * Holds the game's global state in static fields, read and written directly by other classes, and
 * turns the current mode and results into a display name and a ranking score. Two of the settings
 * and a launch count are kept in the app's default SharedPreferences: loadPreferences reads them
 * back and builds the shared SoundManager, and savePreferences counts one more launch before
 * writing.
 */
package com.velnorix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnorix.glowpuzzle.SoundManager;

public class DataEngine {
	public static float score = 0; 
	public static int mode = 0;
	public static int level = 0; 
	public static boolean isSoundOn = true;
	public static boolean isVibroOn = true;
	public static int lanchCounter = 1;
	public static boolean alreadyPromotedByUser = false;
	
	public static int soundThemeIndex = 0;
	public static SoundManager soundManager = null;
	
	/**
	 * Returns null for any mode outside 0 to 4.
	 */
	public static String getModeName() { 
		String result = null;
		switch (mode) {
		case 0: result = "Classic"; break;
		case 1: result = "Challenge"; break;
		case 2: result = "Memory Easy"; break;
		case 3: result = "Memory Normal"; break;
		case 4: result = "Memory Hard"; break;
		}
		return result;
	}
	
	/**
	 * Example: score 20, level 5, mode 0 gives timeline 280 and multiplier 10 (clamped from 20),
	 * so 5 * 280 / 100 = 14. In mode 1 the multiplier is forced to 0.5, so the same values give
	 * 280.
	 */
	public static double getScoreloopScore() {
		float timeline = 300 - DataEngine.score;
		if (timeline < 1)
			timeline = 1;
		float multiplier = DataEngine.score;
		if (multiplier < 1)
			multiplier = 1;
		else if (multiplier > 10)
			multiplier = 10;
		if (DataEngine.mode == 1) {
			multiplier = 0.5f;
		}
		return DataEngine.level * timeline / ( 10.0f * multiplier);
	}
	
	
	public static void loadPreferences(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		lanchCounter = settings.getInt("lanchCounter", 1);
		soundThemeIndex = settings.getInt("soundThemeIndex", 0);
		alreadyPromotedByUser = settings.getBoolean("alreadyPromotedByUser", false);
		// Each call builds a new SoundManager and replaces the previous one.
		soundManager = new SoundManager(context);
	}

	public static void savePreferences(Context context) {
		// The counter goes up before it is stored, so the next load sees this launch counted. Only
		// lanchCounter and soundThemeIndex are written here.
		++lanchCounter;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("lanchCounter", lanchCounter);
	    editor.putInt("soundThemeIndex", soundThemeIndex);
	    editor.commit();
	}
}
