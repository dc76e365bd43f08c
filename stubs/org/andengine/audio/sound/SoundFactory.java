// Stand-in for AndEngine's SoundFactory: makes sounds from files in the assets, below a base path;
// a missing file throws an IOException.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
            throws IOException {
        // Only checks that the asset opens; AndEngine loads it into a sound pool.
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        Sound sound = new Sound();
        pSoundManager.add(sound);
        return sound;
    }
}
