/*
 * Dialog button handler for SmartScreenWarning that starts Hesgar_Service without changing any
 * preference, unlike DisableSmartListener. It then shows a toast and finishes the warning
 * activity.
 */
package com.RALLEDOR.Hesgar;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class EnableServiceListener implements DialogInterface.OnClickListener {

    final SmartScreenWarning warning;

    EnableServiceListener(SmartScreenWarning warning) {this.warning = warning;}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent SmartServiceIntent = new Intent(warning.getApplicationContext(), Hesgar_Service.class);
        warning.startService(SmartServiceIntent);

        Toast.makeText(warning.getBaseContext(), "حسگر هوشمند فعال شد", Toast.LENGTH_LONG).show();
        warning.finish();
    }
}
