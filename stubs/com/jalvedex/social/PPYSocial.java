// Stand-in for the social SDK's PPYSocial: a local service that keeps the scores submitted to each
// board and the achievements by id, and shows the kept scores in plain dialogs.
package com.jalvedex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalvedex.achievement.PPYAchievement;
import com.jalvedex.achievement.PPYAchievementDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PPYSocial {

	/** Scores submitted to each board, in the order they came. */
	public static final Map<String, List<Integer>> scores = new TreeMap<String, List<Integer>>();
	/** Achievements loaded so far, by id; each starts locked. */
	public static final Map<Integer, PPYAchievement> achievements = new HashMap<Integer, PPYAchievement>();
	/** Messages passed to recommendMyApp, the latest last. */
	public static final List<String> recommendations = new ArrayList<String>();

	public static void setScore(int score, String board) {
		if (!scores.containsKey(board))
			scores.put(board, new ArrayList<Integer>());
		scores.get(board).add(score);
	}

	/**
	 * Lists the board's kept scores, highest first. The flag is ignored.
	 */
	public static void showLeaderboard(Activity activity, String board, boolean flag) {
		List<Integer> sorted = new ArrayList<Integer>();
		if (scores.containsKey(board))
			sorted.addAll(scores.get(board));
		Collections.sort(sorted, Collections.reverseOrder());
		String[] items = new String[sorted.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = String.valueOf(sorted.get(i));
		new AlertDialog.Builder(activity).setTitle(board).setItems(items, null).show();
	}

	/**
	 * Lists the boards that have scores; choosing one shows it. The tab is ignored.
	 */
	public static void showSocial(final Activity activity, int tab) {
		final String[] boards = scores.keySet().toArray(new String[0]);
		new AlertDialog.Builder(activity).setTitle("Leaderboards").setItems(boards, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showLeaderboard(activity, boards[which], true);
			}
		}).show();
	}

	public static void recommendMyApp(String message) {
		recommendations.add(message);
	}

	public static void loadAchievement(int id, PPYAchievementDelegate delegate) {
		if (!achievements.containsKey(id))
			achievements.put(id, new PPYAchievement(id));
		delegate.onLoadSuccess(achievements.get(id));
	}
}
