/*
 * Connects the game to a plugin agent (FendeBexAgent) that exposes user, payment and share
 * plugins, and turns the game's JSON strings into the string maps those plugins take. The
 * constructor builds the shared static agent once, lets a subclass attach its listeners,
 * initializes the SDK with app and channel settings read from string resources, and records which
 * exit-screen modes the channel supports. Most later methods ask the user, IAP or share plugin
 * whether a function is supported and call it only then. setValues stores the user id, token and
 * callback URL that a later purchaseWithJsonStrParam sends with the order, so it must run first.
 */
package com.dorrolin.fantasy;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.dorrolin.fantasy.game.ChannelPlatformInterface;
import com.dorrolin.fantasy.game.FlurryManager;
import com.dorrolin.fantasy.game.GameApp;
import com.dorrolin.fantasy.game.JniProxy;
import com.dorrolin.fantasy.game.PlayerAnalyzer;

import java.util.HashMap;

import fendebex.framework.enumtype.EnumSDKType;
import fendebex.framework.enumtype.ShareType;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sdkplugin.framework.protocol.PluginAgent;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginShare;
import sdkplugin.framework.protocol.PluginUser;

/**
 * Base bridge from the game to the FendeBexAgent plugins. The agent, activity, TAG and run flags
 * are static, so every instance and the static login method share them.
 */
public abstract class ChannelPlatformInterfaceImpl implements ChannelPlatformInterface {
    /**
     * Starts as a placeholder and is replaced by the agent's channel name once initSDK has run, so
     * log tags and event names carry the channel.
     */
    protected static String TAG = "not_known_sdk";
	protected static Activity gameActivity = null;
	/**
	 * Static, so one agent serves every instance and the static login helper. Every method that
	 * calls it expects a constructor to have run with a non-null activity; before that it is null
	 * and those calls throw NullPointerException.
	 */
	protected static FendeBexAgent m_agentSDK = null;
	
	/**
	 * Set to true just before control passes to a plugin's login, switch-account or logout flow;
	 * only set here, never cleared.
	 */
	public static boolean s_isInSDKRun = false;
	/**
	 * Set only by changeAccount, marking that the game itself asked for the account switch.
	 */
	protected static boolean s_isLogoutByGame = false;

	/**
	 * Per-instance values filled in by setValues and sent with each payment; they stay empty until
	 * setValues delivers the matching keys.
	 */
	protected String m_userIDForPay = "";
	protected String m_accessTokenForPay = "";
	/**
	 * An empty or null value is sent to the IAP plugin as "default" by purchaseWithJsonStrParam.
	 */
	protected String m_payCallbackURLForPay = "default";
    public boolean m_isInitSDKSuccess = false;
	
	/**
	 * The order is fixed: exit flags are reset, the agent is created if needed, listeners are
	 * attached, initSDK runs, then the flags are read back from the user plugin. With a null
	 * activity, nothing is initialized and the flags stay false unless an earlier instance already
	 * built the agent.
	 */
	public ChannelPlatformInterfaceImpl(Activity act) {
	    
        // Cleared first so that if the agent is never created, JniProxy sees no platform exit
        // screen.
        JniProxy.usePlatformExit = false;
        JniProxy.usePlatformExitAfterOnKeyDownBackPressEvent = false;

        // Local values handed straight to initSDK and extraInfo; only appID, appKey, appSecret and
        // privateKey go to initSDK as arguments, the rest travel in the map.
        String appID = "10001";
        String appKey = "YOUR_APP_KEY";
    	String appSecret = "YOUR_APP_SECRET";
		String privateKey = "111111";
		String payID = "111111";
		String payKey = "111111";
		String floatWndID = "111111";
		String floatWndSecret = "111111";
		String payRsaPublic = "111111";
		String payRsaPrivate = "111111";
    	
		gameActivity = act;
		if (gameActivity != null) {
			if (m_agentSDK == null) {
				m_agentSDK = new PluginAgent(new PluginUser(), new PluginIAP(), new PluginShare()); // create the plugin agent only once
			}
			// Runs before initSDK so the subclass's listeners are in place for any callback during
			// init. It executes inside this constructor, before the subclass's own field
			// initializers have run.
			SetSDKRelatedListener();
			
			// Each value is a string resource looked up by name through GameApp's resource-id
			// table, so the channel build supplies them without code changes.
			String appName = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.ledo_fantasy_app_name"));
			String strChannelID = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.channel_id"));
			String strChannelIDName = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.channelid_name"));
			String strMerchantID = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.merchantID"));
			String strServerSeqNum = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.serverSeqNum"));
			String strSDKURL = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.sdkURL"));
			// A value of "default" means no SDK URL, and the plugin receives an empty string
			// instead.
			if (strSDKURL == null || strSDKURL.equals("default")) {
				strSDKURL = "";
			}
			String strCPID = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.cpID"));
			String strGameID = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.gameID"));
			String strPushKey = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.pushKey"));
			String strQQAppId = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.qqAppId"));
			String strQQAppKey = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.qqAppKey"));
			String strWXAppId = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.wxAppId"));
			String strWXAppKey = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.wxAppKey"));
			String strMSDKAppKey = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.msdkAppKey"));
			
			// Extra settings go to initSDK as one map keyed by the names the plugins read.
			HashMap<String, String> extraInfo = new HashMap<String, String>();
			extraInfo.put("channelID", strChannelID);
			extraInfo.put("channelIDName", strChannelIDName);
			extraInfo.put("merchantID", strMerchantID);
			extraInfo.put("serverSeqNum", strServerSeqNum);
			extraInfo.put("sdkURL", strSDKURL);
			extraInfo.put("payID", payID);
			extraInfo.put("payKey", payKey);
			extraInfo.put("floatWndID", floatWndID);
			extraInfo.put("floatWndSecret", floatWndSecret);
			extraInfo.put("payRsaPublic", payRsaPublic);
			extraInfo.put("payRsaPrivate", payRsaPrivate);
			extraInfo.put("cpID", strCPID);
			extraInfo.put("gameID", strGameID);
			extraInfo.put("pushKey", strPushKey);
			extraInfo.put("qqAppId", strQQAppId);
			extraInfo.put("qqAppKey", strQQAppKey);
			extraInfo.put("wxAppId", strWXAppId);
			extraInfo.put("wxAppKey", strWXAppKey);
			extraInfo.put("msdkAppKey", strMSDKAppKey);
			
            // Analytics events mark the start of SDK init; the PlayerAnalyzer calls are keyed to
            // fire once per install or once per play before entering a scene, judging by their
            // names.
            FlurryManager.LogEvent("Platform_InitSDK");
            PlayerAnalyzer.ledo_RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_startsdkinit");
            PlayerAnalyzer.umeng_RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_startsdkinit");
            PlayerAnalyzer.ledo_RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_startsdkinit");
            PlayerAnalyzer.umeng_RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_startsdkinit");

            // setDebugMode(false) is set only after initSDK returns.
            m_agentSDK.initSDK(appName, appID, appKey, appSecret, privateKey, gameActivity, true, false, extraInfo);
            m_agentSDK.setDebugMode(false);
            
			// From here on, TAG and every "Platform_login_" event name use the channel name
			// reported by the agent.
			TAG = m_agentSDK.getChannelName();
			FlurryManager.LogEvent("channel_name_is_" + TAG);
		} else {
			Log.d(TAG, "game activity is null!!");
		}
        
        // Checked outside the activity branch because an agent built by an earlier instance can
        // still answer even when this activity is null.
        if (m_agentSDK != null) {
            JniProxy.usePlatformExit = m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen);
            JniProxy.usePlatformExitAfterOnKeyDownBackPressEvent = m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreenAfterOnKeyDownBackPressEvent);
        }
	}

    /**
     * Called by the constructor to register the subclass's callbacks on the agent before initSDK
     * runs.
     */
    abstract public void SetSDKRelatedListener();
    public FendeBexAgent getSDKAgent() {
        return m_agentSDK;
    }

	/**
	 * Reads role and zone fields from the game's JSON and passes them to the user plugin. Invalid
	 * JSON sends nothing.
	 */
	public void submitExtendDataToSDKJsonStr(String strJson) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strJson);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if (jsonObject != null) {
			String par_gameFlowType = "";
			String par_roleID = "";
			String par_roleName = "";
			String par_roleLevel = "";
			String par_zoneID = "";
			String par_zoneName = "";
			String par_roleCreateTime = "";
			// All keys are read in one try block, so a missing key stops the reads that follow it.
			// For example, without "roleName", gameFlowType and roleID keep their values and the
			// remaining fields stay "".
			try {
				par_gameFlowType = jsonObject.getString("gameFlowType");
				par_roleID = jsonObject.getString("roleID");
				par_roleName = jsonObject.getString("roleName");
				par_roleLevel = jsonObject.getString("roleLevel");
				par_zoneID = jsonObject.getString("zoneID");
				par_zoneName = jsonObject.getString("zoneName");
				par_roleCreateTime = jsonObject.getString("roleCreateTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Every field is made non-null before going into the map, so the plugin always
			// receives all seven keys.
			try {
				if (par_gameFlowType == null) {
					par_gameFlowType = "";
				}
				if (par_roleID == null) {
					par_roleID = "";
				}
				if (par_roleName == null) {
					par_roleName = "";
				}
				if (par_roleLevel == null) {
					par_roleLevel = "";
				}
				if (par_zoneID == null) {
					par_zoneID = "";
				}
				if (par_zoneName == null) {
					par_zoneName = "";
				}
				if (par_roleCreateTime == null) {
					par_roleCreateTime = "";
				}

				HashMap<String, String> info = new HashMap<String, String>();
				info.put("gameFlowType", par_gameFlowType);
				info.put("roleID", par_roleID);
				info.put("roleName", par_roleName);
				info.put("roleLevel", par_roleLevel);
				info.put("zoneID", par_zoneID);
				info.put("zoneName", par_zoneName);
				info.put("roleCreateTime", par_roleCreateTime);
				// The submission is skipped when the agent has no user plugin.
				if (m_agentSDK.getUserPlugin() != null) {
					m_agentSDK.getUserPlugin().submitExtendDataToSDK(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Every login-related query here returns a neutral value (false or "") when the user plugin
     * does not support login.
     */
    @Override
	public boolean isLogined() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			return m_agentSDK.getUserPlugin().isLogined();
		}
		return false;
	}
    
    @Override
	public boolean isGuest() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			return m_agentSDK.getUserPlugin().isGuest();
		}
		return false;
	}

    /**
     * login passes a null info map; loginForMSDKWithParam is the variant that passes a map.
     */
    @Override
	public void login() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			ChannelPlatformInterfaceImpl.s_isInSDKRun = true;
            FlurryManager.LogEvent("Platform_login_" + TAG);
			m_agentSDK.getUserPlugin().login(null);
		}
	}
	
	/**
	 * Static, so it works without an instance but still needs the shared agent. A null or empty
	 * login type sends an empty map rather than null.
	 */
	public static void loginForMSDKWithParam(String par_loginType) {
		HashMap<String, String> info = new HashMap<String, String>();
		if (par_loginType != null && !par_loginType.equals("")) {
			info.put("loginType", par_loginType);
		}

		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			ChannelPlatformInterfaceImpl.s_isInSDKRun = true;
            FlurryManager.LogEvent("Platform_login_" + TAG);
			m_agentSDK.getUserPlugin().login(info);
		}
	}

    /**
     * Also sets s_isLogoutByGame so the switch can be told apart from one started by the platform.
     */
    @Override
	public void changeAccount() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			ChannelPlatformInterfaceImpl.s_isInSDKRun = true;
			ChannelPlatformInterfaceImpl.s_isLogoutByGame = true;
			m_agentSDK.getUserPlugin().switchAccount(null);
		}
	}

    @Override
	public void logoutPlatform() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			ChannelPlatformInterfaceImpl.s_isInSDKRun = true;
			m_agentSDK.getUserPlugin().logout(null);
		}
	}
	
	/**
	 * Builds a payment order from the game's JSON plus the stored user id, token and callback URL,
	 * then hands it to the IAP plugin. It returns 0 whether or not the order was sent; invalid
	 * JSON or an unsupported IAP plugin simply sends nothing.
	 */
	public int purchaseWithJsonStrParam(String strJson) {
		if (m_agentSDK.getIAPPlugin().isSupportFunction()) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			if (jsonObject != null) {
				String par_orderNo = "";
				String par_itemId = "";
				String par_itemName = "";
				String par_itemNum = "";
				String par_price = "";
				String par_serviceID = "";
				String par_payType = "";
				String par_roleName = "";
				String par_roleID = "";
				String par_rate = "";
				String par_roleLevel = "";
				String par_itemKind = "";
				// Required fields are read in one try block, so a missing key leaves it and every
				// later field as "".
				try {
					par_orderNo = jsonObject.getString("orderNo");
					par_itemId = jsonObject.getString("itemId");
					par_itemName = jsonObject.getString("itemName");
					par_itemNum = jsonObject.getString("itemNum");
					par_price = jsonObject.getString("price");
					par_serviceID = jsonObject.getString("serviceID");
					par_payType = jsonObject.getString("payType");
					par_roleName = jsonObject.getString("roleName");
					par_roleID = jsonObject.getString("roleID");
					par_rate = jsonObject.getString("rate");
					par_roleLevel = jsonObject.getString("roleLevel");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// itemKind is read in its own try block, so its absence does not affect the fields
				// above.
				try {
					par_itemKind = jsonObject.getString("itemKind");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (par_orderNo == null) {
						par_orderNo = "";
					}
					if (par_itemId == null) {
						par_itemId = "";
					}
					if (par_itemName == null) {
						par_itemName = "";
					}
					if (par_itemNum == null) {
						par_itemNum = "";
					}
					if (par_price == null) {
						par_price = "";
					}
					if (par_serviceID == null) {
						par_serviceID = "";
					}
					if (par_payType == null) {
						par_payType = "";
					}
					if (par_roleName == null) {
						par_roleName = "";
					}
					if (par_roleID == null) {
						par_roleID = "";
					}
					if (par_rate == null) {
						par_rate = "";
					}
					if (par_roleLevel == null) {
						par_roleLevel = "";
					}
					if (par_itemKind == null) {
						par_itemKind = "";
					}
					// For example, if setValues never delivered "callbackURL", the field keeps its
					// initial "default". If it delivered "", this still sends "default".
					String strPayCallbackURL = m_payCallbackURLForPay;
					if (strPayCallbackURL == null || strPayCallbackURL.equals("")) {
						strPayCallbackURL = "default";
					}

					HashMap<String, String> info = new HashMap<String, String>();
					info.put("orderNo", par_orderNo); // 游戏订单号
					info.put("itemId", par_itemId); // 商品Id
					info.put("itemName", par_itemName); // 商品名称
					info.put("itemNum", par_itemNum); // 购买数量
					info.put("price", par_price);
					info.put("serviceID", par_serviceID);
					info.put("payType", par_payType);
					info.put("roleName", par_roleName);
					info.put("roleID", par_roleID);
					info.put("rate", par_rate);
					info.put("roleLevel", par_roleLevel);
					// These two values come from setValues; if it has not run, they are sent as
					// empty strings.
					info.put("userID", m_userIDForPay);
					info.put("accessToken", m_accessTokenForPay);
					info.put("payCallbackURL", strPayCallbackURL); // 支付结果回调URL
					info.put("appName", gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.ledo_fantasy_app_name")));
					info.put("itemKind", par_itemKind); // 物品种类

					m_agentSDK.getIAPPlugin().payForProduct(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Maps the JSON's shareType name to a ShareType and shares only if the share plugin supports
	 * that type. An empty input skips everything and the method returns 0 in every case. A null
	 * input throws NullPointerException at the equals call.
	 */
	public int socialShareWithJsonParam(String strJson) {
		if (!strJson.equals("")) {
			String par_shareType = "";
			String par_title = "";
			String par_subTitle = "";
			String par_content = "";
			String par_link = "";
			String par_picUrl = "";
			// The JSONObject is built inside the same try block, so invalid JSON and a missing key
			// are handled alike: the remaining fields keep "".
			try {
				JSONObject jsonObject = new JSONObject(strJson);
				par_shareType = jsonObject.getString("shareType");
				par_title = jsonObject.getString("title");
				par_subTitle = jsonObject.getString("subTitle");
				par_content = jsonObject.getString("content");
				par_link = jsonObject.getString("link");
				par_picUrl = jsonObject.getString("picUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A missing shareType becomes "all"; any name that matches none of the branches below,
			// an empty one included, also ends as kShareTypeAll.
			if (par_shareType == null || par_shareType == "") {
				par_shareType = "all";
			}
			if (par_title == null) {
				par_title = "";
			}
			if (par_subTitle == null) {
				par_subTitle = "";
			}
			if (par_content == null) {
				par_content = "";
			}
			if (par_link == null) {
				par_link = "";
			}
			if (par_picUrl == null) {
				par_picUrl = "";
			}

			// Names are matched exactly and case-sensitively against the fixed list below.
			ShareType curShareType = ShareType.kShareTypeAll;
			if (par_shareType.equals("SinaWeibo")) {
				curShareType = ShareType.kShareTypeSinaWeibo;
			} else if (par_shareType.equals("QQZone")) {
				curShareType = ShareType.kShareTypeQQZone;
			} else if (par_shareType.equals("Weixin")) {
				curShareType = ShareType.kShareTypeWeixin;
			} else if (par_shareType.equals("QQFriend")) {
				curShareType = ShareType.kShareTypeQQFriend;
			} else if (par_shareType.equals("TecentWeibo")) {
				curShareType = ShareType.kShareTypeTecentWeibo;
			} else if (par_shareType.equals("Renren")) {
				curShareType = ShareType.kShareTypeRenren;
			} else if (par_shareType.equals("Yixin")) {
				curShareType = ShareType.kShareTypeYixin;
			} else if (par_shareType.equals("LineForText")) {
				curShareType = ShareType.kShareTypeLineForText;
			} else if (par_shareType.equals("LineForPic")) {
				curShareType = ShareType.kShareTypeLineForPic;
			} else if (par_shareType.equals("FacebookForLink")) {
				curShareType = ShareType.kShareTypeFacebookForLink;
			} else if (par_shareType.equals("FacebookForText")) {
				curShareType = ShareType.kShareTypeFacebookForText;
			} else if (par_shareType.equals("FacebookForPic")) {
				curShareType = ShareType.kShareTypeFacebookForPic;
			}

			if (m_agentSDK.getSharePlugin().isSupportFunction(curShareType)) {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("title", par_title);
				info.put("subTitle", par_subTitle);
				info.put("content", par_content);
				info.put("link", par_link);
				info.put("picUrl", par_picUrl);
				m_agentSDK.getSharePlugin().share(curShareType, info);
			}
		}

		return 0;
	}

    /**
     * For two SDK types, the session id gets a game-id prefix and "$". For example, gameID "12"
     * and session "abc" give "12$abc"; without an activity a fixed prefix is used.
     */
    @Override
	public String getSessionId() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			if (m_agentSDK.getSDKType() == EnumSDKType.kSDKType_Iwan.ordinal() || m_agentSDK.getSDKType() == EnumSDKType.kSDKType_Iwplay.ordinal()) {
				// these SDKs expect the session id prefixed with the game id
				if (gameActivity != null) {
					return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.gameID")) + "$" + m_agentSDK.getUserPlugin().getSessionId();
				} else {
					return "6$" + m_agentSDK.getUserPlugin().getSessionId();
				}
			} else {
				return m_agentSDK.getUserPlugin().getSessionId();
			}
		}
		return "";
	}
    
    @Override
	public void guestRegister() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeGuestRegister)) {
			m_agentSDK.getUserPlugin().doGuestRegister(null);
		}
	}

    @Override
	public String getUserName() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			return m_agentSDK.getUserPlugin().getUserName();
		} else {
			return "";
		}
	}
    
    @Override
	public String getUserID() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeLogIn)) {
			return m_agentSDK.getUserPlugin().getUserID();
		} else {
			return "";
		}
	}
	
	@Override
	public boolean hasPlatformCenter() {
		return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterPlatformCenter);
	}

	@Override
	public boolean hasPlatformForum() {
		return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum);
	}
	
	@Override
	public boolean hasFeedback() {
		return m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFeedback);
	}
	
	@Override
    public String getPlatformCenterName() {
        return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.enterUserCenter"));
    }
	
	@Override
    public String getPlatformForumName() {
        return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.enterBBS"));
    }

	@Override
    public String getPlatformFeedbackName() {
        return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.enterFeedback"));
    }
	
	@Override
	public void enterPlatformCenter() {
		if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterPlatformCenter)) {
			m_agentSDK.getUserPlugin().enterPlatformCenter(null);
		}
	}
	
	@Override
    public void enterPlatformForum() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum)) {
            m_agentSDK.getUserPlugin().enterPlatformForum(null);
        }
    }

	@Override
    public void enterPlatformFeedback() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFeedback)) {
            m_agentSDK.getUserPlugin().enterPlatformFeedback(null);
        }
    }
	
    /**
     * These string lookups fall back to fixed values when there is no activity.
     */
    @Override
	public String getPlatformID() {
		if (gameActivity != null) {
			return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.platform_suffix"));
		} else {
			return "aaaa";
		}
	}

    @Override
	public String getPlatformHockeyAppID() {
		return "";
	}
    
    @Override
	public String getChannelID() {
		if (gameActivity != null) {
			return gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.channel_id"));
		} else {
			return "0";
		}
	}
	
	@Override
	public void release() {
		m_agentSDK.release();
	}
	
	/**
	 * Parses the platform_typeindex resource; "3" yields 3. A non-numeric value throws
	 * NumberFormatException, and a missing activity yields 0.
	 */
	@Override
	public int getPlatformName() {
		int platform = 0;
		if (gameActivity != null) {
			String strPlatformName = gameActivity.getString(GameApp.getApp().getUpdateResourceId("R.string.platform_typeindex"));
			platform = Integer.valueOf(strPlatformName);
		}
		return platform;
	}
	
	@Override
	public void loginGameCallback() {
	    
	}

    @Override
    public void showPauseScreen() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowPauseScreen)) {
            m_agentSDK.getUserPlugin().showPauseScreen(null);
        }
    }

    /**
     * Passes the localized exit message and button labels to the plugin, but returns false in both
     * cases, so callers cannot tell from the result whether a screen appeared.
     */
    @Override
    public boolean showExitScreen() {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen)) {
            String strExitMsg = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exittip"));
            String strYesTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exityes"));
            String strNoTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exitno"));

            HashMap<String, String> info = new HashMap<String, String>();
            info.put("exitMsg", strExitMsg);
            info.put("yesTip", strYesTip);
            info.put("noTip", strNoTip);
            
            m_agentSDK.getUserPlugin().showExitScreen(info);
        }
    	return false;
    }

    /**
     * Unlike showExitScreen, this returns the plugin's answer, and false when the function is
     * unsupported.
     */
    @Override
    public boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event) {
        boolean isShowExitScreen = false;
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreenAfterOnKeyDownBackPressEvent)) {         
            String strExitMsg = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exittip"));
            String strYesTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exityes"));
            String strNoTip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.exitno"));

            HashMap<String, String> info = new HashMap<String, String>();
            info.put("exitMsg", strExitMsg);
            info.put("yesTip", strYesTip);
            info.put("noTip", strNoTip);
            
            isShowExitScreen = m_agentSDK.getUserPlugin().showExitScreenAfterOnKeyDownBackPressEvent(event, info);
        }
        return isShowExitScreen;
    }

    /**
     * serviceName is sent under the key "zoneName", which is the key the plugin reads.
     */
    @Override
    public void enterService(String serviceName, String roleID, String roleName) {
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeEnterService)) {
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("zoneName", serviceName);
            info.put("roleID", roleID);
            info.put("roleName", roleName);
            m_agentSDK.getUserPlugin().enterService(info);
        }
    }

    /**
     * Only keys present in the JSON overwrite the stored values. Invalid JSON leaves all three
     * unchanged. The token itself is never logged, only that it arrived.
     */
    @Override
    public void setValues(String jsonContent) {
        try {
            JSONObject jsonRes = new JSONObject(jsonContent);
            if (jsonRes.has("userId")) {
                m_userIDForPay = jsonRes.getString("userId");
                Log.d(TAG, "setValues: userID: " + m_userIDForPay);
            }

            if (jsonRes.has("accessToken")) {
                m_accessTokenForPay = jsonRes.getString("accessToken");
                Log.d(TAG, "setValues: accessToken received");
            }

            if (jsonRes.has("callbackURL")) {
                m_payCallbackURLForPay = jsonRes.getString("callbackURL");
                Log.d(TAG, "setValues: callbackURL: " + m_payCallbackURLForPay);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        
        // Runs even after a parse failure, so the anti-addiction query may go out with earlier or
        // empty credentials.
        if (m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeAntiAddictionQuery)) {
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("userid", m_userIDForPay);
            info.put("accesstoken", m_accessTokenForPay);
            m_agentSDK.getUserPlugin().doAntiAddictionQuery(info);
        }
    }

    /**
     * Delegates to socialShareWithJsonParam and drops its return value.
     */
    @Override
    public void shareOut(String paramsWithJson) {
        socialShareWithJsonParam(paramsWithJson);
    }
}
