/*
 * Screen whose list is filled by a LoadAppsTask running on a background thread started at
 * creation. A result with request code 1 and RESULT_OK launches the returned shortcut intent,
 * shows a done message and closes the screen. Any other result shows an error message with both
 * codes.
 */
package com.RALLEDOR.Hesgar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

public class SelectShortcut extends Activity {

	ListView listView;
	/**
	 * A Thread can be started only once. This one is created with each activity instance and
	 * started in its onCreate.
	 */
	private Thread shortcutThread = new Thread(new LoadAppsTask(
			SelectShortcut.this));

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
			
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				// A failure to start the returned intent is only printed; the done message and
				// finish still follow.
				startActivity((Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "انجام شد!",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "خطا: " + requestCode + " " + resultCode,
					Toast.LENGTH_LONG).show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_app);
		
		shortcutThread.start();
	}

}
