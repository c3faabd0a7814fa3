/*
 * Settings screen for action timing lists, where each list's title is kept as "dialog title -
 * chosen entry". Titles are refreshed for three fixed keys on every window focus change, and for
 * any list whose value changes while the listener is registered between onResume and onStop.
 * Analytics tracking starts and stops with the activity.
 */
package com.RALLEDOR.Hesgar;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Action_Customization extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Builds the title from the list's dialog title and the entry label for its current value, so
	 * an entry shown in the dialog as "3 seconds" yields "Dialog title - 3 seconds". The key must
	 * name a ListPreference or the cast throws.
	 */
	@SuppressWarnings("deprecation")
	void updateListTitle(String key) {
		((ListPreference) findPreference(key))
				.setTitle(((ListPreference) findPreference(key))
						.getDialogTitle()
						+ " - "
						+ ((ListPreference) findPreference(key)).getEntry());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.action_customization);
		try {
			setTitle(this.getTitle() + " " + this
					.getBaseContext().getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Keys of other preference types are ignored, since updateListTitle casts to
		// ListPreference.
		Preference pref = findPreference(key);
		if (pref instanceof ListPreference) {
			updateListTitle(key);
		}

	}

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// These three titles are rebuilt on every focus change, which also covers the first
		// display before any value has changed.
		String[] preferences = { "hold_duration", "maxTimeBetweenWaves",
				"wave_duration" };
		for (int i = 0; i < preferences.length; i++)
			updateListTitle(preferences[i]);
	}
}
