/*
 * Settings screen for screen-off actions. Any preference change starts the service if its running
 * flag is off, checking "wake_app" opens an app picker, and list titles show the chosen entry or a
 * stored shortcut name. On each focus change, devices with a camera flash get an extra LED choice
 * in four action lists through appendUnique. It adds the choice only once, so repeated focus
 * changes do not pile up copies.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.RALLEDOR.Hesgar.utils.SelectApp;

import java.util.LinkedList;
import java.util.List;

public class Screen_OFF extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Copies the array into a list and appends elem only when no equal element is present,
	 * returning a new array that is one longer only in that case. {"off","hold"} with "LED" gives
	 * three elements, and passing that result with "LED" again still gives three.
	 */
	public static CharSequence[] appendUnique(CharSequence[] array,CharSequence elem) {
	    boolean modified = false;
	    List<CharSequence> list = new LinkedList<CharSequence>();
	    for (CharSequence e : array) {
	        list.add(e);
	    }
	    if (!list.contains(elem)) {
	        list.add(elem);
	        modified = true;
	    }    
	    return list.toArray(new CharSequence[modified ? array.length + 1 : array.length]);
	}

	@SuppressWarnings("deprecation")
	void updatePreferenceTitle(String key) {
		if (((ListPreference) findPreference(key)).getValue().equals("off"))
			((ListPreference) findPreference(key)).setTitle(((ListPreference) findPreference(key)).getDialogTitle());
		else ((ListPreference) findPreference(key)).setTitle(((ListPreference) findPreference(key)).getDialogTitle()
				+ " - "
				+ ((ListPreference) findPreference(key)).getEntry());
		if (((ListPreference) findPreference(key)).getValue().equals("shortcut"))
			((ListPreference) findPreference(key)).setTitle(((ListPreference) findPreference(key)).getDialogTitle() + " - "
					+ PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(key + "ShortcutName", "میانبر؟"));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.screen_off);
		try {
			setTitle(this.getTitle() + " " + this.getBaseContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any change here starts a stopped service and stores "service" as true.
		if (Hesgar_Service.serviceRunning == false) {
			startService(new Intent(getApplicationContext(), Hesgar_Service.class));
			sharedPreferences.edit().putBoolean("service", true).commit();
		}
		if (key.equals("wake_app")) {
			// Only checking the box opens the picker, which receives "wake_appApp" as its action
			// extra; unchecking does nothing more here.
			if (((CheckBoxPreference) findPreference(key)).isChecked()) {
				Intent selectActivityIntent = new Intent(getApplicationContext(), SelectApp.class);
				selectActivityIntent.putExtra("action", key + "App");
				startActivity(selectActivityIntent);
			}
		}
		Preference pref = findPreference(key);
		if (pref instanceof ListPreference) {
			updatePreferenceTitle(key);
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
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The wake_app title gets an app name appended only when a non-empty name is saved under
		// "wake_appAppName".
		if (!getPreferenceManager().getSharedPreferences().getString("wake_appAppName", "").equals("")) ((CheckBoxPreference) findPreference("wake_app")).setTitle(getResources().getString(R.string.wake_app_title)
				+ " - "
				+ getPreferenceManager().getSharedPreferences().getString("wake_appAppName", "؟؟؟"));

		String[] preferences = { "hold_2", "two_2", "three_2", "four_2", "wakelock_timeout" };
		
		// Check if we are on a LED-Supported device and if so, show LED options in actions
		for (int i = 0; i < (preferences.length - 1); i++) {
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) 
			{
				((ListPreference) findPreference(preferences[i])).setEntryValues(appendUnique(((ListPreference) findPreference(preferences[i])).getEntryValues(),"LED"));
				((ListPreference) findPreference(preferences[i])).setEntries(appendUnique(((ListPreference) findPreference(preferences[i])).getEntries(),getResources().getString(R.string.led_entry)));
			}
			
			updatePreferenceTitle(preferences[i]);
		}
	}
}
