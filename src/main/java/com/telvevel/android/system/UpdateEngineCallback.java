package com.telvevel.android.system;

/**
 * This abstract class that can be listen to the callback of UpdateEngine
 *
 * If you want to listen to callback, please rewrite this class.
 */
public abstract class UpdateEngineCallback {

    /**
     * This is function of status callback
     */
    public abstract void onStatusUpdate(int status, float percent);

    /**
     * This is function of payload application complete
     */
    public abstract void onPayloadApplicationComplete(int errorCode);

}
