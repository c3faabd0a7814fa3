/*
 * Activity with no layout that opens a dialog the back key cannot cancel as soon as it is created.
 * The dialog asks whether smart screen on/off should also be enabled. "No" is handled by
 * DisableSmartListener and "Yes" by EnableServiceListener, each given this activity.
 */
package com.RALLEDOR.Hesgar;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

public class SmartScreenWarning extends Activity {

	Handler handler = new Handler();
	boolean warningShown = false;
	
	private void showWarningDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("حسگر هوشمند فعال خواهد شد."
+ "\n\n" + "آیا میخواهید قابلیت روشن/خاموش کردن هوشمند صفحه نیز فعال شود؟")
				.setCancelable(false)
				.setNegativeButton("خیر",
						new DisableSmartListener(this))
				.setPositiveButton("بله",
						new EnableServiceListener(this));

		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		showWarningDialog();
	}	
}
