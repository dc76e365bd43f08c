// Stand-in for AndEngine's RenderSurfaceView, without OpenGL: a view keeping the ratio of the
// engine's resolution policy that hands its touches, scaled from view pixels to the camera's
// size, to the engine's current scene.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class RenderSurfaceView extends View {

    private Engine mEngine;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    /**
     * The activity is where AndEngine reports the surface; here the activity creates the game on
     * its first resume instead.
     */
    public void setRenderer(Engine pEngine, SimpleBaseGameActivity pRendererListener) {
        mEngine = pEngine;
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int width = MeasureSpec.getSize(pWidthMeasureSpec);
        int height = MeasureSpec.getSize(pHeightMeasureSpec);
        // AndEngine hands measuring to the resolution policy's onMeasure; this always fits the
        // policy's ratio, so 800 by 600 at ratio 1.5 gives 800 by 533.
        float ratio = mEngine.getEngineOptions().getResolutionPolicy().getRatio();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        Scene scene = mEngine.getScene();
        if (scene == null) return false;
        Camera camera = mEngine.getEngineOptions().getCamera();
        return scene.onSceneTouchEvent(TouchEvent.obtain(pMotionEvent.getX() * camera.getWidth() / getWidth(),
                pMotionEvent.getY() * camera.getHeight() / getHeight(), pMotionEvent.getActionMasked()));
    }
}
