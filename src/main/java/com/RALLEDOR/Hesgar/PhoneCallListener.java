/*
 * Reconfigures sensors, the ringer and wake locks on each telephony call-state change, and stores
 * the state in service.callState for the other listeners. On ringing it saves the ringer mode and
 * registers the proximity and accelerometer listeners that answering needs. On off-hook it holds
 * the proximity wake lock when asked. On idle it clears the per-call flags, restores the ringer if
 * it was silenced, turns the speaker off and keeps only the proximity listener the gesture
 * settings require.
 */
package com.RALLEDOR.Hesgar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

class PhoneCallListener extends PhoneStateListener {
    final Hesgar_Service service;

    PhoneCallListener(Hesgar_Service service) {
        this.service = service;
    }

    @SuppressLint("Wakelock")
    public void onCallStateChanged(int state, String phoneNumber) {
        // callState holds the telephony call state: idle, ringing or off-hook.
        this.service.callState = state;
        Log.e("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "---onCallStateChanged---");
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // adBlockingEnabled is cleared during the ring, so AdsChecker sets inLandscape instead
            // of starting its activity over an incoming call.
            this.service.adBlockingEnabled = false;
            // The ringer mode is saved before any mute gesture can change it, so the idle branch
            // can restore it.
            this.service.savedRingerMode = ((AudioManager) this.service.getBaseContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            if (this.service.waveToAnswer || this.service.autoAnswer) {
                this.service.sensorManager.registerListener(this.service.proximityListener, this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (this.service.autoAnswer) {
                // pollInterval is in ms. The sensor API takes µs, so 1000 ms becomes 1000000.
                this.service.sensorManager.registerListener(this.service.orientationListener, this.service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), (int) TimeUnit.MICROSECONDS.convert(this.service.pollInterval, TimeUnit.MILLISECONDS));
            }
            // With neither wave-to-answer nor auto-answer set, the proximity listener is
            // unregistered for the ring; any exception from that is swallowed.
            if (!(this.service.waveToAnswer || this.service.autoAnswer)) {
                try {
                    this.service.sensorManager.unregisterListener(this.service.proximityListener);
                } catch (Exception e) {
                }
            }
            this.service.handler.removeCallbacks(this.service.holdFeedbackTask);
            // holdFeedbackTask is cancelled, so a hold begun before the ring does not fire during
            // it. wakeUpTask then runs at once.
            this.service.wakeUpTask.run();
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // With auto-answer speaker mode, the proximity listener stays registered, because
            // ProximitySensorListener switches the speaker on uncover and off on cover during the
            // call.
            if (!this.service.autoAnswerSpeaker) {
                try {
                    this.service.sensorManager.unregisterListener(this.service.proximityListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The proximity wake lock is held for the call when keep-awake-on-call is set or the
            // call was auto-answered.
            if (this.service.keepAwakeOnCall || this.service.autoAnswered) {
                this.service.proximityWakeLock.acquire();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            this.service.autoAnswered = false;
            this.service.waveAnswered = false;
            this.service.adBlockingEnabled = true;
            // The ringer is restored only if it was silenced here and its mode still differs from
            // the saved one.
            if (((AudioManager) this.service.getBaseContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != this.service.savedRingerMode && this.service.ringerSilenced) {
                ((AudioManager) this.service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(this.service.savedRingerMode);
                this.service.ringerSilenced = false;
            }
            this.service.hardwareActions.setSpeakerphone(this.service.getApplicationContext(), false);
            this.service.handler.postDelayed(this.service.releaseWakeLockTask, 200);
            // After the call, the proximity listener stays registered only if a screen-on gesture
            // action or smart on/off is set. The orientation listener is unregistered in every
            // case.
            if (this.service.holdAction.equals("off") && this.service.twoAction.equals("off") && this.service.threeAction.equals("off") && this.service.fourAction.equals("off") && !this.service.smartOnOff) {
                try {
                    this.service.sensorManager.unregisterListener(this.service.proximityListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                this.service.sensorManager.registerListener(this.service.proximityListener, this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
            }
            try {
                this.service.sensorManager.unregisterListener(this.service.orientationListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onCallStateChanged(state, phoneNumber);
    }
}
