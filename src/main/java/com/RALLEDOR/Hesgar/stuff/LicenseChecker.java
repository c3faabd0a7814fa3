package com.RALLEDOR.Hesgar.stuff;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Maps the current account and device to an owner label from a fixed table.
 */
public class LicenseChecker {

	/**
	 * Returns column 2 of the first row whose email matches a device account and whose device id
	 * matches this device; returns null when no row matches.
	 */
	public static String findLicenseOwner(Context context) {

		String deviceId = null;

		//checking whether device has mobile network or not!
		if (((TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			//device does not support mobile network so we use serial id instead
			deviceId = Build.SERIAL;
		else {
			//device has cellular data so we try to get its IMEI number
			deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}

		//array of [email, device id, owner] entries for licensed devices
		String[][] purchasedMails = {
				{"owner@licensing.example","000000000000001","LICENSED"},
				{"owner@licensing.example","000000000000002","LICENSED"},
				{"owner@licensing.example","000000000000003","LICENSED"},
				{"owner@licensing.example","000000000000004","LICENSED"},
				{"owner@licensing.example","000000000000005","LICENSED"},
				{"owner@licensing.example","000000000000006","LICENSED"},
				{"owner@licensing.example","000000000000007","LICENSED"},
				{"owner@licensing.example","000000000000008","LICENSED"},
				{"owner@licensing.example","000000000000009","LICENSED"},
				{"owner@licensing.example","000000000000010","LICENSED"},
				{"owner@licensing.example","000000000000011","LICENSED"},
				{"owner@licensing.example","000000000000012","LICENSED"},
				{"owner@licensing.example","000000000000013","LICENSED"},
				{"owner@licensing.example","000000000000014","LICENSED"},
				{"owner@licensing.example","000000000000015","LICENSED"},
				{"owner@licensing.example","000000000000016","LICENSED"},
				{"owner@licensing.example","000000000000017","LICENSED"},
				{"owner@licensing.example","000000000000018","LICENSED"}
		};

		//only accounts whose name is a valid email address are checked
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		// Every account is checked, so any account on the device can match.
		Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccounts();

		for (Account account : accounts) {
			if (pattern.matcher(account.name).matches()) {
				for (int i = 0; i < purchasedMails.length; i++) {

					// Both columns must match on the same row; an email listed with another device
					// id does not count.
					if (account.name.equals(purchasedMails[i][0]) && deviceId.equals(purchasedMails[i][1]))
						return purchasedMails[i][2];
				}
			}
		}
		return null;
	}

}
