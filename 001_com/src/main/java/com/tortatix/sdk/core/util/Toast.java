/*
 * Shows a short toast from any thread by posting it to the given activity's UI thread.
 */
package com.tortatix.sdk.core.util;

import android.app.Activity;

public class Toast {
	/**
	 * Shows a short toast on the activity's UI thread.
	 */
	public static void makeToast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Fully qualified because this class's own name hides the Android Toast class.
				android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
