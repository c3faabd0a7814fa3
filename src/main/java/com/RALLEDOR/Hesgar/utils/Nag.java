package com.RALLEDOR.Hesgar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.RALLEDOR.Hesgar.R;

/**
 * Tells the user that an ad blocker was found and that the app lives on its ads.
 */
public class Nag extends Activity implements DialogInterface.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("یک مسدودکننده تبلیغات روی دستگاه شما پیدا شد."
				+ "\n\n" + "درآمد حسگر هوشمند از تبلیغات آن است. لطفا برای حمایت از ما تبلیغات این برنامه را مسدود نکنید.")
				.setCancelable(false)
				.setNeutralButton("بستن", this);
		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		finish();
	}
}
