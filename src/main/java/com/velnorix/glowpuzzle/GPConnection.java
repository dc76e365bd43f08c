/*
 * Mutable pair of 1-based node numbers; GPEngine builds one for each consecutive pair of solution
 * nodes.
 */
package com.velnorix.glowpuzzle;

/**
 * A line between two nodes of the earlier screens' figures.
 */
public class GPConnection {
	public int firstNode;
	public int lastNode;

	public GPConnection(int firstNode, int lastNode) {
		this.firstNode = firstNode;
		this.lastNode = lastNode;
	}
}
