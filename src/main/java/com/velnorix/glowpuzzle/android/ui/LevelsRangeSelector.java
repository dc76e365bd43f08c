/*
 * Builds a two-row range picker on the given scene. One row is for the first level and one for the
 * last level, and each row has a left arrow button, a right arrow button and a text label. The
 * constructor attaches the arrows and labels and registers the arrows for touch. It then runs the
 * same refresh sequence that update runs: the from label, the to label, then button visibility.
 * The arrow actions and the three refresh methods currently have empty bodies.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class LevelsRangeSelector {

    Sprite leftArrowFirst = null;
    Sprite rightArrowFirst = null;
    Sprite leftArrowLast = null;
    Sprite rightArrowLast = null;
    Text fromLevelLabel = null;
    Text toLevelLabel = null;

    /**
     * Horizontal span of a row. A right arrow is placed at x + WIDTH − arrowWidth, so its right
     * edge ends WIDTH pixels from x.
     */
    private static final float WIDTH = 600;

    private static final int MAX_DISTANCE = 99;

    public LevelsRangeSelector(Scene scene, float x, float y) {
        leftArrowFirst = SpritesManager.getInstance().createButtonLeft(x, y, new ButtonActionListener() {
            @Override
            public void action() {
            }
        });
        scene.attachChild(leftArrowFirst);
        scene.registerTouchArea(leftArrowFirst);
        rightArrowFirst = SpritesManager.getInstance().createButtonRight(x+WIDTH - leftArrowFirst.getWidth(), y, new ButtonActionListener() {
            @Override
            public void action() {
            }
        });
        scene.attachChild(rightArrowFirst);
        scene.registerTouchArea(rightArrowFirst);

        // The second row sits one arrow height plus a 10-pixel gap below the first. Its label uses
        // the same offset plus 20, matching the first label's +20.
        leftArrowLast = SpritesManager.getInstance().createButtonLeft(x, y+leftArrowFirst.getHeight()+10, new ButtonActionListener() {
            @Override
            public void action() {
            }
        });
        scene.attachChild(leftArrowLast);
        scene.registerTouchArea(leftArrowLast);
        rightArrowLast = SpritesManager.getInstance().createButtonRight(x+WIDTH - leftArrowFirst.getWidth(), y+leftArrowFirst.getHeight()+10, new ButtonActionListener() {
            @Override
            public void action() {
            }
        });
        scene.attachChild(rightArrowLast);
        scene.registerTouchArea(rightArrowLast);

        // Each label starts as its localised prefix followed by all ten digits. This sizes the
        // AndEngine Text for long content before the update methods replace the text.
        String fromStringMax = ResourcesManager.getInstance().getActivity().getString(R.string.fromsharp) + "0987654321";
        String toStringMax = ResourcesManager.getInstance().getActivity().getString(R.string.tosharp) + "0987654321";

        fromLevelLabel = SpritesManager.getInstance().createLabelWithMainFont(fromStringMax, y+20);
        toLevelLabel = SpritesManager.getInstance().createLabelWithMainFont(toStringMax, y+leftArrowFirst.getHeight()+10+20);

        updateFromLabel();
        updateToLabel();
        scene.attachChild(fromLevelLabel);
        scene.attachChild(toLevelLabel);

        showOrHideButtons();
    }

    public void showOrHideButtons() {
    }

    public void updateFromLabel() {
    }

    public void updateToLabel() {
    }

    /**
     * Refreshes both labels first, then button visibility, in the same order the constructor uses.
     */
    public void update() {
        updateFromLabel();
        updateToLabel();
        showOrHideButtons();
    }
}
