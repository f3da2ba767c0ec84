/*
 * Opens the SDK's SQLite database through ORMLite at schema version 2. On a fresh file it creates
 * each table listed in DBConfig.TABLE_CLASSES, and when an older file is opened it hands the Event
 * and DeviceInfo tables to TableUpgrader. DBManager constructs it and passes it to its DAO
 * classes.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.util.Logger;

import java.sql.SQLException;

/**
 * 数据库基本操作类(创建数据库和表)
 */

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private final String TAG = "DBHelper";

    /**
     * 指定数据库名称，数据库版本号为2
     *
     * @param context
     */
    public DBHelper(Context context) {
        // Raising the version number makes Android call onUpgrade with the version stored in an
        // existing file.
        super(context, "dfga_sdk_db1.db", null, 2);
    }

    /**
     * 当调用getWritableDatabase,数据库文件不存在，进行创建
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            /**遍历SDK数据库表，并进行创建*/
            for (Class table : DBConfig.TABLE_CLASSES) {
                // IfNotExists leaves a table that is already present, so a repeated create does
                // not fail.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrowing unchecked makes opening the database fail instead of going on without
            // tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * 数据库升级操作执行的地方
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        /**旧版本号小于2时进行数据库升级操作*/
        if (oldVersion < 2) {
            // Only files at version 1 or below get here: an upgrade from 1 to 2 converts both
            // tables, while a file already at 2 is left as it is.
            Logger.d(TAG, "DfgaSDK" + " onUpgrade database from:" + oldVersion + "to:" + newVersion);
            /**升级Event表和DeviceInfo表*/
            TableUpgrader.upgrade(sqLiteDatabase, connectionSource, Event.class, TableUpgrader.Mode.DEFAULT);
            TableUpgrader.upgrade(sqLiteDatabase, connectionSource, DeviceInfo.class, TableUpgrader.Mode.DEFAULT);
        }
    }

}
