/*
 * Question list where tapping one of six entries shows its answer as that entry's summary and
 * clears all the others, so at most one answer is visible at a time.
 */
package com.RALLEDOR.Hesgar;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class FAQ extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	/**
	 * Keys "1" to "6" double as one-based indexes into summaryIds, so both arrays must keep the
	 * same length and order.
	 */
	private String[] preferenceKeys = new String[] { "1", "2", "3", "4", "5", "6" };
	private int[] summaryIds = new int[] { R.string.faq1_summary, R.string.faq2_summary,
			R.string.faq3_summary, R.string.faq4_summary, R.string.faq5_summary, R.string.faq6_summary };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.faq);
		for (CharSequence preference : preferenceKeys)
			findPreference(preference).setOnPreferenceClickListener(this);
		try {
			// Get the app's version name
			String versionName = getBaseContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Set the title
			setTitle(getTitle() + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public boolean onPreferenceClick(Preference preference) {
		for (CharSequence pref : preferenceKeys)
			findPreference(pref).setSummary("");
		// Key "3", for example, selects summaryIds[2], faq3_summary; returning false lets the
		// default click handling run.
		preference.setSummary(summaryIds[Integer.parseInt(preference.getKey()) - 1]);
		return false;
	}
}
