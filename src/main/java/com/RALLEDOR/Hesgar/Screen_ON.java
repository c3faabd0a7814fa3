/*
 * Preference screen where each of four gesture keys ("hold", "two", "three", "four") is given an
 * action from a list. Each change starts the background service if it is not running and refreshes
 * the changed list's title. For "screen off", "app" or "shortcut" a change also launches a
 * follow-up activity: a device-admin request, an app picker or a shortcut picker. Device-admin
 * results come back in onActivityResult, which records "devadmin" or resets the key to "off". On
 * every window focus change the four lists are rebuilt to suit the device and their titles are
 * redrawn.
 */
package com.RALLEDOR.Hesgar;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.RALLEDOR.Hesgar.utils.SelectApp;

import java.util.LinkedList;
import java.util.List;

public class Screen_ON extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Action labels and values with the orientation entry removed, built once in onCreate and used
	 * below Honeycomb. Labels and values are read by the list by index, so the two arrays must
	 * stay aligned.
	 */
	CharSequence[] entriesWithoutOrientation;
	CharSequence[] valuesWithoutOrientation;

	/** Returns a copy of CharSequence[] without the specified entry */
	public static CharSequence[] withoutEntry(CharSequence[] orig,
			CharSequence toRemove) {
		// Keeps every element not equal to toRemove. For example, removing "b" from {"a","b","c"}
		// gives {"a","c"}; if toRemove is absent, the copy has the original length and contents.
		boolean wasRemoved = false;
		List<CharSequence> removed = new LinkedList<CharSequence>();
		for (CharSequence s : orig)
			if (!toRemove.equals(s))
				removed.add(s);
			else
				wasRemoved = true;

		/*
		 * the array is sized to the number of kept items so that no null
		 * entries are left at its end
		 */
		return removed.toArray(new CharSequence[wasRemoved ? orig.length - 1
				: orig.length]);
	}

	/** Returns a copy of CharSequence[] with the specified entry */
	public static CharSequence[] withEntry(CharSequence[] orig,
			CharSequence toAdd) {
		// Appends toAdd only when no element already equals it. For example, {"x","y"} plus "LED"
		// gives {"x","y","LED"}, while {"x","y"} plus "x" gives a same-length copy.
		boolean wasAdded = false;
		List<CharSequence> added = new LinkedList<CharSequence>();
		for (CharSequence s : orig)
			added.add(s);
		if (!added.contains(toAdd)) {
			added.add(toAdd);
			wasAdded = true;
		}

		/*
		 * the array is sized to the number of items so that no null entries
		 * are left at its end
		 */
		return added.toArray(new CharSequence[wasAdded ? orig.length + 1
				: orig.length]);
	}

	/**
	 * The title is the dialog title plus " - " and the chosen label, unless the value is "off".
	 * For "app" and "shortcut" the label is then replaced by the name stored under key+"AppName"
	 * or key+"ShortcutName", with a placeholder when none is stored. For example, key "two" with
	 * value "app" reads "twoAppName".
	 */
	void updateTitle(String key) {
		if (((ListPreference) findPreference(key)).getValue().equals("off"))
			((ListPreference) findPreference(key)).setTitle(((ListPreference) findPreference(key))
							.getDialogTitle());
		else
			((ListPreference) findPreference(key)).setTitle(((ListPreference) findPreference(key))
							.getDialogTitle()
							+ " - "
							+ ((ListPreference) findPreference(key))
									.getEntry());
		if (((ListPreference) findPreference(key)).getValue().equals("app"))
			((ListPreference) findPreference(key))
					.setTitle(((ListPreference) findPreference(key))
							.getDialogTitle()
							+ " - "
							+ PreferenceManager
									.getDefaultSharedPreferences(
											getApplicationContext()).getString(
											key + "AppName", "برنامه؟"));
		if (((ListPreference) findPreference(key)).getValue()
				.equals("shortcut"))
			((ListPreference) findPreference(key))
					.setTitle(((ListPreference) findPreference(key))
							.getDialogTitle()
							+ " - "
							+ PreferenceManager.getDefaultSharedPreferences(
									getApplicationContext()).getString(
									key + "ShortcutName", "میانبر؟"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Any result other than RESULT_OK clears "devadmin" and puts the requesting key back to
		// "off". On OK, only codes below 5 set "devadmin" to true.
		if (resultCode != RESULT_OK) {
			PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).edit().putBoolean("devadmin",
					false).commit();
			// Codes 1–4 come from the device-admin requests made in onSharedPreferenceChanged. A
			// cancelled request puts its key back to "off" and sets the bare dialog title
			// directly. Codes 11, 13 and 14 reset their keys the same way.
			switch (requestCode) {
			case 1:
				((ListPreference) findPreference("hold")).setValue("off");
				((ListPreference) findPreference("hold"))
						.setTitle(((ListPreference) findPreference("hold"))
								.getDialogTitle());
				break;
			case 2:
				((ListPreference) findPreference("two")).setValue("off");
				((ListPreference) findPreference("two"))
						.setTitle(((ListPreference) findPreference("two"))
								.getDialogTitle());
				break;
			case 3:
				((ListPreference) findPreference("three")).setValue("off");
				((ListPreference) findPreference("three"))
						.setTitle(((ListPreference) findPreference("three"))
								.getDialogTitle());
				break;
			case 4:
				((ListPreference) findPreference("four")).setValue("off");
				((ListPreference) findPreference("four"))
						.setTitle(((ListPreference) findPreference("four"))
								.getDialogTitle());
				break;
			case 11:
				((ListPreference) findPreference("hold")).setValue("off");
				((ListPreference) findPreference("hold"))
						.setTitle(((ListPreference) findPreference("hold"))
								.getDialogTitle());
				break;
			case 12:
				// For code 12, a non-null "appName" extra is appended to the title with no
				// separator and the value is kept. Otherwise the key goes back to "off".
				if (data.getExtras().getString("appName") != null)
					((ListPreference) findPreference("two"))
							.setTitle(((ListPreference) findPreference("two"))
									.getDialogTitle()
									+ data.getExtras()
											.getString("appName"));
				else {
					((ListPreference) findPreference("two")).setValue("off");
					((ListPreference) findPreference("two"))
							.setTitle(((ListPreference) findPreference("two"))
									.getDialogTitle());
				}
				break;
			case 13:
				((ListPreference) findPreference("three")).setValue("off");
				((ListPreference) findPreference("three"))
						.setTitle(((ListPreference) findPreference("three"))
								.getDialogTitle());
				break;
			case 14:
				((ListPreference) findPreference("four")).setValue("off");
				((ListPreference) findPreference("four"))
						.setTitle(((ListPreference) findPreference("four"))
								.getDialogTitle());
				break;
			}
		} else
			// ok clicked
		if (requestCode < 5)
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
					.putBoolean("devadmin", true).commit();

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Labels are matched against the string resource and values against the literal "change
		// orientation". Each array loses an item only if its string appears in it.
		entriesWithoutOrientation = withoutEntry(getResources()
				.getStringArray(R.array.action_preference), getResources()
				.getString(R.string.change_orientation_entry));
		valuesWithoutOrientation = withoutEntry(getResources()
				.getStringArray(R.array.action_preference_values),
				"change orientation");

		addPreferencesFromResource(R.xml.screen_on);

		try {
			// The installed version name of this app's own package is appended to the window
			// title.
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
		// The listener is registered here and removed in onStop, so preference changes are handled
		// only between these two calls.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Any preference change starts the service when its static flag shows it is not running,
		// and records "service" as true.
		if (!Hesgar_Service.serviceRunning) {
			Intent serviceIntent = new Intent(getApplicationContext(),
					Hesgar_Service.class);
			startService(serviceIntent);
			sp.edit().putBoolean("service", true).commit();
		}

		// findPreference gives null for keys with no preference on this screen, and instanceof is
		// false for null. Only list preferences shown here get their titles refreshed.
		if (findPreference(key) instanceof ListPreference) {
			updateTitle(key);
		}

		if (key.equals("hold") || key.equals("two") || key.equals("three")
				|| key.equals("four")) {

			// Request codes 1–4 map to hold, two, three and four, which lets onActivityResult know
			// which key to reset.
			int requestCode = 0;
			if (key.equals("hold"))
				requestCode = 1;
			else if (key.equals("two"))
				requestCode = 2;
			else if (key.equals("three"))
				requestCode = 3;
			else if (key.equals("four"))
				requestCode = 4;

			if (sp.getString(key, "off").equals("screen off")) {
				DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName name = new ComponentName(getApplicationContext(),
						Hesgar_Service.deviceAdminReceiver.class);
				boolean mAdminActive = mDPM.isAdminActive(name);

				// The device-admin request is started only when the admin component is not yet
				// active. If it is already active, choosing "screen off" needs no further step.
				if (!mAdminActive) {
					// start device admin activity
					Intent intent = new Intent(
							DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							name);
					intent.putExtra(
							DevicePolicyManager.EXTRA_ADD_EXPLANATION,
							"حسگر هوشمند برای قفل کردن صفحه نمایش نیاز"
									+ " "
									+ "به اجازه برای این کار دارد."
									+ "\n\n"
+ "بسیار مهم: برای لغو نصب کردن برنامه نیاز به غیرفعال کردن این گزینه دارید. تا زمانی که این گزینه فعال باشد، امکان لغو نصب برنامه وجود ندارد.");
					startActivityForResult(intent, requestCode);
				}
			} else if (sp.getString(key, "off").equals("app")) {
				Intent intent = new Intent(getApplicationContext(),
						SelectApp.class);
				// The picker learns which key it serves from the "action" extra, for example
				// "holdApp" or "threeShortcut". It is started without a result, so no request code
				// applies.
				intent.putExtra("action", key + "App");
				startActivity(intent);
			} else if (sp.getString(key, "off").equals("shortcut")) {
				Intent intent = new Intent(
						"com.RALLEDOR.Hesgar.SELECTSHORTCUT");
				intent.putExtra("action", key + "Shortcut");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onStart() {
		// Analytics tracking starts before super.onStart and is stopped in onStop.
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
		// Runs whenever focus is gained or lost, so all four lists are rebuilt from resources on
		// each change.
		String[] keys = { "hold", "two", "three", "four" };
		for (int i = 0; i < keys.length; i++) {
			// Below Honeycomb the lists use the copies without the orientation entry. From
			// Honeycomb on they use the full resource arrays.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				((ListPreference) findPreference(keys[i]))
						.setEntryValues(valuesWithoutOrientation);
				((ListPreference) findPreference(keys[i]))
						.setEntries(entriesWithoutOrientation);
			}

			else {
				((ListPreference) findPreference(keys[i]))
						.setEntryValues(getResources().getStringArray(
								R.array.action_preference_values));
				((ListPreference) findPreference(keys[i]))
						.setEntries(getResources().getStringArray(
								R.array.action_preference));
			}

			// On devices with a camera flash, an "LED" value and its label are appended. withEntry
			// skips the append if the value is already there.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH)) {
				((ListPreference) findPreference(keys[i]))
						.setEntryValues(withEntry(
								((ListPreference) findPreference(keys[i]))
										.getEntryValues(), "LED"));
				((ListPreference) findPreference(keys[i])).setEntries(withEntry(
						((ListPreference) findPreference(keys[i])).getEntries(),
						getResources().getString(R.string.led_entry)));
			}

			// Titles are redrawn after the arrays change, because getEntry looks up the current
			// value's label in the new arrays.
			updateTitle(keys[i]);
		}
	}

}
