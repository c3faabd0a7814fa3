/*
 * Re-enables the service's keyguard lock and drops the reference only when it runs with the screen
 * off. With the screen on, or no lock held, it does nothing.
 */
package com.RALLEDOR.Hesgar;

class KeyguardReenabler implements Runnable {
    final Hesgar_Service service;

    KeyguardReenabler(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        if (!this.service.powerManager.isScreenOn() && this.service.keyguardLock != null) {
            this.service.keyguardLock.reenableKeyguard();
            this.service.keyguardLock = null;
        }
    }
}
