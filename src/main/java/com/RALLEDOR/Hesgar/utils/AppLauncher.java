package com.RALLEDOR.Hesgar.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts an installed app by its package name.
 */
public class AppLauncher {

	/**
	 * Throws ActivityNotFoundException when the package has no launch activity, for example
	 * "<not set>"; the caller turns that into a toast.
	 */
	public static void launchApp(Context context, PackageManager packageManager, String packageName) {
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null)
			throw new ActivityNotFoundException(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
