// Stand-in for AndEngine's FPSLogger: logs the engine's updates per second, once a second.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.debug.Debug;

public class FPSLogger implements IUpdateHandler {

    private float mSecondsElapsed;
    private int mFrames;

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsed += pSecondsElapsed;
        mFrames++;
        if (mSecondsElapsed >= 1) {
            Debug.d("FPS: " + mFrames / mSecondsElapsed);
            mSecondsElapsed = 0;
            mFrames = 0;
        }
    }
}
