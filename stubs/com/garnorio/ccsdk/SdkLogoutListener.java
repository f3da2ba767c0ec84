// Stand-in for the ccplay channel SDK (outside code): told when the user loses the sign-in.
package com.garnorio.ccsdk;

public interface SdkLogoutListener {
	void onLoginOut();
}
