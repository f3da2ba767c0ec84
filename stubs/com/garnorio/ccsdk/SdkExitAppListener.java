// Stand-in for the ccplay channel SDK (outside code): told when the user confirms exit.
package com.garnorio.ccsdk;

public interface SdkExitAppListener {
	void onExitApp();
}
