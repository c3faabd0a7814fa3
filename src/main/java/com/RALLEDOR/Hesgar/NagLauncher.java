package com.RALLEDOR.Hesgar;

import android.content.Intent;

import com.RALLEDOR.Hesgar.utils.Nag;

class NagLauncher implements Runnable {
    final Hesgar_Service service;

    NagLauncher(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        // Cancels any further queued run of this task before starting the activity.
        this.service.handler.removeCallbacks(this);
        Intent nagIntent = new Intent(this.service.getApplicationContext(), Nag.class);
        nagIntent.setFlags(0x74050000);
        this.service.startActivity(nagIntent);
    }
}
