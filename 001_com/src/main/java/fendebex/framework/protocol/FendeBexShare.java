/*
 * Share plugin base. It names itself SharePlugin, leaves share abstract and claims every
 * ShareType, so a subclass that covers fewer targets must override isSupportFunction.
 */
package fendebex.framework.protocol;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;

/**
 * Base for per-sdk share plugins.
 */
abstract public class FendeBexShare extends FendeBexProtocol
{
	@Override
 	public String getPluginName(){
 		return "SharePlugin";
 	}
	
	//分享 参数为标题、副标题、内容、链接、图片地址
	public abstract void share(ShareType shareType, HashMap<String, String> posInfo);
	
	/**
	 * 是否支持某种分享
	 * @param shareType
	 * @return
	 */
	public boolean isSupportFunction(ShareType shareType) {
		// The base takes every share type; a subclass overrides this to limit the types it handles.
		return true;
	}
}
