/*
 * Holds one puzzle graph and its optional solution. The constructor copies vertices and edges into
 * hash sets, so duplicates collapse and order is lost, while the solution vertices and path points
 * are copied into lists that keep their order. A null solution or path leaves that field null, and
 * its accessor then returns null. The accessors hand out these internal collections themselves, so
 * changes made through them change the graph.
 */
package com.velnorix.glowpuzzle.impl;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Graph implements com.velnorix.glowpuzzle.Graph {

    public Graph( Collection<com.velnorix.glowpuzzle.Vertex> vertexCollection, Collection<com.velnorix.glowpuzzle.Edge> edgeCollection, Collection<com.velnorix.glowpuzzle.Vertex> solutionCollection, Collection<Point> sPath ) {
        vertexes = new HashSet<com.velnorix.glowpuzzle.Vertex>( vertexCollection );
        edges = new HashSet<com.velnorix.glowpuzzle.Edge>( edgeCollection );
        if( solutionCollection != null ) {
            solution = new ArrayList<com.velnorix.glowpuzzle.Vertex>(solutionCollection);
        }
        if( sPath != null ) {
            solutionPath = new LinkedList<Point>( sPath );
        }
    }

    private Set<com.velnorix.glowpuzzle.Vertex> vertexes;
    private Set<com.velnorix.glowpuzzle.Edge> edges;
    private List<com.velnorix.glowpuzzle.Vertex> solution;
    private List<Point> solutionPath;

    @Override
    public Collection<com.velnorix.glowpuzzle.Vertex> vertexes() { return vertexes; }
    @Override
    public Collection<com.velnorix.glowpuzzle.Edge> edges() { return edges; }
    @Override
    public Collection<com.velnorix.glowpuzzle.Vertex> solution() { return solution; }
    @Override
    public Collection<Point> solutionPath() { return solutionPath; }

}
