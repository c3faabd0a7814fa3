/*
 * Handles a tap in the app list that LoadAppsTask and SetAdapterTask build. It reads the tapped
 * ResolveInfo from the AppListAdapter, shows its label in a toast, and saves its label, package
 * and activity class to the default SharedPreferences. The keys come from the "action" extra of
 * the SelectShortcut intent. It then starts that activity with the CREATE_SHORTCUT action and
 * request code 1, so the result returns to SelectShortcut.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The activity is reached through parent.parent.shortcut, the SelectShortcut held by
     * LoadAppsTask.
     */
    final SetAdapterTask parent;

    AppItemClickListener(SetAdapterTask parent) {this.parent = parent;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        ResolveInfo rInfo = (ResolveInfo) ((com.RALLEDOR.Hesgar.stuff.AppListAdapter) adapterView.getAdapter()).getItem(position);

        Toast.makeText(parent.parent.shortcut.getBaseContext(), rInfo.loadLabel(parent.parent.shortcut.getPackageManager()) + " انتخاب شد", Toast.LENGTH_LONG).show();

        // store the chosen app's label, package and class under keys derived from the action name
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(parent.parent.shortcut.getApplicationContext());
        // Example: with action "wake" the keys are "wakeName" for the label, "wake" for the
        // package and "wakeClass" for the class. The intent needs extras, or getExtras() returns
        // null and this throws.
        String actionName = parent.parent.shortcut.getIntent().getExtras().getString("action");
        String appNameKey = actionName + "Name";
        sp.edit().putString(appNameKey, rInfo.loadLabel(parent.parent.shortcut.getPackageManager()).toString()).commit();
        sp.edit().putString(actionName, rInfo.activityInfo.packageName).commit();
        sp.edit().putString(actionName + "Class", rInfo.activityInfo.name).commit();

        final Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
        shortcutIntent.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
        parent.parent.shortcut.startActivityForResult(shortcutIntent, 1);

    }
}
