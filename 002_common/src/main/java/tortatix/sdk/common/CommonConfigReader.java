/*
 * Supplies the channel's config reader to the core SDK. Its channel init parsing reads nothing
 * from the given JSON and returns a new empty map, so this channel has no channel-specific init
 * parameters.
 */
package tortatix.sdk.common;

import android.content.Context;

import com.tortatix.sdk.core.config.ConfigReader;
import com.tortatix.sdk.core.param.Param;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigReader extends ConfigReader {
	public CommonConfigReader(Context context) {
		super(context);
	}

	@Override
	protected HashMap<String, Param> readChannelInitParams(JSONObject initJson) throws JSONException {
		HashMap<String, Param> initParams = new HashMap<String, Param>();

		return initParams;
	}
}
