/*
 * Runs the puzzle screen as an AndEngine scene. The constructor attaches one empty layer entity
 * per Layer value. It builds edge and vertex game objects from the logic engine's graph, links
 * them, adds the control buttons and starts a self-rescheduling half-second timer.
 * proceedAllSpritesWithModel syncs every sprite with the model and handles a win (score,
 * achievements, level unlocking) or a mistake. Refresh and the arrow buttons reload a level
 * through logicEngine.load and rebuild the game objects. The time and timerRunning fields are
 * shared between the timer and the win path. The two press counters feed the achievement checks,
 * and the GameStatus singleton holds progress.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.Edge;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.Vertex;
import com.velnorix.glowpuzzle.android.util.CloudEventManager;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.Engine;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.velnorix.glowpuzzle.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * Implements GameButtonsListener, and passes itself to the SpritesManager button factories, so
 * refreshPressed, helpPressed, leftPressed and rightPressed receive the game buttons' presses.
 */
public class GameScene extends Scene implements GameButtonsListener {

    /**
     * Starts true, and guards showButtonLeaderboard and hideButtonLeaderboard so that each
     * attaches or detaches the extra buttons at most once between toggles.
     */
    boolean leaderboardButtonHidden = true;
    /**
     * When true at a win, the time is compared with GameStatus.deepLinkTime and the session speed
     * is not updated; it is cleared after that one win or on any arrow navigation.
     */
    public boolean deepLinkSession = false;

    /**
     * Session totals used to compute puzzles per hour; nothing in this class resets them.
     */
    int solvedPuzzlesInSessions = 0;
    int totalTime = 0;

    protected Sprite buttonRefresh;
    protected Sprite buttonHelp;
    protected Sprite buttonLeft;
    protected Sprite buttonRight;
    private Text levelNumberLabel;

    /**
     * Per-level counters read by the achievement checks at a win; clearCounters zeroes both.
     */
    private int refreshPressedCounter = 0;
    protected int solutionPressedCounter = 0;

    /**
     * Seconds counted by startTimer's callback, which displays the value before incrementing it,
     * so time - 1 is the last second shown; capped at 9999.
     */
    protected int time = 0;
    /**
     * False until resetTime is called, so the timer chain started in the constructor runs but does
     * not count until then.
     */
    protected boolean timerRunning = false;
    /**
     * Flipped on every 0.5 s tick; counting happens only on ticks where it becomes true, giving
     * one increment per second.
     */
    boolean oneTime = true;

    /**
     * Created lazily on the first touch down while one-touch drag control is on, and reused
     * afterwards.
     */
    Sprite followLineSprite = null;

    protected Engine logicEngine;

    /**
     * Assigned a new list only when ResourcesManager reports textures ready; an object is added
     * even when its sprites are not ready, so the list mirrors the graph.
     */
    protected List<VertexGameObject> vertexes;
    protected List<EdgeGameObject> edges;

    private Sprite newButtonAchievements;
    private Sprite newButtonLeaderboard;
    private Sprite newButtonController;

    private Sprite buttonLeaderboard;
    private Sprite buttonShare;
    private Sprite buttonChallenge;
    private Sprite buttonShareGooglePlus;

    protected Text timeText;

    /**
     * The order matters: layers must exist before anything is added to them, and edges and
     * vertexes must both exist before they are linked.
     */
    public GameScene(Engine logicEngine) {
        this.logicEngine = logicEngine;

        // Layers are attached in index order, so getChildByIndex(layer.getId()) finds the right
        // one; children attached later draw on top, so Text is the topmost layer.
        int layerCount = Layer.getSize();
        for (int i = 0; i < layerCount; i++) {
            Entity layer = new Entity();
            this.attachChild(layer);
        }

        setBackground(new Background(0, 0, 0));
        createEdges();
        createVertexes();
        connectEdgeAndVertexesGameObjects();
        // Buttons are created before showOrHideNavigationButtons, which does nothing while either
        // arrow is null.
        createGameButtons();
        showOrHideNavigationButtons();
        createLevelNumberLabel();

        // Created here but attached and made touchable only in showButtonLeaderboard.
        newButtonAchievements = SpritesManager.getInstance().createAchievementsButton(100,
                GameStatus.getInstance().isPortrait() ? 160 : 660, new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        // show achievements
                        ResourcesManager.getInstance().getActivity().showAchievements();
                    }
                } );

        // The three round service buttons share one row at x 100, 260 and 420, with y 160 in
        // portrait and 660 in landscape.
        newButtonLeaderboard = SpritesManager.getInstance().createLeaderboardButton(260,
                GameStatus.getInstance().isPortrait() ? 160 : 660, new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        // show leaderboards
                        ResourcesManager.getInstance().getActivity().showLeaderboards();
                    }
                });

        newButtonController = SpritesManager.getInstance().createControllerButton(420,
                GameStatus.getInstance().isPortrait() ? 160 : 660, new ButtonActionListener() {
                    @Override
                    public void action() {
                        SoundsManager.getInstance().clickMenu();
                        // show game services main screen
                        ResourcesManager.getInstance().getActivity().showGameServicesMain();
                    }
                });

        // Leaderboard, share and challenge text buttons are stacked at y 160, 320 and 480.
        // Leaderboard and share are attached only by showButtonLeaderboard.
        buttonLeaderboard = SpritesManager.getInstance().createButton(0, 160,
                ResourcesManager.getInstance().getActivity().getString(R.string.leaderboard), new ButtonActionListener() {
                    @Override
                    public void action() {
                        leaderboardPressed();
                    }
                }, true);
        buttonShare = SpritesManager.getInstance().createButton(0, 320,
                ResourcesManager.getInstance().getActivity().getString(R.string.share), new ButtonActionListener() {
                    @Override
                    public void action() {
                        sharePressed();
                    }

                }, true);
        buttonChallenge = SpritesManager.getInstance().createButton(0, 480,
                ResourcesManager.getInstance().getActivity().getString(R.string.button_challenge), new ButtonActionListener() {
                    @Override
                    public void action() {
                        challengePressed();
                    }
                }, true);
        // Unlike the others, the challenge button stays attached for the scene's life; show and
        // hide toggle only its visibility and touch registration.
        addToButtonsLayer(buttonChallenge);
        buttonChallenge.setVisible(false);

        // May be null, which show and hide both check before using it.
        buttonShareGooglePlus = SpritesManager.getInstance().createGooglePlusShare();

        timeText = SpritesManager.getInstance().createTextLabel(
                ResourcesManager.getInstance().getActivity().getString(R.string.score) + ResourcesManager.getInstance().getActivity().getString(R.string.time) + " 1234567890",
                GameStatus.getInstance().getGameWidth() / 2.0f,
                100);
        // The label's text is replaced at once by updateTimeText, which also centres it.
        addToTextLayer(timeText);
        updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.time) + " " + time);

        // Starts the one timer chain; each tick re-registers its successor.
        startTimer();
    }

    /**
     * Also bound to buttonShare's action.
     */
    public void sharePressed() {
        SoundsManager.getInstance().clickMenu();
        ResourcesManager.getInstance().getActivity().shareGooglePlus();
    }

    public void challengePressed() {
        SoundsManager.getInstance().clickMenu();
        ResourcesManager.getInstance().getActivity().tryPerformChallenge();
    }

    public void leaderboardPressed() {
        SoundsManager.getInstance().clickMenu();
        // show leaderboards
        ResourcesManager.getInstance().getActivity().showLeaderboards();
    }

    /**
     * Sets the hidden flag to false even when game services are disabled and nothing is attached,
     * so repeated calls stay no-ops until hideButtonLeaderboard.
     */
    protected void showButtonLeaderboard() {
        if (!leaderboardButtonHidden) return;

        if (GameStatus.getInstance().gameServicesEnabled) {
            registerTouchArea(newButtonAchievements);
            addToButtonsLayer(newButtonAchievements);

            registerTouchArea(newButtonLeaderboard);
            addToButtonsLayer(newButtonLeaderboard);

            registerTouchArea(newButtonController);
            addToButtonsLayer(newButtonController);

            // The text buttons need both game services and the shareAndChallengeInGameScene flag.
            if (GameStatus.getInstance().shareAndChallengeInGameScene) {
                registerTouchArea(buttonLeaderboard);
                addToButtonsLayer(buttonLeaderboard);
                registerTouchArea(buttonShare);
                addToButtonsLayer(buttonShare);
                // The challenge button is offered only on an already-passed level; for example
                // current level 5 with 7 opened shows it, while level 7 of 7 does not.
                if (GameStatus.getInstance().getCurrentLevel() < GameStatus.getInstance().getOpenedLevels()) {
                    registerTouchArea(buttonChallenge);
                    buttonChallenge.setVisible(true);
                }
                if (buttonShareGooglePlus != null) {
                    registerTouchArea(buttonShareGooglePlus);
                    addToButtonsLayer(buttonShareGooglePlus);
                }
            }
        }
        leaderboardButtonHidden = false;
    }

    /**
     * Detaches every extra button regardless of which ones showButtonLeaderboard actually
     * attached.
     */
    public void hideButtonLeaderboard() {
        if (leaderboardButtonHidden) return;
        removeFromButtonsLayer(newButtonAchievements);
        unregisterTouchArea(newButtonAchievements);

        removeFromButtonsLayer(newButtonLeaderboard);
        unregisterTouchArea(newButtonLeaderboard);

        removeFromButtonsLayer(newButtonController);
        unregisterTouchArea(newButtonController);

        removeFromButtonsLayer(buttonLeaderboard);
        unregisterTouchArea(buttonLeaderboard);
        removeFromButtonsLayer(buttonShare);
        unregisterTouchArea(buttonShare);
        // Visibility marks whether the challenge button's touch area is registered, because it is
        // never detached.
        if (buttonChallenge.isVisible()) {
            unregisterTouchArea(buttonChallenge);
            buttonChallenge.setVisible(false);
        }
        if (buttonShareGooglePlus != null) {
            removeFromButtonsLayer(buttonShareGooglePlus);
            unregisterTouchArea(buttonShareGooglePlus);
        }
        leaderboardButtonHidden = true;
    }

    /**
     * Must run after the Text layer exists, and gives updateLevelNumberLabel a non-null label to
     * write to.
     */
    protected void createLevelNumberLabel() {
        levelNumberLabel = SpritesManager.getInstance().createLevelNumberLabel();
        addToTextLayer(levelNumberLabel);
        updateLevelNumberLabel();
    }

    /**
     * Ids must equal the order in which the constructor attaches layers (0 to size - 1). A new
     * layer needs the next id, or getChildByIndex would return the wrong entity.
     */
    protected enum Layer {
        Background(0),
        BackLines(1),
        FrontLines(2),
        Dots(3),
        Buttons(4),
        Text(5);

        /**
         * Cached count of values, used by the constructor to attach exactly that many layers.
         */
        private final static int size = values().length;

        private final int id;

        Layer(int nId) {
            this.id = nId;
        }

        public static int getSize() {
            return size;
        }

        public int getId() {
            return id;
        }
    };

    /**
     * Hides the whole Buttons layer, including the game-service buttons, without touching their
     * touch registration.
     */
    public void setButtonsVisible(boolean mButtonVisible) {
        getChildByIndex(Layer.Buttons.getId()).setVisible(mButtonVisible);
    }

    /**
     * Each add/remove helper indexes the scene's child list by layer id, so the layers must never
     * be detached or reordered.
     */
    public void addToTextLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Text.getId()).attachChild(pEntity);
    }

    public void addToBackgoundLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Background.getId()).attachChild(pEntity);
    }

    public void addToBackLinesLayer(final IEntity pEntity) {
        getChildByIndex(Layer.BackLines.getId()).attachChild(pEntity);
    }

    public void addToFrontLinesLayer(final IEntity pEntity) {
        getChildByIndex(Layer.FrontLines.getId()).attachChild(pEntity);
    }

    public void addToDotsLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Dots.getId()).attachChild(pEntity);
    }

    public void addToButtonsLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Buttons.getId()).attachChild(pEntity);
    }

    public void removeFromBackgroundLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Background.getId()).detachChild(pEntity);
    }

    public void removeFromTextLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Text.getId()).detachChild(pEntity);
    }

    public void removeFromBackLinesLayer(final IEntity pEntity) {
        getChildByIndex(Layer.BackLines.getId()).detachChild(pEntity);
    }

    public void removeFromFrontLinesLayer(final IEntity pEntity) {
        getChildByIndex(Layer.FrontLines.getId()).detachChild(pEntity);
    }

    public void removeFromDotsLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Dots.getId()).detachChild(pEntity);
    }

    public void removeFromButtonsLayer(final IEntity pEntity) {
        getChildByIndex(Layer.Buttons.getId()).detachChild(pEntity);
    }

    /**
     * Finds the edge object owning the given sprite in any of its three states, detaches and
     * unregisters all three, and drops it from both this list and the graph.
     */
    public void removeEdge(Sprite lineSprite) {
        for(EdgeGameObject egdeGameObject : edges) {
            if (!edges.contains(egdeGameObject)) continue;
            // Skips objects whose model edge is no longer in the graph.
            if (!logicEngine.graph().edges().contains(egdeGameObject.getEdge())) continue;
            if (lineSprite == egdeGameObject.getLineSprite() || lineSprite == egdeGameObject.getLineSpriteCompleted() || lineSprite == egdeGameObject.getLineSpriteMistaken()) {
                removeFromBackLinesLayer(egdeGameObject.getLineSprite());
                removeFromFrontLinesLayer(egdeGameObject.getLineSpriteCompleted());
                removeFromFrontLinesLayer(egdeGameObject.getLineSpriteMistaken());
                unregisterTouchArea(egdeGameObject.getLineSprite());
                unregisterTouchArea(egdeGameObject.getLineSpriteCompleted());
                unregisterTouchArea(egdeGameObject.getLineSpriteMistaken());

                edges.remove(egdeGameObject);
                logicEngine.graph().edges().remove(egdeGameObject.getEdge());
                // The break is required: after edges.remove inside the for-each loop, the next
                // iteration would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Reverses createVertexes and createEdges. Dot sprites were never registered as touch areas,
     * so they are only detached. Both lists stay non-null but empty, and followLineSprite is left
     * in place.
     */
    protected void clearGameObjects() {
        for(VertexGameObject vertexGameObject : vertexes) {
            removeFromDotsLayer(vertexGameObject.getDotSprite());
            removeFromDotsLayer(vertexGameObject.getDotSpriteCompleted());
            removeFromDotsLayer(vertexGameObject.getDotSpriteMistaken());

            unregisterTouchArea(vertexGameObject.getVertexSprite());
            removeFromDotsLayer(vertexGameObject.getVertexSprite());
            unregisterTouchArea(vertexGameObject.getVertexSpriteSelected());
            removeFromDotsLayer(vertexGameObject.getVertexSpriteSelected());
            unregisterTouchArea(vertexGameObject.getVertexSpriteMistaken());
            removeFromDotsLayer(vertexGameObject.getVertexSpriteMistaken());
        }
        vertexes.clear();

        for(EdgeGameObject edgeGameObject : edges) {
            removeFromBackLinesLayer(edgeGameObject.getLineSprite());
            removeFromFrontLinesLayer(edgeGameObject.getLineSpriteCompleted());
            removeFromFrontLinesLayer(edgeGameObject.getLineSpriteMistaken());

            unregisterTouchArea(edgeGameObject.getLineSprite());
            unregisterTouchArea(edgeGameObject.getLineSpriteCompleted());
            unregisterTouchArea(edgeGameObject.getLineSpriteMistaken());
        }
        edges.clear();
    }

    /**
     * Caps time at 60 and adds (60 - time) / 10 as a float. For example, 25 s adds 3.5 and 60 s or
     * more adds nothing.
     */
    private void determineScore() {
        int cappedTime = time;
        if (cappedTime > 60) cappedTime = 60;
        if (cappedTime >= 0)
            GameStatus.getInstance().currentScore += (60f - cappedTime) /  10;
    }

    /**
     * Uses time - 1, the last displayed second. On level 37, time 9 gives 8, which is within the
     * limit of 8 and unlocks the achievement. The guard keeps time - 1 from going negative.
     */
    private void checkBeatMyTimeAcheivements() {
        if (time < 1) return;
        if (GameStatus.getInstance().getCurrentLevel() == 31 && time - 1 <= 7) {
            unlockAchievements(R.string.achievement_beatmytime31);
        } else if (GameStatus.getInstance().getCurrentLevel() == 37 && time - 1 <= 8) {
            unlockAchievements(R.string.achievement_beatmytime37);
        } else if (GameStatus.getInstance().getCurrentLevel() == 38 && time - 1 <= 9) {
            unlockAchievements(R.string.achievement_beatmytime38);
        }

    }

    public void proceedAllSpritesWithModel() {
        // Hides the drag line first, so it does not stay over the final board once the puzzle is
        // won or failed.
        if (logicEngine.won() || logicEngine.hasMistake()) {
            hideFollowLineAndClearLastTouch();
        }

        for(VertexGameObject vertexGameObject : vertexes) {
            vertexGameObject.proceedSpitesWithModel();
        }
        for(EdgeGameObject edgeGameObject : edges) {
            edgeGameObject.proceedSpitesWithModel();
        }

        // The win and mistake branches are checked independently; both run if the engine reports
        // both.
        if (logicEngine.won()) {
            SoundsManager.getInstance().clear();
            ResourcesManager.getInstance().vibroCleared();
            // Stops counting, so the value of time used below for comparisons and records is
            // fixed.
            stopTime();

            if (deepLinkSession) {
                String message;
                // Compares the raw time against deepLinkTime; a larger deepLinkTime means this
                // attempt was faster.
                if (GameStatus.getInstance().deepLinkTime > time)
                    message = "Excellent! Your time is better!";
                else if (GameStatus.getInstance().deepLinkTime == time)
                    message = "Your time is the same.";
                else
                    message = "Ouh... Your time is less...";

                ResourcesManager.getInstance().showMessage(message);

                deepLinkSession = false;
            } else if (!(this instanceof SolutionScene)) {
                solvedPuzzlesInSessions++;
                totalTime += time;

                // Puzzles per hour from session totals; for example 3 puzzles in 180 s give 3 /
                // 180 * 3600 = 60.
                GameStatus.getInstance().speed = (int) ( solvedPuzzlesInSessions / (float) totalTime * 60 * 60 ); // puzzles per hour
                String message = GameStatus.getInstance().speed + " " + ResourcesManager.getInstance().getActivity().getString(R.string.puzzles_hour);
                ResourcesManager.getInstance().showMessage(message);

                ResourcesManager.getInstance().getActivity().sendSpeedToWear();
            }

            // achievements
            if (getClass().getName().contains("GameScene") )
            {
                // The enclosing check on the runtime class name means that subclasses whose names
                // lack GameScene skip the cloud save, stats, achievements and best-time record.
                ResourcesManager.getInstance().getActivity().saveToCloud();
                sendCompletedStatsIfNeeded();
                checkBeatMyTimeAcheivements();
                unlockReturnToLastLevelAchievementIfNeeded();
                tryUnlock3rdCharmAchievement();
                tryUnlockOnFirstTryAchievement();
                // Best time is recorded as time - 1, the last second the timer displayed.
                if (tryBeatBestTime()) {
                    updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.new_best) + " " + GameStatus.getInstance().getCurrentBestTime());
                    increaseBeatTimeAchievements();
                }
                // Saves only after the best time may have changed.
                GameStatus.getInstance().saveProgress();
            }

            glowCompletedEdges();
            updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.clear));
            if (getClass().getName().contains("GameScene")
                    && GameStatus.getInstance().getCurrentLevel() == GameStatus.getInstance().getOpenedLevels()
                    && GameStatus.getInstance().getOpenedLevels() < GameStatus.getInstance().getTotalLevels())
            {
                // we assume that the player won
                // 1. open (if need) next level
                GameStatus.getInstance().setOpenedLevels(GameStatus.getInstance().getOpenedLevels() + 1);

                // This block runs only when the won level is the newest opened one and more exist;
                // for example current 7, opened 7, total 40 opens level 8. The first-try and
                // no-help tallies count only new openings.
                if (refreshPressedCounter == 0)
                    GameStatus.getInstance().openedLevelsFirstTry++;
                if (solutionPressedCounter == 0)
                {
                    GameStatus.getInstance().openedLevelsWithoutHelp++;
                }
                // Since the current level is now below the opened count, this shows the right
                // arrow.
                showOrHideNavigationButtons();
                // determine score after opened levels
                determineScore();
                // The score is truncated to a whole number for display, and shown only when
                // positive; otherwise the best-time text stays.
                if (GameStatus.getInstance().currentScore > 0)
                    updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.score) + " "  + (long)GameStatus.getInstance().currentScore);

                // 2. proceed with leaderboard and achievements
                submitScoreWithDelay();
                increaseProgressAchievements();
                increaseNoSolutionProgressAchievementsIfNeeded();
                // analytics
                CloudEventManager.getInstance().trackLevelUp(GameStatus.getInstance().getOpenedLevels());
            }

            // The congratulations dialog appears only in daily mode and on the last level.
            if (GameStatus.getInstance().isDailyMode
                    && GameStatus.getInstance().getCurrentLevel() == GameStatus.getInstance().getTotalLevels())
            {
                // we assume that the player won
                // show dialog with congrats
                ResourcesManager.getInstance().getActivity().showDailyCompletedDialog();
            }
            // Ads are shown only when this scene is the activity's current game scene.
            if (ResourcesManager.getInstance().getActivity().getGameScene() == this)
                ResourcesManager.getInstance().getActivity().showFullScreenAdsIfNeeded();
        }
        // On a mistake the timer is stopped and every edge glows in its mistaken state; the loser
        // achievement gets one step per call that sees the mistake.
        if (logicEngine.hasMistake()) {
            SoundsManager.getInstance().failed();
            ResourcesManager.getInstance().vibroFailed();
            stopTime();
            glowMistakenEdges();
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_loser);
            updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.failed));
        }
    }

    private void sendCompletedStatsIfNeeded() {
        ResourcesManager.getInstance().getActivity().analyticsSendCurrentLevelScreen();
    }

    /**
     * Registers a TimerHandler that calls submitScore 0.8 s later on the engine's update thread,
     * after the score above has been added.
     */
    private void submitScoreWithDelay() {
        // submit score with a delay
        ResourcesManager.getInstance().getActivity().getEngine().registerUpdateHandler(
                new TimerHandler(0.8f, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        ResourcesManager.getInstance().getActivity().submitScore();
                    }
                }
                ));
    }

    /**
     * Requires a level above 1 that was won with no refresh since it was loaded or navigated to.
     */
    private void tryUnlockOnFirstTryAchievement() {
        if(getClass().getName().contains("GameScene"))
            if (GameStatus.getInstance().getCurrentLevel() > 1) {
                if (refreshPressedCounter == 0)
                    unlockAchievements(R.string.achievement_onfirsttry);
            }
    }

    /**
     * Exactly two refreshes before the win means it was won on the third attempt.
     */
    private void tryUnlock3rdCharmAchievement() {
        if (getClass().getName().contains("GameScene"))
            if (refreshPressedCounter == 2) {
                unlockAchievements(R.string.achievement_thirdtimesacharm);
            }
    }

    /**
     * Unlocks whenever the won level is not the newest opened one, that is, on a replay.
     */
    private void unlockReturnToLastLevelAchievementIfNeeded() {
        if (getClass().getName().contains("GameScene")) {
            if (GameStatus.getInstance().getCurrentLevel() != GameStatus.getInstance().getOpenedLevels()) {
                unlockAchievements(R.string.achievement_excellentgamer);
            }
        }
    }

    /**
     * Returns false when time is 0, i.e. the puzzle was won before the first second was counted.
     */
    private boolean tryBeatBestTime() {
        // determine result
        if (time > 0)
            return GameStatus.getInstance().tryBeatBestTime(time - 1);
        return false;
    }

    /**
     * Each new best time adds one step to each incremental achievement.
     */
    private void increaseBeatTimeAchievements() {
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_recordholder);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_recordbreaker);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_recordsman);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_thegoodfellow);
    }

    /**
     * Called once per newly opened level, adding one step to each progress achievement.
     */
    private void increaseProgressAchievements() {
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_alllevelscompleted);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_beginner);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_clever);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_intelligent);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_star);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_magicstar);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_legendary);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_epicsolver);
    }

    /**
     * Adds a step only when the solution was never requested on this level.
     */
    private void increaseNoSolutionProgressAchievementsIfNeeded() {
        if (solutionPressedCounter == 0) {
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_somethingamazing);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_unbelievable);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_bigman);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_superstar);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_amazingpuzzlesolver);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_awesomesolver);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_goodwork);
            ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_greatsuccess);
        }
    }

    protected void unlockAchievements(int achievementResource) {
        ResourcesManager.getInstance().getActivity().unlockAchievement(achievementResource);
    }

    /**
     * Every edge object is glowed, including ones whose sprites were never attached.
     */
    public void glowMistakenEdges() {
        for(EdgeGameObject edgeGameObject : edges) {
            edgeGameObject.glowMistakenLine(1);
        }
    }

    public void glowCompletedEdges() {
        for(EdgeGameObject edgeGameObject : edges) {
            edgeGameObject.glowCompletedLine(1);
        }
    }

    public void glowEdges() {
        for(EdgeGameObject edgeGameObject : edges) {
            edgeGameObject.glowLine(0.7f);
        }
    }

    /**
     * The left arrow is hidden on level 1. The right arrow is visible only when a later level is
     * opened; for example level 3 of 5 opened shows both.
     */
    protected void showOrHideNavigationButtons() {
        if (buttonLeft == null) return;
        if (buttonRight == null) return;
        buttonLeft.setVisible(GameStatus.getInstance().getCurrentLevel() != 1);
        buttonRight.setVisible(GameStatus.getInstance().getCurrentLevel() < GameStatus.getInstance().getOpenedLevels());
    }

    /**
     * Each factory may return null; a button is registered and attached only when one is returned.
     */
    protected void createGameButtons() {

        buttonRefresh = SpritesManager.getInstance().createButtonRefresh(this);
        if (buttonRefresh != null) {
            this.registerTouchArea(buttonRefresh);
            addToButtonsLayer(buttonRefresh);
        }

        buttonHelp = SpritesManager.getInstance().createButtonHelp(this);
        if (buttonHelp != null) {
            this.registerTouchArea(buttonHelp);
            addToButtonsLayer(buttonHelp);
        }

        buttonLeft = SpritesManager.getInstance().createButtonLeft(this);
        if (buttonLeft != null) {
            this.registerTouchArea(buttonLeft);
            addToButtonsLayer(buttonLeft);
        }

        buttonRight = SpritesManager.getInstance().createButtonRight(this);
        if (buttonRight != null) {
            this.registerTouchArea(buttonRight);
            addToButtonsLayer(buttonRight);
        }

    }

    /**
     * Dot sprites are attached before the vertex sprites, so within the Dots layer the vertex
     * sprites draw on top. Only the three vertex sprites receive touches.
     */
    protected void createVertexes() {
        if (ResourcesManager.getInstance().texturesReady()) {
            vertexes = new ArrayList<VertexGameObject>();
            for (Vertex vertex : logicEngine.graph().vertexes()) {
                VertexGameObject vertexGameObject = new VertexGameObject(vertex, logicEngine);
                if (vertexGameObject.spritesReady()) {
                    addToDotsLayer(vertexGameObject.getDotSprite());
                    addToDotsLayer(vertexGameObject.getDotSpriteCompleted());
                    addToDotsLayer(vertexGameObject.getDotSpriteMistaken());

                    registerTouchArea(vertexGameObject.getVertexSprite());
                    addToDotsLayer(vertexGameObject.getVertexSprite());
                    registerTouchArea(vertexGameObject.getVertexSpriteSelected());
                    addToDotsLayer(vertexGameObject.getVertexSpriteSelected());
                    registerTouchArea(vertexGameObject.getVertexSpriteMistaken());
                    addToDotsLayer(vertexGameObject.getVertexSpriteMistaken());
                }
                vertexes.add(vertexGameObject);
            }
        }
    }

    /**
     * Matches by identity against the model's first and last vertex, trying every vertex for every
     * edge. An edge whose vertex is not found keeps its previous reference.
     */
    public void connectEdgeAndVertexesGameObjects()
    {
        for(EdgeGameObject edgeGameObject : edges) {
            for(VertexGameObject vertexGameObject : vertexes) {
                if (edgeGameObject.getEdge().firstVertex() == vertexGameObject.getVertex()) {
                    edgeGameObject.firstVertexGameObject = vertexGameObject;
                }
                if (edgeGameObject.getEdge().lastVertex() == vertexGameObject.getVertex()) {
                    edgeGameObject.lastVertexGameObject = vertexGameObject;
                }
            }
        }
    }

    /**
     * Adds one edge after construction. It does not set the edge's vertex references;
     * connectEdgeAndVertexesGameObjects does that.
     */
    public void createEdgeGameObject(Edge edge) {
        if (ResourcesManager.getInstance().texturesReady()) {
            EdgeGameObject edgeGameObject = new EdgeGameObject(edge);
            if (edgeGameObject.spritesReady()) {
                registerTouchArea(edgeGameObject.getLineSprite());
                addToBackLinesLayer(edgeGameObject.getLineSprite());
                registerTouchArea(edgeGameObject.getLineSpriteCompleted());
                addToFrontLinesLayer(edgeGameObject.getLineSpriteCompleted());
                registerTouchArea(edgeGameObject.getLineSpriteMistaken());
                addToFrontLinesLayer(edgeGameObject.getLineSpriteMistaken());
            }
            edges.add(edgeGameObject);
        }
    }

    /**
     * The plain line goes to the back layer and the completed and mistaken lines to the front
     * layer, so the state overlays draw above it; all three are touchable.
     */
    protected void createEdges() {
        if (ResourcesManager.getInstance().texturesReady()) {
            edges = new ArrayList<EdgeGameObject>();
            for (Edge edge : logicEngine.graph().edges()) {
                EdgeGameObject edgeGameObject = new EdgeGameObject(edge);
                if (edgeGameObject.spritesReady()) {
                    registerTouchArea(edgeGameObject.getLineSprite());
                    addToBackLinesLayer(edgeGameObject.getLineSprite());
                    registerTouchArea(edgeGameObject.getLineSpriteCompleted());
                    addToFrontLinesLayer(edgeGameObject.getLineSpriteCompleted());
                    registerTouchArea(edgeGameObject.getLineSpriteMistaken());
                    addToFrontLinesLayer(edgeGameObject.getLineSpriteMistaken());
                }
                edges.add(edgeGameObject);
            }
        }
    }

    /**
     * Centres the label across the game width, shifted by puzzleSeekX, at y 25. For example, width
     * 720, label 200 and offset 0 give x 260.
     */
    protected void updateLevelNumberLabel( String message ) {
        if (levelNumberLabel != null) {
            levelNumberLabel.setText(message);
            levelNumberLabel.setPosition(GameStatus.getInstance().puzzleSeekX + (GameStatus.getInstance().getGameWidth() - levelNumberLabel.getWidth()) / 2, 25);
        }
    }

    /**
     * Level 1 to 4 map to dailyLevel0 to dailyLevel3, and any other value, such as 5, maps to
     * dailyLevel4.
     */
    protected void updateLevelNumberLabel() {
        int currentLevel = GameStatus.getInstance().getCurrentLevel();
        if (GameStatus.getInstance().isDailyMode) {
            // daily puzzles show the number of the level they were taken from
            switch(currentLevel) {
                case 1: currentLevel = GameStatus.getInstance().dailyLevel0;
                    break;
                case 2: currentLevel = GameStatus.getInstance().dailyLevel1;
                    break;
                case 3: currentLevel = GameStatus.getInstance().dailyLevel2;
                    break;
                case 4: currentLevel = GameStatus.getInstance().dailyLevel3;
                    break;
                default: currentLevel = GameStatus.getInstance().dailyLevel4;
            }
        }
        updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.level) + currentLevel);
    }

    /**
     * Old objects are cleared before load, because they wrap the previous graph's edges and
     * vertexes. Edges and vertexes are then rebuilt from the new graph, glowed and linked in that
     * order. The 10th and 50th presses unlock achievements; the count resets only via
     * clearCounters.
     */
    @Override
    public void refreshPressed()
    {
        SoundsManager.getInstance().refresh();
        refreshPressedCounter++;
        if (refreshPressedCounter == 10) {
            unlockAchievements(R.string.achievement_batterykiller);
        } else if (refreshPressedCounter == 50) {
            unlockAchievements(R.string.achievement_dedicated);
        }
        resetTime();
        clearGameObjects();
        logicEngine.load(GameStatus.getInstance().getCurrentLevel());

        createEdges();
        createVertexes();
        glowEdges();
        connectEdgeAndVertexesGameObjects();
        updateLevelNumberLabel();
        showOrHideNavigationButtons();
        hideButtonLeaderboard();
    }

    /**
     * On non-daily levels 1 to 12 the solution opens directly and the press is counted. Elsewhere
     * the rewarded-ad path is taken and nothing is counted.
     */
    @Override
    public void helpPressed() {

        CloudEventManager.getInstance().track("help_pressed");
        if ( ( GameStatus.getInstance().getCurrentLevel() <= 12 )
                && ( !GameStatus.getInstance().isDailyMode ) ) // not daily
        {
            solutionPressedCounter++;
            if (solutionPressedCounter == 10) {
                unlockAchievements(R.string.achievement_slowlearner);
            }
            // Unlocked on every counted press, not only the first.
            unlockAchievements(R.string.achievement_fastlearner);

            SoundsManager.getInstance().clickMenu();
            ResourcesManager.getInstance().getActivity().activateSolution();
        } else {
            SoundsManager.getInstance().clickMenu();
            ResourcesManager.getInstance().getActivity().showRewardedAd();
        }
    }

    @Override
    public void leftPressed() {
        // Level 1 is the lower bound, matching the hidden left arrow.
        if (GameStatus.getInstance().getCurrentLevel() == 1) return;
        SoundsManager.getInstance().clickArrows();
        resetTime();
        // The level must change before refreshPressed, which loads whatever getCurrentLevel
        // returns. That call also plays the refresh sound.
        GameStatus.getInstance().setCurrentLevel(GameStatus.getInstance().getCurrentLevel() - 1);
        clearCounters();
        refreshPressed();

        showOrHideNavigationButtons();
        updateLevelNumberLabel();

        // Persists the new current level.
        GameStatus.getInstance().saveProgress();
        hideButtonLeaderboard();
        // Cleared before refreshPressed too, so the retries of the level left unlock nothing here,
        // and after it, which has just incremented refreshPressedCounter, so level navigation
        // does not count as a retry of the new level.
        clearCounters();
        deepLinkSession = false;
    }

    @Override
    public void rightPressed() {
        // Navigation forward stops at the newest opened level.
        if (GameStatus.getInstance().getCurrentLevel() >= GameStatus.getInstance().getOpenedLevels()) return;
        SoundsManager.getInstance().clickArrows();
        resetTime();
        GameStatus.getInstance().setCurrentLevel(GameStatus.getInstance().getCurrentLevel() + 1);
        clearCounters();
        refreshPressed();

        showOrHideNavigationButtons();
        updateLevelNumberLabel();

        GameStatus.getInstance().saveProgress();
        hideButtonLeaderboard();
        clearCounters();
        // The rate dialog is attempted only when moving to a level above 20.
        if (GameStatus.getInstance().getCurrentLevel() > 20) {
            ResourcesManager.getInstance().getActivity().tryShowRateUsDialog();
        }
        deepLinkSession = false;
    }

    public void clearCounters() {
        solutionPressedCounter = 0;
        refreshPressedCounter = 0;
    }

    /**
     * Restarts counting from 0. If a best time exists, the label shows "best" with that time;
     * otherwise it shows time 0.
     */
    public void resetTime() {
        time = 0;
        timerRunning = true;
        if (GameStatus.getInstance().getCurrentBestTime() != 0)
            updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.best) + " " + GameStatus.getInstance().getCurrentBestTime());
        else
            updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.time) + " " + time);
    }

    public void stopTime() {
        timerRunning = false;
    }

    /**
     * Centres on cameraWidth and keeps the current y, so the label stays on its row as its width
     * changes.
     */
    public void updateTimeText( String value )
    {
        timeText.setText(value);
        timeText.setPosition((GameStatus.getInstance().cameraWidth - timeText.getWidth()) / 2, timeText.getY() );
    }

    /**
     * Each tick unregisters its own handler and registers a fresh 0.5 s one, so the chain
     * continues for the scene's life. With a best time set, the label is left alone while time is
     * 0 or 1. After resetTime the best stays visible until time 2 is shown, about two seconds
     * later. onTimer runs on every tick, counting or not.
     */
    public void startTimer() {
        // ticks every 500 ms, the time counter advances on every second tick
        ResourcesManager.getInstance().getActivity().getEngine().registerUpdateHandler(
            new TimerHandler(0.5f, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        oneTime = !oneTime;
                        if ( timerRunning && oneTime )
                        {
                            if (GameStatus.getInstance().getCurrentBestTime() == 0)
                                updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.time) + " " + time);
                            else
                            if (time > 1)
                                updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.time) + " " + time);
                            if ( time < 9999 ) time++;
                        }
                        onTimer();
                        ResourcesManager.getInstance().getActivity().getEngine().unregisterUpdateHandler(pTimerHandler);
                        startTimer();
                    }
                }
            ));
    }

    /**
     * Empty hook, called every half second by the timer chain.
     */
    public void onTimer() { }

    /**
     * Draws the drag line from the last touched vertex to the finger. It starts at the vertex's x
     * and at y minus halfVertexHeight, its length is the distance and its rotation the angle.
     * Nothing happens until a vertex has been touched.
     */
    private void proceedFollowLineSprite(final float pX, final float pY) {
        if (SpritesManager.getInstance().lastTouchedVertex != null && followLineSprite != null) {
            followLineSprite.setPosition(SpritesManager.getInstance().lastTouchedVertex.getVertex().x(), SpritesManager.getInstance().lastTouchedVertex.getVertex().y() - SpritesManager.getInstance().halfVertexHeight );
            followLineSprite.setWidth(MathUtil.distance(SpritesManager.getInstance().lastTouchedVertex.getVertex().x(), SpritesManager.getInstance().lastTouchedVertex.getVertex().y(), pX, pY));
            followLineSprite.setRotation(MathUtil.angle(SpritesManager.getInstance().lastTouchedVertex.getVertex().x(), SpritesManager.getInstance().lastTouchedVertex.getVertex().y(), pX, pY));
            if (!followLineSprite.isVisible()) {
                followLineSprite.setVisible(true);
            }
        }
    }

    /**
     * Every path ends in super.onSceneTouchEvent, so registered touch areas such as vertexes and
     * buttons still receive the event.
     */
    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        // cancel controls when showing solution
        if (this instanceof SolutionScene) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        if (GameStatus.getInstance().oneTouchDragControlEnabled) {
            if (pSceneTouchEvent.isActionDown()) {
                // The drag line is created once, hidden, and only shown by the first move after a
                // vertex is touched.
                if (followLineSprite == null) {
                    followLineSprite = SpritesManager.getInstance().createFollowLineSprite(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), pSceneTouchEvent.getX() + 10, pSceneTouchEvent.getY() + 10);
                    addToFrontLinesLayer(followLineSprite);
                    followLineSprite.setVisible(false);
                }

            } else if (pSceneTouchEvent.isActionMove()) {
                if (logicEngine.won() || logicEngine.hasMistake()) {
                    hideFollowLineIfPossible();
                } else {
                    proceedFollowLineSprite(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                }

            } else {
                // Any event other than down or move clears the touched vertex, so the next drag
                // starts fresh.
                hideFollowLineAndClearLastTouch();
            }
        }

        return super.onSceneTouchEvent(pSceneTouchEvent);
    }

    /**
     * Also called when the game is won or failed, so a vertex touched before the end does not
     * anchor a new line.
     */
    protected void hideFollowLineAndClearLastTouch() {
        SpritesManager.getInstance().lastTouchedVertex = null;
        hideFollowLineIfPossible();
    }
    private void hideFollowLineIfPossible() {
        if (followLineSprite != null && followLineSprite.isVisible()) {
            this.followLineSprite.setVisible(false);
        }
    }
}
