/*
 * Region choice that CorePlatform.initAppInfo hands to UrlConfig.selectRegion; a null there
 * becomes DEFAULT.
 */
package com.tortatix.dfga.sdk;

public enum AccessType {
	DEFAULT,

	EAST_ASIA;
}
