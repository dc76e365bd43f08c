/*
 * Read-only line of a figure: its two end vertexes, its length, its sprite angle and, as an
 * Element, its state.
 */
package com.velnorix.glowpuzzle;

/**
 * A line of the figure between two dots.
 */
public interface Edge extends Graph.Element {

    Vertex firstVertex();

    Vertex lastVertex();

    float distance();

    /**
     * Angle in degrees at which a sprite turned about the first vertex points at the last one.
     */
    float angle();
}
