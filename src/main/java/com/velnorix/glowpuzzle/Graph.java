/*
 * Read-only contract for a puzzle figure shared by the engine and the scene; each dot and line
 * carries a State, which impl.Engine changes as presses arrive.
 */
package com.velnorix.glowpuzzle;

import android.graphics.Point;

import java.util.Collection;

/**
 * A figure: its dots, its lines and an order of dots that draws every line once.
 */
public interface Graph {

    interface Element {

        enum State {
            Normal,
            Selected,
            Completed,
            Mistaken
        }

        State state();

        void changeState(State s);
    }

    Collection<Vertex> vertexes();

    Collection<Edge> edges();

    Collection<Vertex> solution();

    Collection<Point> solutionPath();
}
