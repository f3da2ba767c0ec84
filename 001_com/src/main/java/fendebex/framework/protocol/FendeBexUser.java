/*
 * Declares the base class for a user-account plugin: the string keys that callers put into the
 * hmInfo maps, abstract account and platform-screen operations that each take such a map, and the
 * shared login state. Subclasses store the user ID, name and session ID, then call
 * SetLoginState(true); until then, and again after releaseData, the getters return empty strings.
 * The class also holds the UserActionListener and ExitGameCallBack that subclasses or agents use
 * to report results, and a few overridable defaults that report no guest mode, no extra data
 * handling and no supported functions.
 */
package fendebex.framework.protocol;

import android.view.KeyEvent;

import java.util.HashMap;

import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.listener.ExitGameCallBack;
import fendebex.framework.listener.UserActionListener;

abstract public class FendeBexUser extends FendeBexProtocol
{
	// 玩家用户状态中的数据key值
	public final static  String 		_userkey_userid 				= "userid"; 		// 用户id值
	public final static  String 		_userkey_accesstoken			= "accesstoken"; 	// 用户登陆令牌值
	public final static  String 		_userkey_extra  				= "extra";      	// 用户扩展数据key值
	public final static  String 		_userkey_loginType  			= "loginType";  	// 用户登陆类型key值,选择返回
	// 建立角色 的key值
	public final static  String 		_userkey_gameFlowType   		= "gameFlowType";	// 制定游戏流程
	public final static  String     _userkey_msgType        = "msgType";		// 提示信息类型
	public final static  String 		_userkey_roleCreateTime 		= "roleCreateTime";
	public final static  String 		_userkey_roleLevel      		= "roleLevel";
	public final static  String 		_userkey_money          		= "money";
	public final static  String 		_userkey_roleID         		= "roleID";
	public final static  String 		_userkey_roleName				= "roleName";
	public final static  String     _userkey_zoneID         = "zoneID";
	public final static  String     _userkey_zoneName         = "zoneName";
	public final static  String     _userkey_balance        = "balance";
	public final static  String     _userkey_vip            = "vip";
	// 用户升级 key值
	public final static  String 		_c_userkey_gameFlowType_UpgradeLevel		= "upgradeLevel";		// 游戏流程
	public final static  String 		_userkey_onlineTime   					= "onlineTime"; 			// 用户在线时间 单位s
	public final static  String 		_userkey_roleExp   							= "roleExp"; 					// 用户经验值
	// 用户升级至 key值
	public final static  String 		_c_userkey_gameFlowType_UpgradeLevelTo	= "upgradeLevelTo";		// 游戏流程
	// 退出游戏 key值
	public final static  String 		_c_userkey_gameFlowType_ExitGame			= "exitGame";					// 游戏流程
	//建立角色 key值
	public final static  String 		_c_userkey_gameFlowType_CreateRole		= "createRole";			// 游戏流程
	public final static  String     _userkey_moneySum          = "moneySum";		    // Integer 累计充值金额      
	public final static  String     _userkey_vipLevel          = "vipLevel";          // Integer VIP等级   
	public final static  String     _userkey_expSum             = "expSum";            // Integer 累计经验值       
	public final static  String     _userkey_vipExp 						= "vipExp";            // Integer 累计VIP经验值
	public final static  String     _userkey_gender          = "gender";     // 用户性别 未知     
	public final static  String     _userkey_sex             = "sex";        // 用户性别 未知     
	public final static  String     _userkey_profession      = "profession";        // String  职业     
	public final static  String     _userkey_loginTime 				= "loginTime";         // Long  登陆时间
	public final static  String     _userkey_ranking           = "ranking";    // String  服务器角色排名     
	public final static  String     _userkey_fightpower        = "fightpower"; // String  角色战斗力        
	public final static  String     _userkey_firstCurrency     = "firstCurrency";     // 角色第一种游戏币      
	public final static  String     _userkey_secondCurrency    = "secondCurrency";    // 角色第二种游戏币    
	public final static  String     _userkey_power    		    = "power";    			// 角色体力        
	public final static  String     _userkey_newAccount        = "newAccount"; // 布尔类型，用于区分创建新角色和登录进入游戏    
	public final static  String     _userkey_lastScene         = "lastScene";
	public final static  String     _userkey_lastLogoutTime    = "lastLogoutTime";         // 用户上次退出的时间 
	public final static  String     _userkey_lastOperation     = "lastOperation";
	public final static  String 	_userkey_professionid		= "professionid";
	public final static  String 	_userkey_partyid			= "partyid";
	public final static  String 	_userkey_professionrolename = "professionrolename";
	public final static  String 	_userkey_partyrolename		= "partyrolename";
	public final static  String 	_userkey_professionroleid	= "professionroleid";
	public final static  String 	_userkey_partyroleid		= "partyroleid";
	public final static  String     _userkey_serviceName = "serviceName";
	public final static  String     _userkey_roleFactionName = "factionName";//常量名与key值不一致
	//friendlist 字段说明：
	/****************************************************************************************************
	 * <friendGroup groupName="...">
	 *              <players>
	 *                      <friend avatar="..." nickName="..." uid="..." status="on">
	 *                              <roles>
	 *                                      <role roleId="..." roleLevel="..." vip="..." mood="" gender="..." 
	 *                                              gameGold="..." gameJewel="..." totalPay="..." serverId="..." loginTime="..." fightPower="..." 
	 *                                              profession="" serverName="..." reckon="..." />
	 *                              </roles>
	 *                      </friend>
	 *              </players>
	 *      </friendGroup>      
	 * <friendGroup/>
	 *      *****************************************************************************************************/         
	public final static  String     _userkey_friendlist        = "friendlist";        //String  玩家好友关系列表
	
	public final static String _c_userkey_gameFlowType_OnStop  = "onstop";
	public final static String _c_userkey_gameFlowType_OnLogout = "onlogout";
	
	@Override
 	public String getPluginName(){
 		// Returns a fixed name for every subclass, so all user plugins are identified by the same
 		// plugin name.
 		return "UserPlugin";
 	}
	
	/**
	 * Clears only the login and floating-window flags; _strCurUserID, _strCurUserName and
	 * _strSessionID keep their old values, but the getters hide them once _isLogin is false.
	 */
	public void releaseData() {
		SetLoginState(false);
		_isOpenedFloatWnd = false;
	}
	
	/**
	 * Each operation receives a map of caller-defined extra values whose keys come from the
	 * constants above; the subclass decides which keys it reads.
	 */
	public abstract void doGuestRegister(HashMap<String, String> hmInfo);
	//登录 参数为定制扩充数据，cp点传入，SDKplugin自行定义
	public abstract void login(HashMap<String, String> hmInfo); 
	public abstract void doRealNameRegister(HashMap<String, String> hmInfo);
	//注销
	public abstract void logout(HashMap<String, String> hmInfo);
	public abstract void switchAccount(HashMap<String, String> hmInfo);
	//打开个人中心	
	public abstract void enterPlatformCenter(HashMap<String, String> hmInfo);
	//客服中心
	public abstract void enterService(HashMap<String, String> hmInfo);
	//反馈界面
	public abstract void enterPlatformFeedback(HashMap<String, String> hmInfo);	
	//论坛
	public abstract void enterPlatformForum(HashMap<String, String> hmInfo);
	//显示出退出界面
	public abstract void showExitScreen(HashMap<String, String> hmInfo);
	//针对某些sdk基于back返回键的特殊处理, 形参event，event.getKeyCode()==KeyEvent.KEYCODE_BACK
	public boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event, HashMap<String, String> hmInfo) {
		// By default the back-key event is ignored and false is returned; subclasses whose SDK
		// needs special back-key handling override this.
		return false;
	}
	//暂停界面
	public abstract void showPauseScreen(HashMap<String, String> hmInfo);
	//防沉迷接口
	public abstract void doAntiAddictionQuery(HashMap<String, String> hmInfo);
	//开启平台浮窗
	public abstract void openSDKFloatWnd(HashMap<String, String> hmInfo);
	
	 //是否已经登录
		protected boolean _isLogin = false;
		 
		//当前登录用户名
		public  String _strCurUserID  = "";
		
		/**
		 * Set by subclasses; readable directly as a public field, but through getUserName only
		 * while logged in.
		 */
		public  String _strCurUserName = "";//当前游戏帐号名称
		//当前登录用户状态值
		public String _strSessionID = "";
		// 标识是否开启了浮窗
		public boolean _isOpenedFloatWnd = false;
		
		// 标识是否登录 true标识已经登录 false 标识处于非登录状态
		public final void SetLoginState(boolean bLogin)
		{
			// Final, so subclasses cannot change how the flag is stored; it gates getSessionId,
			// getUserID and getUserName.
			_isLogin = bLogin;
		}
		
		/**
		 * 是否登录
		 */
		public  boolean isLogined()
		{
			return _isLogin;
		}
		
		/**
		 * 获取SessionID
		 * @return SessionID
		 */
		public  String getSessionId()
		{
			// Returning an empty string when logged out keeps a stale session value from reaching
			// callers after logout or releaseData.
			if(_isLogin)
				return _strSessionID;
			else
				return "";
		}
		
		public String getUserID()
		{
			// Same gating as getSessionId: for example, after SetUserID("42") with _isLogin still
			// false, this returns "" until SetLoginState(true) is called.
			if(_isLogin)
				return _strCurUserID;
			else
				return "";
		}
		
		public final void SetUserID(String strUserID)
		{
			// Stores the value without checking or changing the login state.
			_strCurUserID = strUserID;
		}
		
		public String getUserName(){
			// Returns "" while logged out, even if a name was stored earlier.
			if(_isLogin)
				return _strCurUserName;
			else
				return "";
		}	

	
	// 判断当前用户是否为游客状态
	public boolean isGuest()
	{
		//默认非游客
		return false;
	}
	
	//向sdk提交扩展数据，默认空实现
	public void submitExtendDataToSDK(HashMap<String, String> hmInfo) {	}
	
	//cp端对sdk相关用户回调事件的监听接口
	protected UserActionListener _lisenerUserAct = null;
	/**
	 * The listener stays null until set; PluginAgent checks for null before notifying it, so
	 * results are dropped when no listener is registered.
	 */
	public final void  setActionListener(UserActionListener userActionListener)
	{
		_lisenerUserAct = userActionListener; 
	}	
	final public UserActionListener getActionListener()
	{
		return _lisenerUserAct;
	}
	//退出游戏结束回调接口
	protected ExitGameCallBack _exitGameCallBack = null;//退出游戏，点击退出游戏框（yes or no），结束后回调
	/**
	 * The callback is null until set, so any code that reads it must handle null.
	 */
	public final void setExitGameCallBack(ExitGameCallBack exitGameCallBack){_exitGameCallBack = exitGameCallBack;}
	public final ExitGameCallBack getExitGameCallBack() {return _exitGameCallBack;}
	
	/**
	 * 是否支持某个功能
	 * @param userFunctionType
	 * @return
	 */
	public boolean isSupportFunction(UserFunctionType userFunctionType) {
		// The default reports every UserFunctionType as unsupported; subclasses override it for
		// the functions they implement.
		return false;
	}
}
