/*
 * Thin wrapper over one private SharedPreferences file named after the given user name, so each
 * user name gets a separate store. Every write builds its own editor and commits synchronously,
 * returning whether the commit succeeded.
 */
package com.braneria.bluishwhite.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences prefs;
	
	private final String appName = "innoview";
	
	private final int openMode = Context.MODE_PRIVATE;

	public PreferenceStore(Context context, String userName) {
		prefs = context.getSharedPreferences(userName,openMode);
	}
	
	public String getString(String key) {
		// A key that was never stored reads as null.
		return prefs.getString(key, null);
	}
	
	public boolean putInt(String key, int value) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putInt(key, value);
		return prefsPrivateEditor.commit();
	}
	
	public boolean putString(String key, String value) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(key, value);
		return prefsPrivateEditor.commit();
	}
	
	public int getInt(String key) {
		// A key that was never stored reads as 0, the same as a stored 0.
		return prefs.getInt(key, 0);
	}
	
	public boolean remove(String key) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.remove(key);
		return prefsPrivateEditor.commit();
		
	}

}
