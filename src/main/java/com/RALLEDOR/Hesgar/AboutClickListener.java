/*
 * Shows the text of the raw "about" resource in a closable dialog when a preference is clicked.
 * The resource is copied into memory byte by byte and turned into a string with the platform
 * default charset. The dialog's neutral button is handled by AboutDialogCloseListener.
 */
package com.RALLEDOR.Hesgar;

import android.app.AlertDialog;
import android.preference.Preference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class AboutClickListener implements Preference.OnPreferenceClickListener {

	final Hesgar_Activity activity;

	AboutClickListener(Hesgar_Activity a) {
		activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {

		InputStream inputStream = activity.getResources().openRawResource(
				R.raw.about);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			// Reading stops at -1. If a read throws, the bytes gathered before the failure are
			// still shown, because the dialog is built after the catch.
			int i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("درباره");
		builder.setMessage(
				byteArrayOutputStream.toString())
				.setCancelable(true)
				.setNeutralButton("بستن",
						new AboutDialogCloseListener(this));

		AlertDialog alert = builder.create();
		alert.show();

		// Returning false reports the click as not handled, so the preference's own click handling
		// still runs.
		return false;
	}
}
