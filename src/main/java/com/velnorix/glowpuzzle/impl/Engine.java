/*
 * Builds the graph for a level in screen coordinates and applies presses as one path through it.
 * end holds the path's last vertex and is null before the first press; once mistake is set, like
 * after a win, presses are ignored. load must run before anything else, because graph is null
 * until then. Each load builds new vertexes and edges and resets end and mistake.
 */
package com.velnorix.glowpuzzle.impl;

import com.velnorix.glowpuzzle.Graph.Element.State;
import com.velnorix.glowpuzzle.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a level into a graph in the game's logic space and plays the presses on it. The end of
 * the path is Selected; a press with no Normal line from the end is a mistake, and after a win or
 * a mistake presses do nothing until the next load.
 */
public class Engine implements com.velnorix.glowpuzzle.Engine {

    private Graph graph;
    private com.velnorix.glowpuzzle.Vertex end;
    private boolean mistake;

    @Override
    public void load(int level) {
        GameStatus status = GameStatus.getInstance();
        // Daily levels 1 to 5 come from dailyLevel0 to dailyLevel4.
        if (status.isDailyMode) {
            // Any other level number in daily mode throws ArrayIndexOutOfBoundsException here.
            level = new int[] { status.dailyLevel0, status.dailyLevel1, status.dailyLevel2,
                    status.dailyLevel3, status.dailyLevel4 }[level - 1];
        }
        Level data = new Level(level);
        List<com.velnorix.glowpuzzle.Vertex> vertexes = new ArrayList<com.velnorix.glowpuzzle.Vertex>();
        for (int i = 0; i < data.x.length; i++) {
            // Logic coordinates are scaled and then shifted: x 160 at scaleX 2 with puzzleSeekX 10
            // becomes 330.
            vertexes.add(new Vertex(data.x[i] * status.scaleX() + status.puzzleSeekX,
                    data.y[i] * status.scaleY() + status.puzzleSeekY));
        }
        List<com.velnorix.glowpuzzle.Vertex> solution = new ArrayList<com.velnorix.glowpuzzle.Vertex>();
        List<com.velnorix.glowpuzzle.Edge> edges = new ArrayList<com.velnorix.glowpuzzle.Edge>();
        for (int i = 0; i < data.trail.length; i++) {
            solution.add(vertexes.get(data.trail[i]));
            // A vertex the trail visits twice appears twice in solution, but it is the same object
            // both times.
            if (i > 0) edges.add(new Edge(solution.get(i - 1), solution.get(i)));
        }
        graph = new Graph(vertexes, edges, solution, null);
        end = null;
        mistake = false;
    }

    @Override
    public com.velnorix.glowpuzzle.Graph graph() {
        return graph;
    }

    @Override
    public void press(com.velnorix.glowpuzzle.Vertex vertex) {
        // Pressing the current end again is ignored and is not a mistake.
        if (won() || mistake || vertex == end) return;
        if (end != null) {
            com.velnorix.glowpuzzle.Edge line = line(end, vertex);
            // With trail A-B-C, pressing A then C fails because there is no line; pressing A, B, A
            // fails because line A-B is already Completed.
            if (line == null || line.state() != State.Normal) {
                if (line != null) line.changeState(State.Mistaken);
                vertex.changeState(State.Mistaken);
                mistake = true;
                return;
            }
            line.changeState(State.Completed);
            // The old end drops back to Normal, so only the path's end is ever Selected.
            end.changeState(State.Normal);
        }
        vertex.changeState(State.Selected);
        end = vertex;
    }

    private com.velnorix.glowpuzzle.Edge line(com.velnorix.glowpuzzle.Vertex a, com.velnorix.glowpuzzle.Vertex b) {
        for (com.velnorix.glowpuzzle.Edge e : graph.edges()) {
            // Lines are matched by identity in either direction; Level never repeats a line, so
            // the first match is the only one.
            if (e.firstVertex() == a && e.lastVertex() == b || e.firstVertex() == b && e.lastVertex() == a) return e;
        }
        return null;
    }

    @Override
    public boolean won() {
        for (com.velnorix.glowpuzzle.Edge e : graph.edges()) {
            // Any edge still Normal or Mistaken means the level is not won.
            if (e.state() != State.Completed) return false;
        }
        return true;
    }

    @Override
    public boolean hasMistake() {
        return mistake;
    }
}
