/*
 * Plays the game through Robolectric for the tests: start() follows the manifest's launcher to the
 * game activity, and run() advances the paused main looper so the engine's posted work happens.
 * tap() sends a down and an up touch straight to the current scene, then lets a tenth of a second
 * pass. find() and describe() walk the scene's entity tree depth first, skipping invisible
 * subtrees, and match sprites by their texture region. Every helper reads the engine through
 * ResourcesManager's singleton, so start() must run before any of them.
 */
package com.velnorix.glowpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the game as a player would: starts it from the launcher, lets time pass, touches the
 * scene and tells what is on screen.
 */
public class Game {

    /**
     * Opens the manifest's launcher activity, then the activity it starts, and lets the engine
     * run for a second.
     */
    public static GlowPuzzleActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is the one the package manager gives for this package, so the manifest
        // decides which activity opens first.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records the launcher's startActivity call instead of acting on it, so the
        // test reads that intent and builds the next activity itself.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        GlowPuzzleActivity game = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(GlowPuzzleActivity.class), next).setup().get();
        run(1);
        return game;
    }

    public static void run(double seconds) {
        // Seconds become whole milliseconds by truncation, so run(0.1) idles the looper for 100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public static Scene scene() {
        return ResourcesManager.getInstance().getEngine().getScene();
    }

    /**
     * A tap: down and up at one point of the scene.
     */
    public static void tap(float x, float y) {
        scene().onSceneTouchEvent(TouchEvent.obtain(x, y, android.view.MotionEvent.ACTION_DOWN));
        scene().onSceneTouchEvent(TouchEvent.obtain(x, y, android.view.MotionEvent.ACTION_UP));
        // Idling after the up event lets handlers that the touch posted run before the caller
        // checks anything.
        run(0.1);
    }

    /**
     * Taps the middle of the first visible sprite showing that picture.
     */
    public static void tap(SpritesManager.SpriteType type) {
        // The search starts at the scene with a zero offset; if no visible sprite matches, at is
        // null and the next line throws.
        float[] at = find(scene(), type, 0, 0);
        tap(at[0], at[1]);
    }

    /**
     * The scene point at the middle of the first visible sprite showing that picture, or null.
     */
    public static float[] find(Entity entity, SpritesManager.SpriteType type, float x, float y) {
        // An invisible entity hides its whole subtree, so its children are never searched.
        if (!entity.isVisible()) return null;
        // Positions add up from parent to child, giving scene coordinates; only position is added,
        // so parent scale and rotation are not applied.
        x += entity.getX();
        y += entity.getY();
        if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == ResourcesManager.getInstance().getTextureRegion(type)) {
            // For example, a 40 by 30 sprite at 10,20 inside a parent at 100,0 gives 130,35.
            return new float[] { x + entity.getWidth() / 2, y + entity.getHeight() / 2 };
        }
        // Children are searched in index order and the first hit returns, so the earliest match in
        // a depth-first walk wins.
        for (int i = 0; i < entity.getChildCount(); i++) {
            float[] found = find((Entity) entity.getChildByIndex(i), type, x, y);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The scene's class, then its visible texts and the pictures of its visible sprites.
     */
    public static String describe() {
        StringBuilder out = new StringBuilder(scene().getClass().getSimpleName());
        describe(scene(), out);
        return out.toString();
    }

    private static void describe(Entity entity, StringBuilder out) {
        if (!entity.isVisible()) return;
        // A text's line ends with its string, which lets callers match a whole line by searching
        // for a trailing newline.
        if (entity instanceof Text) {
            out.append("\n  text: ").append(((Text) entity).getText());
        } else if (entity instanceof Sprite) {
            // Every type whose region is this sprite's region adds a line, so types that share a
            // region are all listed.
            for (SpritesManager.SpriteType type : SpritesManager.SpriteType.values()) {
                if (((Sprite) entity).getTextureRegion() == ResourcesManager.getInstance().getTextureRegion(type)) {
                    out.append("\n  button: ").append(type);
                }
            }
        }
        // Children of texts and sprites are described too, and a hidden parent has already
        // returned above.
        for (int i = 0; i < entity.getChildCount(); i++) {
            describe((Entity) entity.getChildByIndex(i), out);
        }
    }
}
