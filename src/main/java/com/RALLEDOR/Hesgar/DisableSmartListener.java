/*
 * Dialog button handler for SmartScreenWarning. It writes false to the "smart on/off" preference,
 * starts Hesgar_Service, shows a toast and finishes the warning activity.
 */
package com.RALLEDOR.Hesgar;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

class DisableSmartListener implements DialogInterface.OnClickListener {
    final SmartScreenWarning warning;

    DisableSmartListener(SmartScreenWarning warning) {this.warning = warning;}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // commit() writes synchronously, so the preference is stored before the service is started
        // on the next line.
        PreferenceManager.getDefaultSharedPreferences(warning.getApplicationContext()).edit().putBoolean("smart on/off",false).commit();
        Intent SmartServiceIntent = new Intent(warning.getApplicationContext(), Hesgar_Service.class);
        warning.startService(SmartServiceIntent);

        Toast.makeText(warning.getBaseContext(), "حسگر هوشمند فعال شد", Toast.LENGTH_LONG).show();
        warning.finish();
    }
}
