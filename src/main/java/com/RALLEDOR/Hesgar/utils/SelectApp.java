package com.RALLEDOR.Hesgar.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.RALLEDOR.Hesgar.R;
import com.RALLEDOR.Hesgar.stuff.AppListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps. A pick stores the package under the "action" extra (for example
 * "twoApp") and its label under that key plus "Name", then closes.
 */
public class SelectApp extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_app);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(getPackageManager()));

		ListView listView = (ListView) findViewById(R.id.lvApps);
		listView.setAdapter(new AppListAdapter(getApplicationContext(), apps, getPackageManager()));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ResolveInfo rInfo = (ResolveInfo) adapterView.getAdapter().getItem(position);
		String label = rInfo.loadLabel(getPackageManager()).toString();
		String action = getIntent().getExtras().getString("action");
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString(action, rInfo.activityInfo.packageName)
				.putString(action + "Name", label).commit();
		Toast.makeText(getBaseContext(), label + " انتخاب شد", Toast.LENGTH_LONG).show();
		finish();
	}
}
