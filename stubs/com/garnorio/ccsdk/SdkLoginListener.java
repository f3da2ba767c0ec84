// Stand-in for the ccplay channel SDK (outside code): the sign-in result listener.
package com.garnorio.ccsdk;

public interface SdkLoginListener {
	void onLoginSuccess(SdkUser user);

	void onLoginFail(String str);

	void onLoginCancel();
}
