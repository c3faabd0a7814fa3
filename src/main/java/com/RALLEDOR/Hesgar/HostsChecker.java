/*
 * Runs on its own thread and scans the hosts file line by line for ad-blocking entries, storing
 * the result under the "adBlocking" preference. On the first line containing "admob" or "AdAway"
 * it stores true, asks the activity to show its nag and stops scanning. If the file ends with no
 * match it stores false. A read error is logged and leaves the stored flag as it was.
 */
package com.RALLEDOR.Hesgar;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RALLEDOR.Hesgar.utils.FilePaths;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class HostsChecker extends Thread {
	
	final Hesgar_Activity activity;
	
	HostsChecker(Hesgar_Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.nagLogging)
			Log.e("Intelli Command Activity", "checkHosts");
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(FilePaths.hostsFile)));
			if (activity.nagLogging)
				Log.e("Intelli Command Activity", "loaded hosts file");
			
			while (true) {
				String line = br.readLine();
				
				if (line == null)
					break;
				
				if (line.contains("admob") || line.contains("AdAway")) {
					if (activity.nagLogging)
						Log.e("Intelli Command Activity", "Ad blocking detected!");
					
					br.close();
					
			        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		            // commit writes synchronously, so the flag is stored before showNag is called
		            // on this thread.
		            sp.edit().putBoolean("adBlocking", true).commit();
		            
		            activity.showNag();
		            
					return;
				}
			}
			
			br.close();
			
			if (activity.nagLogging)
				Log.e("Intelli Command Activity", "hosts seem OK!");
			
	        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            sp.edit().putBoolean("adBlocking", false).commit();
		} catch (Exception e) {
			Log.e("Intelli Command Activity", "Exception 1", e);
		}
	}
}
