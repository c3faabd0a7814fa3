package com.RALLEDOR.Hesgar;

import android.os.PowerManager;
import android.util.Log;

class WakeLockAcquirer implements Runnable {
    final Hesgar_Service service;

    WakeLockAcquirer(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        // A new lock is made when none exists or the current one is not held. A held one is
        // acquired again, so it is never lost.
        if (this.service.proximityWakeLock == null || !this.service.proximityWakeLock.isHeld()) {
            this.service.proximityWakeLock = this.service.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Proximity Wakelock");
            // Not reference counted, so one release drops it however many acquires came first.
            this.service.proximityWakeLock.setReferenceCounted(false);
            this.service.proximityWakeLock.acquire();
        } else {
            this.service.proximityWakeLock.acquire();
        }
        // A delay of 0 or less means lockScreenTask is never scheduled.
        if (this.service.screenLockDelay > 0) {
            this.service.handler.postDelayed(this.service.lockScreenTask, this.service.screenLockDelay);
        }
        if (this.service.debugLogging) {
            Log.d("PWL", "Proximity WakeLock aquired on close proximity");
        }
    }
}
