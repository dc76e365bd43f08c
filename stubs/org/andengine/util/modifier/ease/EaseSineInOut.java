// Stand-in for AndEngine's EaseSineInOut: starts and ends slowly along half a cosine wave.
package org.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {

    private static final EaseSineInOut INSTANCE = new EaseSineInOut();

    private EaseSineInOut() {
    }

    public static EaseSineInOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return (float) (1 - Math.cos(Math.PI * pSecondsElapsed / pDuration)) / 2;
    }
}
