/*
 * Acts only when the "service" preference is true or unset. If "smart on/off" is true it opens
 * SmartScreenWarning; otherwise it starts Hesgar_Service directly and shows a toast.
 */
package com.RALLEDOR.Hesgar.stuff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.RALLEDOR.Hesgar.Hesgar_Service;
import com.RALLEDOR.Hesgar.SmartScreenWarning;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("service", true))
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart on/off", false)) {
                Intent warningIntent = new Intent(context, SmartScreenWarning.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                warningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(warningIntent);
            } else {
                context.startService(new Intent(context, Hesgar_Service.class));
                Toast.makeText(context, "حسگر هوشمند فعال شد", Toast.LENGTH_LONG).show();
            }


    }

}
