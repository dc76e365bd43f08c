/*
 * Runs one timed challenge set of six consecutive puzzle levels, sharing progress with other
 * screens through static fields on GPDataEngine. onCreate loads the set's first level into
 * GPEngine, hands that engine to the background and foreground views, and starts a one-second
 * Handler tick. The tick counts READY, STEADY, GO, and then the elapsed seconds. actionCompleted
 * takes each solve or error result: it advances through the set, or stops the tick, stores a best
 * time, unlocks the next set and shows the dialog. The refresh button restarts the whole set
 * through pleaseRefresh and runTimer.
 */
package com.velnorix.glowpuzzle.challenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPEngine;
import com.velnorix.glowpuzzle.GPViewBack;
import com.velnorix.glowpuzzle.GPViewFor;
import com.velnorix.glowpuzzle.HelpScreen;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.SoundManager;
import com.velnorix.social.Share;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvedex.social.PPYSocial;

import java.util.TimerTask;

public class GlowPuzzleChallenge extends Activity implements View.OnClickListener {

	GPViewFor gpViewFor;
    GPViewBack gpViewBack;
    ImageView buttonRefresh;
    ImageView buttonHelp;
    ImageView buttonFb;
    ImageView smbanner;
    
    SoundManager soundManager;
    TextView puzzleNomber;
    GPEngine engine;

    private TimerTask task = null;

    public int startedLevelIndex =0;
    public boolean helpWasOpened = false;
    
    Share share = null;
    private Button _submitScore = null;
    
    boolean googleAdsLoaded = false;
    
    AdView adView   = null;
    
	private Handler handler = new Handler();
	
	 AlertDialog ad; 
	// Called when the activity is first created. 
	 @Override 
	 public void onCreate(Bundle savedInstanceState) { 
		    super.onCreate(savedInstanceState); 
		    
		    GPDataEngine.CurLevelIndexAtChallenge = 0;
		    // Sets are six levels long and numbered from 1, so set 1 starts at level 1 and set 3
		    // starts at (3-1)*6+1 = 13. The set then covers levels 13 to 18.
		    startedLevelIndex = (GPDataEngine.CurrentChallenge - 1) * 6 + 1; 
		    engine = new GPEngine(this);
		    engine.loadLevel(startedLevelIndex);
	        setContentView(R.layout.challenge);
		    
	        // load sound effect
	        soundManager = new SoundManager(this);
	        
	        gpViewBack = (GPViewBack) findViewById(R.id.gpViewBackC);
	        gpViewBack.setEngine(engine);
	        
	        gpViewFor = (GPViewFor) findViewById(R.id.gpViewForC);
	        gpViewFor.setSoundManager(soundManager);
	        gpViewFor.setEngine(engine);
	        gpViewFor.setChallengeActivity(this);
	        // Keeps the board frozen during the countdown; only the GO tick clears the flag.
	        gpViewFor.isStop  = true;
	        	
	        buttonRefresh = (ImageView)findViewById(R.id.buttonRefreshC);
	        buttonRefresh.setOnClickListener(this);
	        
	        buttonHelp = (ImageView)findViewById(R.id.buttonHelpC);
	        buttonHelp.setOnClickListener(this);
	        
	        buttonFb = (ImageView)findViewById(R.id.buttonFbC);
	        buttonFb.setOnClickListener(this);
	        
	        puzzleNomber= (TextView)findViewById(R.id.PuzzleNC);
	        puzzleNomber.setText("Set #" + GPDataEngine.CurrentChallenge);

	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        
	        // message dialog with an "OK" button, reused at the end of the set
	        ad = new AlertDialog.Builder(this).create();
	        ad.setTitle("GlowPuzzle");
	        ad.setMessage(getString(R.string.gp_howtoplay));
	        ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

	        share = new Share(this);
	        _submitScore = (Button) findViewById(R.id.submit_score);
	        
	        _submitScore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button has two states. The first press posts the score and relabels the
					// button. The second press hides the button and opens the leaderboard. The
					// refresh button puts it back to state 0.
					if(submitScoreButtonState==0)
					{
						PPYSocial.setScore((int)DataEngine.getScoreloopScore(), "gpchallengescore");
						_submitScore.setText(getString(R.string.view_scores));
						
						submitScoreButtonState = 1;
					}
					else
					{
						_submitScore.setVisibility(View.INVISIBLE);
						showChallengeLeaderboard();
					}
				}
			});
	        hideSubmitAndShare();
	        
			runTimer();
			
			loadGoogleAds();
	 } 

	 public void showChallengeLeaderboard()
	 {
		PPYSocial.showLeaderboard(this, "gpchallengescore", true);
	 }

	 
	 public void loadGoogleAds() {
	    	adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			FrameLayout layout = (FrameLayout)findViewById(R.id.frameLayout);
		    FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
		            FrameLayout.LayoutParams.WRAP_CONTENT, 
		            FrameLayout.LayoutParams.WRAP_CONTENT, 
		            Gravity.BOTTOM|Gravity.CENTER);       
		    // The banner sits at the bottom centre over the screen's frame layout, at its natural
		    // size.
		    layout.addView(adView, adsParams);
		    AdRequest re = new AdRequest();
		    adView.loadAd(re);
		    
		    googleAdsLoaded = true;
	    }

	 int beforeStartCounter = 3;
	 int timeCounter = 0;
	 public boolean isSetCompleted = false;
	public void showScoreValue() {
		// The label is only rewritten while the button is still offering to submit. Once it reads
		// "view scores", it is left alone.
		if(submitScoreButtonState==0)
		{
			int scorevalue =  (int)DataEngine.getScoreloopScore();
			_submitScore.setText(String.format(getString( R.string.submit_score ),scorevalue));
		}
		
	}


	int submitScoreButtonState = 0;
	public void submitScore()
	{
		// The tick displays timeCounter and then increments it. After the screen shows 42, the
		// counter holds 43, so subtracting 1 gives the seconds that were last shown.
		DataEngine.score = timeCounter-1;
		DataEngine.mode = 1;
		DataEngine.level = GPDataEngine.CurrentChallenge;
		
	}
	
	public void showSubmitAndShare()
	{
		share.show();
		_submitScore.setVisibility(View.VISIBLE);
	}
	
	public void hideSubmitAndShare()
	{
		share.hide();
		_submitScore.setVisibility(View.INVISIBLE);
	}
	
	void runTimer()
	{
		// Counters are reset and any pending tick on the old handler is removed before a new one
		// is made, so a restart never leaves two ticks running. Timeline: READY at 1 s, STEADY at
		// 2 s, GO at 3 s (board unfrozen), then time 0 at 4 s, time 1 at 5 s, and so on.
		beforeStartCounter = 3;
		timeCounter = 0;
		if(handler!=null)
    	{
			handler.removeCallbacks(task);
    	}
		handler = new Handler();
		task = new TimerTask()
		{
            @Override
            public void run()
            {
            	// countdown before the start, then the elapsed seconds
            	if(beforeStartCounter > 0)
            	{
            		switch (beforeStartCounter) {
					case 1:
						puzzleNomber.setText("GO");
						gpViewFor.isStop = false;
						break;
					case 2:
						puzzleNomber.setText("STEADY");
						break;
					case 3:
						puzzleNomber.setText("READY");
						break;
					default:
						break;
					}
	    			beforeStartCounter--; 
            	}
            	else
            	{
            		puzzleNomber.setText(getString(R.string.small_time) +" "+ timeCounter);
            		timeCounter++; 
            	}
    			
    			// Removing before reposting keeps at most one pending copy of the task on the
    			// handler.
    			handler.removeCallbacks(task);
    			handler.postDelayed(task, 1000);
            	
            }
		};
		
		handler.postDelayed(task, 1000);
	}
	
	@Override
    protected void onResume()
	{
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The self-reposting tick stops with the screen, the set finished or not.
        handler.removeCallbacks(task);
        super.onDestroy();
    }
	 
    public void actionCompleted(boolean isError, boolean isCompleted)
    {
    	// Once isSetCompleted is true, further completion reports are ignored until pleaseRefresh
    	// clears it.
    	if(isSetCompleted == false && isError == false && isCompleted == true)
    	{
    		// The index runs from 0 to 5 within the set. Values 0 to 4 move on to the next level.
    		// Solving the level at index 5, the sixth, finishes the set.
    		if(GPDataEngine.CurLevelIndexAtChallenge < 5)
    		{
    			if(GPDataEngine.CurLevelIndexAtChallenge==-1)
    				GPDataEngine.CurLevelIndexAtChallenge = 0;
    			GPDataEngine.CurLevelIndexAtChallenge++;
	    		engine.loadLevel(startedLevelIndex + GPDataEngine.CurLevelIndexAtChallenge);
	    		gpViewFor.refresh();
	    		gpViewFor.invalidate();
	    		gpViewBack.invalidate();
    		}
    		else
    		{
    			isSetCompleted = true;

	    		handler.removeCallbacks(task);
	    		task.cancel();
    	    	int result = GPDataEngine.ChallengeScores[GPDataEngine.CurrentChallenge - 1];
    	    	// A stored value of 0 means no time is recorded yet. Otherwise the new time is a
    	    	// record only if it is strictly lower: with 40 stored, finishing in 38 records 38,
    	    	// while finishing in 40 does not.
    	    	if( result !=0 && timeCounter-1 >= result)
    	    	{
    				ad.setTitle("GlowPuzzle");
    				ad.setMessage("Set #" + GPDataEngine.CurrentChallenge + " is completed for " + (timeCounter-1) + " seconds!");
    	    	}
    	    	else
    	    	{
    				// update score	
    				GPDataEngine.ChallengeScores[GPDataEngine.CurrentChallenge-1]  = timeCounter-1;
    				ad.setTitle(getString(R.string.new_record));
    				ad.setMessage("Good work! Set #" + GPDataEngine.CurrentChallenge + " is completed for " + (timeCounter-1) + " seconds!");

    	    	}
    			// +++ Unlock the next level
    			if(GPDataEngine.OpenedChallenges < GPDataEngine.TotalChallenges)
    				if(GPDataEngine.CurrentChallenge == GPDataEngine.OpenedChallenges)
    					GPDataEngine.OpenedChallenges += 1;
    			// --- Unlock the next level

    			ad.show();
    		}
    	}
    	else if(isError == true)
    	{
    		// An error also ends the run and freezes the clock, so nothing more counts until
    		// refresh.
    		isSetCompleted = true;
    		handler.removeCallbacks(task);
    		task.cancel();
    	}
    }
    
    void pleaseRefresh()
    {
    	// Reloads the set's first level, restores the "Set #" label, freezes the board and
    	// restarts the countdown from READY.
    	isSetCompleted = false;
    	GPDataEngine.CurLevelIndexAtChallenge = 0;
    	engine.loadLevel(startedLevelIndex + GPDataEngine.CurLevelIndexAtChallenge);
    	puzzleNomber.setText("Set #" + GPDataEngine.CurrentChallenge);
    	gpViewFor.refresh();
	    gpViewFor.invalidate();
	    gpViewBack.invalidate();
	    gpViewFor.isStop = true;
	    runTimer();
    }
    
	public void onClick(View v) {
    	Intent i;
    	// Each button plays the click sound. Help opens HelpScreen, and the third button opens an
    	// external web page in a viewer.
    	switch (v.getId())
        {
			case R.id.buttonRefreshC:
				submitScoreButtonState = 0;
				
		        soundManager.click();
		        hideSubmitAndShare();
		       	pleaseRefresh();
				break;
			case R.id.buttonHelpC:
		    	soundManager.click();
		    	i = new Intent();
				i.setClass(this, HelpScreen.class);
				startActivity(i);
				break;
			case R.id.buttonFbC:
				soundManager.click();
				i = new Intent(Intent.ACTION_VIEW,
						   Uri.parse("http://www.facebook.com/pages/Example-Studio/1000000000"));
						startActivity(i);
				break;
        }   
		
	}
}
