/*
 * Walks one challenge set from the set selector through play, the record, score submission,
 * restart, back and leaving. It uses helpers from EarlierScreensTest to click views, read text and
 * play moves. Time moves only when seconds() idles the main looper, so countdowns and clocks are
 * checked by idling and comparing text. Activities are driven through their life cycle by hand, in
 * the order Android uses. State such as opened challenges and the current index is read from
 * GPDataEngine's static fields, which resetState() puts back before the test.
 */
package com.velnorix.glowpuzzle.challenge;

import static com.velnorix.glowpuzzle.EarlierScreensTest.assertDotsClear;
import static com.velnorix.glowpuzzle.EarlierScreensTest.bounds;
import static com.velnorix.glowpuzzle.EarlierScreensTest.click;
import static com.velnorix.glowpuzzle.EarlierScreensTest.levels;
import static com.velnorix.glowpuzzle.EarlierScreensTest.next;
import static com.velnorix.glowpuzzle.EarlierScreensTest.play;
import static com.velnorix.glowpuzzle.EarlierScreensTest.shown;
import static com.velnorix.glowpuzzle.EarlierScreensTest.steps;
import static com.velnorix.glowpuzzle.EarlierScreensTest.text;
import static com.velnorix.glowpuzzle.EarlierScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.EarlierScreensTest;
import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPEngine;
import com.velnorix.glowpuzzle.HelpScreen;
import com.velnorix.glowpuzzle.R;
import com.jalvedex.social.PPYSocial;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing a set of six levels and playing it against the clock. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Before
    public void reset() {
        EarlierScreensTest.resetState();
    }

    static void seconds(double seconds) {
        // Idles the main looper for the given time in milliseconds, so posted work that falls due
        // in that span runs; 3.5 becomes 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void setsArePreviewedAndPlayedSixLevelsInARow() throws Exception {
        // set 2 is opened and its best time is 40 s
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("OpenedChallenges", 2).putInt("ChallengeResult1", 40).commit();
        ActivityController<GPCSelectSet> selecting = Robolectric.buildActivity(GPCSelectSet.class).setup();
        GPCSelectSet select = selecting.get();
        View best = select.findViewById(R.id.bestResultC);
        // The first set shows with no best result and no previous button.
        assertEquals(View.INVISIBLE, best.getVisibility());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.buttonPrevC).getVisibility());
        click(select, R.id.buttonNextC);
        assertEquals(select.getString(R.string.SetN_big) + 2, text(select, R.id.PuzzleNSC));
        // The preference ChallengeResult1 shows as set 2's best, so results are stored by a key
        // one below the set number.
        assertEquals(select.getString(R.string.best) + " 40", text(select, R.id.bestResultC));
        assertEquals(View.VISIBLE, best.getVisibility());
        // Set 2 is the last opened, so Next is hidden.
        assertEquals(View.INVISIBLE, select.findViewById(R.id.buttonNextC).getVisibility());
        GPChooseChallengeView previews = select.findViewById(R.id.gpChooseChallengeView);
        assertDotsClear(previews, 15 * 0.4f, previews.engines);
        // Set 2's six previews are levels 7 to 12, so set n covers levels 6(n − 1) + 1 to 6n. Each
        // one is compared by connection count with a freshly loaded engine.
        for (int i = 0; i < 6; i++) {
            GPEngine level = new GPEngine(select);
            level.loadLevel(7 + i);
            assertEquals(level.connections.size(), previews.engines[i].connections.size());
        }
        previews.performClick();
        Intent play = shadowOf(select).getNextStartedActivity();
        assertEquals(GlowPuzzleChallenge.class.getName(), play.getComponent().getClassName());

        // as Android does: the sets pause, the set being played comes up, then the sets stop
        selecting.pause();
        // The intent the click started is the one used to build the challenge.
        ActivityController<GlowPuzzleChallenge> playing = Robolectric.buildActivity(GlowPuzzleChallenge.class, play).setup();
        selecting.stop();
        GlowPuzzleChallenge challenge = playing.get();
        // Each second of the countdown shows the next word while the board stays stopped, and it
        // runs once GO is shown.
        for (String word : new String[] { "READY", "STEADY", "GO" }) {
            assertTrue(challenge.gpViewFor.isStop);
            seconds(1);
            assertEquals(word, text(challenge, R.id.PuzzleNC));
        }
        assertFalse(challenge.gpViewFor.isStop);
        seconds(5);
        for (int level = 7; level <= 12; level++) {
            GPEngine expected = new GPEngine(challenge);
            expected.loadLevel(level);
            // The first node's x tells which level is loaded.
            assertEquals(expected.nodes.get(0).x, challenge.engine.nodes.get(0).x, 0);
            if (level == 7 || level == 9) {
                // help shows the level on the board, and the set goes on after it
                click(challenge, R.id.buttonHelpC);
                // The challenge is paused while HelpScreen runs and resumed after it, as when
                // Android shows another activity on top.
                playing.pause();
                HelpScreen help = Robolectric.buildActivity(HelpScreen.class, shadowOf(challenge).getNextStartedActivity()).setup().get();
                assertEquals(expected.nodes.get(0).x, shown(help).nodes.get(0).x, 0);
                help.finish();
                playing.resume();
            }
            // Plays the current level's whole solution, steps 0 up to its length.
            play(challenge.gpViewFor, challenge.engine, steps(0, challenge.engine.solution.length));
        }
        String time = text(challenge, R.id.PuzzleNC);
        // faster than 40 s: a new record, set 3 opened, the clock stopped, the score to submit
        assertEquals(challenge.getString(R.string.new_record), title());
        // The final text must be small_time followed by set 2's stored result, ChallengeScores[1].
        assertEquals(time, challenge.getString(R.string.small_time) + " " + GPDataEngine.ChallengeScores[1]);
        assertEquals(3, GPDataEngine.OpenedChallenges);
        // Two more seconds leave the text unchanged, so the clock has stopped.
        seconds(2);
        assertEquals(time, text(challenge, R.id.PuzzleNC));
        Button submit = challenge.findViewById(R.id.submit_score);
        assertEquals(View.VISIBLE, submit.getVisibility());
        ViewGroup row = (ViewGroup) submit.getParent();
        // The submit button must not overlap the view that follows it in the same row.
        assertFalse(Rect.intersects(bounds(submit), bounds(row.getChildAt(row.indexOfChild(submit) + 1))));
        assertDotsClear(challenge.gpViewFor, 15, levels(challenge, 1, 100));
        submit.performClick();
        // The list submitted under gpchallengescore holds only the value DataEngine reports.
        assertEquals(Arrays.asList((int) DataEngine.getScoreloopScore()), PPYSocial.scores.get("gpchallengescore"));

        // Refresh starts set 2 again at index 0, hides submit and stops the board. Then 3.5 s
        // covers the three one-second words, so GO shows.
        click(challenge, R.id.buttonRefreshC);
        assertEquals("Set #2", text(challenge, R.id.PuzzleNC));
        assertEquals(View.INVISIBLE, submit.getVisibility());
        assertEquals(0, GPDataEngine.CurLevelIndexAtChallenge);
        assertTrue(challenge.gpViewFor.isStop);
        seconds(3.5);
        assertEquals("GO", text(challenge, R.id.PuzzleNC));

        // back before the set is finished: the clock stops with the screen
        challenge.onBackPressed();
        playing.pause().stop().destroy();
        String left = text(challenge, R.id.PuzzleNC);
        // After destroy, two seconds pass and the clock text stays as it was.
        seconds(2);
        assertEquals(left, text(challenge, R.id.PuzzleNC));

        // leaving the sets for the classic mode ends the challenge
        selecting.restart().resume();
        select.finish();
        selecting.pause().stop();
        assertEquals(-1, GPDataEngine.CurLevelIndexAtChallenge);

        // the six previews whole and clear at a common phone size too
        RuntimeEnvironment.setQualifiers("w320dp-h533dp-hdpi");
        previews = Robolectric.buildActivity(GPCSelectSet.class).setup().get().findViewById(R.id.gpChooseChallengeView);
        assertDotsClear(previews, 22.5f * 0.4f, previews.engines);
    }
}
