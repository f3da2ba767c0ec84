// Stand-in for the ccplay channel SDK (outside code): its application setup; keeps what it is given.
package com.garnorio.ccpay.sdk;

import android.content.Context;

public class CCApplicationUtils {
	private static CCApplicationUtils sInstance;

	private Context mContext;
	private String mRPath;

	public static synchronized CCApplicationUtils getInstance() {
		if (sInstance == null) {
			sInstance = new CCApplicationUtils();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The package whose R holds the SDK's resources.
	 */
	public void setRPath(Context context, String path) {
		mRPath = path;
	}
}
