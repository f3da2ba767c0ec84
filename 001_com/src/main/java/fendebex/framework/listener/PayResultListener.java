/*
 * Game-side callback that receives a payment result code, a message and extra string details.
 */
package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;

/**
 * cp端对sdk支付结果的监听接口
 */
public interface PayResultListener
{
	public void onPayResult(PayResultCode code, String msg, HashMap<String, String> hmInfo);
}
