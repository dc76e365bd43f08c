/*
 * Keeps one level of the earlier screens as node and connection lists plus a matrix of drawn
 * lines, and judges it. loadLevel builds everything from Level and must run before any other
 * method. The board then records lines in matrix and presses through memorizeNextSolutionItem, and
 * checkComplete and checkOnError compare matrix with connections. Undo takes back one line at a
 * time using userSolution, so matrix, userSolution and solutionCounter must change together.
 */
package com.velnorix.glowpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A level of the earlier screens: nodes, connections and solution use 1-based node numbers,
 * matrix[i][j] is 1 where the player drew a line from node i to node j (0-based), and the pressed
 * nodes are kept in userSolution, which undo walks back.
 */
public class GPEngine {
	public List<GPNode> nodes;
	public int nodeCount;
	public List<GPConnection> connections;
	public int[] solution;
	public int[][] matrix;
	public int[] userSolution;
	public int solutionCounter;
	/**
	 * Both hold 0-based matrix indexes; -1 in firstNodeForUndo means there is nothing to undo.
	 */
	public int firstNodeForUndo = -1;
	public int lastNodeForUndo = -1;

	public GPEngine(Context context) {
	}

	public void loadLevel(int n) {
		// Each node keeps both its scaled and its raw Level coordinates, so GPDataEngine.scaleX
		// and scaleY must be set before loading.
		Level level = new Level(n);
		nodeCount = level.x.length;
		nodes = new ArrayList<GPNode>();
		for (int i = 0; i < nodeCount; i++)
			nodes.add(new GPNode(level.x[i] * GPDataEngine.scaleX, level.y[i] * GPDataEngine.scaleY, level.x[i], level.y[i]));
		solution = new int[level.trail.length];
		connections = new ArrayList<GPConnection>();
		for (int i = 0; i < solution.length; i++) {
			// Level's 0-based trail becomes 1-based: trail {0, 1, 2, 3, 1} gives solution {1, 2,
			// 3, 4, 2} and connections 1-2, 2-3, 3-4 and 4-2.
			solution[i] = level.trail[i] + 1;
			if (i > 0)
				connections.add(new GPConnection(solution[i - 1], solution[i]));
		}
		matrix = new int[nodeCount][nodeCount];
		// Holds at most solution.length presses; one more makes memorizeNextSolutionItem throw
		// ArrayIndexOutOfBoundsException.
		userSolution = new int[solution.length];
		Arrays.fill(userSolution, -1);
		solutionCounter = 0;
		// A reload also drops any undo that points into the old matrix.
		clearUndoHistory();
	}

	public void memorizeNextSolutionItem(int k) {
		userSolution[solutionCounter++] = k;
	}

	public boolean checkComplete() {
		for (GPConnection c : connections)
			if (matrix[c.firstNode - 1][c.lastNode - 1] == 0 && matrix[c.lastNode - 1][c.firstNode - 1] == 0)
				return false;
		return true;
	}

	/**
	 * A drawn line that is no connection, or one drawn both ways, flags its two nodes.
	 */
	public boolean checkOnError() {
		boolean error = false;
		// Flags are only ever set here and never cleared, so they last until loadLevel makes new
		// nodes.
		for (int i = 0; i < nodeCount; i++)
			for (int j = 0; j < nodeCount; j++)
				if (matrix[i][j] == 1 && (matrix[j][i] == 1 || !isConnection(i + 1, j + 1))) {
					nodes.get(i).error = true;
					nodes.get(j).error = true;
					error = true;
				}
		return error;
	}

	private boolean isConnection(int a, int b) {
		for (GPConnection c : connections)
			if (c.firstNode == a && c.lastNode == b || c.firstNode == b && c.lastNode == a)
				return true;
		return false;
	}

	/**
	 * The glowing line: the point bitmap centred every 2 px from (x0, y0) to (x1, y1).
	 */
	public void drawLine(float x0, float y0, float x1, float y1, Canvas canvas, Bitmap bitmap, Paint paint) {
		// A 10 px line gives steps 6, so 7 bitmaps about 1.7 px apart; a zero-length line still
		// draws 2 bitmaps on one spot, with no division by zero.
		int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / 2) + 1;
		for (int i = 0; i <= steps; i++)
			canvas.drawBitmap(bitmap, x0 + (x1 - x0) * i / steps - bitmap.getWidth() / 2,
					y0 + (y1 - y0) * i / steps - bitmap.getHeight() / 2, paint);
	}

	public boolean isPossibleForUndo() {
		return firstNodeForUndo != -1;
	}

	/**
	 * Removes the last drawn line and the node pressed last; the line before it, as pressed,
	 * becomes the one to undo next.
	 */
	public boolean undo() {
		if (!isPossibleForUndo())
			return false;
		// The line may be stored either way round, so whichever cell holds 1 is the one cleared.
		if (matrix[firstNodeForUndo][lastNodeForUndo] == 1)
			matrix[firstNodeForUndo][lastNodeForUndo] = 0;
		else
			matrix[lastNodeForUndo][firstNodeForUndo] = 0;
		// With presses {2, 3, 4} the counter drops from 3 to 2, and the next pair to undo becomes
		// indexes 1 and 2, that is nodes 2 to 3.
		userSolution[--solutionCounter] = -1;
		if (solutionCounter > 1) {
			firstNodeForUndo = userSolution[solutionCounter - 2] - 1;
			lastNodeForUndo = userSolution[solutionCounter - 1] - 1;
		} else
			clearUndoHistory();
		return true;
	}

	public void clearUndoHistory() {
		firstNodeForUndo = -1;
		lastNodeForUndo = -1;
	}
}
