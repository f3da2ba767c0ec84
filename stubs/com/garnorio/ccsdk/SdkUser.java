// Stand-in for the ccplay channel SDK (outside code): the signed-in channel user.
package com.garnorio.ccsdk;

public class SdkUser {
	public String uid;
	public String token;

	@Override
	public String toString() {
		return "SdkUser{uid=" + uid + "}";
	}
}
