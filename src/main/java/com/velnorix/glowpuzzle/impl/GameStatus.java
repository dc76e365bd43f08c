/*
 * Holds one shared set of game flags, settings and level progress, and persists the settings and
 * progress to the default SharedPreferences. setApplicationContext must come before initialize,
 * which loads progress and settings, counts the launch and loads the current level into a new
 * Engine. bestTime and bestTimeLoaded stay null until loadProgress allocates them, so the
 * best-time methods need loadProgress first. Normal-mode progress can be packed into a 20-byte
 * array and merged field by field with another array. The level accessors switch between daily and
 * normal counters by isDailyMode.
 */
package com.velnorix.glowpuzzle.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivityWithPlayServices;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Random;

public class GameStatus {

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach
     * this object.
     */
    private static GameStatus ourInstance = new GameStatus();

    public enum EditorState
    {
        RemoveNodes,
        SaveSolution,
        Off
    }

    public EditorState editorState = EditorState.Off;

    public boolean specialEdition = false;
    public boolean yesNoAdsEnabled = true;
    public boolean editorEnabled = false;

    public boolean noLinksVersion = false;

    public boolean gameServicesEnabled = true;
    public boolean multiplayerEnabled = false;
    public boolean facebookEnabled = false;
    public boolean shareAndChallengeInGameScene = false;
    /**
     * Scratch buffer that storeInt and storeFloat write into. progressToByteArray replaces it with
     * a new 20-byte array on each call and returns that array itself.
     */
    private byte[] stateArray = null;
    /**
     * Indexed by level minus one, sized to totalLevels by loadProgress. A true entry means the
     * slot has been read from preferences; a 0 in bestTime means no time is recorded.
     */
    protected boolean[] bestTimeLoaded = null;
    protected int[] bestTime = null;
    public int launchCounter = 0;
    public boolean alreadyPromotedByUser = false;
    public float currentScore = 0;

    public Class<?> deepLinkActivityClass = GlowPuzzleActivityWithPlayServices.class;


    public boolean removeAdsPossibility = true;
    public boolean interstitialAdEnabled = true;
    public boolean oneTouchDragControlEnabled = true;
    public boolean removeEdgeWhenTouched = false;
    public boolean loadFromSdCard = false;

    // Fonts may be changed in configuration
    public String mainFontFileName = "mainfont.ttf";
    public String littleFontFileName = "littlefont.ttf";
    public float mainFontSize = 50f;
    public float littleFontSize = 30f;

    public boolean runMultiplayerAuto = false;
    public int deepLinkLevel = 0;
    public int deepLinkTime = 0;
    public int solutionType = 0;

    // portrait when the camera is taller than it is wide
    public boolean isPortrait() {
        return cameraWidth < cameraHeight;
    }

    public int speed = 0;
    /**
     * One-based, so array slots use currentLevel - 1.
     */
    private int currentLevel = 1;
    public int currentLevelDaily = 1;
    private int openedLevels = 1;
    public int openedLevelsDaily = 1;
    /**
     * Holds the day of month on which the daily levels were last drawn, 0 before the first draw.
     */
    public int dailyLevels = 0;
    public int dailyLevel0 = 1;
    public int dailyLevel1 = 1;
    public int dailyLevel2 = 1;
    public int dailyLevel3 = 1;
    public int dailyLevel4 = 1;
    public int openedLevelsFirstTry = 0;
    public int openedLevelsWithoutHelp = 0;
    /**
     * Sizes the best-time arrays at the moment loadProgress runs.
     */
    private int totalLevels = 2400;
    public int totalLevelsDaily = 5;
    public boolean isDailyMode = false;
    public float puzzleSeekX = 0;
    public float puzzleSeekY = 0;
    public float puzzleScale = 1;
    public boolean soundOn = true;
    public boolean vibrationOn = false;
    public boolean adsFreeUpgraded = false;

    public static GameStatus getInstance() {

        return ourInstance;
    }

    private GameStatus() {
    }

    /**
     * Reads key "bestTime" plus the level number at most once per slot until loadProgress
     * reallocates the arrays. For example, level 7 reads "bestTime7" into slot 6, with 0 if
     * absent.
     */
    protected void loadCurrentBestTimeIfNeeded() {
        if( !bestTimeLoaded[currentLevel - 1] ) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
            bestTime[ currentLevel - 1 ]= prefs.getInt("bestTime" + currentLevel, 0);
            bestTimeLoaded[currentLevel - 1] = true;
        }
    }

    /**
     * Defaults match the field initialisers. checkSilentMode and checkAirplaneModeOn also call
     * this to restore the user's choices after forcing sound or vibration off.
     */
    public void loadSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
        soundOn = prefs.getBoolean( "soundOn", true );
        vibrationOn = prefs.getBoolean( "vibrationOn", false );
        adsFreeUpgraded = prefs.getBoolean( "adsFreeUpgraded", false );
        alreadyPromotedByUser = prefs.getBoolean( "alreadyPromotedByUser", false );
    }

    public void saveSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("soundOn", soundOn);
        edit.putBoolean("vibrationOn", vibrationOn);
        edit.putBoolean("adsFreeUpgraded", adsFreeUpgraded);
        edit.commit();
    }


    /**
     * Allocating fresh arrays drops every cached best time, so each one is reread lazily.
     * openedLevels is stored under the key "openLevel".
     */
    public void loadProgress() {
        bestTime = new int[ totalLevels ];
        bestTimeLoaded = new boolean[ totalLevels ];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
        this.speed = prefs.getInt("speed", 0);
        // With no stored value this yields 1, which initialize then raises to 2 before saving.
        this.launchCounter = prefs.getInt( "launchCounter", 1 );
        this.currentLevel = prefs.getInt("currentLevel", 1);
        this.openedLevels = prefs.getInt("openLevel", 1);
        this.currentLevelDaily = prefs.getInt("currentLevelDaily", 1);
        this.openedLevelsDaily = prefs.getInt("openedLevelsDaily", 1);
        this.dailyLevels = prefs.getInt("dailyLevels", 0);
        this.dailyLevel0 = prefs.getInt("dailyLevel0", 1);
        this.dailyLevel1 = prefs.getInt("dailyLevel1", 1);
        this.dailyLevel2 = prefs.getInt("dailyLevel2", 1);
        this.dailyLevel3 = prefs.getInt("dailyLevel3", 1);
        this.dailyLevel4 = prefs.getInt("dailyLevel4", 1);
        this.openedLevelsFirstTry = prefs.getInt("openedLevelsFirstTry", 1);
        this.openedLevelsWithoutHelp = prefs.getInt("openedLevelsWithoutHelp", 1);
        this.currentScore = prefs.getFloat("currentScore", 0.0f);
    }

    private void saveLaunchCounter() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("launchCounter", launchCounter);
        edit.commit();
    }

    /**
     * Only the current level's best time is written, read first if it has not been, so a stored
     * time is never overwritten. Other levels keep whatever is already stored.
     * The range check skips it when currentLevel lies outside 1..totalLevels.
     */
    public void saveProgress() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( applicationContext );
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("speed", this.speed);
        edit.putInt("currentLevel", this.currentLevel);
        edit.putInt("openLevel", this.openedLevels);
        edit.putInt("dailyLevels", this.dailyLevels);
        edit.putInt("dailyLevel0", this.dailyLevel0);
        edit.putInt("dailyLevel1", this.dailyLevel1);
        edit.putInt("dailyLevel2", this.dailyLevel2);
        edit.putInt("dailyLevel3", this.dailyLevel3);
        edit.putInt("dailyLevel4", this.dailyLevel4);
        edit.putInt("currentLevelDaily", this.currentLevelDaily);
        edit.putInt("openedLevelsDaily", this.openedLevelsDaily);
        edit.putInt("openedLevelsFirstTry", this.openedLevelsFirstTry);
        edit.putInt("openedLevelsWithoutHelp", this.openedLevelsWithoutHelp);
        edit.putFloat("currentScore", this.currentScore);
        if( currentLevel > 0 && currentLevel <= totalLevels ) {
            loadCurrentBestTimeIfNeeded();
            edit.putInt("bestTime" + currentLevel, bestTime[currentLevel - 1]);
        }
        edit.commit();
    }

    /**
     * ByteBuffer is big-endian by default, so the most significant byte goes first; for example,
     * 258 becomes 00 00 01 02 at atIndex to atIndex + 3. stateArray must have room for atIndex + 4
     * bytes.
     */
    private void storeInt( int atIndex, int number ) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt( number );
        for( int i = 0; i < 4; ++i ) {
            stateArray[atIndex + i] = byteBuffer.get( i );
        }
    }

    /**
     * Writes the four IEEE 754 bytes of the float, most significant first, in the same way as
     * storeInt.
     */
    private void storeFloat( int atIndex, float number ) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putFloat(number);
        for( int i = 0; i < 4; ++i ) {
            stateArray[atIndex + i] = byteBuffer.get( i );
        }
    }

    /**
     * Layout: offset 0 currentLevel, 4 openedLevels, 8 openedLevelsFirstTry, 12
     * openedLevelsWithoutHelp, 16 currentScore. Only normal-mode fields are packed; daily progress
     * and best times are not.
     */
    public byte[] progressToByteArray() {
        stateArray = new byte[20];
        storeInt( 0, currentLevel );
        storeInt( 4, openedLevels );
        storeInt( 8, openedLevelsFirstTry );
        storeInt( 12, openedLevelsWithoutHelp );
        storeFloat(16, currentScore );
        return stateArray;
    }

    /**
     * Reverses storeInt by copying four bytes and reading them big-endian. It throws
     * ArrayIndexOutOfBoundsException if the array is shorter than atIndex + 4.
     */
    private int parseInt( int atIndex, byte[] array ) {
        byte[] bytes = new byte[4];
        bytes[0] = array[ atIndex + 0 ];
        bytes[1] = array[ atIndex + 1 ];
        bytes[2] = array[ atIndex + 2 ];
        bytes[3] = array[ atIndex + 3 ];
        ByteBuffer buf = ByteBuffer.wrap( bytes );
        return buf.getInt();
    }

    private float parseFloat( int atIndex, byte[] array ) {
        byte[] bytes = new byte[4];
        bytes[0] = array[ atIndex + 0 ];
        bytes[1] = array[ atIndex + 1 ];
        bytes[2] = array[ atIndex + 2 ];
        bytes[3] = array[ atIndex + 3 ];
        ByteBuffer buf = ByteBuffer.wrap( bytes );
        return buf.getFloat();
    }

    /**
     * A null array or one of the wrong length is ignored without notice. Nothing is written to
     * preferences here, so saveProgress has to follow for the values to persist.
     */
    public void progressFromArray( byte[] array ) {
        if( array != null && array.length == 20 ) {
            this.currentLevel = parseInt( 0, array );
            this.openedLevels = parseInt( 4, array );
            this.openedLevelsFirstTry = parseInt( 8, array );
            this.openedLevelsWithoutHelp = parseInt(12, array);
            this.currentScore = parseFloat(16, array);
        }
    }

    /**
     * Accepts only levels from 1 to openedLevels - 1; with openedLevels 5, levels 1 to 4 pass and
     * 5 is refused. It sets the normal-mode currentLevel even in daily mode.
     */
    public boolean tryToActivateDeepLink() {
        if( deepLinkLevel > 0 && deepLinkLevel < openedLevels ) {
            currentLevel = deepLinkLevel;
            return true;
        }
        return false;
    }

    /**
     * Packs the current fields, merges them into the fields and persists the result. If other is
     * invalid the fields stay as they were but are still saved.
     */
    public void mergeProgress(byte[] other ) {
        byte[] onlyLocal = progressToByteArray();

        mergeProgress( onlyLocal, other );
        saveProgress();
    }

    /*
        Merges only when both arrays have the proper length,
        taking the larger value of each field separately.
     */
    public byte[] mergeProgress(byte[] localArray, byte[] other ) {
        // Besides returning the packed result, this overwrites the instance fields. Because each
        // field is chosen on its own, the result can mix sources: local currentLevel 3 and
        // openedLevels 10 against other 8 and 6 give 8 and 10. When either array is invalid, no
        // field changes and localArray comes back as is.
        if( localArray != null && localArray.length == 20 &&
                other != null && other.length == 20 ) {
            int localCurrentLevel = parseInt( 0, localArray );
            int localOpenedLevels = parseInt( 4, localArray );
            int localOpenedLevelsFirstTry = parseInt( 8, localArray );
            int localOpenedLevelsWithoutHelp = parseInt( 12, localArray );
            float localCurrentScore = parseFloat( 16, localArray);

            int otherCurrentLevel = parseInt( 0, other );
            int otherOpenedLevels = parseInt( 4, other );
            int otherOpenedLevelsFirstTry = parseInt( 8, other );
            int otherOpenedLevelsWithoutHelp = parseInt( 12, other );
            float otherCurrentScore = parseFloat( 16, other );

            currentLevel = localCurrentLevel > otherCurrentLevel ? localCurrentLevel : otherCurrentLevel;
            openedLevels = localOpenedLevels > otherOpenedLevels ? localOpenedLevels : otherOpenedLevels;
            openedLevelsFirstTry = localOpenedLevelsFirstTry >
                            otherOpenedLevelsFirstTry ? localOpenedLevelsFirstTry : otherOpenedLevelsFirstTry;
            openedLevelsWithoutHelp = localOpenedLevelsWithoutHelp > otherOpenedLevelsWithoutHelp ?
                            localOpenedLevelsWithoutHelp : otherOpenedLevelsWithoutHelp;
            currentScore = localCurrentScore > otherCurrentScore ? localCurrentScore : otherCurrentScore;

            return progressToByteArray();
        }
        return localArray;
    }

    /**
     * Set from outside; isPortrait compares them.
     */
    public float cameraWidth;
    public float cameraHeight;

    /**
     * Ratio of the game coordinate size to a 320 by 480 base; initialize sets both to 2.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    private Context applicationContext;
    private Engine logicEngine;

    private int gameWidth;
    private int gameHeight;

    /**
     * In game coordinates: the base of 10 times scaleX, which is 20 after initialize.
     */
    private float edgeWidth;

    /**
     * Does nothing without a context. loadProgress has to run before the Engine is created so that
     * it loads the stored level and not the default of 1.
     */
    public void initialize() {
        if( applicationContext != null ) {
            gameWidth = 640;
            gameHeight = 960;
            edgeWidth = 10;
            scaleX = (float) gameWidth / 320f;
            scaleY = (float) gameHeight / 480f;
            edgeWidth *= scaleX;
            loadProgress();
            loadSettings();
            ++launchCounter;
            saveLaunchCounter();

            logicEngine = new Engine();
            logicEngine.load( currentLevel );
        }
    }

    /**
     * Silent turns sound and vibration off, vibrate keeps only vibration, and normal restores the
     * stored settings. The forced values live in memory only unless saveSettings is called
     * afterwards.
     */
    public void checkSilentMode() {
        if( applicationContext != null ) {
            AudioManager am = (AudioManager)applicationContext.getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    soundOn = false;
                    vibrationOn = false;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    soundOn = false;
                    vibrationOn = true;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    loadSettings();
                    break;
            }
        }
    }

    public void checkAirplaneModeOn() {
        if( applicationContext != null && isAirplaneModeOn(applicationContext) ) {
            soundOn = false;
            vibrationOn = false;
        } else {
            loadSettings();
        }
    }

    /**
     * From API level 17 the airplane setting is read from Settings.Global, before that from
     * Settings.System. A missing value reads as 0, and any nonzero value means on.
     */
    private static boolean isAirplaneModeOn( Context context ) {
        if( Build.VERSION.SDK_INT < 17 ) {
            return Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0
            ) != 0;
        } else {
            return Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0
            ) != 0;
        }
    }

    /**
     * Resets normal-mode progress only; daily fields and stored best times are left untouched.
     */
    public void resetGame()
    {
        currentLevel = 1;
        openedLevels = 1;
        openedLevelsFirstTry = 0;
        openedLevelsWithoutHelp = 0;
        currentScore = 0.0f;
        saveProgress();
    }

    /**
     * The first daily start on a day of month other than dailyLevels draws the day's five levels
     * from the normal range and starts the challenge again at its first level.
     */
    public void prepareDailyLevels() {
        // Only the day of month is compared with the stored dailyLevels.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if( dailyLevels != today ) {
            Random random = new Random();
            // nextInt(totalLevels) returns 0 to totalLevels - 1, so with 2400 levels each pick
            // lies in 1 to 2400. The five picks can repeat, and nothing is saved here;
            // saveProgress writes them.
            dailyLevel0 = 1 + random.nextInt( totalLevels );
            dailyLevel1 = 1 + random.nextInt( totalLevels );
            dailyLevel2 = 1 + random.nextInt( totalLevels );
            dailyLevel3 = 1 + random.nextInt( totalLevels );
            dailyLevel4 = 1 + random.nextInt( totalLevels );
            dailyLevels = today;
            currentLevelDaily = 1;
            openedLevelsDaily = 1;
        }
    }

    public void reloadLevel() {
        if( this.logicEngine != null ) {
            this.logicEngine.load( currentLevel );
        }
    }

    /**
     * A first completion only records its time and returns false. Later, only a strictly lower
     * time replaces it and returns true: best 40 and time 35 gives true and stores 35, while time
     * 40 gives false. The change lives in memory until saveProgress writes this level's slot.
     */
    public boolean tryBeatBestTime( int time ) {
        loadCurrentBestTimeIfNeeded();
        if( bestTime [currentLevel - 1] == 0 ) {
            bestTime [currentLevel - 1] = time;
            return false;
        }

        if ( time < bestTime [currentLevel - 1] ) {
            bestTime [currentLevel - 1] = time;
            return true;
        }

        return false;
    }

    /**
     * Returns 0 when no time has been recorded for the normal-mode current level.
     */
    public int getCurrentBestTime() {
        loadCurrentBestTimeIfNeeded();
        return bestTime[currentLevel - 1];
    }


    /*
        Property wraps get/set low level dependent on daily/normal mode.
     */

    public int getCurrentLevel() {
        // Best times, serialisation and deep links use the normal currentLevel field directly, not
        // this daily-aware value.
        return isDailyMode ? currentLevelDaily: currentLevel;
    }

    public void setCurrentLevel( int currentLevel ) {
        if( isDailyMode ) {
            this.currentLevelDaily = currentLevel;
        } else {
            this.currentLevel = currentLevel;
        }
    }

    public int getOpenedLevels() {
        return isDailyMode ? openedLevelsDaily : openedLevels;
    }

    public void setOpenedLevels( int openedLevels ) {
        if( isDailyMode ) {
            this.openedLevelsDaily = openedLevels;
        } else {
            this.openedLevels = openedLevels;
        }
    }

    public int getTotalLevels() {
        // setTotalLevels changes only the normal count, so in daily mode this still returns
        // totalLevelsDaily.
        return isDailyMode ? totalLevelsDaily : totalLevels;
    }

    public void setTotalLevels(int totalLevels) {
        this.totalLevels = totalLevels;
    }

    public boolean smallUnusualScreenPromortion() {
        // True when the puzzle has been shifted upward past the origin.
        return puzzleSeekY < 0f;
    }

    /*
        Logic runs in coordinate system of size gameWidth, gameHeight.
     */
    public float scaleY() {
        return scaleY;
    }

    /**
     * edgeWidth is not recomputed when a scale changes.
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float scaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setLogicEngine(Engine logicEngine) {
        this.logicEngine = logicEngine;
    }

    public Engine getLogicEngine() {
        return logicEngine;
    }

    public int getGameWidth() { return gameWidth; }

    public int getGameHeight(){ return gameHeight; }

    public float getEdgeWidth() {
        return edgeWidth;
    }

}
