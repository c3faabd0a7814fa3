/*
 * Turns the speakerphone on through the service's hardwareActions, reaching the service through
 * the ProximitySensorListener that posts it 200 ms after a wave answer.
 */
package com.RALLEDOR.Hesgar;

class SpeakerOnRunnable implements Runnable {
    final ProximitySensorListener listener;

    SpeakerOnRunnable(ProximitySensorListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.service.hardwareActions.setSpeakerphone(this.listener.service.getApplicationContext(), true);
    }
}
