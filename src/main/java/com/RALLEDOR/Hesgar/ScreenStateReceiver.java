/*
 * Handles screen-on, screen-off, user-present and connectivity broadcasts for the service. A
 * screen-on either blocks the wake-up by relocking the screen, or re-registers the proximity
 * listener for screen-on gestures and releases the wake locks. A screen-off registers the listener
 * for the screen-off gesture set, and may hold a partial wake lock while those gestures are
 * enabled. The adBlockingEnabled and inLandscape flags set here, together with AdsChecker, decide
 * when postActionTask runs.
 */
package com.RALLEDOR.Hesgar;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

class ScreenStateReceiver extends BroadcastReceiver {
    final Hesgar_Service service;

    ScreenStateReceiver(Hesgar_Service service) {
        this.service = service;
    }

    @SuppressLint("Wakelock")
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            // The wake-up is blocked only when preventWakeUp is on, the last proximity reading was
            // near, proxTriggered is false and no call is active. Any other screen-on takes the
            // normal path.
            if (!this.service.preventWakeUp || !this.service.proximityNear || this.service.proxTriggered || this.service.callState != TelephonyManager.CALL_STATE_IDLE) {
                this.service.handler.post(this.service.releaseWakeLockTask);
                try {
                    this.service.sensorManager.unregisterListener(this.service.proximityListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The listener is unregistered and then registered again only if a screen-on
                // gesture action or smart on/off needs it.
                if (!this.service.holdAction.equals("off") || !this.service.twoAction.equals("off") || !this.service.threeAction.equals("off") || !this.service.fourAction.equals("off") || this.service.smartOnOff) {
                    this.service.sensorManager.registerListener(this.service.proximityListener, this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
                }
                this.service.releaseWakeLockTask.run();
                // While the keyguard restricts input, adBlockingEnabled stays false until
                // USER_PRESENT sets it. Otherwise, a deferred inLandscape runs postActionTask now
                // and is cleared.
                if (((KeyguardManager) this.service.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                    this.service.adBlockingEnabled = false;
                } else {
                    this.service.adBlockingEnabled = true;
                    if (this.service.inLandscape) {
                        this.service.postActionTask.run();
                        this.service.inLandscape = false;
                    }
                }
                // On SDK 14 and later, a screen-on within 2 s of lockTime locks the device
                // instead of releasing the partial wake lock.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || System.currentTimeMillis() - this.service.lockTime >= 2000) {
                    try {
                        // The partial wake lock taken at screen-off is released here. An exception
                        // from the release is printed and swallowed.
                        if (this.service.partialWakeLock != null && this.service.partialWakeLock.isHeld()) {
                            this.service.partialWakeLock.release();
                        }
                        if (this.service.debugLogging) {
                            Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "PartWL released on screen on");
                        }
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                } else if (this.service.debugLogging) {
                    // With debug logging on, the time since lockTime is logged before locking. The
                    // else branch locks the same way without the log.
                    Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Screen on after  - " + (System.currentTimeMillis() - this.service.lockTime));
                    this.service.devicePolicyManager.lockNow();
                    return;
                } else {
                    this.service.devicePolicyManager.lockNow();
                    return;
                }
            } else {
                // While proxTriggered is set, a further screen-on takes the normal path, so a
                // second screen-on within 5 s wakes the device. resetFlagTask is rescheduled on
                // each block and clears the flag 5000 ms later.
                this.service.proxTriggered = true;
                this.service.lockScreenTask.run();
                this.service.handler.removeCallbacks(this.service.resetFlagTask);
                this.service.handler.postDelayed(this.service.resetFlagTask, 5000);
                this.service.vibrateFeedback();
                if (this.service.debugLogging) {
                    Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "Prevented Wake Up and Screen Locked!");
                }
                return;
            }
        } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            this.service.adBlockingEnabled = false;
            if (this.service.keyguardLock != null) {
                // A held keyguard lock schedules reenableKeyguardTask 500 ms later, and the reference
                // is dropped.
                this.service.handler.postDelayed(this.service.reenableKeyguardTask, 500);
                this.service.keyguardLock = null;
            }
            try {
                this.service.sensorManager.unregisterListener(this.service.proximityListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The listener is registered for screen-off only when a screen-off gesture action (the
            // set ending in 2) or auto wake-up is set. Otherwise, any held partial wake lock is
            // released.
            if (!this.service.holdAction2.equals("off") || !this.service.twoAction2.equals("off") || !this.service.threeAction2.equals("off") || !this.service.fourAction2.equals("off") || this.service.autoWakeUp) {
                if (this.service.wakelockEnabled) {
                    // A wakelockTimeout of 0 holds the partial lock with no timeout. Any other
                    // value is passed as the acquire timeout in milliseconds.
                    if (this.service.wakelockTimeout == 0) {
                        this.service.partialWakeLock.acquire();
                    } else {
                        this.service.partialWakeLock.acquire(this.service.wakelockTimeout);
                    }
                    if (this.service.debugLogging) {
                        Log.d("\u0633\u0631\u0648\u06cc\u0633 \u062d\u0633\u06af\u0631 \u0647\u0648\u0634\u0645\u0646\u062f", "PartWL aquired on screen off");
                    }
                }
                this.service.sensorManager.registerListener(this.service.proximityListener, this.service.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
                return;
            } else if (this.service.partialWakeLock != null && this.service.partialWakeLock.isHeld()) {
                this.service.partialWakeLock.release();
                return;
            } else {
                return;
            }
        } else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
            // Unlocking cancels a pending lockScreenTask and enables adBlockingEnabled. A deferred
            // inLandscape then runs postActionTask and is cleared.
            this.service.handler.removeCallbacks(this.service.lockScreenTask);
            this.service.adBlockingEnabled = true;
            if (this.service.inLandscape) {
                this.service.postActionTask.run();
                this.service.inLandscape = false;
            }
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo ni = ((ConnectivityManager) this.service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // On a connectivity change, the deferred postActionTask runs only when the network is
            // now connected, adBlockingEnabled and adsEnabled are both set, and inLandscape was
            // set.
            if (ni != null && ni.isConnected() && this.service.adBlockingEnabled && this.service.adsEnabled && this.service.inLandscape) {
                this.service.postActionTask.run();
                this.service.inLandscape = false;
            }
        }
    }
}
