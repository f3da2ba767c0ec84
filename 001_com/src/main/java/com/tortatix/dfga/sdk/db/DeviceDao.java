/*
 * Wraps an ORMLite dao for DeviceInfo rows. createDevice inserts a row, queryUnUploaded reads the
 * row with the highest id, and deleteUploaded removes every other row. Used together, they keep
 * the newest row and drop the rest.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.DeviceInfo;

import java.sql.SQLException;
import java.util.List;

/*
 * 数据库设备信息操作类
 * DeviceInfo has no upload flag: the newest row is the current device, older rows count as
 * uploaded.
 */
public final class DeviceDao {
    private RuntimeExceptionDao<DeviceInfo, Integer> dao;
    private DBHelper helper;

    public DeviceDao(DBHelper helper) {
        this.helper = helper;
        if (this.dao == null) {
            // RuntimeExceptionDao rethrows SQL failures as unchecked exceptions. The SQLException
            // in the throws clauses comes from the query and delete builders.
            this.dao = this.helper.getRuntimeExceptionDao(DeviceInfo.class);
        }
    }

    /**
     * 查询当前（最新）的设备信息
     *
     * @return the newest row alone, or an empty list
     */
    public final List<DeviceInfo> queryUnUploaded() throws SQLException {
        QueryBuilder<DeviceInfo, Integer> queryBuilder = this.dao.queryBuilder();
        // Descending id with limit 1 picks the newest row; an empty table gives an empty list, not
        // null.
        queryBuilder.orderBy(DeviceInfo.ID, false);
        queryBuilder.limit(1L);
        return queryBuilder.query();
    }

    /**
     * 保存设备信息
     */
    public final DeviceInfo createDevice(DeviceInfo deviceInfo) throws SQLException {
        this.dao.create(deviceInfo);
        // The same object passed in is returned, not a copy.
        return deviceInfo;
    }

    /**
     * 删除除最新一条以外的设备信息
     *
     * @return 删除数量
     */
    public final int deleteUploaded() throws SQLException {
        QueryBuilder<DeviceInfo, Integer> newest = this.dao.queryBuilder();
        // A subquery selecting only the single newest id, so notIn can compare against it.
        newest.selectColumns(DeviceInfo.ID).orderBy(DeviceInfo.ID, false).limit(1L);
        DeleteBuilder<DeviceInfo, Integer> deleteBuilder = this.dao.deleteBuilder();
        // For example, with ids 1, 2 and 5, rows 1 and 2 are deleted and 5 stays. An empty table
        // deletes nothing.
        deleteBuilder.where().notIn(DeviceInfo.ID, newest);
        return deleteBuilder.delete();
    }
}
