/*
 * Clears proxTriggered, so the next qualifying screen-on can be blocked again.
 */
package com.RALLEDOR.Hesgar;

class ResetFlagRunnable implements Runnable {
    final Hesgar_Service service;

    ResetFlagRunnable(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        this.service.proxTriggered = false;
    }
}
