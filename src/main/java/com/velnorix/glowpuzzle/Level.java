/*
 * Builds a level's figure from its number alone with a Random seeded by n, so both engines and
 * every screen get the same dots and trail. The counts of dots and lines grow with n up to fixed
 * caps, the dots go on one circle, and then a trail walks through them.
 */
package com.velnorix.glowpuzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The figure of level n, the same for every n on every screen: dots in the 320x480 space and the
 * trail (0-based dot indexes) whose consecutive pairs are the lines, which is also the solution.
 */
public class Level {

    private static final int SLOTS = 10;

    public final float[] x;
    public final float[] y;
    public final int[] trail;

    public Level(int n) {
        Random random = new Random(n);
        // n=1 gives 4 dots and 4 lines and n=100 gives 8 dots and 10 lines; from n=150 on there
        // are 10 dots, and lines reach their cap of 20 at n=500.
        int dots = Math.min(SLOTS, 4 + n / 25);
        int lines = Math.min(2 * dots, dots + n / 50);
        // Dots take slots 36 degrees apart on one circle: no line passes over a third dot, and
        // neighbours are more than 40 px apart on each axis, beyond the 20 px touch box.
        List<Integer> slots = new ArrayList<Integer>();
        for (int i = 0; i < SLOTS; i++) slots.add(i);
        // Random is used in a fixed order (shuffle, then turn, then trail choices), so reordering
        // these calls would change every level.
        Collections.shuffle(slots, random);
        double turn = random.nextDouble() * 2 * Math.PI / SLOTS;
        x = new float[dots];
        y = new float[dots];
        for (int i = 0; i < dots; i++) {
            double a = turn + slots.get(i) * 2 * Math.PI / SLOTS;
            // The centre (160, 240) and radius 130 keep x between 30 and 290 and y between 110 and
            // 370.
            x[i] = (float) (160 + 130 * Math.cos(a));
            y[i] = (float) (240 + 130 * Math.sin(a));
        }
        // The trail visits the dots in their shuffled order, then goes on along unused lines
        // until it has its count or none is left at its end.
        boolean[][] used = new boolean[dots][dots];
        List<Integer> path = new ArrayList<Integer>();
        path.add(0);
        // The loop stops at lines + 1 points, which is lines edges: for n=1 the trail holds 5
        // indexes.
        while (path.size() <= lines) {
            int from = path.get(path.size() - 1);
            List<Integer> next = new ArrayList<Integer>();
            for (int to = 0; to < dots; to++) {
                if (to != from && !used[from][to]) next.add(to);
            }
            if (next.isEmpty()) break;
            // While the trail is shorter than dots, the next index is taken in order; that line is
            // always unused, because its end dot is new.
            int to = path.size() < dots ? path.size() : next.get(random.nextInt(next.size()));
            // Both directions are marked, so a line is never walked twice in either order.
            used[from][to] = used[to][from] = true;
            path.add(to);
        }
        trail = new int[path.size()];
        for (int i = 0; i < trail.length; i++) trail[i] = path.get(i);
    }
}
