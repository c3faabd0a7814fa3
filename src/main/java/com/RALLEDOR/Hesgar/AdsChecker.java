/*
 * Decides, each time it runs, whether to launch the Ads activity from the service, using the time
 * stored under "lastCounter" in default preferences and several service fields. When serviceHelper
 * is set and ads are off, it instead shows a long toast and stamps "lastCounter". Each run first
 * removes its own pending posts on the service handler, so only a fresh post can run it again.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.RALLEDOR.Hesgar.utils.Ads;

import java.util.concurrent.TimeUnit;

class AdsChecker implements Runnable {
    final Hesgar_Service service;

    AdsChecker(Hesgar_Service service) {
        this.service = service;
    }

    public void run() {
        this.service.handler.removeCallbacks(this);
        long lastCounter = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getLong("lastCounter", 0);
        // The launch branch is taken when serviceHelper is null or adsEnabled is set; otherwise
        // only the toast branch below can run.
        if (this.service.serviceHelper == null || this.service.adsEnabled) {
            // Nothing is launched while less than one day has passed since the time held in
            // waveSensitivity. In that case a debug log is written, if enabled.
            if (!(System.currentTimeMillis() - Hesgar_Service.waveSensitivity < TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS))) {
                // The launch also needs threeHoursMillis to have passed since lastCounter (a
                // stored 0 always passes), a network connection, and lastHoldTime to be more than
                // 10 s old.
                if ((System.currentTimeMillis() - lastCounter > this.service.threeHoursMillis || lastCounter == 0) && this.service.isNetworkConnected()) {
                    if (System.currentTimeMillis() - Hesgar_Service.lastHoldTime > 10000) {
                        // With adBlockingEnabled the activity starts and lastHoldTime is stamped.
                        // Otherwise inLandscape is set, and ScreenStateReceiver later runs
                        // postActionTask from that flag.
                        if (this.service.adBlockingEnabled) {
                            Hesgar_Service.lastHoldTime = System.currentTimeMillis();
                            Intent adsIntent = new Intent(this.service, Ads.class);
                            adsIntent.setFlags(0x50050000);
                            this.service.startActivity(adsIntent);
                            if (this.service.debugLogging) {
                                Log.e("MyAds", "Starting form service");
                                return;
                            }
                            return;
                        }
                        this.service.inLandscape = true;
                        return;
                    }
                    return;
                }
                return;
            } else if (this.service.debugLogging) {
                Log.e("MyAds", "waveSensitivity");
                return;
            } else {
                return;
            }
        }
        // The toast waits for three times threeHoursMillis since lastCounter. Committing the new
        // time restarts that wait; a stored 0 always passes.
        if (System.currentTimeMillis() - lastCounter > this.service.threeHoursMillis * 3) {
            Toast.makeText(this.service.getApplicationContext(), new StringBuilder(String.valueOf(this.service.serviceHelper)).append(this.service.getResources().getString(R.string.ads_preference_summary2)).append("\n(").append(this.service.getResources().getString(R.string.app_name)).append(")").toString(), Toast.LENGTH_LONG).show();
            PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).edit().putLong("lastCounter", System.currentTimeMillis()).commit();
        }
    }
}
