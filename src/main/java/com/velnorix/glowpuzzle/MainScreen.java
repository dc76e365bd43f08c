/*
 * Runs the classic mode screen of the puzzle. On creation it restores the current and highest
 * unlocked level from default shared preferences, works out screen scale factors, loads the level
 * into a GPEngine shared by the two game views, then hides the menu and shows a welcome dialog.
 * Clicks and options-menu items move between levels, restart or undo moves, and launch other
 * screens; launching them stops the play timer first. A java.util.Timer adds elapsed seconds to
 * score on a background thread during a puzzle. Level state lives in static GPDataEngine fields
 * and is written back to preferences in onStop.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.challenge.GPCSelectSet;
import com.velnorix.glowpuzzle.memory.GPMSelectLevel;
import com.velnorix.promotion.Achievements;
import com.velnorix.promotion.Credits;
import com.velnorix.promotion.Featured;
import com.velnorix.promotion.MoreGames;
import com.velnorix.promotion.Promotion;
import com.velnorix.glowpuzzle.android.ui.quitdialog.PromptDialog;
import com.velnorix.social.Share;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvedex.social.PPYSocial;

import java.util.Timer;
import java.util.TimerTask;

public class MainScreen extends Activity implements View.OnClickListener{
    /**
     * Options-menu item ids; onCreateOptionsMenu adds only SLEVEL_SCREEN and MI_UNDO, and
     * onOptionsItemSelected switches on all six.
     */
    private static final int PREFS_SCREEN = 1;
    private static final int SLEVEL_SCREEN = 2;
    private static final int MI_UNDO = 3;
    private static final int MI_RA = 4;
    private static final int MI_CHALLENGE_MODE = 5;
    private static final int MI_MEMORY_MODE = 6;
    AlertDialog alertModeChooser = null;
    AlertDialog alertScoreChooser = null;
    Share share = null;
    private Button _submitScore = null;
    Featured featured = null;
    MoreGames moreGamesDialog = null;
    Promotion promotion = null;
    Credits credits = null;
    Achievements achievements = null;
    
    ImageView playbutton = null;
    ImageView morebutton = null;
    ImageView infobutton = null;
    ImageView papayabutton = null;
    ImageView papayaleaderboard = null;
    ImageView recomend = null;
    ImageView menuback = null;
	GPViewFor gpViewFor;
	GPViewBack gpViewBack;
	GPEngine engine;
	ImageView banner;
	ImageView ra;
	ImageView moregames;
	ImageView smbanner;
	TextView puzzleNomber;
	ImageView buttonFb;
	ImageView buttonRefresh;
	ImageView buttonHelp;
	ImageView startImg;
	ImageView buttonNext;
	ImageView buttonPrev;
	AlertDialog ad;
	/**
	 * Per-level click counters that trigger achievements at exact counts; refreshCounters clears
	 * the first two when the level changes.
	 */
	int stats_helpCounter=0;
	int stats_refreshCounter=0;
	int stats_levelsInOneGo=0;
	Timer timer;
	SoundManager soundManager;
	/**
	 * Moves between the two states on each click of _submitScore, and is set back to 0 when the
	 * puzzle is restarted.
	 */
	int submitScoreButtonState = 0; // 0: submit score, 1: view scores
	/**
	 * Guards loadGoogleAds so only one AdView is added to the layout, whether the call comes from
	 * onCreate or from the mode chooser.
	 */
	boolean googleAdsLoaded = false;
	AdView adView = null;
	/**
	 * Called on level change so the help and refresh achievements count clicks within one level
	 * only.
	 */
	void refreshCounters()
	{
		stats_helpCounter=0;
		stats_refreshCounter = 0;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Both keys default to 1, so a first launch starts on level 1 with only that level open.
		GPDataEngine.CurrLevel = settings.getInt("currentLevel", 1);
		GPDataEngine.OpenLevel = settings.getInt("openLevel", 1);
		GPDataEngine.isSoundOn = settings.getBoolean("sound", true);
		GPDataEngine.isVibroOn = settings.getBoolean("vibration", true);
		
		DisplayMetrics dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     
	     // 320x480 is the base layout size; any other height gets scale factors, e.g. 480x800
	     // gives scaleX 1.5 and scaleY about 1.667.
	     GPDataEngine.isNormalResolution = dm.heightPixels == 480;
	     if (!GPDataEngine.isNormalResolution)
	     {
	    	 GPDataEngine.scaleX = (float) dm.widthPixels / 320;
	    	 GPDataEngine.scaleY = (float) dm.heightPixels / 480;
	     }
	     GPDataEngine.ScreenWidth = dm.widthPixels;
	     GPDataEngine.ScreenHeight = dm.heightPixels;
		// The engine must load the level before the views get it, because both views draw from
		// this one engine.
		engine = new GPEngine(this);
		engine.loadLevel(GPDataEngine.CurrLevel);
		
		setContentView(R.layout.main);
	    //all ImageView
		moregames = (ImageView) findViewById(R.id.moregames);
		moregames.setOnClickListener(this);
		moregames.setVisibility(View.INVISIBLE);
		buttonNext = (ImageView) findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(this);
		gpViewBack = (GPViewBack) findViewById(R.id.gpViewBack);
		gpViewBack.setEngine(engine);
	    soundManager = new SoundManager(this);
	    gpViewFor = (GPViewFor) findViewById(R.id.gpViewFor);
	    gpViewFor.setSoundManager(soundManager);
	    gpViewFor.setEngine(engine);
	    // The foreground view gets the Next button and this activity so it can reveal Next and
	    // call back into the activity.
	    gpViewFor.setNextButton(buttonNext);
	    gpViewFor.setActivity(this);
	    
	    buttonRefresh = (ImageView) findViewById(R.id.buttonRefresh); buttonRefresh.setOnClickListener(this);
	    buttonPrev = (ImageView) findViewById(R.id.buttonPrev); buttonPrev.setOnClickListener(this);
	    buttonHelp = (ImageView) findViewById(R.id.buttonHelp); buttonHelp.setOnClickListener(this);
	    startImg = (ImageView) findViewById(R.id.startImg); startImg.setOnClickListener(this);
	    banner = (ImageView) findViewById(R.id.banner); banner.setOnClickListener(this);
	    smbanner = (ImageView) findViewById(R.id.smbanner); smbanner.setOnClickListener(this);
	    gpViewFor.smbanner = smbanner;
	    
	    hideInternalBanner();
	    
	    ra = (ImageView) findViewById(R.id.ra); ra.setOnClickListener(this); ra.setVisibility(View.INVISIBLE);
	    buttonFb = (ImageView) findViewById(R.id.buttonFb); buttonFb.setOnClickListener(this);
	    //TextView
	    puzzleNomber = (TextView) findViewById(R.id.PuzzleN);
		puzzleNomber.setText(String.format("%s%d", 
		getResources().getString(R.string.PuzzleN),GPDataEngine.CurrLevel));
	    
	    //more specific settings
	    banner.setVisibility(View.INVISIBLE);
	    smbanner.setVisibility(View.INVISIBLE);
		// Next shows only while a higher level is open, e.g. CurrLevel 4 with OpenLevel 4 hides
		// it; Prev hides on level 1.
		if (GPDataEngine.CurrLevel >= GPDataEngine.OpenLevel)
			buttonNext.setVisibility(View.INVISIBLE);
		if (GPDataEngine.CurrLevel == 1)
			buttonPrev.setVisibility(View.INVISIBLE);
	    setVolumeControlStream (AudioManager.STREAM_MUSIC);
	    // Welcome dialog shown by playClassic: OK restarts the current puzzle and timer, the
	    // negative button opens level select.
	    ad = new AlertDialog.Builder(this).create();
	    ad.setTitle(getString(R.string.welcome_gp));
	    ad.setMessage(getString(R.string.gp_howtoplay));
	    ad.setButton(DialogInterface.BUTTON_POSITIVE, 
	    		getString(R.string.btn_ok), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					refreshPressed();
					showPrompt();
				}
			});
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, 
				getString(R.string.select_level), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						showSelectLevelScreen();
					}
				});
		// Needs buttonHelp, which is found above, so this call must follow the findViewById calls.
		showOrHideHelpButton();
		
		createModeChooser();
		createScoreChooser();
		share = new Share(this);
		share.hide();
		
		playbutton = (ImageView)findViewById(R.id.playbutton);
		playbutton.setOnClickListener(this);
		morebutton = (ImageView)findViewById(R.id.morebutton);
		morebutton.setOnClickListener(this);
		infobutton = (ImageView)findViewById(R.id.infobutton);
		infobutton.setOnClickListener(this);
		papayabutton = (ImageView)findViewById(R.id.papaya);
		papayabutton.setOnClickListener(this);
		papayaleaderboard = (ImageView)findViewById(R.id.papayaleaderboard);
		papayaleaderboard.setOnClickListener(this);
		recomend = (ImageView)findViewById(R.id.recomend);
		recomend.setOnClickListener(this);
		menuback = (ImageView)findViewById(R.id.menuback);
		
		featured = new Featured(this);
		moreGamesDialog = new MoreGames(this);
		promotion = new Promotion(this);
		credits = new Credits(this);
		achievements = new Achievements(this);
		promotion.achievements = achievements;
		//Add this button to submit score
		_submitScore = (Button) findViewById(R.id.submit_score);
		_submitScore.setVisibility(View.INVISIBLE);
		
		_submitScore.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
			@SuppressWarnings("deprecation")
            public void onClick(View v) {
            	// First click sends the classic score to the "gpclassicscore" leaderboard and
            	// relabels the button; the second click hides it and opens that leaderboard.
            	if(submitScoreButtonState == 0){
            		PPYSocial.setScore((int) DataEngine.getScoreloopScore(), "gpclassicscore");
            		_submitScore.setText(MainScreen.this.getString(R.string.view_scores));
            		submitScoreButtonState = 1;
            	}
            	else{
            		submitScoreButtonState = 0;
	            	_submitScore.setVisibility(View.INVISIBLE);
	            	showClassicLeaderboard();
            	}
            	
            }
		});
		
		if(!googleAdsLoaded){
			loadGoogleAds();
		}
		// Starts straight into classic play: the menu views are hidden and the welcome dialog
		// opens.
		playClassic();
	}
	
	public void showPrompt(){
		PromptDialog.showPromptIfNeeded(this); // static call
	}
	
	public void tryToUnlockAch(){
		// The else-if chain unlocks at most one achievement per call; the TotlaLevel check is
		// reached only when none of the fixed levels matched.
		if(GPDataEngine.CurrLevel == 100)
			achievements.unlock(169);
		else if(GPDataEngine.CurrLevel == 200)
			achievements.unlock(170);
		else if(GPDataEngine.CurrLevel == 333)
			achievements.unlock(171);
		else if(GPDataEngine.CurrLevel == 400)
			achievements.unlock(172);
		else if(GPDataEngine.CurrLevel == 555)
			achievements.unlock(175);
		else if(GPDataEngine.CurrLevel == GPDataEngine.TotlaLevel)
			achievements.unlock(178);
	}
	
	public void createScoreChooser(){
		// Item index order must match the switch cases below: index 0 opens the classic board, 4
		// the hard memory board.
		final CharSequence[] items = {"Classic", "Challenge", "Memory Easy", "Memory Normal", "Memory Hard"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Leaderboard");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        switch (item) {
				case 0:
					showClassicLeaderboard();
					break;
				case 1:
					showChallengeLeaderboard();
					break;
				case 2:
					showMemoryLeaderboard1();
					break;
				case 3:
					showMemoryLeaderboard2();
					break;
				case 4:
					showMemoryLeaderboard3();
					break;	
				default:
					break;
				}

		    }
		});
		alertScoreChooser = builder.create();
	}
	
	public void showClassicLeaderboard(){
		PPYSocial.showLeaderboard(this, "gpclassicscore", true);
	}
	
	public void showChallengeLeaderboard(){
		PPYSocial.showLeaderboard(this, "gpchallengescore", true);
	}
	
	public void showMemoryLeaderboard1(){
		PPYSocial.showLeaderboard(this, "gpmemoryscore1", true);
	}
	
	public void showMemoryLeaderboard2(){
		PPYSocial.showLeaderboard(this, "gpmemoryscore2", true);
	}
	
	public void showMemoryLeaderboard3(){
		PPYSocial.showLeaderboard(this, "gpmemoryscore3", true);
	}
	
	public void createModeChooser(){
		// Index 0 restarts classic play on this screen; 1 and 2 leave for other activities after
		// stopping the timer.
		final CharSequence[] items = {getString(R.string.classic), getString(R.string.challenge), getString(R.string.memory)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Play");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        switch (item) {
				case 0:
					if(!googleAdsLoaded){
						loadGoogleAds();
					}
					playClassic();
					break;
				case 1:
					showChallengeMode();
					break;
				case 2:
					showMemoryMode();
					break;	
				default:
					break;
				}

		    }
		});
		alertModeChooser = builder.create();
	}
	
	
	public void loadGoogleAds(){
		// The ad is added to the frame layout at bottom centre and requested at once; the flag set
		// after it blocks a second AdView.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		FrameLayout layout = (FrameLayout)findViewById(R.id.frameLayout); 
        FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams
        		(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
        layout.addView(adView, adsParams); 
        adView.loadAd(new AdRequest());
        googleAdsLoaded = true;
	}
    
	public void showOrHideHelpButton()
	{
		// Help hides only for the newest newLevelsCount levels, e.g. with 600 levels and 50 new
		// ones it hides from level 551 on.
		if (GPDataEngine.CurrLevel > GPDataEngine.TotlaLevel - GPDataEngine.newLevelsCount)
			buttonHelp.setVisibility(View.INVISIBLE);
		else buttonHelp.setVisibility(View.VISIBLE);		
	}
    
	public void showSubmitAndShare(){
		share.show();
		_submitScore.setVisibility(View.VISIBLE);
	}
	
	public void hideSubmitAndShare(){
		share.hide();
		_submitScore.setVisibility(View.INVISIBLE);
	}
	
	public void showFullScreenAds(){
	}
	
	/**
	 * Written by the timer thread and read on the UI thread, so it is volatile to keep the UI read
	 * current.
	 */
	public volatile float score = 0;
	public int interval = 300;
    /**
     * A cancelled Timer cannot be scheduled again, so each start cancels the old one and makes a
     * new one with score back at 0.
     */
    public void startTimer() {
         if (timer!=null) timer.cancel();
         score=0;
         timer=new Timer();
         // With interval 300 ms and each tick adding 0.3, score tracks seconds: 10 ticks give 3.0
         // after about 3 s.
         timer.schedule(new UpdateTimeTask(), interval, interval);
    }	
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    };
    
    boolean fullAdsShownWhenQuit = false;
    
    private void showMemoryMode(){
    	stopTimer();
        Intent intent = new Intent();
        intent.setClass(this, GPMSelectLevel.class);
        startActivity(intent);
    }
    
    /**
     * Freezes the time and hands it to DataEngine with mode 0 and the current level for the score
     * calculation.
     */
    public void submitScore(){
    	stopTimer();
    	DataEngine.score = score;
    	DataEngine.mode = 0;// classic
    	DataEngine.level = GPDataEngine.CurrLevel;
    }
    
    boolean fbOpened=false;
    boolean helpOpened=false;
    
    public String keywords() {
        return null;
    }

    public String query() {
        return null;
    }
    
    private boolean selectLevelOpened=false;
    
    @Override
	protected void onResume()
	{
		super.onResume();
		// Set by showSelectLevelScreen; the level in GPDataEngine.CurrLevel is loaded again, views
		// and arrows updated, and the timer restarted.
		if (selectLevelOpened)
		{
			engine.loadLevel(GPDataEngine.CurrLevel);
			gpViewFor.refresh();
			gpViewFor.invalidate();
			gpViewBack.invalidate();
			puzzleNomber.setText(String.format("%s%d", 
					getResources().getString(R.string.PuzzleN),GPDataEngine.CurrLevel));
			// Both arrows are shown first, then hidden by the same bounds as onCreate; <= 1 also
			// covers a level below 1.
			buttonPrev.setVisibility(View.VISIBLE);
			buttonNext.setVisibility(View.VISIBLE);
			if (GPDataEngine.CurrLevel >= GPDataEngine.OpenLevel)
				buttonNext.setVisibility(View.INVISIBLE);
			if (GPDataEngine.CurrLevel <= 1)
				buttonPrev.setVisibility(View.INVISIBLE);
			selectLevelOpened=false;
			this.startTimer();
			hideSubmitAndShare();
		}
		// The help and link flags only kept the timer alive across onStop, so they are cleared on
		// return.
		if (helpOpened)
		{
			helpOpened=false;		
		}
		if (fbOpened)
		{
			fbOpened=false;
		}
		// Set when challenge or memory mode was opened from the options menu; the classic puzzle
		// restarts on return since the timer was stopped.
		if(shownModeClassic){
            shownModeClassic = false;
			refreshPressed();
		}
		showOrHideHelpButton();
	}
	public void showTime()
	{
		// The puzzle label shows the elapsed time while a puzzle runs, and the submit button shows
		// the score DataEngine derives.
		puzzleNomber.setText(String.format(this.getString(R.string.time_seconds), score));
		int scorevalue = (int) DataEngine.getScoreloopScore();
		_submitScore.setText(String.format(this.getString(R.string.submit_score), scorevalue));
	}
    
	class UpdateTimeTask extends TimerTask {
	      public void run() {
	            score+=0.3;
	      }
	}	
	
	/**
	 * Only the small banner is hidden; the large banner keeps its own visibility.
	 */
	private void hideInternalBanner() {
	    smbanner.setVisibility(View.INVISIBLE);
	}	
	@Override
	protected void onStop()
	{
       super.onStop();
       // Leaving for help or the link keeps the timer counting, so that time adds to the score;
       // other screens stop it.
       if (!helpOpened && !fbOpened)
    	   stopTimer();
       saveImportant();
    };
    
    public void saveImportant()
    {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("currentLevel", GPDataEngine.CurrLevel);
		editor.putInt("openLevel", GPDataEngine.OpenLevel);
		// commit writes synchronously, so the levels are stored before onStop returns.
		editor.commit();
    }
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonRefresh:
			// Restart resets the submit button to its first state and the help count, but the
			// refresh count keeps going until the level changes, so 50 restarts of one level
			// unlock the achievement.
			submitScoreButtonState = 0;
			stats_refreshCounter++;
			if (stats_refreshCounter==50)
			{
				achievements.unlock(173);
			}
			stats_helpCounter=0;
			soundManager.click();
			hideInternalBanner();
			refreshPressed();
			break;
		case R.id.buttonHelp:
			// Counted per level; the tenth help request on one level unlocks the achievement.
			stats_helpCounter++;
			if (stats_helpCounter==10)
			{
				achievements.unlock(174);
			}
			soundManager.click();
			hideInternalBanner();
			showHelp();
			break;
		case R.id.buttonPrev:
			refreshCounters();
			soundManager.click();
			hideInternalBanner();
			hideSubmitAndShare();
			// Prev is hidden on level 1, so this decrement is reached only from level 2 or higher
			// in normal use.
			GPDataEngine.CurrLevel--;
			engine.loadLevel(GPDataEngine.CurrLevel);
			gpViewFor.invalidate();
			gpViewFor.refresh();
			gpViewBack.invalidate();
			puzzleNomber.setText(String.format("%s%d", 
				getResources().getString(R.string.PuzzleN),GPDataEngine.CurrLevel));
			buttonNext.setVisibility(View.VISIBLE);
			if (GPDataEngine.CurrLevel <= 1)
				buttonPrev.setVisibility(View.INVISIBLE);
			// mi_undo is null until the options menu has been created, hence the check at each
			// use.
			if (mi_undo!=null)
				mi_undo.setEnabled(engine.isPossibleForUndo());
			showOrHideHelpButton();
			this.startTimer();
			break;
		case R.id.buttonNext:
			refreshCounters();
			soundManager.click();
			hideInternalBanner();
			hideSubmitAndShare();
			// Next is shown only when CurrLevel is below OpenLevel, so the new level is at most
			// OpenLevel.
			GPDataEngine.CurrLevel++;
			engine.loadLevel(GPDataEngine.CurrLevel);
			gpViewFor.refresh();
			gpViewFor.invalidate();
			gpViewBack.invalidate();
			puzzleNomber.setText(String.format("%s%d", 
					getResources().getString(R.string.PuzzleN),GPDataEngine.CurrLevel));
			buttonPrev.setVisibility(View.VISIBLE);
			if (GPDataEngine.CurrLevel >= GPDataEngine.OpenLevel)
				buttonNext.setVisibility(View.INVISIBLE);
			if (mi_undo!=null)
				mi_undo.setEnabled(engine.isPossibleForUndo());
			showOrHideHelpButton();
			this.startTimer();
			break;
			
		case R.id.buttonFb:
			soundManager.click();
			hideInternalBanner();
			achievements.unlock(177);
			goToFacebook();
			break;
		case R.id.startImg:
			soundManager.click();
			// Opening the mode chooser from the start image resets the count of levels played in
			// one go.
			stats_levelsInOneGo = 0;
			alertModeChooser.show();
			break;
		case R.id.smbanner:
			{
	  			soundManager.click();
	      		Intent i = new Intent("android.intent.action.VIEW", 
	      			Uri.parse("market://search?q=pname:com.velnorix.smilesmemo"));
	      		try {
	      			startActivity(i);
	      		} catch (ActivityNotFoundException anfe) {
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(i.getDataString().replace("market://", "https://play.google.com/store/"))));
	      		}
			}
			break;
		case R.id.banner:
		{
  			soundManager.click();
      		Intent i = new Intent("android.intent.action.VIEW", 
      			Uri.parse("market://search?q=pname:com.velnorix.colorballs"));
      		try {
      			startActivity(i);
      		} catch (ActivityNotFoundException anfe) {
      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(i.getDataString().replace("market://", "https://play.google.com/store/"))));
      		}
		}
		break;
		case R.id.ra:
			{
	  			soundManager.click();
	      		Intent i = new Intent("android.intent.action.VIEW", 
	      			Uri.parse("market://search?q=pname:com.velnorix.glowpuzzle.adsfree"));
	      		try {
	      			startActivity(i);
	      		} catch (ActivityNotFoundException anfe) {
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(i.getDataString().replace("market://", "https://play.google.com/store/"))));
	      		}
			}
			break;
		case R.id.moregames:
			{
	  			soundManager.click();
	      		Intent imore = new Intent("android.intent.action.VIEW", 
	      			Uri.parse("market://search?q=example studio"));
				try {
					startActivity(imore);
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imore.getDataString().replace("market://", "https://play.google.com/store/"))));
				}
			}
			break;
		// The menu buttons below are visible only after showStartImg; playClassic hides them all
		// again.
		case R.id.playbutton:
			soundManager.click();
			alertModeChooser.show();
			break;
		case R.id.morebutton:
			soundManager.click();
			moreGamesDialog.show();
			break;
		case R.id.infobutton:
			soundManager.click();
			credits.show();
			break;
		case R.id.recomend:
			soundManager.click();
			// Hands a fixed recommendation text to PPYSocial.
			PPYSocial.recommendMyApp("I love GlowPuzzle! A game that is enjoyable and" +
			" makes you think!");
			break;
		case R.id.papayaleaderboard:
			soundManager.click();
			alertScoreChooser.show();
			break;
		case R.id.papaya:
			soundManager.click();
            PPYSocial.showSocial(this, 0);
			break;
	    default:
	    	break;
		}
	}
	
    public void goToFacebook()
    {
		// The flag keeps onStop from stopping the timer while the page is open; onResume clears
		// it.
		fbOpened=true;
		Intent i = new Intent("android.intent.action.VIEW", 
				Uri.parse("http://www.facebook.com/pages/Example-Studio/000000000000"));
		startActivity(i);
    }

	public void showHelp()
	{
		// Same as fbOpened: the timer keeps running while the help screen is shown.
		helpOpened=true;
        Intent intent = new Intent();
        intent.setClass(this, HelpScreen.class);
        startActivity(intent);
	}	
	
	/**
	 * Restarts the current puzzle: hides submit and share, resets the label from time back to
	 * puzzle number, clears the view, and restarts the timer from 0.
	 */
	public void refreshPressed()
	{
		hideSubmitAndShare();
		puzzleNomber.setText(String.format("%s%d", 
				getResources().getString(R.string.PuzzleN),GPDataEngine.CurrLevel));
		gpViewFor.refresh();
		if (mi_undo!=null)
			mi_undo.setEnabled(engine.isPossibleForUndo());
		this.startTimer();
	}
	
	/**
	 * Hides every menu view and the promotion widgets, shows the ad banner, then opens the welcome
	 * dialog so play starts from its OK button.
	 */
	private void playClassic()
	{
		startImg.setVisibility(View.INVISIBLE);  
		banner.setVisibility(View.INVISIBLE);
		hideInternalBanner();		
		ra.setVisibility(View.INVISIBLE);
		moregames.setVisibility(View.INVISIBLE); 
		infobutton.setVisibility(View.INVISIBLE);
		playbutton.setVisibility(View.INVISIBLE);
		morebutton.setVisibility(View.INVISIBLE);
		featured.hide();
		papayabutton.setVisibility(View.INVISIBLE);
		papayaleaderboard.setVisibility(View.INVISIBLE);
		recomend.setVisibility(View.INVISIBLE);
		menuback.setVisibility(View.INVISIBLE);
		promotion.hide();
		//make ads visible		
		if(adView != null){adView.setVisibility(View.VISIBLE);}
		ad.show();
	}
	
	/**
	 * Inverse of playClassic: shows the menu and promotion widgets and hides the ad banner; the
	 * puzzle timer is left as it is.
	 */
	void showStartImg()
	{
		hideSubmitAndShare();
		startImg.setVisibility(View.VISIBLE);  
		infobutton.setVisibility(View.VISIBLE);
		playbutton.setVisibility(View.VISIBLE);
		morebutton.setVisibility(View.VISIBLE);
		promotion.show();
		featured.show();
		papayabutton.setVisibility(View.VISIBLE);
		papayaleaderboard.setVisibility(View.VISIBLE);
		recomend.setVisibility(View.VISIBLE);
		menuback.setVisibility(View.VISIBLE);
		if(adView != null){adView.setVisibility(View.INVISIBLE);}
	}
	
	/**
	 * Called after a touch on the board so the undo item follows whether the engine can undo.
	 */
	public void onViewTouched(){
		if (mi_undo!=null)
			mi_undo.setEnabled(engine.isPossibleForUndo());
	}
	
	public void stopTimer() {
        if (timer!=null)timer.cancel();
   }	
	MenuItem mi_undo=null;
	/**
	 * Level Select and Undo are the only two items added; undo starts enabled only if the engine
	 * already has a move to undo.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
         super.onCreateOptionsMenu(menu);
	     menu.add(0, SLEVEL_SCREEN, 0, "Level Select").setIcon(R.drawable.slicon);
	     mi_undo = menu.add(0, MI_UNDO, 0, "Undo").setIcon(R.drawable.undo);
	     if (mi_undo!=null)
	    	 mi_undo.setEnabled(engine.isPossibleForUndo());
	     
	     return true;
	}

	boolean shownModeClassic = false;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case PREFS_SCREEN:  showOptions();
		                    break;
	    case SLEVEL_SCREEN: showSelectLevelScreen();
	    					break;
	    case MI_UNDO:       if (engine.isPossibleForUndo())
	                        {
	    	                	// The view undoes first, then the engine; the back view is redrawn
	    	                	// and the menu item updated only if the engine reports success.
	    	                	gpViewFor.undo();
	    						boolean isSucc = engine.undo();
	    						if (isSucc)
	    						{
	    							gpViewBack.invalidate();
	    							soundManager.click();
	    							if (mi_undo != null)
	    							{
	        	                        mi_undo.setEnabled(engine.isPossibleForUndo());
	    							}
	    						}
	                        }
	    					break;
	    // Same market-then-web fallback as the store buttons in onClick.
	    case MI_RA:
	  			soundManager.click();
	      		Intent ira = new Intent("android.intent.action.VIEW", 
	      			Uri.parse("market://search?q=pname:com.velnorix.glowpuzzle.adsfree"));
	      		try {
	      			startActivity(ira);
	      		} catch (ActivityNotFoundException anfe) {
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ira.getDataString().replace("market://", "https://play.google.com/store/"))));
	      		}
			break;
	    case MI_CHALLENGE_MODE:  
	    	shownModeClassic = true;
	    	showChallengeMode();
	    break;
	    case MI_MEMORY_MODE:  
	    	shownModeClassic = true;
	    	showMemoryMode();
	    break;
		default:  return super.onOptionsItemSelected(item);
		}
		return true;
	}

	
	private void showChallengeMode(){
		stopTimer();
        Intent intent = new Intent();
        intent.setClass(this, GPCSelectSet.class);
        startActivity(intent);
	}
	
	private void showOptions() {
		stopTimer();
        Intent intent = new Intent();
        intent.setClass(this, SettingsScreen.class);
        startActivity(intent);
	}
	
	private void showSelectLevelScreen() {
		stopTimer();
        Intent intent = new Intent();
        intent.setClass(this, SelectLevelScreen.class);
        // The flag is set before launch so onResume reloads whatever level the user picks.
        selectLevelOpened=true;
        startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
        // The timer kept running for help or Facebook stops with this screen.
        stopTimer();
        super.onDestroy();
	}
	
}
