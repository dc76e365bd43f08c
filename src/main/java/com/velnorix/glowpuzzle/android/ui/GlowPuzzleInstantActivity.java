/*
 * Instant-app variant of the game activity that, after normal creation, limits the shared status
 * total levels to LEVELS_IN_INSTANT_APP.
 */
package com.velnorix.glowpuzzle.android.ui;

import android.os.Bundle;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class GlowPuzzleInstantActivity extends GlowPuzzleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameStatus.getInstance().setTotalLevels(LEVELS_IN_INSTANT_APP);
    }
}
