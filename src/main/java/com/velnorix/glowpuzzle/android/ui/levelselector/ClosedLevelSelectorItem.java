package com.velnorix.glowpuzzle.android.ui.levelselector;

import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import org.andengine.input.touch.TouchEvent;

/**
 * Level selector item for a level that is not opened yet.
 */
public class ClosedLevelSelectorItem extends LevelSelectorItem {

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Create closed level sprite.
     *
     * @param level
     * @param pX
     * @param pY
     */
    public ClosedLevelSelectorItem(int level, float pX, float pY) {
        // Uses the closed-level texture and fades both the sprite and its level label to 0.4.
        super(level, pX, pY,
                ResourcesManager.getInstance().getTextureRegion(SpritesManager.SpriteType.ButtonLevelClosed),
                ResourcesManager.getInstance().getVertexBufferObjectManager());
        setAlpha(0.4f);
        // Child 0 is the "#level" label attached by the base constructor. It is faded separately
        // so it matches the sprite.
        getChildByIndex(0).setAlpha(0.4f);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Closed level cannot be selected
       return false;
    }
}
