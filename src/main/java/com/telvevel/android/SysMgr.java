/*
 * Opens a device through native code and exposes it either as raw streams or as a SerialDevice. It
 * also passes system operations such as GPIO, clock, property and app commands to the same native
 * library. The static initializer loads that library and calls init when the class is first
 * initialized, so every native method relies on it. The four-argument constructor keeps its own
 * streams for getInputStream and getOutputStream. The two-argument constructor instead hands the
 * descriptor to a SerialDevice, which calls nativeClose on this object when it is closed.
 */
package com.telvevel.android;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SysMgr {
	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private SerialDevice mSerialDevice;

	/**
	 * Process-wide flag: lockPowerButton sets it to 1 and unlockPowerButton sets it to 0, and this
	 * code only reports it through getPowerButtonBlock.
	 */
	private static int POWER_BUTTON_BLOCKED = 0;
	private static String TAG = "SysMgr";

	// JNI

	public static native FileDescriptor nativeOpen(String path, int baudrate,
					int parity, int func);

	public native int nativeClose();

	public static native int nativeSyncClock(int year, int month, int day,
					int hour, int minute, int second);

	public static native void nativeSetGPIO(String bank, int gpioNum,
					String direction, int value);

	public static native int nativeGetGPIOValue(String bank, int gpioNum,
					String direction);

	public static native void init();

	public static native void setATCmdPort(String device);

	public static native void installAPP(String appname);

	public static native void uninstallAPP(String appname);

	public static native boolean setCurrentTimeMillis(long seconds);

	public static native void cameraTv(String camera_cmd);

	public static native void switchDevice(String device, int mode);

	public static native void killProcess(String process);

	public static native void nativeHandleUsb(int enable, int evId);

	public static native String nativeSetProp(String key, String value);

	public static native String getRegeditValue(String key, int number1,
					int number2, int number3);

	public static void lockPowerButton() {
		POWER_BUTTON_BLOCKED = 1;
	}

	public static void unlockPowerButton() {
		POWER_BUTTON_BLOCKED = 0;
	}

	public static int getPowerButtonBlock() {
		return POWER_BUTTON_BLOCKED;
	}

	public SysMgr(File device, int baudrate, int flags, int isFile)
					throws SecurityException, IOException {
		/* Check access permission */
		Log.d(TAG, " device.getAbsolutePath()=" + device.getAbsolutePath());

		// The permission check only logs and does not stop the open; a failure shows up as the
		// IOException below.
		if (!device.canRead() || !device.canWrite()) {

			Log.d(TAG, " !device.canRead() || !device.canWrite()");
		}

		if (mFd == null) {
			// flags and isFile are passed as nativeOpen's parity and func arguments.
			mFd = nativeOpen(device.getAbsolutePath(), baudrate, flags, isFile);
			// A null descriptor from native code means the open failed, and an IOException with no
			// message is thrown.
			if (mFd == null) {
				Log.d(TAG, "native open returns null");
				throw new IOException();
			}
		}
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
	}

	public SysMgr(File device, int baudrate) throws SecurityException,
					IOException {
		/* Check access permission */
		Log.d(TAG, " device.getAbsolutePath()=" + device.getAbsolutePath());

		if (!device.canRead() || !device.canWrite()) {

			Log.d(TAG, " !device.canRead() || !device.canWrite()");
		}

		if (mFd == null) {
			// Same open as the four-argument constructor, but with parity and func both 0.
			mFd = nativeOpen(device.getAbsolutePath(), baudrate, 0, 0);
			if (mFd == null) {
				Log.d(TAG, "native open returns null");
				throw new IOException();
			}
		}
		// The streams are created inside SerialDevice, so this object's own stream fields stay
		// null on this path.
		mSerialDevice = new SerialDevice(mFd, this);
	}

	public SerialDevice getSerialDevice() {
		return mSerialDevice;
	}

	@Override
	protected void finalize() {
		try {
			// The null checks cover objects built by the two-argument constructor, which never
			// sets these fields.
			if (mFileInputStream != null) {
				mFileInputStream.close();
			}
		} catch (Exception e) {
		}
		try {
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (Exception e) {
		}
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {

		try {
			mFileInputStream.close();
		} catch (Exception e) {
		}
		try {
			mFileOutputStream.close();
		} catch (Exception e) {
		}
		// The native close runs after both stream closes, and any exception from either stream is
		// ignored.
		nativeClose();
	}

	static {
		Log.d(TAG, "System.loadLibrary(\"libmsi\"):start");
		// On Android this loads libmsi.so; init has to come after it because init is itself a
		// native method.
		System.loadLibrary("msi");
		Log.d(TAG, "System.loadLibrary(\"libmsi\"):end");

		init();

		Log.d(TAG, "init():end");
	}

}
