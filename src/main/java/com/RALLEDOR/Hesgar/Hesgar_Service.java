package com.RALLEDOR.Hesgar;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.RALLEDOR.Hesgar.stuff.LicenseChecker;
import com.RALLEDOR.Hesgar.stuff.SoundPlayer;
import com.RALLEDOR.Hesgar.utils.AppLauncher;
import com.RALLEDOR.Hesgar.utils.HardwareActions;

import java.util.concurrent.TimeUnit;

import ads.check.util.AdChecker;

/**
 * Deprecation is suppressed because this class uses Notification.setLatestEventInfo, isScreenOn,
 * KeyguardLock and the preference APIs.
 */
@SuppressWarnings("deprecation")
public class Hesgar_Service extends Service implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Empty admin receiver; its ComponentName is adminComponent in the service.
	 */
	public static class deviceAdminReceiver extends DeviceAdminReceiver {
	}

	static long waveSensitivity;
	static long holdFeedbackTime;
	/**
	 * These cover timestamps are static, so they are shared by every instance of the class.
	 * performWaveAction resets both to 0 before each action runs.
	 */
	static long coverTime = 0;
	static long uncoverTime = 0;
	static long lastHoldTime = 0;

	// HardwareActions is a singleton
	HardwareActions hardwareActions;

	public static boolean serviceRunning;

	// Sensor stuff
	SensorManager sensorManager;

	// Various flags
	boolean proximityNear, ringerSilenced, mutePending, autoWakePending, proxTriggered;
	private boolean foregroundEnabled, smartDisabledInLandscape;
	private boolean disableAllInLandscape;
	boolean adsEnabled = true, adBlockingEnabled = true;
	boolean autoAnswer, waveToAnswer, autoAnswerSpeaker, waveToAnswerSpeaker,
			flipToMute, autoWakeUp, callOnly, preventWakeUp, smartOnOff,
			unlockEnabled, wakelockEnabled, wakeAppEnabled, feedbackEnabled, keepAwakeOnCall;
	// Various settings

	boolean debugLogging = true;
	int savedRingerMode = -1, calibrateMode = 0, pollInterval = 1000;

	// wave counting vars
	int callState = TelephonyManager.CALL_STATE_IDLE, maxTimeBetweenWaves = 800, waveCount = 0;

	// wave settings
	boolean upright = false, coveredWhileRinging = false, autoAnswered = false, waveAnswered = false;

	String holdAction, twoAction, threeAction, fourAction;
	String holdAction2, twoAction2, threeAction2, fourAction2;
	private String iconDoAction, iconDoAppPackage, holdAppPackage,
			twoAppPackage, threeAppPackage, fourAppPackage, wakeAppPackage;
	PowerManager powerManager;

	PowerManager.WakeLock proximityWakeLock, partialWakeLock;
	private PowerManager.WakeLock ledWakeLock;
	ComponentName adminComponent;

	DevicePolicyManager devicePolicyManager;
	KeyguardManager.KeyguardLock keyguardLock;

	long lockTime;
	/**
	 * Three hours is 3 × 3,600,000 = 10,800,000 ms.
	 */
	final long threeHoursMillis = TimeUnit.MILLISECONDS.convert(3L, TimeUnit.HOURS);
	boolean inLandscape = false, serviceStopped = false;

	// Sharedpreferences + settings vars
	int vertAxis, horAxis, holdDuration, waveDuration;
	float vertThreshold, horThreshold;

	// Sound feedback player
	SoundPlayer soundPlayer;
	String serviceHelper;
	private TelephonyManager telephonyManager;
	Vibrator vibrator = null;

	// Other stuff
	Handler handler = new Handler();
	/**
	 * These listeners and runnables are built during field initialization, which happens before
	 * onCreate has run.
	 */
	final SensorEventListener proximityListener = new ProximitySensorListener(this);
	final SensorEventListener orientationListener = new AccelerometerListener(this);
	final SensorEventListener calibrationListener = new AxisCalibrationListener(this);
	protected BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private final PhoneStateListener phoneStateListener = new PhoneCallListener(this);
	// Runnables
	Runnable resetFlagTask = new ResetFlagRunnable(this);
	Runnable lockScreenTask = new LockScreenTask(this);
	Runnable wakeUpTask = new WakeUpTask(this);
	Runnable holdFeedbackTask = new FeedbackTask(this);
	Runnable acquireWakeLockTask = new WakeLockAcquirer(this);
	Runnable releaseWakeLockTask = new WakeLockReleaser(this);
	Runnable reenableKeyguardTask = new KeyguardReenabler(this);
	private Runnable adBlockTask = new NagLauncher(this);
	Runnable postActionTask = new AdsChecker(this);
	Runnable waveCountTask = new WaveCountHandler(this);

	/**
	 * Maps a gesture number to a stored package: 1–4 are hold/two/three/four, 5 is the
	 * notification icon action and 6 is the wake app. Any other number leaves app as "<not set>".
	 */
	final void launchAppForAction(int waves) {
		String app = "<not set>";
		String appName = "<not set>";
		switch (waves) {
		case 1:
			app = holdAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("holdAppName", "<not set>");
			break;
		case 2:
			app = twoAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("twoAppName", "<not set>");
			break;
		case 3:
			app = threeAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("threeAppName", "<not set>");
			break;
		case 4:
			app = fourAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fourAppName", "<not set>");
			break;
		case 5:
			app = iconDoAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconDoAppName", "<not set>");
			break;
		case 6:
			app = wakeAppPackage;
			appName = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("wake_appAppName", "<not set>");
			break;
		}
		// If the launch throws, the user gets a toast naming the app instead of the service
		// crashing.
		try {
			AppLauncher.launchApp(getApplicationContext(), getPackageManager(), app);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "اجرا با خطا مواجه شد: " + appName, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs the action configured for a gesture, choosing between the screen-on and screen-off sets
	 * by the current screen state.
	 */
	final void performWaveAction(int waves) {
		// Clearing both timestamps makes the next wave start a new sequence.
		coverTime = 0;
		uncoverTime = 0;
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("adBlocking", false) && this.adBlockingEnabled
				&& this.adsEnabled && !AdChecker.isAdBlocked())
			this.adBlockTask.run();
		String action = "off";
		switch (waves) {
		case 0:
			// For zero waves the only effect is a wake-up scheduled 1000 ms later. Removing the
			// pending one first keeps repeated events from stacking. action stays "off", so
			// postActionTask is not posted.
			if (!powerManager.isScreenOn()) {
				handler.removeCallbacks(wakeUpTask);
				handler.postDelayed(wakeUpTask, 1000);
				autoWakePending = true;
			}
			break;
		case 1:
			if (powerManager.isScreenOn()) {
				action = holdAction;
			} else {
				action = holdAction2;
			}
			break;
		case 2:
			if (powerManager.isScreenOn()) {
				action = twoAction;
			} else {
				action = twoAction2;
			}
			break;
		// Counts with no action of their own fall back to the next lower count. For example, if
		// four is "off" and three is "LED", four waves toggle the torch.
		case 3:
			if (powerManager.isScreenOn()) {
				// threeAction and fourAction are never null here, because loadPreferences defaults
				// them to "off".
				if (!threeAction.equals("off")) {
					action = threeAction;
				} else {
					action = twoAction;
				}
			} else {
				if (!threeAction2.equals("off")) {
					action = threeAction2;
				} else {
					action = twoAction2;
				}
			}
			break;
		case 4:
			if (powerManager.isScreenOn()) {
				if (!fourAction.equals("off")) {
					action = fourAction;
				} else if (!threeAction.equals("off")) {
					action = threeAction;
				} else {
					action = twoAction;
				}
			} else {
				if (!fourAction2.equals("off")) {
					action = fourAction2;
				} else if (!threeAction2.equals("off")) {
					action = threeAction2;
				} else {
					action = twoAction2;
				}
			}
			break;
		}
		if (debugLogging)
			Log.e("سرویس حسگر هوشمند", "Doing prox, waves = " + waves + ", action = " + action);
		// postActionTask is posted only when an action string other than "off" was chosen, even if
		// that string matches no branch below.
		if (!action.equals("off")) {
			if (action.equals("screen off")) {
				lockScreenTask.run();
			} else if (action.equals("smart screen")) {
				toggleSmartScreen();
			} else if (action.equals("auto rotation")) {
				hardwareActions.toggleAutoRotate(getApplicationContext());
			} else if (action.equals("change orientation")) {
				hardwareActions.lockRotation(getApplicationContext());
			} else if (action.equals("app")) {
				launchAppForAction(waves);
			} else if (action.equals("LED")) {
				hardwareActions.toggleTorch(getApplicationContext());
			} else if (action.equals("wake up")) {
				wakeUpTask.run();
			} else if (action.equals("play next")) {
				hardwareActions.nextTrack(getApplicationContext());
			} else if (action.equals("play previous")) {
				hardwareActions.previousTrack(getApplicationContext());
			} else if (action.equals("play/pause")) {
				hardwareActions.playPause(getApplicationContext());
			}
			handler.post(postActionTask);
		}
	}

	/**
	 * The fixed id 1234 means each call replaces the earlier notification rather than adding a new
	 * one.
	 */
	private void showForegroundNotification() {
		// A click restarts this service with notificationClicked=true, and onStartCommand then
		// hands it to handleNotificationClick.
		Intent notificationIntent = new Intent(getApplicationContext(), Hesgar_Service.class);
		notificationIntent.putExtra("notificationClicked", true);
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, 0);

		Notification notification = new Notification(R.drawable.ic_stat_notify, "سرویس حسگر هوشمند در پس زمینه فعال شد", System.currentTimeMillis());
		String title = "حسگر هوشمند";
		String text = "باز کردن تنظیمات";
		// iconDoAction must already be loaded, because loadPreferences defaults it to null.
		// Actions not listed here, "settings" among them, keep the default text.
		if (iconDoAction.equals("screen off")) {
			text = "خاموش و قفل کردن صفحه";
		}
		if (iconDoAction.equals("auto rotation")) {
			text = "روشن/خاموش کردن چرخش خودکار صفحه";
		}
		if (iconDoAction.equals("change orientation")) {
			text = "تغییر جهت صفحه";
		}
		if (iconDoAction.equals("app")) {
			text = "اجرای " + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconDoAppName", "؟؟؟");
		}
		if (iconDoAction.equals("LED")) {
			text = "روشن/خاموش کردن فلاش دوربین";
		}
		if (iconDoAction.equals("start/stop service")) {
			text = "شروع/توقف سرویس";
		}
		notification.setLatestEventInfo(getApplicationContext(), title, text, pendingIntent);
		startForeground(1234, notification);
	}

	/**
	 * Rereads every setting. This runs on each start and on every preference change.
	 */
	private void loadPreferences() {
		flipToMute = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("flipToMute", false);
		keepAwakeOnCall = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("keep awake on call", false);
		vertThreshold = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getFloat("vert_value", 8.0F);
		horThreshold = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getFloat("hor_value", 8.0F);
		vertAxis = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vert_axis", 0);
		horAxis = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("hor_axis", 1);
		autoAnswer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("auto answer", false);
		autoAnswerSpeaker = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("auto answer speaker", false);
		waveToAnswer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("wave to answer", false);
		waveToAnswerSpeaker = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("wave to answer speaker",
				false);
		disableAllInLandscape = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("disable all in landscape",
				false);
		callOnly = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("call only", false);
		// The stored "ads" value is inverted when it is copied into adsEnabled.
		adsEnabled = !PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ads", true);

		// Zero means the value has never been written; onStartCommand fills it in on the first
		// start.
		waveSensitivity = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("waveSensitivity", 0);
		// Needed for Icon Foreground
		iconDoAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconDo", null);
		iconDoAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconDoApp", null);
		foregroundEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("foreground", false);
		wakeAppEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("wake_app", false);
		smartOnOff = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("smart on/off", false);
		// Unlock flag
		unlockEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("unlock", false);
		// Gesture actions
		holdAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("hold", "off");
		twoAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("two", "off");
		threeAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("three", "off");
		fourAction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("four", "off");
		// Gesture actions (screen off)
		holdAction2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("hold_2", "off");
		twoAction2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("two_2", "off");
		threeAction2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("three_2", "off");
		fourAction2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("four_2", "off");
		feedbackEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("feedback", true);
		preventWakeUp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("prevent wake up", false);
		// These durations are stored as strings. A value that is not numeric makes parseInt throw
		// NumberFormatException.
		holdDuration = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("hold_duration",
				"2000"));
		waveDuration = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("wave_duration",
				"400"));
		maxTimeBetweenWaves = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(
				"maxTimeBetweenWaves", "800"));
		wakelockEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("wakelock", false);
		wakelockTimeout = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("wakelock_timeout",
				"60000"));
		holdAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("holdApp", "<not set>");
		twoAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("twoApp", "<not set>");
		threeAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("threeApp", "<not set>");
		fourAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fourApp", "<not set>");
		wakeAppPackage = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("wake_appApp", "<not set>");
		autoWakeUp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("auto wake up", false);
		smartDisabledInLandscape = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("disable", false);
		smartOffDelay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("smart_off_delay",
				"1500"));
		screenLockDelay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("screen_lock_delay",
				"30000"));
	}

	/**
	 * Returns false in landscape, undefined or orientation value 4 when "disable" is set. In every
	 * other case it returns false only when callOnly is set.
	 */
	final boolean isSmartScreenEnabledNow() {
		int orientation = getResources().getConfiguration().orientation;
		if (!((orientation == Configuration.ORIENTATION_LANDSCAPE
				|| orientation == Configuration.ORIENTATION_UNDEFINED || orientation == 4)
				&& this.smartDisabledInLandscape))
			return !this.callOnly;
		else
			return false;
	}

	/**
	 * Unlike isSmartScreenEnabledNow, this check ignores callOnly.
	 */
	final boolean isWaveAllowedInOrientation() {
		int orientation = getResources().getConfiguration().orientation;
		// if landscape (or undefined) and disableInLandscape is true, wave is
		// not allowed
		return !((orientation == Configuration.ORIENTATION_LANDSCAPE
						|| orientation == Configuration.ORIENTATION_UNDEFINED 
						|| orientation == 4)
				&& this.disableAllInLandscape);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	float accelX, accelY, accelZ;
	// Handle smart off
	int smartOffDelay;

	// Handle screen timeout
	int screenLockDelay;

	/**
	 * The vibration is skipped when feedback is off or the device has no vibrator. Sound feedback
	 * is controlled by its own preference.
	 */
	final void vibrateFeedback() {
		if (this.feedbackEnabled) {
			if (vibrator != null) {
				try {
					vibrator.vibrate(40);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sound feedback", false)) {
			this.soundPlayer.playSwoosh();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (getSystemService(Context.VIBRATOR_SERVICE) != null)
			this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);
		this.soundPlayer = SoundPlayer.getInstance(getApplicationContext());
		serviceHelper = LicenseChecker.findLicenseOwner(getApplicationContext());
		telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);

		// Initialize wakelocks..
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With reference counting off, a single release() drops each lock no matter how many
		// acquire() calls came before it.
		proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Proximity Wakelock");
		proximityWakeLock.setReferenceCounted(false);
		partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "partWL");
		partialWakeLock.setReferenceCounted(false);
		ledWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LEDlock");
		ledWakeLock.setReferenceCounted(false);
		proximityWakeLock.setWorkSource(null);
		partialWakeLock.setWorkSource(null);
		ledWakeLock.setWorkSource(null);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
		hardwareActions = HardwareActions.getInstance();
	}

	@Override
	public void onDestroy() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().dispatch();
		// The flag is cleared first, so other code stops treating the service as running while
		// teardown is still in progress.
		serviceRunning = false;
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
		// Stop listening for phone state changes
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		Log.d("سرویس حسگر هوشمند", "سرویس حسگر هوشمند از دست رفت");
		// sensorManager is assigned only in onStartCommand. If any call in this block throws, the
		// calls after it in the block are skipped.
		try {
			sensorManager.unregisterListener(orientationListener);
			sensorManager.unregisterListener(proximityListener);
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			proximityWakeLock.release();
			partialWakeLock.release();
			Log.d("PWL", "All WakeLocks released onDestroy()");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("PWL", "All WakeLocks release FAIL onDestroy()!!!");
		}
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// toggleSmartScreen commits "smart on/off", which also arrives here and reloads all
		// settings.
		loadPreferences();
		// If all gestures are off, unregister prox
		if (holdAction.equals("off") && twoAction.equals("off") && threeAction.equals("off") && fourAction.equals("off") && !smartOnOff)
			try {
				sensorManager.unregisterListener(proximityListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			sensorManager.registerListener(proximityListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
		// ONLY update foreground in these cases
		if (key.equals("foreground") || key.equals("iconDo") || key.equals("iconDoApp")) {
			if (foregroundEnabled)
				showForegroundNotification();
			else
				stopForeground(true);
		}
	}

	@Override
	@SuppressLint("Wakelock")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// intent is null when the system restarts the service. The catch then swallows the
		// resulting exception and calibration is skipped.
		try {
			calibrateMode = intent.getExtras().getInt("calibrate", 0);
			if (calibrateMode != 0) {
				// start calibration
				sensorManager.registerListener(calibrationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		} catch (Exception e) {
		}
		// Load preferences
		loadPreferences();
		// service is now running
		serviceRunning = true;
		// Toast a message if we have any
		try {
			String toastMessage = intent.getExtras().getString("ToastMessage");
			if (toastMessage != null)
				Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notification is clicked. do the notification action
		try {
			if (intent.getExtras().getBoolean("notificationClicked")) {
				handleNotificationClick();
				// For the "start/stop service" action, return without
				// re-registering anything
				if (iconDoAction.equals("start/stop service"))
					return super.onStartCommand(intent, flags, startId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Check and init waveSensitivity
		if (waveSensitivity == 0) {
			waveSensitivity = System.currentTimeMillis();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("waveSensitivity", waveSensitivity).commit();
		}

		sensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// This is the component DevicePolicyManager knows this app's admin receiver by.
		adminComponent = new ComponentName(getApplicationContext(), deviceAdminReceiver.class);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		if (holdAction.equals("off") && twoAction.equals("off") && threeAction.equals("off") && fourAction.equals("off") && !smartOnOff)
			try {
				sensorManager.unregisterListener(proximityListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			sensorManager.registerListener(proximityListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		// The screen receiver also gets connectivity broadcasts through this same filter.
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(screenReceiver, intentFilter);
		if (foregroundEnabled)
			showForegroundNotification();
		else
			stopForeground(true);
		return super.onStartCommand(intent, flags, startId);
	}

	// Handle wake up time
	int wakelockTimeout;

	/**
	 * Returns true as soon as an active network exists; whether it is actually connected is not
	 * checked.
	 */
	final boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		return mNetworkInfo != null;
	}

	@SuppressLint("Wakelock")
	private void toggleSmartScreen() {
		// Disabling smart on/off also drops the proximity lock so the screen stops reacting to the
		// sensor.
		if (smartOnOff) {
			smartOnOff = false;
			if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
				try {
					proximityWakeLock.release();
					Log.d("PWL", "Proximity WakeLock release toggleOnProx");
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("PWL", "Proximity WakeLock release FAIL toggleOnProx");
				}
			}
			Toast.makeText(getApplicationContext(), "سرویس روشن/خاموش کردن خودکار صفحه غیرفعال شد", Toast.LENGTH_SHORT).show();
		} else {
			smartOnOff = true;
			Toast.makeText(getApplicationContext(), "سرویس روشن/خاموش کردن خودکار صفحه فعال شد", Toast.LENGTH_SHORT).show();
		}
		// commit writes synchronously, and the change listener then reloads every setting.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("smart on/off", smartOnOff).commit();
	}

	private void handleNotificationClick() {
		if (iconDoAction.equals("settings")) {
			Intent intent = new Intent(getApplicationContext(), com.RALLEDOR.Hesgar.Hesgar_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		if (iconDoAction.equals("screen off")) {
			lockScreenTask.run();
		}
		if (iconDoAction.equals("auto rotation")) {
			hardwareActions.toggleAutoRotate(getApplicationContext());
		}
		if (iconDoAction.equals("change orientation")) {
			hardwareActions.lockRotation(getApplicationContext());
		}
		if (iconDoAction.equals("smart screen")) {
			toggleSmartScreen();
		}
		if (iconDoAction.equals("app")) {
			launchAppForAction(5);
		}
		// The ifs above are independent, while the chain from here down is exclusive. Because
		// every comparison uses a different string, at most one branch matches either way.
		if (iconDoAction.equals("LED")) {
			hardwareActions.toggleTorch(getApplicationContext());
		} else if (iconDoAction.equals("wake up")) {
			wakeUpTask.run();
		} else if (iconDoAction.equals("play next")) {
			hardwareActions.nextTrack(getApplicationContext());
		} else if (iconDoAction.equals("play previous")) {
			hardwareActions.previousTrack(getApplicationContext());
		} else if (iconDoAction.equals("play/pause")) {
			hardwareActions.playPause(getApplicationContext());
		} else if (iconDoAction.equals("start/stop service")) {
			// This only flips serviceStopped. onStartCommand returns before registering anything
			// for this action.
			if (!serviceStopped) {
				serviceStopped = true;
				Toast.makeText(getApplicationContext(), "سرویس حسگر هوشمند متوقف شد!", Toast.LENGTH_LONG).show();
			} else {
				serviceStopped = false;
				Toast.makeText(getApplicationContext(), "سرویس حسگر هوشمند فعال شد!", Toast.LENGTH_LONG).show();
			}
		}
		// This is posted for every click, whether or not any action matched.
		handler.post(postActionTask);
	}
}
