/*
 * Extends the game activity's scene setup so that, when GameStatus accepts a deep link, play
 * starts directly on the linked level. The game scene then replaces whatever scene the parent
 * class would show.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.impl.GameStatus;

import org.andengine.entity.scene.Scene;

/**
 * The game activity that deep links start: an accepted link opens the game scene on its level,
 * and winning it compares the time with the link's.
 */
public class GlowPuzzleActivityWithPlayServices extends GlowPuzzleActivity {

	@Override
	protected Scene onCreateScene() {
		Scene scene = super.onCreateScene();
		if (GameStatus.getInstance().tryToActivateDeepLink()) {
			// The scene is refreshed and its counters cleared before it is flagged as a deep-link
			// session.
			gameScene.refreshPressed();
			gameScene.clearCounters();
			gameScene.deepLinkSession = true;
			// Used up: a later link that is refused leads to the menu.
			GameStatus.getInstance().deepLinkLevel = 0;
			return gameScene;
		}
		return scene;
	}
}
