/*
 * Memory-mode GPEngine that adds a count of presses; the count is solutionCounter, so undo lowers
 * it too.
 */
package com.velnorix.glowpuzzle.memory;

import android.content.Context;

import com.velnorix.glowpuzzle.GPEngine;

public class GPMEngine extends GPEngine {

	public GPMEngine(Context context) {
		super(context);
	}

	/**
	 * The number of nodes the player has pressed so far.
	 */
	public int usersStepsCount() {
		return solutionCounter;
	}
}
