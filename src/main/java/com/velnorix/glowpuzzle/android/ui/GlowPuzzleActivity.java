/*
 * Runs an AndEngine puzzle game inside a single activity and handles its ads, dialogs and scene
 * switching. The engine first calls onCreateEngineOptions, which sizes the camera to the display.
 * It then calls onSetContentView to build the view with its banner and ads, onCreateResources to
 * prepare the ResourcesManager, and onCreateScene to build the reused game and main menu scenes.
 * Shared state lives in the GameStatus singleton: camera size and offsets, daily mode, sound
 * settings and the ads-free flag. Scenes reach this activity through
 * ResourcesManager.getInstance().getActivity(). A rewarded video grants the solution screen in two
 * steps: onRewarded sets a flag, and onRewardedVideoAdClosed acts on it.
 */
package com.velnorix.glowpuzzle.android.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.levelselector.LevelSelectorScene;
import com.velnorix.glowpuzzle.android.ui.quitdialog.CreditsDialog;
import com.velnorix.glowpuzzle.android.ui.quitdialog.FollowUsDialog;
import com.velnorix.glowpuzzle.android.ui.quitdialog.PromptDialog;
import com.velnorix.glowpuzzle.android.util.CloudEventManager;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.impl.Engine;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.velnorix.glowpuzzle.util.Constants;
import com.velnorix.glowpuzzle.util.NotificationAlarmReceiver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.games.GamesClient;
import com.jalvedex.social.PPYSocial;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.input.sensor.orientation.OrientationData;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class GlowPuzzleActivity extends SimpleBaseGameActivity implements IOrientationListener, Constants, RewardedVideoAdListener {
	/**
	 * Ad unit identifiers used by createSmartBanner, createInterstitialAd and loadRewardedVideoAd
	 * respectively.
	 */
	private static final String SMART_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * When both the current level and the total level count equal this value,
     * showFullScreenAdsIfNeeded shows a download prompt instead of an interstitial, even for
     * ads-free users.
     */
    public static final int LEVELS_IN_INSTANT_APP = 4;
    /**
     * Levels that are multiples of 10 reload the interstitial, and multiples of 20 show it if one
     * is loaded (see showFullScreenAdsIfNeeded).
     */
    private static final int INTERSTITIAL_ADS_REFRESH_TIME = 10;
    private static final int INTERSTITIAL_ADS_SHOW_TIME = 20;
    private static Random rand = new Random();
    
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd interstitial;

	protected MainMenuScene mainMenuScene;
	protected GameScene gameScene;
	protected MultiplayerScene multiplayerScene;
     
    /**
     * Highest level seen by analyticsSendCurrentLevelScreen; it only ever grows.
     */
    private int previusLevelSent = 0;

	private Camera camera;
    
    /**
     * Set by onRewarded and cleared when an ad opens or after the solution is granted, so closing
     * an ad without earning the reward opens nothing.
     */
    boolean rewarded = false;
     
    public boolean syncInProgress = false;
    /**
     * Set by determineCameraParams and read right after it in onCreateEngineOptions to pick
     * portrait or landscape sensor orientation.
     */
    private boolean portrait = false;
    
    /**
     * Rebuilt on every onStart and not cancelable by the user.
     */
    ProgressDialog mLoadingDialog = null;

    @Override
    public void onStart() 
    {
        super.onStart();
        // The context-taking getInstance runs here, ahead of the no-argument getInstance used by
        // the tracking calls elsewhere in this class.
        CloudEventManager.getInstance(this);
        
   	 	mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(getString(R.string.loading_from_cloud));
        mLoadingDialog.setCancelable(false);
        // Crash reporting is started on each onStart.
        Fabric.with(this, new Crashlytics());
	}
    
	/**
	 * Offers the daily challenge only after more than four launches, when the stored day-of-month
	 * differs from today, and from noon onward local time. Example: launchCounter 5, dailyLevels
	 * 13, today the 14th at 15:00 gives the dialog; the same at 11:00 gives none.
	 */
	private void showDailyChallengeDialogIfNeeded() {
		Calendar c = java.util.Calendar.getInstance();
		c.setTime(new Date());
		
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		
		if ( 	GameStatus.getInstance().launchCounter > 4 && 
				GameStatus.getInstance().dailyLevels != dayOfMonth &&
				hours >= 12 ) {
			showDailyReadyDialog();
		}
	}

	public void analyticsSendCurrentLevelScreen() {
		// Levels lower than one already recorded are ignored; e.g. level 3 then level 2 leaves
		// previusLevelSent at 3.
		if(GameStatus.getInstance().getCurrentLevel() > previusLevelSent) {
			previusLevelSent = GameStatus.getInstance().getCurrentLevel();
	    }
	 }
	
    
    @Override
    public void onStop() 
    {
    	super.onStop();
    	
    }        
  
    @Override
    public void onRewardedVideoAdClosed() {
    	// The next rewarded ad is requested as soon as this one closes, so one can be ready for
    	// the next solution request.
    	loadRewardedVideoAd();
        if (rewarded) {
        	ResourcesManager.getInstance().getActivity().activateSolution();
            rewarded = false;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    	// Clearing on open keeps a reward flag from an earlier showing from carrying over to this
    	// one.
    	rewarded = false;
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
    	// The reward can arrive while the ad is still on screen, so only the flag is set; the
    	// solution opens in onRewardedVideoAdClosed.
    	rewarded = true;
    }
    
    @Override
    public void onDestroy() {
    	// The rewarded ad and the banner are released before the activity is torn down. They may
    	// be null if the content view was never set.
    	if ( mRewardedVideoAd != null )
    		mRewardedVideoAd.destroy(this);
    	if ( adView != null )
    		adView.destroy();
    	super.onDestroy();
    }
    
    /**
     * Created in createSmartBanner; onDestroy and showOrHideAds check it for null.
     */
    private AdView adView;
    /**
     * Shared listener given to the interstitial, created lazily by whichever of createSmartBanner
     * or createInterstitialAd runs first.
     */
    private AdManager adManager;

	/**
	 * Banner load failures over the activity's life; failures one and two trigger a retry, and
	 * from the third on, loading stops.
	 */
	private int adFailedRetries = 0;

	/**
	 * Replaces the engine's default content view: a FrameLayout with the render surface filling it
	 * and the banner overlaid at the bottom centre. Because of this, it must create
	 * mRenderSurfaceView and bind the renderer itself.
	 */
	private void createSmartBanner() {
		FrameLayout wlayout = new FrameLayout(this);
		android.widget.FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, android.widget.FrameLayout.LayoutParams.FILL_PARENT);
	    
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(SMART_BANNER_UNIT_ID);
	    
    	adView.refreshDrawableState();
	    adView.setVisibility(View.VISIBLE);
    	
	    
    	android.widget.FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);

        if ( adManager == null )
        	adManager = new AdManager();
        // The banner uses its own listener, not adManager, so that it can retry on failure; a
        // successful load applies the scene-dependent visibility through showOrHideAds.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
    			showOrHideAds();
            }
            public void onAdFailedToLoad(int errorCode) {
            	adFailedRetries++;
            	if ( adFailedRetries < 3 )
            		loadSmartBanner();
            }
        });

		// Create the renderSurfaceView:
		mRenderSurfaceView = new RenderSurfaceView(this);
		// Without this binding the engine would have no surface to draw on, since the base class's
		// own view setup is overridden.
		mRenderSurfaceView.setRenderer(mEngine, this);

		wlayout.addView(mRenderSurfaceView);
		// Added after the render surface, so the banner is drawn on top of the game.
		wlayout.addView(adView, adParams);
		
		setContentView(wlayout, wlp);
        
	}
	    
	/**
	 * Listener used by the interstitial; a load refreshes banner visibility, while open and
	 * failure events are ignored.
	 */
	public class AdManager extends AdListener {
		@Override
		public void onAdOpened() {}

		@Override
		public void onAdFailedToLoad(int errorCode) {}
		
		@Override
		public void onAdLoaded() {
			showOrHideAds();
        }		
	}
	
	/**
	 * Obtains the shared rewarded-ad instance and makes this activity its listener, so the
	 * callbacks above receive its events. It runs even for ads-free users, so showRewardedAd and
	 * onDestroy find a non-null instance.
	 */
	void createRewardedAd() {
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
	}
    
	void createInterstitialAd() {
		// For ads-free users the interstitial stays null; showFullScreenAdsIfNeeded checks for
		// null before showing.
		if (GameStatus.getInstance().adsFreeUpgraded) return;

    	interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);

    	if ( adManager == null )
        	adManager = new AdManager();
    	interstitial.setAdListener( adManager );
    }
    
    /**
     * Called once at setup when ads are enabled, and again after each rewarded ad closes.
     */
    void loadRewardedVideoAd() {    	        
        mRewardedVideoAd.loadAd(REWARDED_AD_UNIT_ID,
                new AdRequest.Builder().build());
    }
    

    void loadInterstitialAd() {
		if (GameStatus.getInstance().adsFreeUpgraded) return;
		
    	AdRequest adRequest = new AdRequest.Builder().build();
    	interstitial.loadAd(adRequest);    	
    }

    
	@Override
	protected void onSetContentView() {
		// The banner comes first because it sets the content view and renderer; every ad object is
		// created regardless of the ads-free flag, and only the loading is skipped.
		createSmartBanner();
		createInterstitialAd();
		createRewardedAd();
		if ( !GameStatus.getInstance().adsFreeUpgraded ) {
			loadInterstitialAd();
			loadSmartBanner();
			loadRewardedVideoAd();
		}
	}
	
	private void loadSmartBanner() {
		if (GameStatus.getInstance().adsFreeUpgraded) return;
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
	}
	
	/**
	 * Views may only be changed on the UI thread, so the work is posted there. Ads-free hides the
	 * banner, the main menu removes it from layout with GONE, and every other scene shows it.
	 */
	public void showOrHideAds() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if ( adView != null 
							&& mEngine != null 
							&& mEngine.getScene() != null ) {
						
						// An upgrade made during the session hides the banner on the next scene.
						if ( GameStatus.getInstance().adsFreeUpgraded  ) {
							adView.setVisibility(View.INVISIBLE);
						} else {
							int gameSceneVisibility = (mEngine.getScene() instanceof MainMenuScene) ? View.GONE : View.VISIBLE;
							adView.setVisibility(gameSceneVisibility);
						}
					}
				} catch ( NullPointerException e  ) {
				}
			}
		});
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Must run first, because the camera and the resolution policy read the sizes it stores in
		// GameStatus.
		determineCameraParams();

		camera = new Camera(0, 0, GameStatus.getInstance().cameraWidth,  GameStatus.getInstance().cameraHeight);
		
		// The ratio policy keeps the camera's aspect, which determineCameraParams already matched
		// to the display, so the game fills the screen.
		EngineOptions engineOptions = new EngineOptions(true /* fullscreen */,
				portrait ? ScreenOrientation.PORTRAIT_SENSOR : ScreenOrientation.LANDSCAPE_SENSOR /* screen orientation */, 
				new RatioResolutionPolicy(GameStatus.getInstance().cameraWidth,  GameStatus.getInstance().cameraHeight),
				camera);

		// Keeps the screen on while the game runs, and enables sound for the engine.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	/**
	 * Stretches one camera side so the camera's aspect equals the display's, then stores the sizes
	 * and the offsets that centre the game area. Example: a 1080x1920 display has aspect 0.5625;
	 * with a 480x800 game the height becomes 480/0.5625 = 853.3, giving puzzleSeekY (853.3-800)/2
	 * = 26.7 and puzzleSeekX 0.
	 */
	private void determineCameraParams() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		float display_width = displayMetrics.widthPixels;
		float display_height = displayMetrics.heightPixels;
		float camera_width = GameStatus.getInstance().getGameWidth(); 
		float camera_height = GameStatus.getInstance().getGameHeight();
		
		// Stretch the camera along the longer display side to match the display aspect ratio
		float aspect = display_width / display_height;
		
		if ( display_width < display_height ) {
			camera_height = GameStatus.getInstance().getGameWidth() / aspect;
		} else {
			camera_width = GameStatus.getInstance().getGameHeight() * aspect;
		}

		// Orientation comes from the resource configuration, not from the pixel comparison above.
		portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		GameStatus.getInstance().puzzleSeekX = (camera_width - GameStatus.getInstance().getGameWidth()) / 2.0f;
		GameStatus.getInstance().puzzleSeekY = (camera_height - GameStatus.getInstance().getGameHeight()) / 2.0f;
		GameStatus.getInstance().cameraWidth = camera_width;
		GameStatus.getInstance().cameraHeight = camera_height;
		// Runs after the new camera size and offsets are stored, so the level load sees them.
		GameStatus.getInstance().reloadLevel();		
	}
	
	@Override
	protected void onCreateResources() {
		// Must precede any ResourcesManager.getInstance() use; it receives the camera built in
		// onCreateEngineOptions.
		ResourcesManager.prepareManager(getEngine(), this, camera, getVertexBufferObjectManager());
		ResourcesManager.getInstance().loadGameResources();
	}

	@Override
	protected Scene onCreateScene() {
	    mEngine.registerUpdateHandler(new FPSLogger());

		// The game and main menu scenes are built once and reused by activateGameScene and
		// activateMainMenuScene; other scenes are created anew on each switch.
		gameScene = new GameScene(GameStatus.getInstance().getLogicEngine());
		mainMenuScene = new MainMenuScene();

		// Runs after mainMenuScene exists, because the dialog's yes button calls
		// mainMenuScene.dailyChallengePressed.
		showDailyChallengeDialogIfNeeded();
		
		return mainMenuScene;
	}

	public GameScene getGameScene() {
		return gameScene;
	}


	/**
	 * The negative label is read through ResourcesManager, so the manager must already be
	 * prepared.
	 */
	public static void showYesNoDialog(Context context,
			String title, String message, String yesBtn, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) 
	{
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(yesBtn, listener)
		.setNegativeButton(ResourcesManager.getInstance().getActivity().getString(R.string.no),listener2)
		.show(); 
	} 		
	
	/**
	 * Two-button dialog where the negative button only dismisses; any exception while building or
	 * showing is printed and swallowed.
	 */
	public static void showDialog(Context context,
			String title, String message, String yesBtn, String noBtn, DialogInterface.OnClickListener listener) 
	{
		try {
			new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(yesBtn, listener)
			.setNegativeButton(noBtn,null)
			.show(); 
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	} 		
	
	/**
	 * Single-button variant with the same exception handling.
	 */
	public static void showDialog(Context context,
			String title, String message, String yesBtn, DialogInterface.OnClickListener listener) 
	{
		try {
			new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(yesBtn, listener)
			.show(); 
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	} 		
	
	/**
	 * Yes finishes the activity held by ResourcesManager; no only dismisses.
	 */
	public void showQuitDialog() {
		showYesNoDialog(this,
				ResourcesManager.getInstance().getActivity().getString(R.string.quit), "", ResourcesManager.getInstance().getActivity().getString(R.string.yes), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ResourcesManager.getInstance().getActivity().finish();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				}
		});
	}
	
	/**
	 * Back is handled here for every scene and never passed to super.onKeyDown; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SoundsManager.getInstance().clickMenu();
			
			// Main menu
			if (mEngine.getScene() instanceof MainMenuScene) {
				try {
					showQuitDialog();
				} catch ( Exception e ) {
					// If the quit dialog cannot be shown, the activity finishes directly.
					finish();
				}

                return false;
			}
			
			// Solution menu
			else if (mEngine.getScene() instanceof SolutionScene ) {
				activateGameScene();
                return false;
			}

			// Game menu
			else if (mEngine.getScene() instanceof GameScene) {
				// A daily game returns to the main menu and leaves daily mode; a normal game
				// returns to the level selector, which also clears daily mode. Progress is saved
				// on both paths.
				if ( GameStatus.getInstance().isDailyMode) {
					activateMainMenuScene();					
					GameStatus.getInstance().isDailyMode = false;
				} else {
					activateLevelSelector();
				}
	        	GameStatus.getInstance().saveProgress();

                return false;
			}
			
			// Level selector
			else if (mEngine.getScene() instanceof LevelSelectorScene) {
				activateMainMenuScene();
                return false;
			}
			
			// Options
			else if (mEngine.getScene() instanceof OptionsScene) {
				activateMainMenuScene();
                return false;
			} 

			// MP
			else if (mEngine.getScene() instanceof MultiplayerScene) {
			} 
			
			// Any other scene, including multiplayer, ignores back.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tries the store app's market scheme first and falls back to the web store when no app
	 * handles it.
	 */
	public static void openPlayStore(Activity activity) {
    	try {
    		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnorix.glowpuzzle")));
    	} catch (ActivityNotFoundException anfe) {
    		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velnorix.glowpuzzle")));
     	}
	}
	
	public boolean isSignedInToGooglePlus() {
		return false;
	}    	

	public void checkOwnedPurchases() {
		
	}

	/**
	 * Ads-free users, or users with no loaded ad, get the solution at once. Otherwise a dialog
	 * asks them to watch, and the solution arrives later through onRewardedVideoAdClosed.
	 */
	public void showRewardedAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (GameStatus.getInstance().adsFreeUpgraded) {
					ResourcesManager.getInstance().getActivity().activateSolution();
					return;
				}
				
				if ( !mRewardedVideoAd.isLoaded()) {
					// Just do not show the ads and this is it
					ResourcesManager.getInstance().getActivity().activateSolution();
				} else {
					CloudEventManager.getInstance().track("rewarded_question");
					
					showYesNoDialog(GlowPuzzleActivity.this, 
							ResourcesManager.getInstance().getActivity().getString(R.string.solution),
							ResourcesManager.getInstance().getActivity().getString(R.string.watch_ad),
							ResourcesManager.getInstance().getActivity().getString(R.string.real_yes),
							new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int which) {
		                   			// Load state is checked again because it may change while the
		                   			// dialog is open.
		                   			if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
		                   				CloudEventManager.getInstance().track("rewarded_yes");
		                   				mRewardedVideoAd.show();
		                   			}
		                       }
		                   }, 
		                   new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int which) {
		                       }
		                   }
					);
				}
			}
		}); 
	}

	/**
	 * Schedules an exact wake-up alarm at the same clock time tomorrow; e.g. called at 13:05 on
	 * the 14th, it fires at 13:05 on the 15th. The fixed request code with FLAG_UPDATE_CURRENT
	 * makes a new call update the earlier pending intent rather than add another.
	 */
	public void setNotificationForTomorrow() {
    	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
	    Calendar calendarNow = Calendar.getInstance();
	    calendarNow.add(Calendar.DATE, 1);
	    
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, new Intent(this,
    			NotificationAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    	alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendarNow.getTimeInMillis(), pendingIntent);		
	}

	public void showDailyReadyDialog() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				// Tomorrow's alarm is set as soon as the dialog appears, whatever the answer.
				setNotificationForTomorrow();
				
				showYesNoDialog(GlowPuzzleActivity.this,  
					ResourcesManager.getInstance().getActivity().getString(R.string.welcome_daily_title),
					ResourcesManager.getInstance().getActivity().getString(R.string.daily_ready),
					ResourcesManager.getInstance().getActivity().getString(R.string.real_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							CloudEventManager.getInstance().track("daily_dialog_yes");
							mainMenuScene.dailyChallengePressed();
							isPushPermissionGranted();
					}
				}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { }
				});
			}
		}); 
	}

	public void showWelcomeDailyDialog() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				// The start is tracked before the one-button notice is shown.
				CloudEventManager.getInstance().track("daily_challenge_started");

				showDialog(GlowPuzzleActivity.this,  
					ResourcesManager.getInstance().getActivity().getString(R.string.welcome_daily_title),
					ResourcesManager.getInstance().getActivity().getString(R.string.welcome_daily),
					ResourcesManager.getInstance().getActivity().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { }
				});
			}
		}); 
	}

	public void showDailyCompletedDialog() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				// The completion is tracked before the one-button notice is shown.
				CloudEventManager.getInstance().track("daily_challenge_completed");
				
				showDialog(GlowPuzzleActivity.this,  
					ResourcesManager.getInstance().getActivity().getString(R.string.welcome_daily_title),
					ResourcesManager.getInstance().getActivity().getString(R.string.welcome_daily_completed),
					ResourcesManager.getInstance().getActivity().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { }
				});
			}
		}); 
	}
	
	
    public boolean isPushPermissionGranted() {
    	// Reports whether the user allows notifications for this app.
    	return NotificationManagerCompat.from(this).areNotificationsEnabled();    	
    }
    
    
	public void updateMultiplayerSelector() {
		
	}

//	                   BACKEND & SOCIAL
	
	public void showFullScreenAdsIfNeeded() {
		// Example: level 4 of 4 total gives the download prompt; level 4 of 100 does not.
		final boolean showInstantAppPrompt = GameStatus.getInstance().getCurrentLevel() == LEVELS_IN_INSTANT_APP && GameStatus.getInstance().getTotalLevels() == LEVELS_IN_INSTANT_APP;
		// Ads-free users return here unless the download prompt applies.
		if ( !showInstantAppPrompt && GameStatus.getInstance().adsFreeUpgraded ) return;
		
		this.runOnUiThread(new Runnable() {
			public void run() {
	
				if ( showInstantAppPrompt )
				{
					showYesNoDialog(GlowPuzzleActivity.this,  
						ResourcesManager.getInstance().getActivity().getString(R.string.fullapp), "",
						ResourcesManager.getInstance().getActivity().getString(R.string.download), 
						new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int which) {
					    	   openPlayStore(GlowPuzzleActivity.this);
					       }
					   },
					   new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int which) {
					       }
					   }
					);
					return;
				} 
				
				// The flag is read again on the UI thread before any interstitial work.
				if (GameStatus.getInstance().adsFreeUpgraded) return;
				
        		// Level 20 shows a loaded ad; if none is loaded, 20 is also a multiple of 10, so
        		// it reloads instead. Level 10 reloads, and level 15 does nothing.
        		if ( GameStatus.getInstance().getCurrentLevel() % INTERSTITIAL_ADS_SHOW_TIME == 0 && interstitial != null && interstitial.isLoaded())
        			interstitial.show();
        		else if ( GameStatus.getInstance().getCurrentLevel() % INTERSTITIAL_ADS_REFRESH_TIME == 0 )
        			loadInterstitialAd();
			}
		});
	}	

	public void loadFromCloud() {
	}
	
	/**
	 * NullPointerException and IllegalStateException from saveToCloudUnsafe are printed and not
	 * passed on to the caller.
	 */
	public void saveToCloud() {
		try {
			saveToCloudUnsafe();
		} catch ( NullPointerException e ) {
			e.printStackTrace();
		} catch ( IllegalStateException e ) {
			e.printStackTrace();
		}
	}
	
	private void saveToCloudUnsafe() {
	}
	

	/**
	 * A separate Engine loads the current level so that the solution scene does not share the game
	 * scene's logic engine; the false flag marks it as a solution rather than a tutorial.
	 */
	public void activateSolution() {
		Engine eng = new Engine();
		eng.load(GameStatus.getInstance().getCurrentLevel());
		mEngine.setScene(new SolutionScene(eng, getString(R.string.solution), false));
		ResourcesManager.getInstance().showMessage(this.getString(R.string.help_message));
	}

	public void tryShowRateUsDialog() {
		// The prompt dialog is shown on the UI thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				showRateUsDialogUnsafe();
			}
		});
	}

	public void showRateUsDialogUnsafe() {
		PromptDialog.showPromptIfNeeded(this);
	}

	public void showSpecialMessageIfNeeded() {
		
	}
	
	
	public void incrementAchievement(int nr)
	{
	}
	
	public void submitScore()
	{
	}

	public void goToPromoGame() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.promolink) ) ));						
		} catch (ActivityNotFoundException anfe) {
			// When no app handles the market link, its market scheme prefix is replaced with the
			// web store prefix and opened instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.promolink).replace("market://", "https://play.google.com/store/apps/"))));
		}
	}
	
	public void goToAmazonStore() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/dp/B07DV6N59K") ));						
	}
	
	public void goToInstagram() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_studio/")));						
	}
	
	/**
	 * Opens the publisher's store listing in the same two steps as openPlayStore.
	 */
	public void goToMoreGame() {
		// Falls back to the web store when no app handles the market scheme, as openPlayStore does.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\"")));						
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:\"Example Studio\"")));
		}
	}	    
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Notifications are cleared and the mobile ads SDK initialized on every create.
		clearNotifications();
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");    	
	}
	
    /**
     * Cancels any notification shown under the fixed id, if the notification service is available.
     */
    private void clearNotifications() {
    	NotificationManager mNotificationManager =
	            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    if ( mNotificationManager != null )
    		mNotificationManager.cancel(666);
}

	public void activateLevelSelector() {
		// Purchases are checked and daily mode cleared before a fresh selector scene is shown; the
		// banner visibility then follows the new scene.
		checkOwnedPurchases();
		GameStatus.getInstance().isDailyMode = false;
		mEngine.setScene(new LevelSelectorScene());
		showOrHideAds();
	}

	public void activateOptionsScene() {
		mEngine.setScene(new OptionsScene());
		showOrHideAds();
	}

	public void upgradeToAdsFree() {
		
	}

	/**
	 * Marks the user ads-free and saves the setting; banner visibility changes on the next
	 * showOrHideAds call.
	 */
	protected void adsFreeUpgraded() {
		unlockAchievement(R.string.achievement_superfan);
		GameStatus.getInstance().adsFreeUpgraded = true;    	
		GameStatus.getInstance().saveSettings();
	}

	public void showSettingsDialog() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				showSettingsDialogUnsafe();
			}
		}); 
	}

	public void showCreditsDialog()
	{
		// The achievement is unlocked on the calling thread before the dialog is posted to the UI
		// thread.
		ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_whoarewe);
		this.runOnUiThread(new Runnable() {
			public void run() {
				showCreditsUnsafe();
			}
		}); 
	}
	
	private void showCreditsUnsafe() {
		new CreditsDialog(this).show();
	}
	
	public void activateMainMenuScene() {

		GameStatus.getInstance().isDailyMode = false;
		// Reuses the single main menu instance, so its state persists between visits.
		mEngine.setScene(mainMenuScene);
		showOrHideAds();
	}

	public void showTellFriendsDialog() {
		unlockAchievement(R.string.achievement_tellafriend);
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/html");
		// The HTML promo text from resources is converted to styled text and offered through a
		// share chooser.
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.tell_friend_promo_text)));
		startActivity(Intent.createChooser(sendIntent, getString(R.string.tellafriendusing)));
	}

	public void showFollowUsDialog()
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
				showFollowUsDialogUnsafe();
			}
		}); 
	}
	
	private void showFollowUsDialogUnsafe() {
		new FollowUsDialog(this).show();
	}
	
	public void activateGameScene() {
    	// The reused game scene's time is reset before it is shown again.
    	gameScene.resetTime();
		mEngine.setScene(gameScene);
		showOrHideAds();
	}

	/**
	 * Shows level 1 in a solution scene flagged as the tutorial.
	 */
	public void activateTutorial() {
		Engine eng = new Engine();
		eng.load(1);
		mEngine.setScene(new SolutionScene(eng, getString(R.string.tutorial), true));
        ResourcesManager.getInstance().showMessage(this.getString(R.string.help_message));
	}
	
	public void showGameServicesMain()
	{
	}
	
	public void unlockAchievement(int stringId)
	{
	}
	
	public void showAchievements()
	{
	}
	
	public void showLeaderboards()
	{
	}

	public void showPapayaTimeScoreLeaderboard(String leaderboard)
	{
		// Opens the social leaderboard with the given id.
		PPYSocial.showLeaderboard(this, leaderboard, true);
	}

	/**
	 * Index 0 toggles sound and any other index toggles vibration; each toggle is saved at once.
	 * Reset asks for confirmation first, and only yes resets the game.
	 */
	private void showSettingsDialogUnsafe() {
		final GameStatus status = GameStatus.getInstance();
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.settings))
		.setMultiChoiceItems(new CharSequence[] { getString(R.string.sound), getString(R.string.vibration) },
				new boolean[] { status.soundOn, status.vibrationOn },
				new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (which == 0) status.soundOn = isChecked;
				else status.vibrationOn = isChecked;
				status.saveSettings();
			}
		})
		.setNeutralButton(getString(R.string.reset_game), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDialog(GlowPuzzleActivity.this, getString(R.string.reset_game), getString(R.string.reset_warning),
						getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						status.resetGame();
					}
				});
			}
		})
		.setPositiveButton(getString(R.string.ok), null)
		.show();
	}

	public void signOutFromGooglePlus() { }

	public void signInToGooglePlus() { }

	public String playerName() {
		return null;
	}

	public GamesClient getGamesClient() {
		return null;
	}

	public String getInvitationId() {
		return null;
	}

	public void updateMultiplayerScores() {
	}

	@Override
	public void onOrientationChanged(OrientationData pOrientationData) {
	}

	@Override
	public void onOrientationAccuracyChanged(OrientationData pOrientationData) {
	}

	public void showSpeed() {
	}

	public void activateMultiplayerGameScene() {
	}
	
	public void tryPerformChallenge() {
	}


	public void activateMultiplayerScene() {
	}
	
	public void shareGooglePlus()
	{
	}
	
	public void shareGameGooglePlus() 
	{		
	}
	
	public void shareMultiplayerGooglePlus() {
	}

	public void sendSpeedToWear() {
	}

	public void publishFacebookStory() {
	}
}
