/*
 * Adapts the core SDK base to one login-and-payment channel. Each core hook (init, login, logout,
 * pay, float view, lifecycle and back key) forwards to the channel SDK singleton with the current
 * activity. Channel callbacks become the base class's succeed, fail and cancel reports. One flag,
 * mAutoLoginStatus, carries state from logout through login to login success. Init registers the
 * logout listener and reports success only after the channel SDK is set up.
 */
package tortatix.sdk.common;

import android.content.Intent;
import android.view.KeyEvent;

import com.garnorio.ccpay.sdk.CCApplicationUtils;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;
import com.tortatix.sdk.core.config.ConfigReader;
import com.tortatix.sdk.core.open.SDKBase;
import com.tortatix.sdk.core.open.SDKInterface;
import com.tortatix.sdk.core.param.OrderParams;
import com.tortatix.sdk.core.util.LogUtil;
import com.tortatix.sdk.core.util.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import tortatix.sdk.common.params.CommonLoginParams;

public class CommonSDK extends SDKBase {
	private static final String VERSION = "3.0.3";
	private static final String CHANNEL_NAME = "ccplay";
	private static final int CHANNEL_ID = 36;

	private static final String TAG = CommonSDK.class.getName();

	/**
	 * Passed as the flag to the channel login. It starts true, both logout paths set it false, and
	 * a successful login sets it back to true, so the first login after a logout asks with false.
	 */
	private boolean mAutoLoginStatus = true;

	@Override
	protected void initImpl() {

		// Channel setup runs before the logout listener is registered and init success is
		// reported; the resource path handed over is the app's package name.
		CCApplicationUtils.getInstance().init(getActivity());

		String path = getActivity().getPackageName();
		CCApplicationUtils.getInstance().setRPath(getActivity(), path);

		CCPaySdk.getInstance().initApplication(getActivity().getApplication());

		CCPaySdk.getInstance().onCreate(getActivity());

		initCCpaySDKLoginOut();

		initSucceed("");
	}

	private void initCCpaySDKLoginOut() {
		// 结果回调函数：用户失去登录凭证时执行
		CCPaySdk.getInstance().setOnLoginOutListener(new SdkLogoutListener() {
			@Override
			public void onLoginOut() {
				// 只要回调了该方法，就说明用户的登录凭证已经失效，游戏应该退出到游戏的登录界面。
				LogUtil.d(TAG, "onLoginOut");
				// Clearing the flag here means the next doLoginImpl call passes false to the
				// channel login.
				mAutoLoginStatus = false;
				logoutSucceed();
			}
		});
	}

	@Override
	protected void doLoginImpl() {
		login(mAutoLoginStatus);
	}

	private void login(boolean flag) {
		LogUtil.d(TAG, "AutoLoginStatus:" + flag);
		CCPaySdk.getInstance().login(getActivity(), flag, new SdkLoginListener() {
			@Override
			public void onLoginSuccess(SdkUser user) {
				LogUtil.d(TAG, "onLoginSuccess");
				LogUtil.d(TAG, user.toString());
				// The channel's uid and token go to the core login with no extra parameters.
				loginOneSDK(user.uid, user.token, new CommonLoginParams());
			}

			@Override
			public void onLoginFail(String str) {
				LogUtil.d(TAG, "onLoginFail:" + str);
				loginFailed(str);
			}

			@Override
			public void onLoginCancel() {
				LogUtil.d(TAG, "onLoginCancel");
				loginCancelled();
			}
		});
	}

	@Override
	protected void showFloatViewImpl() {
		super.showFloatViewImpl();
		CCPaySdk.getInstance().showFloating(getActivity());
	}

	@Override
	protected void dismissFloatViewImpl() {
		super.dismissFloatViewImpl();
		CCPaySdk.getInstance().dismissFloating(getActivity());
	}

	@Override
	protected void loginSucceed(String msg) {
		// The base report runs first; the flag is then restored to true for the next login.
		super.loginSucceed(msg);
		mAutoLoginStatus = true;
	}

	@Override
	protected void doLogoutImpl() {
		LogUtil.d(TAG, "doLogoutImpl");
		CCPaySdk.getInstance().logout(getActivity());
		// Logout is reported as successful right after the channel call, without waiting for any
		// channel callback.
		mAutoLoginStatus = false;
		logoutSucceed();
	}

	@Override
	protected void doPayImpl(OrderParams orderParams) {
		pay(orderParams);
	}

	private void pay(OrderParams orderParams) {

		// 设计以元为单位，所以需要规整为100的倍数
		if (orderParams.getPrice() % 100 != 0) {
			Toast.makeToast(getActivity(), "虫虫游戏助手以元为单位，因此金额必须是100分的整数");
			payFailed("虫虫游戏助手以元为单位，因此金额必须是100分的整数");
		} else {
			BigDecimal fen = new BigDecimal(orderParams.getPrice());

			// The price is a multiple of 100, so this division is exact: 600 fen becomes 6, which
			// the pattern formats as "6.00".
			BigDecimal yuan = fen.divide(new BigDecimal(100));
			DecimalFormat df = new DecimalFormat("#0.00");

			String price = df.format(yuan);

			LogUtil.d(TAG, "price:" + price);
			// The order id comes from the base class, and the product name and yuan price string
			// come from the order; the result code decides which report is made.
			CCPaySdk.getInstance().pay(getActivity(), getCommonOrderId(), orderParams.getProductName(), price, "", new SdkPayListener() {
				@Override
				public void onPayResult(int code, String orderId, String tradeNum) {
					// Codes 200, 201 and 203 map to success, failure and cancel. Code 202 is only
					// logged, and other codes match no case, so neither produces a report.
					switch (code) {
						case 200:
							LogUtil.d(TAG, "支付成功");
							paySucceed("支付成功");
							break;

						case 201:
							LogUtil.d(TAG, "支付失败");
							payFailed("支付失败");
							break;

						case 202:
							LogUtil.d(TAG, "支付结果未知");
							break;

						case 203:
							LogUtil.d(TAG, "支付取消");
							payCancelled("");
							break;
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent keyEvent, final SDKInterface.ExitCallBack exitCallBack) {
		LogUtil.d(TAG, "onKeyDown");
		// The back key is always consumed and starts the channel's exit flow. When the exit
		// listener fires, the app is killed first and then the game is told the channel showed its
		// own exit view. Other keys return false.
		if (code == KeyEvent.KEYCODE_BACK) {
			CCPaySdk.getInstance().exitApp(getActivity(), new SdkExitAppListener() {
				@Override
				public void onExitApp() {
					CCPaySdk.getInstance().killApp(getActivity());
					exitCallBack.onChannelHasExitView();
				}
			});
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int getChannelId() {
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName() {
		return CHANNEL_NAME;
	}

	@Override
	protected ConfigReader getConfigReader() {
		return new CommonConfigReader(getActivity());
	}

	@Override
	protected String getVersion() {
		return VERSION;
	}

	@Override
	public void onResume(SDKInterface.CompleteCallBack completeCallBack) {
		// Each lifecycle hook forwards to the matching channel method with the current activity,
		// then completes the callback right away.
		LogUtil.d(TAG, "onResume");
		CCPaySdk.getInstance().onResume(getActivity());
		completeCallBack.onComplete();
	}

	@Override
	public void onPause(SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "onPause");
		CCPaySdk.getInstance().onPause(getActivity());
		completeCallBack.onComplete();
	}

	@Override
	public void onRestart(SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "onRestart");
		CCPaySdk.getInstance().onRestart(getActivity());
		completeCallBack.onComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "onActivityResult");
		CCPaySdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
		completeCallBack.onComplete();
	}

	@Override
	public void onStop(SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "onStop");
		CCPaySdk.getInstance().onStop(getActivity());
		completeCallBack.onComplete();
	}

	@Override
	public void onDestroy(SDKInterface.CompleteCallBack completeCallBack) {
		LogUtil.d(TAG, "onDestroy");
		CCPaySdk.getInstance().onDestroy(getActivity());
		completeCallBack.onComplete();
	}
}
