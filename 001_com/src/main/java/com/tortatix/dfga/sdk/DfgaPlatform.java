/*
 * Exposes the GameCommon calls through a singleton. On each call it wraps a lazily created
 * GameCommonImpl in a java.lang.reflect.Proxy and calls the same method on the proxy, which loops
 * back into invoke and reflectively calls the implementation. initProxy sets mTarget just before
 * every call and invoke reads it, so the two steps share that field. Most methods catch any
 * Exception, print and log it, and return normally (getDeviceInfo returns null); uploadNetCorrect
 * and uploadNetError have no catch, so their failures reach the caller.
 */
package com.tortatix.dfga.sdk;

import android.content.Context;

import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.dfga.GameCommon;
import com.tortatix.dfga.sdk.dfga.GameCommonImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过动态代理类来实现对 GameCommon 中方法的透明调用<br />
 * 对外提供 GameCommon 中对应的方法，不能对其进行添加。例如，dfgaPlatform.initAppInfo
 * 等等
 */
public final class DfgaPlatform implements GameCommon, InvocationHandler {
	private final static String TAG = "DfgaPlatform";
	private final static DfgaPlatform INSTANCE = new DfgaPlatform();

	/**
	 * Target of the proxy; overwritten by initProxy on every call and read by invoke.
	 */
	private Object mTarget;
	private GameCommon mGameCommonImpl;

	/**
	 * Created on first use and then reused, so every proxy forwards to the same implementation
	 * object.
	 */
	private GameCommon getGameCommonImpl() {
		if (mGameCommonImpl == null) {
			mGameCommonImpl = new GameCommonImpl();
		}
		return mGameCommonImpl;
	}

	private DfgaPlatform() {
	}

	public static DfgaPlatform getInstance() {
		return INSTANCE;
	}

	private Object initProxy(Object object) {
		mTarget = object;
		// The proxy lists only the interfaces the target's own class declares, since getInterfaces
		// skips inherited ones; the cast to GameCommon at each call site needs GameCommonImpl to
		// declare GameCommon directly.
		return Proxy.newProxyInstance(mTarget.getClass().getClassLoader(),
				mTarget.getClass().getInterfaces(), this);
	}

	@Override
	public final void setDebugMode(boolean flag) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.setDebugMode(flag);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK setDebugMode error : " + e);
		}
	}

	@Override
	public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.initAppInfo(context, taskId, aid, channelId, taskVersion);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK initAppInfo error:" + e);
		}
	}

	@Override
	public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type) {
		GameCommon gameCommon;
		try {
			Logger.debug(TAG, "DfgaSDK initAppInfo.AccessType = " + type);
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.initAppInfo(context, taskId, aid, channelId, taskVersion, type);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK initAppInfo error:" + e);
		}
	}

	@Override
	public final void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type, boolean needFetchConfig) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.initAppInfo(context, taskId, aid, channelId, taskVersion, type, needFetchConfig);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK initAppInfo error:" + e);
		}
	}

	@Override
	public final void uploadNetCorrect(Context context, int taskId, String taskVersion, String urlOriginal, String rcd, int netLogDetailVersion, Map timeCostMap) {
		GameCommon gameCommon;
		// No try/catch here or in uploadNetError: an exception from the implementation reaches the
		// caller, wrapped by the reflective call.
		gameCommon = (GameCommon) initProxy(getGameCommonImpl());
		gameCommon.uploadNetCorrect(context, taskId, taskVersion, urlOriginal, rcd, netLogDetailVersion, timeCostMap);
	}

	@Override
	public final void uploadNetError(Context context, int taskId,
							   String taskVersion,
							   String url, //请求的url地址
							   String reportCode, //返回码
							   String netErrorCode, //网络错误码
							   String netLogBody,
							   String netLogVersion,
							   Map timeCostMap) {
		GameCommon gameCommon;
		gameCommon = (GameCommon) initProxy(getGameCommonImpl());
		gameCommon.uploadNetError(context, taskId, taskVersion, url, reportCode, netErrorCode, netLogBody, netLogVersion, timeCostMap);
	}

	@Override
	public final void dispose(Context context) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.dispose(context);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK dispose error : " + e);
		}
	}

	@Override
	public final HashMap<String, String> getDeviceInfo(Context context) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			return gameCommon.getDeviceInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK getDeviceInfo error : " + e);
		}
		// Reached only after an exception; a null returned by the implementation itself is passed
		// back by the return above.
		return null;
	}

	@Override
	public final void uploadEvent(Context context, int taskId, String eventKey, HashMap hashMap) {
		GameCommon gameCommon;
		try {
			gameCommon = (GameCommon) initProxy(getGameCommonImpl());
			gameCommon.uploadEvent(context, taskId, eventKey, hashMap);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "DfgaSDK uploadEvent error : " + e);
		}
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Forwards to mTarget, not to proxy; an exception thrown by the target comes back wrapped
		// in InvocationTargetException.
		return method.invoke(mTarget, args);
	}

}
