/*
 * Records analytics data per task. initAppInfo stores device info, registers a battery receiver,
 * caches the task's ids in InitInfoCache and starts ConfigTask. uploadEvent, uploadNetCorrect and
 * uploadNetError then build Event objects and hand them to save or upload tasks, and the saving
 * paths also schedule the alarm. The net calls read the cached InitInfo by taskId, so initAppInfo
 * must run first for their events to carry app and channel ids and a token that includes aid.
 * PreferencesManager supplies the stop flag and interval mode that decide whether events are kept,
 * and dispose unregisters the receivers.
 */
package com.tortatix.dfga.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.dfga.BatteryReceiver;
import com.tortatix.dfga.sdk.dfga.DfgaAlarmReceiver;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.net.UrlConfig;
import com.tortatix.dfga.sdk.init.InitInfo;
import com.tortatix.dfga.sdk.init.InitInfoCache;
import com.tortatix.dfga.sdk.init.SdkConstants;
import com.tortatix.dfga.sdk.task.ConfigTask;
import com.tortatix.dfga.sdk.task.DeviceInfoTask;
import com.tortatix.dfga.sdk.task.EventSizeTask;
import com.tortatix.dfga.sdk.task.NetFailUploadTask;
import com.tortatix.dfga.sdk.task.SaveEventTask;
import com.tortatix.dfga.sdk.util.DeviceUtil;
import com.tortatix.dfga.sdk.util.MapJsonUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.DigestUtil;
import com.tortatix.dfga.sdk.db.DBManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: sdk内部调用类，供onesdk使用
 */

public class CorePlatform {

	private final static String TAG = "CorePlatform";
	/**
	 * Eagerly built single instance, so every caller shares the two receiver fields below.
	 */
	private final static CorePlatform INSTANCE = new CorePlatform();

	/**
	 * Created once in the constructor and passed to each ConfigTask; dispose unregisters it
	 * through whatever context it is given.
	 */
	private DfgaAlarmReceiver mReceiver;

	/**
	 * Null until registerBatteryReceiver runs, and reset to null by dispose so that a later init
	 * registers a fresh one.
	 */
	private BatteryReceiver mBatteryReceiver;

	private CorePlatform() {
		mReceiver = new DfgaAlarmReceiver();
	}

	public static CorePlatform getInstance() {
		return INSTANCE;
	}

	/**
	 * 生成设备信息，并存储（无论数据库中是否有）
	 */
	private void generateDeviceInfoAndSave(Context context){
		// Each entry point in this class starts with the same guard: on a null context it logs and
		// returns (null in getDeviceInfo) instead of throwing.
		if (context == null) {
			Logger.error(TAG, "DfgaSDK generateDeviceInfoAndSave context is null");
			return;
		}
		// A new record is built on every call, even when one is already stored; the empty strings
		// fill fields this method has no value for, and the creation time is the current epoch
		// milliseconds as a string.
		DeviceInfo deviceInfo = new DeviceInfo("1.3.1",
									DeviceUtil.getInstance(context).getDeviceId(),
									DeviceUtil.getDeviceType(),
									DeviceUtil.getModel(),
									DeviceUtil.getOsVersion(),
									DeviceUtil.getBrand(),
									DeviceUtil.getInstance(context).getCarrier(),
									"",
									"",
									"",
									DeviceUtil.getInstance(context).getIp(),
									DeviceUtil.getInstance(context).getNetworkType(),
									DeviceUtil.getInstance(context).getOsType(),
									DeviceUtil.getInstance(context).getResolution(),
									DeviceUtil.getInstance(context).getSsid(),
									DeviceUtil.getInstance(context).getBssid(),
									DeviceUtil.getInstance(context).getMemory(),
									DeviceUtil.getInstance(context).getDisk(),
									String.valueOf(Calendar.getInstance().getTimeInMillis()),
									"",
									"",
									"",
									"",
									Build.BOARD
		);

		// Storing is left to DeviceInfoTask; this method returns right after execute and reports
		// nothing back.
		new DeviceInfoTask(context, deviceInfo).execute();
	}


	/**
	 * 生成事件，并保存
	 */
	private void generateEventAndSave(Context context, int taskId,
									  String eventKey, HashMap hashMap){

		if (context == null) {
			Logger.error(TAG, "generateEventAndSave context is null");
			return;
		}
		// Only the task id, the key and the caller's map are set here; no timestamp, token or app
		// id is added in this method.
		Event event = new Event();
		event.setTaskId(String.valueOf(taskId));
		event.setEventKey(eventKey);
		event.setHintHashMap(hashMap);
		new SaveEventTask(context, event).execute();
	}




	/**
	 * 标记sdk dispose
	 */
	public void dispose(Context context) {
		if (context == null) {
			Logger.error(TAG, "uploadEvent context is null");
			return;
		}
		// Unregistered through the application context because that is where
		// registerBatteryReceiver registered it.
		if (mBatteryReceiver != null) {
			context.getApplicationContext().unregisterReceiver(mBatteryReceiver);
			mBatteryReceiver = null;
		}
		// mReceiver is not nulled, so the same object is handed to ConfigTask on the next init.
		context.unregisterReceiver(mReceiver);
	}

	public HashMap<String, String> getDeviceInfo(Context context){
		if (context == null) {
			Logger.error(TAG, "getDeviceInfo context is null");
			return null;
		}
		// Reads the stored device row that is not yet uploaded; when there is none the method
		// returns null, so callers must check for it.
		DeviceInfo deviceInfo = DBManager.getInstance(context).getUnUploadDevice();
		HashMap<String, String> map = null;
		if (deviceInfo !=null){
			// Keys are short codes, e.g. did for the device id and mmr for memory; values are
			// copied from the row as they are and may be empty strings.
			map = new HashMap<>();
			map.put("sdk", deviceInfo.getSdkVersion());
			map.put("did", deviceInfo.getDeviceId());
			map.put("dtp", deviceInfo.getDeviceType());
			map.put("dmd", deviceInfo.getDeviceModel());
			map.put("dss", deviceInfo.getDeviceSys());
			map.put("dnm", deviceInfo.getDeviceName());
			map.put("dc", deviceInfo.getDeviceCarrier());
			map.put("mac", deviceInfo.getMac());
			map.put("idfa", deviceInfo.getIdfa());
			map.put("vdid", deviceInfo.getVendorId());
			map.put("ip", deviceInfo.getIp());
			map.put("net", deviceInfo.getNet());
			map.put("os", deviceInfo.getOsType());
			map.put("res", deviceInfo.getResolution());
			map.put("ssid", deviceInfo.getSsid());
			map.put("bsid", deviceInfo.getBssid());
			map.put("mmr", deviceInfo.getMemory());
			map.put("disk", deviceInfo.getDisk());
		}
		return map;
	}

	/**
	 * 初始化sdk基本信息，必须在使用sdk前调用该方法
	 */
	public void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion) {
		// Same as passing a null AccessType, which the full overload turns into DEFAULT, with
		// needFetchConfig left at its default.
		initAppInfo(context, taskId, aid, channelId, taskVersion, null);
	}


	/**
	 * @param type 统计数据访问类型，参见{@link AccessType}定义
	 */
	public void initAppInfo(Context context, int taskId, int aid, int channelId, String taskVersion, AccessType type){
		// needFetchConfig defaults to true here.
		initAppInfo(context, taskId, aid, channelId, taskVersion, type, true);
	}

	/**
	 * 初始化基本信息
	 * @param aid 项目
	 * @param type 统计数据访问类型，参见{@link AccessType}定义
	 * @param needFetchConfig 是否获取云端配置
	 */
    public void initAppInfo(Context context, int taskId, int aid, int channelId,
                             String taskVersion, AccessType type, boolean needFetchConfig) {

        if (context == null) {
			Logger.error(TAG, "DfgaSDK initAppInfo context is null");
			return;
        }

		Logger.debug(TAG, "DfgaSDK initAppInfo taskId,appId,channelId,taskVersion,type =========" + taskId +"\t" + aid+"\t"+channelId+"\t"+taskVersion+"\t"+type);
		// The region is set first, before the device info task and ConfigTask are started.
		UrlConfig.selectRegion(type == null ? AccessType.DEFAULT : type);
		// Device info is regenerated and saved on every init, not only the first one.
		generateDeviceInfoAndSave(context);
		registerBatteryReceiver(context);

        String deviceId = DeviceUtil.getInstance(context).getDeviceId();

		// Cached by taskId before ConfigTask starts; uploadNetCorrect and uploadNetError later
		// read this entry for aid and channel.
		InitInfoCache.putInitInfo(taskId, new InitInfo(taskId, aid, channelId, deviceId, taskVersion));

        // mReceiver is handed over here; with needFetchConfig false the task is still started,
        // only with that flag.
        new ConfigTask(context, mReceiver, taskId, aid, channelId, taskVersion, needFetchConfig).execute();
		Logger.info(TAG, "DfgaSDK initAppInfo completed.");

    }

	public void initAppInfo(Context context, int taskId, int aid, int channelId,
							String taskVersion, boolean needFetchConfig) {
		initAppInfo(context, taskId, aid, channelId, taskVersion, null, needFetchConfig);
	}

	/**
     * 注册电量广播
     */
    public void registerBatteryReceiver(Context context){
		if (context == null) {
			Logger.error(TAG, "uploadNetError context is null");
			return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // One receiver on the application context, kept until dispose unregisters it.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryReceiver();
            context.getApplicationContext().registerReceiver(mBatteryReceiver, filter);
        }
    }
	/**
	 * 上报事件API
	 */
	public void uploadEvent(Context context, int taskId, String eventKey, HashMap hashMap){
		if (context == null) {
			Logger.error(TAG, "uploadEvent context is null");
			return;
		}

		// A stopped upload state drops the event before it is saved; unlike uploadNetCorrect, the
		// interval mode is not checked.
		if (PreferencesManager.getInstance(context).isUploadStopped()) {
			//如果不在上报时间，不能保存事件
			return;
		}
		// Per event: save it, start EventSizeTask, then schedule the alarm.
		generateEventAndSave(context, taskId, eventKey, hashMap);
		new EventSizeTask(context).execute();
		AlarmScheduler.getInstance(context).scheduleAlarm();
		Logger.info(TAG,"event saved");
	}

	/**
	 * 网络请求数据正确时，需上报。
	 */
	public void uploadNetCorrect(Context context, int taskId,
								String taskVersion, String urlOriginal,
								String rcd, int netLogDetailVersion,Map timeCostMap){
		if (context == null) {
			Logger.error(TAG, "uploadNetCorrect context is null");
			return;
		}

		Event event = new Event();
		String aid = "";
		// With no cached entry for taskId, appId and channel stay unset and aid stays empty in the
		// token.
		InitInfo initInfo = InitInfoCache.getInitInfo(taskId);
		if (initInfo != null){
			aid = String.valueOf(initInfo.getAid());
			event.setAppId(aid);
			event.setChannel(String.valueOf(initInfo.getChannelId()));
		}

		event.setBattery(DeviceUtil.getInstance(context).getBattery());
		event.setTaskId(String.valueOf(taskId));
		event.setTaskVersion(taskVersion);

		// The time-cost map becomes the hint as a JSON string.
		event.setHint(MapJsonUtils.toJson(timeCostMap).toString());

		String timestamp = String.valueOf(System.currentTimeMillis());
		event.setTimestamp(timestamp);
		event.setSessionId(DeviceUtil.getInstance(context).getSessionId());

		// taskId + aid is string concatenation because aid is a String: taskId 7 and aid 12 give
		// "712NetCorrect" followed by the timestamp and the salt, and with no cached entry the
		// text starts "7NetCorrect".
		String token = taskId + aid +"NetCorrect"+timestamp+ SdkConstants.TOKEN_SALT;
		event.setToken(DigestUtil.digest(token));
		event.setEventKey("NetCorrect");

		// netw carries url, rcd and ndl as one JSON object, e.g.
		// {"url":"...","rcd":"...","ndl":1}.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("url",urlOriginal);
		jsonObject.addProperty("rcd",rcd);
		jsonObject.addProperty("ndl",netLogDetailVersion);
		event.setNetw(jsonObject.toString());
		// Same type value that uploadNetError sets.
		event.setType("2");

		int mode = PreferencesManager.getInstance(context).getIntervalTime();
		boolean isStopUpload = PreferencesManager.getInstance(context).isUploadStopped();
		// The whole event is built before this check, so a clear or stop interval mode, or the
		// stop flag, discards it unsaved.
		if (mode == SdkConstants.INTERVAL_CLEAR || mode == SdkConstants.INTERVAL_STOP || isStopUpload) {
			//如果不在上报时间，不能保存事件
			return;
		}
		// Unlike uploadEvent, no EventSizeTask is started after saving.
		new SaveEventTask(context, event).execute();
		AlarmScheduler.getInstance(context).scheduleAlarm();
	}

	/**
	 * 网络请求数据错误时，需上报。
	 * @param url 请求的url
	 * @param reportCode 返回码
	 * @param netErrorCode 网络错误码
	 * @param netLogBody 网络日志
	 * @param netLogVersion 网络日志版本
	 */
	public void uploadNetError(Context context, int taskId,
										String taskVersion,
										String url,
										String reportCode,//返回码
										String netErrorCode,
										String netLogBody,
										String netLogVersion,
										Map timeCostMap){
		if (context == null) {
			Logger.error(TAG, "uploadNetError context is null");
			return;
        }

		String aid = "";
		Event event = new Event();
		InitInfo initInfo = InitInfoCache.getInitInfo(taskId);
		if (initInfo != null){
			aid = String.valueOf(initInfo.getAid());
			event.setAppId(aid);
			event.setChannel(String.valueOf(initInfo.getChannelId()));
		}


		event.setBattery(DeviceUtil.getInstance(context).getBattery());

		event.setHint(MapJsonUtils.toJson(timeCostMap).toString());

		event.setTaskId(String.valueOf(taskId));
		String timestamp = String.valueOf(System.currentTimeMillis());
		event.setTimestamp(timestamp);
		event.setTaskVersion(taskVersion);
		event.setSessionId(DeviceUtil.getInstance(context).getSessionId());
		// Built the same way as in uploadNetCorrect but with "NetError", e.g. taskId 7 and aid 12
		// give "712NetError" plus the timestamp and the salt.
		String token = taskId + aid +"NetError"+timestamp+ SdkConstants.TOKEN_SALT;
		event.setToken(DigestUtil.digest(token));

		event.setType("2");

		event.setEventKey("NetError");
		// No stop or interval check here; the url, the codes and the net log go to
		// NetFailUploadTask instead of being set on the event.
		new NetFailUploadTask(context, event, url, reportCode, netErrorCode, netLogBody, netLogVersion).execute();
	}


}
