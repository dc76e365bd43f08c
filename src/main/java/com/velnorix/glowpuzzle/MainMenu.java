/*
 * Runs the app's main menu. onCreate ties each button to a handler, then initApplication copies
 * the saved sound and vibration flags from the default SharedPreferences into the GPDataEngine
 * statics, loads DataEngine and GPDataEngine data and builds the game-mode chooser. Play shows
 * that chooser, and its three items start the classic, challenge or memory activities. Back shows
 * a quit dialog that is built on first use. The store links fall back to the web store when no app
 * can handle the market scheme. onDestroy writes the flags back and saves both engines.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.appbrain.AppBrain;
import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.challenge.GPCSelectSet;
import com.velnorix.glowpuzzle.memory.GPMSelectLevel;
import com.jalvedex.social.PPYSocial;

public class MainMenu extends Activity {
    /**
     * Built once by createModeChooser during initApplication. playPressed shows it without a null
     * check, so it must be set before the Play button can be tapped.
     */
    AlertDialog alertModeChooser = null; // used for display game mode chooser
    /**
     * Stays null until the first Back press, then is reused. The "No" item in its own listener
     * cancels it through this field.
     */
    AlertDialog quitDialog = null; // used for quit dialog

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Initialized here, before the quit dialog's special-offer item or maybeShowOffer can call
	// AppBrain.getAds().
	AppBrain.init(this);

	setContentView(R.layout.mainmenu);

	Button playBtn = (Button) findViewById(R.id.play);
	playBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		playPressed();
	    }
	});

	Button optionsBtn = (Button) findViewById(R.id.options);
	optionsBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		optionsPressed();
	    }
	});

	Button moreGamesBtn = (Button) findViewById(R.id.more_games);
	moreGamesBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		moreGamesPressed();
	    }
	});

	Button gplusBtn = (Button) findViewById(R.id.gplus);
	gplusBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		googlePlusPressed();
	    }
	});

	Button facebookBtn = (Button) findViewById(R.id.facebook);
	facebookBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		facebookPressed();
	    }
	});

	Button twitterBtn = (Button) findViewById(R.id.twitter);
	twitterBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		twitterPressed();
	    }
	});

	Button cubeBtn = (Button) findViewById(R.id.featured_app);
	cubeBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		featuredAppPressed();
	    }
	});

	Button papayaSocOptionsBtn = (Button) findViewById(R.id.papaya_social_button);
	papayaSocOptionsBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		papayaPressed();
	    }
	});

	// Runs after every listener is attached. Those listeners can only fire after onCreate returns,
	// so alertModeChooser is already built when playPressed reads it.
	initApplication();
    }

    private void showOptions() {
	Intent i = new Intent();
	i.setClass(this, SettingsScreen.class);
	startActivity(i);
    }

    public void papayaPressed() {
	DataEngine.soundManager.click();
	PPYSocial.showSocial(this, 0);
    }

    public void featuredAppPressed() {
	DataEngine.soundManager.click();
	Intent cube = new Intent(Intent.ACTION_VIEW,
		Uri.parse("market://details?id=com.example.glowium"));
	// If no app handles the market scheme, the same URI is retried with the market prefix swapped
	// for the Play Store web prefix, so a browser can open it.
	try {
		startActivity(cube);
	} catch (ActivityNotFoundException anfe) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cube.getDataString().replace("market://", "https://play.google.com/store/apps/"))));
	}
    }

    public void initApplication() {
	SharedPreferences settings = PreferenceManager
		.getDefaultSharedPreferences(this);
	// Both flags default to true when the key is absent, as on first launch before saveData has
	// ever run.
	GPDataEngine.isSoundOn = settings.getBoolean("sound", true);
	GPDataEngine.isVibroOn = settings.getBoolean("vibration", true);
	DataEngine.loadPreferences(this);
	GPDataEngine.loadData(this);
	createModeChooser();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void onDestroy() {
	// Sound and vibration changes made on other screens live only in the GPDataEngine statics
	// until this save writes them to preferences.
	saveData();
	super.onDestroy();
    }

    public void saveData() {
	SharedPreferences settings = PreferenceManager
		.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("sound", GPDataEngine.isSoundOn);
	editor.putBoolean("vibration", GPDataEngine.isVibroOn);
	// commit writes synchronously, so the flags are stored before the engines save their own data.
	editor.commit();
	DataEngine.savePreferences(this);
	GPDataEngine.saveData(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// For Back, super is not called, so the default key handling is skipped, the quit dialog is
	// shown and res stays false. Every other key goes to super.
	boolean res = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (quitDialog == null) {
		createQuitDialog();
	    }
	    quitDialog.show();
	} else {
	    res = super.onKeyDown(keyCode, event);
	}
	return res;
    }

    void creatorPressed() {
    }

    // Create game mode chooser
    public void createModeChooser() {
	// Array positions 0 to 2 match the switch cases below, so reordering the items means
	// reordering the cases too.
	CharSequence[] items = new CharSequence[3];
	items[0] = getString(R.string.classic);
	items[1] = getString(R.string.challenge);
	items[2] = getString(R.string.memory);
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.play));
	builder.setItems(items, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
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

    // Create menu shown after back key pressed
    public void createQuitDialog() {
	// Positions 0 to 3 map to the quit, stay, try-game and special-offer cases in the listener.
	CharSequence[] items = new CharSequence[4];
	items[0] = getString(R.string.g0_yes);
	items[1] = getString(R.string.g0_no);
	items[2] = getString(R.string.g0_try) + " GLOWIUM";
	items[3] = getString(R.string.g0_special_offer);

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.g0_quit));
	builder.setItems(items, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
		    DataEngine.soundManager.click();
		    finish();
		    break;
		case 1:
		    DataEngine.soundManager.click();
		    // The field is set by this point because the dialog can only be clicked after
		    // createQuitDialog has assigned it.
		    quitDialog.cancel();
		    break;
		case 2:
		    DataEngine.soundManager.click();
		    tryGame();
		    break;
		case 3:
		    DataEngine.soundManager.click();
		    showSpecialOffer();
		    break;
		default:
		    break;
		}
	    }
	});
	quitDialog = builder.create();
    }

    void maybeShowOffer() {
	AppBrain.getAds().maybeShowInterstitial(this);
    }

    // Display games in Android Market
    void tryGame() {
	// Same market link and web fallback as featuredAppPressed, but with no click sound, because
	// the quit dialog's handler has already played one.
	Intent cube = new Intent(Intent.ACTION_VIEW,
		Uri.parse("market://details?id=com.example.glowium"));
	try {
		startActivity(cube);
	} catch (ActivityNotFoundException anfe) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cube.getDataString().replace("market://", "https://play.google.com/store/apps/"))));
	}
    }

    // Display special offers
    void showSpecialOffer() {
	AppBrain.getAds().showInterstitial(this);
    }

    // Display memory mode
    private void showMemoryMode() {
	Intent i = new Intent();
	i.setClass(this, GPMSelectLevel.class);
	startActivity(i);
    }

    // Display challenge mode
    private void showChallengeMode() {
	Intent i = new Intent();
	i.setClass(this, GPCSelectSet.class);
	startActivity(i);

    }

    // Run main game
    void playClassic() {
	Intent i = new Intent();
	i.setClass(this, MainScreen.class);
	startActivity(i);
    }

    void playPressed() {
	DataEngine.soundManager.click();
	// Depends on initApplication having run createModeChooser during onCreate.
	alertModeChooser.show();
    }

    void optionsPressed() {
	DataEngine.soundManager.click();
	showOptions();
    }

    void moreGamesPressed() {
	DataEngine.soundManager.click();
	// A publisher search URI. On fallback the prefix is replaced with the store root, not the apps
	// path that the details links use.
	Intent marketSearchIntent = new Intent(
		android.content.Intent.ACTION_VIEW,
		Uri.parse("market://search?q=pub:\"Example Studio\""));
	try {
		startActivity(marketSearchIntent);
	} catch (ActivityNotFoundException anfe) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketSearchIntent.getDataString().replace("market://", "https://play.google.com/store/"))));
	}
    }

    void googlePlusPressed() {
	DataEngine.soundManager.click();
	Intent google = new Intent(Intent.ACTION_VIEW,
		Uri.parse("http://social.example/gplus"));
	startActivity(google);
    }

    void facebookPressed() {
	DataEngine.soundManager.click();
	Intent marketSearchIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("http://social.example/facebook"));
	startActivity(marketSearchIntent);
    }

    void twitterPressed() {
	DataEngine.soundManager.click();
	Intent marketSearchIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("http://social.example/twitter"));
	startActivity(marketSearchIntent);
    }

}
