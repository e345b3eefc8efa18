package com.telvevel.android;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class SysMgr {
	static{
		// The library must be loaded before init(), since init is native and cannot link until the
		// library is present.
		System.loadLibrary("msi");
		init();
	}
	private static final Logger logger = Logger.getLogger(SysMgr.class.getName());
	private static String TAG = "SysMgr";
	
	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	private SerialDevice mSerialDevice;


	private SysMgr(File device, int baudrate, int flags, int isFile) throws SecurityException, IOException {
		
	}
	
	public SysMgr(File device, int baudrate) throws SecurityException, IOException
	{
	}
	
	// JNI
	public static native FileDescriptor nativeOpen(String device, int baudrate, int isNeedAdb, int isAutoFormat);
	public native int nativeClose();
	public static native void init();
	public static native void installAPP(String packagePath);
	public static native void uninstallAPP(String packageName);
	public static native void switchDevice(String afterCom, int baudrate);
	public static native String nativeSetProp(String key, String value);
	
	// Methods
	public SerialDevice getSerialDevice() {
		if (mSerialDevice != null) {
			return mSerialDevice;
		}
		return null;
	}
	
	public InputStream getInputStream() {
		return mFileInputStream;
	}
	
	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	/** SysMgr close */
	public void close() {
		try {
			mFileInputStream.close();
		} catch (Exception e) {
		}
		try {
			mFileOutputStream.close();
		} catch (Exception e) {
		}
		nativeClose();
	}
}
