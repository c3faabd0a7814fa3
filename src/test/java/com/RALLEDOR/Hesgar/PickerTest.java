package com.RALLEDOR.Hesgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.widget.ListView;

import com.RALLEDOR.Hesgar.utils.SelectApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** "app" for a gesture opens the app list; a pick is stored and named in the title. */
	@Test
	public void appPicker() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "screen_on");
		Screen_ON screen = (Screen_ON) host.openNextStarted();
		((ListPreference) screen.findPreference("two")).setValue("app");
		Intent pick = shadowOf(host.app).getNextStartedActivity();
		assertEquals("twoApp", pick.getStringExtra("action"));
		SelectApp picker = (SelectApp) host.open(pick);
		ListView apps = (ListView) picker.findViewById(R.id.lvApps);
		assertEquals(1, apps.getCount());
		String label = host.app.getApplicationInfo().loadLabel(host.app.getPackageManager()).toString();
		shadowOf(apps).performItemClick(0);
		assertEquals("com.RALLEDOR.Hesgar", host.prefs().getString("twoApp", null));
		assertEquals(label, host.prefs().getString("twoAppName", null));
		assertEquals(label + " انتخاب شد", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isFinishing());
		screen.onWindowFocusChanged(true);
		assertEquals("دو حرکت دست - " + label, screen.findPreference("two").getTitle());
	}

	/** "shortcut" lists the shortcut makers; a pick asks it for a shortcut, which then runs. */
	@Test
	public void shortcutPicker() throws Exception {
		AppHost host = new AppHost().start();
		ResolveInfo maker = new ResolveInfo();
		maker.activityInfo = new ActivityInfo();
		maker.activityInfo.packageName = "com.example.contacts";
		maker.activityInfo.name = "com.example.contacts.MakeShortcut";
		maker.nonLocalizedLabel = "Contacts";
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), maker);
		((ListPreference) host.main.findPreference("iconDo")).setValue("shortcut");
		SelectShortcut picker = (SelectShortcut) host.openNextStarted();
		for (int i = 0; i < 100 && (picker.listView == null || picker.listView.getAdapter() == null); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(picker.listView).performItemClick(0);
		assertEquals("Contacts", host.prefs().getString("iconDoShortcutName", null));
		assertEquals("com.example.contacts", host.prefs().getString("iconDoShortcut", null));
		assertEquals("com.example.contacts.MakeShortcut", host.prefs().getString("iconDoShortcutClass", null));
		Intent request = shadowOf(host.app).getNextStartedActivity();
		assertEquals("com.example.contacts.MakeShortcut", request.getComponent().getClassName());

		Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName("com.example.contacts", "com.example.contacts.Card");
		host.answer(picker, request, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut));
		assertEquals(shortcut.getComponent(), shadowOf(host.app).getNextStartedActivity().getComponent());
		assertEquals("انجام شد!", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isFinishing());
		host.main.onWindowFocusChanged(true);
		assertEquals("کار آیکون اعلان - Contacts", host.main.findPreference("iconDo").getTitle());
	}
}
