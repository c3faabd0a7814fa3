/*
 * Starts Hesgar_Service with the int extra "calibrate" set to 1. Returning false leaves the click
 * to the preference's default handling.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.preference.Preference;

class CalibrateOneListener implements Preference.OnPreferenceClickListener {

    final Phone_Call call;

    CalibrateOneListener(Phone_Call call) {this.call = call;}

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent service = new Intent(call.getApplicationContext(), Hesgar_Service.class);
        service.putExtra("calibrate", 1);
        call.startService(service);
        return false;
    }
}
