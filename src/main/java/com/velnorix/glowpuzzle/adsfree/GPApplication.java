/*
 * Application subclass that runs the base application setup first, then flags the shared game
 * status as ads-free upgraded.
 */
package com.velnorix.glowpuzzle.adsfree;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class GPApplication extends com.velnorix.glowpuzzle.GPApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GameStatus.getInstance().adsFreeUpgraded = true;
    }
}
