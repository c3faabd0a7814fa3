package com.RALLEDOR.Hesgar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: does the host's part (Robolectric stands in for Android). It opens the
 * launcher activity, runs the service it starts, prints the main screen and saves a picture of it
 * to target/main-screen.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();

		Intent started = shadowOf(app).getNextStartedService();
		if (started != null)
			Robolectric.buildService(Hesgar_Service.class, started).create().startCommand(0, 1);
		activity.onWindowFocusChanged(true);

		System.out.println("== " + activity.getTitle());
		PreferenceScreen screen = ((PreferenceActivity) activity).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			System.out.println("- " + preference.getTitle() + (preference.getSummary() == null ? "" : ": " + preference.getSummary()));
		}
		System.out.println("Hesgar_Service running: " + Hesgar_Service.serviceRunning);

		View root = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
