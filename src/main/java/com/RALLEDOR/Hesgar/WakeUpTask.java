package com.RALLEDOR.Hesgar;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * Runnable that either delays a pending wake-up once or turns the screen on.
 */
class WakeUpTask implements Runnable {

    final Hesgar_Service service;

    WakeUpTask(Hesgar_Service service) {this.service = service;}

    @Override
    @SuppressWarnings("deprecation")
    public void run() {

        // proxTriggered is set here, so only the first call while the sensor is covered is delayed;
        // the next call goes to the wake branch.
        if (service.preventWakeUp && service.proximityNear && !service.proxTriggered) {

            service.proxTriggered = true;
            // Removing first keeps at most one resetFlagTask queued, due 3000 ms from now.
            service.handler.removeCallbacks(service.resetFlagTask);
            service.handler.postDelayed(service.resetFlagTask, 3000);
            service.vibrateFeedback();
            if (service.debugLogging) Log.d("سرویس حسگر هوشمند", "Prevented Wake Up!");
        } else {

            PowerManager.WakeLock wakeLock = service.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"WakeUp WakeLock");
            // The 10000 ms timeout releases the lock by itself. ON_AFTER_RELEASE keeps the screen
            // on briefly after that.
            wakeLock.acquire(10000);

            if (service.unlockEnabled && !service.autoWakePending) {

                final KeyguardManager keyguardManager = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
                service.keyguardLock = keyguardManager.newKeyguardLock("Hesgar_Keyguard_Lock");
                service.keyguardLock.disableKeyguard();

                if(service.wakeAppEnabled) service.launchAppForAction(6);
            }
            // Cleared either way, so an auto wake-up skips the unlock only once.
            if (service.autoWakePending) service.autoWakePending = false;
            if (service.debugLogging) Log.d("سرویس حسگر هوشمند", "Waking screen");
        }
    }
}
