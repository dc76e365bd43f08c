// Stand-in for AndEngine's Scene: the root entity the engine shows, with its background and the
// touch areas a scene touch is delivered to.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

    private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();
    private Background mBackground;

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void registerTouchArea(Sprite pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(Sprite pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    /**
     * Offers the touch, in registration order, to each touch area that lies under it, with the
     * point in the area's own coordinates, until one handles it. Areas are taken from a copy,
     * since handlers register and unregister areas.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        for (Sprite touchArea : new ArrayList<Sprite>(mTouchAreas)) {
            float[] local = touchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            if (local[0] >= 0 && local[0] < touchArea.getWidth() && local[1] >= 0 && local[1] < touchArea.getHeight()
                    && touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
        }
        return false;
    }
}
