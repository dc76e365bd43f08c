/*
 * Four no-argument callbacks, one per puzzle button; what each press does is up to the
 * implementer.
 */
package com.velnorix.glowpuzzle.android.ui;

/**
 * The buttons around a puzzle: refresh, help and the arrows to the previous and next level.
 */
public interface GameButtonsListener {
    void refreshPressed();

    void helpPressed();

    void leftPressed();

    void rightPressed();
}
