/*
 * Main menu scene made of two child entities that act as layers, with every widget attached to the
 * foreground layer. When game services and multiplayer are both enabled, a vertical column adds
 * play, multiplayer and options buttons. A bottom row of play, daily, Instagram and T-shirt
 * buttons is always added, and its positions depend on portrait versus landscape and the camera
 * height. Button actions call the activity that ResourcesManager holds. Most actions are ignored
 * while the activity reports a sync in progress.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.CloudEventManager;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.GameStatus;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class MainMenuScene extends Scene {

    /**
     * Layer ids must equal child indices, because the constructor attaches one Entity per constant
     * in declaration order and getChildByIndex looks layers up by id.
     */
    protected enum Layer {
        Background(0),
        Foreground(1);

        private final int id;
        private static final int size = values().length;

        Layer(int layerId) {
            id = layerId;
        }

        public static int getSize() {
            return size;
        }

        public int getId() {
            return id;
        }
    }

    public ButtonActionListener inProgressAction = null;

    /**
     * Requires the constructor's layer entities to exist, since child index 0 is assumed to be the
     * background layer.
     */
    public void addToBackLayer(IEntity component) {
        getChildByIndex(Layer.Background.getId()).attachChild(component);
    }


    public MainMenuScene() {


        // These layer containers must be attached before any widget, or the getChildByIndex
        // lookups below would not find them.
        final int size = Layer.getSize();
        for (int i = 0; i < size; i++) {
            attachChild(new Entity());
        }


        Sprite logo = SpritesManager.getInstance().createLogo();
        getChildByIndex(Layer.Foreground.getId()).attachChild(logo);
        registerTouchArea(logo);

        // Inside this block the y-coordinate condition on the next line is already true, so the
        // column is play at 380, multiplayer at 540 and options at 700.
        if (GameStatus.getInstance().gameServicesEnabled && GameStatus.getInstance().multiplayerEnabled) {
            Sprite playOneButton = SpritesManager.getInstance().createButton(0, (GameStatus.getInstance().gameServicesEnabled && GameStatus.getInstance().multiplayerEnabled) ?380:540, ResourcesManager.getInstance().getActivity().getString(R.string.play), new ButtonActionListener() {
                @Override
                public void action() {
                    // Taps during a sync are silently dropped, with no sound and no navigation.
                    if (!ResourcesManager.getInstance().getActivity().syncInProgress) {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().activateLevelSelector();
                    }
                }
            });
            registerTouchArea(playOneButton);
            getChildByIndex(Layer.Foreground.getId()).attachChild(playOneButton);
            Sprite multiplayerButton = SpritesManager.getInstance().createButton(0, 540, ResourcesManager.getInstance().getActivity().getString(R.string.multiplayer), new ButtonActionListener() {
                @Override
                public void action() {
                    if (!ResourcesManager.getInstance().getActivity().syncInProgress) {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().activateMultiplayerScene();
                    }
                }
            });
            registerTouchArea(multiplayerButton);
            getChildByIndex(Layer.Foreground.getId()).attachChild(multiplayerButton);

            Sprite optionsButton = SpritesManager.getInstance().createButton(0, 700, ResourcesManager.getInstance().getActivity().getString(R.string.options), new ButtonActionListener() {
                @Override
                public void action() {
                    if (!ResourcesManager.getInstance().getActivity().syncInProgress) {
                        SoundsManager.getInstance().clickMenu();
                        ResourcesManager.getInstance().getActivity().activateOptionsScene();
                    }
                }
            });
            registerTouchArea(optionsButton);
            getChildByIndex(Layer.Foreground.getId()).attachChild(optionsButton);
        }

        // Bottom row, at x values for portrait/landscape of 80/930 for Instagram, 180/1030 for
        // T-shirt, 326/180 for daily and 480/1180 for play. Most sit 180 above the camera bottom,
        // while Instagram sits 150 above it.
        Sprite playButton = SpritesManager.getInstance().createPlayButton(GameStatus.getInstance().isPortrait() ? 480:1180, GameStatus.getInstance().cameraHeight-180, new ButtonActionListener() {
            @Override
            public void action() {
                if (!ResourcesManager.getInstance().getActivity().syncInProgress) {
                    SoundsManager.getInstance().clickMenu();
                    ResourcesManager.getInstance().getActivity().activateLevelSelector();
                }
            }
        });
        registerTouchArea(playButton);
        getChildByIndex(Layer.Foreground.getId()).attachChild(playButton);

        Sprite dailyButton = SpritesManager.getInstance().createDailyButton(GameStatus.getInstance().isPortrait() ? 326:180, GameStatus.getInstance().cameraHeight-180, new ButtonActionListener() {
            @Override
            public void action() {
                if (!ResourcesManager.getInstance().getActivity().syncInProgress) {
                    SoundsManager.getInstance().clickMenu();
                    CloudEventManager.getInstance().track("daily_menu");
                    dailyChallengePressed();
                }
            }
        });
        registerTouchArea(dailyButton);
        getChildByIndex(Layer.Foreground.getId()).attachChild(dailyButton);

        // The Instagram and T-shirt actions have no sync check, so they respond even while a sync
        // is running.
        Sprite instaButton = SpritesManager.getInstance().createInstaButton(GameStatus.getInstance().isPortrait() ? 80:930, GameStatus.getInstance().cameraHeight-150, new ButtonActionListener() {
            @Override
            public void action() {
                SoundsManager.getInstance().clickMenu();
                CloudEventManager.getInstance().track("insta");
                ResourcesManager.getInstance().getActivity().goToInstagram();
            }
        });
        registerTouchArea(instaButton);
        getChildByIndex(Layer.Foreground.getId()).attachChild(instaButton);

        Sprite tshirtButton = SpritesManager.getInstance().createTshirtButton(GameStatus.getInstance().isPortrait() ? 180:1030, GameStatus.getInstance().cameraHeight-180, new ButtonActionListener() {
            @Override
            public void action() {
                SoundsManager.getInstance().clickMenu();
                CloudEventManager.getInstance().track("amazon");
                ResourcesManager.getInstance().getActivity().goToAmazonStore();
            }
        });
        registerTouchArea(tshirtButton);
        getChildByIndex(Layer.Foreground.getId()).attachChild(tshirtButton);
    }

    /**
     * Switches the shared status into daily mode and saves it before any scene work, so the game
     * scene that is refreshed next sees the daily levels. The scene is refreshed and its counters
     * cleared before it is activated, and the welcome dialog is shown last, on top of it.
     */
    public void dailyChallengePressed() {
        GameStatus.getInstance().prepareDailyLevels();
        GameStatus.getInstance().isDailyMode = true;
        GameStatus.getInstance().saveProgress();

        ResourcesManager.getInstance().getActivity().showSpecialMessageIfNeeded();
        ResourcesManager.getInstance().getActivity().getGameScene().refreshPressed();
        ResourcesManager.getInstance().getActivity().getGameScene().clearCounters();
        ResourcesManager.getInstance().getActivity().activateGameScene();
        ResourcesManager.getInstance().getActivity().showWelcomeDailyDialog();
    }
}
