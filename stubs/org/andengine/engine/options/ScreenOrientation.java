// Stand-in for AndEngine's ScreenOrientation: the activity orientation the engine asks for.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

/**
 * Lacks AndEngine's LANDSCAPE_FIXED and PORTRAIT_FIXED values.
 */
public enum ScreenOrientation {
    LANDSCAPE_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    PORTRAIT_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    private final int mActivityInfoOrientation;

    ScreenOrientation(int pActivityInfoOrientation) {
        mActivityInfoOrientation = pActivityInfoOrientation;
    }

    public int getActivityInfoOrientation() {
        return mActivityInfoOrientation;
    }
}
