// Stand-in for AndEngine's Camera: the scene area shown on the screen.
package org.andengine.engine.camera;

public class Camera {

    private final float mWidth;
    private final float mHeight;

    /**
     * pX and pY are ignored here, while AndEngine keeps them.
     */
    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
