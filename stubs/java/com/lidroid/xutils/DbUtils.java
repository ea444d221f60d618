// Stand-in for xUtils 2's DbUtils: stores entity objects in the platform SQLite, one table per
// class (its simple name) with an "_id" key and one column per int, long, double, float, boolean
// or String field; values are always bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debug;

    private DbUtils(DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Nothing happens on a version change, while xUtils 2 drops every table when no
            // upgrade listener is set.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    /** When on, each statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void save(Object entity) throws DbException {
        saveAll(Collections.singletonList(entity));
    }

    /** Inserts every entity in one transaction. */
    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Object entity : entities) {
                    Class<?> type = entity.getClass();
                    createTable(db, type);
                    List<Field> fields = columns(type);
                    StringBuilder sql = new StringBuilder("INSERT INTO \"").append(type.getSimpleName()).append("\" (");
                    StringBuilder marks = new StringBuilder();
                    Object[] args = new Object[fields.size()];
                    for (int i = 0; i < fields.size(); i++) {
                        sql.append(i == 0 ? "\"" : ", \"").append(fields.get(i).getName()).append('"');
                        marks.append(i == 0 ? "?" : ", ?");
                        args[i] = fields.get(i).get(entity);
                    }
                    if (fields.isEmpty()) {
                        sql.append("\"_id\"");
                        marks.append("NULL");
                    }
                    sql.append(") VALUES (").append(marks).append(')');
                    execSQL(db, sql.toString(), args);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, entityType);
            execSQL(db, "DELETE FROM \"" + entityType.getSimpleName() + "\" WHERE " + where, where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, selector + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** All matching rows as an ArrayList, empty when none matches. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, selector.toString());
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String sql) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        ArrayList<T> rows = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            createTable(db, type);
            if (debug) {
                Log.d("DbUtils", sql);
            }
            List<Field> fields = columns(type);
            Cursor cursor = db.rawQuery(sql, selector.getArgs());
            try {
                while (cursor.moveToNext()) {
                    T entity = type.newInstance();
                    for (Field field : fields) {
                        readColumn(cursor, field, entity);
                    }
                    rows.add(entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return rows;
    }

    private void execSQL(SQLiteDatabase db, String sql, Object[] args) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
        db.execSQL(sql, args);
    }

    private synchronized void createTable(SQLiteDatabase db, Class<?> type) {
        if (createdTables.contains(type)) {
            return;
        }
        // The table takes the simple class name, while xUtils 2 uses the full class name with dots
        // turned to underscores unless @Table names it.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName())
                .append("\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        execSQL(db, sql.append(')').toString(), new Object[0]);
        createdTables.add(type);
    }

    /** The stored fields of a class and its superclasses. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Boxed numbers, Date and byte[] get no column here, while xUtils 2 stores them through its
     * column converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == float.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static void readColumn(Cursor cursor, Field field, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(entity, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(entity, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.setBoolean(entity, cursor.getInt(index) != 0);
        } else if (type == double.class) {
            field.setDouble(entity, cursor.getDouble(index));
        } else if (type == float.class) {
            field.setFloat(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getString(index));
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
