/*
 * Ads-free variant of the game activity: after normal creation, it calls the inherited
 * adsFreeUpgraded method unless the shared status already has the upgrade flag set.
 */
package com.velnorix.glowpuzzle.android.ui;

import android.os.Bundle;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class GlowPuzzleActivityAdsFree extends GlowPuzzleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!GameStatus.getInstance().adsFreeUpgraded)
            adsFreeUpgraded();
    }
}
