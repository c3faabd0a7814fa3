/*
 * Turns proximity readings into gestures. Covers and uncovers are timestamped in static fields on
 * Hesgar_Service, and the gap between them classifies each event as a hold, a long cover, a wave
 * or a wave that was too slow. Waves are counted and handed to waveCountTask once they stop.
 * During a ring the same events answer or mute the call, and after an auto-answer they switch the
 * speaker. The listener also schedules and cancels the hold, smart-off and screen-lock tasks on
 * the service handler, so the order of cover and uncover events drives them all.
 */
package com.RALLEDOR.Hesgar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

class ProximitySensorListener implements SensorEventListener {
    final Hesgar_Service service;

    ProximitySensorListener(Hesgar_Service service) {
        this.service = service;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        // proximityNear stays true from any reading until a far reading clears it. So true
        // means the last reading was near, which ScreenStateReceiver checks before blocking a
        // wake-up.
        if (!this.service.serviceStopped && this.service.isWaveAllowedInOrientation()) {
            this.service.proximityNear = true;
            // The reading is "far" only when the distance is at least the sensor's maximum range
            // and at least 1.0. Anything below either counts as near.
            float distance = event.values[0];
            if (!((distance < this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange()) || distance < 1.0f)) {
                this.service.proximityNear = false;
                // uncoverTime marks the uncover. Pending hold, smart-off and lock tasks are
                // cancelled because a cover has ended.
                Hesgar_Service.uncoverTime = System.currentTimeMillis();
                this.service.handler.removeCallbacks(this.service.holdFeedbackTask);
                this.service.handler.removeCallbacks(this.service.acquireWakeLockTask);
                this.service.handler.removeCallbacks(this.service.lockScreenTask);
                // An uncover during a ring clears coveredWhileRinging, so the accelerometer's
                // upright check no longer answers until the phone is covered again.
                if (this.service.callState == TelephonyManager.CALL_STATE_RINGING && this.service.autoAnswer) {
                    this.service.coveredWhileRinging = false;
                }
                // After an auto-answer with speaker mode, lifting the phone from the ear turns the
                // speaker on, and none of the gesture branches below run for this uncover.
                if (this.service.autoAnswered && this.service.autoAnswerSpeaker && this.service.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    this.service.hardwareActions.setSpeakerphone(this.service.getApplicationContext(), true);
                    Log.e("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Proximity auto speaker ON");
                } else {
                    if (this.service.smartOnOff) {
                        // With smart on/off set, an uncover runs releaseWakeLockTask at once.
                        this.service.releaseWakeLockTask.run();
                    }
                    // An uncover within 600 ms of holdFeedbackTime runs action 1.
                    // holdFeedbackTime is then zeroed so the next uncover cannot match it again.
                    if (Hesgar_Service.uncoverTime - Hesgar_Service.holdFeedbackTime < 600) {
                        Hesgar_Service.holdFeedbackTime = 0;
                        this.service.performWaveAction(1);
                    } else if (Hesgar_Service.coverTime != 0 && Hesgar_Service.uncoverTime - Hesgar_Service.coverTime > 3000 && this.service.autoWakeUp && !this.service.powerManager.isScreenOn()) {
                        this.service.performWaveAction(0);
                    } else if (Hesgar_Service.uncoverTime - Hesgar_Service.coverTime < this.service.waveDuration) {
                        this.service.waveCount++;
                        if (this.service.waveToAnswer && this.service.callState == TelephonyManager.CALL_STATE_RINGING) {
                            // During a ring with wave-to-answer on, every wave vibrates.
                            this.service.vibrateFeedback();
                        }
                        // From the second wave of a ring, with wave-to-answer on, the call is
                        // answered. Any other wave is counted and left to waveCountTask.
                        if (this.service.waveCount <= 1 || this.service.callState != TelephonyManager.CALL_STATE_RINGING || !this.service.waveToAnswer) {
                            // Feedback vibration is given only when a multi-wave action for the
                            // current screen state is not "off". The plain set applies with the
                            // screen on, and the set ending in 2 with it off.
                            if ((this.service.powerManager.isScreenOn() && (!this.service.twoAction.equals("off") || !this.service.threeAction.equals("off") || !this.service.fourAction.equals("off"))) || (!this.service.powerManager.isScreenOn() && (!this.service.twoAction2.equals("off") || !this.service.threeAction2.equals("off") || !this.service.fourAction2.equals("off")))) {
                                this.service.vibrateFeedback();
                            }
                            this.service.handler.removeCallbacks(this.service.waveCountTask);
                            // Each wave reschedules waveCountTask, so it runs once,
                            // maxTimeBetweenWaves + 100 ms after the last wave.
                            this.service.handler.postDelayed(this.service.waveCountTask, this.service.maxTimeBetweenWaves + 100);
                        } else {
                            this.service.hardwareActions.answerCall(this.service.getApplicationContext());
                            if (this.service.waveToAnswerSpeaker) {
                                // SpeakerOnRunnable turns the speaker on 200 ms after the answer
                                // request.
                                this.service.handler.postDelayed(new SpeakerOnRunnable(this), 200);
                            }
                            this.service.waveAnswered = true;
                            // The listener unregisters itself after answering, so it receives no
                            // more proximity events until it is registered again.
                            this.service.sensorManager.unregisterListener(this);
                        }
                    } else if (this.service.debugLogging) {
                        Log.e("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Wave too slow! waveOff = " + Hesgar_Service.uncoverTime + ", waveOn = " + Hesgar_Service.coverTime + ", maxWaveDuration = " + this.service.waveDuration);
                    }
                }
            } else {
                if (this.service.debugLogging) {
                    Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Proximity CLOSE " + this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange() + " " + this.service.powerManager.isScreenOn());
                }
                // coverTime marks the start of the cover. It is read on the next uncover to
                // measure the cover's length.
                Hesgar_Service.coverTime = System.currentTimeMillis();
                if (this.service.callState == TelephonyManager.CALL_STATE_RINGING) {
                    // During a ring, a cover answers at once only when auto-answer is on, the call
                    // is not yet answered and the accelerometer last saw the phone upright. Any
                    // other cover marks coveredWhileRinging and counts toward flip-to-mute.
                    if (!this.service.autoAnswer || this.service.autoAnswered || this.service.waveAnswered || !this.service.upright) {
                        this.service.coveredWhileRinging = true;
                        // Two covers in a row with flip-to-mute on silence the ringer.
                        // ringerSilenced records that the ringer was changed, so
                        // PhoneCallListener can restore it when the call ends.
                        if (this.service.flipToMute && this.service.mutePending) {
                            ((AudioManager) this.service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            this.service.ringerSilenced = true;
                            this.service.mutePending = false;
                        } else {
                            // The first cover, or any cover with flip-to-mute off, only arms
                            // mutePending. AccelerometerListener arms and fires the same flag.
                            this.service.mutePending = true;
                        }
                    } else {
                        this.service.autoAnswered = true;
                        this.service.hardwareActions.answerCall(this.service.getApplicationContext());
                        if (this.service.debugLogging) {
                            Log.e("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Answering on proximity");
                        }
                        // Returning here skips the speaker, hold, smart-off and wave bookkeeping
                        // for the cover that answered the call.
                        return;
                    }
                }
                // After an auto-answer with speaker mode, a cover turns the speaker off. If a
                // proximity wake lock exists but is not held, acquireWakeLockTask also runs.
                if (this.service.autoAnswered && this.service.autoAnswerSpeaker) {
                    this.service.hardwareActions.setSpeakerphone(this.service.getApplicationContext(), false);
                    if (this.service.proximityWakeLock != null && !this.service.proximityWakeLock.isHeld()) {
                        this.service.acquireWakeLockTask.run();
                    }
                    if (this.service.debugLogging) {
                        Log.e("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Proximity auto speaker OFF");
                    }
                } else if (Hesgar_Service.coverTime - Hesgar_Service.uncoverTime >= 5) {
                    // The hold task is posted only when no call is on and the current screen
                    // state has a hold action set.
                    if ((this.service.powerManager.isScreenOn() ? !this.service.holdAction.equals("off") : !this.service.holdAction2.equals("off")) && this.service.callState == TelephonyManager.CALL_STATE_IDLE) {
                        this.service.handler.postDelayed(this.service.holdFeedbackTask, this.service.holdDuration);
                    }
                    // Smart-off posts acquireWakeLockTask after smartOffDelay, but only with the
                    // screen on and isSmartScreenEnabledNow true. An uncover before then cancels
                    // it.
                    if (this.service.powerManager.isScreenOn() && this.service.smartOnOff && this.service.isSmartScreenEnabledNow()) {
                        this.service.handler.postDelayed(this.service.acquireWakeLockTask, this.service.smartOffDelay);
                    }
                    // This block runs only when the cover began at least 5 ms after the last
                    // uncover. A cover within maxTimeBetweenWaves of that uncover continues the
                    // wave sequence, so the pending waveCountTask is cancelled and rescheduled on
                    // the next uncover. For example, with 700 ms allowed, an uncover at 2000 and a
                    // cover at 2400 keep waveCount.
                    if (Hesgar_Service.coverTime - Hesgar_Service.uncoverTime < this.service.maxTimeBetweenWaves) {
                        this.service.handler.removeCallbacks(this.service.waveCountTask);
                        if (this.service.debugLogging) {
                            Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "New wave, removing proxRunnable callbacks");
                        }
                        return;
                    }
                    // A cover after a longer gap starts a new sequence, so waveCount resets to 0.
                    this.service.waveCount = 0;
                }
            }
        }
    }
}
