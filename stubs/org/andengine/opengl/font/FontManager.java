// Stand-in for AndEngine's FontManager: keeps the loaded fonts.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

    private final List<Font> mFonts = new ArrayList<Font>();

    public void loadFont(Font pFont) {
        if (!mFonts.contains(pFont)) {
            mFonts.add(pFont);
        }
    }

    public boolean isLoaded(Font pFont) {
        return mFonts.contains(pFont);
    }
}
