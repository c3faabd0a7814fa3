/*
 * Runnable that gives Hesgar_Service's feedback. It stamps the static holdFeedbackTime and
 * vibrates when feedback is enabled and a vibrator exists. It also plays the beep when the "sound
 * feedback" preference is true.
 */
package com.RALLEDOR.Hesgar;

import android.preference.PreferenceManager;

class FeedbackTask implements Runnable {

    final Hesgar_Service service;

    FeedbackTask(Hesgar_Service service) {this.service = service;}

    @Override
    public void run() {

        // holdFeedbackTime is updated even when both vibration and sound are off.
        Hesgar_Service.holdFeedbackTime = System.currentTimeMillis();

        if (service.feedbackEnabled && service.vibrator != null) try {
            // Pattern: wait 0 ms, vibrate 40, pause 60, vibrate 40; repeat index -1 plays it once.
            service.vibrator.vibrate(new long[]{0, 40, 60, 40}, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext()).getBoolean("sound feedback", false))
            service.soundPlayer.playBeep();
    }
}
