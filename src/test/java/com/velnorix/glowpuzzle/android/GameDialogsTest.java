/*
 * Drives the options scene by its labelled buttons and checks the dialogs and intents each one
 * opens, then opens the leaderboard list and quit list dialogs directly. tap(String) finds a
 * button among the scene's direct children by the text of its first child, and row() builds one
 * row of the latest list dialog from its adapter, reads its title and clicks it if asked.
 */
package com.velnorix.glowpuzzle.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorix.glowpuzzle.EarlierScreensTest;
import com.velnorix.glowpuzzle.Game;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.android.ui.quitdialog.PapayaDialog;
import com.velnorix.glowpuzzle.android.ui.quitdialog.QuitDialog;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The options scene and the list dialogs the game builds. A taller screen gives a
 * positive puzzleSeekY, which the More apps button needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GameDialogsTest {

    /** Taps the scene's button carrying that label. */
    private static void tap(String label) {
        // Only direct children of the scene are searched, and a button counts only when its first
        // child is a Text with exactly that label.
        for (int i = 0; i < Game.scene().getChildCount(); i++) {
            Entity button = (Entity) Game.scene().getChildByIndex(i);
            if (button.getChildCount() > 0 && button.getChildByIndex(0) instanceof Text
                    && label.equals(((Text) button.getChildByIndex(0)).getText().toString())) {
                // The tap goes to the centre worked out from the button's position and size, so
                // positions nested deeper are not added.
                Game.tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
                return;
            }
        }
        // A missing label fails with the whole screen description, which shows what was on screen
        // instead.
        throw new AssertionError(label + " not in " + Game.describe());
    }

    /** The row's title in the latest list dialog, clicked when asked. */
    private static String row(int position, boolean click) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The adapter builds a fresh row view for that position, so clicking its title runs the
        // row's own click handler.
        TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lviTitle);
        if (click) title.performClick();
        return title.getText().toString();
    }

    @Test
    public void optionsSceneOpensSettingsCreditsShareFollowUsAndMoreApps() throws Exception {
        GlowPuzzleActivity game = Game.start();
        game.activateOptionsScene();
        tap(game.getString(R.string.settings));
        assertEquals(game.getString(R.string.settings), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        tap(game.getString(R.string.credits));
        Dialog credits = ShadowDialog.getLatestDialog();
        assertTrue(credits.isShowing());
        // The credits list starts with the app name, and its first row's description names the
        // version.
        assertEquals(game.getString(R.string.app_name), row(0, false));
        String text = ((TextView) ((ListView) credits.findViewById(R.id.list)).getAdapter().getView(0, null, null)
                .findViewById(R.id.lviDescription)).getText().toString();
        assertTrue(text, text.contains("version 3.0"));

        tap(game.getString(R.string.tell_afriend));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Tell a friend wraps a send intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        tap(game.getString(R.string.follow_us));
        // The third row of the follow-us list is Facebook, and clicking it opens the Facebook link
        // resource.
        assertEquals("Facebook", row(2, true));
        assertEquals(game.getString(R.string.followus_link_fb), shadowOf(game).getNextStartedActivity().getDataString());

        tap(game.getString(R.string.more_apps));
        assertEquals(game.getString(R.string.promo_moregames), shadowOf(game).getNextStartedActivity().getDataString());
        // After EarlierScreensTest.browserOnly() runs, the same button opens a store search
        // address instead of the promo link.
        EarlierScreensTest.browserOnly();
        tap(game.getString(R.string.more_apps));
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void quitListFinishesAndLeaderboardListOpensABoard() throws Exception {
        GlowPuzzleActivity game = Game.start();
        new PapayaDialog(game).show();
        // Row 1 of the leaderboard list is the time score, and clicking it shows an alert titled
        // timescore.
        assertEquals(game.getString(R.string.time_score), row(1, true));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("timescore", shadowOf(board).getTitle());

        new QuitDialog().show();
        // Row 1 of the quit list leaves the game running; only row 0 finishes the activity.
        row(1, true);
        assertTrue(!game.isFinishing());
        row(0, true);
        assertTrue(game.isFinishing());
    }
}
