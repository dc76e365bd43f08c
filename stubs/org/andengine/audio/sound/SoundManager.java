// Stand-in for AndEngine's SoundManager: keeps the game's sounds, in the order they were made.
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {

    private final List<Sound> mSounds = new ArrayList<Sound>();

    void add(Sound pSound) {
        mSounds.add(pSound);
    }

    public List<Sound> getSounds() {
        return mSounds;
    }
}
