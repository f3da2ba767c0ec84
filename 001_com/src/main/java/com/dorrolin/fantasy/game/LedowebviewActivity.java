/*
 * Activity that shows one web view with close, back, forward and reload buttons, configured
 * through static fields instead of intent extras. A caller sets the URL and load type with the
 * static setters before starting it. onCreate reads them once: "load" opens the URL in the view,
 * and "get" only fires a background GET request. The static view and activity references are
 * overwritten by each new instance, so the button handlers act on the most recently created one.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 展示webview， 该webview有功能按钮关闭，前进，后退，刷新
 */
public class LedowebviewActivity extends Activity {
	/**
	 * The two values onCreate compares loadType against.
	 */
	private static final String LOADTYPE_GET = "get";
	private static final String LOADTYPE_LOAD = "load";
	/**
	 * Static, so onCreate's assignment makes it point at the newest instance; the close button
	 * finishes the activity through this reference.
	 */
	private static Activity thisActivity = null;
	private static WebView ledoWebView = null;
	private static Button ledoWebViewExtBtn = null;
	private static Button ledoWebViewBackBtn = null;
	private static Button ledoWebViewForwardBtn = null;
	private static Button ledoWebViewReloadBtn= null;
	private static String preLoadUrl = null;
	private static String postData = null;
	private static String loadType = null;
	
	public static String getPreLoadUrl() {
		return preLoadUrl;
	}
	public static void setPreLoadUrl(String preLoadUrl) {
		LedowebviewActivity.preLoadUrl = preLoadUrl;
	}
	
	public static String getPostData() {
		return postData;
	}
	public static void setPostData(String postData) {
		LedowebviewActivity.postData = postData;
	}
	
	public static String getLoadType() {
		return loadType;
	}
	public static void setLoadType(String loadType) {
		LedowebviewActivity.loadType = loadType;
	}
	public static void setThisActivity(Activity thisActivity) {
		LedowebviewActivity.thisActivity = thisActivity;
	}
	public Activity getThisActivity() {
		return thisActivity;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view below are found by resource name through getUpdateResourceId
        // rather than by generated R constants.
        setContentView(GameApp.getApp().getUpdateResourceId("R.layout.ledo_webview"));
        thisActivity = this;
        ledoWebView = findViewById(GameApp.getApp().getUpdateResourceId("R.id.ledowebView"));
        // Enabled before any URL is loaded, so scripts on the first page run.
        ledoWebView.getSettings().setJavaScriptEnabled(true);
		// With "get", only the GET request is sent, off the main thread: its result is dropped,
		// the web view stays empty, and failures are only printed. Any value other than "get" or
		// "load" loads nothing.
		if (loadType.equals(LOADTYPE_GET)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						sendGETRequest(preLoadUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else if(loadType.equals(LOADTYPE_LOAD)){
			// Only this branch puts a page into the web view.
			loadUrlWebview(preLoadUrl);
		}
        
        ledoWebViewExtBtn = findViewById(GameApp.getApp().getUpdateResourceId("R.id.ledowebviewfinish"));
        ledoWebViewExtBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishes the instance stored in thisActivity, which is the latest one created.
				thisActivity.finish();
			}
		});
        
        ledoWebViewBackBtn = findViewById(GameApp.getApp().getUpdateResourceId("R.id.ledowebviewBack"));
        ledoWebViewBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
        
        ledoWebViewForwardBtn = findViewById(GameApp.getApp().getUpdateResourceId("R.id.ledowebviewForward"));
        ledoWebViewForwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goForward();
			}
		});
        
        ledoWebViewReloadBtn = findViewById(GameApp.getApp().getUpdateResourceId("R.id.ledowebviewReload"));
        ledoWebViewReloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reload();
			}
		});
     }
	
	/**
	 * The page starts loading before the client is attached; the Chinese comment below states what
	 * the client is for.
	 */
	protected void loadUrlWebview(String url) {
		ledoWebView.loadUrl(url);
		//下面的代码保证在webview上打开链接而不打开新的浏览器页面
		ledoWebView.setWebViewClient(new LedoWebViewClient());
	}
	
	/**
	 * With no back history, a short toast is shown instead, its string looked up by name like the
	 * views.
	 */
	protected void goBack() {
		if (ledoWebView.canGoBack()) {
			ledoWebView.goBack();
		} else {
			Toast.makeText(this, GameApp.getApp().getUpdateResourceId("R.string.firstpage"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Mirrors goBack: with no forward history, the lastpage toast is shown instead.
	 */
	protected void goForward() {
		if (ledoWebView.canGoForward()) {
			ledoWebView.goForward();
		} else {
			Toast.makeText(this, GameApp.getApp().getUpdateResourceId("R.string.lastpage"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reloads whatever the view holds; after a "get" start, that is nothing.
	 */
	protected void reload() {
		ledoWebView.reload();
	}
	
	//根据请求网址发送一个GET请求
	private static boolean sendGETRequest(String urlString) throws Exception{
		// Returns true only for a 200 response and false for any other code; a malformed URL, a
		// timeout or an I/O failure throws to the caller, which only prints it.
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置连接的超时时间
		conn.setConnectTimeout(5 * 1000);
		// 设置采用 GET 方法来获取资源
		conn.setRequestMethod("GET");
		// 判断返回的响应码是200则表示请求成功，否则失败

		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} finally {
			// Runs on both return paths and when getResponseCode throws, so the connection is
			// always released.
			conn.disconnect();
		}
	}
}
