/*
 * A dot's read-only position, plus the state it has as an Element.
 */
package com.velnorix.glowpuzzle;

/**
 * A dot of the figure, at its place in the game's logic space.
 */
public interface Vertex extends Graph.Element {

    float x();

    float y();
}
