package com.RALLEDOR.Hesgar.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.KeyEvent;
import android.view.Surface;

/**
 * Single shared helper for the actions that drive the device: rotation, torch, media keys,
 * speakerphone and answering calls.
 */
@SuppressWarnings("deprecation")
public class HardwareActions {

	private static HardwareActions instance = null;

	/**
	 * The torch state is kept here, so each toggleTorch call flips it.
	 */
	private boolean torchOn = false;

	private HardwareActions() {
	}

	public static HardwareActions getInstance() {
		if (instance == null) {
			instance = new HardwareActions();
		}
		return instance;
	}

	public void toggleAutoRotate(Context context) {
		ContentResolver resolver = context.getContentResolver();
		int rotation = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, rotation == 1 ? 0 : 1);
	}

	/**
	 * Turns auto-rotation off and flips the fixed rotation between portrait and landscape.
	 */
	public void lockRotation(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		int rotation = Settings.System.getInt(resolver, Settings.System.USER_ROTATION, Surface.ROTATION_0);
		Settings.System.putInt(resolver, Settings.System.USER_ROTATION,
				rotation == Surface.ROTATION_0 ? Surface.ROTATION_90 : Surface.ROTATION_0);
	}

	/**
	 * Switches the torch of the first camera with a flash. A device without one is left as it is.
	 */
	public void toggleTorch(Context context) {
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String cameraId : cameraManager.getCameraIdList()) {
				if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(
						CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameraManager.setTorchMode(cameraId, !torchOn);
					torchOn = !torchOn;
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void nextTrack(Context context) {
		sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
	}

	public void previousTrack(Context context) {
		sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
	}

	public void playPause(Context context) {
		sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
	}

	private void sendMediaKey(Context context, int keyCode) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	public void setSpeakerphone(Context context, boolean on) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
	}

	public void answerCall(Context context) {
		((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
	}
}
