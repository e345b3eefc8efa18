/*
 * Sets up device files that SystemManager reads, then drives a SystemManager from the app's
 * Context and prints what each call returns. The node writes must come before the calls, because
 * the read calls take their answers from those files. The settings calls go through the app's
 * content resolver, so their effect is read back from Settings.Global.
 */
package com.telvevel.android.system;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, run with {@code mvn -B test -Dtest=Example}: an app makes a
 * SystemManager with its Context and calls a few of its methods. The device is played by the
 * stand-in libmsi, whose nodes under MSI_ROOT are written first.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// The device's part.
		SystemManagerDeviceTest.node("/sys/class/switch/dock/state", "1\n");
		// isCharging is true only when this status reads "Charging"; the other test shows "Full"
		// gives false.
		SystemManagerDeviceTest.node("/sys/class/power_supply/bq27500-0/status", "Charging\n");
		// The zone temperature is in thousandths of a degree, so 41250 prints as 41.25.
		SystemManagerDeviceTest.node("/sys/devices/virtual/thermal/thermal_zone0/temp", "41250\n");
		SystemManagerDeviceTest.node("/sys/fsl_otp/HW_OCOTP_GP1", "0x3ADE68B1\n");

		// The app's part.
		Context context = RuntimeEnvironment.getApplication();
		// One manager serves every call below; only the settings calls also take the Context.
		SystemManager manager = new SystemManager(context);
		System.out.println("docked:             " + manager.isDocked());
		System.out.println("charging:           " + manager.isCharging());
		System.out.println("SOC temperature:    " + manager.getSOCTemperature());
		System.out.println("device serial:      " + manager.getDSN());
		// LED values must lie in 0 to 255, so 128 is accepted; setting red alone also writes 0 to
		// green and blue.
		manager.setRedLedBrightness(128);
		System.out.println("red LED:            set to 128");
		// With only the status bar hidden, policy_control becomes "immersive.status=*", which the
		// next line prints.
		manager.setStatusBarEnabled(context, false);
		System.out.println("system bar policy:  "
				+ Settings.Global.getString(context.getContentResolver(), "policy_control"));
		System.out.println("USB debugging:      " + manager.isUsbDebuggingEnabled(context));
	}
}
