/*
 * Holds a graph edge as two vertex references plus a mutable state, and recomputes its length and
 * direction in degrees from the vertices' coordinates on each call. The package-level static
 * helpers do the same maths for any vertex pair.
 */
package com.velnorix.glowpuzzle.impl;

public class Edge implements com.velnorix.glowpuzzle.Edge {

    private com.velnorix.glowpuzzle.Vertex firstVertex;
    private com.velnorix.glowpuzzle.Vertex lastVertex;

    /**
     * Starts as Normal, and changeState replaces it with no checks.
     */
    private com.velnorix.glowpuzzle.Graph.Element.State state = com.velnorix.glowpuzzle.Graph.Element.State.Normal;

    public Edge(com.velnorix.glowpuzzle.Vertex firstVertex, com.velnorix.glowpuzzle.Vertex lastVertex) {
        this.firstVertex = firstVertex;
        this.lastVertex = lastVertex;
    }

    @Override
    public void changeState(com.velnorix.glowpuzzle.Graph.Element.State s) {
        state = s;
    }

    @Override
    public com.velnorix.glowpuzzle.Vertex firstVertex() {
        return firstVertex;
    }

    @Override
    public com.velnorix.glowpuzzle.Vertex lastVertex() {
        return lastVertex;
    }

    /**
     * Euclidean length, so (0,0) to (3,4) gives 5.
     */
    static float distance(com.velnorix.glowpuzzle.Vertex firstVertex, com.velnorix.glowpuzzle.Vertex lastVertex) {
        return (float)Math.sqrt(Math.pow(lastVertex.x() - firstVertex.x(), 2) + Math.pow(lastVertex.y() - firstVertex.y(), 2));
    }

    @Override
    public float distance() {
        return distance(firstVertex, lastVertex);
    }

    /**
     * Gives -90 to 90 when lastVertex is not left of firstVertex, otherwise -270 to -90.
     * Coincident vertices divide 0 by 0 and give NaN.
     */
    static float angle(com.velnorix.glowpuzzle.Vertex firstVertex, com.velnorix.glowpuzzle.Vertex lastVertex) {
        float angle;
        if(lastVertex.x() >= firstVertex.x()) {
            float d = distance(firstVertex, lastVertex);
            float h = firstVertex.y() - lastVertex.y();
            // From (0,0) to (1,1), d is 1.414 and |h| is 1, so the result is +45 degrees.
            if (lastVertex.y() > firstVertex.y()) angle = (float) Math.asin(Math.abs(h) / d);
            else angle = - (float) Math.asin(Math.abs(h) / d);
            // radians to degrees
            angle = angle * 57.295776f;
        } else {
            // From (1,1) to (0,0), the reversed edge gives 45, so this returns -135.
            angle = angle(lastVertex, firstVertex) - 180;
        }
        return angle;
    }

    @Override
    public float angle() {
        return angle(firstVertex, lastVertex);
    }

    @Override
    public com.velnorix.glowpuzzle.Graph.Element.State state() {
        return state;
    }
}
