package com.RALLEDOR.Hesgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallTest.AnsweringTelecomManager.class)
public class CallTest {

	/** Counts the calls answered: Robolectric's own TelecomManager shadow ignores acceptRingingCall. */
	@Implements(TelecomManager.class)
	public static class AnsweringTelecomManager extends ShadowTelecomManager {
		static int answered;

		@Implementation
		protected void acceptRingingCall() {
			answered++;
		}
	}

	private void callState(AppHost host, int state) {
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		ShadowLooper.idleMainLooper();
	}

	/** While ringing a second wave answers, the speaker comes on 200 ms later, the call keeps awake. */
	@Test
	public void waveToAnswer() {
		AnsweringTelecomManager.answered = 0;
		AppHost host = new AppHost().start();
		host.set("wave to answer", true);
		host.set("wave to answer speaker", true);
		host.set("keep awake on call", true);
		callState(host, TelephonyManager.CALL_STATE_RINGING);
		assertTrue(host.proximityRegistered());
		host.proximity(0f);
		host.proximity(5f);
		assertEquals(0, AnsweringTelecomManager.answered);
		host.proximity(0f);
		host.proximity(5f);
		assertEquals(1, AnsweringTelecomManager.answered);
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(audio.isSpeakerphoneOn());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(audio.isSpeakerphoneOn());
		assertFalse(host.proximityRegistered());
		callState(host, TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(host.service.proximityWakeLock.isHeld());
	}

	/** Two covers while ringing silence the ringer; the end of the call restores it. */
	@Test
	public void flipToMuteUntilTheCallEnds() {
		AppHost host = new AppHost().start();
		host.set("wave to answer", true);
		host.set("flipToMute", true);
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		callState(host, TelephonyManager.CALL_STATE_RINGING);
		host.proximity(0f);
		host.proximity(5f);
		host.proximity(0f);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		callState(host, TelephonyManager.CALL_STATE_IDLE);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/** Upright and covered while ringing answers; off-hook the cover switches the speaker. */
	@Test
	public void autoAnswerAndSpeakerByCover() {
		AnsweringTelecomManager.answered = 0;
		AppHost host = new AppHost().start();
		host.set("auto answer", true);
		host.set("auto answer speaker", true);
		callState(host, TelephonyManager.CALL_STATE_RINGING);
		host.accelerometer(9.5f, 0f, 0f);
		assertEquals(0, AnsweringTelecomManager.answered);
		host.proximity(0f);
		assertEquals(1, AnsweringTelecomManager.answered);
		callState(host, TelephonyManager.CALL_STATE_OFFHOOK);
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		host.proximity(5f);
		assertTrue(audio.isSpeakerphoneOn());
		host.proximity(0f);
		assertFalse(audio.isSpeakerphoneOn());
	}

	/** "cv" calibrates the upright axis from the next strong accelerometer reading. */
	@Test
	public void calibration() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "phone_call");
		Phone_Call screen = (Phone_Call) host.openNextStarted();
		AppHost.click(screen, "cv");
		host.runStartedServices();
		host.accelerometer(0.5f, 3f, 2f);
		assertEquals(-1, host.prefs().getInt("vert_axis", -1));
		host.accelerometer(0.5f, 3f, -9.5f);
		assertEquals(2, host.prefs().getInt("vert_axis", -1));
		assertEquals(-9.5f, host.prefs().getFloat("vert_value", 0f), 0f);
		assertEquals("حالت عمودی با موفقیت کالیبره شد", ShadowToast.getTextOfLatestToast());
	}
}
