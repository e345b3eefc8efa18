/*
 * Wraps an already open file descriptor in an input and an output stream for reading and writing a
 * serial port. It keeps the SysMgr that opened the descriptor so that close can release the native
 * handle once both streams are shut.
 */
package com.telvevel.android;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialDevice {

	private String mDevicePath = "";

	public String getDevicePath() {
		return mDevicePath;
	}

	public void setDevicePath(String mDevicePath) {
		this.mDevicePath = mDevicePath;
	}

	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private SysMgr mSysMgr;

	public SerialDevice() {
	}

	/**
	 * SysMgr's two-argument constructor builds this object and passes itself as sMgr.
	 */
	public SerialDevice(FileDescriptor fd, SysMgr sMgr) {
		mFileInputStream = new FileInputStream(fd);
		mFileOutputStream = new FileOutputStream(fd);
		mSysMgr = sMgr;
	}

	public InputStream getInputStream() throws SecurityException, IOException,
					InvalidParameterException {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() throws SecurityException,
					IOException, InvalidParameterException {
		return mFileOutputStream;
	}

	public void close() throws SecurityException, IOException,
					InvalidParameterException {
		// Only for this device path, GPIO 47 under /sys/class/gpio is set to output with value 0
		// before the streams close.
		if (this.getDevicePath().equals("/dev/ttymxc3")) {
			SysMgr.nativeSetGPIO("/sys/class/gpio", 47, "out", 0);
		}

		// Each close has its own try block, so a failure on one stream still lets the other stream
		// and the native handle be closed.
		try {
			mFileInputStream.close();
		} catch (Exception e) {
		}
		try {
			mFileOutputStream.close();
		} catch (Exception e) {
		}

		mSysMgr.nativeClose();
	}
}
