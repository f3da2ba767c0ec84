/*
 * Turns a game's purchase request, given as a string map, into an OrderParams for the channel SDK,
 * and passes the SDK's pay outcome on to the framework's pay listener. payForProduct reads every
 * key first and logs them when _isDebugMode is set. It then fills defaults for missing values,
 * parses the numeric ones, and unpacks the extra order fields packed into the rate entry before
 * calling doPay. The result arrives later through the anonymous PayCallBack, which maps each SDK
 * outcome to a PayResultCode. _channelName, _isDebugMode, _activity and _listenerPayResult come
 * from the inherited base class.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKInterface;
import com.tortatix.sdk.core.param.OrderParams;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.protocol.OnlySDKIAP;

public final class PluginIAP extends OnlySDKIAP {
	
	public PluginIAP() {
		
		// Used as the Log tag for every debug line in payForProduct.
		_channelName = "onesdk";
	}
    
    @Override
    public String getPluginVersion()
    {
    	// The same version string is returned by PluginShare and PluginUser.
    	return "3.1.0";
    }
	
	@Override
	public void releaseData() {
		
		// PluginIAP declares no fields of its own, so only the base cleanup runs.
		super.releaseData();
	}
	
	@Override
	public void payForProduct(HashMap<String, String> cpInfo) {
		
		// A null map ends the call with no SDK request and no listener callback, so the caller
		// hears nothing back.
		if (cpInfo == null) {
    		
    		return;
    	}
    	
    	String orderNo = cpInfo.get("orderNo"); // 游戏订单号
		String str_itemId = cpInfo.get("itemId"); // 道具id
		String itemName = cpInfo.get("itemName"); // 道具名称
		String str_itemNum = cpInfo.get("itemNum"); // 道具数量
		String str_price = cpInfo.get("price"); // 道具总价格
		String str_serviceID = cpInfo.get("serviceID"); // 游戏区服id
		String payType = cpInfo.get("payType"); // 充值方式
		String roleName = cpInfo.get("roleName"); // 玩家角色名称
		String roleID = cpInfo.get("roleID"); // 玩家角色id
		String rate = cpInfo.get("rate"); // 兑换比率等附加信息，以"#_#"分隔
		
		String str_roleLevel = cpInfo.get("roleLevel"); // 玩家角色等级
		String userID = cpInfo.get("userID"); // 玩家帐户id
		String accessToken = cpInfo.get("accessToken"); // 玩家accessToken
		String payCallbackURL = cpInfo.get("payCallbackURL"); // 回调地址
		String appName = cpInfo.get("appName"); // 应用名称
		
		String itemKind = "";
		try {

			itemKind = cpInfo.get("itemKind"); // 道具分类
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		if (_isDebugMode) {
			
			Log.d(_channelName, "payForProduct");
			
			if (orderNo == null) {
				
				Log.d(_channelName, "orderNo: null");
				
			} else {
				
				Log.d(_channelName, "orderNo: " + orderNo);
			}
			
			if (str_itemId == null) {
				
				Log.d(_channelName, "itemId: null");
				
			} else {
				
				Log.d(_channelName, "itemId: " + str_itemId);
			}
			
			if (itemName == null) {
				
				Log.d(_channelName, "itemName: null");
				
			} else {
				
				Log.d(_channelName, "itemName: " + itemName);
			}
			
			if (str_itemNum == null) {
				
				Log.d(_channelName, "itemNum: null");
				
			} else {
				
				Log.d(_channelName, "itemNum: " + str_itemNum);
			}
			
			if (str_price == null) {
				
				Log.d(_channelName, "price: null");
				
			} else {
				
				Log.d(_channelName, "price: " + str_price);
			}
			
			if (str_serviceID == null) {
				
				Log.d(_channelName, "serviceID: null");
				
			} else {
				
				Log.d(_channelName, "serviceID: " + str_serviceID);
			}
			
			if (payType == null) {
				
				Log.d(_channelName, "payType: null");
				
			} else {
				
				Log.d(_channelName, "payType: " + payType);
			}
			
			if (roleName == null) {
				
				Log.d(_channelName, "roleName: null");
				
			} else {
				
				Log.d(_channelName, "roleName: " + roleName);
			}
			
			if (roleID == null) {
				
				Log.d(_channelName, "roleID: null");
				
			} else {
				
				Log.d(_channelName, "roleID: " + roleID);
			}
			
			if (rate == null) {
				
				Log.d(_channelName, "rate: null");
				
			} else {
				
				Log.d(_channelName, "rate: " + rate);
			}
			
			if (str_roleLevel == null) {
				
				Log.d(_channelName, "str_roleLevel: null");
				
			} else {
				
				Log.d(_channelName, "str_roleLevel: " + str_roleLevel);
			}
			
			if (userID == null) {
				
				Log.d(_channelName, "userID: null");
				
			} else {
				
				Log.d(_channelName, "userID: " + userID);
			}
			
			if (accessToken == null) {
				
				Log.d(_channelName, "accessToken: null");
				
			} else {
				
				// Only whether a token is present is logged, never its value.
				Log.d(_channelName, "accessToken: <hidden>");
			}
			
			if (payCallbackURL == null) {
				
				Log.d(_channelName, "payCallbackURL: null");
				
			} else {
				
				Log.d(_channelName, "payCallbackURL: " + payCallbackURL);
			}
			
			if (appName == null) {
				
				Log.d(_channelName, "appName: null");
				
			} else {
				
				Log.d(_channelName, "appName: " + appName);
			}
			
			if (itemKind == null) {
				
				Log.d(_channelName, "itemKind: null");
				
			} else {
				
				Log.d(_channelName, "itemKind: " + itemKind);
			}
		}
		
		// From here each missing string is given a default before it reaches OrderParams; text
		// fields fall back to empty strings.
		if (orderNo == null) {
			
			orderNo = "";
		}
		
		if (str_itemId != null && !str_itemId.equals("")) {
			
			try {
				int _itemId = Integer.valueOf(str_itemId);
			} catch (NumberFormatException e) {
				// The item id is not sent, so a product code that is no number does not stop the pay.
			}
		}
		
		if (itemName == null) {
			
			itemName = "";
		}
		
		// The count defaults to 1. A value that is not an integer throws NumberFormatException out
		// of payForProduct, so no pay request is made; the price, service id and role level parses
		// below behave the same way.
		int itemNum = 1;
		if (str_itemNum != null && !str_itemNum.equals("")) {
			
			itemNum = Integer.valueOf(str_itemNum);
		}
		
		// Price defaults to 0 when absent; Float.valueOf also accepts decimal text such as "6.99".
		float price = 0;
		if (str_price != null && !str_price.equals("")) {
			
			price = Float.valueOf(str_price);
		}
		
		// A missing or empty service id is sent as server id 0.
		int serviceID = 0;
		if (str_serviceID != null && !str_serviceID.equals("")) {
			
			serviceID = Integer.valueOf(str_serviceID);
		}
		
		if (roleName == null) {
			
			roleName = "";
		}
		
		if(roleID == null){
			
			roleID = "";
		}
		
		if (rate == null) {
			
			rate = "";
		}
		
		int roleLevel = 0;
		// An empty or missing level is sent as "0". A present one must still parse as an integer,
		// though setLv receives the string form.
		if (str_roleLevel == null || str_roleLevel.equals("")) {
			
			str_roleLevel = "0";
			
		} else {
			
			roleLevel = Integer.valueOf(str_roleLevel);
		}
		
		if (payCallbackURL == null) {
			
			payCallbackURL = "";
		}
		
		if (payCallbackURL.equals("")) {
			
		}
		
		if (itemKind == null) {
			
			itemKind = "";
		}
		
		int data_index = 0;
		// Nine fields travel inside rate, in this order: exchange rate, item description, extra
		// info, currency balance, VIP level, party name, server name, company name and currency
		// name. For example, "10#_#Sword#_#x#_#500#_#3#_#Guild#_#S1#_#Co#_#Gems" splits into 9
		// parts, and each part replaces its default.
		String[] arrStrFromRate = rate.split("#_#");
		String strExchangeRate_arr = "10";
		String strItemDesc_arr = itemName;
		String strExtraInfo_arr = "附加字段";
		String strCurGameCurrencyNum_arr = "0";
		String strVipLevel_arr = "0";
		String strPartyName_arr = "";
		String strServerName_arr = "";
		String strCompanyName_arr = "示例开发商";
		String strGameCurrencyName_arr = "钻石"; // 默认游戏货币名称
		
		int array_len_temp = arrStrFromRate.length;
		// With fewer than 9 parts every default is kept, and parts past the ninth are ignored.
		// String.split drops trailing empty parts, so a rate whose last fields are empty also
		// counts as short and falls back completely; an empty rate gives one part.
		if (array_len_temp >= 9) {
			
			strExchangeRate_arr = arrStrFromRate[data_index];
			++data_index;
			
			strItemDesc_arr = arrStrFromRate[data_index];
			++data_index;
			
			strExtraInfo_arr = arrStrFromRate[data_index];
			++data_index;
			
			strCurGameCurrencyNum_arr = arrStrFromRate[data_index];
			++data_index;
			
			strVipLevel_arr = arrStrFromRate[data_index];
			++data_index;
			
			strPartyName_arr = arrStrFromRate[data_index];
			++data_index;
			
			strServerName_arr = arrStrFromRate[data_index];
			++data_index;
			
			strCompanyName_arr = arrStrFromRate[data_index];
			++data_index;
			
			strGameCurrencyName_arr = arrStrFromRate[data_index];
			++data_index;
		}
		
		OrderParams orderParams = new OrderParams();
		orderParams.setOrderNum(orderNo); // 游戏订单号
		// The cast truncates toward zero, so a price of "6.99" is sent as 6.
		orderParams.setPrice((int) price); // 价格
		orderParams.setServerId(serviceID); // 区服id
		
		// The exchange rate stays 10 when the first rate part is not an integer; the exception is
		// printed, not rethrown.
		int nExchangeRate_arr = 10;
        try {
        	
            nExchangeRate_arr = Integer.parseInt(strExchangeRate_arr);
            
        } catch (Exception ex) {
        	
            ex.printStackTrace();
        }
		orderParams.setExchangeRate(nExchangeRate_arr);
		
		// The product id sent to the SDK is itemKind, which is empty when absent.
		orderParams.setProductId(itemKind); // 道具分类名称
		
		orderParams.setProductCount(itemNum); // 道具数量
		orderParams.setProductName(itemName); // 道具名称
		orderParams.setProductDesc(strItemDesc_arr); // 道具描述
		orderParams.setExt(strExtraInfo_arr); // 附加字段
		orderParams.setBalance(strCurGameCurrencyNum_arr); // 当前游戏币余额
		orderParams.setVip(strVipLevel_arr); // vip等级
		orderParams.setLv(str_roleLevel); // 角色等级
		orderParams.setPartyName(strPartyName_arr); // 帮派名称
		orderParams.setRoleName(roleName); // 角色名称
		orderParams.setRoleId(roleID); // 角色id
		orderParams.setServerName(strServerName_arr); // 区服名称
		orderParams.setCompany(strCompanyName_arr); // 公司名
		orderParams.setCurrencyName(strGameCurrencyName_arr); // 货币名称
		
		// doPay returns before the outcome is known, so the game learns the result only through
		// these callbacks. Each one maps an SDK outcome to a PayResultCode with an empty message
		// and null data, drops the SDK's order and message, and does nothing when no pay listener
		// is set.
		SDKBase.getInstance(_activity).doPay(orderParams, new SDKInterface.PayCallBack() {
			
			@Override
			public void succeed(String order, String message) {
				
				if (_listenerPayResult != null) {
		    		
		    		_listenerPayResult.onPayResult(PayResultCode.kPaySuccess, "", null);
		    	}
			}

			@Override
			public void failed(String order, String message) {
				
				if (_listenerPayResult != null) {
		    		
		    		_listenerPayResult.onPayResult(PayResultCode.kPayFail, "", null);
		    	}
			}

			@Override
			public void cancelled(String order, String message) {
				
				if (_listenerPayResult != null) {
		    		
		    		_listenerPayResult.onPayResult(PayResultCode.kPayCancel, "", null);
		    	}
			}

			@Override
			public void ordered(String order, String message) {
				
				// An order being placed is reported as kPayOrderSuccess, which is separate from
				// kPaySuccess.
				if (_listenerPayResult != null) {
		    		
		    		_listenerPayResult.onPayResult(PayResultCode.kPayOrderSuccess, "", null);
		    	}
			}
		});
	}
	
	@Override
	public boolean isSupportFunction() {

		// Pay is reported as supported with no condition.
		return true;
	}
}
