/*
 * Drives the whole game under Robolectric through the Game helper, which taps sprites, touches
 * dots, sends back keys and runs game time. Each test then checks the scene class, the text
 * Game.describe() returns, preferences, toasts, dialogs or ad objects. GameStatus, SpritesManager
 * and MobileAds outlive each activity, so reset() puts back what tests change. The helpers need
 * this order: progress is set first, then Game.start(), then the menu and selector taps. solve()
 * needs a level that is showing and whose solution the logic engine holds.
 */
package com.velnorix.glowpuzzle.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.velnorix.glowpuzzle.Game;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.Vertex;
import com.velnorix.glowpuzzle.android.ui.GameScene;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivityAdsFree;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleInstantActivity;
import com.velnorix.glowpuzzle.android.ui.MainMenuScene;
import com.velnorix.glowpuzzle.android.ui.SolutionScene;
import com.velnorix.glowpuzzle.android.ui.levelselector.LevelSelectorScene;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager.SpriteType;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The level selector, playing a level, the tutorial, help and the ads, from the
 * launcher with the game's own buttons and dots.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Runs after every test because these singletons are shared. Without it, a provided ad, an
     * upgrade, daily mode or a remembered touched vertex would carry into the next test. The total
     * level count goes back to 2400 whatever a test left it at.
     */
    @After
    public void reset() {
        MobileAds.provideAd(false);
        GameStatus.getInstance().setTotalLevels(2400);
        GameStatus.getInstance().adsFreeUpgraded = false;
        GameStatus.getInstance().isDailyMode = false;
        SpritesManager.getInstance().lastTouchedVertex = null;
    }

    /** Starts at the given level with that many levels opened and opens it from the selector. */
    private static GlowPuzzleActivity play(int level, int opened) throws Exception {
        // Progress has to be in place before Game.start() builds the menu. The two taps then go
        // main menu, level selector, current-level button. That leaves a GameScene, or the
        // tutorial for level 1 as firstLevelPlaysTheTutorialThenTheGame shows.
        GameStatus.getInstance().setOpenedLevels(opened);
        GameStatus.getInstance().setCurrentLevel(level);
        GlowPuzzleActivity game = Game.start();
        Game.tap(SpriteType.ButtonPlay);
        Game.tap(SpriteType.ButtonLevelCurrent);
        return game;
    }

    private static int count(String what) {
        // split() takes a regex, so the text must hold no regex metacharacters. The -1 limit keeps
        // trailing empty pieces, so a match at the very end still counts. For example, "x button:
        // A\nbutton: A" split on "button: A" gives three pieces, so the count is 2.
        return Game.describe().split(what, -1).length - 1;
    }

    private static List<Vertex> solution() {
        // The graph's solution is copied into a list so callers can index it and take sublists.
        return new ArrayList<Vertex>(GameStatus.getInstance().getLogicEngine().graph().solution());
    }

    private static void touch(Vertex v, int action) {
        // The dot's own coordinates go to the current scene as they are, with no screen conversion
        // in between.
        Game.scene().onSceneTouchEvent(TouchEvent.obtain(v.x(), v.y(), action));
    }

    /** Drags through the dots of the solution in one stroke. */
    private static void solve() {
        List<Vertex> solution = solution();
        // Down on the first dot, a move on each later dot and up on the last make one unbroken
        // stroke. A one-dot solution gives an empty sublist, and down and up land on the same dot.
        touch(solution.get(0), MotionEvent.ACTION_DOWN);
        for (Vertex v : solution.subList(1, solution.size())) touch(v, MotionEvent.ACTION_MOVE);
        touch(solution.get(solution.size() - 1), MotionEvent.ACTION_UP);
        // A short run of game time lets any timed reaction to the stroke happen before the caller
        // checks.
        Game.run(0.1);
    }

    private static Object field(Object of, String name) throws Exception {
        // The lookup always uses GlowPuzzleActivity.class, so only fields declared there are
        // found, even for a subclass instance such as GlowPuzzleActivityAdsFree. An unknown name
        // throws NoSuchFieldException.
        java.lang.reflect.Field f = GlowPuzzleActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void levelSelectorShowsPagesOfLevels() throws Exception {
        GameStatus.getInstance().setOpenedLevels(20);
        GameStatus.getInstance().setCurrentLevel(18);
        GlowPuzzleActivity game = Game.start();
        // the logo reacts when the touch is released, not when it lands
        float[] logo = Game.find(Game.scene(), SpriteType.Logo, 0, 0);
        Game.scene().onSceneTouchEvent(TouchEvent.obtain(logo[0], logo[1], MotionEvent.ACTION_DOWN));
        Game.run(0.1);
        assertTrue(Game.scene() instanceof MainMenuScene);
        Game.tap(SpriteType.Logo);
        assertTrue(Game.scene() instanceof LevelSelectorScene);
        // With 20 opened and 18 current, the page shown holds levels 17 to 32. Level 18 is
        // current, 17, 19 and 20 are opened, and the 12 from 21 on are closed: 16 buttons in all.
        assertEquals(1, count("button: ButtonLevelCurrent"));
        assertEquals(3, count("button: ButtonLevelOpened"));
        assertEquals(12, count("button: ButtonLevelClosed"));
        assertTrue(Game.describe().contains("text: #17\n"));
        Game.tap(SpriteType.ButtonBigLeft);
        // The first page, levels 1 to 16, is all opened, and it has no left arrow.
        assertEquals(16, count("button: ButtonLevelOpened"));
        assertTrue(Game.describe().contains("text: #1\n"));
        assertFalse(Game.describe().contains("ButtonBigLeft"));
        Game.tap(SpriteType.ButtonBigRight);
        assertEquals(1, count("button: ButtonLevelCurrent"));

        // The back key goes to onKeyDown directly, as a real key press reaches the activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Game.scene() instanceof MainMenuScene);
        Game.tap(SpriteType.ButtonPlay);
        assertTrue(Game.scene() instanceof LevelSelectorScene);
    }

    @Test
    public void solvingALevelWinsAndOpensTheNext() throws Exception {
        GlowPuzzleActivity game = play(3, 3);
        // Set after the level starts but before solving, since the win is what the vibration check
        // below looks at.
        GameStatus.getInstance().vibrationOn = true;
        assertTrue(Game.scene() instanceof GameScene);
        assertTrue(Game.describe().contains("text: Level #3"));
        // The description is taken before and after three seconds of game time; a change shows the
        // level's clock is running.
        String time = Game.describe();
        Game.run(3);
        assertNotEquals(time, Game.describe());

        solve();
        // The description is passed as the message, so a failure prints the whole scene.
        assertTrue(Game.describe(), Game.describe().contains("text: " + game.getString(R.string.clear)));
        // Winning level 3 with 3 opened raises the opened count to 4.
        assertEquals(4, GameStatus.getInstance().getOpenedLevels());
        assertTrue(GameStatus.getInstance().currentScore > 0);
        assertTrue(GameStatus.getInstance().getCurrentBestTime() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(game.getString(R.string.puzzles_hour)));
        int wins = 0;
        List<Sound> sounds = ResourcesManager.getInstance().getEngine().getSoundManager().getSounds();
        // Adds the play counts of the sounds at indexes 7 to 10 of the engine's sound list; one
        // win must play exactly one of them once.
        for (Sound s : sounds.subList(7, 11)) wins += s.getPlayCount();
        assertEquals(1, wins);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow keeps the last pattern handed to the vibrator, so the whole pattern from the
        // win is compared.
        assertArrayEquals(new long[] { 0, 100, 50, 300, 50, 600 }, shadowOf(vibrator).getPattern());
        // A tap on a dot after the win must not raise another toast; the only toast shown stays
        // the one from the win.
        Game.tap(solution().get(0).x(), solution().get(0).y());
        assertEquals(1, ShadowToast.shownToastCount());

        // The best time survives the arrow, back and a new start through the level selector.
        int best = GameStatus.getInstance().getCurrentBestTime();
        // ButtonRight moves to level 4, so ButtonLeft after the restart steps back to level 3.
        // Both the stored bestTime3 and the text shown must then equal the best time read before.
        Game.tap(SpriteType.ButtonRight);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // initialize() resets the singleton before the fresh start, so the shown best time has to
        // come through what was stored.
        GameStatus.getInstance().initialize();
        Game.start();
        Game.tap(SpriteType.ButtonPlay);
        Game.tap(SpriteType.ButtonLevelCurrent);
        Game.tap(SpriteType.ButtonLeft);
        assertEquals(best, PreferenceManager.getDefaultSharedPreferences(game).getInt("bestTime3", 0));
        assertTrue(Game.describe().contains("text: " + game.getString(R.string.best) + " " + best));
    }

    @Test
    public void wrongMoveFailsThenRefreshArrowsAndBack() throws Exception {
        GlowPuzzleActivity game = play(2, 3);
        Vertex first = solution().get(0);
        Vertex second = solution().get(1);
        // First, second, then first again draws the first line and then the same line back, and
        // the game counts that as a mistake.
        for (Vertex v : new Vertex[] { first, second, first }) Game.tap(v.x(), v.y());
        assertTrue(Game.describe().contains("text: " + game.getString(R.string.failed)));
        assertTrue(count("button: EdgeMistaken") > 0);

        // Refresh clears the mistake and the mistaken edges but stays on level 2.
        Game.tap(SpriteType.ButtonRefresh);
        assertFalse(GameStatus.getInstance().getLogicEngine().hasMistake());
        assertEquals(0, count("button: EdgeMistaken"));
        assertTrue(Game.describe().contains("text: Level #2"));
        Game.tap(SpriteType.ButtonRight);
        assertTrue(Game.describe().contains("text: Level #3"));
        // With 3 opened, level 3 is the last one reachable, so its right arrow is gone.
        assertFalse(Game.describe().contains("button: ButtonRight"));
        Game.tap(SpriteType.ButtonLeft);
        Game.tap(SpriteType.ButtonLeft);
        assertTrue(Game.describe().contains("text: Level #1"));

        // Back from the game leads to the selector and stores the level left on, 1, as
        // currentLevel.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Game.scene() instanceof LevelSelectorScene);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(game).getInt("currentLevel", 0));
    }

    @Test
    public void firstLevelPlaysTheTutorialThenTheGame() throws Exception {
        GlowPuzzleActivity game = play(1, 1);
        // Level 1 opens as a tutorial that animates the solution with a hand, not as a plain game
        // scene.
        assertTrue(Game.scene() instanceof SolutionScene);
        assertTrue(Game.describe().contains("text: " + game.getString(R.string.tutorial)));
        assertTrue(Game.describe().contains("button: Hand"));
        Game.run(9.5);
        // After 9.5 s every line of the solution is drawn, and a path through n dots draws n − 1
        // lines: five dots give four EdgeCompleted.
        assertEquals(solution().size() - 1, count("button: EdgeCompleted"));
        Game.run(1);
        // One more second ends the tutorial; the check is by identity with the activity's own game
        // scene.
        assertTrue(Game.scene() == game.getGameScene());
        solve();
        // Every distinct dot of the graph must be completed, which is checked against the vertex
        // count, not the solution length.
        assertEquals(GameStatus.getInstance().getLogicEngine().graph().vertexes().size(), count("button: DotCompleted"));
    }

    @Test
    public void helpShowsTheSolutionWhichReplaysAndReturns() throws Exception {
        // Even with an ad available, help at level 12 opens the solution at once with no dialog;
        // at level 13, in the next test, it asks first.
        MobileAds.provideAd(true);
        GlowPuzzleActivity game = play(12, 12);
        Game.tap(SpriteType.ButtonHelp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Game.scene() instanceof SolutionScene);
        assertTrue(Game.describe().contains("text: " + game.getString(R.string.solution)));
        int lines = solution().size() - 1;
        Game.run(9.5);
        assertEquals(lines, count("button: EdgeCompleted"));
        Game.run(1);
        assertTrue(Game.scene() instanceof SolutionScene);
        // One second past the full drawing, the scene is still the solution and shows fewer
        // completed lines than the full count, so the animation has begun again.
        assertTrue(count("button: EdgeCompleted") < lines);
        Game.tap(SpriteType.ButtonRight);
        assertTrue(Game.scene() == game.getGameScene());
    }

    @Test
    public void laterLevelsOfferARewardedAdForHelp() throws Exception {
        MobileAds.provideAd(true);
        GlowPuzzleActivity game = play(13, 13);
        Game.tap(SpriteType.ButtonHelp);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.solution), shadowOf(ask).getTitle());
        // The dialog only asks, so the scene must still be a GameScene and must not be the
        // solution.
        assertTrue(Game.scene() instanceof GameScene && !(Game.scene() instanceof SolutionScene));
        // Ads are switched off before confirming, and the solution is still expected to open after
        // the click.
        MobileAds.provideAd(false);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.run(0.1);
        assertTrue(Game.scene() instanceof SolutionScene);

        Game.tap(SpriteType.ButtonRight);
        // Clears the remembered dialog, so the null check that follows sees only what this second
        // help press does on the same level.
        ShadowAlertDialog.reset();
        Game.tap(SpriteType.ButtonHelp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Game.scene() instanceof SolutionScene);
    }

    @Test
    public void bannerHiddenOnMenuAndInterstitialAtLevelTwenty() throws Exception {
        MobileAds.provideAd(true);
        GlowPuzzleActivity game = play(20, 20);
        // Both ad objects are private fields of the activity, read through field().
        AdView banner = (AdView) field(game, "adView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        InterstitialAd interstitial = (InterstitialAd) field(game, "interstitial");
        assertTrue(interstitial.isLoaded());
        solve();
        // The interstitial is loaded before level 20 and no longer loaded once it is won.
        assertFalse(interstitial.isLoaded());
        // Two backs: from the game to the selector, then from the selector to the main menu, where
        // the banner is gone.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Game.scene() instanceof MainMenuScene);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void instantAppHasFourLevelsAndOffersTheFullApp() throws Exception {
        GameStatus.getInstance().setOpenedLevels(4);
        GameStatus.getInstance().setCurrentLevel(4);
        // Built directly rather than through Game.start(); one second of game time lets the menu
        // come up before Play is tapped.
        GlowPuzzleActivity game = Robolectric.buildActivity(GlowPuzzleInstantActivity.class).setup().get();
        Game.run(1);
        Game.tap(SpriteType.ButtonPlay);
        // With 4 opened and 4 current, the selector shows 1 current, 3 opened and no closed
        // button, so only four levels are listed.
        assertEquals(3, count("button: ButtonLevelOpened"));
        assertEquals(0, count("button: ButtonLevelClosed"));
        Game.tap(SpriteType.ButtonLevelCurrent);
        solve();
        // The opened count stays at 4 after winning level 4, so no fifth level opens.
        assertEquals(4, GameStatus.getInstance().getOpenedLevels());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.fullapp), shadowOf(prompt).getTitle());
        // Confirming the prompt starts an activity whose data names the app's package.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.run(0.1);
        assertTrue(shadowOf(game).getNextStartedActivity().getData().toString().contains("com.velnorix.glowpuzzle"));
    }

    @Test
    @Config(application = com.velnorix.glowpuzzle.adsfree.GPApplication.class)
    public void adsFreeShowsNoAdsAndHelpsWithoutAsking() throws Exception {
        MobileAds.provideAd(true);
        GameStatus.getInstance().setOpenedLevels(20);
        GameStatus.getInstance().setCurrentLevel(20);
        GlowPuzzleActivity game = Robolectric.buildActivity(GlowPuzzleActivityAdsFree.class).setup().get();
        Game.run(1);
        // In the ads-free activity the interstitial field is null and the rewarded video is not
        // loaded, even with ads provided.
        assertNull(field(game, "interstitial"));
        assertFalse(((RewardedVideoAd) field(game, "mRewardedVideoAd")).isLoaded());
        Game.tap(SpriteType.ButtonPlay);
        Game.tap(SpriteType.ButtonLevelCurrent);
        // Help at level 20 opens the solution with no dialog here.
        Game.tap(SpriteType.ButtonHelp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Game.scene() instanceof SolutionScene);
    }
}
