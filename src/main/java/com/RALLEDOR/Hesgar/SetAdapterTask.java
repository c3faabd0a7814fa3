/*
 * Runs on the UI thread after LoadAppsTask. It attaches the prepared adapter to SelectShortcut's
 * list, plus an AppItemClickListener that reaches the activity back through this task's parent.
 */
package com.RALLEDOR.Hesgar;

class SetAdapterTask implements Runnable {

    final LoadAppsTask parent;
    private final com.RALLEDOR.Hesgar.stuff.AppListAdapter adapter;

    SetAdapterTask(LoadAppsTask parent,com.RALLEDOR.Hesgar.stuff.AppListAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void run() {

        parent.shortcut.listView.setAdapter(adapter);

        parent.shortcut.listView.setOnItemClickListener(new AppItemClickListener(this));
    }
}
