/*
 * Holds the state every plugin kind shares. FendeBexAgent writes _activity and _isDebugMode
 * directly, which works because protected fields are visible within the same package.
 */
package fendebex.framework.protocol;

import android.app.Activity;

/**
 * Base of the user, IAP and share plugins. FendeBexAgent.initSDK hands each plugin the activity
 * and setDebugMode sets its debug flag.
 */
abstract public class FendeBexProtocol
{
	// 渠道名称，由各插件的构造方法设置
	protected String _channelName = "";
	// 游戏主activity，由FendeBexAgent.initSDK传入
	protected Activity _activity = null;
	// 调试模式，为true时插件打印日志
	protected boolean _isDebugMode = false;
	
	public abstract String getPluginName();
	
	public abstract String getPluginVersion();
	
	//释放插件数据，默认无数据可释放
	public void releaseData() { }
}
