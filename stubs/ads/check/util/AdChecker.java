package ads.check.util;

/**
 * Stand-in for the outside ad-network checker, which no registry serves. It always answers that
 * no ad blocking was found, so the app's own hosts-file check (adBlocking) decides alone.
 */
public class AdChecker {

	public static boolean isAdBlocked() {
		return false;
	}
}
