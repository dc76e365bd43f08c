/*
 * Base for figure parts that have sprites: each subclass reports whether its sprites exist, and a
 * touch flag, on by default, can be switched off.
 */
package com.velnorix.glowpuzzle.android.ui;

/**
 * A part of the figure shown by sprites, which may ignore touches.
 */
public abstract class GameObject {

    private boolean touchEnabled = true;

    public abstract boolean spritesReady();

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }
}
