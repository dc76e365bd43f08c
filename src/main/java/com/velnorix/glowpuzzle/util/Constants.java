package com.velnorix.glowpuzzle.util;

/**
 * Constants shared by the game activity.
 */
public interface Constants {
}
