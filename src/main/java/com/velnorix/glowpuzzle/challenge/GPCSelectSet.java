/*
 * Runs the screen for choosing a challenge set. It restores the chosen set and the highest opened
 * set, records screen size and scale in GPDataEngine, and shows a preview of the set with previous
 * and next arrows, a set number and the best score. Tapping the preview starts
 * GlowPuzzleChallenge, and the arrows step GPDataEngine.CurrentChallenge and make the preview
 * reload its levels. All shared state lives in static GPDataEngine fields, and onStop writes the
 * set indexes and scores back to the default shared preferences.
 */
package com.velnorix.glowpuzzle.challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.SoundManager;

public class GPCSelectSet extends Activity implements View.OnClickListener
{
    GPChooseChallengeView chooseChallengeView = null;
    TextView              bestScore;
    TextView 			  puzzleNomber;
    ImageView             buttonPrev;
    ImageView			  buttonNext;
    ImageView             pannel;
    
    SoundManager soundManager;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Set to 0 while this screen is alive and to -1 when it closes.
        GPDataEngine.CurLevelIndexAtChallenge = 0;
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values default to 1, so a first launch starts on set 1 with only that set open.
        GPDataEngine.CurrentChallenge =  settings.getInt("CurrentChallenge",  1);
        GPDataEngine.OpenedChallenges =  settings.getInt("OpenedChallenges",  1);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A screen exactly 480 pixels tall keeps whatever scale GPDataEngine already holds. Any
        // other height is scaled against a 320 by 480 layout; for example, 480 by 800 gives scaleX
        // 1.5 and scaleY about 1.67.
        GPDataEngine.isNormalResolution = (dm.heightPixels == 480);
        if (!GPDataEngine.isNormalResolution)
        {
        	GPDataEngine.scaleX = dm.widthPixels / 320f;
        	GPDataEngine.scaleY = dm.heightPixels/ 480f;
        }
        GPDataEngine.ScreenWidth = dm.widthPixels;
        GPDataEngine.ScreenHeight = dm.heightPixels;
        
        GPDataEngine.loadChallengeScores(settings);
        
        // Everything above must run before this call, because inflating the layout builds
        // GPChooseChallengeView, whose constructor reads ScreenWidth, ScreenHeight, scaleX and
        // CurrentChallenge.
        setContentView(R.layout.selectchallenge);
        
        soundManager = new SoundManager(this);
        
        buttonPrev = (ImageView)findViewById(R.id.buttonPrevC);
        buttonPrev.setOnClickListener(this);
        
        buttonNext = (ImageView)findViewById(R.id.buttonNextC);
        buttonNext.setOnClickListener(this);
        
        pannel = (ImageView)findViewById(R.id.pannelC);
        pannel.setOnClickListener(this);
        
        chooseChallengeView = (GPChooseChallengeView)findViewById(R.id.gpChooseChallengeView);
		chooseChallengeView.setOnClickListener(this);
		
		puzzleNomber = (TextView)findViewById(R.id.PuzzleNSC);
		puzzleNomber.setText(getString(R.string.SetN_big)  + GPDataEngine.CurrentChallenge);
		
		bestScore = (TextView)findViewById(R.id.bestResultC); 
		
		updateBestScoreLabel();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
        showOrHideHavigationButtons(); 
    }

	private void updateBestScoreLabel() 
	{
		// Scores are indexed from 0 while sets count from 1, so set 3 reads ChallengeScores[2].
		bestScore.setText(getString(R.string.best) + " " + GPDataEngine.ChallengeScores[GPDataEngine.CurrentChallenge-1]);
		showOrHideBestScore();
	}
	
	private void showOrHideBestScore()
	{
		// A best score of 0 hides the label.
		bestScore.setVisibility((GPDataEngine.ChallengeScores[GPDataEngine.CurrentChallenge-1] == 0)?View.INVISIBLE:View.VISIBLE);
	}
	
	/**
	 * Next is hidden on the highest opened set and Prev on set 1. Hiding them at the ends is what
	 * keeps the arrows from moving CurrentChallenge outside the range 1 to OpenedChallenges.
	 */
	private void showOrHideHavigationButtons()
	{
		buttonPrev.setVisibility(View.VISIBLE);
		buttonNext.setVisibility(View.VISIBLE);
		if (GPDataEngine.CurrentChallenge >= GPDataEngine.OpenedChallenges)
			buttonNext.setVisibility(View.INVISIBLE);
		if (GPDataEngine.CurrentChallenge == 1)
			buttonPrev.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * This runs again after a set has been played, when the opened sets and the best score may
	 * have changed.
	 */
	@Override
	protected void onResume( )
	{
		super.onResume();
		showOrHideHavigationButtons();
		updateBestScoreLabel();
	}
	
	@Override
    protected void onStop()
    {
    	super.onStop();
    	// Only leaving the sets ends the challenge: this screen also stops behind a set being played.
    	if (isFinishing())
    		GPDataEngine.CurLevelIndexAtChallenge = -1;
    	
    	// Saved on every stop, not only when finishing, so the values are stored while a set is
    	// being played on top of this screen.
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor e = settings.edit();
    	
    	e.putInt("CurrentChallenge", GPDataEngine.CurrentChallenge);
    	e.putInt("OpenedChallenges", GPDataEngine.OpenedChallenges);
    	GPDataEngine.saveChallengeScores(e);
    	
    	e.commit();
    }

    public void onClick(View v) 
    {
    	// Clicks on pannel match no case and do nothing.
    	switch (v.getId())
    	{
    	case R.id.gpChooseChallengeView:
    		// Starts the chosen set; this path plays no click sound.
    		Intent intent = new Intent();
            intent.setClass(this, GlowPuzzleChallenge.class);
            startActivity(intent);
            break;
    	case R.id.buttonPrevC:
    		soundManager.click();
    		GPDataEngine.CurrentChallenge--;
    		puzzleNomber.setText(getString(R.string.SetN_big)  + GPDataEngine.CurrentChallenge);
    		// The preview reloads the six levels of the new set, and invalidate makes it redraw.
    		chooseChallengeView.loadLevels();
    		chooseChallengeView.invalidate();
    		showOrHideHavigationButtons();
    		updateBestScoreLabel();
    		break;
    	case R.id.buttonNextC:
    		soundManager.click();
    		GPDataEngine.CurrentChallenge++;
    		puzzleNomber.setText(getString(R.string.SetN_big)  + GPDataEngine.CurrentChallenge);
    		chooseChallengeView.loadLevels();
    		chooseChallengeView.invalidate();
    		showOrHideHavigationButtons();
    		updateBestScoreLabel();
    		break;
    	}
    }
}
