/*
 * Stores the SDK's upload settings and alarm state in one private SharedPreferences file and
 * exposes typed getters and setters for them. Reads fall back to SdkConstants defaults, or to
 * false or 0, when a key was never written. The interval and piece setters drop values outside
 * their allowed ranges, and every setter writes with commit.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.dfga.sdk.init.SdkConstants;

/**
 * 代码关联的SharedPreferences工具类
 */
public class PreferencesManager {
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static PreferencesManager mInstance;
    private static SharedPreferences mSharePreference;
    /**
     * Static and shared by the one instance; each setter reuses this same editor.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Name of the preferences file; changing it would leave earlier stored values unread.
     */
    private final String PRE_NAME = "PreferenceManager";
    private final String PREFERENCE_IS_ALARM_STARTED = "preference_is_alarm_started";
    private final String PREFERENCE_INTERVAL_TIME = "preference_interval_time";
    private final String PREFERENCE_PIECE = "preference_piece";
    private final String PREFERENCE_UPLOAD_STOPPED = "preference_upload_stopped";
    private final String PREFERENCE_TASK_ID = "preference_task_id";
    private Context mContext;

    /**
     * 单例共享配置
     *
     * @param context
     */
    private PreferencesManager(Context context) {
        mContext = context;
        mSharePreference = mContext.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharePreference.edit();
    }

    public static PreferencesManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new PreferencesManager(context);
        }
        return mInstance;
    }

    /**
     * 获取上传Alarm延时（秒）
     */
    public int getIntervalTime() {
        // Value is in seconds; AlarmScheduler multiplies it by 1000 to set the alarm time.
        return mSharePreference.getInt(PREFERENCE_INTERVAL_TIME, SdkConstants.DEFAULT_INTERVAL_TIME);
    }

    /**
     * 返回任务ID
     */
    public int getTid() {
        // 0 means no task id has been saved.
        return mSharePreference.getInt(PREFERENCE_TASK_ID, 0);
    }

    /**
     * 返回上传条数设置
     */
    public int getUpdatePiece() {
        return mSharePreference.getInt(PREFERENCE_PIECE, SdkConstants.DEFAULT_PIECE);
    }

    /**
     * 返回当前Alarm是否已开启
     */
    public boolean isAlarmActive() {
        return mSharePreference.getBoolean(PREFERENCE_IS_ALARM_STARTED, false);
    }

    /**
     * 返回是否停止上传
     */
    public boolean isUploadStopped() {
        return mSharePreference.getBoolean(PREFERENCE_UPLOAD_STOPPED, false);
    }

    /**
     * 设定Alarm是否开启
     */
    public void setAlarmActive(boolean active) {
        // commit blocks until the value is written, unlike apply.
        mEditor.putBoolean(PREFERENCE_IS_ALARM_STARTED, active).commit();
    }

    /**
     * 设置Alarm间隔时间，只保存允许的取值
     */
    public void setIntervalTime(int interval) {
        // Values from MIN_INTERVAL_TIME to MAX_INTERVAL_TIME are stored, and so are the two
        // special values INTERVAL_CLEAR and INTERVAL_STOP; anything else leaves the previous value
        // in place.
        if ((interval == SdkConstants.INTERVAL_CLEAR) || (interval == SdkConstants.INTERVAL_STOP) ||
                (interval <= SdkConstants.MAX_INTERVAL_TIME && interval >= SdkConstants.MIN_INTERVAL_TIME)) {
            mEditor.putInt(PREFERENCE_INTERVAL_TIME, interval).commit();
        }
    }

    /**
     * 设定task id
     */
    public void setTid(int tid) {
        mEditor.putInt(PREFERENCE_TASK_ID, tid).commit();
    }

    /**
     * 设定上传条数，传入值乘以5后在允许范围内才保存
     */
    public void setUpdatePiece(int updatePiece) {
        // The input counts in steps of five: 4 becomes 20, which is stored only if it lies within
        // MIN_PIECE to MAX_PIECE; otherwise the old value stays.
        updatePiece *= 5;
        if (updatePiece <= SdkConstants.MAX_PIECE && updatePiece >= SdkConstants.MIN_PIECE) {
            mEditor.putInt(PREFERENCE_PIECE, updatePiece).commit();
        }
    }

    /**
     * 设置是否停止上传
     */
    public void setUploadStopped(boolean active) {
        mEditor.putBoolean(PREFERENCE_UPLOAD_STOPPED, active).commit();
    }
}
