package com.RALLEDOR.Hesgar.utils;

/**
 * Files the app reads outside its own data.
 */
public class FilePaths {

	/**
	 * Android's hosts file, where ad blockers list the hosts they block.
	 */
	public static String hostsFile = "/system/etc/hosts";
}
