/*
 * Static bridge that lets native game code drive a ChannelPlatformInterface and sends the
 * channel's results back to native code. Requests that open platform UI are posted with
 * runOnUiThread on the activity passed to initialize. Queries and other calls run on the caller's
 * thread, and String results are turned from null into empty strings. Results come back through
 * onLogined, onLogout, onGuestRegistered and onShareResult, which call the native methods.
 * initialize must run before any forwarding method, because only release checks the stored
 * interface for null.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;
import android.view.KeyEvent;

public class JniProxy
{
	static public Activity currentActivity = null;
	/**
	 * Set only by initialize and used only as the target of runOnUiThread.
	 */
	private static Activity application = null;
    private static ChannelPlatformInterface channelPlatformInterface;
    /**
     * Only stored and read back through setAutoLogin and isAutoLogin; nothing else in this class
     * reads it.
     */
    private static boolean autoLogin = false;

	public static boolean usePlatformExit = false;
	public static boolean usePlatformExitAfterOnKeyDownBackPressEvent = false;

    /**
     * Calling this again replaces both references, and later calls then go to the new interface
     * and activity.
     */
    public static void initialize(Activity app, ChannelPlatformInterface platformInterface) {
        application = app;
        channelPlatformInterface = platformInterface;
    }
    /**
     * The event is logged even when initialize never ran; the null check lets this run before
     * initialize without throwing.
     */
    public static void release()
    {
		FlurryManager.LogEvent("EVENT_EXIT_BY_JNIPROXYRELEASE");
        if (channelPlatformInterface != null) {
        	channelPlatformInterface.release();
		}
    }
    public static boolean isLogined()
    {
    	return channelPlatformInterface.isLogined();
    }
	public static boolean isGuest()
	{
		return channelPlatformInterface.isGuest();
	}
	public static void login()
    {
		// Returns at once; channel.login and then GameJNILib.enableEnterButton both run later, in
		// that order, on the UI thread.
		application.runOnUiThread(new Runnable() {
			public void run() {
				FlurryManager.LogEvent("EVENT_JNIPROXY_SHOWLOGIN", true);
				channelPlatformInterface.login();
				GameJNILib.enableEnterButton();
			}
		});
    }
	public static String getSessionId()
	{
		// A null from the channel becomes "", so callers never receive null; the other String
		// getters below follow the same rule.
		String ret = channelPlatformInterface.getSessionId();
        if(ret == null) {
            ret = "";
        }
		return ret;
	}
	public static void guestRegister()
	{
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.guestRegister();
			}
		});
	}
	public static String getUserName()
    {
		String ret = channelPlatformInterface.getUserName();
        if(ret == null) {
            ret = "";
        }
		return ret;
    }
	public static String getUserID()
	{
		String ret = channelPlatformInterface.getUserID();
        if(ret == null) {
            ret = "";
        }
		return ret;
	}
	public static String getPlatformID()
	{
		String ret = channelPlatformInterface.getPlatformID();
        if(ret == null) {
            ret = "";
        }
        return ret;
	}
    public static void changeAccount()
    {
        application.runOnUiThread(new Runnable() {
            public void run() {
                channelPlatformInterface.changeAccount();
            }
        });
    }
	public static void enterPlatformCenter()
	{
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformCenter();
			}
		});
	}
	
	public static void enterPlatformForum()
	{
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformForum();
			}
		});
	}
	public static void enterPlatformFeedback() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformFeedback();
			}
		});
	}
	public static boolean hasPlatformCenter()
	{
		return channelPlatformInterface.hasPlatformCenter();
	}
	public static boolean hasPlatformForum()
	{
		return channelPlatformInterface.hasPlatformForum();
	}
	public static boolean hasFeedback() {return channelPlatformInterface.hasFeedback();}
	public static String getPlatformCenterName()
	{
		String ret = channelPlatformInterface.getPlatformCenterName();
        if(ret == null) {
            ret = "";
        }
		return ret;
	}
	public static String getPlatformForumName()
	{
		String ret = channelPlatformInterface.getPlatformForumName();
        if(ret == null) {
            ret = "";
        }
		return ret;
	}
	public static String getPlatformFeedbackName() {
        String ret = channelPlatformInterface.getPlatformFeedbackName();
        if(ret == null) {
            ret = "";
        }
        return ret;
    }

	public static void logoutPlatform()
	{
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.logoutPlatform();
			}
		});
	}
	/**
	 * Runs on the caller's thread, unlike login, which is posted to the UI thread.
	 */
	public static void loginGameCallback()
	{
		channelPlatformInterface.loginGameCallback();
	}
	public static void setValues(String jsonContent) {
		channelPlatformInterface.setValues(jsonContent);
	}
    /**
     * Implemented in native code; the public on* methods below are the Java entry points that call
     * them.
     */
    private static native void nativeOnLogined(int status);
    private static native void nativeOnLogout();
    private static native void nativeOnGuestRegistered(int status);
    private static native void nativeOnShareResult(boolean isSuccess,String error);

    /**
     * A status of 0 logs flurryEndEvent and any other value logs the error event; for example,
     * status 3 logs EVENT_SDKLOGIN_ERROR and still forwards 3. The native call is queued through
     * GameApp.mView.queueEvent, so it runs on that view's queue rather than on the caller's
     * thread.
     */
    public static void onLogined(int status)
    {
		if(status == 0){
			FlurryManager.LogEvent(FlurryManager.flurryEndEvent, true);
		}
		else{
			FlurryManager.LogEvent("EVENT_SDKLOGIN_ERROR");
		}
    	GameApp.mView.queueEvent(new Runnable ()
        {
    		public void run()
    		{	
    			nativeOnLogined(status);
    		}
    	});
    }
    public static void autoLogin()
    {
    }
    /**
     * Unlike onLogined and onLogout, this calls native code directly on the caller's thread.
     */
    public static void onGuestRegistered(int status)
    {
        nativeOnGuestRegistered(status);
    }
    public static void onLogout()
    {
    	// Queued like onLogined, so the native call does not run on the caller's thread.
    	GameApp.mView.queueEvent(new Runnable ()
        {
    		public void run()
    		{	
    			nativeOnLogout();
    		}
    	});
    }
	/**
	 * Passes the flag and error text straight to native code on the caller's thread.
	 */
	public static void onShareResult(boolean isSuccess,final String error){
		nativeOnShareResult(isSuccess,error);
	}
	public static void onBuyFinished(int state){
	}
    public static void setAutoLogin(boolean isauto)
    {
    	autoLogin = isauto;
    }
    public static boolean isAutoLogin()
    {
    	return autoLogin;    	
    }
	public static String getPlatformHockeyAppID()
	{
		String ret = channelPlatformInterface.getPlatformHockeyAppID();
        if(ret == null) {
            ret = "";
        }
		return ret;
	}
	public static void showPauseScreen()
	{
		channelPlatformInterface.showPauseScreen();
	}
	public static boolean showExitScreen()
	{		
		return channelPlatformInterface.showExitScreen();
	}
	public static boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event)
	{
		return channelPlatformInterface.showExitScreenAfterOnKeyDownBackPressEvent(event);
	}
	/**
	 * The meaning of nFeature values is decided by the channel implementation; this only forwards
	 * it.
	 */
	public static boolean supportFeature(int nFeature)
	{
		return channelPlatformInterface.supportFeature(nFeature);
	}

	public static void postinitializeGame()
	{
		channelPlatformInterface.postinitializeGame();
	}
	public static int getPlatformName()
	{
		return channelPlatformInterface.getPlatformName();
	}
	public static void shareOut(String paramsWithJson)
	{
		channelPlatformInterface.shareOut(paramsWithJson);
	}
	public static native void nativeSetMAC(String mac);
}
