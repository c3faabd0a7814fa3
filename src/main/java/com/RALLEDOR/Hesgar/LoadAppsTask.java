/*
 * Fills SelectShortcut's app list. It asks the PackageManager for every activity that answers the
 * CREATE_SHORTCUT action, sorts them by display name and wraps them in an AppListAdapter. It then
 * hands the binding to SetAdapterTask through runOnUiThread, because views must be changed on the
 * UI thread.
 */
package com.RALLEDOR.Hesgar;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

class LoadAppsTask implements Runnable {

    final SelectShortcut shortcut;

    LoadAppsTask(SelectShortcut shortcut) {this.shortcut = shortcut;}

    @Override
    public void run() {

        // Stored on the activity so SetAdapterTask can reach it through shortcut.listView.
        shortcut.listView = (ListView) shortcut.findViewById(R.id.lvApps);

        Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");

        List<ResolveInfo> apps = shortcut.getPackageManager().queryIntentActivities(intent, 0);

        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(shortcut.getPackageManager()));

        com.RALLEDOR.Hesgar.stuff.AppListAdapter adapter = new com.RALLEDOR.Hesgar.stuff.AppListAdapter(shortcut.getApplicationContext(), apps, shortcut.getPackageManager());

        shortcut.runOnUiThread(new SetAdapterTask(this,adapter));
    }
}
