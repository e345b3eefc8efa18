package com.telvevel.android;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialDevice {
	
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private SysMgr mSysMgr;
	private String mDevicePath = "";
	
	
	public String getDevicePath() {
		return mDevicePath;
	}

	public void setDevicePath(String mDevicePath) {
		this.mDevicePath = mDevicePath;
	}

	public SerialDevice(){}
	
	/**
	 * Both streams wrap the same descriptor, so reads and writes go to one open device, and
	 * closing either stream affects the other.
	 */
	public SerialDevice(FileDescriptor mFd, SysMgr sysMgr) {
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
		mSysMgr = sysMgr;
	}
	
	public InputStream getInputStream() throws SecurityException, IOException, InvalidParameterException {
		return mFileInputStream;
	}
	
	public OutputStream getOutputStream() throws SecurityException, IOException, InvalidParameterException {
		return mFileOutputStream;
	}
	
	/**
	 * Each stream close swallows its own failure so that the native close is still reached
	 * afterwards.
	 */
	public void close() throws SecurityException, IOException, InvalidParameterException {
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
