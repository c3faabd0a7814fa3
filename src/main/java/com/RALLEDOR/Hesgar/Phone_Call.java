/*
 * Call settings screen loaded from XML and titled with the app version. Its "cv" and "ch" entries
 * each get a calibration click listener built with this activity, and analytics tracking follows
 * onStart and onStop.
 */
package com.RALLEDOR.Hesgar;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Phone_Call extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.phone_call);
		try {
			// If the package info lookup fails, the title keeps its plain label and only the stack
			// trace is printed.
			setTitle(this.getTitle() + " " + this.getBaseContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findPreference("cv").setOnPreferenceClickListener(new CalibrateOneListener(this));
		findPreference("ch").setOnPreferenceClickListener(new CalibrateTwoListener(this));
	}

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		super.onStop();
	}
}
