// Stand-in for AndEngine's HorizontalAlign: how the lines of a Text are aligned.
package org.andengine.util;

public enum HorizontalAlign {
    /**
     * AndEngine also has RIGHT.
     */
    LEFT, CENTER
}
