package com.velnorix.glowpuzzle.android.ui.levelselector;

import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

/**
 * Level selector item for the current level.
 */
public class SelectedLevelSelectorItem extends LevelSelectorItem {

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Create current selected level sprite.
     *
     * @param level
     * @param pX
     * @param pY
     */
    public SelectedLevelSelectorItem(int level, float pX, float pY) {
        // The current level uses its own texture at full opacity, with no alpha change, and opens
        // like any opened level when touched.
        super(level, pX, pY,
                ResourcesManager.getInstance().getTextureRegion(SpritesManager.SpriteType.ButtonLevelCurrent),
                ResourcesManager.getInstance().getVertexBufferObjectManager());
    }

    // ===========================================================
    // Methods
    // ===========================================================
}
