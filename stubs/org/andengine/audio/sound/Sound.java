// Stand-in for AndEngine's Sound, without audio output: a sound read from a file, which counts how
// often it is played.
package org.andengine.audio.sound;

import org.andengine.audio.sound.exception.SoundReleasedException;

public class Sound {

    private int mPlayCount;

    Sound() {
    }

    public void play() throws SoundReleasedException {
        mPlayCount++;
    }

    public int getPlayCount() {
        return mPlayCount;
    }
}
