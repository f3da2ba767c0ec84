/*
 * Serves as the one entry point for stored device records and events. Each public method is
 * synchronized on the shared instance, builds the helper and DAOs through initDaos, calls one DAO
 * operation, and turns a SQLException into a log line plus a neutral result (null, false or 0), so
 * callers never see that checked exception. getInstance must run with a Context before any
 * database call, because initDaos builds the helper from the stored context.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

/**
 * 数据库管理类
 * function:统一处理数据库相关异常，减少重复代码
 */
public final class DBManager {
    private static final String TAG = "DBManager";

    /**
     * Created on the first getInstance call and shared by the whole process.
     */
    private static DBManager sInstance;

    /**
     * Replaced on each getInstance call; read only when the helper is first built.
     */
    private Context context;
    private DeviceDao deviceDao;
    private EventDao eventDao;
    /**
     * Set once on the first initDaos call; the DAOs built from it are what the public methods use.
     */
    private WeakReference<DBHelper> dbHelper;

    /**
     * 单例模式
     */
    public static synchronized DBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager();
        }
        // Storing the application context keeps the singleton from holding on to an Activity.
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    /**
     * 初始化数据库操作类
     *
     * @throws java.sql.SQLException
     */
    private synchronized void initDaos() throws SQLException {
        // Only the first call creates a helper; later calls reuse the same reference.
        if (dbHelper == null) {
            DBHelper helper = new DBHelper(context);
            dbHelper = new WeakReference<DBHelper>(helper);
        }
        // Fresh DAO objects wrapping the same helper are made on every call; if get returns null,
        // the DAOs from the previous call stay in place.
        DBHelper helper = dbHelper.get();
        if (helper != null) {
            deviceDao = new DeviceDao(helper);
            eventDao = new EventDao(helper);
        }
    }

    /**
     * 获取第一条未上传的设备数据
     * @return DeviceInfo
     */
    public final synchronized DeviceInfo getUnUploadDevice() {
        DeviceInfo deviceInfo = null;
        try {
            initDaos();
            List<DeviceInfo> list = this.deviceDao.queryUnUploaded();
            // Only the first unuploaded record is returned; a null or empty list yields null, as
            // does a SQL failure.
            if (list != null && !list.isEmpty()) {
                deviceInfo = list.get(0);
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when getUnUploadDeviceInfos : " + e.getMessage());
        }
        return deviceInfo;
    }

    /**
     * 取得一定数量没有上传的Event信息
     */
    public final synchronized List<Event> getUnUploadEvents(Long num) {
        List<Event> events = null;
        try {
            initDaos();
            // num is the row limit for the query, so up to num events come back in ascending id
            // order; on failure the result is null, not an empty list.
            events = this.eventDao.queryEvents(num);
        } catch (SQLException e) {
            Logger.e(TAG, "error when getUnUploadEvents : " + e.getMessage());
        }
        return events;
    }

    /**
     * 保存设备数据
     */
    public final synchronized boolean saveDevice(DeviceInfo deviceInfo) {
        boolean saved = false;
        try {
            initDaos();
            /**添加一条设备相关的数据*/
            DeviceInfo device = this.deviceDao.createDevice(deviceInfo);
            // A null result from createDevice counts as not saved.
            if (device != null) {
                saved = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when saveDevice : " + e.getMessage());
        }
        return saved;
    }

    /**
     * 保存事件
     */
    public final synchronized boolean saveEvent(Event event) {
        boolean saved = false;
        try {
            initDaos();
            // If an event with the same id is already stored, the stored row is returned and
            // nothing is inserted, which still reports true.
            Event eventInfo = this.eventDao.createEvent(event);
            if (eventInfo != null) {
                saved = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when saveEvent : " + e.getMessage());
        }
        return saved;
    }

    /**
     * 删除已上传的事件
     */
    public final synchronized boolean deleteUploadedEvents(List<Event> events) {
        boolean deleted = false;
        try {
            initDaos();
            int result = this.eventDao.deleteEvents(events);
            // True only when at least one row was removed; deleting nothing gives false.
            if (result > 0) {
                deleted = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when deleteUploadedEvents : " + e.getMessage());
        }
        return deleted;
    }

    /**
     * 删除上传成功的设备
     */
    public final synchronized boolean deleteUploadedDevices() {
        boolean deleted = false;
        try {
            initDaos();
            // Zero matching rows returns false, the same as a failed delete.
            int result = this.deviceDao.deleteUploaded();
            if (result > 0) {
                deleted = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when deleteUploadedDevices : " + e.getMessage());
        }
        return deleted;
    }

    /**
     * 清除Event表中的所有事件
     */
    public final synchronized boolean clearEvent() {
        boolean clear = false;
        try {
            initDaos();
            // An already empty table returns false, the same as a failed delete.
            int result = this.eventDao.deleteAll();
            if (result > 0) {
                clear = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when clearEvent : " + e.getMessage());
        }
        return clear;
    }

    /**
     * 清除eventKey不为NetCorrect的事件
     */
    public final synchronized boolean clearRcEvent() {
        boolean clear = false;
        try {
            initDaos();
            // Rows whose eventKey is NetCorrect stay and the rest are removed; a result above 0
            // means at least one row went.
            int result = this.eventDao.deleteNonNetCorrectEvents();
            if (result > 0) {
                clear = true;
            }
        } catch (SQLException e) {
            Logger.e(TAG, "error when clearRcEvent : " + e.getMessage());
        }
        return clear;
    }

    /**
     * 统计Event表中的事件条数
     */
    public final synchronized long getEventCount() {
        long count = 0;
        try {
            initDaos();
            // Returns 0 both for an empty table and on a SQL failure.
            count = this.eventDao.countEvents();
        } catch (SQLException e) {
            Logger.e(TAG, "error when saveEvent : " + e.getMessage());
        }
        return count;
    }
}
