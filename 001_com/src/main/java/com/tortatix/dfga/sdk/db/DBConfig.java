/*
 * Holds only the list of bean classes that become SDK tables; the private constructor prevents
 * instances.
 */
package com.tortatix.dfga.sdk.db;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;

/**
 * 数据库配置：SDK的表
 */
public final class DBConfig {

    /**
     * The tables DBHelper.onCreate creates, one per class.
     */
    public static final Class[] TABLE_CLASSES = {Event.class, DeviceInfo.class};

    private DBConfig() {
    }
}
