/*
 * Base for a per-sdk agent that owns the user, IAP and share plugins handed to its constructor.
 * The game calls initSDK first: it stores the setup arguments and gives every non-null plugin the
 * activity. setDebugMode and release then reach the same plugins in the same way. Lifecycle hooks
 * and setLanguage are empty here and isSupportFunction reports none handled, so a subclass
 * overrides a hook and that check together. Init results travel back through the listener set by
 * setSDKActionListener.
 */
package fendebex.framework.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.listener.SDKActionListener;

/**
 * Holds one sdk's user, IAP and share plugins, keeps the init arguments and passes the game's
 * lifecycle to the sdk through the on…Handle hooks, which do nothing unless a subclass overrides
 * them.
 */
abstract public class FendeBexAgent
{
	// 渠道名称，由子类构造方法设置
	protected String _channelName = "";
	// 子类自身
	protected FendeBexAgent _agent = null;
	
	/**
	 * Any of the three plugins may be null, and every method below checks before touching one.
	 */
	private FendeBexUser _pluginUser = null;
	private OnlySDKIAP _pluginIAP = null;
	private FendeBexShare _pluginShare = null;
	
	// initSDK的参数
	protected String _strAppName = "";
	protected String _strAppID = "";
	protected String _strAppKey = "";
	protected String _strAppSecret = "";
	protected String _strPrivateKey = "";
	protected Activity _activity = null;
	protected boolean _isLandscape = true;
	protected boolean _isBgTransparent = false;
	protected HashMap<String, String> _hmInitInfo = null;
	
	//cp端对sdk自身事件(初始化等)的监听接口
	protected SDKActionListener _lisenerSDKAct = null;
	
	/**
	 * @param user   负责SDK用户系统的对象
	 * @param iap    负责SDK支付系统的对象
	 * @param share  负责SDK分享系统的对象
	 */
	public FendeBexAgent(FendeBexUser user, OnlySDKIAP iap, FendeBexShare share)
	{
		_pluginUser = user;
		_pluginIAP = iap;
		_pluginShare = share;
	}
	
	/**
	 * Final, so subclasses all store the listener the same way. A subclass reports init results
	 * through _lisenerSDKAct, which stays null until this is called.
	 */
	public final void setSDKActionListener(SDKActionListener sdkActionListener)
	{
		_lisenerSDKAct = sdkActionListener;
	}
	
	public FendeBexUser getUserPlugin()
	{
		return _pluginUser;
	}
	
	public OnlySDKIAP getIAPPlugin()
	{
		return _pluginIAP;
	}
	
	public FendeBexShare getSharePlugin()
	{
		return _pluginShare;
	}
	
	public String getChannelName()
	{
		return _channelName;
	}
	
	/**
	 * Each sdk subclass supplies its own numeric type and version string.
	 */
	public abstract int getSDKType();
	
	public abstract String getSDKVersion();
	
	/**
	 * Keeps the arguments and hands the activity to the three plugins. A subclass starts its sdk
	 * after calling this.
	 */
	public void initSDK(String appName, String appID, String appKey, String appSecret, String privateKey, Activity act, boolean bIsLandscape, boolean bIsBgTransparent, HashMap<String, String> hmInfo)
	{
		// These are plain field stores with no checks, so calling initSDK again overwrites every
		// value, including the map reference, which is kept as passed rather than copied.
		_strAppName = appName;
		_strAppID = appID;
		_strAppKey = appKey;
		_strAppSecret = appSecret;
		_strPrivateKey = privateKey;
		_activity = act;
		_isLandscape = bIsLandscape;
		_isBgTransparent = bIsBgTransparent;
		_hmInitInfo = hmInfo;
		
		// Plugins receive the activity only here, so a plugin called before initSDK still has a
		// null _activity.
		if (_pluginUser != null)
			_pluginUser._activity = act;
		if (_pluginIAP != null)
			_pluginIAP._activity = act;
		if (_pluginShare != null)
			_pluginShare._activity = act;
	}
	
	/**
	 * SDK若有需要可重写该函数
	 * @param hmInfo 语言相关信息
	 */
	public void setLanguage(HashMap<String, String> hmInfo)
	{
	}
	
	/**
	 * Sets the debug flag of the three plugins.
	 * @param bDebug
	 */
	public void setDebugMode(boolean bDebug)
	{
		// Only the plugins' flags change; the agent keeps no debug flag of its own.
		if (_pluginUser != null)
			_pluginUser._isDebugMode = bDebug;
		if (_pluginIAP != null)
			_pluginIAP._isDebugMode = bDebug;
		if (_pluginShare != null)
			_pluginShare._isDebugMode = bDebug;
	}
	
	/**
	 * Releases the plugins' data. The plugins and the kept init arguments stay.
	 */
	public void release()
	{
		// Each releaseData is empty unless the plugin overrides it. The plugin references are left
		// set afterwards.
		if (_pluginUser != null)
			_pluginUser.releaseData();
		if (_pluginIAP != null)
			_pluginIAP.releaseData();
		if (_pluginShare != null)
			_pluginShare.releaseData();
	}
	
	// activity生命周期相关，SDK若有需要可重写
	public void onStartHandle(HashMap<String, String> hmInfo) { }
	
	public void onRestart() { }
	
	public void onResumeHandle(HashMap<String, String> hmInfo) { }
	
	public void onPauseHandle(HashMap<String, String> hmInfo) { }
	
	public void onStopBeforeSuperHandle(HashMap<String, String> hmInfo) { }
	
	public void onStopHandle(HashMap<String, String> hmInfo) { }
	
	public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> hmInfo) { }
	
	public void onConfigurationChangedHandle(Configuration newConfig, HashMap<String, String> hmInfo) { }
	
	public void onSaveInstanceStateHandle(Bundle outState, HashMap<String, String> hmInfo) { }
	
	public void onNewIntentHandle(Intent intent) { }
	
	/**
	 * 是否支持某个生命周期处理
	 * @param agentFuncType
	 * @return
	 */
	public boolean isSupportFunction(AgentFuncType agentFuncType) {
		// The base handles no lifecycle event. A subclass overrides this to list its handlers.
		return false;
	}
}
