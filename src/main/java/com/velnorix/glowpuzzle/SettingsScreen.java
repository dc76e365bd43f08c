/*
 * Shows the preference screen from the preference XML and copies each change of sound, vibration,
 * sound theme and the six colour lists into static fields of GPDataEngine, where the rest of the
 * game reads them. Three clickable entries open either the credits dialog or a yes/no dialog.
 * Confirming a yes/no dialog rewrites GPDataEngine.CurrLevel and OpenLevel and then calls
 * saveLevelsState, which stores both values in the default shared preferences. All listeners are
 * attached in onCreate, so no handler can run before the screen is built.
 */
package com.velnorix.glowpuzzle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.velnorix.DataEngine;
import com.velnorix.promotion.Credits;

public class SettingsScreen  extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	/**
	 * Kept as fields so onPreferenceChange can set their checked state itself.
	 */
	CheckBoxPreference sound;
	CheckBoxPreference vibration;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // The preferences must be inflated before any findPreference call. Each lookup below is
	    // cast and used at once, so a key missing from the XML ends in a NullPointerException, and
	    // a key of another preference type ends in a ClassCastException.
	    addPreferencesFromResource(R.xml.preference);
	    
	    sound = (CheckBoxPreference) findPreference("sound");
	    sound.setOnPreferenceChangeListener(this);
	    vibration = (CheckBoxPreference) findPreference("vibration");
	    vibration.setOnPreferenceChangeListener(this);
	    
	    ((ListPreference) findPreference("listSoundsTheme")).setOnPreferenceChangeListener(this);
	    
	    ((ListPreference) findPreference("listColorsBkg")).setOnPreferenceChangeListener(this);
	    ((ListPreference) findPreference("listColorsNode")).setOnPreferenceChangeListener(this);
	    ((ListPreference) findPreference("listColorsSelectedNode")).setOnPreferenceChangeListener(this);
	    ((ListPreference) findPreference("listColorsLine")).setOnPreferenceChangeListener(this);
	    ((ListPreference) findPreference("listColorsCompletedLine")).setOnPreferenceChangeListener(this);
	    ((ListPreference) findPreference("listColorsMistake")).setOnPreferenceChangeListener(this);
	    
	    Preference credits = findPreference("prefCredits");
	    // Each click handler returns true to report the click as handled.
	    credits.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				creditsPressed();
				return true;
			}
		});
	    
	    Preference resetGame = findPreference("prefResetGame");
	    resetGame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				resetGamePressed();
				return true;
			}
		});
	    
	    Preference openLevels = findPreference("prefOpenAllLevels");
	    openLevels.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
			public boolean onPreferenceClick(Preference preference) 
			{
				openAllLevelsPressed();
				return true;
			}
		});
	}
	
	/**
	 * Writes the level progress under the keys currentLevel and openLevel. commit writes
	 * synchronously, so the values are stored by the time the dialog's button handler returns.
	 */
	void saveLevelsState() 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putInt("currentLevel", GPDataEngine.CurrLevel);
        editor.putInt("openLevel", GPDataEngine.OpenLevel);
        
        editor.commit();
	}
	
	void openAllLevelsPressed()
	{
		DataEngine.soundManager.click();
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The count shown and the level opened use the same expression: with TotlaLevel at 200,
		// the text reads 150 of 200 and confirming sets OpenLevel to 150.
		builder.setMessage(String.format("Are you sure want to open %d of %d levels?", (GPDataEngine.TotlaLevel-50), GPDataEngine.TotlaLevel))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   DataEngine.soundManager.click();
		        	   
		        	   // This only ever raises OpenLevel: if the target is 150 and OpenLevel is
		        	   // already 170, nothing changes and nothing is saved.
		        	   if (GPDataEngine.OpenLevel < GPDataEngine.TotlaLevel-50)
		        	   {
		        		   GPDataEngine.OpenLevel = GPDataEngine.TotlaLevel - 50;
		        		   saveLevelsState();
		        	   }
		           }
		       })
		       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	void resetGamePressed() 
	{
		DataEngine.soundManager.click();
		
		// The dialog is not cancelable, so the back key can't dismiss it; progress is reset only
		// from the Yes button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.reset_warning))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   resetGame();
		           }
		       })
		       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Puts both the current and the highest open level back to the first one and persists them at
	 * once.
	 */
	void resetGame() 
	{
		DataEngine.soundManager.click();
		
		GPDataEngine.CurrLevel = 1;
		GPDataEngine.OpenLevel = 1;
		saveLevelsState();
	}

	void creditsPressed() 
	{
		Credits d = new Credits(this);
		DataEngine.soundManager.click();
		d.show();
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		// checkbox state is set directly, so these keys fall through and report false
		if (preference.getKey().equals("sound"))
		{
			// The checkbox supplies a Boolean, so the cast holds, and the new state reaches
			// GPDataEngine immediately; SoundManager checks isSoundOn on every play, so sounds
			// stop or start before this screen closes.
			GPDataEngine.isSoundOn = (Boolean)newValue;
			sound.setChecked((Boolean)newValue);
		}
		if (preference.getKey().equals("vibration"))
		{
			GPDataEngine.isVibroOn = (Boolean)newValue;
			vibration.setChecked((Boolean)newValue);
		}
		if (preference.getKey().equals("listSoundsTheme"))
		{
			// ListPreference hands over its entry value as a String, which is parsed to the int
			// index the game compares against; for example, 1 selects the t1 sounds in
			// SoundManager. A non-numeric entry value would throw NumberFormatException. Returning
			// true lets the framework store the value.
			GPDataEngine.listSoundsTheme = Integer.parseInt(newValue.toString());
			return true;
		}
		
		if (preference.getKey().equals("listColorsBkg"))
		{
			GPDataEngine.listColorsBkg = Integer.parseInt(newValue.toString());
			return true;
		}
		if (preference.getKey().equals("listColorsNode"))
		{
			GPDataEngine.listColorsNode = Integer.parseInt(newValue.toString());
			return true;
		}
		if (preference.getKey().equals("listColorsSelectedNode"))
		{
			GPDataEngine.listColorsSelectedNode = Integer.parseInt(newValue.toString());
			return true;
		}
		if (preference.getKey().equals("listColorsLine"))
		{
			GPDataEngine.listColorsLine = Integer.parseInt(newValue.toString());
			return true;
		}
		if (preference.getKey().equals("listColorsCompletedLine"))
		{
			GPDataEngine.listColorsCompletedLine = Integer.parseInt(newValue.toString());
			return true;
		}
		if (preference.getKey().equals("listColorsMistake"))
		{
			GPDataEngine.listColorsMistake = Integer.parseInt(newValue.toString());
			return true;
		}
		
		// Any other key is rejected, so the framework keeps the old value.
		return false;
	}
}
