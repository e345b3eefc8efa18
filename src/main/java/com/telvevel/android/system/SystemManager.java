package com.telvevel.android.system;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;

import com.telvevel.android.SerialDevice;
import com.telvevel.android.SysMgr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* This Class can get & set system param.<br>
*/

@SuppressWarnings("static-access")
public class SystemManager {
	
	public static String TAG 					= SystemManager.class.getSimpleName();
	public static String PROJECT_MS5760			= "ms5760";
	public static String PROJECT_MS5765			= "ms5765";
	public static String PROJECT_MS5761			= "ms5761";
	public static String PROJECT_MS5766 		= "ms5766";
	private SysMgr mSerialSysMgr;

	private OutputStream mOutputStream;
	private InputStream mBarcodeInputStream;
	private SerialDevice SERIAL_DEVICE;
	private Context mContext;
	
	public SystemManager(){ }
	
	/**
	 * This is the constructor of SystemManager.
	 * @param 1.context : from your APK.
	 * */
	public SystemManager(Context context){
		mContext = context;
	}
	
	/**
	 * This is a method for communication.<br>
	 * In order to communicate with other device.<br>
	 * 
	 * @param 1.path : device path<br>
	 * @param 2.baudrate : Serial data transfer speed.<br>
	 * 
	 * @return SerialDevice not be null<br>
	 * 
	 * @throws IOException :NO such file<br>
	 * @throws InvalidParameterException :the parameter is not valid.<br>
	 * 
	 * @see com.telvevel.android.SerialDevice
	 */
	
	public synchronized SerialDevice getSerialDevice(String path, int baudrate) throws SecurityException, IOException,InvalidParameterException {
		if (path.length()==0 || baudrate ==-1) {
			throw new InvalidParameterException();
		}
		
		android.util.Log.d(TAG, "***** start : getSerialDevice *****");
		if(path.trim().equals("/dev/ttymxc3")){
			SysMgr.nativeSetGPIO("/sys/class/gpio",47,"out",1) ; /* GPIO Init status : high */
		}
		mSerialSysMgr = new SysMgr(new File(path), baudrate);
		mSerialSysMgr.getSerialDevice().setDevicePath(path.trim());
		
		android.util.Log.d(TAG, "***** end : getSerialDevice *****");
		return mSerialSysMgr.getSerialDevice();
	}
	
	/**
	 * Switches the barcode scanner on.<br>
	 * */
	public void triggerBarCodeScanner() {
		triggerBarCodeScanner(true);
		
	}
	
	/**
	 * To Switch the barcode scanner's on/off status.<br>
	 * 
	 * @param 1.isOn <br>
	 * true: open.<br>
	 * false close.<br>
	 * 
	 * @see com.telvevel.android.SysMgr#switchDevice(String, int)
	 * @see com.telvevel.android.SysMgr#nativeSetGPIO(String, int, String, int)
	 */
	public void triggerBarCodeScanner(boolean isOn) {
		android.util.Log.d(TAG, "***** triggerBarCodeScanner *****");
		
		if(isOn){
			SysMgr.switchDevice("/proc/barcode_scanner_control/enable",1);
			try{ Thread.sleep(300); }catch (Exception e) { e.printStackTrace();}
			SysMgr.nativeSetGPIO("/sys/class/gpio",168,"out",1);
			try{ Thread.sleep(300); }catch (Exception e) { e.printStackTrace();}
			SysMgr.nativeSetGPIO("/sys/class/gpio",168,"out",0);
			
		}else{
			SysMgr.switchDevice("/proc/barcode_scanner_control/enable",0);
		}
		
	}
	
	/**
	 * This method are not available to the side of the app developer.
	 * You can't use it.
	 */
	public synchronized boolean isBarCodeScannerExist() {
		// 7e 00 05 01 01 f0 08 11 11
		byte[] bytesORG = {(byte) 0x7e,(byte) 0x00,(byte) 0x05,(byte) 0x01,(byte) 0x01,(byte) 0xf0,(byte) 0x08,(byte) 0x11,(byte) 0x11};
		byte[] barcodeData;
		
		try {
			android.util.Log.d(TAG, "write command to get barcode SN!!!!!");
			SerialDevice mBarcodeDevice = getSerialDevice("/dev/ttymxc2",9600);
			
			mOutputStream = mBarcodeDevice.getOutputStream();
			mBarcodeInputStream = mBarcodeDevice.getInputStream();
			mOutputStream.write(bytesORG) ;
			barcodeData = readData();
			mBarcodeDevice.close();
			return compareValue(barcodeData);
		}catch (Exception ex) {ex.printStackTrace();}
		
		return false;
	}
	
	private byte[] readData() {	
		ArrayList<byte[]> barcodeData;
		byte[] all;
		
		try {
			barcodeData = readBarcodeData();
		} catch (Exception e) {
			barcodeData = null;
		}
		
		if (barcodeData != null) {
			all = concatenateByteArrays(barcodeData);
			android.util.Log.d(TAG, "barcodeData size:" + all.length);
			for (int i = 0; i < all.length; i++) {
				android.util.Log.d(TAG, "Received=" + String.format("%1$#4X", all[i]));				
			}
			return all;
		}
		else {
			android.util.Log.d(TAG, "barcodeData=NULL");
			return null;
		}
	}
	
	private boolean compareValue(byte[] data) {
		android.util.Log.d(TAG, "compareValue : data.length=" + data.length);
		if (data.length > 0) {
			String barcodeData = new String(data,0,data.length);
			android.util.Log.d(TAG, "compareValue=" + barcodeData);
		}
		
		if(data.length != 14){
			return false;
		}
		return true;
	}
	
	
	private  ArrayList <byte[]> readBarcodeData() {
		String inData = null;
		byte[] buffer = new byte[64];
		ArrayList<byte[]> barcodeData = new ArrayList<byte[]>();
		int avl=0;
		int check_avl = 0;
		int total=0;
		int size=0;
		
		// an exception restarts polling; five empty polls in a row end it
		while (true) {
			try {
				while(mBarcodeInputStream != null) {
					if (check_avl >= 5) {
						android.util.Log.d(TAG, "no more data!!!");
						return barcodeData;}

					avl = mBarcodeInputStream.available();
					if(avl>0){
						check_avl = 0;
						size = mBarcodeInputStream.read(buffer);
						barcodeData.add(Arrays.copyOf(buffer,size));
					}
					else{
						Thread.sleep(500) ;
						check_avl++;
					}
				}
				return null;
			}catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e_n) {
				e_n.printStackTrace();
			}
		}
	}
	
	private byte[] concatenateByteArrays(List<byte[]> blocks) {
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    for (byte[] b : blocks) {
	        os.write(b, 0, b.length);
	    }
	    return os.toByteArray();
	}

	/**
	 * This is a method for system shutdown.<br>
	 * 
	 * @param 1.confirm :
	 *  <br>  true : suggest user confirm.
	 *  <br>  false : no confirm.
	 * @param 2.mContext : from your APK.
	 */
	public void shutdownDevice(boolean confirm,Context mContext) {
		
		android.util.Log.d(TAG, "shutdownDevice ***** start");
		Intent intent = new Intent("msi.intent.action.ACTION_REQUEST_SHUTDOWN");
		if(confirm){
			intent.putExtra("msi.intent.extra.KEY_CONFIRM", 1);
		}else{
			intent.putExtra("msi.intent.extra.KEY_CONFIRM", 0);
		}
		
		mContext.sendBroadcast(intent);
		
		android.util.Log.d(TAG, "shutdownDevice ***** end");
		
	}
	
	/**
	 *  This is a method for system restart.<br>
	 *  
	 *  @param 1.confirm :
	 *  <br>  true : suggest user confirm
	 *  <br>  false : no confirm
	 *  @param 2.mContext : from your APK
	 */
	public void restartDevice(boolean confirm,Context mContext) {
		
		android.util.Log.d(TAG, "restartDevice ***** start");
		Intent intent = new Intent("android.intent.action.REBOOT");
		if(confirm){
			android.util.Log.d(TAG, "restartDevice true");
			intent.putExtra("android.intent.extra.KEY_CONFIRM", true);
			intent.putExtra("nowait", 0);
			intent.putExtra("interval", 1);
			intent.putExtra("window", 1);
		}else{
			android.util.Log.d(TAG, "restartDevice false");
			intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
			intent.putExtra("nowait", 1);
			intent.putExtra("interval", 1);
			intent.putExtra("window", 0);
								
		}
					
		mContext.sendBroadcast(intent);
		android.util.Log.d(TAG, "restartDevice ***** end");
		
	}
	
	/**
	 * install app.<br>
	 * Sends a "pm install -r" request to the shell service by broadcast.<br>
	 * Synchronized, so calls on the same instance run one at a time.
	 * 
	 * @param 1.apkFilePath : the apk file.<br>
	 * @param 2.mContext : from your APK.<br>
	 * 
	 * @throws RemoteException<br>
	 * @throws Exception<br>
	 * 
	 */
	
	public synchronized void installAPP(String apkFilePath,Context mContext) throws RemoteException, Exception {
		android.util.Log.d(TAG, "installAPP ["+apkFilePath+"]");
		
		String BROATCAST_STRING = "com.telvevel.shell.action";
		Intent i = new Intent(BROATCAST_STRING);
		i.putExtra("action", "pm install -r");
		i.putExtra("EXTPath", apkFilePath); 
		mContext.sendBroadcast(i);

		android.util.Log.d(TAG, "installAPP : end ");

	}
	
	/**
	 * This is a method not used.<br>
	 * 
	 * @param path
	 * @throws RemoteException
	 * @throws Exception
	 */
	public synchronized void installAPP(String path) throws RemoteException, Exception {
		throw new Exception("please use api : installAPP(String apkFilePath,Context mContext)");
	}
	
	/**
	 * This is a method extract package name.<br>
	 * 
	 * @param 1.fullClassName :  <br>
	 *      like:com.android.calculator2.Calculator
	 * @return the part before the last dot, or "" if there is none<br>
	 * 
	 */
	private String extractPackageName(String fullClassName) {
        if ((null == fullClassName) || ("".equals(fullClassName))) {
            return "";
        }
        int lastDot = fullClassName.lastIndexOf('.');
        if ((0 >= lastDot)) {
            return "";
        }
        return fullClassName.substring(0, lastDot);
    }
	
	/**
	 * uninstall app.<br>
	 * Sends a "pm uninstall" request to the shell service by broadcast.<br>
	 * 
	 * @param 1.packageName <br>
	 * @param 2.mContext : from your APK<br>
	 */
	
	public void uninstallAPP(String packageName,Context mContext) {
		String BROATCAST_STRING = "com.telvevel.shell.action";
		Intent i = new Intent(BROATCAST_STRING);
		i.putExtra("EXTPath", packageName); 
		i.putExtra("action", "pm uninstall"); 
		mContext.sendBroadcast(i);		
	}
	
	/**
	 * This is a method not used.<br>
	 * 
	 * @param 1.path : apk file path
	 * @throws RemoteException
	 * @throws Exception : Exception
	 */
	 
	public void uninstallAPP(String path) throws RemoteException, Exception {
		throw new Exception("please use api : uninstallAPP(String packageName,Context mContext)");
	}
	
	private String ledPath = "/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/";
	private boolean shingMode=false;
	private void setShingMode(boolean value){
		shingMode = value;
	}
	
	private boolean isShingMode(){
		return shingMode;
	}
	
	/**This method is to check parameter and 
	 * Incoming parameters, to initialize the LED lights.<br>
	 * */
	private void checkParamAndInit(int levelOn, int rasingTime, int onStageTime, int shingTime, int offStageTime)
			throws InvalidParameterException{
		
		String errorMsg="";
		if(rasingTime < 0 || rasingTime > 100 )
    	{
    		errorMsg+=" invalidate rasing time ( 0 <= rasing time <= 100) ";
    	}
    	if(onStageTime < 0 || onStageTime > 100)
    	{
    		errorMsg+=" invalidate \"on\" Stage time ( 0 <=  \"on\" Stage time <= 100) ";
    	}
    	if(shingTime < 0 || shingTime > 100)
    	{
    		errorMsg+=" invalidate shing time ( 0 <= shing time <= 100) ";
    	}
    	if(offStageTime < 0 || offStageTime > 100)
    	{
    		errorMsg+=" invalidate \"off\" Stage time ( 0 <= \"off\" Stage time <= 100) ";
    	}
    	if(errorMsg.length()>0 ){
    		throw new InvalidParameterException(errorMsg);
    	}
		
		SysMgr.switchDevice(ledPath+"f_edge", shingTime);
		SysMgr.switchDevice(ledPath+"off_level", offStageTime);
		SysMgr.switchDevice(ledPath+"on_level", onStageTime);
		SysMgr.switchDevice(ledPath+"r_edge", rasingTime);
		
		if(levelOn == 0)
		{
			SysMgr.switchDevice(ledPath+"enable", 0);
			setShingMode(false);
		}
		else
		{
			SysMgr.switchDevice(ledPath+"enable", 1);
			setShingMode(true);
		}
		
	}
	
	/**setGreenLedBrightness
	 * Incoming parameters, to initialize the LED lights.<br>
	 * @see  com.telvevel.android.system.SystemManager#checkParamAndInit(int,int,int,int,int)
	 * */
	public void setGreenLedBrightness(int levelOn, int rasingTime, int onStageTime, int shingTime, int offStageTime)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		checkParamAndInit(levelOn,rasingTime, onStageTime,shingTime,offStageTime);
    	setGreenLedBrightness(levelOn);
	}
	
	/**setRedLedBrightness
	 * Incoming parameters, to initialize the LED lights.<br>
	 * @see  com.telvevel.android.system.SystemManager#checkParamAndInit(int,int,int,int,int)
	 * */
	public void setRedLedBrightness(int levelOn, int rasingTime, int onStageTime, int shingTime, int offStageTime)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		checkParamAndInit(levelOn,rasingTime, onStageTime,shingTime,offStageTime);
    	setRedLedBrightness(levelOn);
	}
	
	/**setBlueLedBrightness
	 * Incoming parameters, to initialize the LED lights.<br>
	 * @see  com.telvevel.android.system.SystemManager#checkParamAndInit(int,int,int,int,int)
	 * */
	public void setBlueLedBrightness(int levelOn, int rasingTime, int onStageTime, int shingTime, int offStageTime)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		checkParamAndInit(levelOn,rasingTime, onStageTime,shingTime,offStageTime);
    	setBlueLedBrightness(levelOn);
	}
	
	/**
	 * This method is on and off method of led lights setting.<br>
	 * @see  com.telvevel.android.system.SystemManager#checkParamAndInit(int,int,int,int,int)
	 * */
	public void setLedBrightness(int redLed,int greenLed,int blueLed,int rasingTime, int onStageTime, int shingTime, int offStageTime)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		if(redLed < 0 || redLed > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		if(greenLed < 0 || greenLed > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		if(blueLed < 0 || blueLed > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}		
		
		checkParamAndInit(1,rasingTime, onStageTime,shingTime,offStageTime);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_RED/brightness",
				redLed);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BLUE/brightness",
				blueLed);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_GREEN/brightness",
				greenLed);
			
	}
	
	/**This method is to determine the MS5762.<br>
	 * On MS5762 the LED blinking is switched off unless shing mode is set.<br>
	 * */
	private void disableBlinkOnMS5762() throws SecurityException, IOException,
			InvalidParameterException, Exception {
		String productNo = SystemProperties.get("ro.build.product");
		android.util.Log.d(TAG, "disableBlinkOnMS5762() : productNo="+productNo);
		if(productNo.equals("ms5762") && !isShingMode())
		{
			SysMgr.switchDevice(ledPath+"enable", 0);
		}
	}
	/**This method is set the LED Green's brightness.<br>
	 *
	 * */
	public void setGreenLedBrightness(int value) throws SecurityException, IOException,
	InvalidParameterException, Exception {
		disableBlinkOnMS5762();
		setChargerLedBrightness(value);
	}
	
	public void setLedBrightness(int redLed,int greenLed,int blueLed)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		if(redLed < 0 || redLed > 255)
		{
			throw new Exception(" invalidate red paramater ( 0 <= paramater <= 255) ");
		}
		if(greenLed < 0 || greenLed > 255)
		{
			throw new Exception(" invalidate green paramater ( 0 <= paramater <= 255) ");
		}
		if(blueLed < 0 || blueLed > 255)
		{
			throw new Exception(" invalidate blue paramater ( 0 <= paramater <= 255) ");
		}
		
		SysMgr.switchDevice(ledPath+"enable", 0);
		
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_RED/brightness",
				redLed);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BLUE/brightness",
				blueLed);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_GREEN/brightness",
				greenLed);
			
	}
	
	public void setChargerLedBrightness(int value)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		if(value < 0 || value > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		 
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_RED/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BLUE/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_GREEN/brightness",
				value);
	}
	
	
	public void setRedLedBrightness(int value)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		if(value < 0 || value > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		
		disableBlinkOnMS5762();
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_GREEN/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BLUE/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_RED/brightness",
				value);
	}
	
	public void setBlueLedBrightness(int value)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		if(value < 0 || value > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		
		disableBlinkOnMS5762();
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_GREEN/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_RED/brightness",
				0);
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BLUE/brightness",
				value);
	}
	
	public void setButtonLedBrightness(int value)
			throws SecurityException, IOException, InvalidParameterException,Exception{  
		setButtonBackLight(value);
	}
	
	/**
	 * set button backLight (0 - 255)
	 * 
	 * @param value
	 * @throws SecurityException
	 * @throws IOException
	 * @throws InvalidParameterException
	 * @throws Exception
	 */
	public void setButtonBackLight(int value)
			throws SecurityException, IOException, InvalidParameterException,Exception{
		
		if(value < 0 || value > 255)
		{
			throw new Exception(" invalidate paramater ( 0 <= paramater <= 255) ");
		}
		
		SysMgr.switchDevice(
				"/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0052/leds/LED_BTN/brightness",
				value);
	}
	/**setFlashLight
	 * setFlashLight : on/off<br>
	 * The flash light is always switched off first.<br>
	 * @param on<br>
	 * true : on<br>
	 * false: off<br>
	 * 
	 * @throws SecurityException<br>
	 * @throws IOException<br>
	 * @throws InvalidParameterException<br>
	 * 
	 * @see SysMgr#switchDevice(String, int)
	 */
	public synchronized void setFlashLight(boolean on)
			throws SecurityException, IOException, InvalidParameterException {
		
		SysMgr.switchDevice("/sys/class/leds/FLASH/brightness", 0);
		
		if(on==false){ }	
		else{
			try{ Thread.sleep(300); }catch (Exception e) {e.printStackTrace();}
			SysMgr.switchDevice("/sys/class/leds/FLASH/brightness", 1);
		}

	}
	
	/**getDeviceState
	 * Reads the first line of a device node, "" if it can't be read.<br>
	 * */
	private String getDeviceState(String devicePath) throws SecurityException, IOException,InvalidParameterException{
		String returnValue = "";
		String excuteSystemCmd = "chmod -R 666 " + devicePath;
		SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
		returnValue = SysMgr.nativeSetProp("openFileReturnContent",devicePath);
		
		if(returnValue!=null && !returnValue.equals("ERROR") && returnValue.length() >0){
			returnValue = returnValue.trim();
		}
		else {
			returnValue = "";
		}
		
		excuteSystemCmd = "chmod -R 660 " + devicePath;
		SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
		if(returnValue.indexOf("\n")!=-1){
			returnValue = returnValue.substring(0,returnValue.indexOf("\n"));
		}
		return returnValue;
	}
	
	/**setPowerButtonEnabled
	 * setPowerButtonEnabled : on/off<br>
	 * @param 1.isOn<br>
	 * true : on<br>
	 * false: off (the power key, code 116, is disabled)<br>
	 * 
	 * @see SysMgr#switchDevice(String, int)
	 */
	public void setPowerButtonEnabled(boolean isOn) {
		if(isOn){
			SysMgr.switchDevice("/sys/bus/platform/drivers/gpio-keys/gpio-keys/disabled_keys",0);
		}else { 
			SysMgr.switchDevice("/sys/bus/platform/drivers/gpio-keys/gpio-keys/disabled_keys",116);
		}
	}
	
	/**
	 * checking dock port status<br>
	 * Dock Status Device Node: /sys/class/switch/dock/state (0:undocked ; 1:docked)<br>
	 * */
	
	public boolean isDocked() throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "isDocked: ");
		String path = DOCK_STATE_PATH;
		String value = "";
		boolean docked =false;		
	
		value = getDeviceState(path);
		if(value.length()>0){
			if(Integer.parseInt(value.trim())==1){
				docked = true;
			}
		}
		return docked;
	}
	/**
	 * checking HeadphoneExist<br>
	 * @return if Exist return true,else return false<br>
	 */
	public boolean isHeadphoneExist () throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "isHeadphoneExist: ");
		boolean exist =false;	
		
		// GPIO 11 reads low while a headphone is plugged in
		int gpio = 0;
		gpio = SysMgr.nativeGetGPIOValue(
				"/sys/class/gpio",
				11,
				"in");
		if(0 == gpio){
			exist = true;
		}

		return exist;
	}
	
	/**
	 * checking LineOut enable status<br>
	 * Also true while a headphone is plugged in.<br>
	 * */
	@SuppressWarnings("static-access")
	public boolean isLineOutEnabled() throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "isLineOutEnabled: ");
		String path = "/proc/audio_control/lineout_en";
		String value = getDeviceState(path);
		android.util.Log.d(TAG, "isLineOutEnabled: value.length()="+value.length()+" : value="+value);	
		if(value.length()>0 && value.trim().equals("1")){
			android.util.Log.d(TAG, "isLineOutEnabled ==true : : return true");
			return true;
		}
		if(isHeadphoneExist()){
			android.util.Log.d(TAG, "isLineOutEnabled ==false : but isHeadphoneExist() : return true");
			return true;
		}
		android.util.Log.d(TAG, "isLineOutEnabled ==false && !isHeadphoneExist() return false");
		return false;
	}
	/**
	 * checking charging status<br>
	 * in default,charging method is false<br>
	 **/
	@SuppressWarnings("static-access")
	public boolean isCharging() throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "isCharging: ");
		String path = "/sys/class/power_supply/bq27500-0/status";
		String value = "";
		boolean charging =false;		
		value = getDeviceState(path);
		android.util.Log.d(TAG, "isCharging: value.length()="+value.length()+" : value="+value);	
		if(value.length()>0){
			if(value.equals("Charging")){
					charging = true;
			}
		}
		return charging;
	}
	
	/**
	 * checking MicroUSB Exist status<br>
	 * The last hex digit of /proc/battery/statusflag is read; its bit 3 means a MicroUSB is plugged in.<br>
	 **/
	@SuppressWarnings("static-access")
	public boolean isMicroUSBExist() throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "isMicroUSBExist: ");
		String devicePath = "/proc/battery/statusflag";
		int returnValue = -1;
		String excuteSystemCmd = "chmod -R 666 " + devicePath;
		SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
		String tmpStr = SysMgr.nativeSetProp("openFileReturnContent",devicePath);

		if(tmpStr!=null && !tmpStr.equals("ERROR") && tmpStr.length() >0){
			tmpStr = tmpStr.trim();
			android.util.Log.d(TAG, "/proc/battery/statusflag=="+tmpStr);
			
			if(tmpStr.indexOf("\n")!=-1){
					tmpStr = tmpStr.substring(0,tmpStr.indexOf("\n"));
			}
			tmpStr = tmpStr.substring(tmpStr.length()-1,tmpStr.length());		
			android.util.Log.d(TAG, "tmpStr.substring(tmpStr.length-1,tmpStr.length)="+tmpStr);	

			int tmpInt = Integer.parseInt(tmpStr,16);
			android.util.Log.d(TAG, "Integer.parseInt(tmpStr,16)="+tmpInt);	
			
			tmpStr = Integer.toString(tmpInt, 2);	
			android.util.Log.d(TAG, "Integer.toString(tmpInt,2)="+tmpStr);	
				
			if(tmpStr.length()>3){
				tmpStr = tmpStr.substring(0,1);						
				android.util.Log.d(TAG, "tmpStr.substring(0,1)="+tmpStr);	
				if(tmpStr.equals("1")){
						SysMgr.nativeSetProp("excuteSystemCmd","chmod -R 660 "+devicePath);
						return true;

				}
			}
		}
		
		excuteSystemCmd = "chmod -R 660 "+devicePath;
		SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
		
		return false;
	}
	
	/**
	 * set LineOut status<br>
	 * Device Node: /proc/audio_control/lineout_en<br>
	 * On MS5766 the state is also stored in the global setting "lineout_en".<br>
	 **/
	@SuppressWarnings("deprecation")
	public void setLineOutEnabled(Context mContext,boolean isOn)
			throws SecurityException, IOException, InvalidParameterException{
		String productNo = SystemProperties.get("ro.build.product", "");
		
		if(isOn){
			if(productNo.equals(PROJECT_MS5766)){		
				Settings.Global.putStringForUser(mContext.getContentResolver(), "lineout_en", "1",999);
			}
			SysMgr.switchDevice("/proc/audio_control/lineout_en",1);
			
		}else{
			if(productNo.equals(PROJECT_MS5766)){	
				Settings.Global.putStringForUser(mContext.getContentResolver(), "lineout_en", "0",999);
			}
			SysMgr.switchDevice("/proc/audio_control/lineout_en",0);
			
		}
	
	}
	public void setLineOutEnabled(boolean isOn)
			throws SecurityException, IOException, InvalidParameterException{
		String productNo = SystemProperties.get("ro.build.product", "");
		if(productNo.equals(PROJECT_MS5766)){
			throw new InvalidParameterException(" invalidate method : you must using setLineOutEnabled(Context mContext ,boolean isOn)");
		}else{
			setLineOutEnabled(null,isOn);
		}
		 
	}
	
	/**
	 * Returns the lowest five bits of num as a binary string.<br>
	 * @param num
	 * @return<br>
	 */
	
	public String intToBinary(int num)
	{
		String binarystr = "";
		int k;
		for (int m = 4; m >= 0; m--) {
			k = num & 1;
			binarystr = k + binarystr;
			num >>>= 1;
		}
		return binarystr;
	}
	
	private String getDockSnFilePath(){
		return Environment.getExternalStorageDirectory()+File.separator+"Download"+File.separator+"dock_sn.txt";
	}

	/**
	 * This method is use to get dock station SN<br>
	 * @return if get fail return "Unknown". if get success return corrent value.<br>
	 */
	public String getCradleSerialNumber() {
		try {
			String excuteSystemCmd = "rm "+getDockSnFilePath();
			android.util.Log.d(TAG, "getCradleSerialNumber : excuteSystemCmd=" + excuteSystemCmd);
			SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
			
			if (isDock() && readEEPROM()){
				return getDockSN();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			android.util.Log.d(TAG, "getCradleSerialNumber : return null");
		}
		return sUnknown;
	}
	
	private boolean readEEPROM(){		
		android.util.Log.d(TAG, "***** start : readEEPROM *****");
		boolean asix_read = false;
		int count=0;
		String result="";
				
		try {
			// up to three attempts to dump the dock's EEPROM into the file
			while (count < 3 && !asix_read) {
				String cmd = "asix_eeprom_tool reeprom " + getDockSnFilePath() + " 512";
				result = SysMgr.nativeSetProp("excuteSystemCmdWithResult",cmd);
				if (result!= null && (result.equals("No AX88772B found") || result.equals("ERROR"))) {
					asix_read = false;
					try {
					Thread.sleep(2000);
					} catch (InterruptedException e) {}
				}else {
					SysMgr.nativeSetProp("excuteSystemCmd", "chmod 666 " + getDockSnFilePath());
					asix_read = true;
				}
				count++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 android.util.Log.d(TAG, "***** end : startReadEEPROM *****");
		return asix_read;
	}

	private String sUnknown = "Unknown";
    private static final String DOCK_STATE_PATH = "/sys/class/switch/dock/state";
    private String getDockSN() {
    	String ls_return = sUnknown;
	    String ls_str = "";
	    String ls_path =  getDockSnFilePath();
		  
		RandomAccessFile f = null;
	    try {
	        try {
	        	f = new RandomAccessFile(new File(ls_path),"r"); 
	            f.seek(1240); 
	            ls_str = f.readLine();
	          		  
			   f.close();	
		
	        } catch(Exception e) {
	            e.printStackTrace();
	        } finally {
	        	if (f != null)
	    			try {
	    				f.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    	}
	        if (ls_str.length()>32) {
	        	ls_str = ls_str.substring(0, 32) ;
	        	android.util.Log.d(TAG, "ls_str:"+ls_str);
	        	if (!ls_str.equals("ffff ffff ffff ffff ffff ffff ff")) {
	        		String ls_a="";
	        		int li_a=0;
	        		
					char la_a;
					ls_return="";
		        	
	        		// each group of five characters holds two 2-digit hex character codes followed by a separator
	        		for(int j=0; j<ls_str.length();j++) {		
	        			if(j%5==0) {ls_a=ls_str.substring(j,j+1);
	        			}else if(j%5==1){
	        				ls_a = ls_a+ls_str.substring(j,j+1);
	        				li_a = Integer.parseInt(ls_a, 16);
	        				la_a= (char) li_a;
	        				ls_a = Character.toString(la_a);
	        				ls_return = ls_return+ls_a;
	        			}else if(j%5==2){ls_a=ls_str.substring(j,j+1);
	        			}else if(j%5==3){ls_a = ls_a+ls_str.substring(j,j+1);
							li_a = Integer.parseInt(ls_a, 16);
							la_a= (char) li_a;
							ls_a = Character.toString(la_a);
							ls_return = ls_return+ls_a;
	        			}else if(j%5==4){
	        			} 	
	        		}	
	        	}			 				
			}
		    android.util.Log.d(TAG, "ls_return:"+ls_return);
		} catch(Exception e) {
			ls_return = sUnknown;
		}	
		return ls_return;
   }
    
    /**
	 * check if the device is docked.<br>
	 */
    private boolean isDock() {
		int state = 0;
		
		try {
			String excuteSystemCmd = "chmod -R 666 " + DOCK_STATE_PATH;
			SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
			String returnValue = SysMgr.nativeSetProp("openFileReturnContent",DOCK_STATE_PATH);
			
			android.util.Log.d(TAG, "isDock() : returnValue=" + returnValue);
			
			if(returnValue!=null && !returnValue.equals("ERROR") && returnValue.length() >0){
				state = Integer.valueOf(returnValue.trim());
			}
			android.util.Log.d(TAG, "isDock() : state=" + state);
		} catch (Exception ex) {
			android.util.Log.e(TAG, "", ex);
			ex.printStackTrace();
			state = 0;
		}
		String excuteSystemCmd = "chmod -R 660 " + DOCK_STATE_PATH;
		SysMgr.nativeSetProp("excuteSystemCmd",excuteSystemCmd);
		return state == 1;
	}
	/**
	 *  setTorchLedEnabled<br>
	 * (1) Device Node: "/sys/class/leds/led1/brightness" (Enable: 1 / Disable: 0)<br>
	 * (2) Mode Node: "/sys/devices/soc0/soc/2100000.aips-bus/21a0000.i2c/i2c-0/0-0053/mode" (Enable: 1 / Disable: 0)
	 * @param isEnable<br>
	 * true | false<br>
	 **/
	public void setTorchLedEnabled( boolean isEnable){
		// switch the light off first
		SysMgr.switchDevice("/sys/class/leds/led1/brightness", 0);
		
		if(isEnable){		
			SysMgr.switchDevice("/sys/devices/soc0/soc/2100000.aips-bus/21a0000.i2c/i2c-0/0-0053/mode",1);
			try{ Thread.sleep(300); }catch (Exception e) { e.printStackTrace();}
								
			SysMgr.switchDevice("/sys/class/leds/led1/brightness",1);
			
		}else{
			SysMgr.switchDevice("/sys/devices/soc0/soc/2100000.aips-bus/21a0000.i2c/i2c-0/0-0053/mode",0);
			
		}
	}
	
	/**
	 * This is a method of status bar setting.<br>
	 * @param1. mContext : from your APK<br>
	 * @param2. enable
	 */
	public void setStatusBarEnabled(Context mContext, boolean enable){
		String status = Settings.Global.getString(mContext.getContentResolver(), "policy_control");
		
		if(status==null || status.trim().length()==0) status = "null*";
		
		if(enable)
		{
			android.util.Log.d(TAG, "setStatusBarEnabled(true) : status="+status);
			
			if (status.equals("immersive.status=*"))
			{
				android.util.Log.d(TAG,"setStatusBarEnabled(true) : (new SettingsCmd()).run(\"put\",\"global\",\"policy_control\",\"null*\");");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "null*" ,999);
			}
			else
			if (status.equals("immersive.full=*"))
			{
				android.util.Log.d(TAG,"setStatusBarEnabled(true) : (new SettingsCmd()).run(\"put\",\"global\",\"policy_control\",\"immersive.navigation=*\");");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.navigation=*" ,999);
			}

		}
		else
		{
			android.util.Log.d(TAG, "setStatusBarEnabled(false) : status="+status);
			if (status.equals("null*")){
				android.util.Log.d(TAG,"setStatusBarEnabled(false) : Settings.Global.putString(mContext.getContentResolver(),\"global\",\"policy_control\",\"immersive.status=*\" ,999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.status=*" ,999);
			}					
			else
			if (status.equals("immersive.navigation=*")){
				android.util.Log.d(TAG,"setStatusBarEnabled(false) : Settings.Global.putString(mContext.getContentResolver(),\"global\",\"policy_control\",\"immersive.full=*\" ,999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.full=*" ,999);
			}
		}
	}
	
	/**
	 * This is a method of navi setting.<br>
	 */
	public void setNavigationBarEnabled(Context mContext, boolean enable){
		String status = Settings.Global.getString(mContext.getContentResolver(), "policy_control");
		
		if(status==null || status.trim().length()==0) status = "null*";
		
		if(enable)
		{
			android.util.Log.d(TAG, "setNavigationBarEnabled(true) : status="+status);
			
			if (status.equals("immersive.navigation=*")){
				android.util.Log.d(TAG,"setNavigationBarEnabled(true) : Settings.Global.putStringForUser(mContext.getContentResolver(), ,\"policy_control\",\"null*\",999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "null*" ,999);
			}
			else 
			if (status.equals("immersive.full=*")){
				android.util.Log.d(TAG,"setNavigationBarEnabled(true) : (new SettingsCmd()).run(\"put\",\"global\",\"policy_control\",\"immersive.status=*\",999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.status=*" ,999);
			}
			
		}
		else
		{
			android.util.Log.d(TAG, "setNavigationBarEnabled(false) : status="+status);
			
			if (status.equals("null*")){
				android.util.Log.d(TAG,"setNavigationBarEnabled(false) : Settings.Global.putString(mContext.getContentResolver(),\"global\",\"policy_control\",\"immersive.navigation=*\" ,999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.navigation=*" ,999);
			}
			else	
			if (status.equals("immersive.status=*")){
				android.util.Log.d(TAG,"setNavigationBarEnabled(false) : Settings.Global.putString(mContext.getContentResolver(),\"global\",\"policy_control\",\"immersive.full=*\" ,999);");
				Settings.Global.putStringForUser(mContext.getContentResolver(), "policy_control", "immersive.full=*" ,999);
			}
				
		}
	}
	
	/**
	 * This is a method of adb status.<br>
	 */
	public boolean isAdbEnabled(Context mContext) {
		return isUsbDebuggingEnabled( mContext);
	}
	
	/**
	 * This is a method of adb status.<br>
	 */
	public boolean isUsbDebuggingEnabled(Context mContext) {
		int usbDebuggingState = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
		
		android.util.Log.d(TAG, "usbDebuggingState="+usbDebuggingState);
		if(usbDebuggingState==0){
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * This is a method of adb setting.<br>
	 */
	public void setAdbEnabled(Context mContext, boolean enable) {
		setUsbDebuggingEnabled( mContext, enable);
	}
	
	/**
	 * This is a method of adb setting.<br>
	 */
	public void setUsbDebuggingEnabled(Context mContext, boolean enable) {
		if(enable){
			android.util.Log.d(TAG, "setUsbDebuggingEnabled : enable : Settings.Global.ADB_ENABLED =1");
			Settings.Global.putStringForUser(mContext.getContentResolver(),Settings.Global.ADB_ENABLED, "1" ,999);
		}
		else {
			android.util.Log.d(TAG, "setUsbDebuggingEnabled : disable : Settings.Global.ADB_ENABLED =0");
			Settings.Global.putStringForUser(mContext.getContentResolver(),Settings.Global.ADB_ENABLED,  "0", 999);
		}
		
	}
	
	/**
	 * This is a method of get WifiAp Configuration.<br>
	 * */
	public WifiConfiguration getWifiApConfiguration(Context context) {
		WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		return mWifiManager.getWifiApConfiguration();
	}
	
	/**
	 * This is a method of get wifi AP State.<br>
	 * */
	public int getWifiApState(Context context) {
		WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		return mWifiManager.getWifiApState();
	}
	
	/**
	 * @param 1.Context : from your APK.<br>
	 * @param 2.enabled :to turn on/off wifi AP.<br>
	 */
	public void setWifiApEnabled(Context context, boolean enabled) {
		setWifiApEnabled(context, null, enabled);
	}
	
	/**
	 * Turns the wifi AP on with wifiConfig (the stored configuration where it is null), or off.<br>
	 * 
	 * @param 1.context : from your APK<br>
	 * @param 2.wifiConfig : wifi Configuration Setting<br>
	 * @param 3.enabled : on and off wifi Configuration ,true means on, false means off.<br>
	 * @return whether the soft AP was started or stopped<br>
	 */
	
	public boolean setWifiApEnabled(Context context, WifiConfiguration wifiConfig, boolean enabled) {
		WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		int wifiApState = mWifiManager.getWifiApState();
		android.util.Log.d(TAG, "wifiApState="+wifiApState);
		
		if(wifiConfig==null) wifiConfig = mWifiManager.getWifiApConfiguration();
		
		if(enabled) return mWifiManager.startSoftAp(wifiConfig);
		return mWifiManager.stopSoftAp();
	}
	
	/**
	 * Stores a new wifi AP configuration; tethering is stopped first if the AP is enabled.<br>
	 * 
	 * @param 1.context
	 * @param 2.mWifiConfig
	 */
	public void updateWifiApConfiguration(Context context,WifiConfiguration mWifiConfig) throws InvalidParameterException {
		WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager mCm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	       
		if (context==null || mWifiConfig==null){
			throw new InvalidParameterException("ERROR : context==null || mWifiConfig==null");
		}
		
		validate(mWifiConfig);
        if (mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
        	android.util.Log.d("TetheringSettings", "Wifi AP config changed while enabled, stop and restart");
            mCm.stopTethering(ConnectivityManager.TETHERING_WIFI);
        }
        mWifiManager.setWifiApConfiguration(mWifiConfig);
	}
	
	/**
	 * 
	 * @param 1.mWifiConfig
	 * @return
	 * @throws InvalidParameterException : ssid or password is invalid
	 */
	private boolean validate(WifiConfiguration mWifiConfig) {
		boolean isWPA2 = false;
		 
		 isWPA2 = mWifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK);
		 if(mWifiConfig.SSID != null && mWifiConfig.SSID.length()==0 ||
				 (isWPA2 && mWifiConfig.preSharedKey.length()<8)||
				 mWifiConfig.SSID != null && 
				 Charset.forName("UTF-8").encode(mWifiConfig.SSID).limit()>32){
			 throw new InvalidParameterException("Ssid length must < 32|| password length must >= 8 ");
		 }
		 return true;
	}
		
	/**
	 * Web server setting.<br>
	 * 
	 * @param isEnable : true and false<br>
	 */
	public void setWebServerEnabled(boolean isEnable) {
		if(isEnable){
			SysMgr.nativeSetProp("aio.lighttpd.enabled", "1");}
		else{
			SysMgr.nativeSetProp("aio.lighttpd.enabled", "0");}
	}
	
	public String getDSN() throws SecurityException, IOException,InvalidParameterException{
		android.util.Log.d(TAG, "getDSN: -- start --");
		
		String[] ls_split;

		String ls_tmp = "";
		String ls_dsn = "";
		String read_cmd = "cat /sys/fsl_otp/HW_OCOTP_GP1";
		
		ls_tmp = SysMgr.nativeSetProp("excuteSystemCmdWithResult",read_cmd).trim();
		ls_split = ls_tmp.split("x");	
		try {
			ls_dsn = ls_split[1];
		}catch(Exception e) {
			e.printStackTrace();
		}
		int Dec_num = Integer.parseInt(ls_dsn, 16);
		ls_dsn = Integer.toString(Dec_num);
		android.util.Log.d(TAG, "getDSN: -- end --");

		return ls_dsn ;
	}
	/**
	 * this method is get the iPin value
	 * @param gpio
	 * @return the value, or -1 for an unsupported gpio or on failure
	 */
	public int getGpioInput(int gpio){
		int value = -1;
		android.util.Log.d("getGpioInput", "start");
		if(gpio == 204||gpio==4||gpio==30||gpio==29||gpio==157){
			try{
					String cmd = "cat /sys/class/gpio/gpio"+gpio+"/value";
					String ls_result = "";
					Process p = new ProcessBuilder(cmd.split(" ")).redirectErrorStream(true).start();
					BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
					for (String result = ""; (result = br.readLine()) != null; ) {
						if (!result.trim().equals("")) {
							if(ls_result.equals("")){ls_result = result.trim();}
							else{ls_result=ls_result+"\n"+result.trim();}
						}
					}
					br.close();
					p.destroy();
					value = Integer.parseInt(ls_result);
			}catch(Exception e){
				android.util.Log.d("getGpioInputException", e.getMessage());
			}
		}
		android.util.Log.d("getGpioInput", "end");
		return value;
	}
	/**
	 * this method is set the oPin value
	 * @param gpio
	 * @param value
	 * @return 0 for a supported gpio, otherwise -1
	 */
	public int setGpioOutput(int gpio,int value){
		int valueRs = -1;
		android.util.Log.d("setGpioOutput", "start");
		if(gpio == 83||gpio==101||gpio==156){
			try{
					String[] directionCommandLine = {"sh","-c","echo out > " + "/sys/class/gpio/gpio" + gpio + "/direction"};
					Process changeDirection = Runtime.getRuntime().exec(directionCommandLine);
					changeDirection.waitFor();	
					
				    String[] valueCommandLine = {"sh","-c","echo "+value+" > " + "/sys/class/gpio/gpio" + gpio+ "/value"};
					Process changValue = Runtime.getRuntime().exec(valueCommandLine);
					changValue.waitFor();
			}catch(Exception e){
				android.util.Log.d("setGpioOutputException", ""+e.getMessage());
			}
			valueRs = 0;
		}
		android.util.Log.d("setGpioOutput", "end");
		return valueRs;
	}
	/**
	 * read the vehicle state node.
	 * @return the state, or -1 if nothing was read
	 */
	public int getVehicleState(){
		String result = SysMgr.nativeSetProp("excuteSystemCmdWithResult","cat /sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0051/vstate");
		if(result == null||result.trim().length()<=0)
			return -1;
		else
			return Integer.parseInt(result.trim());
	
	}
	/**
	 * Sets GPIO 101 to value (0 or 1).
	 * @param value
	 * @return 0 on success, -1 for an invalid value
	 */
	public int setCanbusSwitch(int value){
		int valueRs = -1;
		if(value==0||value==1){
			SysMgr.nativeSetGPIO("/sys/class/gpio",
							101,
							"out",
							value);
			valueRs = 0;
		}
		return valueRs;
	}
	
	/**
	 * debug_port for JTAG
	 */
	public void setDebugPortEnabled(boolean isEnable) {
		android.util.Log.d("setDebugPortEnabled", "start");
		if(isEnable){
			SysMgr.switchDevice("/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0051/dbgen",0);
			try{ Thread.sleep(300); }catch (Exception e) { e.printStackTrace();}
		}else{
			SysMgr.switchDevice("/sys/devices/soc0/soc/2100000.aips-bus/21a4000.i2c/i2c-1/1-0051/dbgen",1);
		} 
		android.util.Log.d("setDebugPortEnabled", "end");
	}

	/**
	 * get SOC Temperature
	 */
	public float getSOCTemperature() {
		String returnValue = "";
		returnValue = SysMgr.nativeSetProp("excuteSystemCmdWithResult","chmod 666 /sys/devices/virtual/thermal/thermal_zone0/temp");
		returnValue = SysMgr.nativeSetProp("openFileReturnContent","/sys/devices/virtual/thermal/thermal_zone0/temp");
		if (returnValue.trim().length() != 0 && !returnValue.equals("ERROR")) {
			float temp = Float.parseFloat(returnValue.trim());
			return temp / 1000f;
		}	
		android.util.Log.d("getSOCTemperature", returnValue);
		return -999.0f;
	}
	
	public void setNaviBarAssistEnabled(boolean isEnable) {
		if(isEnable){
			SysMgr.nativeSetProp("msi.home.assist.enabled", "1");
		}else{
			SysMgr.nativeSetProp("msi.home.assist.enabled", "0");
		}	
	}

	
	/**
	 * The device serial number, as getDSN() reads it; "" where it can't be read.
	 */
	public String getDeviceSerialNumber() {
		try {
			return getDSN();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The psensor threshold is kept in the global setting "psensor_threadhold_action".<br>
	 */
	public void setPsensorThreadholdAction(Context mContext, int positon)
			throws InvalidParameterException {
		Settings.Global.putStringForUser(mContext.getContentResolver(), "psensor_threadhold_action", Integer.toString(positon), 999);
	}
	
	/**
	 * Returns the stored psensor threshold, 20 where none is set.
	 */
	public int getPsensorThreadholdAction(Context mContext) {
		return Settings.Global.getInt(mContext.getContentResolver(), "psensor_threadhold_action", 20);
	}
	
	/**
	 * Reports the stored wake-up switch, on where none is set.
	 */
	public boolean isPsensorAutoWakeUpScreenEnabled(Context mContext) {
		return Settings.Global.getInt(mContext.getContentResolver(), "psensor_auto_wakeup_screen", 1) != 0;
	}
	
	public void setPsensorAutoWakeUpScreenEnabled(Context mContext, boolean isEnable) {
		Settings.Global.putStringForUser(mContext.getContentResolver(), "psensor_auto_wakeup_screen", isEnable ? "1" : "0", 999);
	}
}
