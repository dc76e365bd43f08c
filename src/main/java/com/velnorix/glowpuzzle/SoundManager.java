/*
 * Loads all game sounds into one SoundPool up front and plays the click, completion and failure
 * effects in the sound theme chosen in settings. Each play method reads GPDataEngine.isSoundOn and
 * listSoundsTheme at the moment of the call, so a settings change takes effect on the next sound
 * without rebuilding the manager.
 */
package com.velnorix.glowpuzzle;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager 
{
   private SoundPool soundPool;
   /**
    * Maps a raw resource id to the sample id that load returned, since play needs the sample id.
    */
   private HashMap<Integer,Integer> soundMap;
   private float volume;
   
   public SoundManager(Context theContext) 
   {
      // At most 9 streams play at once. Loads are asynchronous, so a sound played before its load
      // finishes may stay silent.
      soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 100);
      soundMap = new HashMap<Integer, Integer>();
      
      soundMap.put(R.raw.click, soundPool.load(theContext, R.raw.click, 1));
      soundMap.put(R.raw.failed, soundPool.load(theContext, R.raw.failed, 1));
      soundMap.put(R.raw.trumpet, soundPool.load(theContext, R.raw.trumpet, 1));

      soundMap.put(R.raw.t1click, soundPool.load(theContext, R.raw.t1click, 1));
      soundMap.put(R.raw.t1failed, soundPool.load(theContext, R.raw.t1failed, 1));
      soundMap.put(R.raw.t1trumpet, soundPool.load(theContext, R.raw.t1trumpet, 1));

      // There is no t2 click sample, so theme 2 falls back to the default click in click().
      soundMap.put(R.raw.t2failed, soundPool.load(theContext, R.raw.t2failed, 1));
      soundMap.put(R.raw.t2trumpet, soundPool.load(theContext, R.raw.t2trumpet, 1));
      
      
      AudioManager mgr = (AudioManager)theContext.getSystemService(Context.AUDIO_SERVICE);
      float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Taken once here as a 0..1 fraction of the music stream; for example, 6 of 15 gives 0.4.
      // Later changes of the system volume don't reach this manager.
      volume = streamVolumeCurrent / streamVolumeMax;
   }
   
   public void click()
   {
	   // The arguments after the two volumes are priority 1, no loop and normal playback rate.
	   if (GPDataEngine.isSoundOn)
		   soundPool.play(soundMap.get( (GPDataEngine.listSoundsTheme == 1)?R.raw.t1click:R.raw.click), volume, volume, 1, 0, 1f);
   }
   
   public void complete()
   {
	   // Theme 0 plays the default sample, theme 1 the t1 sample, and any other value the t2
	   // sample.
	   if (GPDataEngine.isSoundOn)
		   soundPool.play(soundMap.get( (GPDataEngine.listSoundsTheme == 0)?R.raw.trumpet:
			   					  (GPDataEngine.listSoundsTheme == 1)?R.raw.t1trumpet:R.raw.t2trumpet), volume, volume, 1, 0, 1f);
   }
   
   public void faild()
   {
	   if (GPDataEngine.isSoundOn)
		   soundPool.play(soundMap.get( (GPDataEngine.listSoundsTheme == 0)?R.raw.failed:
			   					  (GPDataEngine.listSoundsTheme == 1)?R.raw.t1failed:R.raw.t2failed), volume, volume, 1, 0, 1f);
   }
   
}
