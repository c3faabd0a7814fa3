package com.RALLEDOR.Hesgar;

import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Runnable that locks the device through the device policy manager, but only while the service's
 * callState is idle.
 */
class LockScreenTask implements Runnable {
    final Hesgar_Service service;

    LockScreenTask(Hesgar_Service service) {this.service = service;}

    @Override
    public void run() {

        // Any other callState makes this run a no-op, with no message.
        if (service.callState == TelephonyManager.CALL_STATE_IDLE) {

            if (service.devicePolicyManager.isAdminActive(service.adminComponent)) {

                // A held proximity wake lock is released before locking; a failed release is only
                // logged and locking still goes ahead.
                if (service.proximityWakeLock != null && service.proximityWakeLock.isHeld()) {
                    try {
                        service.proximityWakeLock.release();
                        if (service.debugLogging) Log.d("PWL", "Proximity WakeLock release screenOffAndLock");
                    }catch (Exception e){
                        e.printStackTrace();
                        if (service.debugLogging) Log.d("PWL", "Proximity WakeLock release FAIL screenOffAndLock");
                    }
                }

                // lockTime is recorded before lockNow, so it is set even when locking fails.
                service.lockTime = System.currentTimeMillis();

                try {
                    service.devicePolicyManager.lockNow();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(service.getApplicationContext(), "قفل کردن صفحه با خطا مواجه شد!", Toast.LENGTH_LONG).show();
                    Log.e("سرویس حسگر هوشمند","قفل کردن صفحه با خطا مواجه شد!");
                }

                if (service.debugLogging) Log.d("سرویس حسگر هوشمند", "Locking screen");
            } else
                Toast.makeText(service.getApplicationContext(), "شما باید ابتدا اجازه برای قفل صفحه را فعال نمایید.", Toast.LENGTH_LONG).show();
        }
    }
}
