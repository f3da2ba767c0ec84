// Stand-in for the ccplay channel SDK (outside code): the billing result listener
// (200 paid, 201 unpaid, 202 unknown, 203 cancelled).
package com.garnorio.ccsdk;

public interface SdkPayListener {
	void onPayResult(int code, String orderId, String tradeNum);
}
