/*
 * Share plugin for the same channel. Its share call only reads the title, subTitle, content, link
 * and picUrl entries and logs them when _isDebugMode is set; it makes no SDK call and reports no
 * share result.
 */
package sdkplugin.framework.protocol;

import android.util.Log;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;
import fendebex.framework.protocol.FendeBexShare;

public final class PluginShare extends FendeBexShare {
	
	public PluginShare() {
		
		_channelName = "onesdk";
	}
    
    @Override
    public String getPluginVersion()
    {
    	return "3.1.0";
    }
	
	@Override
	public void releaseData() {
		
		super.releaseData();
	}
	
	@Override
	public void share(ShareType shareType, HashMap<String, String> posInfo) {
		
		if (_isDebugMode) {
			
			Log.d(_channelName, "call share");
		}
		
		// A null map returns after the call itself has been logged, so none of the content reaches
		// the log.
		if (posInfo == null) {
    		
    		return;
    	}
		
        String str_title = posInfo.get("title");
        String str_subTitle = posInfo.get("subTitle");
        String str_content = posInfo.get("content");
        String str_link = posInfo.get("link");
        String str_picUrl = posInfo.get("picUrl");
		
		// Each missing key is logged as null rather than skipped.
		if (_isDebugMode) {
			
			if (str_title == null) {
				
				Log.d(_channelName, "title: null");
				
			} else {
				
				Log.d(_channelName, "title: " + str_title);
	        }
			
			if (str_subTitle == null) {
				
				Log.d(_channelName, "subTitle: null");
				
			} else {
				
				Log.d(_channelName, "subTitle: " + str_subTitle);
	        }
			
			if (str_content == null) {
				
				Log.d(_channelName, "content: null");
				
			} else {
				
				Log.d(_channelName, "content: " + str_content);
	        }
			
			if (str_link == null) {
				
				Log.d(_channelName, "link: null");
				
			} else {
				
				Log.d(_channelName, "link: " + str_link);
	        }
			
			if (str_picUrl == null) {
				
				Log.d(_channelName, "picUrl: null");
				
			} else {
				
				Log.d(_channelName, "picUrl: " + str_picUrl);
	        }
		}
	}
}
