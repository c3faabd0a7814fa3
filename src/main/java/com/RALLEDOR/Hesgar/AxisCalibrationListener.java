/*
 * Records which accelerometer axis dominates the pose being calibrated, with the pose chosen by
 * the service's calibrateMode (1 vertical, 2 horizontal). The first event with any axis beyond ±8
 * ends calibration: the axis index and its reading are saved to default preferences, a toast
 * confirms it, calibrateMode is reset to 0 and the service's calibrationListener is unregistered.
 * Events with no axis beyond ±8 are ignored, and calibration keeps waiting.
 */
package com.RALLEDOR.Hesgar;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

class AxisCalibrationListener implements SensorEventListener {
    final Hesgar_Service service;

    AxisCalibrationListener(Hesgar_Service service) {
        this.service = service;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        int i = 0;
        // Axes are checked in the order 0, 1, 2, and the first one past ±8 wins. For example,
        // values (0.3, 9.6, 1.1) pick axis 1 with the value 9.6.
        while (i < 3) {
            if (event.values[i] < -8.0f || event.values[i] > 8.0f) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).edit();
                switch (this.service.calibrateMode) {
                    // Only the stored preferences change in this mode; horAxis and horThreshold on
                    // the service are left as they are.
                    case 2:
                        editor.putInt("hor_axis", i);
                        editor.putFloat("hor_value", event.values[i]);
                        editor.commit();
                        Toast.makeText(this.service.getBaseContext(), "حالت افقی با موفقیت کالیبره شد", Toast.LENGTH_LONG).show();
                        if (this.service.debugLogging) {
                            Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "hor axis = " + i + ", hor value = " + event.values[i]);
                        }
                        break;
                    case 1:
                        // Vertical mode also updates vertAxis and vertThreshold on the service, so
                        // AccelerometerListener uses the new values on its next reading.
                        this.service.vertAxis = i;
                        this.service.vertThreshold = event.values[i];
                        editor.putInt("vert_axis", i);
                        editor.putFloat("vert_value", event.values[i]);
                        editor.commit();
                        Toast.makeText(this.service.getBaseContext(), "حالت عمودی با موفقیت کالیبره شد", Toast.LENGTH_LONG).show();
                        if (this.service.debugLogging) {
                            Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "vert axis = " + i + ", vert value = " + event.values[i]);
                        }
                        break;
                    default:
                        break;
                }
                // Any other mode also reaches this point: calibrateMode resets to 0 and the
                // listener is unregistered without saving anything.
                this.service.calibrateMode = 0;
                this.service.sensorManager.unregisterListener(this.service.calibrationListener);
                return;
            }
            i++;
        }
    }
}
