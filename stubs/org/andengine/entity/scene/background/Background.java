// Stand-in for AndEngine's Background: the colour a scene is cleared with.
package org.andengine.entity.scene.background;

import android.graphics.Color;

public class Background {

    private final int mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = Color.rgb(pRed, pGreen, pBlue);
    }
}
