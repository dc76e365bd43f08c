/*
 * Replays the solution of the current level as an animated hint. It loads the level into its own
 * GPEngine and connects at once any steps before startPoint. A Timer then taps one solution step
 * every two seconds through GPViewHelp, while a hand image animates along the same steps with
 * matching timing. In memory mode the replay is limited to a range of steps, and a close button
 * ends the screen and the timer.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class HelpScreen extends Activity implements View.OnClickListener{
	
	private ImageView buttonClose;
	private ImageView handView;
	private TextView info;
	private GPEngine engine;
	boolean lowResolution = false;
	private GPViewHelp gpViewHelp;
	public int startPoint = 0;
	public int endPoint = -1;
		
	public void onCreate(Bundle savedInstanceState) 
    {    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.help);
        
        // Must run before state is set from startPoint and before createAnimation reads startPoint
        // and endPoint.
        assignMemoryPointsIfNeeded();
        
        // Memory mode loads CurrentMemLevel, and CurLevelIndexAtChallenge -1 means normal play.
        // Otherwise, for example, challenge 3 at index 2 gives (3 - 1) * 6 + 1 + 2 = 15.
        engine = new GPEngine(this);
        // challenge levels are numbered in blocks of 6 per challenge
        engine.loadLevel(GPDataEngine.isMemoryModeNow() ? GPDataEngine.CurrentMemLevel : GPDataEngine.CurLevelIndexAtChallenge == -1 ? GPDataEngine.CurrLevel : (GPDataEngine.CurrentChallenge - 1) * 6 + 1 + GPDataEngine.CurLevelIndexAtChallenge);
                
        buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(this);
        
        handView = (ImageView) findViewById(R.id.handView);
        
        gpViewHelp = (GPViewHelp) findViewById(R.id.helpView);
        gpViewHelp.setEngine(engine);
        
        info = (TextView) findViewById(R.id.infoH);
        info.setVisibility(GPDataEngine.isMemoryModeNow() ? View.VISIBLE : View.INVISIBLE);
        
        // When starting mid-solution, the steps before startPoint are connected at once and left
        // unselected; the timer taps startPoint itself.
        state = startPoint;
        if (state != 0) {
            for (int i = 0; i < state; i++) {
                // engine.solution holds 1-based node numbers, hence the - 1.
                int pos = engine.solution[i] - 1;
                GPNode n = engine.nodes.get(pos);
                gpViewHelp.doClick(n.x, n.y);
                n.selected = false;
            }
        }
        
        // TimerTask runs off the UI thread, so each tap is posted to the UI thread, where the view
        // draws the nodes. The first tap is at 1800 ms, then one every 2000 ms.
        timer = new Timer();
        task = new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() { public void run() {
				// Steps are tapped up to endPoint, exclusive, or to the solution length when
				// endPoint is -1. For example, startPoint 2 and endPoint 5 tap steps 2, 3 and 4,
				// and the next tick cancels the timer.
				if (state >= 0 && state < (endPoint == -1 ? engine.solution.length : endPoint)) {
					int pos = engine.solution[state] - 1;
					GPNode n = engine.nodes.get(pos);
					gpViewHelp.doClick(n.x, n.y);
					gpViewHelp.postInvalidate();
					state++;					
				} else {
					timer.cancel();
				}
				}});
			}
		};
        createAnimation();
        timer.schedule(task, 1800, 2000);
	}
	
	private Timer timer;
	private TimerTask task;
    private int state;

    @Override
    protected void onDestroy() {
        // The replay stops with the screen, finished or not.
        timer.cancel();
        super.onDestroy();
    }
    
    /**
     * Outside memory mode the defaults 0 and -1 replay the whole solution.
     */
    private void assignMemoryPointsIfNeeded() {
    	if (GPDataEngine.isMemoryModeNow()) {
			startPoint = GPDataEngine.MemStartPoint;
			endPoint = GPDataEngine.MemEndPoint;
		}
    }
    
    /**
     * The click sound uses a fresh MediaPlayer that releases itself on completion. After finish()
     * the case falls through to the plain return.
     */
    public void onClick(View v) {
    	   switch (v.getId()) {
    	     case R.id.buttonClose:
    	    	 if (GPDataEngine.isSoundOn) {
    	    		 MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
    	    		 mp.setOnCompletionListener(MediaPlayer::release);
    	    		 mp.start();    	     
    	    	 }
    	    	 finish();
    	     default:
    	     	return;
    	   }
    }
        
    /**
     * The hand rests at (155, 380), scaled off normal resolution. In an AnimationSet the
     * translations add up and fillAfter keeps each one, so every move is the delta between
     * consecutive steps. Each move starts at k * 2000 ms and lasts 1500 ms, arriving before the
     * timer taps at 1800 + k * 2000. For example, startPoint 0 and four steps give moves at 0,
     * 2000, 4000 and 6000, and the return at 8000.
     */
    private void createAnimation() {
    	
    	AnimationSet animSet = new AnimationSet(true);    	    
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setRepeatMode(Animation.INFINITE);
          	
    	float x, y;
    	if (GPDataEngine.isNormalResolution)
    		x = 155.0f;
    	else
    		x = 155.0f * GPDataEngine.scaleX;
    	
    	if (GPDataEngine.isNormalResolution)
    		y = 380.0f;
    	else
    		y = 380.0f * GPDataEngine.scaleY - 5.0f;
    	
    	// startPoint must be a valid index into engine.solution.
    	float x1 = engine.nodes.get(engine.solution[startPoint] - 1).x;
        float Kx = 0;
        float Ky = 0;
    	float y1 = engine.nodes.get(engine.solution[startPoint] - 1).y;
    	TranslateAnimation trans = new TranslateAnimation(0, x1 - x, 0, y1 - y);
    	trans.setStartOffset(0);
        trans.setDuration(1500);
        trans.setFillAfter(true);
        animSet.addAnimation(trans);
    	    	
    	// The last move ends at the last step tapped: endPoint - 1, or the solution's last step.
    	for (int i = startPoint; i < (endPoint == -1 ? engine.solution.length : endPoint) - 1; i++) {    		    		
    		float x1_ = engine.nodes.get(engine.solution[i] - 1).x;
    		Kx = engine.nodes.get(engine.solution[i+1] - 1).x;
    		float y1_ = engine.nodes.get(engine.solution[i] - 1).y;
    		Ky = engine.nodes.get(engine.solution[i+1] - 1).y;
    		TranslateAnimation trans1 = new TranslateAnimation(0, Kx - x1_, 0, Ky - y1_);
    		trans1.setStartOffset((i + 1 - startPoint) * 2000);
        	trans1.setDuration(1500);
        	trans1.setFillAfter(true);
        	animSet.addAnimation(trans1);
    	}    
    	
    	// The return move reverses the total offset from the rest point to the last step, bringing
    	// the hand back to where it started.
    	TranslateAnimation trans1 = new TranslateAnimation(0, x - Kx, 0, y - Ky);
		trans1.setStartOffset((endPoint == -1 ? engine.solution.length - startPoint : endPoint - startPoint) * 2000);
    	trans1.setDuration(1500);
    	trans1.setFillAfter(true);
    	animSet.addAnimation(trans1);
    	    	    	
        handView.startAnimation(animSet);
    }
}
