/*
 * Drives memory mode from level choice to a submitted score under Robolectric, using the static
 * helpers of EarlierScreensTest to tap dialogs and views and to play solution steps. Level 50 is
 * stored as both current and opened, the chooser starts GlowPuzzleMemory, and the eight-step
 * solution is played in two parts, steps 0 to 5 and then 5 to 8. Before each part the game starts
 * a HelpScreen: help() catches and builds it, and line() reads its engine to tell which solution
 * lines it has drawn. Each test first runs EarlierScreensTest.resetState().
 */
package com.velnorix.glowpuzzle.memory;

import static com.velnorix.glowpuzzle.EarlierScreensTest.assertDotsClear;
import static com.velnorix.glowpuzzle.EarlierScreensTest.bounds;
import static com.velnorix.glowpuzzle.EarlierScreensTest.click;
import static com.velnorix.glowpuzzle.EarlierScreensTest.item;
import static com.velnorix.glowpuzzle.EarlierScreensTest.levels;
import static com.velnorix.glowpuzzle.EarlierScreensTest.play;
import static com.velnorix.glowpuzzle.EarlierScreensTest.positive;
import static com.velnorix.glowpuzzle.EarlierScreensTest.shown;
import static com.velnorix.glowpuzzle.EarlierScreensTest.steps;
import static com.velnorix.glowpuzzle.EarlierScreensTest.text;
import static com.velnorix.glowpuzzle.EarlierScreensTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.EarlierScreensTest;
import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPEngine;
import com.velnorix.glowpuzzle.HelpScreen;
import com.velnorix.glowpuzzle.R;
import com.jalvedex.social.PPYSocial;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The memory mode's level choice, then a level watched and repeated part by part. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    @Before
    public void reset() {
        EarlierScreensTest.resetState();
    }

    /** The help screen the activity opened, as it shows at once. */
    static HelpScreen help(Activity from) {
        // getNextStartedActivity takes the oldest start the shadow has recorded, so each call sees
        // the next one; if nothing was started it gives null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HelpScreen.class.getName(), intent.getComponent().getClassName());
        // Only create() runs, so the screen is checked as it is right after creation, with the
        // extras the game put on the intent.
        return Robolectric.buildActivity(HelpScreen.class, intent).create().get();
    }

    /** Whether the help shows the line of that solution step, drawn either way. */
    static int line(GPEngine shown, GPEngine level, int step) {
        // Solution entries are node numbers counted from 1, so 1 is taken off to index matrix;
        // with a solution starting 3, 7 and step 0, a is 2 and b is 6.
        int a = level.solution[step] - 1, b = level.solution[step + 1] - 1;
        // The line between two nodes may be stored in either cell, so both are added: 0 means it
        // is not drawn and 1 means it is drawn once.
        return shown.matrix[a][b] + shown.matrix[b][a];
    }

    @Test
    public void levelIsWatchedAndRepeatedPartByPart() throws Exception {
        // commit() writes at once, so the chooser sees level 50 when it is set up on the next
        // line, and finishing the level can open 51.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("currentMemLevel", 50).putInt("openedMemLevel", 50).commit();
        GPMSelectLevel select = Robolectric.buildActivity(GPMSelectLevel.class).setup().get();
        assertEquals(select.getString(R.string.gpm_welcome), title());
        positive();
        assertEquals(select.getString(R.string.choose_difficulty), title());
        item(0);
        // Choosing the first difficulty item sets this static limit.
        assertEquals(28, GPDataEngine.difficultyLim1);
        assertEquals(select.getString(R.string.SetN) + 4, text(select, R.id.SetN));
        assertFalse(select.findViewById(R.id.N3).isClickable());
        click(select, R.id.N2);
        // The intent the chooser started is the one GlowPuzzleMemory is built from next.
        Intent play = shadowOf(select).getNextStartedActivity();

        GlowPuzzleMemory memory = Robolectric.buildActivity(GlowPuzzleMemory.class, play).setup().get();
        GPMEngine engine = memory.engine;
        assertEquals(memory.getString(R.string.levelN) + 50, text(memory, R.id.PuzzleNM));
        assertEquals(8, engine.solution.length);
        assertDotsClear(memory.gpViewFor, 15, levels(memory, 1, 100));
        click(memory, R.id.TapToPlayM);
        // the first half of the solution, shown by the hand
        HelpScreen first = help(memory);
        assertEquals(View.VISIBLE, first.findViewById(R.id.infoH).getVisibility());
        // the hand moves to each of the five nodes the timer taps, then back to rest
        assertEquals(1 + 4 + 1, ((AnimationSet) first.findViewById(R.id.handView).getAnimation()).getAnimations().size());

        // This part ends at the fifth solution node and brings up a dialog; its positive button
        // leads to the second help screen.
        play(memory.gpViewFor, engine, steps(0, 5));
        assertEquals("Glow Puzzle", title());
        positive();
        // the second part starts where the player is: the lines before it already drawn, the
        // hand draws the player's last line again, and no node is joined to itself
        HelpScreen second = help(memory);
        GPEngine shown = shown(second);
        for (int i = 0; i < 4; i++)
            assertEquals(i < 3 ? 1 : 0, line(shown, engine, i));
        for (long end = System.currentTimeMillis() + 8000; line(shown, engine, 3) == 0
                && System.currentTimeMillis() < end; ) { Thread.sleep(100); EarlierScreensTest.idle(); }
        assertEquals(1, line(shown, engine, 3));
        for (int i = 0; i < shown.nodeCount; i++)
            assertEquals(0, shown.matrix[i][i]);

        // The last three nodes complete the level, which opens level 51.
        play(memory.gpViewFor, engine, steps(5, 8));
        assertEquals(51, GPDataEngine.OpenedMemLevel);
        Button submit = memory.findViewById(R.id.submit_score);
        assertEquals(View.VISIBLE, submit.getVisibility());
        ViewGroup row = (ViewGroup) submit.getParent();
        // The button must not overlap the next view in its row; a view must follow it, since
        // getChildAt gives null past the last child.
        assertFalse(Rect.intersects(bounds(submit), bounds(row.getChildAt(row.indexOfChild(submit) + 1))));
        // After the level ends the label shows the time with one decimal digit, such as the time
        // string, then ": 12.3"; matches() has to match the whole text.
        assertTrue(text(memory, R.id.PuzzleNM).matches(memory.getString(R.string.time) + ": \\d+\\.\\d"));
        submit.performClick();
        // The score is cast to int and sent to board gpmemoryscore1, and it must be the only entry
        // there.
        assertEquals(Arrays.asList((int) DataEngine.getScoreloopScore()), PPYSocial.scores.get("gpmemoryscore1"));
        assertTrue(engine.checkComplete());
    }
}
