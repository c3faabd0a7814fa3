/*
 * Main settings screen: it applies the saved language, loads the preference tree, and wires
 * entries to sub-screens, a store link and a support mail. It keeps the "devadmin" and "service"
 * checkboxes matched to the real device admin state and to the static
 * Hesgar_Service.serviceRunning flag. Preference changes, heard between onResume and onStop, start
 * or stop the service, grant or revoke device admin through syncDeviceAdmin and onActivityResult,
 * refresh list titles and, for "iconDo", open an app or shortcut picker. The first focus change
 * after install starts a HostsChecker thread once.
 */
package com.RALLEDOR.Hesgar;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.RALLEDOR.Hesgar.stuff.LicenseChecker;
import com.RALLEDOR.Hesgar.utils.Nag;
import com.RALLEDOR.Hesgar.utils.SelectApp;

import java.util.Locale;

public class Hesgar_Activity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * When true, showNag writes a log line before opening the nag screen.
	 */
	boolean nagLogging = false;
	boolean autoStart = true;
	/**
	 * Holds the license owner text read in onCreate; a null value leaves the "ads" entry as the
	 * XML defines it.
	 */
	private String adSummary = "";
	/**
	 * Created together with the activity and started at most once, from onWindowFocusChanged,
	 * because a Thread cannot be started twice.
	 */
	Thread firstLaunchThread = new HostsChecker(this);

	final void showNag(){
		if (nagLogging==true) Log.e("Intelli Command Activity","Nag");
		Intent intent = new Intent(this, Nag.class);
		// The nag screen is kept out of history, suppresses the user-leave callback of the screen
		// it covers and opens without a transition.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	/**
	 * Reconciles the "devadmin" checkbox with the system's admin state. If the box is checked but
	 * admin is inactive, it asks the user to grant admin for deviceAdminReceiver, and
	 * onActivityResult handles the answer. If the box is unchecked but admin is active, it revokes
	 * admin. Matching states do nothing.
	 */
	void syncDeviceAdmin() {
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminReceiver = new ComponentName(getApplicationContext(), Hesgar_Service.deviceAdminReceiver.class);
		if (policyManager.isAdminActive(adminReceiver) == false && ((CheckBoxPreference) findPreference("devadmin")).isChecked()) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "حسگر هوشمند برای قفل کردن صفحه نمایش نیاز به اجازه برای این کار دارد.\n\n"
					+ "بسیار مهم: برای لغو نصب کردن برنامه نیاز به غیرفعال کردن این گزینه دارید. تا زمانی که این گزینه فعال باشد، امکان لغو نصب برنامه وجود ندارد.");
			// The request code is not checked; onActivityResult unchecks "devadmin" on any result
			// other than OK.
			startActivityForResult(intent, 0);
		}
		else if (policyManager.isAdminActive(adminReceiver) == true && ((CheckBoxPreference) findPreference("devadmin")).isChecked() == false) {
			policyManager.removeActiveAdmin(adminReceiver);
			Toast.makeText(getApplicationContext(), "اجازه ی قفل صفحه باز پس گرفته شد. حالا امکان لغو نصب برنامه را دارید.", Toast.LENGTH_LONG).show();
			// After revoking, every action key still set to "screen off" is reset to "off"; each
			// commit that changes a value fires onSharedPreferenceChanged again for that key.
			String[] actions = { "iconDo", "hold", "two", "three", "four" };
			for (int i = 0; i < actions.length; i++) if (getPreferenceManager().getSharedPreferences().getString(actions[i], "off").equals("screen off"))
				getPreferenceManager().getSharedPreferences().edit().putString(actions[i], "off").commit();
		}
	}

	@SuppressWarnings("deprecation")
	void updatePreferenceTitle(String prefKey) {
		if (((ListPreference) findPreference(prefKey)).getValue().equals("off")) ((ListPreference) findPreference(prefKey)).setTitle(((ListPreference) findPreference(prefKey)).getDialogTitle());
		else ((ListPreference) findPreference(prefKey)).setTitle(((ListPreference) findPreference(prefKey)).getDialogTitle() + " - "
				+ ((ListPreference) findPreference(prefKey)).getEntry());
		if (((ListPreference) findPreference(prefKey)).getValue().equals("app")) ((ListPreference) findPreference(prefKey)).setTitle(((ListPreference) findPreference(prefKey)).getDialogTitle()
				+ " - "
				+ PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(prefKey + "AppName", "برنامه؟"));
		if (((ListPreference) findPreference(prefKey)).getValue().equals("shortcut")) ((ListPreference) findPreference(prefKey)).setTitle(((ListPreference) findPreference(prefKey)).getDialogTitle()
				+ " - "
				+ PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(prefKey + "ShortcutName", "میانبر؟"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or refused admin request clears both the stored flag and the checkbox, so
		// neither claims admin rights.
		if (resultCode != RESULT_OK) {
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("devadmin", false).commit();
			((CheckBoxPreference) findPreference("devadmin")).setChecked(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adSummary = LicenseChecker.findLicenseOwner(getApplicationContext());

		Configuration config = getApplicationContext().getResources().getConfiguration();
		// The stored language code is applied app-wide before the preference XML loads, so titles
		// built from resources use that language. "none" is the system's own language.
		Locale locale = new Locale(getPreferenceManager().getSharedPreferences().getString("language", "none"));
		// new Locale("none") keeps "none" as its language code, so this comparison detects the
		// default and falls back to the system locale.
		if (locale.getLanguage().equals("none")) locale = Resources.getSystem().getConfiguration().locale;
		Locale.setDefault(locale);
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		addPreferencesFromResource(R.xml.preferences);
		// These defaults go into the support mail if the package lookup fails.
		String versionName = "unknown";
		int versionCode = 0;
		try {
			// versionCode goes into the support mail as the build number.
			versionCode = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String deviceID;
		TelephonyManager telephonyManager;
		try {
			telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE));
			// Devices without telephony use the build serial, and others use the telephony device
			// ID; any exception on either path leaves "..." as the ID.
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) deviceID = android.os.Build.SERIAL;
			else deviceID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e1) {
			e1.printStackTrace();
			deviceID = "...";
		}
		// The device ID travels as a query parameter on the store collection link attached to
		// "get_more".
		String uri = "bazaar://collection?slug=by_author&aid=AUTHOR_ID" + "&imei=" + deviceID;
		Intent get_more = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		findPreference("get_more").setIntent(get_more);

		// Check developer adds
		if (adSummary != null) {
			// When an owner text exists, the "ads" entry is enabled and its summary joins that
			// text with a second resource string.
			findPreference("ads").setEnabled(true);
			findPreference("ads").setSummary(adSummary + getResources().getString(R.string.ads_preference_summary2));
		}

		// Send mail to the developer
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "حسگر هوشمند");
		// The body is pre-filled with version name, build number, device ID, SDK level, model and
		// brand, so each support request carries those details.
		emailIntent.putExtra(Intent.EXTRA_TEXT, "گروه نرم افزاری نمونه\n" + "درخواست پشتیبانی\n" + "حسگر هوشمند نسخه " + versionName + " ساخت "
				+ String.valueOf(versionCode) + "(Espresso)\n" + "فروشگاه: Cafe Bazaar\n" + "شناسه: " + deviceID + "\nپلتفرم: " + Build.VERSION.SDK + "\nدستگاه: " + Build.MODEL + " " + Build.BRAND
				+ "\nپیام: ");
		emailIntent.setData(Uri.parse("mailto:support@company.example"));
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		findPreference("contact").setIntent(emailIntent);

		// Other intents
		findPreference("screen_on").setIntent(new Intent(getApplicationContext(), Screen_ON.class));
		findPreference("screen_off").setIntent(new Intent(getApplicationContext(), Screen_OFF.class));
		findPreference("smart_screen").setIntent(new Intent(getApplicationContext(), Smart_Screen.class));
		findPreference("phone_call").setIntent(new Intent(getApplicationContext(), Phone_Call.class));
		findPreference("action_customization").setIntent(new Intent(getApplicationContext(), Action_Customization.class));
		// The entries above open their screens through an attached intent, while "about" runs a
		// click listener built with this activity.
		findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));

		// Set device admin stuff
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminReceiver = new ComponentName(getApplicationContext(), Hesgar_Service.deviceAdminReceiver.class);
		// Both the checkbox and the stored "devadmin" value are forced to the real admin state, so
		// admin revoked outside the app shows as unchecked.
		boolean admin = policyManager.isAdminActive(adminReceiver);
		if (admin) {
			((CheckBoxPreference) findPreference("devadmin")).setChecked(true);
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("devadmin", true).commit();
		}
		else {
			((CheckBoxPreference) findPreference("devadmin")).setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("devadmin", false).commit();
		}

		// Service start/stop
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("service", true)) startService(new Intent(getApplicationContext(), Hesgar_Service.class));
		else stopService(new Intent(getApplicationContext(), Hesgar_Service.class));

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
		// The "service" key only starts or stops the service; every other key goes through the
		// checks below.
		if (key.equals("service")) {
			if (((CheckBoxPreference) findPreference("service")).isChecked()) startService(new Intent(getApplicationContext(), Hesgar_Service.class));
			else stopService(new Intent(getApplicationContext(), Hesgar_Service.class));
		}
		else {
			// Check if the service is running. If not, notify the user so he starts it
			if (Hesgar_Service.serviceRunning == false) Toast.makeText(this, "سرویس حسگر هوشمند فعال نیست!", Toast.LENGTH_LONG).show();
			// Changing "language" reruns onCreate, so the new locale is applied and the preference
			// resources are loaded again.
			if (key.equals("language")) this.onCreate(null);
			if (key.equals("devadmin")) syncDeviceAdmin();
			Preference pref = findPreference(key);
			if (pref instanceof ListPreference) updatePreferenceTitle(key);
			// Only "iconDo" opens a picker. "app" starts SelectApp with action "iconDoApp", and
			// "shortcut" sends the SELECTSHORTCUT intent with action "iconDoShortcut".
			// updatePreferenceTitle then reads the names under "iconDoAppName" or
			// "iconDoShortcutName".
			if (key.equals("iconDo")) {
				if (sharedPreferences.getString(key, "off").equals("app")) {
					Intent selectActivityIntent = new Intent(getApplicationContext(), SelectApp.class);
					selectActivityIntent.putExtra("action", key + "App");
					startActivity(selectActivityIntent);
				}
				else if (sharedPreferences.getString(key, "off").equals("shortcut")) {
					Intent selectShortcutIntent = new Intent("com.RALLEDOR.Hesgar.SELECTSHORTCUT");
					selectShortcutIntent.putExtra("action", key + "Shortcut");
					startActivity(selectShortcutIntent);
				}
			}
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
		// Check for first launch
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("firstLaunch", true) == true) {
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("firstLaunch", false).commit();
			firstLaunchThread.start();
		}

		// Check service status and change preference
		if (Hesgar_Service.serviceRunning == true) ((CheckBoxPreference) findPreference("service")).setChecked(true);
		else ((CheckBoxPreference) findPreference("service")).setChecked(false);

		// These titles are rebuilt on every focus change, so they reflect stored values after
		// returning from other screens; both keys must be ListPreferences.
		String[] preferences = { "iconDo", "language" };
		for (int i = 0; i < preferences.length; i++)
			updatePreferenceTitle(preferences[i]);

		// The admin checkbox is re-read only when focus is gained, for example on return from the
		// system admin screen.
		if (hasFocus) {
			DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName adminReceiver = new ComponentName(getApplicationContext(), Hesgar_Service.deviceAdminReceiver.class);
			boolean admin = policyManager.isAdminActive(adminReceiver);
			if (admin == false) ((CheckBoxPreference) findPreference("devadmin")).setChecked(false);
			else ((CheckBoxPreference) findPreference("devadmin")).setChecked(true);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
