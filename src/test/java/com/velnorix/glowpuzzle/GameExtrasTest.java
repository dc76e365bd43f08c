/*
 * Plays the settings dialog, the daily challenge, deep links and the rate prompt through the real
 * activities, using Game to tap the scene and Robolectric shadows to read dialogs, alarms,
 * notifications and started intents. GameStatus is a singleton shared by every test, so each test
 * sets its fields before Game.start() and the @After method restores what the tests change.
 * solve() taps a level's solution in order, dialog() checks that the latest alert shows a given
 * message, and click() presses one of its buttons and lets the looper run.
 */
package com.velnorix.glowpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.velnorix.glowpuzzle.android.ParseDeepLinkActivity;
import com.velnorix.glowpuzzle.android.ui.GameScene;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivityWithPlayServices;
import com.velnorix.glowpuzzle.android.ui.MainMenuScene;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager.SpriteType;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.velnorix.glowpuzzle.util.NotificationAlarmReceiver;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's settings, daily challenge, deep link and rate prompt, each played from its button or
 * link.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExtrasTest {

    /**
     * The default zone is captured when the test instance is built, so resetStatics can undo the
     * daily test's zone change.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final GameStatus status = GameStatus.getInstance();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * GameStatus and SpritesManager outlive each test instance, so the fields changed here would
     * otherwise leak into later tests.
     */
    @After
    public void resetStatics() {
        TimeZone.setDefault(zone);
        status.isDailyMode = false;
        status.deepLinkLevel = 0;
        status.deepLinkTime = 0;
        SpritesManager.getInstance().lastTouchedVertex = null;
    }

    /** Taps the level's dots in the order of its solution. */
    private static void solve() {
        // The solution's dots are tapped in their given order, each at its own scene coordinates.
        for (Vertex vertex : GameStatus.getInstance().getLogicEngine().graph().solution()) {
            Game.tap(vertex.x(), vertex.y());
        }
    }

    private static AlertDialog dialog(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must equal the string resource exactly; the dialog is returned so the caller
        // can press its buttons.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Pressing a button may post more work, such as a follow-up dialog, so the looper runs
        // before anything is checked.
        Game.run(0.1);
    }

    @Test
    public void settingsSwitchSoundAndVibrationAndResetProgress() throws Exception {
        // Progress is set before the activity starts so that the game shows it on launch.
        status.setOpenedLevels(5);
        status.setCurrentLevel(3);
        GlowPuzzleActivity game = Game.start();
        game.activateOptionsScene();
        Game.tap(SpriteType.ButtonOptions);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.settings), shadowOf(settings).getTitle());

        // Item 0 switches sound off and item 1 switches vibration on, as the two asserts below
        // show.
        shadowOf(settings).clickOnItem(0);
        shadowOf(settings).clickOnItem(1);
        assertFalse(prefs.getBoolean("soundOn", true));
        assertTrue(prefs.getBoolean("vibrationOn", false));
        // The play count of sound index 1 is read before and after another button tap; an equal
        // count shows that the tap played nothing while sound was off.
        int clicks = ResourcesManager.getInstance().getEngine().getSoundManager().getSounds().get(1).getPlayCount();
        Game.tap(SpriteType.ButtonOptions);
        assertEquals(clicks, ResourcesManager.getInstance().getEngine().getSoundManager().getSounds().get(1).getPlayCount());
        game.activateGameScene();
        Vertex first = status.getLogicEngine().graph().solution().iterator().next();
        Game.tap(first.x(), first.y());
        // Touching a dot with vibration on asks the vibrator for 40 ms.
        assertEquals(40, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // The neutral button opens the reset warning; accepting it brings the opened level count
        // and the saved current level back to 1.
        click(settings, AlertDialog.BUTTON_NEUTRAL);
        click(dialog(R.string.reset_warning), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, status.getOpenedLevels());
        assertEquals(1, prefs.getInt("currentLevel", 0));
    }

    @Test
    public void dailyChallengeFromTheNoonDialogToTheFifthLevelAndTomorrowsReminder() throws Exception {
        // A zone where it is one in the afternoon now, so the dialog is due whatever the real time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + String.format("%+d", 13 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY))));
        // The day is read after the zone change, so it is the local day; for example, at 09:00 GMT
        // the zone becomes GMT+4, where it is 13:00, and at 23:00 GMT it becomes GMT-10.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The launch counter is set before start because the activity reads it when it decides on
        // the noon dialog.
        status.launchCounter = 5;
        GlowPuzzleActivity game = Game.start();
        click(dialog(R.string.daily_ready), AlertDialog.BUTTON_POSITIVE);

        assertTrue(Game.scene() instanceof GameScene);
        // The saved dailyLevels value is the day of the month the daily set was made for.
        assertEquals(today, prefs.getInt("dailyLevels", 0));
        int[] levels = { status.dailyLevel0, status.dailyLevel1, status.dailyLevel2, status.dailyLevel3, status.dailyLevel4 };
        // Each pass checks that the k-th daily level is shown, solves it, and moves on with the
        // right arrow, except after the fifth.
        for (int k = 0; k < 5; k++) {
            assertTrue(Game.describe(), Game.describe().contains("text: Level #" + levels[k] + "\n"));
            solve();
            // After the second level, leaving for the main menu and tapping Daily must keep the
            // drawn levels and go back to position 2 rather than draw new ones.
            if (k == 1) {
                game.activateMainMenuScene();
                Game.tap(SpriteType.Daily);
                assertEquals(levels[1], status.dailyLevel1);
                assertEquals(2, status.getCurrentLevel());
                solve();
            }
            if (k < 4) Game.tap(SpriteType.ButtonRight);
        }
        // Solving the fifth level brings up the daily-completed dialog.
        dialog(R.string.welcome_daily_completed);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The reminder must fire more than 23 hours from now, so it belongs to the next day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
        alarms.fireAlarm(alarm);
        Game.run(0.1);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm makes the receiver post its notification under id 666 on the game's
        // channel.
        Notification reminder = shadowOf(notifications).getNotification(666);
        assertEquals("glowpuzzle_channel", reminder.getChannelId());
        Intent[] stack = shadowOf(reminder.contentIntent).getSavedIntents();
        // The content intent holds a stack of intents; the last one is the activity the
        // notification opens.
        Intent open = stack[stack.length - 1];
        assertEquals(GlowPuzzleActivity.class.getName(), open.getComponent().getClassName());

        AlertDialog completed = ShadowAlertDialog.getLatestAlertDialog();
        // Opening the game from the notification must cancel it and must not show a new dialog, so
        // the latest dialog is still the completed one.
        Robolectric.buildActivity(GlowPuzzleActivity.class, open).setup();
        Game.run(1);
        assertNull(shadowOf(notifications).getNotification(666));
        assertSame(completed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deepLinkOpensItsLevelAndAWinComparesTheTime() throws Exception {
        status.setOpenedLevels(5);
        ParseDeepLinkActivity link = Robolectric.buildActivity(ParseDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://glowpuzzle.velnorix.com/pages/2_340"))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        // The link activity only parses and forwards; the level opens in the Play Services
        // activity that it starts.
        assertEquals(GlowPuzzleActivityWithPlayServices.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(GlowPuzzleActivityWithPlayServices.class, next).setup();
        Game.run(1);
        assertTrue(((GameScene) Game.scene()).deepLinkSession);
        assertTrue(Game.describe(), Game.describe().contains("text: Level #2\n"));
        // Winning the linked level shows a toast that compares the player's time.
        solve();
        assertEquals("Excellent! Your time is better!", ShadowToast.getTextOfLatestToast());

        // With only five levels opened, a link that names level 9 ends on the main menu instead of
        // a game scene.
        link = Robolectric.buildActivity(ParseDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://glowpuzzle.velnorix.com/pages/9_30"))).setup().get();
        Robolectric.buildActivity(GlowPuzzleActivityWithPlayServices.class, shadowOf(link).getNextStartedActivity()).setup();
        Game.run(1);
        assertTrue(Game.scene() instanceof MainMenuScene);
    }

    @Test
    public void rightArrowPastLevelTwentyAsksToRateUntilThePlayerAgrees() throws Exception {
        // The rate prompt is first shown once from MainScreen to check that its message resource
        // is the rate prompt.
        Robolectric.buildActivity(MainScreen.class).setup().get().showPrompt();
        dialog(R.string.rate_prompt);
        status.setOpenedLevels(24);
        status.setCurrentLevel(20);
        GlowPuzzleActivity game = Game.start();
        game.activateGameScene();

        // Moving right from level 20 asks for a rating; declining leaves alreadyPromotedByUser
        // false, so the next move asks again.
        Game.tap(SpriteType.ButtonRight);
        click(dialog(R.string.rate_prompt), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("alreadyPromotedByUser", false));
        Game.tap(SpriteType.ButtonRight);
        AlertDialog again = dialog(R.string.rate_prompt);
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("alreadyPromotedByUser", false));
        // Agreeing sets the flag and opens the store page for the game's package.
        assertEquals("market://details?id=com.velnorix.glowpuzzle", shadowOf(game).getNextStartedActivity().getDataString());

        // Every tap still moves a level, 20 to 21 to 22 to 23, and once the player has agreed no
        // new prompt appears.
        Game.tap(SpriteType.ButtonRight);
        assertEquals(23, status.getCurrentLevel());
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }
}
