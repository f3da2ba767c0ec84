/*
 * Payment plugin base. It names itself IAPPlugin, leaves payForProduct abstract and reports
 * payment unsupported until a subclass overrides isSupportFunction.
 */
package fendebex.framework.protocol;

import java.util.HashMap;

import fendebex.framework.listener.PayResultListener;

/**
 * Base for per-sdk payment plugins. The outcome of a payment reaches the game only through the
 * pay-result listener.
 */
abstract public class OnlySDKIAP extends FendeBexProtocol
{
	@Override
 	public String getPluginName(){
 		return "IAPPlugin";
 	}
	
	//支付 参数为商品及角色信息，cp点传入
	public abstract void payForProduct(HashMap<String, String> cpInfo);
	
	/**
	 * 是否支持支付
	 */
	public boolean isSupportFunction() {
		// The base offers no payment. A subclass overrides this when its sdk can pay.
		return false;
	}
	
	//cp端对sdk支付结果的监听接口
	protected PayResultListener _listenerPayResult = null;
	/**
	 * No listener is set by default, so code that reports results checks it for null first.
	 */
	public final void setPayResultListener(PayResultListener payResultListener)
	{
		// A later call replaces the earlier listener, and passing null removes it.
		_listenerPayResult = payResultListener;
	}
}
