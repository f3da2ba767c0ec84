/*
 * Connects the framework's user actions to the channel SDK: login, logout, back-key exit handling
 * and submission of role data. Login results come back asynchronously through LoginCallBack, which
 * updates the inherited _strCurUserID, _strSessionID and _isLogin before notifying
 * _lisenerUserAct. submitExtendDataToSDK fills defaults for missing role fields, unpacks server,
 * party, balance and VIP from zoneName, and forwards them for three game-flow events. Several
 * other user functions have empty bodies, and isSupportFunction reports support only for login and
 * the back-press exit screen.
 */
package sdkplugin.framework.protocol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKInterface;
import com.tortatix.sdk.core.open.UserInfo;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.enumtype.UserFunctionType;
import fendebex.framework.protocol.FendeBexUser;

public final class PluginUser extends FendeBexUser {
	
	public PluginUser() {
		
		// Placeholder identity until a successful login replaces the user id; login does not
		// change the name here.
		_strCurUserID = "onesdk用户";
		_strCurUserName = "onesdk用户";
		
		_channelName = "onesdk";
	}
	
    @Override
    public String getPluginVersion()
    {
    	return "3.1.0";
    }
	
	@Override
	public void releaseData() {
		
		super.releaseData();
	}
	
	@Override
	public void login(HashMap<String, String> cpInfo) {
		
		// doLogin returns before the user finishes, so state changes happen only inside the
		// callbacks.
		SDKBase.getInstance(_activity).doLogin(new SDKInterface.LoginCallBack() {
			
			@Override
			public void succeed(final String userId, final String token, final String password, final String message) {

				// The SDK token is stored as the session id; the password and message are not
				// kept.
				_strCurUserID = userId;
				_strSessionID = token;
				_isLogin = true;
				
				if (_lisenerUserAct != null) {
		    		
		    		_lisenerUserAct.onUserActionResult(UserActionResultCode.kLoginSuccess, "", null);
		    	}
			}
			
			@Override
			public void failed(final String message) {
				
				// Failure clears the login flag but leaves any earlier user id and session id in
				// place.
				_isLogin = false;
				
				if (_lisenerUserAct != null) {
		    		
		    		_lisenerUserAct.onUserActionResult(UserActionResultCode.kLoginFail, "", null);
		    	}
			}
			
			@Override
			public void cancelled() {

				// Cancel leaves the login state as it was and only reports kLoginCancel.
				if (_lisenerUserAct != null) {
		    		
		    		_lisenerUserAct.onUserActionResult(UserActionResultCode.kLoginCancel, "", null);
		    	}
			}
		});
	}
	
	@Override
	public void logout(HashMap<String, String> cpInfo) {
		
		// Only the SDK is told; _isLogin, the stored ids and the listener are not touched here.
		SDKBase.getInstance(_activity).doLogout();
	}
	
	@Override
	public void switchAccount(HashMap<String, String> cpInfo) {
		
		// Switching account is handled as a logout, and no new login is started here.
		logout(cpInfo);
	}
	
	@Override
	public void showPauseScreen(HashMap<String, String> cpInfo) {
		
	}
	
	@Override
	public void showExitScreen(HashMap<String, String> cpInfo) {
		
	}
	
	@Override
	public boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent keyEvent, HashMap<String, String> cpInfo) {
		
		// False is returned without asking the SDK when _activity is null.
		boolean isShownExitScn = false;

		if (_activity == null) {

			return isShownExitScn;
		}
		
		String strExitMsg = "确定退出游戏?";
		String strYesTip = "是";
		String strNoTip = "否";
		
		// When a map is given, a missing key yields null. The checks below restore each default
		// for null or empty values, so a map holding only exitMsg still gets "是" and "否".
		if (cpInfo != null) {
			
			strExitMsg = cpInfo.get("exitMsg");
			strYesTip = cpInfo.get("yesTip");
			strNoTip = cpInfo.get("noTip");
		}
		
		if (strExitMsg == null || strExitMsg.equals("")) {
			
			strExitMsg = "确定退出游戏?";
		}
		
		if (strYesTip == null || strYesTip.equals("")) {
			
			strYesTip = "是";
		}
		
		if (strNoTip == null || strNoTip.equals("")) {
			
			strNoTip = "否";
		}
		
		// Final copies let the anonymous listeners below capture the chosen texts.
		final String f_strExitMsg = strExitMsg;
		final String f_strYesTip = strYesTip;
		final String f_strNoTip = strNoTip;
		// The return value is whatever the SDK's onKeyDown reports, and which callback runs
		// decides who shows the exit prompt.
		isShownExitScn = SDKBase.getInstance(_activity).onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent, new SDKInterface.ExitCallBack() {
            
            @Override
            public void onGameHasExitView() {
                
            	// The channel has no exit view of its own, so the game shows a confirm dialog
            	// built on _activity.
            	AlertDialog.Builder exitGame = new AlertDialog.Builder(_activity);
    			exitGame.setMessage(f_strExitMsg);
    			exitGame.setPositiveButton(f_strYesTip, new DialogInterface.OnClickListener() {

    				public void onClick(DialogInterface dialog, int which) {
    					
    					if (_lisenerUserAct != null) {
    			    		
    			    		_lisenerUserAct.onUserActionResult(UserActionResultCode.kExitGame, "", null);
    			    	}
    				}
    			});
    			
    			exitGame.setNegativeButton(f_strNoTip, new DialogInterface.OnClickListener() {

    				public void onClick(DialogInterface dialog, int which) {
    					
    				}
    			});

    			// The dialog is not cancelable, so back or an outside touch cannot close it. Only
    			// a button closes it, and only the positive button reports kExitGame.
    			exitGame.setCancelable(false);
    			exitGame.create().show();
            }

            @Override
            public void onChannelHasExitView() {
            	
            	// The channel showed its own exit view, so exit is reported at once with no game
            	// dialog.
            	if (_lisenerUserAct != null) {
		    		
		    		_lisenerUserAct.onUserActionResult(UserActionResultCode.kExitGame, "", null);
		    	}
            }
            
        });
		
		return isShownExitScn;
	}
	
	@Override
	public void submitExtendDataToSDK(HashMap<String, String> cpInfo) {
		
		if (_isDebugMode) {
			
			Log.d(_channelName, "submitExtendDataToSDK");
		}
		
		// A null map returns after the entry log and submits nothing.
		if (cpInfo == null) {
    		
    		return;
    	}
		
        String str_gameFlowType = cpInfo.get("gameFlowType");
        String str_roleID = cpInfo.get("roleID");
        String str_roleName = cpInfo.get("roleName");
        String str_roleLevel = cpInfo.get("roleLevel");
        String str_zoneID = cpInfo.get("zoneID");
        String str_zoneName = cpInfo.get("zoneName");
        String str_roleCreateTime = cpInfo.get("roleCreateTime");
		
		if (_isDebugMode) {
			
			if (str_gameFlowType == null) {
				
				Log.d(_channelName, "gameFlowType: null");
				
			} else {
				
				Log.d(_channelName, "gameFlowType: " + str_gameFlowType);
	        }
			
			if (str_roleID == null) {
				
				Log.d(_channelName, "roleID: null");
				
			} else {
				
				Log.d(_channelName, "roleID: " + str_roleID);
	        }
			
			if (str_roleName == null) {
				
				Log.d(_channelName, "roleName: null");
				
			} else {
				
				Log.d(_channelName, "roleName: " + str_roleName);
	        }
			
			if (str_roleLevel == null) {
				
				Log.d(_channelName, "roleLevel: null");
				
			} else {
				
				Log.d(_channelName, "roleLevel: " + str_roleLevel);
	        }
			
			if (str_zoneID == null) {
				
				Log.d(_channelName, "zoneID: null");
				
			} else {
				
				Log.d(_channelName, "zoneID: " + str_zoneID);
	        }
			
			if (str_zoneName == null) {
				
				Log.d(_channelName, "zoneName: null");
				
			} else {
				
				Log.d(_channelName, "zoneName: " + str_zoneName);
	        }
			
			if (str_roleCreateTime == null) {
				
				Log.d(_channelName, "roleCreateTime: null");
				
			} else {
				
				Log.d(_channelName, "roleCreateTime: " + str_roleCreateTime);
	        }
		}
		
		// A missing or empty flow type is treated as a login event.
		if (str_gameFlowType == null ||
			str_gameFlowType.equals("")) {
			
			str_gameFlowType = "loginGame";
		}
		
		// Missing values get defaults: role id "0", level "1", zone id "0" and empty names. Empty
		// strings, except for the flow type, are kept as they are.
		if (str_roleID == null) {
			
			str_roleID = "0";
		}
		
		if (str_roleName == null) {
			
			str_roleName = "";
		}
		
		if (str_roleLevel == null) {
			
			str_roleLevel = "1";
		}
		
		if (str_zoneID == null) {
			
			str_zoneID = "0";
		}
		
		if (str_zoneName == null) {
			
			str_zoneName = "";
		}
		
		// -1 marks an absent creation time and is sent as the string "-1". A value that is not a
		// number throws NumberFormatException out of this method before anything is submitted.
		long lRoleCreateTime = -1;
        if(str_roleCreateTime != null && !str_roleCreateTime.equals("")){
        	
			lRoleCreateTime = Long.valueOf(str_roleCreateTime);
		}
		
		// Only these three flow types reach the SDK; any other value is logged in debug mode and
		// otherwise ignored.
		if (str_gameFlowType.equals("loginGame") ||
			str_gameFlowType.equals("upgradeLevel") ||
			str_gameFlowType.equals("createRole")) {
			
			// zoneName 格式：区服名#_#帮派名#_#游戏币余额#_#VIP等级
			
			int data_index = 0;
			String[] arrStrFromZName = str_zoneName.split("#_#");
			String strServerName_arr = "";
			String strPartyName_arr = "";
			String strCurGameCurrencyNum_arr = "0";
			String strVipLevel_arr = "0";
			
			int array_len_temp = arrStrFromZName.length;
			// With "S1#_#Guild#_#500#_#3", the four parts fill server, party, balance and VIP.
			// Fewer than four parts keeps every default, so a plain "S1" is not sent at all and
			// the zone name stays empty.
			if (array_len_temp >= 4) {
				
				strServerName_arr = arrStrFromZName[data_index];
				++data_index;
				
				strPartyName_arr = arrStrFromZName[data_index];
				++data_index;
				
				strCurGameCurrencyNum_arr = arrStrFromZName[data_index];
				++data_index;
				
				strVipLevel_arr = arrStrFromZName[data_index];
				++data_index;
			}
			
			// loginGame maps to LOGIN, the default; upgradeLevel and createRole map to their
			// matching info types.
			SDKBase.UserInfoType typeInfo = SDKBase.UserInfoType.LOGIN;
			if(str_gameFlowType.equals("upgradeLevel")){
				
				typeInfo = SDKBase.UserInfoType.ROLE_LEVEL_CHANGE;
			}

			else if(str_gameFlowType.equals("createRole")){
				
				typeInfo = SDKBase.UserInfoType.CREATE_ROLE;
			}

			UserInfo userInfo_cur = new UserInfo();
			userInfo_cur.setRoleId(str_roleID);
			userInfo_cur.setRoleName(str_roleName);
			userInfo_cur.setLv(str_roleLevel);
			
			// A zone id that is not an integer is sent as 0 after the exception is printed.
			int zoneID = 0;
	        try {
	        	
	        	zoneID = Integer.parseInt(str_zoneID);
	            
	        } catch (Exception ex) {
	        	
	            ex.printStackTrace();
	        }
			userInfo_cur.setZoneId(zoneID);
			
			userInfo_cur.setZoneName(strServerName_arr);
			userInfo_cur.setPartyName(strPartyName_arr);
			userInfo_cur.setBalance(strCurGameCurrencyNum_arr);
			userInfo_cur.setVip(strVipLevel_arr);
			userInfo_cur.setRoleCreateTime(String.valueOf(lRoleCreateTime));
			
			// Without an activity nothing is submitted; the completion callback does nothing in
			// either case.
			if(_activity != null) {
				
				SDKBase.getInstance(_activity).submitUserInfo(typeInfo, userInfo_cur, new SDKInterface.CompleteCallBack() {
						
						@Override
						public void onComplete() {
							
						}
				});
			}
		}
	}
	
	@Override
	public void openSDKFloatWnd(HashMap<String, String> cpInfo) {
		
		// Only records that the float window was requested; no SDK window is opened here.
		if (!_isOpenedFloatWnd) {
			
			_isOpenedFloatWnd = true;
		}
	}
	
	@Override
	public void enterPlatformCenter(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void enterPlatformForum(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void enterPlatformFeedback(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void enterService(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void doAntiAddictionQuery(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void doRealNameRegister(HashMap<String, String> cpInfo) {

	}
	
	@Override
	public void doGuestRegister(HashMap<String, String> cpInfo) {

	}
	
	@Override
    public boolean isSupportFunction(UserFunctionType userFuncType)
    {
		boolean bSupport = false;		
		// Only login and the back-press exit screen return true; every other function type reports
		// false.
		switch (userFuncType) {

			case kUserFuncTypeLogIn:
			case kUserFuncTypeShowExitScreenAfterOnKeyDownBackPressEvent:
				
				bSupport = true;
				break;
				
			default:
				
				break;
		}
		
		return bSupport;
    }
}
