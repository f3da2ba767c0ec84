/*
 * Stand-in for the multidex support library, which Maven Central does not serve. On API 21 and
 * later the platform loads secondary dex files itself, so install has nothing to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	/**
	 * Empty on every API level, whereas the library installs secondary dex files below API 21.
	 */
	public static void install(Context context) {
	}
}
