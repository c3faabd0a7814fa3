package com.RALLEDOR.Hesgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.RALLEDOR.Hesgar.utils.FilePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The launcher screen shows its title and items, runs the service, and "service" stops it. */
	@Test
	public void mainScreenStartsAndStopsTheService() {
		AppHost host = new AppHost().start();
		assertEquals("حسگر هوشمند 1.0", host.main.getTitle().toString());
		assertEquals(15, host.main.getPreferenceScreen().getPreferenceCount());
		assertTrue(Hesgar_Service.serviceRunning);
		assertTrue(((CheckBoxPreference) host.main.findPreference("service")).isChecked());

		((CheckBoxPreference) host.main.findPreference("service")).setChecked(false);
		host.runStartedServices();
		assertFalse(Hesgar_Service.serviceRunning);
		host.main.onWindowFocusChanged(true);
		assertFalse(((CheckBoxPreference) host.main.findPreference("service")).isChecked());
	}

	/** Each item opens its screen, titled with the version, lists titled by their entry. */
	@Test
	public void itemsOpenTheirScreens() {
		AppHost host = new AppHost().start();
		String[][] screens = { { "screen_on", "حرکات با صفحه روشن 1.0", "4" }, { "screen_off", "حرکات با صفحه خاموش 1.0", "10" },
				{ "smart_screen", "روشن/خاموش کردن هوشمند صفحه 1.0", "5" }, { "phone_call", "تماس تلفنی 1.0", "8" },
				{ "action_customization", "تنظیم حرکات 1.0", "6" }, { "faq", "پرسش‌های متداول 1.0", "6" } };
		for (String[] screen : screens) {
			AppHost.click(host.main, screen[0]);
			PreferenceActivity opened = (PreferenceActivity) host.openNextStarted();
			assertEquals(screen[1], opened.getTitle().toString());
			assertEquals(Integer.parseInt(screen[2]), opened.getPreferenceScreen().getPreferenceCount());
			opened.onWindowFocusChanged(true);
			if (opened instanceof Screen_ON) {
				assertEquals("دو حرکت دست", opened.findPreference("two").getTitle());
				((ListPreference) opened.findPreference("two")).setValue("play/pause");
				assertEquals("دو حرکت دست - پخش/توقف", opened.findPreference("two").getTitle());
			}
			if (opened instanceof Action_Customization)
				assertEquals("مدت نگه داشتن - ۲ ثانیه", opened.findPreference("hold_duration").getTitle());
		}
	}

	/** "about" shows the raw text, and its button closes it. */
	@Test
	public void aboutShowsTheRawText() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "about");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("درباره", shadowOf(dialog).getTitle().toString());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("حسگر مجاورت"));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	/** Contact mails support with a subject and body; more apps opens the market. */
	@Test
	public void contactAndMoreAppsCarryTheirIntents() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "contact");
		Intent mail = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@company.example", mail.getDataString());
		assertEquals("حسگر هوشمند", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("حسگر هوشمند نسخه 1.0"));
		AppHost.click(host.main, "get_more");
		assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().startsWith("bazaar://collection"));
	}

	/** "none" is the system's language (Persian here); English reloads the screen in English, once. */
	@Test
	public void languageReloadsTheScreen() {
		AppHost host = new AppHost().start();
		assertEquals("fa", Locale.getDefault().getLanguage());
		assertEquals("زبان - پیش‌فرض", host.main.findPreference("language").getTitle());
		((ListPreference) host.main.findPreference("language")).setValue("en");
		assertEquals("Smart Sensor 1.0", host.main.getTitle().toString());
		assertEquals(15, host.main.getPreferenceScreen().getPreferenceCount());
		assertEquals("Gestures with screen on", host.main.findPreference("screen_on").getTitle());
		assertEquals("Language - English", host.main.findPreference("language").getTitle());
		((ListPreference) host.main.findPreference("language")).setValue("none");
		assertEquals("حسگر هوشمند 1.0", host.main.getTitle().toString());
	}

	/** The devadmin box asks for admin rights and follows the answer; unchecking removes them. */
	@Test
	public void deviceAdminFollowsTheCheckbox() {
		AppHost host = new AppHost().start();
		ComponentName admin = new ComponentName(host.app, Hesgar_Service.deviceAdminReceiver.class);
		CheckBoxPreference box = (CheckBoxPreference) host.main.findPreference("devadmin");
		box.setChecked(true);
		Intent request = shadowOf(host.app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		host.answer(host.main, request, Activity.RESULT_CANCELED, null);
		assertFalse(box.isChecked());
		assertFalse(host.prefs().getBoolean("devadmin", true));

		DevicePolicyManager policy = (DevicePolicyManager) host.main.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(policy).setActiveAdmin(admin);
		box.setChecked(true);
		assertNull(shadowOf(host.app).getNextStartedActivity());
		host.set("hold", "screen off");
		host.set("three", "screen off");
		host.set("two", "play/pause");
		box.setChecked(false);
		assertFalse(policy.isAdminActive(admin));
		assertEquals("off", host.prefs().getString("hold", null));
		assertEquals("off", host.prefs().getString("three", null));
		assertEquals("play/pause", host.prefs().getString("two", null));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("اجازه ی قفل صفحه باز پس گرفته شد"));
	}

	/** On Screen_ON, a gesture set to "screen off" asks for admin; declined puts it back to off. */
	@Test
	public void screenOffGestureAsksForAdmin() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "screen_on");
		Screen_ON screen = (Screen_ON) host.openNextStarted();
		((ListPreference) screen.findPreference("four")).setValue("screen off");
		Intent request = shadowOf(host.app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		host.answer(screen, request, Activity.RESULT_CANCELED, null);
		assertEquals("off", ((ListPreference) screen.findPreference("four")).getValue());
		assertEquals("چهار حرکت دست", screen.findPreference("four").getTitle());
	}

	/** A question shows its answer and clears the others. */
	@Test
	public void faqShowsOneAnswer() {
		AppHost host = new AppHost().start();
		AppHost.click(host.main, "faq");
		FAQ faq = (FAQ) host.openNextStarted();
		AppHost.click(faq, "2");
		AppHost.click(faq, "5");
		assertEquals(host.app.getString(R.string.faq5_summary), faq.findPreference("5").getSummary());
		assertEquals("", faq.findPreference("2").getSummary());
	}

	/** An ad blocker in the hosts file is stored and opens the nag; a clean file stores false. */
	@Test
	public void hostsFileCheckOnFirstFocus() throws Exception {
		File hosts = File.createTempFile("hosts", "");
		String saved = FilePaths.hostsFile;
		FilePaths.hostsFile = hosts.getPath();
		try {
			Files.write(hosts.toPath(), "127.0.0.1 localhost\n127.0.0.1 ads.admob.com\n".getBytes());
			AppHost host = new AppHost().start();
			host.main.firstLaunchThread.join();
			assertTrue(host.prefs().getBoolean("adBlocking", false));
			assertEquals("com.RALLEDOR.Hesgar.utils.Nag", shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

			Files.write(hosts.toPath(), "127.0.0.1 localhost\n".getBytes());
			host.prefs().edit().putBoolean("firstLaunch", true).commit();
			host.main.firstLaunchThread = new HostsChecker(host.main);
			host.main.onWindowFocusChanged(true);
			host.main.firstLaunchThread.join();
			assertFalse(host.prefs().getBoolean("adBlocking", true));
		} finally {
			FilePaths.hostsFile = saved;
			hosts.delete();
		}
	}
}
