/*
 * Singleton wrapper that sends custom events to Crashlytics Answers and records when the singleton
 * was created. getInstance(Context) creates it lazily under a synchronized check, using the
 * application context. The no-argument getInstance returns null until that has happened.
 */
package com.velnorix.glowpuzzle.android.util;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Date;

public class CloudEventManager {
	private Context context = null;
	private static CloudEventManager instance;
	private Date sessionStartDate = null;

	public CloudEventManager(Context context) {
		this.context = context;
	}

	/**
	 * Checks instance again inside the lock, so two racing callers create only one manager.
	 */
	private static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new CloudEventManager(context.getApplicationContext());
			instance.init();
		}
	}

	public static CloudEventManager getInstance(Context context) {
		if (instance == null) {
			initialize(context.getApplicationContext());
		}
		return instance;
	}

	public static CloudEventManager getInstance() {
		return instance;
	}

	private void init() {
		try {
			sessionStartDate = new Date();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private String getAppTimeSpent() {
		Date now = new Date();

		long diff = now.getTime() - sessionStartDate.getTime();
		long seconds = diff / 1000;

		return seconds + "";
	}

	public void track(String event) {
		Answers.getInstance().logCustom(new CustomEvent(event));
	}

	public void trackLevelUp(long level) {
		CustomEvent levelUpEvent = new CustomEvent("Level Up");
		// The level is attached as a numeric attribute named "level" on a "Level Up" event.
		levelUpEvent.putCustomAttribute("level", level);
		Answers.getInstance().logCustom(levelUpEvent);
	}
}
