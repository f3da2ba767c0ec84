/*
 * Wraps ORMLite's DAO for the Event table with the operations DBManager needs: insert, fetch a
 * page by id, count and several kinds of delete. The builder-based methods throw SQLException,
 * while calls made directly on the RuntimeExceptionDao report failures as unchecked exceptions.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.Event;

import java.sql.SQLException;
import java.util.List;

/*
 * 数据库事件操作类
 */
public final class EventDao {
    private RuntimeExceptionDao<Event, Long> dao;
    private DBHelper helper;

    public EventDao(DBHelper helper) {
        this.helper = helper;
        if (this.dao == null) {
            this.dao = this.helper.getRuntimeExceptionDao(Event.class);
        }
    }

    /**
     * 删除全部事件
     *
     * @return 删除数量
     */
    public final int deleteAll() throws SQLException {
        DeleteBuilder<Event, Long> builder = this.dao.deleteBuilder();
        // A delete builder with no where clause matches every row, so this empties the table and
        // returns the number removed.
        return builder.delete();
    }

    /**
     * 删除指定事件
     *
     * @return 删除数量
     */
    public final int deleteEvents(List<Event> events) {
        // Deletes by each event's id; events that are not in the table add nothing to the count.
        return this.dao.delete(events);
    }

    /**
     * Create a event instance in local database.
     *
     * @param event 对应表Event段信息
     * @return event instance
     */
    public final Event createEvent(Event event) throws SQLException {
        // If a row with this event's id already exists, that stored row is returned and nothing is
        // inserted.
        return this.dao.createIfNotExists(event);
    }

    /**
     * 按id升序查询本地所存的事件，最多length个
     *
     * @return 事件列表.
     */
    public final List<Event> queryEvents(Long length) throws SQLException {
        QueryBuilder<Event, Long> queryBuilder = this.dao.queryBuilder();
        // Ascending id with a limit gives the lowest ids: with length 50 over ids 1 to 200, ids 1
        // to 50 are returned.
        queryBuilder.orderBy(Event.ID, true);
        queryBuilder.limit(length);
        return queryBuilder.query();
    }

    /**
     * 除了NetCorrect 事件都删除
     */
    public final int deleteNonNetCorrectEvents() throws SQLException {
        DeleteBuilder<Event, Long> deleteBuilder = dao.deleteBuilder();
        // Under SQL's NOT, a row whose eventKey is NULL compares as unknown, so it is kept along
        // with the NetCorrect rows.
        deleteBuilder.where().not().eq("eventKey", "NetCorrect");
        return deleteBuilder.delete();
    }

    /**
     * 统计本地的事件个数
     */
    public final long countEvents() throws SQLException {
        return this.dao.countOf();
    }
}
