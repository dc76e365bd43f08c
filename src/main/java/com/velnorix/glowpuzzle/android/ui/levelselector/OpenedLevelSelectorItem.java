/*
 * Grid item for a level the player has opened, using the opened-level texture and the base touch
 * behaviour that selects the level.
 */
package com.velnorix.glowpuzzle.android.ui.levelselector;

import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

/**
 * Level selector item for an opened level.
 */
public class OpenedLevelSelectorItem extends LevelSelectorItem {

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Create opened level sprite.
     *
     * @param level
     * @param pX
     * @param pY
     */
    public OpenedLevelSelectorItem(int level, float pX, float pY) {
        super(level, pX, pY,
                ResourcesManager.getInstance().getTextureRegion(SpritesManager.SpriteType.ButtonLevelOpened),
                ResourcesManager.getInstance().getVertexBufferObjectManager());
        // Child 0 is the level number label from the base constructor, dimmed to 0.7 together with
        // the sprite; closed items use 0.4.
        setAlpha(0.7f);
        getChildByIndex(0).setAlpha(0.7f);
    }

    // ===========================================================
    // Methods
    // ===========================================================
}
