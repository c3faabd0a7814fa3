package com.RALLEDOR.Hesgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Surface;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	private CameraManager addTorch(AppHost host) {
		CameraManager cameras = (CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", characteristics);
		return cameras;
	}

	private void screen(AppHost host, boolean on) {
		shadowOf(host.service.powerManager).setIsInteractive(on);
		host.app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
	}

	/** The notification names the icon action; its click runs it, start/stop silences waves. */
	@Test
	public void notificationIconRunsItsAction() throws Exception {
		AppHost host = new AppHost().start();
		CameraManager cameras = addTorch(host);
		host.set("foreground", true);
		assertEquals(1234, shadowOf(host.service).getLastForegroundNotificationId());
		Notification notification = shadowOf(host.service).getLastForegroundNotification();
		assertEquals(R.drawable.ic_stat_notify, notification.icon);
		assertEquals("باز کردن تنظیمات", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notification.contentIntent.send();
		host.runStartedServices();
		assertEquals(Hesgar_Activity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

		host.set("iconDo", "LED");
		notification = shadowOf(host.service).getLastForegroundNotification();
		assertEquals("روشن/خاموش کردن فلاش دوربین", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		notification.contentIntent.send();
		host.runStartedServices();
		assertTrue(shadowOf(cameras).getTorchMode("0"));

		host.set("iconDo", "start/stop service");
		host.set("two", "play/pause");
		shadowOf(host.service).getLastForegroundNotification().contentIntent.send();
		host.runStartedServices();
		assertTrue(host.service.serviceStopped);
		assertEquals("سرویس حسگر هوشمند متوقف شد!", ShadowToast.getTextOfLatestToast());
		host.waves(2);
		assertTrue(host.mediaKeys().isEmpty());
	}

	/** Wave counts run their actions, a missing count falls back, a long cover runs hold. */
	@Test
	public void screenOnGesturesRunTheirActions() {
		AppHost host = new AppHost().start();
		CameraManager cameras = addTorch(host);
		host.set("two", "play/pause");
		host.waves(2);
		assertEquals(2, host.mediaKeys().size());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, host.mediaKeys().get(0).getKeyCode());

		host.set("two", "LED");
		host.waves(3);
		assertTrue(shadowOf(cameras).getTorchMode("0"));

		host.set("hold", "screen off");
		host.setAdmin(true, host.service);
		host.proximity(0f);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		host.proximity(5f);
		assertTrue(host.locked());

		host.set("four", "app");
		host.set("fourApp", "com.RALLEDOR.Hesgar");
		host.waves(4);
		assertEquals(Hesgar_Activity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		host.set("fourApp", "<not set>");
		host.set("fourAppName", "Missing");
		host.waves(4);
		assertEquals("اجرا با خطا مواجه شد: Missing", ShadowToast.getTextOfLatestToast());
	}

	/** The rotation actions write the system settings; "smart screen" flips smart on/off. */
	@Test
	public void rotationAndSmartScreenActions() {
		AppHost host = new AppHost().start();
		host.set("two", "auto rotation");
		host.waves(2);
		assertEquals(1, Settings.System.getInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		host.set("two", "change orientation");
		host.waves(2);
		assertEquals(0, Settings.System.getInt(host.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		assertEquals(Surface.ROTATION_90, Settings.System.getInt(host.app.getContentResolver(), Settings.System.USER_ROTATION, -1));
		host.set("two", "smart screen");
		host.waves(2);
		assertTrue(host.prefs().getBoolean("smart on/off", false));
		assertEquals("سرویس روشن/خاموش کردن خودکار صفحه فعال شد", ShadowToast.getTextOfLatestToast());
	}

	/** Screen off without admin rights only tells the user. */
	@Test
	public void screenOffWithoutAdminToasts() {
		AppHost host = new AppHost().start();
		host.set("two", "screen off");
		host.waves(2);
		assertFalse(host.locked());
		assertEquals("شما باید ابتدا اجازه برای قفل صفحه را فعال نمایید.", ShadowToast.getTextOfLatestToast());
	}

	/** With the screen off the second set runs, and "wakelock" holds the CPU awake. */
	@Test
	public void screenOffGesturesWakeTheScreen() {
		AppHost host = new AppHost().start();
		host.set("two_2", "wake up");
		host.set("wakelock", true);
		screen(host, false);
		assertTrue(host.service.partialWakeLock.isHeld());
		host.waves(2);
		PowerManager.WakeLock wakeUp = ShadowPowerManager.getLatestWakeLock();
		assertNotSame(host.service.partialWakeLock, wakeUp);
		assertTrue(wakeUp.isHeld());
		screen(host, true);
		assertFalse(host.service.partialWakeLock.isHeld());
	}

	/** A cover of over 3 s wakes the screen; "unlock" drops the keyguard and opens the wake app. */
	@Test
	public void autoWakeUpAndUnlock() {
		AppHost host = new AppHost().start();
		host.set("auto wake up", true);
		host.set("unlock", true);
		host.set("two_2", "wake up");
		host.set("wake_appApp", "com.RALLEDOR.Hesgar");
		host.set("wake_app", true);
		screen(host, false);
		ShadowPowerManager.clearWakeLocks();
		host.proximity(0f);
		Hesgar_Service.coverTime -= 4000;
		host.proximity(5f);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(host.service.keyguardLock);

		host.waves(2);
		assertNotNull(host.service.keyguardLock);
		assertEquals(Hesgar_Activity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A cover with the screen on holds the proximity lock after the delay; uncover drops it. */
	@Test
	public void smartScreenTurnsTheScreenOffWhileCovered() {
		AppHost host = new AppHost().start();
		host.set("smart on/off", true);
		host.proximity(0f);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(host.service.proximityWakeLock.isHeld());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(host.service.proximityWakeLock.isHeld());
		host.setAdmin(true, host.service);
		ShadowLooper.idleMainLooper(30000, TimeUnit.MILLISECONDS);
		assertTrue(host.locked());
		host.proximity(0f);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(host.service.proximityWakeLock.isHeld());
		PowerManager.WakeLock held = host.service.proximityWakeLock;
		host.proximity(1f);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		host.proximity(5f);
		assertFalse(host.service.proximityWakeLock.isHeld());
		assertFalse(held.isHeld());

		host.set("call only", true);
		host.proximity(0f);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertFalse(host.service.proximityWakeLock.isHeld());
	}

	/** The screen turning on while covered is locked again. */
	@Test
	public void pocketModeLocksAgain() {
		AppHost host = new AppHost().start();
		host.set("two", "play/pause");
		host.set("prevent wake up", true);
		host.setAdmin(true, host.service);
		host.proximity(0f);
		screen(host, true);
		assertTrue(host.locked());
		assertTrue(host.service.proxTriggered);
	}

	/** Proximity is watched only while something needs it; stopping lets go of all. */
	@Test
	public void settingsReloadAndStopReleases() {
		AppHost host = new AppHost().start();
		assertFalse(host.proximityRegistered());
		host.set("three", "auto rotation");
		assertTrue(host.proximityRegistered());
		host.set("three", "off");
		assertFalse(host.proximityRegistered());
		host.set("smart on/off", true);
		assertTrue(host.proximityRegistered());

		host.proximity(0f);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Hesgar_Service service = host.service;
		host.serviceController.destroy();
		assertFalse(Hesgar_Service.serviceRunning);
		assertFalse(shadowOf(host.sensorManager).hasListener(service.proximityListener));
		assertFalse(service.proximityWakeLock.isHeld());
	}
}
