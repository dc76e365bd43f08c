/*
 * Robolectric tests that drive the earlier screens (menu, classic board, level select, help,
 * settings and options) through clicks, key events and dialogs. They check the static GPDataEngine
 * and PPYSocial state that the screens change. The helpers wrap Robolectric shadows: next reads
 * the last started intent, positive and item answer dialogs, play taps solution nodes on the
 * board, and assertDotsClear checks the layout against every level. Many helpers call idle, so
 * that main-looper work posted by a click runs before the assertions.
 */
package com.velnorix.glowpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorix.DataEngine;
import com.jalvedex.social.PPYSocial;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The earlier screens, each started on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

    /**
     * Static fields live for the whole test process, so each test must start from the same values.
     */
    @Before
    public void reset() {
        resetState();
    }

    /** The static state the earlier screens share, as a fresh start has it. */
    public static void resetState() {
        // Earlier social entries are dropped, because later tests count exactly one score and one
        // recommendation.
        PPYSocial.scores.clear();
        PPYSocial.achievements.clear();
        PPYSocial.recommendations.clear();
        // OpenLevel starts at 1, so a single win in the classic test makes it exactly 2.
        GPDataEngine.CurrLevel = GPDataEngine.OpenLevel = 1;
        GPDataEngine.CurLevelIndexAtChallenge = GPDataEngine.MemStartPoint = -1;
        GPDataEngine.CurrentMemLevel = GPDataEngine.OpenedMemLevel = 1;
        GPDataEngine.CurrentMemDif = 0;
        GPDataEngine.wasMemoryModeLanchedInThisSession = false;
        GPDataEngine.isSoundOn = GPDataEngine.isVibroOn = true;
        GPDataEngine.listSoundsTheme = GPDataEngine.listColorsNode = 0;
        // Scale 1 holds until a started screen runs at its own scale; levels() reads whichever
        // scale is current.
        GPDataEngine.scaleX = GPDataEngine.scaleY = 1;
        GPDataEngine.isNormalResolution = true;
        // Robolectric's player plays any sound for 0.1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** What the activity started last: a screen's class name, or else the link it opens. */
    public static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start; when none is left it returns null and this throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A start inside the app's package gives a short name such as ".MainScreen"; an implicit
        // start gives its URI, such as the market link.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    /** A device with a browser and no store app: a market link fails as Android fails it. */
    public static void browserOnly() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        // The browser claims only https VIEW intents; the DEFAULT category is required because
        // startActivity adds it to implicit intents.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Answers the latest dialog with its positive button, or with one of its items. */
    public static void positive() {
        // Throws NullPointerException when no AlertDialog has been shown; idle then runs whatever
        // the click posted.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void item(int item) {
        // Picks a list entry by position, 0 being the first.
        shadowOf(alert()).clickOnItem(item);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static CharSequence title() {
        return shadowOf(alert()).getTitle();
    }

    static CharSequence dialogTitle() {
        // Covers whichever Dialog was shown last, whether or not it is an AlertDialog.
        return shadowOf(ShadowDialog.getLatestDialog()).getTitle();
    }

    /** The level the help screen replays. */
    public static GPEngine shown(HelpScreen help) throws Exception {
        // Reads the help view's private engine field by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field engine = GPViewHelp.class.getDeclaredField("engine");
        engine.setAccessible(true);
        return (GPEngine) engine.get(help.findViewById(R.id.helpView));
    }

    public static void idle() {
        // Runs the main-looper tasks that are due, including those posted by clicks and timers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the board at the nodes of those solution steps, each tap judged as the board draws. */
    public static void play(GPViewFor board, GPEngine engine, int... steps) {
        for (int step : steps) {
            // solution holds 1-based node numbers: if solution[0] is 3, step 0 taps nodes.get(2).
            GPNode node = engine.nodes.get(engine.solution[step] - 1);
            // Only ACTION_DOWN is sent, at the node's scaled coordinates, with no matching
            // ACTION_UP.
            board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, node.x, node.y, 0));
            draw(board);
        }
    }

    static void draw(View view) {
        // Any canvas lets onDraw run; the pixels drawn are never checked.
        view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    /** The solution's steps from one up to, not including, another. */
    public static int[] steps(int from, int to) {
        // steps(0, 4) gives {0, 1, 2, 3}; a from greater than to throws
        // NegativeArraySizeException.
        int[] steps = new int[to - from];
        for (int i = 0; i < steps.length; i++) steps[i] = from + i;
        return steps;
    }

    /** A view's rectangle in its window. */
    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A 100x40 view at (10, 20) in its window gives Rect(10, 20, 110, 60).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Fails when a dot (half its size given) of those engines, as the board shows them, leaves the
     * board or lies under a shown control.
     */
    public static void assertDotsClear(View board, float half, GPEngine... engines) {
        List<Rect> controls = new ArrayList<Rect>();
        // Using the ArrayDeque as a stack gives a depth-first walk from the root view.
        ArrayDeque<View> views = new ArrayDeque<View>(Arrays.asList(board.getRootView()));
        while (!views.isEmpty()) {
            View view = views.pop();
            // A view that is not VISIBLE is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) continue;
            // Only clickable leaf views count as controls; groups are searched but never
            // collected, and the board itself is left out.
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.push(((ViewGroup) view).getChildAt(i));
            else if (view != board && view.isClickable()) controls.add(bounds(view));
        }
        Rect area = bounds(board);
        for (GPEngine engine : engines)
            for (GPNode node : engine.nodes) {
                // Left and top truncate while right and bottom round up: a node at (100.4, 50.6)
                // with half 15, on a board at (0, 60), gives Rect(85, 95, 116, 126).
                Rect dot = new Rect((int) (area.left + node.x - half), (int) (area.top + node.y - half),
                        (int) Math.ceil(area.left + node.x + half), (int) Math.ceil(area.top + node.y + half));
                assertTrue(dot + " leaves " + area, area.contains(dot));
                // Rect.intersects is strict, so a dot that only shares an edge with a control
                // passes.
                for (Rect control : controls) assertFalse(dot + " under " + control, Rect.intersects(dot, control));
            }
    }

    /** Those levels, as GPEngine loads them at the screen's scale. */
    public static GPEngine[] levels(Activity screen, int from, int to) {
        // from and to are both inclusive: (1, 100) builds 100 engines.
        GPEngine[] engines = new GPEngine[to - from + 1];
        for (int level = from; level <= to; level++) {
            engines[level - from] = new GPEngine(screen);
            // loadLevel reads GPDataEngine's scale at this moment, so call this after the screen
            // is set up, to get the scale that screen runs at.
            engines[level - from].loadLevel(level);
        }
        return engines;
    }

    @Test
    public void menuOpensModesOptionsLinksSocialAndQuitList() {
        // setup takes the activity through create, start, postCreate, resume and visible.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        String[] modes = { ".MainScreen", ".challenge.GPCSelectSet", ".memory.GPMSelectLevel" };
        for (int i = 0; i < modes.length; i++) {
            // The play dialog is opened again for each mode, and item i must start modes[i].
            click(menu, R.id.play);
            assertEquals(menu.getString(R.string.play), title());
            item(i);
            assertEquals(modes[i], next(menu));
        }
        click(menu, R.id.options);
        assertEquals(".SettingsScreen", next(menu));
        int[] links = { R.id.more_games, R.id.featured_app, R.id.gplus, R.id.facebook, R.id.twitter };
        for (int id : links) {
            click(menu, id);
            assertTrue(next(menu).matches("(market|http)://.+"));
        }
        // With one classic score stored, the first social item must open a dialog titled with that
        // leaderboard's key.
        PPYSocial.setScore(5, "gpclassicscore");
        click(menu, R.id.papaya_social_button);
        item(0);
        assertEquals("gpclassicscore", title());

        // The items are tried from 3 down, so item 0, the only one that finishes the menu, comes
        // last; item 2 must open the store link.
        for (int item = 3; item >= 0; item--) {
            // onKeyDown is called directly, without going through the window's dispatch.
            menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(menu.getString(R.string.g0_quit), title());
            item(item);
            if (item == 2) assertEquals("market://details?id=com.example.glowium", next(menu));
            assertEquals(item == 0, menu.isFinishing());
        }
    }

    @Test
    public void classicPlaysLevelsAndOffersItsMenus() throws Exception {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // A first run shows the welcome dialog; accepting it leads to a dialog titled with the app
        // name.
        assertEquals(screen.getString(R.string.welcome_gp), title());
        positive();
        assertEquals(screen.getString(R.string.app_name), title());

        GPViewFor board = screen.findViewById(R.id.gpViewFor);
        GPEngine engine = screen.engine;
        Button submit = screen.findViewById(R.id.submit_score);
        ViewGroup row = (ViewGroup) submit.getParent();
        // Share inserts its button right after submit_score in the same row, so the button is
        // found as that next sibling.
        View share = row.getChildAt(row.indexOfChild(submit) + 1);

        // a line drawn both ways is a mistake; undo from the menu takes back the last line
        play(board, engine, 0, 1, 0);
        // Taps 0, 1, 0 draw the first line both ways, so checkOnError flags both its nodes and the
        // board stops.
        assertTrue(board.isStop && engine.nodes.get(engine.solution[0] - 1).error);
        click(screen, R.id.buttonRefresh);
        assertFalse(board.isStop);
        play(board, engine, 0, 1);
        // Menu item 3 undoes: two presses leave solutionCounter at 2, and undo lowers it to 1,
        // clears the first line's cell and, with one press left, clears the undo history.
        assertTrue(shadowOf(screen).clickMenuItem(3));
        assertEquals(0, engine.matrix[engine.solution[0] - 1][engine.solution[1] - 1]);
        assertFalse(engine.isPossibleForUndo());

        // the whole solution wins: next level opened, score to submit and share
        click(screen, R.id.buttonRefresh);
        // steps(0, length) taps every solution node in order.
        play(board, engine, steps(0, engine.solution.length));
        // Winning level 1 opens level 2, counting up from resetState's 1.
        assertEquals(2, GPDataEngine.OpenLevel);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonNext).getVisibility());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertFalse(Rect.intersects(bounds(submit), bounds(share)));
        // All 100 levels are checked at this screen's scale, with dots 30 px wide, against every
        // visible control.
        assertDotsClear(board, 15, levels(screen, 1, 100));
        // The label shows the time string, a colon, and seconds with one decimal, such as 12.3.
        assertTrue(text(screen, R.id.PuzzleN).matches(screen.getString(R.string.time) + ": \\d+\\.\\d"));
        submit.performClick();
        assertEquals(Arrays.asList((int) DataEngine.getScoreloopScore()), PPYSocial.scores.get("gpclassicscore"));
        // A second submit must show the classic leaderboard.
        submit.performClick();
        assertEquals("gpclassicscore", title());
        share.performClick();
        // createChooser wraps the send intent, so it is read back from EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Classic"));

        TextView label = screen.findViewById(R.id.PuzzleN);
        click(screen, R.id.buttonNext);
        // Next shows level 2: the label is the PuzzleN text followed by 2.
        assertEquals(screen.getString(R.string.PuzzleN) + 2, label.getText().toString());
        click(screen, R.id.buttonPrev);
        assertEquals(1, GPDataEngine.CurrLevel);

        click(screen, R.id.buttonHelp);
        assertEquals(".HelpScreen", next(screen));
        // Options menu item 2 opens level selection.
        assertTrue(shadowOf(screen).clickMenuItem(2));
        assertEquals(".SelectLevelScreen", next(screen));

        // the Facebook button unlocks an achievement, which shows its dialog once
        click(screen, R.id.buttonFb);
        assertEquals("Achievement Unlocked!", dialogTitle());
        assertTrue(PPYSocial.achievements.get(177).isUnlocked());
        assertTrue(next(screen).startsWith("http://www.facebook.com/"));

        // the menu overlay
        screen.showStartImg();
        click(screen, R.id.morebutton);
        ListView games = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(games).populateItems();
        // populateItems lays out the list's rows, so that the first row's title can be clicked.
        games.getChildAt(0).findViewById(R.id.lviTitle).performClick();
        assertTrue(next(screen).startsWith("market://"));
        browserOnly();
        // With no store app, the same row must fall back to an https search link.
        games.getChildAt(0).findViewById(R.id.lviTitle).performClick();
        assertTrue(next(screen).startsWith("https://play.google.com/store/search?q=pname:"));
        // Activity checks are turned off again, so later implicit starts are recorded without
        // being resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(screen, R.id.infobutton);
        assertEquals("Credits", dialogTitle());
        click(screen, R.id.slot1);
        assertTrue(next(screen).startsWith("market://"));
        click(screen, R.id.papayaleaderboard);
        item(0);
        assertEquals("gpclassicscore", title());
        click(screen, R.id.recomend);
        assertEquals(1, PPYSocial.recommendations.size());
        ViewGroup frame = screen.findViewById(R.id.frameLayout);
        View promotion = frame.getChildAt(frame.getChildCount() - 2); // the banner comes after it
        assertEquals(screen.getString(R.string.g0_try), ((Button) promotion).getText().toString());
        assertEquals(View.VISIBLE, promotion.getVisibility());
        promotion.performClick();
        assertTrue(PPYSocial.achievements.get(176).isUnlocked());
        assertEquals(screen.getString(R.string.promolink), next(screen));
        click(screen, R.id.playbutton);
        // Item 1 of the overlay's play dialog is the challenge mode, as it is on MainMenu.
        item(1);
        assertEquals(".challenge.GPCSelectSet", next(screen));

        // a window without an action bar opens the options menu with the menu key
        assertNull(screen.getActionBar());
        // Both events are sent, as a real key press produces both.
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals("Level Select", shadowOf(screen).getOptionsMenu().findItem(2).getTitle().toString());
        // at a common phone size too
        RuntimeEnvironment.setQualifiers("w320dp-h533dp-hdpi");
        // levels() reads the scale of this newly built screen; 22.5 is 15 × 1.5, the hdpi density.
        MainScreen phone = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertDotsClear(phone.findViewById(R.id.gpViewFor), 22.5f, levels(phone, 1, 100));
    }

    @Test
    public void selectLevelPagesAndPicksAnOpenedLevel() {
        // With level 18 current and 20 opened, the screen must start on set 2, where N4 is open
        // and N5 is not.
        GPDataEngine.CurrLevel = 18;
        GPDataEngine.OpenLevel = 20;
        SelectLevelScreen select = Robolectric.buildActivity(SelectLevelScreen.class).setup().get();
        TextView set = select.findViewById(R.id.SetN);
        assertEquals(select.getString(R.string.SetN) + 2, set.getText().toString());
        assertTrue(select.findViewById(R.id.N4).isClickable());
        assertFalse(select.findViewById(R.id.N5).isClickable());
        click(select, R.id.buttonPrev);
        assertEquals(select.getString(R.string.SetN) + 1, set.getText().toString());
        // The first set hides its previous arrow.
        assertEquals(View.INVISIBLE, select.findViewById(R.id.buttonPrev).getVisibility());
        click(select, R.id.N3);
        // N3 of set 1 is level 3; choosing it also finishes the screen.
        assertEquals(3, GPDataEngine.CurrLevel);
        assertTrue(select.isFinishing());
    }

    @Test
    public void helpReplaysTheSolutionWithTheHand() throws Exception {
        // The activity is only created at first, so the hand's animation can be read before the
        // screen starts.
        ActivityController<HelpScreen> started = Robolectric.buildActivity(HelpScreen.class).create();
        HelpScreen help = started.get();
        // A separate engine loaded with level 1 gives the solution length and node numbers to
        // compare against.
        GPEngine engine = new GPEngine(help);
        engine.loadLevel(1);
        // the hand moves to each node and back to rest
        assertEquals(engine.solution.length + 1,
                ((AnimationSet) help.findViewById(R.id.handView).getAnimation()).getAnimations().size());
        started.start().resume().visible();
        // drawn is the live matrix array, so the loop sees the taps as they happen.
        int[][] drawn = shown(help).matrix;
        // the screen's timer taps the first node after 1.8 s and the second 2 s later
        for (long end = System.currentTimeMillis() + 8000; drawn[engine.solution[0] - 1][engine.solution[1] - 1] == 0
                && System.currentTimeMillis() < end; ) { Thread.sleep(100); idle(); }
        assertEquals(1, drawn[engine.solution[0] - 1][engine.solution[1] - 1]);
        draw(help.findViewById(R.id.helpView));
        click(help, R.id.buttonClose);
        assertTrue(help.isFinishing());

        // the hand rests where the animation starts from, opened from the classic board
        for (String size : new String[] { "w320dp-h470dp-mdpi", "w320dp-h533dp-hdpi" }) {
            // The qualifiers apply to activities built after this call.
            RuntimeEnvironment.setQualifiers(size);
            MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
            click(screen, R.id.buttonHelp);
            // HelpScreen is started with the intent MainScreen sent, just as when it is opened
            // from the board.
            help = Robolectric.buildActivity(HelpScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            Rect hand = bounds(help.findViewById(R.id.handView));
            // Left must be 155 and top 380 less 5, both scaled, within 1 px: at scale 1.5 that is
            // 232.5 and 565.
            assertEquals(155 * GPDataEngine.scaleX, hand.left, 1);
            assertEquals(380 * GPDataEngine.scaleY - 5, hand.top, 1);
        }
    }

    /** Clicks a preference's row in the settings list. */
    static void click(SettingsScreen settings, String key) {
        // Every row whose preference key matches is clicked; if none matches, nothing is clicked
        // and idle still runs.
        android.widget.ListAdapter rows = settings.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (key.equals(((android.preference.Preference) rows.getItem(i)).getKey()))
                settings.getListView().performItemClick(null, i, 0);
        idle();
    }

    @Test
    public void settingsChangeSoundColoursAndLevels() {
        // MainMenu, where this generation begins, readies the click sound
        Robolectric.buildActivity(MainMenu.class).setup();
        SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        // resetState turns sound on, so one click turns it off.
        click(settings, "sound");
        assertFalse(GPDataEngine.isSoundOn);
        click(settings, "listColorsNode");
        // A list preference opens a dialog, and item 3 is stored as index 3.
        item(3);
        assertEquals(3, GPDataEngine.listColorsNode);
        click(settings, "vibration");
        assertFalse(GPDataEngine.isVibroOn);
        click(settings, "listSoundsTheme");
        item(2);
        assertEquals(2, GPDataEngine.listSoundsTheme);
        click(settings, "prefOpenAllLevels");
        // The level change waits for the confirmation's positive button.
        positive();
        assertEquals(GPDataEngine.TotlaLevel - 50, GPDataEngine.OpenLevel);
        click(settings, "prefResetGame");
        positive();
        assertEquals(1, GPDataEngine.OpenLevel);
        click(settings, "prefCredits");
        assertEquals("Credits", dialogTitle());
    }

    @Test
    public void optionsMenuTogglesAndOpensDisplay() {
        Robolectric.buildActivity(MainMenu.class).setup();
        OptionsMenu options = Robolectric.buildActivity(OptionsMenu.class).setup().get();
        Button sound = options.findViewById(R.id.sound);
        sound.performClick();
        assertEquals(options.getString(R.string.sound_off), sound.getText().toString());
        click(options, R.id.vibration);
        assertFalse(GPDataEngine.isVibroOn);
        click(options, R.id.sound_theme);
        // The theme dialog holds a custom view, and its second child chooses theme 1.
        ViewGroup themes = (ViewGroup) shadowOf(alert()).getView();
        themes.getChildAt(1).performClick();
        assertEquals(1, GPDataEngine.listSoundsTheme);
        GPDataEngine.OpenLevel = 5;
        click(options, R.id.reset_game);
        positive();
        assertEquals(1, GPDataEngine.OpenLevel);
        // Reset writes openLevel 1 to the default preferences as well as to the static field.
        assertEquals(1, android.preference.PreferenceManager.getDefaultSharedPreferences(options).getInt("openLevel", 0));
        click(options, R.id.credits);
        assertEquals("Credits", dialogTitle());
        click(options, R.id.colors);
        assertEquals(".OptionsMenuDisplay", next(options));
        // OptionsMenuDisplay must set up and have a content view.
        assertNotNull(Robolectric.buildActivity(OptionsMenuDisplay.class).setup().get().findViewById(android.R.id.content));
    }
}
