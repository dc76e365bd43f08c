/*
 * Plane geometry for placing sprites; angle uses atan2, so it lies in (-180, 180] and is 0 for two
 * identical points.
 */
package com.velnorix.glowpuzzle.util;

public class MathUtil {

    public static float distance(float x1, float y1, float x2, float y2) {
        // From (0, 0) to (3, 4) this gives 5.
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Angle in degrees by which a sprite turned about (x1, y1) points at (x2, y2); y grows
     * downwards, so a positive angle turns clockwise, as in impl.Edge.
     */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
