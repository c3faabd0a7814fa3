/*
 * Activity with no layout that acts on the int extra "action". Action 1 sets the "service"
 * preference true and starts Hesgar_Service. Action 2 sets it false and stops the service. Each of
 * these finishes the activity at once.
 */
package com.RALLEDOR.Hesgar.stuff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.RALLEDOR.Hesgar.Hesgar_Service;

public class ShortcutActions extends Activity {

    private final int enableAction = 1;
    private final int disableAction = 2;

    public ShortcutActions() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Zero enter and exit animations, so no transition is shown.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        int action = 0;

        // A missing extras bundle throws here; the exception is caught and action stays 0.
        try {
            action = this.getIntent().getExtras().getInt("action", 0);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The switch sits in finally, so it runs even after that exception. For 0 or any other
            // unknown value no case matches and finish() is not called.
            switch (action) {
                case enableAction: {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("service", true).commit();
                    this.startService(new Intent(this.getApplicationContext(), Hesgar_Service.class));

                    this.finish();
                    break;
                }
                case disableAction: {
                    PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putBoolean("service", false).commit();
                    this.stopService(new Intent(this.getApplicationContext(), Hesgar_Service.class));

                    this.finish();
                    break;
                }
            }
        }

    }
}
