/*
 * Checks GameStatus inside the Robolectric application: progress turned into bytes and read back
 * or merged, best times per level, muting from the ringer and airplane mode, and events passed
 * through CloudEventManager to Answers. The status field is the shared singleton, so each test
 * first sets the progress it needs through progress(). Preference checks read the application's
 * default SharedPreferences.
 */
package com.velnorix.glowpuzzle.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.velnorix.glowpuzzle.impl.GameStatus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GameStatus' public calls on the progress the application loaded, and the events
 * CloudEventManager hands to Answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStatusTest {

    private final GameStatus status = GameStatus.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    private void progress(int level, int opened, float score) {
        status.setOpenedLevels(opened);
        status.setCurrentLevel(level);
        status.currentScore = score;
    }

    @Test
    public void progressBytesRoundTripMergeAndReset() {
        progress(7, 8, 3f);
        // Two snapshots: local holds level 7, 8 opened and score 3, and other holds level 5, 10
        // opened and score 9.
        byte[] local = status.progressToByteArray();
        progress(5, 10, 9f);
        byte[] other = status.progressToByteArray();

        status.resetGame();
        assertEquals(1, status.getCurrentLevel());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("openLevel", 0));
        // An all-zero array leaves the opened count at 1.
        status.progressFromArray(new byte[19]);
        assertEquals(1, status.getOpenedLevels());
        status.progressFromArray(local);
        assertEquals(8, status.getOpenedLevels());
        assertEquals(3f, status.currentScore, 0);

        // Each value ends as the higher of the two here: current 7 from local, opened 10 and score
        // 9 from other. The merged opened count is also saved as openLevel.
        status.mergeProgress(other);
        assertEquals(7, status.getCurrentLevel());
        assertEquals(10, status.getOpenedLevels());
        assertEquals(9f, status.currentScore, 0);
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context).getInt("openLevel", 0));
    }

    @Test
    public void firstTimeIsRecordedAndOnlyALowerOneBeatsIt() {
        progress(4, 4, 0);
        assertEquals(0, status.getCurrentBestTime());
        // With no time stored, the first call records 20 and returns false. Then 25 is higher and
        // changes nothing, and only 12 beats it and returns true.
        assertFalse(status.tryBeatBestTime(20));
        assertFalse(status.tryBeatBestTime(25));
        assertEquals(20, status.getCurrentBestTime());
        assertTrue(status.tryBeatBestTime(12));
        assertEquals(12, status.getCurrentBestTime());
        // a stored time not read yet is the one to beat
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("bestTime5", 30).commit();
        progress(5, 5, 0);
        // Level 5 has 30 stored, so 25 wins at once.
        assertTrue(status.tryBeatBestTime(25));
        assertEquals(25, status.getCurrentBestTime());
    }

    @Test
    public void silentAndAirplaneModesMuteUntilNormalAgain() {
        status.vibrationOn = true;
        // Settings are saved first, so the values that come back with the normal ringer are the
        // saved ones.
        status.saveSettings();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        status.checkSilentMode();
        assertFalse(status.soundOn || status.vibrationOn);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        status.checkSilentMode();
        assertTrue(status.soundOn && status.vibrationOn);

        // The same cycle through the global airplane setting, first 1 and then 0.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        status.checkAirplaneModeOn();
        assertFalse(status.soundOn || status.vibrationOn);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        status.checkAirplaneModeOn();
        assertTrue(status.soundOn && status.vibrationOn);
    }

    @Test
    public void trackedEventsReachAnswers() {
        // The first call passes the context; the second one has none and relies on the instance
        // already existing.
        CloudEventManager.getInstance(context).track("help_pressed");
        CloudEventManager.getInstance().trackLevelUp(9);
        List<CustomEvent> events = Answers.getInstance().getLoggedEvents();
        // The two events are the last two logged, in call order, and the level attribute comes
        // back as a long.
        assertEquals("help_pressed", events.get(events.size() - 2).getEventName());
        assertEquals("Level Up", events.get(events.size() - 1).getEventName());
        assertEquals(9L, events.get(events.size() - 1).getCustomAttribute("level"));
    }
}
