/*
 * A callback with no arguments and no result, run for one action.
 */
package com.velnorix.glowpuzzle.android.ui;

public interface ButtonActionListener {
    void action();
}
