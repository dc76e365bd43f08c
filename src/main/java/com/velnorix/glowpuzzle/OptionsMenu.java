/*
 * Runs the options screen. Its buttons flip the sound and vibration flags held in GPDataEngine
 * statics, pick a sound theme in a dialog, open the display and credits screens, and reset
 * progress after a confirmation. The flag and theme changes stay in memory, and MainMenu.saveData
 * later writes the sound and vibration flags. A reset, by contrast, writes both level values to
 * the default SharedPreferences at once. onResume relabels the toggle buttons from the statics
 * each time the screen returns, so the labels never lag behind the stored flags.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnorix.DataEngine;
import com.velnorix.promotion.Credits;

public class OptionsMenu extends Activity {
    
    /**
     * Created at the end of onCreate and reused by every credits press, so creditsPressed must not
     * run before onCreate finishes.
     */
    Credits credits = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.options);

	Button soundOption = (Button) findViewById(R.id.sound);
	soundOption.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		soundPressed((Button) v);
	    }
	});
	Button vibroOption = (Button) findViewById(R.id.vibration);
	vibroOption.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		vibroPressed((Button) v);
	    }
	});

	Button resetOption = (Button) findViewById(R.id.reset_game);
	resetOption.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		resetGamePressed();
	    }
	});

	Button soundThemeOption = (Button) findViewById(R.id.sound_theme);
	soundThemeOption.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		soundThemePressed();
	    }
	});

	Button displayOption = (Button) findViewById(R.id.colors);
	displayOption.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		displayPressed();
	    }
	});

	Button creditsButton = (Button) findViewById(R.id.credits);
	creditsButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		creditsPressed();
	    }
	});
	
	credits = new Credits(this);
    }
    
    void creditsPressed() {
	DataEngine.soundManager.click();
	credits.show();
    }

    void displayPressed() {
	DataEngine.soundManager.click();
	Intent i = new Intent();
	i.setClass(this, OptionsMenuDisplay.class);
	startActivity(i);
    }

    void resetGamePressed() {
	DataEngine.soundManager.click();
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// Not cancelable, so the dialog closes only through Yes, which resets, or No.
	builder.setMessage(getString(R.string.reset_warning))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
				    int id) {
				resetGame();
			    }
			})
		.setNegativeButton(getString(R.string.no),
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
				    int id) {
				dialog.cancel();
			    }
			});
	AlertDialog alert = builder.create();
	alert.show();
    }

    void resetGame() {
	DataEngine.soundManager.click();
	// Both the current level and the highest unlocked level drop to 1, and the same values are
	// committed under the "currentLevel" and "openLevel" keys so the reset survives a restart.
	GPDataEngine.CurrLevel = 1;
	GPDataEngine.OpenLevel = 1;
	PreferenceManager.getDefaultSharedPreferences(this).edit()
		.putInt("currentLevel", GPDataEngine.CurrLevel).putInt("openLevel", GPDataEngine.OpenLevel).commit();
    }

    void showSoundTheme() {
	// The array index doubles as the theme number stored in GPDataEngine.listSoundsTheme: index 0
	// is Classic and index 1 is In Space.
	RadioButton[] rb = new RadioButton[2];
	RadioGroup rg = new RadioGroup(this); // create the group

	rg.setOrientation(RadioGroup.VERTICAL);
	for (int i = 0; i < rb.length; i++) {
	  rb[i] = new RadioButton(this); //create the button
	  rg.addView(rb[i]); //add the button to the group
	}
	
	rb[0].setText("Classic");
	rb[0].setOnClickListener(new RadioButton.OnClickListener(){
	    
	    public void onClick(View v) {
		DataEngine.soundManager.click();
		// The theme changes as soon as a radio button is tapped. The Apply button only plays a
		// click, and because the dialog is not cancelable there is no way to back out of a pick.
		GPDataEngine.listSoundsTheme = 0;
	    }
	    
	});
	// Preselects the current theme. A stored value other than 0 or 1 leaves neither button
	// checked.
	rb[0].setChecked(GPDataEngine.listSoundsTheme == 0);
	
	rb[1].setText("In Space");
	rb[1].setOnClickListener(new RadioButton.OnClickListener(){
	    
	    public void onClick(View v) {
		DataEngine.soundManager.click();
		GPDataEngine.listSoundsTheme = 1;
	    }
	    
	});
	rb[1].setChecked(GPDataEngine.listSoundsTheme == 1);
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(rg).setTitle("Choose Sound Theme")
		.setCancelable(false)
		.setPositiveButton("Apply",
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,
				    int id) {
				DataEngine.soundManager.click();
			    }
			});
	AlertDialog alert = builder.create();
	alert.show();
    }

    void soundThemePressed() {
	DataEngine.soundManager.click();
	showSoundTheme();
    }

    void soundPressed(Button b) {
	DataEngine.soundManager.click();
	// Flips only the in-memory flag and relabels the pressed button. For example, with sound on,
	// one tap sets the flag to false and shows the sound_off text.
	GPDataEngine.isSoundOn = !GPDataEngine.isSoundOn;
	b.setText(GPDataEngine.isSoundOn ? getString(R.string.sound_on)
		: getString(R.string.sound_off));
    }

    void vibroPressed(Button b) {
	DataEngine.soundManager.click();
	GPDataEngine.isVibroOn = !GPDataEngine.isVibroOn;
	b.setText(GPDataEngine.isVibroOn ? getString(R.string.vibro_on)
		: getString(R.string.vibro_off));
    }

    @Override
    protected void onResume()
    {
	super.onResume();
	// Refreshes both labels from the statics on every return to this screen. The layout's own text
	// is not kept in step with the flags.
	setButtonsText();
    }

    public void setButtonsText()
    {
	((Button) findViewById(R.id.sound)).setText(GPDataEngine.isSoundOn ? getString(R.string.sound_on)
		: getString(R.string.sound_off));
	((Button) findViewById(R.id.vibration)).setText(GPDataEngine.isVibroOn ? getString(R.string.vibro_on)
		: getString(R.string.vibro_off));
    }
}
