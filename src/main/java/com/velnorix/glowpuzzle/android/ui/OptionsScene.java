/*
 * Builds the options menu as a column of small text buttons, each of which plays the menu click
 * sound and then asks the activity to open a dialog or a link. The constructor passes a running
 * row counter to addButton, which turns it into a vertical position and both attaches the sprite
 * and registers it for touches. The more-apps row is added only when the screen promotion check is
 * false and links are allowed. Two small social buttons are placed at fixed coordinates, each
 * depending on its own GameStatus flags.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.GameStatus;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Class responsible for Options Scene.
 */

public class OptionsScene extends Scene {

    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Constructors
    // ===========================================================

    public OptionsScene() {
        // Row counter shared by the buttons in the order they are added; each addButton call takes
        // the current value and advances it, so rows follow the order of the calls below.
        int row = 0;
        // Settings button
        addButton(
                row++,
                ResourcesManager.getInstance().getActivity().getString(R.string.settings),
                new ButtonActionListener() {
                    @Override
                    public void action() {
                        // The click sound plays before the dialog opens, the same order each of
                        // the text buttons on this scene uses.
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().showSettingsDialog();
                    }
                });
        // Credits button
        addButton(
                row++,
                ResourcesManager.getInstance().getActivity().getString(R.string.credits),
                new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().showCreditsDialog();
                    }
                });
        // Tell a Friend button
        addButton(
                row++,
                ResourcesManager.getInstance().getActivity().getString(R.string.tell_afriend),
                new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().showTellFriendsDialog();
                    }
                });
        // Follow Us button
        addButton(
                row++,
                ResourcesManager.getInstance().getActivity().getString(R.string.follow_us),
                new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().showFollowUsDialog();
                    }
                });
        // More Games button
        if (!GameStatus.getInstance().smallUnusualScreenPromortion() && !GameStatus.getInstance().noLinksVersion) {
            addButton(
                    row++,
                    ResourcesManager.getInstance().getActivity().getString(R.string.more_apps),
                    new ButtonActionListener() {
                        @Override
                        public void action() {
                            SoundsManager.getInstance().clickMenu();
                            // The achievement is unlocked on each press, before the promo link is
                            // opened through ResourcesManager rather than through the activity.
                            ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_thegreatestfan);
                            ResourcesManager.getInstance().openLink(ResourcesManager.getInstance().getActivity().getString(R.string.promo_moregames));
                        }
                    });
        }
        // Small - social buttons
        if(GameStatus.getInstance().gameServicesEnabled) {
            // Shown only when game services are on. No listener is passed from this class, so any
            // touch behaviour comes with the sprite SpritesManager builds, and registering it lets
            // the scene deliver touches to it.
            Sprite button = SpritesManager.getInstance().createGooglePlus(250f, 50f);
            attachChild(button);
            registerTouchArea(button);
        }
        // Needs both the Facebook flag and a build that allows links, the same noLinksVersion
        // check that hides the more-apps row; at x 420 it sits beside the other social button at x
        // 250, on the same y of 50.
        if (GameStatus.getInstance().facebookEnabled && !GameStatus.getInstance().noLinksVersion) {
            Sprite button = SpritesManager.getInstance().createFacebook(420f, 50f);
            attachChild(button);
            registerTouchArea(button);
        }
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================

    private void addButton(int index, String text, ButtonActionListener listener) {
        // Rows are 120 apart from a top of 220 at x 0, so index 0 lands at y 220, index 3 at 220 +
        // 360 = 580, and a fifth row at index 4 lands at 700.
        final float X = 0f;
        final float START_Y = 220f;
        final float ROW_HEIGHT = 120f;
        Sprite button = SpritesManager.getInstance().createLittleButton(X, START_Y + ROW_HEIGHT * index, text, listener);
        // Registration and attachment both happen here, so callers supply only the row, label and
        // listener.
        registerTouchArea(button);
        attachChild(button);
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
