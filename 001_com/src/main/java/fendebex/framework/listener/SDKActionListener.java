/*
 * Game-side callback that receives an sdk init result code, a message and extra string details.
 */
package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.SDKActionResultCode;

/**
 * cp端对sdk自身事件(初始化结果)的监听接口
 */
public interface SDKActionListener
{
	public void onSDKActionResult(SDKActionResultCode code, String msg, HashMap<String, String> hmInfo);
}
