/*
 * Outcome codes passed as the first argument of PayResultListener.onPayResult.
 */
package fendebex.framework.enumtype;

/**
 * Codes an IAP plugin reports to its PayResultListener.
 */
public enum PayResultCode
{
	kPaySuccess,
	kPayFail,
	kPayCancel,
	kPayOrderSuccess,
}
