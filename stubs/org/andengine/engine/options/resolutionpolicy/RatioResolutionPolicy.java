// Stand-in for AndEngine's RatioResolutionPolicy: the width to height ratio of the render surface.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    public float getRatio() {
        return mRatio;
    }
}
