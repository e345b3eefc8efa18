/*
 * Tests the SystemManager and SysMgr calls that touch device files, each resolved under the
 * directory named by MSI_ROOT. A test writes the input files with node, makes a call, then reads
 * the written files back with read, led, colours or gpio. Serial calls are checked against a Unix
 * domain socket that device binds at the node's path. A background task accepts one connection,
 * collects the query and replies. Tests share the files under ROOT, so a test that needs a node's
 * state writes it itself rather than relying on order.
 */
package com.telvevel.android.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import com.telvevel.android.SerialDevice;
import com.telvevel.android.SysMgr;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidParameterException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The calls that go through SysMgr to the device, here the stand-in libmsi: each test writes the
 * device's nodes under MSI_ROOT and reads back what the call wrote there.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemManagerDeviceTest {

	/**
	 * Every path in these tests is appended to this root, so the environment variable must be set
	 * for node, read and device to find their files.
	 */
	private static final String ROOT = System.getenv("MSI_ROOT");
	/**
	 * The LED controller's directory; colour brightness, blink timings and the enable flag all sit
	 * under it.
	 */
	private static final String LEDS = "/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/";

	private final Application context = RuntimeEnvironment.getApplication();
	private final SystemManager manager = new SystemManager(context);

	/**
	 * Creates parent directories first so any device path can be written on an empty root; an
	 * existing file is overwritten.
	 */
	static void node(String path, String content) throws IOException {
		Path file = Path.of(ROOT + path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
	}

	/**
	 * Trims the content, so "1\n" compares equal to "1".
	 */
	static String read(String path) throws IOException {
		return Files.readString(Path.of(ROOT + path)).trim();
	}

	private static String led(String name) throws IOException {
		return read(LEDS + "leds/LED_" + name + "/brightness");
	}

	/** The red, green and blue brightness, in that order. */
	private static String colours() throws IOException {
		return led("RED") + " " + led("GREEN") + " " + led("BLUE");
	}

	/**
	 * Gives direction and value as one string, e.g. "out 1" for an output driven high.
	 */
	private static String gpio(int n) throws IOException {
		return read("/sys/class/gpio/gpio" + n + "/direction") + " " + read("/sys/class/gpio/gpio" + n + "/value");
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	/** A stream on a socket can't seek, so readNBytes can't be used on it. */
	private static byte[] answer(InputStream in, int length) throws IOException {
		// readFully blocks until all length bytes have arrived and throws EOFException if the
		// stream ends first, so a short reply fails the test.
		byte[] bytes = new byte[length];
		new DataInputStream(in).readFully(bytes);
		return bytes;
	}

	/** Plays the device at the far end of a serial node: takes the query's bytes, then answers. */
	static Future<byte[]> device(String path, int queryLength, byte[] answer) throws IOException {
		// The socket file sits where the serial node would be, so the code under test opens it as
		// though it were the device.
		Path socket = Path.of(ROOT + path);
		Files.createDirectories(socket.getParent());
		// A Unix socket cannot bind over an existing file, so a socket left at this path by an
		// earlier call is removed first; barcodeScannerIsFoundByItsFourteenByteAnswer binds the
		// same path twice.
		Files.deleteIfExists(socket);
		ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
		server.bind(UnixDomainSocketAddress.of(socket));
		// The accept runs on another thread so the test thread can go on to open the node; the
		// returned Future yields the query once the reply is written.
		return Executors.newSingleThreadExecutor().submit(() -> {
			try (server; SocketChannel line = server.accept()) {
				ByteBuffer query = ByteBuffer.allocate(queryLength);
				// Reads until the buffer holds queryLength bytes or the peer closes, so the reply
				// is only sent after the whole query has arrived.
				while (query.hasRemaining() && line.read(query) >= 0) {
				}
				line.write(ByteBuffer.wrap(answer));
				return query.array();
			}
		});
	}

	@Test
	public void serialDeviceCarriesBytesBothWays() throws Exception {
		Future<byte[]> far = device("/dev/ttyS1", 4, bytes("pong"));
		// The socket accepts the connection, so this open reaches the task bound at /dev/ttyS1.
		SerialDevice serial = manager.getSerialDevice("/dev/ttyS1", 115200);
		serial.getOutputStream().write(bytes("ping"));
		assertArrayEquals(bytes("pong"), answer(serial.getInputStream(), 4));
		assertArrayEquals(bytes("ping"), far.get());
		serial.close();

		// An empty regular file is enough to open; on /dev/ttymxc3 the open also drives GPIO 47
		// high, and closing drives it low.
		node("/dev/ttymxc3", "");
		serial = manager.getSerialDevice("/dev/ttymxc3", 9600);
		assertEquals("out 1", gpio(47));
		serial.close();
		assertEquals("out 0", gpio(47));
	}

	@Test
	public void serialDeviceRefusesBadParametersAndMissingNodes() throws Exception {
		// An empty path and a negative baud rate are both refused before any file is opened.
		for (Object[] call : new Object[][] {{"", 9600}, {"/dev/ttyS1", -1}}) {
			try {
				manager.getSerialDevice((String) call[0], (Integer) call[1]);
				fail();
			} catch (InvalidParameterException expected) {
			}
		}
		try {
			// A node that does not exist under ROOT fails with IOException instead of
			// InvalidParameterException.
			manager.getSerialDevice("/dev/ttyNone", 9600);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void sysMgrOpensWithItsOwnStreams() throws Exception {
		Future<byte[]> far = device("/dev/ttyS2", 2, bytes("ok"));
		// The two trailing zero arguments are passed as shown; the streams here come from SysMgr
		// itself, not from SystemManager.
		SysMgr sysMgr = new SysMgr(new File("/dev/ttyS2"), 9600, 0, 0);
		sysMgr.getOutputStream().write(bytes("AT"));
		assertArrayEquals(bytes("ok"), answer(sysMgr.getInputStream(), 2));
		assertArrayEquals(bytes("AT"), far.get());
		sysMgr.close();
		// After close, writing must throw, which shows close also closes the output stream.
		try {
			sysMgr.getOutputStream().write(1);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void barcodeScannerIsFoundByItsFourteenByteAnswer() throws Exception {
		// The exact bytes the scanner check must send; far.get() compares them byte for byte.
		byte[] query = {0x7e, 0x00, 0x05, 0x01, 0x01, (byte) 0xf0, 0x08, 0x11, 0x11};
		// A reply of exactly 14 bytes counts as a scanner; the 13-byte reply below gives false.
		Future<byte[]> far = device("/dev/ttymxc2", query.length, new byte[14]);
		assertTrue(manager.isBarCodeScannerExist());
		assertArrayEquals(query, far.get());
		device("/dev/ttymxc2", query.length, new byte[13]);
		assertFalse(manager.isBarCodeScannerExist());
	}

	@Test
	public void scannerFlashTorchAndPowerButton() throws Exception {
		// The no-argument trigger enables the scanner control and drives GPIO 168 low; passing
		// false writes 0 to the enable file.
		manager.triggerBarCodeScanner();
		assertEquals("1", read("/proc/barcode_scanner_control/enable"));
		assertEquals("out 0", gpio(168));
		manager.triggerBarCodeScanner(false);
		assertEquals("0", read("/proc/barcode_scanner_control/enable"));

		manager.setFlashLight(true);
		assertEquals("1", read("/sys/class/leds/FLASH/brightness"));
		manager.setFlashLight(false);
		assertEquals("0", read("/sys/class/leds/FLASH/brightness"));

		String torchMode = "/sys/devices/soc0/soc/2100000.aips-bus/21a0000.i2c/i2c-0/0-0053/mode";
		// The torch uses two files, led1 brightness and the controller's mode, and both move
		// together between 1 and 0.
		manager.setTorchLedEnabled(true);
		assertEquals("1 1", read("/sys/class/leds/led1/brightness") + " " + read(torchMode));
		manager.setTorchLedEnabled(false);
		assertEquals("0 0", read("/sys/class/leds/led1/brightness") + " " + read(torchMode));

		String disabledKeys = "/sys/bus/platform/drivers/gpio-keys/gpio-keys/disabled_keys";
		// Disabling writes 116 to the gpio-keys disabled list; enabling writes 0.
		manager.setPowerButtonEnabled(false);
		assertEquals("116", read(disabledKeys));
		manager.setPowerButtonEnabled(true);
		assertEquals("0", read(disabledKeys));
		// The lock and unlock calls are static and read back through getPowerButtonBlock, not
		// through a file these tests check.
		SysMgr.lockPowerButton();
		assertEquals(1, SysMgr.getPowerButtonBlock());
		SysMgr.unlockPowerButton();
		assertEquals(0, SysMgr.getPowerButtonBlock());
	}

	private interface LedCall {
		void run() throws Exception;
	}

	/**
	 * Every call must throw, and its message must contain range, so each call is checked against
	 * the text of its range check and not just for failing.
	 */
	private static void assertRefused(String range, LedCall... calls) {
		for (LedCall call : calls) {
			try {
				call.run();
				fail();
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains(range));
			}
		}
	}

	@Test
	public void singleColourLedsLightOneColourInRange() throws Exception {
		// Each single-colour setter also zeroes the other two colours, so the trace is 10 0 0,
		// then 0 20 0, then 0 0 30.
		manager.setRedLedBrightness(10);
		assertEquals("10 0 0", colours());
		manager.setGreenLedBrightness(20);
		assertEquals("0 20 0", colours());
		manager.setBlueLedBrightness(30);
		assertEquals("0 0 30", colours());
		// The charger LED drives the green channel: 40 shows as "0 40 0".
		manager.setChargerLedBrightness(40);
		assertEquals("0 40 0", colours());
		// The button LED and the backlight both write LED_BTN, so the second call overwrites the
		// first.
		manager.setButtonLedBrightness(50);
		assertEquals("50", led("BTN"));
		manager.setButtonBackLight(60);
		assertEquals("60", led("BTN"));

		// Three arguments set all colours and write 0 to enable; the seven-argument form writes 1.
		manager.setLedBrightness(1, 2, 3);
		assertEquals("1 2 3 0", colours() + " " + read(LEDS + "enable"));
		manager.setLedBrightness(4, 5, 6, 10, 20, 30, 40);
		assertEquals("4 5 6 1", colours() + " " + read(LEDS + "enable"));

		// Both 256 and -1 are refused on every setter, so the accepted range is 0 to 255 at both
		// ends.
		assertRefused("255", () -> manager.setRedLedBrightness(256), () -> manager.setGreenLedBrightness(-1),
				() -> manager.setBlueLedBrightness(256), () -> manager.setButtonBackLight(-1),
				() -> manager.setLedBrightness(0, 256, 0), () -> manager.setLedBrightness(0, 0, -1, 0, 0, 0, 0));
	}

	@Test
	public void blinkingLedsCheckTheirTimesAndSetTheBlinkNodes() throws Exception {
		// The four times go to r_edge, on_level, f_edge and off_level in that order, and enable
		// becomes 1; brightness 1 still zeroes green and blue.
		manager.setRedLedBrightness(1, 10, 20, 30, 40);
		assertEquals("10 20 30 40 1", read(LEDS + "r_edge") + " " + read(LEDS + "on_level") + " "
				+ read(LEDS + "f_edge") + " " + read(LEDS + "off_level") + " " + read(LEDS + "enable"));
		assertEquals("1 0 0", colours());
		// All zero timings write 0 to enable, which turns blinking off.
		manager.setBlueLedBrightness(0, 0, 0, 0, 0);
		assertEquals("0", read(LEDS + "enable"));

		// Rise and fall times above 100 are refused, and negative on and off times are refused;
		// each message is matched by the fragment shown.
		assertRefused("rasing time", () -> manager.setGreenLedBrightness(1, 101, 0, 0, 0));
		assertRefused("\"on\" Stage time", () -> manager.setGreenLedBrightness(1, 0, -1, 0, 0));
		assertRefused("shing time", () -> manager.setGreenLedBrightness(1, 0, 0, 101, 0));
		assertRefused("\"off\" Stage time", () -> manager.setGreenLedBrightness(1, 0, 0, 0, -1));
	}

	@Test
	public void ms5762StopsBlinkingUnlessABlinkWasSet() throws Exception {
		// The build product property decides how a plain brightness call treats enable.
		ShadowSystemProperties.override("ro.build.product", "ms5762");
		// enable starts at 1, so the 0 read back after the plain call shows the call cleared it.
		node(LEDS + "enable", "1");
		manager.setRedLedBrightness(5);
		assertEquals("0", read(LEDS + "enable"));
		// After a blink call on this manager, the later plain call leaves enable at 1.
		manager.setRedLedBrightness(1, 0, 0, 0, 0);
		manager.setRedLedBrightness(5);
		assertEquals("1", read(LEDS + "enable"));
	}

	@Test
	public void dockBatteryAndBoardStates() throws Exception {
		node("/sys/class/switch/dock/state", "1\n");
		assertTrue(manager.isDocked());
		node("/sys/class/power_supply/bq27500-0/status", "Charging\n");
		assertTrue(manager.isCharging());
		node("/sys/class/power_supply/bq27500-0/status", "Full\n");
		assertFalse(manager.isCharging());
		// 0x0028 gives true and 0x0027 gives false, so the result depends on which bits are set,
		// not on any non-zero value.
		node("/proc/battery/statusflag", "0x0028\n");
		assertTrue(manager.isMicroUSBExist());
		node("/proc/battery/statusflag", "0x0027\n");
		assertFalse(manager.isMicroUSBExist());
		node("/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0051/vstate", "2\n");
		assertEquals(2, manager.getVehicleState());
		// 45500 becomes 45.5, a division by 1000; the delta allows float rounding.
		node("/sys/devices/virtual/thermal/thermal_zone0/temp", "45500\n");
		assertEquals(45.5f, manager.getSOCTemperature(), 0.001f);
		node("/sys/class/switch/dock/state", "0\n");
		assertFalse(manager.isDocked());
	}

	@Test
	public void deviceSerialNumberIsTheDsnOrEmpty() throws Exception {
		// The hex value 0x0001E240 is 123456 in decimal, and both getters return that decimal
		// text.
		node("/sys/fsl_otp/HW_OCOTP_GP1", "0x0001E240\n");
		assertEquals("123456", manager.getDSN());
		assertEquals("123456", manager.getDeviceSerialNumber());
		// With the node gone, getDeviceSerialNumber returns an empty string rather than throwing.
		Files.delete(Path.of(ROOT + "/sys/fsl_otp/HW_OCOTP_GP1"));
		assertEquals("", manager.getDeviceSerialNumber());
	}

	@Test
	public void headphoneAndLineOut() throws Exception {
		// A value of 0 on GPIO 11 means a headphone is present.
		node("/sys/class/gpio/gpio11/value", "0\n");
		assertTrue(manager.isHeadphoneExist());
		node("/proc/audio_control/lineout_en", "0\n");
		assertTrue(manager.isLineOutEnabled());
		// With GPIO 11 at 1 and lineout_en still 0, isLineOutEnabled turns false, so its result
		// depends on the headphone state as well as on lineout_en.
		node("/sys/class/gpio/gpio11/value", "1\n");
		assertFalse(manager.isHeadphoneExist());
		assertFalse(manager.isLineOutEnabled());
		manager.setLineOutEnabled(true);
		assertEquals("1", read("/proc/audio_control/lineout_en"));
		assertTrue(manager.isLineOutEnabled());

		// On this product, the setter without a Context is refused, and the Context form writes
		// the file and the lineout_en global setting.
		ShadowSystemProperties.override("ro.build.product", SystemManager.PROJECT_MS5766);
		try {
			manager.setLineOutEnabled(false);
			fail();
		} catch (InvalidParameterException expected) {
		}
		manager.setLineOutEnabled(context, false);
		assertEquals("0", read("/proc/audio_control/lineout_en"));
		assertEquals("0", Settings.Global.getString(context.getContentResolver(), "lineout_en"));
	}

	@Test
	public void propertiesCanbusAndDebugPort() throws Exception {
		manager.setWebServerEnabled(true);
		assertEquals("1", read("/properties/aio.lighttpd.enabled"));
		manager.setNaviBarAssistEnabled(false);
		assertEquals("0", read("/properties/msi.home.assist.enabled"));

		// Value 1 returns 0 and drives GPIO 101 high; value 2 returns -1 and leaves the pin as it
		// was.
		assertEquals(0, manager.setCanbusSwitch(1));
		assertEquals("out 1", gpio(101));
		assertEquals(-1, manager.setCanbusSwitch(2));
		assertEquals("out 1", gpio(101));

		String dbgen = "/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0051/dbgen";
		// The dbgen file is the inverse of the flag: enabling writes 0 and disabling writes 1.
		manager.setDebugPortEnabled(true);
		assertEquals("0", read(dbgen));
		manager.setDebugPortEnabled(false);
		assertEquals("1", read(dbgen));
	}

	@Test
	public void cradleSerialNumberComesFromTheDockEeprom() throws Exception {
		node("/sys/class/switch/dock/state", "0\n");
		// 248 filler words are followed by eight data words, so the serial comes from the end of
		// the dump.
		node("/dock_eeprom", "ffff ".repeat(248) + "444f 434b 3031 3233 3435 3637 3839 3031\n");
		// While undocked the EEPROM is ignored and "Unknown" comes back; after the dock state
		// changes to 1, the same file gives the serial.
		assertEquals("Unknown", manager.getCradleSerialNumber());
		node("/sys/class/switch/dock/state", "1\n");
		assertEquals("DOCK012345678", manager.getCradleSerialNumber());
	}
}
