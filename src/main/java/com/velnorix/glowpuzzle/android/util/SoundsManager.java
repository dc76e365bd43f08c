/*
 * Plays game sound effects through one shared instance, turning each event into a SoundType id
 * passed to ResourcesManager.playSound. Win and failure events pick one of four variants at
 * random, either at once or after a 0.1-second engine timer. The only state kept is the singleton
 * and a shared Random.
 */
package com.velnorix.glowpuzzle.android.util;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class SoundsManager {

    /**
     * Each id matches the constant's declaration position, so ids run 0 to 11 and can index an
     * array of getSize() entries.
     */
    public enum SoundType {
        ClickArrows(0),
        ClickMenu(1),
        ClickVertex(2),
        Failed10(3),
        Failed15(4),
        Failed25(5),
        Failed50(6),
        Win10(7),
        Win15(8),
        Win25(9),
        Win50(10),
        Glow(11);

        private final int id;
        /**
         * Static fields of an enum are initialized after its constants, so values() is complete
         * here and size is 12.
         */
        private static final int size = values().length;

        private SoundType(int id) { this.id = id; }
        public static int getSize() { return size; }
        public int getId() { return id; }
    }

    private static SoundsManager ourInstance = new SoundsManager();
    private static Random rand = new Random();

    public static SoundsManager getInstance() {
        return ourInstance;
    }

    private SoundsManager() { }

    /**
     * Returns 0 to 99 inclusive, so the thresholds below split 100 equally likely values.
     */
    private int randomPercentValue() {
        return rand.nextInt(100);
    }

    public void invitation() {
        ResourcesManager.getInstance().playSound(SoundType.Glow.getId());
    }

    /**
     * Plays the same ClickMenu sound as clickMenu.
     */
    public void refresh() {
        ResourcesManager.getInstance().playSound(SoundType.ClickMenu.getId());
    }

    public void clickArrows() {
        ResourcesManager.getInstance().playSound(SoundType.ClickArrows.getId());
    }

    public void clickMenu()
    {
        ResourcesManager.getInstance().playSound(SoundType.ClickMenu.getId());
    }

    public void clickVertex()
    {
        ResourcesManager.getInstance().playSound(SoundType.ClickVertex.getId());
    }

    public void failed()
    {
        failedImmediately();
    }

    public void clear()
    {
        clearImmediately();
    }

    /**
     * Registers a 0.1 s TimerHandler on the engine, and the variant is drawn only when the timer
     * fires.
     */
    protected void clearWithDelay() {
        ResourcesManager.getInstance().getActivity().getEngine().registerUpdateHandler(new TimerHandler(
                0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                clearImmediately();
            }
        }
        ));
    }

    private void clearImmediately()
    {
        // n > 90 covers 91..99 (9 of 100 draws), n > 75 covers 76..90 (15), n > 50 covers 51..75
        // (25), and the rest covers 0..50 (51), so n = 80 plays Win15.
        int n = randomPercentValue();
        if(n > 90) {
            ResourcesManager.getInstance().playSound(SoundType.Win10.getId());
        } else if(n > 75) {
            ResourcesManager.getInstance().playSound(SoundType.Win15.getId());
        } else if(n > 50) {
            ResourcesManager.getInstance().playSound(SoundType.Win25.getId());
        } else {
            ResourcesManager.getInstance().playSound(SoundType.Win50.getId());
        }
    }

    private void failedImmediately()
    {
        // Uses the same thresholds as clearImmediately, so Failed10 gets 9 draws in 100 and
        // Failed50 gets 51.
        int n = randomPercentValue();
        if(n > 90) {
            ResourcesManager.getInstance().playSound(SoundType.Failed10.getId());
        } else if(n > 75) {
            ResourcesManager.getInstance().playSound(SoundType.Failed15.getId());
        } else if(n > 50) {
            ResourcesManager.getInstance().playSound(SoundType.Failed25.getId());
        } else {
            ResourcesManager.getInstance().playSound(SoundType.Failed50.getId());
        }
    }

    protected void failedWithDelay() {
        ResourcesManager.getInstance().getActivity().getEngine().registerUpdateHandler(new TimerHandler(
                0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                failedImmediately();
            }
        }
        ));
    }
}
