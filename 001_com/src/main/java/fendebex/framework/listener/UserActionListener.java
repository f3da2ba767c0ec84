/*
 * Game-side callback for login, logout and exit results, each with a message and extra string
 * details.
 */
package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;

/**
 * cp端对sdk用户相关事件(登录、注销、退出游戏)的监听接口
 */
public interface UserActionListener
{
	public void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> hmInfo);
}
