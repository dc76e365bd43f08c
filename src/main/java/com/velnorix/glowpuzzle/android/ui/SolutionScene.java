/*
 * Plays an automatic demonstration of a level's solution. Touches on vertexes and edges are
 * switched off, and a hand sprite follows a looping path from a rest point through each solution
 * vertex and back. As the hand leaves each vertex point, the listener presses that vertex in the
 * logic engine and syncs the sprites with the model, so bulbs light in solution order. When a pass
 * ends, tutorial mode hands over to the game scene; otherwise refreshPressed resets the board and
 * reloads the solution. Several GameScene hooks are no-ops here.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.Vertex;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.Engine;
import com.velnorix.glowpuzzle.impl.GameStatus;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Class for solution animation screen. It shows only hand which moves to solution related vertexes
 * which light bulbs to show solution. After that is level replayed.
 */

public class SolutionScene extends GameScene {

    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================

    protected List<Vertex> solution;

    /**
     * Creates the solution animation; in tutorial mode the game scene is activated when it ends.
     */
    public SolutionScene(final Engine logicEngine, String title, boolean tutorial) {
        super(logicEngine);
        // Tutorial sign
        addToTextLayer(SpritesManager.getInstance().createTutorialLabel(title));
        // The time text is taken off the text layer, which matches the startTimer override below
        // that does nothing.
        removeFromTextLayer(timeText);
        // Deactivate touches
        disableUserTouches();
        // Initialize model
        solution = new ArrayList<Vertex>(logicEngine.graph().solution());
        // Hand
        Sprite hand = SpritesManager.getInstance().createHand();
        // One point for the rest position, one per solution vertex and one for the return, so a
        // three-vertex solution gives five points and four legs; each vertex point is offset by
        // -60 in x and -10 in y from the vertex.
        PathModifier.Path path = new PathModifier.Path(solution.size() + 2);
        path.to(GameStatus.getInstance().puzzleSeekX + SpritesManager.HAND_X, GameStatus.getInstance().puzzleSeekY + SpritesManager.HAND_Y);
        for (Vertex v : solution) {
            path.to(v.x() - 60f, v.y() - 10f);
        }
        path.to(GameStatus.getInstance().puzzleSeekX + SpritesManager.HAND_X, GameStatus.getInstance().puzzleSeekY + SpritesManager.HAND_Y);
        // The whole path takes 10 seconds with sine ease in and out, and LoopEntityModifier
        // restarts it after each pass, so the listener callbacks below repeat.
        hand.registerEntityModifier(
                new LoopEntityModifier(
                    new PathModifier(10, path, null, new PathModifier.IPathModifierListener() {

                        @Override
                        public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) {
                            Debug.d("onPathStarted");
                        }

                        @Override
                        public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
                            Debug.d("onPathWaypointStarted:  " + pWaypointIndex);

                            // Waypoint 0 is the leg leaving the rest point, so subtracting one
                            // maps waypoint i to solution vertex i-1. With three vertices,
                            // waypoints 1, 2 and 3 press vertexes 0, 1 and 2, and the bounds check
                            // drops index -1 and anything past the list.
                            int index = pWaypointIndex - 1;
                            if (index > -1 && index < solution.size()) {
                                logicEngine.press(solution.get(index));
                                // Sprites change only after proceedAllSpritesWithModel reads the
                                // engine state, so without this call the press would not show on
                                // screen.
                                proceedAllSpritesWithModel();
                            }
                        }

                        @Override
                        public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
                            Debug.d("onPathWaypointFinished: " + pWaypointIndex);
                        }

                        @Override
                        public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {
                            Debug.d("onPathFinished");
                            // Tutorial mode leaves for the game scene after the first pass;
                            // otherwise the board is reset, so the next loop presses the solution
                            // from the start again.
                            if(tutorial) {
                                ResourcesManager.getInstance().getActivity().activateGameScene();
                            } else {
                                // Replay level after demonstration
                                refreshPressed();
                            }
                        }
                    }, EaseSineInOut.getInstance())
                )
        );
        attachChild(hand);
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

    private void disableUserTouches() {
        // Only vertex and edge objects are disabled; the right button from createGameButtons stays
        // touchable as the way out of the demonstration.
        for (VertexGameObject v : vertexes) {
            v.setTouchEnabled(false);
        }
        for (EdgeGameObject e : edges) {
            e.setTouchEnabled(false);
        }
    }

    @Override
    protected void showOrHideNavigationButtons() {
        // do nothing
    }

    @Override
    protected void createLevelNumberLabel() {
        // do nothing
    }

    @Override
    public void refreshPressed() {
        super.refreshPressed();
        // After the base reset, the list is copied again from logicEngine.graph().solution(), so
        // the next pass reads a fresh copy.
        solution = new ArrayList<Vertex>(logicEngine.graph().solution());
    }

    @Override
    public void startTimer() {
        // do nothing
    }

    @Override
    public void rightPressed() {
        // Skipping the demonstration first resets the real game scene and then switches to it, so
        // the player starts from a fresh board.
        ResourcesManager.getInstance().getActivity().getGameScene().refreshPressed();
        ResourcesManager.getInstance().getActivity().activateGameScene();
    }

    @Override
    protected void createGameButtons() {
        Sprite buttonRight = SpritesManager.getInstance().createButtonRight(this);
        // The sprite factory may return null, in which case no button is registered or shown.
        if(buttonRight != null) {
            registerTouchArea(buttonRight);
            addToButtonsLayer(buttonRight);
        }
    }

    @Override
    protected void showButtonLeaderboard() {
        // do nothing
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
