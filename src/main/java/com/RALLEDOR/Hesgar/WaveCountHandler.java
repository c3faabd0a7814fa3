/*
 * Runs once waves stop. It caps waveCount at 4 and calls performWaveAction with it when there were
 * at least two waves. The count is reset to 0 in every case, so a single wave triggers nothing.
 */
package com.RALLEDOR.Hesgar;

class WaveCountHandler implements Runnable {
    final Hesgar_Service service;

    WaveCountHandler(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        if (this.service.waveCount > 4) {
            this.service.waveCount = 4;
        }
        if (this.service.waveCount > 1) {
            this.service.performWaveAction(this.service.waveCount);
        }
        this.service.waveCount = 0;
    }
}
