/*
 * Rules of one level as the screens use them: load it, feed it presses, then ask whether it is won
 * or failed.
 */
package com.velnorix.glowpuzzle;

/**
 * The puzzle rules of one level: which dots were pressed, which lines are done, won or failed.
 */
public interface Engine {

    void load(int level);

    Graph graph();

    void press(Vertex vertex);

    boolean won();

    boolean hasMistake();
}
