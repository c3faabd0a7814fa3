/*
 * Reacts to accelerometer readings while a call rings, using the calibrated vertical and
 * horizontal axes and thresholds kept on the shared service. Holding the phone upright after a
 * cover answers the call; otherwise the upright pose is only recorded for the proximity listener.
 * Tilting past the horizontal threshold on two readings in a row silences the ringer. The flags it
 * writes (upright, autoAnswered, mutePending, ringerSilenced) are shared with the proximity and
 * call-state listeners.
 */
package com.RALLEDOR.Hesgar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

class AccelerometerListener implements SensorEventListener {
    final Hesgar_Service service;

    AccelerometerListener(Hesgar_Service service) {
        this.service = service;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Orientation is checked only while ringing.
     */
    public void onSensorChanged(SensorEvent event) {
        if (this.service.callState == TelephonyManager.CALL_STATE_RINGING) {
            // The upright test passes when the vertical axis reading goes beyond 80% of the
            // calibrated value, with the same sign: with vertThreshold 9.5 a reading above 7.6
            // counts, and with -9.5 one below -7.6. A zero threshold never passes.
            if (!(this.service.vertThreshold > 0.0f && event.values[this.service.vertAxis] > this.service.vertThreshold * 0.8d || this.service.vertThreshold < 0.0f && event.values[this.service.vertAxis] < this.service.vertThreshold * 0.8d)) {
                this.service.upright = false;
            } else {
                // While the sensor is covered and the call is not yet answered, the upright pose
                // answers it directly; otherwise a later cover does.
                if (this.service.autoAnswered || this.service.waveAnswered || !this.service.coveredWhileRinging) {
                    this.service.upright = true;
                } else {
                    this.service.autoAnswered = true;
                    this.service.hardwareActions.answerCall(this.service.getApplicationContext());
                }
            }
            // The horizontal test uses the opposite sign of the calibrated value: with
            // horThreshold 9.0 a reading below -7.2 counts, and with -9.0 one above 7.2. A zero
            // threshold never passes.
            if (!(this.service.horThreshold > 0.0f && event.values[this.service.horAxis] < -this.service.horThreshold * 0.8d || this.service.horThreshold < 0.0f && event.values[this.service.horAxis] > -this.service.horThreshold * 0.8d)) {
                this.service.mutePending = false;
            } else if (this.service.mutePending) {
                ((AudioManager) this.service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
                this.service.mutePending = false;
                this.service.ringerSilenced = true;
            } else {
                // The first qualifying reading only arms mutePending, and the ringer is silenced
                // on the next one. Any reading outside the range disarms it, so the tilt must hold
                // for two readings in a row.
                this.service.mutePending = true;
            }
        }
        if (this.service.debugLogging) {
            Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "x=" + this.service.accelX + ", y=" + this.service.accelY + ", z=" + this.service.accelZ + " - " + System.currentTimeMillis());
        }
    }
}
