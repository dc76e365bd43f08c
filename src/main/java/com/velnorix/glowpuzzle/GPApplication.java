/*
 * Prepares the singleton GameStatus once per process: it gets the application context first, and
 * only then does initialize run.
 */
package com.velnorix.glowpuzzle;

import android.app.Application;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class GPApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Ready before any activity runs: progress, settings and the current level are loaded.
        GameStatus.getInstance().setApplicationContext(getApplicationContext());
        GameStatus.getInstance().initialize();
    }
}
