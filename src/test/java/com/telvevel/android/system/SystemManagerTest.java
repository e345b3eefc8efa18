/*
 * Tests the SystemManager calls that work only through Android framework services, checked under
 * Robolectric. Broadcast calls are checked through the last intent the shadow application
 * recorded. Settings calls are checked by reading Settings.Global, or through the manager's own
 * getters. Wifi calls are checked through WifiManager. Each test builds its own manager on the
 * shared application Context.
 */
package com.telvevel.android.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.security.InvalidParameterException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calls of SystemManager that keep to the Android framework and never reach SysMgr. */
@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final SystemManager manager = new SystemManager(context);

	/**
	 * Takes the newest intent so each assertion sees the broadcast of the call just made; it
	 * throws if nothing has been sent.
	 */
	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void shutdownAndRestartBroadcastTheirRequest() {
		// The confirm flag travels as an int extra, 1 for true and 0 for false.
		manager.shutdownDevice(true, context);
		assertEquals("msi.intent.action.ACTION_REQUEST_SHUTDOWN", lastBroadcast().getAction());
		assertEquals(1, lastBroadcast().getIntExtra("msi.intent.extra.KEY_CONFIRM", -1));
		manager.shutdownDevice(false, context);
		assertEquals(0, lastBroadcast().getIntExtra("msi.intent.extra.KEY_CONFIRM", -1));

		// Confirmed restart sends nowait 0 and window 1; unconfirmed sends nowait 1, interval 1
		// and window 0.
		manager.restartDevice(true, context);
		Intent reboot = lastBroadcast();
		assertEquals(Intent.ACTION_REBOOT, reboot.getAction());
		assertTrue(reboot.getBooleanExtra("android.intent.extra.KEY_CONFIRM", false));
		assertEquals(0, reboot.getIntExtra("nowait", -1));
		assertEquals(1, reboot.getIntExtra("window", -1));
		manager.restartDevice(false, context);
		reboot = lastBroadcast();
		assertFalse(reboot.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));
		assertEquals(1, reboot.getIntExtra("nowait", -1));
		assertEquals(1, reboot.getIntExtra("interval", -1));
		assertEquals(0, reboot.getIntExtra("window", -1));
	}

	@Test
	public void installAndUninstallGoToTheShellService() throws Exception {
		// Install and uninstall send one shell broadcast, with the command in "action" and the APK
		// path or package name in "EXTPath".
		manager.installAPP("/sdcard/app.apk", context);
		assertEquals("com.telvevel.shell.action", lastBroadcast().getAction());
		assertEquals("pm install -r", lastBroadcast().getStringExtra("action"));
		assertEquals("/sdcard/app.apk", lastBroadcast().getStringExtra("EXTPath"));
		manager.uninstallAPP("com.example.app", context);
		assertEquals("pm uninstall", lastBroadcast().getStringExtra("action"));
		assertEquals("com.example.app", lastBroadcast().getStringExtra("EXTPath"));

		// The variants without a Context throw, and their message names the overload that takes
		// one.
		try {
			manager.installAPP("/sdcard/app.apk");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("installAPP(String apkFilePath,Context mContext)"));
		}
		try {
			manager.uninstallAPP("com.example.app");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("uninstallAPP(String packageName,Context mContext)"));
		}
	}

	private String policy() {
		return Settings.Global.getString(context.getContentResolver(), "policy_control");
	}

	@Test
	public void systemBarsMoveThroughThePolicyControlStates() {
		// The setting starts unset, so the first call has no earlier policy to merge with.
		assertNull(policy());
		// The two bars combine into four states: status hidden gives immersive.status, navigation
		// hidden gives immersive.navigation, both give immersive.full, and neither gives "null*".
		// The sequence goes through each state from both directions.
		manager.setStatusBarEnabled(context, false);
		assertEquals("immersive.status=*", policy());
		manager.setNavigationBarEnabled(context, false);
		assertEquals("immersive.full=*", policy());
		manager.setStatusBarEnabled(context, true);
		assertEquals("immersive.navigation=*", policy());
		manager.setNavigationBarEnabled(context, true);
		assertEquals("null*", policy());
		manager.setNavigationBarEnabled(context, false);
		assertEquals("immersive.navigation=*", policy());
		manager.setStatusBarEnabled(context, false);
		assertEquals("immersive.full=*", policy());
		manager.setNavigationBarEnabled(context, true);
		assertEquals("immersive.status=*", policy());
		manager.setStatusBarEnabled(context, true);
		assertEquals("null*", policy());
	}

	@Test
	public void usbDebuggingAndItsAdbAliasesShareOneSetting() {
		assertFalse(manager.isUsbDebuggingEnabled(context));
		// The adb and USB debugging calls read and write one setting, so setting one is seen by
		// the other.
		manager.setAdbEnabled(context, true);
		assertTrue(manager.isUsbDebuggingEnabled(context));
		manager.setUsbDebuggingEnabled(context, false);
		assertFalse(manager.isAdbEnabled(context));
	}

	private WifiConfiguration config(String ssid, String key) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ssid;
		config.preSharedKey = key;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
		return config;
	}

	@Test
	public void wifiApConfigurationIsStoredAfterValidation() {
		// getWifiApState returns the state WifiManager reports.
		assertEquals(context.getSystemService(WifiManager.class).getWifiApState(),
				manager.getWifiApState(context));
		manager.updateWifiApConfiguration(context, config("dock-ap", "dock-ap-password"));
		assertEquals("dock-ap", manager.getWifiApConfiguration(context).SSID);

		// 33 characters long; it is refused along with an empty SSID and a 7-character key.
		String tooLong = "ssid-of-thirty-three-bytes-long!!";
		for (WifiConfiguration bad : new WifiConfiguration[] {config("", "12345678"),
				config(tooLong, "12345678"), config("dock-ap", "1234567")}) {
			try {
				manager.updateWifiApConfiguration(context, bad);
				fail(bad.SSID + "/" + bad.preSharedKey);
			} catch (InvalidParameterException expected) {
			}
		}
		// A refused configuration does not replace the one stored before it.
		assertEquals("dock-ap", manager.getWifiApConfiguration(context).SSID);
	}

	@Test
	public void psensorSettingsReadBackWithTheirDefaults() {
		// Before any write, the threshold reads 20 and auto wake-up reads true.
		assertEquals(20, manager.getPsensorThreadholdAction(context));
		assertTrue(manager.isPsensorAutoWakeUpScreenEnabled(context));
		manager.setPsensorThreadholdAction(context, 35);
		manager.setPsensorAutoWakeUpScreenEnabled(context, false);
		assertEquals(35, manager.getPsensorThreadholdAction(context));
		assertFalse(manager.isPsensorAutoWakeUpScreenEnabled(context));
		manager.setPsensorAutoWakeUpScreenEnabled(context, true);
		assertTrue(manager.isPsensorAutoWakeUpScreenEnabled(context));
	}

	@Test
	public void unservedGpiosAndIntToBinary() {
		// GPIO -1 returns -1 from both the input and output calls.
		assertEquals(-1, manager.getGpioInput(-1));
		assertEquals(-1, manager.setGpioOutput(-1, 1));
		// The result is always five digits: 5 gives "00101", and 0xff keeps only its low five
		// bits, "11111".
		assertEquals("00101", manager.intToBinary(5));
		assertEquals("11111", manager.intToBinary(0xff));
	}
}
