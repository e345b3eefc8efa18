package com.telvevel.android.system;

import android.content.Context;
import android.os.RemoteException;

import com.telvevel.android.SerialDevice;
import com.telvevel.android.SysMgr;

import java.io.IOException;
import java.security.InvalidParameterException;

public class SystemManager {
	public static String TAG = "SystemManager";
	private SysMgr mSerialSysMgr;
	
	/**
	 * Both arguments are ignored; the result comes straight from mSerialSysMgr and may be null.
	 */
	public SerialDevice getSerialDevice(String coms, int float1) throws SecurityException, IOException, InvalidParameterException {
			return mSerialSysMgr.getSerialDevice();
	}

	public void setGreenLedBrightness(int brightness) throws SecurityException, IOException,
			InvalidParameterException, Exception {
	}

	public void setRedLedBrightness(int brightness) throws SecurityException, IOException,
			InvalidParameterException, Exception {
	}

	public void setBlueLedBrightness(int brightness) throws SecurityException, IOException,
			InvalidParameterException, Exception {
	}
	/**
	 * Synchronized, so calls on the same instance run one at a time.
	 */
	public synchronized void installAPP(String apkName, Context mContenxt) throws RemoteException, Exception {
	}
	
	public void uninstallAPP(String packageName, Context mContext) {
	}
	
	public void shutdownDevice(boolean confirm, Context mContext) {
	}
	
	public void restartDevice(boolean confirm, Context mContext) {
	}
	
	public void setStatusBarEnabled(Context mContext, boolean mEnable) {
	}
	
	public void setNavigationBarEnabled(Context mContext, boolean isEnable) {
	}
	
	/**
	 * Always returns an empty string.
	 */
	public String getDeviceSerialNumber() {
		return "";
	}
	
	public void setWifiApEnabled(Context context, boolean isAccessPoint) {
	}
	
	public void setPsensorThreadholdAction(Context mContext, int positon)
			throws InvalidParameterException {
	}
	
	/**
	 * Always returns 20, whatever context is passed.
	 */
	public int getPsensorThreadholdAction(Context mContext) {
		return 20;
	}
	
	/**
	 * Always reports true, whatever context is passed.
	 */
	public boolean isPsensorAutoWakeUpScreenEnabled(Context mContext) {
		return true;
	}
	
	public void setPsensorAutoWakeUpScreenEnabled(Context mContext, boolean isEnable) {
	}
}
