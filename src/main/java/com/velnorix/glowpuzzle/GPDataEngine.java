/*
 * Keeps the puzzle's display settings and level-progress counters in static fields, and maps each
 * colour setting to a drawable resource ID for the views to decode. The seven colour and sound
 * indexes persist through a lazily created Preferences wrapper in loadData and saveData.
 * Per-challenge scores go through a SharedPreferences or Editor that the caller supplies instead.
 * loadChallengeScores must run before saveChallengeScores, because only loading allocates the
 * ChallengeScores array.
 */
package com.velnorix.glowpuzzle;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnorix.Preferences;

public class GPDataEngine {

	/**
	 * Each list* value is an index from 0 to 5 into the colour tables in the getters below. The
	 * initial values are the same as the defaults used in loadData.
	 */
	public static int listSoundsTheme = 0; 	
	public static int listColorsBkg = 0; 
	public static int listColorsNode = 0;
	public static int listColorsSelectedNode = 5;
	public static int listColorsLine = 0;
	public static int listColorsCompletedLine = 1;
	public static int listColorsMistake = 2;
	
	static Preferences preferences = null;
	
	/**
	 * Any index outside 0 to 5 falls through the switch and returns 0.
	 */
	public static int getNodeId() { 
		int result = 0;
		
		switch (listColorsNode) {
		case 0:result = R.drawable.node_green;break;
		case 1:result = R.drawable.node_blue;break;
		case 2:result = R.drawable.node_red;break;
		case 3:result = R.drawable.node_white;break;
		case 4:result = R.drawable.node_yellow;break;
		case 5:result = R.drawable.node_selected;break;
		}
		
		return result;
	}
	
	public static int getSelectedNodeId() { 
		int result = 0;
		
		switch (listColorsSelectedNode) {
		case 0:result = R.drawable.node_green;break;
		case 1:result = R.drawable.node_blue;break;
		case 2:result = R.drawable.node_red;break;
		case 3:result = R.drawable.node_white;break;
		case 4:result = R.drawable.node_yellow;break;
		case 5:result = R.drawable.node_selected;break;
		}
		
		return result;
	}
	
	public static int getLineId() { 
		int result = 0;
		
		switch (listColorsLine) {
		case 0:result = R.drawable.point_green;break;
		case 1:result = R.drawable.point_blue;break;
		case 2:result = R.drawable.point_red;break;
		case 3:result = R.drawable.point_white;break;
		case 4:result = R.drawable.point_yellow;break;
		case 5:result = R.drawable.point_magenta;break;
		}
		
		return result;
	}
	
	public static int getCompletedLineId() { 
		int result = 0;
		
		switch (listColorsCompletedLine) {
		case 0:result = R.drawable.point_green;break;
		case 1:result = R.drawable.point_blue;break;
		case 2:result = R.drawable.point_red;break;
		case 3:result = R.drawable.point_white;break;
		case 4:result = R.drawable.point_yellow;break;
		case 5:result = R.drawable.point_magenta;break;
		}
		
		return result;
	}
	
	/**
	 * listColorsMistake is also used by getMistakeNodeId. One setting therefore picks both the
	 * line and the node bitmap for mistakes.
	 */
	public static int getMistakeLineId() { 
		int result = 0;
		
		switch (listColorsMistake) {
		case 0:result = R.drawable.point_green;break;
		case 1:result = R.drawable.point_blue;break;
		case 2:result = R.drawable.point_red;break;
		case 3:result = R.drawable.point_white;break;
		case 4:result = R.drawable.point_yellow;break;
		case 5:result = R.drawable.point_magenta;break;
		}
		
		return result;
	}
	
	public static int getMistakeNodeId() { 
		int result = 0;
		
		switch (listColorsMistake) {
		case 0:result = R.drawable.node_green;break;
		case 1:result = R.drawable.node_blue;break;
		case 2:result = R.drawable.node_red;break;
		case 3:result = R.drawable.node_white;break;
		case 4:result = R.drawable.node_yellow;break;
		case 5:result = R.drawable.node_selected;break;
		}
		
		return result;
	}
	
	public static int TotlaLevel = 1850;
	/**
	 * Integer division gives 1850 / 6 = 308 and drops the remainder. The value is computed once
	 * when the class loads, so a later change to TotlaLevel does not update it.
	 */
	public static int TotalChallenges = TotlaLevel / 6;
	public static int CurrentChallenge = 1;
	public static int OpenedChallenges = 1;
	/**
	 * The -1 start values serve as "not set" markers. isMemoryModeNow relies on this for
	 * MemStartPoint.
	 */
	public static int CurLevelIndexAtChallenge = -1;
	public static int CurrLevel = 1;
	public static int CurrentMemLevel = 1, CurrentMemDif = 0;
	public static int OpenLevel = 1, OpenedMemLevel = 1;
	public static int MemStartPoint = -1;	public static int MemEndPoint = -1;
	
	/**
	 * These limits and newLevelsCount are not read anywhere in the code shown here.
	 */
	public static int difficultyLim1 = 16; public static int difficultyLim2 = 10;
	public static int difficultyLim3 = 6;  public static int difficultyLim4 = 4;
	public static int newLevelsCount = 50;

	public static boolean wasMemoryModeLanchedInThisSession = false;
	
	public static boolean isSoundOn = true;
	public static boolean isVibroOn = true;
	public static boolean isNormalResolution = true;
	
	public static int ChallengeScores[] = null;
	
	public static float ScreenWidth = 320;
	public static float ScreenHeight = 480;
	
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	
	public static void resetGame() {
	}
	
	/**
	 * Memory mode counts as active whenever MemStartPoint holds anything other than -1.
	 */
	public static boolean isMemoryModeNow() { return MemStartPoint != -1; }

	public static void loadData(Context context) {
		// The wrapper is created on the first call and then reused. Later calls ignore their
		// context.
		if (preferences == null)
			preferences = new Preferences(context);
		// The default passed for each key equals the field's initial value, so a fresh install
		// keeps the built-in colours.
		listSoundsTheme = preferences.getInt("SoundsTheme", 0);
		listColorsBkg = preferences.getInt("ColorsBkg", 0);
		listColorsNode = preferences.getInt("ColorsNode", 0);
		listColorsSelectedNode = preferences.getInt("ColorsSelectedNode", 5);
		listColorsLine = preferences.getInt("ColorsLine", 0);
		listColorsCompletedLine = preferences.getInt("ColorsCompletedLine", 1);
		listColorsMistake = preferences.getInt("ColorsMistake", 2);
	}

	public static void saveData(Context context) {
		if (preferences == null)
			preferences = new Preferences(context);
	    // beginEdit has to come first because the wrapper's editor is null until then, and endEdit
	    // commits all seven values together.
	    preferences.beginEdit();
	    preferences.putInt("SoundsTheme", listSoundsTheme);
	    preferences.putInt("ColorsBkg", listColorsBkg);
	    preferences.putInt("ColorsNode", listColorsNode);
	    preferences.putInt("ColorsSelectedNode", listColorsSelectedNode);
	    preferences.putInt("ColorsLine", listColorsLine);
	    preferences.putInt("ColorsCompletedLine", listColorsCompletedLine);
	    preferences.putInt("ColorsMistake", listColorsMistake);
	    preferences.endEdit();
	}
	
	public static void loadChallengeScores(SharedPreferences settings) {
		// Replaces any existing array with a fresh one of TotalChallenges entries. A missing
		// ChallengeResult key reads as 0.
		ChallengeScores = new int[ TotalChallenges ]; 
		for (int i = 0; i < TotalChallenges; ++i) {
			ChallengeScores[i] = settings.getInt("ChallengeResult" + i, 0);
		}
	}
	
	/**
	 * Only queues the values on the given editor; the caller must commit or apply it. A
	 * NullPointerException is thrown if loadChallengeScores has not yet allocated ChallengeScores.
	 */
	public static void saveChallengeScores(SharedPreferences.Editor editor) {
		for (int i = 0; i < TotalChallenges; ++i) {
			editor.putInt("ChallengeResult" + i, ChallengeScores[i]);
		}
		
	}
}
