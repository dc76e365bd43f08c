/*
 * Level-selection screen for memory mode, with levels grouped sixteen to a page. onCreate restores
 * the current and highest opened levels from default shared preferences, records the screen size
 * and its scale against 320x480, picks the page holding the current level, and builds a welcome
 * dialog that leads into a difficulty chooser. onResume redraws the page and shows the welcome
 * once per session, otherwise the chooser. It skips the chooser when returning from a game started
 * by buttonPressed. onStop saves progress only when the screen is not being left for a game.
 */
package com.velnorix.glowpuzzle.memory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.SelectLevelScreen;

public class GPMSelectLevel extends SelectLevelScreen  {
	
    AlertDialog adHello	= null;
	AlertDialog alertDifficultyChooser = null;

	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	
    	// Setup preference
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        GPDataEngine.CurrentMemLevel = settings.getInt("currentMemLevel", 1);
        GPDataEngine.OpenedMemLevel = settings.getInt("openedMemLevel", 1);
        
        // +++ check screen resolution
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);

    	if (dm.heightPixels == 480) 
    		GPDataEngine.isNormalResolution = true;
    	else
    	{
    		GPDataEngine.isNormalResolution = false;
    		// Scales are relative to a 320x480 layout; a 480x800 screen gives scaleX 1.5 and
    		// scaleY about 1.667.
    		GPDataEngine.scaleX = (float)dm.widthPixels/320;
    		GPDataEngine.scaleY = (float)dm.heightPixels/480;
    	}

    	GPDataEngine.ScreenWidth = dm.widthPixels;
    	GPDataEngine.ScreenHeight = dm.heightPixels;
        // --- check screen resolution
    	
    	curLevel = GPDataEngine.CurrentMemLevel; 	
	    // With 16 levels per page, levels 1 to 16 map to page 0 and 17 to 32 to page 1. For
	    // example, 16 gives 16/16-1 = 0 and 17 gives 17/16 = 1.
	    curSetIndex = (curLevel == 0) ? 0 : ((curLevel % 16 == 0) ? curLevel / 16 - 1 : curLevel / 16);
    	
    	// create welcome dialog
        
        adHello = new AlertDialog.Builder(this).create(); 
        adHello.setTitle(getString(R.string.gpm_welcome)); 
        adHello.setMessage(getString(R.string.gpm_text)); 
        adHello.setButton( "GO", new DialogInterface.OnClickListener() {
 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				alertDifficultyChooser.show();
			} 
		});
        
        // create difficulty chooser
        
        final CharSequence[] items = {getString(R.string.easy),
        		getString(R.string.normal),
        		getString(R.string.hard)};
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_difficulty));
        // Each choice stores the difficulty index and four limits. The limits fall from the first
        // to the fourth, and every one rises from Easy to Hard.
        builder.setItems(items, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
        	// set selected level
        	switch(item)
        	{
        	case 0:
    			GPDataEngine.CurrentMemDif = 0;
        		// Easy
        		
	            GPDataEngine.difficultyLim1 = 28;
	            GPDataEngine.difficultyLim2 = 18;
	            GPDataEngine.difficultyLim3 = 10;
	            GPDataEngine.difficultyLim4 = 6;

	            break;
        	case 1:
    			GPDataEngine.CurrentMemDif = 1;
        		// Normal
        		
	            GPDataEngine.difficultyLim1 = 65;
	            GPDataEngine.difficultyLim2 = 36;
	            GPDataEngine.difficultyLim3 = 22;
	            GPDataEngine.difficultyLim4 = 8;

        		break;
        	case 2:
    			GPDataEngine.CurrentMemDif = 2;
        		// Hard
        		
	            GPDataEngine.difficultyLim1 = 100;
	            GPDataEngine.difficultyLim2 = 75;
	            GPDataEngine.difficultyLim3 = 50;
	            GPDataEngine.difficultyLim4 = 25;

        		break;
        	}
            
        }
    });

        // create an alert box
        
        alertDifficultyChooser = builder.create();
        
    } 
    
    
    boolean goingToGameActivity = false;
    @Override
    protected void onResume()
	{
        super.onResume();
        
        showSet(curSetIndex);
        
        showOrHideNavigation();
        
        // The flag is static, so the welcome appears only on the first entry to memory mode during
        // the process's life.
        if(!GPDataEngine.wasMemoryModeLanchedInThisSession)
        {
        	GPDataEngine.wasMemoryModeLanchedInThisSession = true;
        	adHello.show();
        }
        else if(!goingToGameActivity)
        	alertDifficultyChooser.show();
        
        // Clearing the flag here lets a later return from elsewhere show the chooser again.
        goingToGameActivity = false;
        
        GPDataEngine.MemStartPoint = 0;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        // Leaving for the game skips both the save and the -1 reset of MemStartPoint.
        if(!goingToGameActivity)
        {
        	GPDataEngine.MemStartPoint = -1;
        	
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("currentMemLevel", GPDataEngine.CurrentMemLevel);
            editor.putInt("openedMemLevel", GPDataEngine.OpenedMemLevel);
	      // Commit the edits
	      editor.commit();
        	
        }
    }
	
	@Override
	protected void buttonPressed(int levelIndex) {
		// sound
		if (GPDataEngine.isSoundOn) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
			// Each click creates its own player, which is freed as soon as playback ends.
			mp.setOnCompletionListener(MediaPlayer::release);
			mp.start();
		}
		
		// Example: on page 1 with levelIndex 3, the stored level is 1*16+3 = 19.
		GPDataEngine.CurrentMemLevel = shownSetIndex * 16 + levelIndex;
		goingToGameActivity = true;
		
		Intent intent = new Intent();
		intent.setClass(this, GlowPuzzleMemory.class);
		startActivity(intent);
	}

	@Override
	protected void showSet(int setIndex) {
		// step1: check correcteness of input parameters

		if(setIndex <= -1 || setIndex >= setsCount)
			return;
		
		// step2: show set
		
		shownSetIndex = setIndex;
		
		setNumber.setText(String.format("%s%d",getResources().getString(R.string.SetN),(shownSetIndex + 1)));
		
		for( int i = 0; i < buttons.size(); i++)
		{
			TextView tv = buttons.get(i);
		
			// Button i on page s stands for index buttons.size()*s+i. It is hidden at or past
			// TotlaLevel, and it is unlocked and clickable only below OpenedMemLevel.
			int levelIndex = buttons.size() * setIndex + i;
			
			tv.setVisibility(levelIndex >= GPDataEngine.TotlaLevel ? View.INVISIBLE : View.VISIBLE);
			tv.setBackgroundResource(levelIndex < GPDataEngine.OpenedMemLevel ? R.drawable.lsboxunlock : R.drawable.lsboxlock);
			tv.setClickable(levelIndex < GPDataEngine.OpenedMemLevel);
		}
	}
}
