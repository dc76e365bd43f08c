/*
 * A mutable dot for impl.Engine: its position is fixed at construction, and its state starts
 * Normal and is replaced by each changeState without checks. equals is not overridden, so
 * impl.Engine's == comparisons treat two dots at one place as different.
 */
package com.velnorix.glowpuzzle.impl;

public class Vertex implements com.velnorix.glowpuzzle.Vertex {

    private float x;
    private float y;

    private com.velnorix.glowpuzzle.Graph.Element.State state = com.velnorix.glowpuzzle.Graph.Element.State.Normal;

    public Vertex(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float x() {
        return x;
    }

    @Override
    public float y() {
        return y;
    }

    @Override
    public com.velnorix.glowpuzzle.Graph.Element.State state() {
        return state;
    }

    @Override
    public void changeState(com.velnorix.glowpuzzle.Graph.Element.State s) {
        state = s;
    }
}
