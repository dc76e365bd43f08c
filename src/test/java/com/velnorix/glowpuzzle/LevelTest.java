/*
 * Checks the level generator: a Level built from a number must be the same figure every time, and
 * every level up to 2400 must be a fair figure. The fairness test walks each level's trail of dot
 * indices, marking used lines in a symmetric matrix, and measures how close every other dot comes
 * to each line with distance(), a point-to-segment distance.
 */
package com.velnorix.glowpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

    @Test
    public void sameNumberGivesSameFigure() {
        Level a = new Level(777);
        Level b = new Level(777);
        assertArrayEquals(a.x, b.x, 0f);
        assertArrayEquals(a.y, b.y, 0f);
        assertArrayEquals(a.trail, b.trail);
    }

    /**
     * Every level either generation asks for: dots on screen and apart beyond the touch box, no
     * line over another dot, no line drawn twice, and figures that grow.
     */
    @Test
    public void everyLevelIsAFairFigure() {
        for (int n = 1; n <= 2400; n++) {
            Level level = new Level(n);
            int dots = level.x.length;
            for (int i = 0; i < dots; i++) {
                assertTrue(level.x[i] > 20 && level.x[i] < 300 && level.y[i] > 80 && level.y[i] < 400);
                for (int j = 0; j < i; j++) {
                    // The larger of the two axis gaps must exceed 40, so dots at 100,100 and
                    // 130,150 pass on their 50 vertical gap.
                    assertTrue(Math.max(Math.abs(level.x[i] - level.x[j]), Math.abs(level.y[i] - level.y[j])) > 40);
                }
            }
            boolean[][] used = new boolean[dots][dots];
            boolean[] touched = new boolean[dots];
            touched[level.trail[0]] = true;
            for (int k = 1; k < level.trail.length; k++) {
                int a = level.trail[k - 1], b = level.trail[k];
                assertFalse(a == b || used[a][b]);
                // Lines are marked in both directions, so going back over a line the other way
                // also fails.
                used[a][b] = used[b][a] = true;
                touched[b] = true;
                for (int c = 0; c < dots; c++) {
                    if (c != a && c != b) assertTrue("level " + n, distance(level, c, a, b) > 20);
                }
            }
            for (boolean t : touched) assertTrue(t);
        }
        assertEquals(4, new Level(1).x.length);
        assertEquals(5, new Level(1).trail.length);
        // The last level's trail must be longer than difficultyLim1, so the figures grow from the
        // first level's five-step trail.
        assertTrue(new Level(GPDataEngine.TotlaLevel).trail.length > GPDataEngine.difficultyLim1);
    }

    private static double distance(Level l, int c, int a, int b) {
        double dx = l.x[b] - l.x[a], dy = l.y[b] - l.y[a];
        // t is the projection of c onto line a-b, clamped to the segment; for a at 0,0, b at 10,0
        // and c at 15,5, t is 1.5 clamped to 1, giving a distance of about 7.07 from b; a and b
        // are never equal here, since dots are over 40 apart.
        double t = Math.max(0, Math.min(1, ((l.x[c] - l.x[a]) * dx + (l.y[c] - l.y[a]) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(l.x[a] + t * dx - l.x[c], l.y[a] + t * dy - l.y[c]);
    }
}
