package com.RALLEDOR.Hesgar;

import android.app.admin.DeviceAdminReceiver;

/**
 * Empty admin receiver; its ComponentName is adminComponent in the service.
 */
public class Hesgar_Service$deviceAdminReceiver extends DeviceAdminReceiver {
}
