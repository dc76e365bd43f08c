/*
 * Wraps the app's default SharedPreferences with typed getters and a single shared editor. Writes
 * must be bracketed: beginEdit, then putInt or putBoolean calls, then endEdit.
 */
package com.velnorix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	SharedPreferences settings = null;
	SharedPreferences.Editor editor = null;
	
	public Preferences(Context context) {
		this.settings = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public int getInt(String name, int defaultValue) {
		return settings.getInt(name, defaultValue);
	}
	
	public boolean getBoolean(String name, boolean defaultValue) {
		return settings.getBoolean(name, defaultValue);
	}
	
	/**
	 * Must be called before putInt or putBoolean, because editor starts out null.
	 */
	public void beginEdit() {
		editor = settings.edit();
	}
	
	public void endEdit() {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	public void putInt(String name, int value) {
		editor.putInt(name, value);
	}
	
	public void putBoolean(String name, boolean value) {
		editor.putBoolean(name, value);
	}
}
