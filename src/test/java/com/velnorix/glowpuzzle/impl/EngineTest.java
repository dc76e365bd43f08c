/*
 * Tests Engine, the logic behind one level: load a level, press dots, then read won(),
 * hasMistake() and the state of each element. Each test has its own Engine. GameStatus is a shared
 * singleton that the daily-mode test changes, so normalMode() puts daily mode and both seek
 * offsets back after every test.
 */
package com.velnorix.glowpuzzle.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnorix.glowpuzzle.Graph.Element.State;
import com.velnorix.glowpuzzle.Level;
import com.velnorix.glowpuzzle.Vertex;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private final Engine engine = new Engine();

    @After
    public void normalMode() {
        GameStatus.getInstance().isDailyMode = false;
        GameStatus.getInstance().puzzleSeekX = 0;
        GameStatus.getInstance().puzzleSeekY = 0;
    }

    @Test
    public void pressingTheSolutionWins() {
        engine.load(900);
        // Level 900's solution is pressed in order. won() stays false until the last press, each
        // dot turns Selected, and no mistake is recorded.
        for (Vertex v : engine.graph().solution()) {
            assertFalse(engine.won());
            engine.press(v);
            assertEquals(State.Selected, v.state());
        }
        assertTrue(engine.won());
        assertFalse(engine.hasMistake());
    }

    @Test
    public void drawingALineAgainFailsAndStopsPresses() {
        engine.load(1);
        List<Vertex> solution = new ArrayList<Vertex>(engine.graph().solution());
        engine.press(solution.get(0));
        // Pressing the same dot twice in a row is not a mistake.
        engine.press(solution.get(0));
        assertFalse(engine.hasMistake());
        engine.press(solution.get(1));
        // Going first, second, first draws the same line back. That marks the dot Mistaken and
        // exactly one edge as well.
        engine.press(solution.get(0));
        assertTrue(engine.hasMistake());
        assertEquals(State.Mistaken, solution.get(0).state());
        int mistaken = 0;
        for (com.velnorix.glowpuzzle.Edge e : engine.graph().edges()) {
            if (e.state() == State.Mistaken) mistaken++;
        }
        assertEquals(1, mistaken);
        // Once a mistake is made, presses are ignored: the third dot stays Normal and the level is
        // not won.
        engine.press(solution.get(2));
        assertEquals(State.Normal, solution.get(2).state());
        assertFalse(engine.won());
    }

    @Test
    public void pressingADotWithNoLineFails() {
        engine.load(1);
        List<Vertex> solution = new ArrayList<Vertex>(engine.graph().solution());
        // Level 1 is four dots drawn round in order, so the first and third dots share no line.
        engine.press(solution.get(0));
        engine.press(solution.get(2));
        assertTrue(engine.hasMistake());
        assertEquals(State.Mistaken, solution.get(2).state());
        assertEquals(State.Selected, solution.get(0).state());
    }

    @Test
    public void dailyModeLoadsTheDaysLevelsInTheGameSpace() {
        GameStatus status = GameStatus.getInstance();
        status.isDailyMode = true;
        // In daily mode the level comes from dailyLevel2, not from the number passed to load();
        // seek X shifts x by 7 and Y adds nothing.
        status.dailyLevel2 = 1234;
        status.puzzleSeekX = 7;
        status.puzzleSeekY = 0;
        engine.load(3);
        Level level = new Level(1234);
        List<Vertex> solution = new ArrayList<Vertex>(engine.graph().solution());
        assertEquals(level.trail.length, solution.size());
        assertEquals(level.x.length, engine.graph().vertexes().size());
        for (int i = 0; i < solution.size(); i++) {
            // Each solution dot is the Level's point at trail[i], scaled and shifted: x = x ×
            // scaleX + 7 and y = y × scaleY. With scaleY 2, a y of 10 lands at 20.
            assertEquals(level.x[level.trail[i]] * status.scaleX() + 7, solution.get(i).x(), 0.001f);
            assertEquals(level.y[level.trail[i]] * status.scaleY(), solution.get(i).y(), 0.001f);
        }
        assertEquals(2f, status.scaleY(), 0f);
    }
}
