/*
 * Adapts the generic agent to the SDK reached through SDKBase. initSDK first runs the superclass
 * setup, then initializes SDKBase with the numeric app ID and key, registers a logout callback and
 * forwards onCreate. Init results go to _lisenerSDKAct, and a successful init also loads the
 * channel ID and name into static fields. Logout results update the user plugin's login state and
 * reach its action listener. The Activity lifecycle handlers forward to SDKBase with empty
 * completion callbacks when _activity is non-null, and isSupportFunction reports exactly those
 * forwarded handlers as supported.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKInterface;

import java.util.HashMap;

import fendebex.framework.enumtype.AgentFuncType;
import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.protocol.FendeBexAgent;
import fendebex.framework.protocol.OnlySDKIAP;
import fendebex.framework.protocol.FendeBexShare;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginAgent extends FendeBexAgent
{
	@Override
    public String getSDKVersion()
    {
        return "3.1.0";
    }
    
	@Override
    public int getSDKType()
    {
        // Depends on the declaration order of EnumSDKType, because ordinal() changes if constants
        // are reordered.
        return EnumSDKType.kSDKType_OneSDK.ordinal();
    }
	
	//---------------------------------------------------------------------------------------------------------
	//log相关常量
	public final static String c_strLogTag_onesdk = "logTagOneSDK";
	public final static boolean	c_bUseLogMode_onesdk = false;
	
	/**
	 * 构造方法
	 * @param user   负责SDK用户系统的对象
	 * @param iap    负责SDK支付系统的对象
	 * @param share  负责SDK分享系统的对象
	 */
	public PluginAgent( FendeBexUser user, OnlySDKIAP iap, FendeBexShare share) {
		// The superclass receives the user, payment and share plugins; getUserPlugin later returns
		// the user plugin used by the logout callback.
		super(user, iap, share);
		_channelName = "onesdk";
		_agent = this;
	}
	
	@Override
	public void release() {
		// Superclass cleanup runs first, then SDKBase is told of the destroy, but only when an
		// Activity was supplied.
		super.release();
		
		if(_activity != null) {
			SDKBase.getInstance(_activity).onDestroy(new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {
				}
			});
		}
	}
	
	/**
	 * Static defaults returned until a successful init overwrites them; every instance shares
	 * them.
	 */
	public static String s_strDetailChannelID_onesdk = "-1";
	public static String s_strDetailChannelName_onesdk = "notknown";	
	/**
	 * The strInfo argument is ignored; both getters return the stored static value.
	 */
	public static String getOneSDKDetailChannelID(String strInfo) { return s_strDetailChannelID_onesdk; }
	public static String getOneSDKDetailChannelName(String strInfo) { return s_strDetailChannelName_onesdk; }
	
	@Override
    public void initSDK(String appName, String appID, String appKey, String appSecret, String privateKey, Activity act, boolean bIsLandscape, boolean bIsBgTransparent, HashMap<String, String> hmInfo)
    {
		// The superclass call is given appID, appKey and act before onesdkInit reads _strAppID,
		// _strAppKey and _activity.
		super.initSDK( appName,  appID, appKey, appSecret, privateKey, act, bIsLandscape, bIsBgTransparent, hmInfo);
        
        onesdkInit();
        
        SDKBase.getInstance(_activity).onCreate(new SDKInterface.CompleteCallBack() {
			@Override
			public void onComplete() {}});
    }
	
	/**
	 * Resets both fields to their defaults before reading, so with no Activity the ID stays "-1"
	 * and the name "notknown"; a null or empty channel name from SDKBase also falls back to
	 * "notknown".
	 */
	private void initOneSDKDetailChannelInfo() {
		s_strDetailChannelID_onesdk = "-1";
		int channelIdInt = -1;
		if(_activity != null) {
			channelIdInt = SDKBase.getInstance(_activity).getChannelId();
		}
		s_strDetailChannelID_onesdk = String.valueOf(channelIdInt);
		if(s_strDetailChannelID_onesdk == null || s_strDetailChannelID_onesdk.equals(""))
			s_strDetailChannelID_onesdk = "-1";
		
		s_strDetailChannelName_onesdk = "notknown";
		String strName = "notknown";
		if(_activity != null) {
			strName = SDKBase.getInstance(_activity).getChannelName();
		}
		s_strDetailChannelName_onesdk = strName;
		if(s_strDetailChannelName_onesdk == null || s_strDetailChannelName_onesdk.equals(""))
			s_strDetailChannelName_onesdk = "notknown";
	}
	
	private void onesdkInit()
	{
		// A null or empty app ID is passed as 0; "10086" becomes 10086, while a non-numeric ID
		// makes Integer.valueOf throw NumberFormatException before SDKBase is initialized.
		int nAppID_reg = 0;
		if(_strAppID != null && !_strAppID.equals(""))
			nAppID_reg = Integer.valueOf(_strAppID);
		
		SDKBase.getInstance(_activity).init(nAppID_reg, _strAppKey, new SDKInterface.InitCallBack() {
			@Override
			public void initFailed(String error) {
				// The error text from SDKBase is not passed on; the listener receives only the
				// failure code.
				if(_lisenerSDKAct!=null) 
					_lisenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitFail , "", null);	
			}
			
			@Override
			public void initSucceed(String extendData) {
				// Channel info is loaded before notifying, so a listener that queries the channel
				// ID or name on success sees the loaded values.
				initOneSDKDetailChannelInfo();
				
				if(_lisenerSDKAct!=null)
					_lisenerSDKAct.onSDKActionResult(SDKActionResultCode.kSDKActionInitSuccess , "", null);
			}
		});

		SDKBase.getInstance(_activity).setLogoutCallBack(new SDKInterface.LogoutCallBack() {
			@Override
			public void succeed() {
				// The login flag is cleared only when both the user plugin and its listener exist;
				// without a listener the plugin still reports itself as logged in.
				if(getUserPlugin()!=null&& getUserPlugin().getActionListener()!=null)  
					{
						getUserPlugin().SetLoginState(false);
						getUserPlugin().getActionListener().onUserActionResult(UserActionResultCode.kLogoutSuccess, "", null);
					}
			}
			@Override
			public void failed(String error) {
				// A failed logout leaves the login state unchanged and reports only the failure
				// code.
				if(getUserPlugin()!=null&& getUserPlugin().getActionListener()!=null)  
					getUserPlugin().getActionListener().onUserActionResult(UserActionResultCode.kLogoutFail, "", null);
			}
		});//setLogoutCallBack
	}
	
	/**
	 * SDK若有需要可重写该函数
	 * @param hmInfo 语言相关信息
	 */
	@Override
	public void setLanguage(HashMap<String, String> hmInfo)
	{
		// Only delegates to the superclass.
		super.setLanguage( hmInfo);
	}
	
	 /**
	 * SDK若有需要可重写该函数
	 * @param bDebug
	 */
	@Override
	public void setDebugMode(boolean bDebug)
	{
		super.setDebugMode(bDebug);
	}
	
	@Override
	public void onStartHandle(HashMap<String, String> hmInfo)
	{
		  // Same pattern as the other forwards: skipped without an Activity, and the completion
		  // callback does nothing.
		  if(_activity!=null) {
			SDKBase.getInstance(_activity).onStart(new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		  }
	}
	
	@Override
	public void onRestart()
	{
		if(_activity!=null) {
			SDKBase.getInstance(_activity).onRestart(new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	@Override
	public void onResumeHandle(HashMap<String, String> hmInfo)
	{
		if(_activity!=null) {
			SDKBase.getInstance(_activity).onResume(new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	@Override
	public void onPauseHandle(HashMap<String, String> hmInfo)
	{
		if(_activity!=null) {
			SDKBase.getInstance(_activity).onPause(new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	/**
	 * Nothing needs to run before the superclass stop handling.
	 */
	@Override
	public void onStopBeforeSuperHandle(HashMap<String, String> hmInfo)
	{
	}
	
	@Override
	public void onStopHandle(HashMap<String, String> hmInfo)
	{
			if(_activity!=null) {
				SDKBase.getInstance(_activity).onStop(new SDKInterface.CompleteCallBack() {
					@Override
					public void onComplete() {}});
			}
	}
	
	@Override
	public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> hmInfo)
	{
		if (_activity != null) {
			SDKBase.getInstance(_activity).onActivityResult(requestCode,resultCode,data, new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	/**
	 * Configuration changes are not forwarded, matching their absence from isSupportFunction.
	 */
	@Override
	public void onConfigurationChangedHandle(Configuration newConfig, HashMap<String, String> hmInfo)
	{
	}
	
	@Override
	public void onSaveInstanceStateHandle(Bundle outState, HashMap<String, String> hmInfo)
	{
		if (_activity != null) {
			SDKBase.getInstance(_activity).onSaveInstanceState(outState, new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	@Override
	public void onNewIntentHandle(Intent intent)
	{
		if(_activity != null) {
			SDKBase.getInstance(_activity).onNewIntent(intent, new SDKInterface.CompleteCallBack() {
				@Override
				public void onComplete() {}});
		}
	}
	
	@Override
	public boolean isSupportFunction(AgentFuncType  agentFuncType) {
		// True for the eight lifecycle handlers forwarded to SDKBase; every other type, including
		// configuration change, falls to default and returns false.
		boolean bSupport = false;
		
		switch (agentFuncType) {	
		case kAgentFuncTypeOnStartHandle:
		case kAgentFuncTypeOnPauseHandle:
		case kAgentFuncTypeOnResumeHandle:
		case kAgentFuncTypeOnSaveInstanceStateHandle:
		case kAgentFuncTypeOnRestartHandle:
		case kAgentFuncTypeOnStopHandle:
		case kAgentFuncTypeOnActivityResultHandle:
		case kAgentFuncTypeOnNewIntentHandle:
			bSupport = true;
			break;
		default:
			break;
		}//switch
		
		return bSupport;
	}
	
}
