/*
 * Maps the public fields of a model class to the columns of one table through reflection, so each
 * DAO only declares its table name and its field-to-column pairs. Rows are read by query and
 * first, written by insertOrUpdate, update and delete, and counted by count, and orderBy builds
 * the sorting text. Each method that takes a field name resolves it through column, so a name
 * missing from the pairs fails before any SQL runs.
 */
package com.huawei.mcs.cloud.file.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.node.FileNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One cache table of the user database (HiCloudSdkFolderCache, HiCloudSdkFileCache) read into and
 * written from a model class: each model field has its column.
 */
final class CacheTable<T> {
    private final String table;

    private final Class<T> type;

    /** model field, column; the first pair is the key */
    private final String[][] columns;

    CacheTable(String table, Class<T> type, String[][] columns) {
        this.table = table;
        this.type = type;
        this.columns = columns;
    }

    /**
     * The key column is the second entry of the first pair, and insertOrUpdate matches rows by it.
     */
    String key() {
        return columns[0][1];
    }

    /**
     * Searches the pairs by model field name; an unknown name throws IllegalArgumentException
     * naming the field.
     */
    String column(String field) {
        for (String[] c : columns) {
            if (c[0].equals(field)) {
                return c[1];
            }
        }
        throw new IllegalArgumentException(field);
    }

    /**
     * Reads each field by reflection, so every listed field must be public on the model class; a
     * missing field becomes an IllegalStateException.
     */
    ContentValues toValues(T model) {
        ContentValues values = new ContentValues();
        try {
            for (String[] c : columns) {
                Object v = type.getField(c[0]).get(model);
                if (v == null) {
                    values.putNull(c[1]);
                } else if (v instanceof Integer) {
                    values.put(c[1], (Integer) v);
                } else if (v instanceof Long) {
                    values.put(c[1], (Long) v);
                } else {
                    values.put(c[1], v.toString());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Each row becomes a new model built with the no-argument constructor. A column that the
     * cursor lacks, or that holds NULL, leaves the field at its default. If there is no cursor,
     * the result is an empty list, never null.
     */
    List<T> query(Context context, String selection, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor c = UserDBUtils.queryWithLimit(context, table, null, selection, args, null, null, orderBy, limit);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                T model = type.newInstance();
                for (String[] col : columns) {
                    int i = c.getColumnIndex(col[1]);
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Field f = type.getField(col[0]);
                    // Only int and long fields are read as numbers; every other field is set from
                    // the column's string.
                    if (f.getType() == int.class) {
                        f.setInt(model, c.getInt(i));
                    } else if (f.getType() == long.class) {
                        f.setLong(model, c.getLong(i));
                    } else {
                        f.set(model, c.getString(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * A null value returns null without a query; otherwise at most one row is asked for, so among
     * duplicate rows the first one returned wins.
     */
    T first(Context context, String field, String value) {
        if (value == null) {
            return null;
        }
        List<T> list = query(context, column(field) + "=?", new String[]{value}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Replaces the row of the model's key, or adds it. */
    long insertOrUpdate(Context context, T model) {
        ContentValues values = toValues(model);
        String keyValue = values.getAsString(key());
        // Tries an update first and falls back to an insert. A row with the same key is replaced
        // and 0 is returned; a null key or no matching row leads to insert4 and its result.
        if (keyValue != null && UserDBUtils.update4(context, table, values, key() + "=?", new String[]{keyValue}) > 0) {
            return 0;
        }
        return UserDBUtils.insert4(context, table, values);
    }

    int update(Context context, ContentValues values, String field, String value) {
        return UserDBUtils.update4(context, table, values, column(field) + "=?", new String[]{value});
    }

    int delete(Context context, String field, String value) {
        return UserDBUtils.delete4(context, table, column(field) + "=?", new String[]{value});
    }

    /**
     * The table and column names come from this class, and the caller's value is bound as the only
     * argument; no cursor or no row counts as 0.
     */
    int count(Context context, String field, String value) {
        Cursor c = UserDBUtils.rawQuery(context, "SELECT COUNT(*) FROM " + table + " WHERE " + column(field) + "=?",
                new String[]{value});
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The ORDER BY of a listing order (name order when none is given). */
    String orderBy(FileNode.Order order, String sizeField) {
        // With no order, and for Order.name through the default branch, rows sort ascending by the
        // lowerCaseName column.
        String name = column("lowerCaseName");
        if (order == null) {
            return name + " ASC";
        }
        switch (order) {
            case name_desc:
                return name + " DESC";
            case updateTime:
                return column("updateTime") + " ASC";
            case updateTime_desc:
                return column("updateTime") + " DESC";
            case size:
                // The size orders need a size field; CatalogDao passes null, so for folders size
                // falls back to name ascending and size_desc to name descending.
                return sizeField == null ? name + " ASC" : column(sizeField) + " ASC";
            case size_desc:
                return sizeField == null ? name + " DESC" : column(sizeField) + " DESC";
            default:
                return name + " ASC";
        }
    }
}
