package com.RALLEDOR.Hesgar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.RALLEDOR.Hesgar.stuff.SoundPlayer;
import com.RALLEDOR.Hesgar.utils.HardwareActions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part in tests, as Android would: opens the launcher activity, runs the service
 * it starts, and feeds it sensor readings.
 */
class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	Hesgar_Activity main;
	final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
	ServiceController<Hesgar_Service> serviceController;
	Hesgar_Service service;

	AppHost() {
		// Statics and singletons outlive a test in Robolectric's class loader: start each test fresh.
		Hesgar_Service.serviceRunning = false;
		Hesgar_Service.waveSensitivity = 0;
		Hesgar_Service.holdFeedbackTime = Hesgar_Service.coverTime = Hesgar_Service.uncoverTime = Hesgar_Service.lastHoldTime = 0;
		ReflectionHelpers.setStaticField(HardwareActions.class, "instance", null);
		ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensorManager).addSensor(proximity);
		shadowOf(sensorManager).addSensor(accelerometer);
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** The app's start: the launcher activity, then the service it asked for. */
	AppHost start() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		main = (Hesgar_Activity) open(launcher);
		runStartedServices();
		main.onWindowFocusChanged(true);
		return this;
	}

	/** Opens the activity an intent names, as Android does for startActivity. */
	Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
					: app.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity started for a result answers: the caller stops meanwhile, then gets it back. */
	void answer(Activity caller, Intent request, int resultCode, Intent data) {
		ActivityController<? extends Activity> controller = controllers.get(caller);
		controller.pause().stop().restart();
		shadowOf(caller).receiveResult(request, resultCode, data);
		controller.resume();
		caller.onWindowFocusChanged(true);
	}

	Activity openNextStarted() {
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** Runs every startService and stopService the app asked for since the last call. */
	void runStartedServices() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (serviceController == null) {
				serviceController = Robolectric.buildService(Hesgar_Service.class, intent).create();
				service = serviceController.get();
			}
			serviceController.withIntent(intent).startCommand(0, 1);
		}
		if (shadowOf(app).getNextStoppedService() != null && serviceController != null) {
			serviceController.destroy();
			serviceController = null;
		}
		ShadowLooper.idleMainLooper();
	}

	void set(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	void proximity(float distance) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { distance })
				.build(), proximity);
	}

	/** Quick waves over the sensor, then the wait for the count to be taken. */
	void waves(int count) {
		for (int i = 0; i < count; i++) {
			proximity(0f);
			proximity(5f);
		}
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	void accelerometer(float x, float y, float z) {
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z })
				.build(), accelerometer);
	}

	/** Makes this app a device admin, or not, for every screen and the service. */
	void setAdmin(boolean active, android.content.ContextWrapper... contexts) {
		android.content.ComponentName admin = new android.content.ComponentName(app, Hesgar_Service.deviceAdminReceiver.class);
		for (android.content.ContextWrapper context : contexts) {
			android.app.admin.DevicePolicyManager policy = (android.app.admin.DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (active)
				shadowOf(policy).setActiveAdmin(admin);
			else
				policy.removeActiveAdmin(admin);
		}
	}

	java.util.List<android.view.KeyEvent> mediaKeys() {
		return shadowOf((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
	}

	boolean locked() {
		return ((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	boolean proximityRegistered() {
		return service != null && shadowOf(sensorManager).hasListener(service.proximityListener, proximity);
	}

	/** A click on a preference item, through the screen's own list as a tap would go. */
	static void click(PreferenceActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (activity.findPreference(key) == adapter.getItem(i)) {
				screen.onItemClick(null, null, i, 0);
				ShadowLooper.idleMainLooper();
				return;
			}
		throw new AssertionError("no item " + key);
	}
}
