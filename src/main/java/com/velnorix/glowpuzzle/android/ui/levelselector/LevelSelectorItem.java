/*
 * Base sprite for one cell of the level grid. It stores the level number, attaches a "#level"
 * label as its first child, and on touch makes that level current. A touch-down either starts the
 * tutorial, when level 1 is current and only one level is opened, or saves progress, resets the
 * game scene for the chosen level and switches to it.
 */
package com.velnorix.glowpuzzle.android.ui.levelselector;

import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.GameStatus;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base class for level selector item sprites.
 */
public class LevelSelectorItem extends Sprite {

    // ===========================================================
    // Fields
    // ===========================================================

    protected int level;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Create level selector item sprite.
     *
     * @param level
     * @param pX
     * @param pY
     * @param region
     */
    public LevelSelectorItem(int level, float pX, float pY, ITextureRegion region, VertexBufferObjectManager manager) {
        super(pX, pY, region, manager);
        this.level = level;
        // Level #
        this.attachChild(SpritesManager.getInstance().createTextLabel("#" + level, getWidth()/2f, getHeight() - 10f));
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private boolean launchTutorialIfNeeded() {
        boolean launch = false;
        // This runs after onAreaTouched has already set the current level, so only the level 1
        // item triggers the tutorial, and only while a single level is opened.
        if (GameStatus.getInstance().getCurrentLevel() == 1 && GameStatus.getInstance().getOpenedLevels() == 1) {
            ResourcesManager.getInstance().getActivity().activateTutorial();
            launch = true;
        }
        return launch;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Set on every touch event, including moves and releases, while the scene switch below
        // needs a touch-down.
        GameStatus.getInstance().setCurrentLevel(level);
        if (pSceneTouchEvent.isActionDown() && !launchTutorialIfNeeded()) {
            GameStatus.getInstance().saveProgress();
            ResourcesManager.getInstance().getActivity().showSpecialMessageIfNeeded();
            // The refresh runs against the level set above, before counters are cleared and the
            // scene is shown.
            ResourcesManager.getInstance().getActivity().getGameScene().refreshPressed();
            ResourcesManager.getInstance().getActivity().getGameScene().clearCounters();
            ResourcesManager.getInstance().getActivity().activateGameScene();
        }
        // Returning true reports the touch as handled for any action.
        return true;
    }
}
