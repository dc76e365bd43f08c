// Stand-in for AndEngine's FontFactory: makes fonts from font files in the assets, below a base
// path; a missing file throws a RuntimeException, as Typeface does on a device.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        // AndEngine's setAssetBasePath throws IllegalStateException unless the path is empty or
        // ends in a slash; this stub takes any path.
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager,
            String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
        Typeface typeface = Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath);
        return new Font(pFontManager, pTexture, typeface, pSize, pAntiAlias, pColor);
    }
}
