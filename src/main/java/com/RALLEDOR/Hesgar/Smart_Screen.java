/*
 * Preference screen for the smart screen delay settings. It listens for preference changes between
 * onResume and onStop. Any change starts the service if its flag shows it is not running. Each
 * changed list preference gets a title made of its dialog title, " - " and the chosen label. On
 * every window focus change the titles of "smart_off_delay" and "screen_lock_delay" are redrawn.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

public class Smart_Screen extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Unlike Screen_ON.updateTitle, there is no special case for "off", so the label suffix is
	 * always added. key must name a ListPreference on this screen, because the cast and calls
	 * assume one.
	 */
	void updateTitle(String key) {
		((ListPreference) findPreference(key))
				.setTitle(((ListPreference) findPreference(key))
						.getDialogTitle()
						+ " - "
						+ ((ListPreference) findPreference(key)).getEntry());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.smart_screen);

		try {
			setTitle(getTitle()
					+ " "
					+ getBaseContext().getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {

		if (!Hesgar_Service.serviceRunning) {
			Intent serviceIntent = new Intent(getApplicationContext(),
					Hesgar_Service.class);
			startService(serviceIntent);
			sp.edit().putBoolean("service", true).commit();
		}

		if (findPreference(key) instanceof ListPreference) {
			updateTitle(key);
		}
	}

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redrawing on focus change picks up values that changed while the listener was not
		// registered.
		String[] keys = { "smart_off_delay", "screen_lock_delay" };
		for (int i = 0; i < keys.length; i++) {
			updateTitle(keys[i]);
		}
	}

}
