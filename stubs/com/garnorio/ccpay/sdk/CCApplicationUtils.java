// Stand-in for the ccplay channel SDK (outside code): its application setup, which has nothing to prepare here.
package com.garnorio.ccpay.sdk;

import android.content.Context;

public class CCApplicationUtils {
	private static CCApplicationUtils sInstance;

	public static synchronized CCApplicationUtils getInstance() {
		if (sInstance == null) {
			sInstance = new CCApplicationUtils();
		}
		return sInstance;
	}

	public void init(Context context) {
	}

	/**
	 * The package whose R holds the SDK's resources.
	 */
	public void setRPath(Context context, String path) {
	}
}
