/*
 * Init outcome codes passed to SDKActionListener.onSDKActionResult; only success and failure
 * exist.
 */
package fendebex.framework.enumtype;

/**
 * Codes an agent reports to its SDKActionListener.
 */
public enum SDKActionResultCode
{
	kSDKActionInitSuccess,
	kSDKActionInitFail,
}
