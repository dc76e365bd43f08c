/*
 * Multiplayer menu scene: three stacked small buttons (quick game, send invitation, show
 * invitations) whose actions currently only play the menu click sound, plus a levels range
 * selector at (25, 20) built on this scene. The selector is refreshed only when updateSelector is
 * called.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class MultiplayerScene extends Scene {


    private LevelsRangeSelector levelsSelector;

    /**
     * Requires the constructor to have finished, since the selector is created there.
     */
    public void updateSelector() {
        levelsSelector.update();
    }

    public MultiplayerScene() {


        addButton(0, ResourcesManager.getInstance().getActivity().getString(R.string.quickgame), new ButtonActionListener() {
            @Override
            public void action() {
                SoundsManager.getInstance().clickMenu();
            }
        });
        addButton(1, ResourcesManager.getInstance().getActivity().getString(R.string.send_invitation), new ButtonActionListener() {
            @Override
            public void action() {
                SoundsManager.getInstance().clickMenu();
            }
        });
        addButton(2, ResourcesManager.getInstance().getActivity().getString(R.string.show_invitations), new ButtonActionListener() {
            @Override
            public void action() {
                SoundsManager.getInstance().clickMenu();
            }
        });

        levelsSelector = new LevelsRangeSelector(this, 25,20);
    }

    /**
     * The slot number sets the vertical position as 300 + num × 120, so slots 0, 1 and 2 land at y
     * = 300, 420 and 540, with x fixed at 0.
     */
    private void addButton(int num, String label, ButtonActionListener action) {
        Sprite button = SpritesManager.getInstance().createLittleButton(0, 300+num*120, label, action);
        registerTouchArea(button);
        attachChild(button);
    }
}
