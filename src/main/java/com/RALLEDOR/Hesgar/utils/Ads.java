package com.RALLEDOR.Hesgar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Stand-in for the ad screen: the ad network is not part of this project, so a plain placeholder
 * shows where its ad would go. Opening it stores "lastCounter", which AdsChecker's three-hour gate
 * reads.
 */
public class Ads extends Activity implements DialogInterface.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putLong("lastCounter", System.currentTimeMillis()).commit();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("تبلیغات");
		builder.setMessage("[ جای تبلیغ ]")
				.setCancelable(false)
				.setNeutralButton("بستن", this);
		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		finish();
	}
}
