/*
 * Starts the Nag activity from the service's application context, after clearing any other pending
 * posts of itself on the service handler. NEW_TASK is needed to start an activity outside one.
 * NO_HISTORY keeps it off the back stack.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;

import com.RALLEDOR.Hesgar.utils.Nag;

class NagLauncher implements Runnable {
    final Hesgar_Service service;

    NagLauncher(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        this.service.handler.removeCallbacks(this);
        Intent nagIntent = new Intent(this.service.getApplicationContext(), Nag.class);
        nagIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.service.startActivity(nagIntent);
    }
}
