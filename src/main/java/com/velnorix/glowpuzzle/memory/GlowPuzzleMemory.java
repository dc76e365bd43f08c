/*
 * Runs the memory mode of the puzzle game on one Android screen. It loads the level chosen in
 * GPDataEngine.CurrentMemLevel into a GPMEngine and hands it to a background view and a foreground
 * view. Tapping to play splits the solution into parts, opens the help screen and starts a timer.
 * onUserTouched compares the user's step count with GPDataEngine.MemEndPoint; when they match, the
 * next part's bounds are set and a dialog whose button reopens help is shown. Level, difficulty
 * and part bounds live in static GPDataEngine fields, and score data in DataEngine, so the order
 * of calls here changes what the views and score code read.
 */
package com.velnorix.glowpuzzle.memory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.GPDataEngine;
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

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GlowPuzzleMemory extends Activity implements View.OnClickListener {

    // views
    ImageView smbanner, buttonNext, buttonPrev, buttonRefresh, buttonHelp, buttonFb;
    TextView puzzleNomber, tapTopPlay;

    GPMEngine engine;
    SoundManager soundManager;
    GPViewFor gpViewFor;
    GPViewBack gpViewBack;

    Share share = null;
    private Button _submitScore = null;
    /**
     * Also cleared to 0 by the refresh button, so a replayed game can post a score again.
     */
    int submitScoreButtonState = 0; //0 - submit, 1 - view scores

    boolean googleAdsLoaded = false;
    AdView adView = null;
    Timer timer = null;
    /**
     * Volatile because UpdateTimeTask changes it on the Timer's own thread while the UI thread
     * reads it in showTime and submitScore.
     */
    public volatile float score = 0;
    /**
     * Milliseconds, used as both the first delay and the period; each tick adds 0.3, so at 300 ms
     * the score tracks elapsed seconds (ten ticks over 3 s give 3.0).
     */
    public int interval = 300;
    AlertDialog adNextIteration;
    /**
     * Set just before HelpScreen is launched so the onStop caused by that launch keeps the timer
     * running; onResume clears it.
     */
    boolean helpOpened = false;

    /**
     * Solution positions that end each part, with -1 as the final entry; stays null when the
     * solution is too short to split.
     */
    int[] steps = null;
    int currentStep = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory);

        this.engine = new GPMEngine(this);
        // The level must be loaded before the views get the engine, so they start from this
        // level's data.
        this.engine.loadLevel(GPDataEngine.CurrentMemLevel);

        this.soundManager = new SoundManager(this);

        this.gpViewBack = (GPViewBack) this.findViewById(R.id.gpViewBackM);
        this.gpViewBack.setEngine(this.engine);

        this.gpViewFor = (GPViewFor)this.findViewById(R.id.gpViewForM);
        this.gpViewFor.setSoundManager(this.soundManager);
        this.gpViewFor.setEngine(this.engine);
        // While isStop is true, onUserTouched ignores touches; pleaseStart clears it.
        this.gpViewFor.isStop = true;

        this.gpViewFor.setMemoryActivity(this);

        this.buttonRefresh = (ImageView) this.findViewById(R.id.buttonRefreshM);
        this.buttonRefresh.setOnClickListener(this);
        this.buttonRefresh.setVisibility(View.INVISIBLE);

        this.buttonHelp = (ImageView) this.findViewById(R.id.buttonHelpM);
        this.buttonHelp.setOnClickListener(this);
        buttonHelp.setVisibility(View.INVISIBLE);
        
        this.buttonFb = (ImageView) this.findViewById(R.id.buttonFbM);
        this.buttonFb.setOnClickListener(this);
        
        this.puzzleNomber = (TextView) this.findViewById(R.id.PuzzleNM);
        this.showLevelNumber();

        this.tapTopPlay = (TextView) this.findViewById(R.id.TapToPlayM);
        this.tapTopPlay.setOnClickListener(this);

        this.buttonNext = (ImageView) this.findViewById(R.id.buttonNextM);
        this.buttonNext.setOnClickListener(this);
        this.buttonNext.setVisibility(View.INVISIBLE);
        this.buttonPrev = (ImageView) this.findViewById(R.id.buttonPrevM);
        this.buttonPrev.setOnClickListener(this);
        this.buttonPrev.setVisibility(View.INVISIBLE);

        GPDataEngine.MemStartPoint = 0;
        this.showOrHideHavigationButtons();

        // Dialog to inform user about the necessity to go through the next part of the level
        this.adNextIteration = new AlertDialog.Builder(this).create();
        this.adNextIteration.setTitle("Glow Puzzle");
        this.adNextIteration.setMessage("Nice work! You completed a part of the level!");
        this.adNextIteration.setButton("Next", new DialogInterface.OnClickListener(){
           public void onClick(DialogInterface dialog, int which) {
               GlowPuzzleMemory.this.showHelpScreen();
           }
        }
        );

        share = new Share(this);
        //Score
        _submitScore = (Button) findViewById(R.id.submit_score);
        _submitScore.setVisibility(View.INVISIBLE);
        _submitScore.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // State 0 posts the truncated score to the leaderboard for difficulty 0, 1 or 2;
                // any other difficulty posts nothing but still switches the button to state 1.
                if (submitScoreButtonState == 0)
                {
                if (GPDataEngine.CurrentMemDif == 0)
                PPYSocial.setScore((int)DataEngine.getScoreloopScore(), "gpmemoryscore1");
                else if (GPDataEngine.CurrentMemDif == 1)
                PPYSocial.setScore((int)DataEngine.getScoreloopScore(), "gpmemoryscore2");
                else if (GPDataEngine.CurrentMemDif == 2)
                    PPYSocial.setScore((int)DataEngine.getScoreloopScore(), "gpmemoryscore3");

                _submitScore.setText(getString(R.string.view_scores));
                submitScoreButtonState = 1;
                }
                else
                {
                	// State 1 hides the button and opens the matching leaderboard instead.
                	_submitScore.setVisibility(View.INVISIBLE);
                	if (GPDataEngine.CurrentMemDif == 0)
                    showMemoryLeaderboard1();
                	else if (GPDataEngine.CurrentMemDif == 1)
                    showMemoryLeaderboard2();
                	else if (GPDataEngine.CurrentMemDif == 2)
                	    showMemoryLeaderboard3();
                }
            }
        });
        // Both start hidden; showSubmitAndShare makes them visible again.
        hideSubmitAndShare();

        this.loadGoogleAds();
    }

    public void showMemoryLeaderboard1() {
    	PPYSocial.showLeaderboard(this, "gpmemoryscore1", true);
    }

    public void showMemoryLeaderboard2() {
    	PPYSocial.showLeaderboard(this, "gpmemoryscore2", true);
    }
    public void showMemoryLeaderboard3() {
    	PPYSocial.showLeaderboard(this, "gpmemoryscore3", true);
    }

    public void loadGoogleAds(){
        // GoogleAds
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        FrameLayout layout = (FrameLayout)findViewById(R.id.frameLayout);
        FrameLayout.LayoutParams adsParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM|Gravity.CENTER);
        layout.addView(adView, adsParams);
        adView.loadAd(new AdRequest());

        googleAdsLoaded = true;
    }

    // Timer
    public void stopTimer() {
        // A cancelled java.util.Timer cannot be rescheduled, so startTimer always builds a new
        // one.
        if (timer != null)
            timer.cancel();
    }

    public void startTimer() {
        // The old timer is cancelled first so that two tasks never add to the score at the same
        // time.
        if (timer != null)
            timer.cancel();
        score = 0;
        timer = new Timer();
        timer.schedule(new UpdateTimeTask(), interval, interval);
    }

    class UpdateTimeTask extends TimerTask  {
            public void run()  {
                // Runs on the Timer thread once per interval.
                GlowPuzzleMemory.this.score += 0.3;
            }
    }

    public void showTime() {
            this.puzzleNomber.setText(String.format(this.getString(R.string.time_seconds), score));
    }

    public void showScoreValue() {

    	if (submitScoreButtonState == 0)
    	{
    	// Only while in submit state; the DataEngine score is cut to an int before formatting.
    	int scorevalue = (int) DataEngine.getScoreloopScore();
  	  this._submitScore.setText(String.format(this.getString(R.string.submit_score), scorevalue));
    	}
    }

    public void submitScore()
    {
    	  // Copies the timer score and encodes the mode as difficulty plus 2, so difficulty 1
    	  // gives mode 3.
    	  DataEngine.score = score;
    	  DataEngine.mode = GPDataEngine.CurrentMemDif + 2;
    	  DataEngine.level = GPDataEngine.CurrentMemLevel;
    }
    public void showSubmitAndShare ()
    {
    	share.show();
        _submitScore.setVisibility(View.VISIBLE);
    }
    public void hideSubmitAndShare ()
    {
    	 share.hide();
         _submitScore.setVisibility(View.INVISIBLE);
    }

    void showRandomNextStepAlert() {
        // nextInt(11) gives 0 to 10; 2 and 10 have no case of their own, so the default message
        // comes up 2 times in 11.
        int randnum = new Random().nextInt(11);
        switch (randnum) {

            case 0:
                adNextIteration.setMessage("Nice work! Let's go to the next part!"); break;

            case 1:
                adNextIteration.setMessage("You're a Magic Star! Go to the next part! :)"); break;

            case 3:
                adNextIteration.setMessage("Awesome! Go to the next...");  break;

            case 4:
                adNextIteration.setMessage("My Champion!!! Let's go to the next part..."); break;

            case 5:
                adNextIteration.setMessage("Yeah, nice work! Go, go, go..."); break;

            case 6:
                adNextIteration.setMessage("Hmpps, greatest work! Go to the next...");   break;

            case 7:
                adNextIteration.setMessage("Well done!!! Go, go, go...");  break;

            case 8:
                adNextIteration.setMessage("Bravo! You're a Champion! Let's go to the next part..."); break;

            case 9:
                adNextIteration.setMessage("You're a Magic Star :) Go, go, go..."); break;

            default:
                adNextIteration.setMessage("Let me tell ya... Three, two, one -- GO to the next!"); break;
        }
        adNextIteration.show();
    }

    // to prevent timer from cancelling when user opened Help screen (onStop captures that as well)
    @Override
    protected void onResume() {
        super.onResume();
        // After returning from help, a later stop, such as leaving the app, cancels the timer
        // again.
        this.helpOpened = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The label switches to the reproduce text whether or not the timer was kept.
        if (!this.helpOpened)
            this.stopTimer();
        this.puzzleNomber.setText(this.getString(R.string.reproduce));
    }

    @Override
    protected void onDestroy() {
        // The timer kept running for the help screen stops with this screen.
        this.stopTimer();
        super.onDestroy();
    }

    void pleaseRefresh() {
        // Reloading first means determineSteps in pleaseStart splits the freshly loaded solution.
        this.reloadLevel();
        this.pleaseStart();
    }
    
    public void reloadLevel() {
        this.engine.loadLevel(GPDataEngine.CurrentMemLevel);
        this.showLevelNumber();
        // The foreground view is refreshed after the engine reload, then both views are redrawn.
        this.gpViewFor.refresh();
        this.gpViewFor.invalidate();
        this.gpViewBack.invalidate();
    }

    public void showLevelNumber() {
        this.puzzleNomber.setText(""+this.getString(R.string.levelN) + GPDataEngine.CurrentMemLevel);
    }

    public void showNextButton() {
    	this.buttonNext.setVisibility(View.VISIBLE);
    }
    
    
    public void onUserTouched() {
        // Touches count only while playing and before the final part; a null steps counts as the
        // final part.
        if (!this.gpViewFor.isStop && !this.isLastStep()) {
            int uSCount = this.engine.usersStepsCount();
            int stCount = GPDataEngine.MemEndPoint;
            // On the final part MemEndPoint is -1, which a step count never equals, so no further
            // dialog appears.
            if (uSCount == stCount) {
                this.onIterationCompleted();
            }
        }
    }

    public boolean isLastStep() {
        // With steps of length 3, currentStep 2 is the final part.
        return this.steps == null || this.steps.length-1 == this.currentStep;
    }

    void pleaseStart() {
        this.tapTopPlay.setVisibility(View.INVISIBLE);
        this.buttonRefresh.setVisibility(View.VISIBLE);

        this.hideNavigationButtons();
        GPDataEngine.MemStartPoint = 2;
        GPDataEngine.MemEndPoint = 4;

        // determineSteps has to run before the points are assigned, because assignCurrentMemPoints
        // reads steps; the points are then overwritten in both of its branches.
        this.determineSteps();
        this.currentStep=0;
        this.assignCurrentMemPoints();
        
        // showHelpScreen sets helpOpened before the timer starts, so the onStop that follows the
        // help launch leaves this new timer running.
        this.showHelpScreen();
        gpViewFor.isStop = false;
        this.startTimer();
    }

    protected void showHelpScreen() {
        this.helpOpened = true;
        Intent intent = new Intent();
        intent.setClass(this, HelpScreen.class);
        this.startActivity(intent);
    }

    public void onIterationCompleted() {
        // The counter moves first so the new bounds describe the next part.
        this.currentStep++;
        this.assignCurrentMemPoints();
        this.showRandomNextStepAlert();
    }

    protected void assignCurrentMemPoints() {
        if (this.steps == null){
            GPDataEngine.MemStartPoint = 0;
            GPDataEngine.MemEndPoint = -1;
        } else {
        	// Trace for steps [4, 8, -1]: part 0 covers 0 to 5; when the user reaches 5 steps,
        	// part 1 starts at 4 and ends at 9; at 9 steps, part 2 starts at 8 and ends at -1.
        	// Each later part starts one step before the user's current count.
        	GPDataEngine.MemStartPoint = (this.currentStep == 0) ? 0 : this.engine.usersStepsCount()-1;
            GPDataEngine.MemEndPoint = (this.currentStep == 0) ? this.steps[this.currentStep]+1 :  this.isLastStep() ? -1 :  this.steps[this.currentStep]+1;
        }
    }

    protected void determineSteps() {
    	this.steps = null;

        // The branches are tried in order and the first matching threshold wins. A solution no
        // longer than difficultyLim4 leaves steps null, so the whole puzzle is one part. Integer
        // division drops the remainder: a length of 17 in the four-part branch gives seek 4 and
        // steps [4, 8, 12, -1].
        if (this.engine.solution.length > GPDataEngine.difficultyLim1) {
            this.steps = new int[5];

            int seek = this.engine.solution.length / 5;
            this.steps[0] = seek;
            this.steps[1] = seek + seek;
            this.steps[2] = seek + seek + seek;
            this.steps[3] = seek + seek + seek + seek;
            this.steps[4] = -1;    // finish
        } else if (this.engine.solution.length > GPDataEngine.difficultyLim2) {
            this.steps = new int[4];
            
            int seek = this.engine.solution.length / 4;
            this.steps[0] = seek;
            this.steps[1] = seek + seek;
            this.steps[2] = seek + seek + seek;
            this.steps[3] = -1;    // finish
        } else if (this.engine.solution.length > GPDataEngine.difficultyLim3) {
        	this.steps = new int[3];
            
            int seek = this.engine.solution.length / 3;
            this.steps[0] = seek;
            this.steps[1] = seek + seek;
            this.steps[2] = -1;    // finish
        } else if (this.engine.solution.length > GPDataEngine.difficultyLim4) {
        	this.steps = new int[2];
            
            int seek = this.engine.solution.length / 2;
            this.steps[0] = seek;
            this.steps[1] = -1;    // finish
        }
    }

    public void showOrHideHavigationButtons() {
        // Next shows only below the highest opened level; Prev shows only above level 1.
        this.buttonNext.setVisibility(GPDataEngine.CurrentMemLevel >= GPDataEngine.OpenedMemLevel ? View.INVISIBLE : View.VISIBLE );
        this.buttonPrev.setVisibility(GPDataEngine.CurrentMemLevel > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    void hideNavigationButtons() {
    	this.buttonNext.setVisibility(View.INVISIBLE);
        this.buttonPrev.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch( v.getId() ) {
            case R.id.buttonRefreshM:
            	// Returning to submit state lets the next finished game post its score.
            	this.submitScoreButtonState = 0;
            	this.soundManager.click();
                this.stopTimer();
                this.hideSubmitAndShare();
                this.pleaseRefresh();
                break;

            case R.id.buttonFbM:
            	this.soundManager.click();
            	// ACTION_VIEW hands the page to whatever app handles web links.
            	Intent fb = new Intent(Intent.ACTION_VIEW,  Uri.parse("http://page.example/studio"));
            	this.startActivity(fb);
            	break;

            case R.id.TapToPlayM:
                this.soundManager.click();
                this.pleaseStart();
                break;

            case R.id.buttonPrevM:
                this.soundManager.click();
                this.stopTimer();
                this.hideSubmitAndShare();
                // showOrHideHavigationButtons shows Prev only above level 1, so this decrement
                // follows that rule.
                GPDataEngine.CurrentMemLevel--;
                this.reloadLevel();
                this.showOrHideHavigationButtons();
                // The screen goes back to its tap-to-play state, with refresh hidden until
                // pleaseStart shows it.
                this.tapTopPlay.setVisibility(View.VISIBLE);
                this.buttonRefresh.setVisibility(View.INVISIBLE);
                break;

            case R.id.buttonNextM:
                this.soundManager.click();
                this.stopTimer();
                this.hideSubmitAndShare();
                // showOrHideHavigationButtons shows Next only while the current level is below
                // GPDataEngine.OpenedMemLevel, so this increment stays within the opened levels.
                GPDataEngine.CurrentMemLevel++;
                this.reloadLevel();
                this.showOrHideHavigationButtons();
                this.tapTopPlay.setVisibility(View.VISIBLE);
                this.buttonRefresh.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
