package com.RALLEDOR.Hesgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.RALLEDOR.Hesgar.stuff.ShortcutActions;
import com.RALLEDOR.Hesgar.utils.Ads;
import com.RALLEDOR.Hesgar.utils.Nag;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

	private void boot(AppHost host) {
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
	}

	/** Boot starts the service; with smart on/off it asks first, and "no" clears it. */
	@Test
	public void startAtBoot() {
		AppHost host = new AppHost();
		boot(host);
		assertEquals(Hesgar_Service.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
		assertEquals("حسگر هوشمند فعال شد", ShadowToast.getTextOfLatestToast());

		host.set("smart on/off", true);
		boot(host);
		assertNull(shadowOf(host.app).getNextStartedService());
		Activity warning = host.openNextStarted();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(host.prefs().getBoolean("smart on/off", true));
		host.runStartedServices();
		assertTrue(Hesgar_Service.serviceRunning);
		assertTrue(warning.isFinishing());

		host.set("smart on/off", true);
		boot(host);
		host.openNextStarted();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(host.prefs().getBoolean("smart on/off", false));
		assertEquals(Hesgar_Service.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());

		host.set("service", false);
		boot(host);
		assertNull(shadowOf(host.app).getNextStartedService());
	}

	/** The shortcut switch turns the service on and off. */
	@Test
	public void shortcutSwitch() {
		AppHost host = new AppHost();
		Activity on = host.open(new Intent(host.app, ShortcutActions.class).putExtra("action", 1));
		assertTrue(on.isFinishing());
		host.runStartedServices();
		assertTrue(Hesgar_Service.serviceRunning);
		host.open(new Intent(host.app, ShortcutActions.class).putExtra("action", 2));
		assertFalse(host.prefs().getBoolean("service", true));
		host.runStartedServices();
		assertFalse(Hesgar_Service.serviceRunning);
	}

	/** With an ad blocker found, a gesture action opens the nag. */
	@Test
	public void adBlockingNagsOnActions() {
		AppHost host = new AppHost().start();
		host.prefs().edit().putBoolean("adBlocking", true).commit();
		host.set("two", "play previous");
		host.waves(2);
		assertEquals(Nag.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, host.mediaKeys().get(0).getKeyCode());
	}

	/** A day after the first start, an action opens the ad; it waits out locks and its gates. */
	@Test
	public void adsAfterActions() {
		AppHost host = new AppHost().start();
		host.prefs().edit().putLong("waveSensitivity", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
		host.set("two", "play next");
		host.waves(2);
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, host.mediaKeys().get(0).getKeyCode());
		Intent ad = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Ads.class.getName(), ad.getComponent().getClassName());
		host.open(ad);
		assertTrue(host.prefs().getLong("lastCounter", 0) > 0);
		host.waves(2);
		assertNull(shadowOf(host.app).getNextStartedActivity());

		host.prefs().edit().putLong("lastCounter", 0).commit();
		Hesgar_Service.lastHoldTime = 0;
		shadowOf((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.waves(2);
		assertNull(shadowOf(host.app).getNextStartedActivity());
		host.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertEquals(Ads.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
	}
}
