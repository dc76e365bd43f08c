/*
 * Tests GPMEngine on the application context through press(). press() records each node and, from
 * the second press on, marks the matrix cell for the line from the previous node and remembers
 * that line for undo. Nodes are numbered from 1 in solution and userSolution but from 0 in matrix
 * and nodes, hence the − 1 on every index.
 */
package com.velnorix.glowpuzzle.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earlier screens' engine, pressed the way GPViewFor presses it.
 */
@RunWith(RobolectricTestRunner.class)
public class GPMEngineTest {

    private final GPMEngine engine = new GPMEngine(RuntimeEnvironment.getApplication());

    private void press(int node) {
        engine.memorizeNextSolutionItem(node);
        // solutionCounter already counts this press, so index counter − 2 is the previous node.
        // After pressing 3 then 5 the counter is 2, from is 3 − 1 = 2, and matrix[2][4] is set.
        if (engine.solutionCounter > 1) {
            int from = engine.userSolution[engine.solutionCounter - 2] - 1;
            engine.matrix[from][node - 1] = 1;
            engine.firstNodeForUndo = from;
            engine.lastNodeForUndo = node - 1;
        }
    }

    @Test
    public void pressingTheSolutionCompletes() {
        // scaleX is static, so the level loads with 1.5 and each x must be originalX × 1.5. It is
        // set back to 1 at the end.
        GPDataEngine.scaleX = 1.5f;
        engine.loadLevel(400);
        assertEquals(1.5f * engine.nodes.get(0).originalX, engine.nodes.get(0).x, 0.001f);
        for (int k : engine.solution) {
            assertFalse(engine.checkComplete());
            press(k);
        }
        assertTrue(engine.checkComplete());
        assertFalse(engine.checkOnError());
        // The user's steps match the solution one for one.
        assertEquals(engine.solution.length, engine.usersStepsCount());
        assertArrayEquals(engine.solution, engine.userSolution);
        GPDataEngine.scaleX = 1;
    }

    @Test
    public void aLineDrawnBackIsAnError() {
        engine.loadLevel(1);
        press(engine.solution[0]);
        press(engine.solution[1]);
        assertFalse(engine.checkOnError());
        press(engine.solution[0]);
        assertTrue(engine.checkOnError());
        // Drawing the first line back marks both of its nodes as errors but not the third node.
        assertTrue(engine.nodes.get(engine.solution[0] - 1).error && engine.nodes.get(engine.solution[1] - 1).error);
        assertFalse(engine.nodes.get(engine.solution[2] - 1).error);
    }

    @Test
    public void aLineThatIsNoConnectionIsAnError() {
        engine.loadLevel(1);
        press(engine.solution[0]);
        // Skipping the second node draws a line between nodes with no connection.
        press(engine.solution[2]);
        assertTrue(engine.checkOnError());
        assertFalse(engine.checkComplete());
    }

    @Test
    public void undoWalksBackLineByLine() {
        engine.loadLevel(1);
        assertFalse(engine.isPossibleForUndo());
        for (int i = 0; i < 3; i++) press(engine.solution[i]);
        // Three presses draw two lines. Each undo removes the newest line and moves the undo pair
        // back one line, and with only the first node left, undo returns false. The step count
        // stays at 1 and the matrix ends all zeros.
        assertTrue(engine.undo());
        assertEquals(0, engine.matrix[engine.solution[1] - 1][engine.solution[2] - 1]);
        assertEquals(engine.solution[0] - 1, engine.firstNodeForUndo);
        assertEquals(engine.solution[1] - 1, engine.lastNodeForUndo);
        assertTrue(engine.undo());
        assertFalse(engine.isPossibleForUndo());
        assertFalse(engine.undo());
        assertEquals(1, engine.usersStepsCount());
        for (int[] row : engine.matrix) assertArrayEquals(new int[engine.nodeCount], row);
    }
}
