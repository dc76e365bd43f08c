// Stand-in for AndEngine's SoundReleasedException: a released sound was played.
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
}
