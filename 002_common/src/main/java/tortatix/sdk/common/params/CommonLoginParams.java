/*
 * Login parameters for this channel; they add no extra entries to the map they receive.
 */
package tortatix.sdk.common.params;

import com.tortatix.sdk.core.param.BaseLoginParams;

import java.util.HashMap;

public class CommonLoginParams extends BaseLoginParams {
	@Override
	protected HashMap<String, String> addExtraParams(HashMap<String, String> params) {

		return params;
	}
}
