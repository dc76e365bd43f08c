/*
 * Starts the game through Game.start(), lets three more seconds pass and prints the scene's
 * description for a reader, then checks that a level graph is loaded and that the main menu shows
 * its buttons. The back key on the main menu must open the quit dialog, and confirming it finishes
 * the activity.
 */
package com.velnorix.glowpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.android.ui.MainMenuScene;
import com.velnorix.glowpuzzle.impl.GameStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: the launcher leads to the main menu scene, printed as
 * it shows; back there asks to quit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainMenuAndBackAsksToQuit() throws Exception {
        GlowPuzzleActivity game = Game.start();
        Game.run(3);
        System.out.println(Game.describe());

        // A non-empty edge list shows that the logic engine has loaded a level graph by the time
        // the menu is up.
        assertTrue(GameStatus.getInstance().getLogicEngine().graph().edges().size() > 0);
        assertTrue(Game.scene() instanceof MainMenuScene);
        String screen = Game.describe();
        for (String button : new String[] { "Logo", "ButtonPlay", "Daily", "Insta", "Tshirt" }) {
            assertTrue(screen, screen.contains("button: " + button));
        }

        // The back key goes straight to onKeyDown, and the quit dialog it opens is read from the
        // latest alert.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.quit), org.robolectric.Shadows.shadowOf(quit).getTitle());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.run(0.1);
        // Pressing the positive button and idling lets the activity begin finishing.
        assertTrue(game.isFinishing());
    }
}
