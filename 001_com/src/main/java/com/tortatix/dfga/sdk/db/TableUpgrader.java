/*
 * Adds the columns an ORMLite entity class has and its SQLite table lacks, without dropping data.
 * upgrade builds the table config from the class and reads the table's current column names
 * through queryColumns. If no names come back, it creates the whole table. Otherwise it runs one
 * ALTER TABLE ADD COLUMN for each field whose column is absent. Columns the table has but the
 * class lacks are left in place, and no existing column's type is changed.
 */
package com.tortatix.dfga.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库表升级：保留已有数据，补充实体类新增的列
 */
public final class TableUpgrader {

    public enum Mode {
        /**
         * Keeps the table and its rows and adds every column the class has and the table lacks;
         * a missing table is created.
         */
        DEFAULT
    }

    /**
     * Static helpers only; the class is never instantiated.
     */
    private TableUpgrader() {
    }

    /**
     * Like onCreate, a database error is rethrown unchecked and opening the database fails.
     */
    public static void upgrade(SQLiteDatabase db, ConnectionSource connectionSource, Class clazz, Mode mode) {
        // Only ORMLite's checked java.sql.SQLException is caught here; an
        // android.database.SQLException from execSQL is unchecked and passes through unchanged.
        try {
            DatabaseType databaseType = connectionSource.getDatabaseType();
            // fromClass reads the class's table annotation and fields, so the table name and
            // column definitions match the ones table creation would use.
            DatabaseTableConfig<?> config = DatabaseTableConfig.fromClass(databaseType, clazz);
            String tableName = config.getTableName();
            Set<String> columns = queryColumns(db, databaseType, tableName);
            // queryColumns returns an empty set only for a missing table, because a real SQLite
            // table always has at least one column.
            if (columns.isEmpty()) {
                // The new table is built with every field's column, so nothing needs adding
                // afterwards.
                TableUtils.createTableIfNotExists(connectionSource, clazz);
                return;
            }
            // appendColumnArg can put extra statements into its four list arguments; one list
            // takes all four, and nothing reads it afterwards, so only the column definition text
            // is used.
            List<String> unused = new ArrayList<String>();
            for (FieldType fieldType : config.getFieldTypes(databaseType)) {
                if (columns.contains(fieldType.getColumnName())) {
                    continue;
                }
                StringBuilder sb = new StringBuilder("ALTER TABLE ");
                databaseType.appendEscapedEntityName(sb, tableName);
                sb.append(" ADD COLUMN ");
                // Appends the escaped column name, its SQL type and any default or constraint
                // ORMLite derives from the field.
                databaseType.appendColumnArg(tableName, sb, fieldType, unused, unused, unused, unused);
                // Statements run one at a time, so if one fails, the columns added before it are
                // already on this database.
                db.execSQL(sb.toString());
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Column names of the table; empty when the table does not exist.
     */
    private static Set<String> queryColumns(SQLiteDatabase db, DatabaseType databaseType, String tableName) {
        StringBuilder sb = new StringBuilder("PRAGMA table_info(");
        databaseType.appendEscapedEntityName(sb, tableName);
        sb.append(")");
        Set<String> columns = new HashSet<String>();
        // The table name goes into the text, escaped, rather than as a bound argument, which is
        // why the selection arguments are null.
        Cursor cursor = db.rawQuery(sb.toString(), null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return columns;
    }
}
