/*
 * Releases the proximity wake lock if it exists and is held. With no lock, or a lock not held, it
 * does nothing, so running it twice does no harm.
 */
package com.RALLEDOR.Hesgar;

class WakeLockReleaser implements Runnable {
    final Hesgar_Service service;

    WakeLockReleaser(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        if (this.service.proximityWakeLock != null && this.service.proximityWakeLock.isHeld()) {
            this.service.proximityWakeLock.release();
        }
    }
}
