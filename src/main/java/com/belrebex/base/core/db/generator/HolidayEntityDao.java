/*
 * Maps HolidayEntity objects to the two-column HOLIDAY_ENTITY table for greenDAO's AbstractDao: a
 * nullable _id key and a NOT NULL HOLIDAY_ID. bindValues writes the key at index 1 and holidayId
 * at index 2. readKey and readEntity read the same two columns from offset and offset + 1.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.HolidayEntity;

/**
 * DAO for table "HOLIDAY_ENTITY" (entity HolidayEntity), in the form greenDAO's generator writes.
 */
public class HolidayEntityDao extends AbstractDao<HolidayEntity, Long> {

    public static final String TABLENAME = "HOLIDAY_ENTITY";

    /**
     * Properties of entity HolidayEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in column _id, and ordinal 1 is HOLIDAY_ID. Each
         * ordinal is also the cursor offset and one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HolidayId = new Property(1, long.class, "holidayId", false, "HOLIDAY_ID");
    }


    public HolidayEntityDao(DaoConfig config) {
        super(config);
    }

    public HolidayEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the SQL is a plain CREATE TABLE, which fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOLIDAY_ID\" INTEGER NOT NULL );"); // 1: holidayId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "HOLIDAY_ENTITY", which tolerates a missing
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HolidayEntity entity) {
        // Clearing the reused statement matters here because a null id skips index 1. Without the
        // clear, an earlier row's id could be bound again.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Example: id null and holidayId 5 leave index 1 unbound and bind 5 at index 2, so SQLite
        // assigns the key.
        stmt.bindLong(2, entity.getHolidayId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HolidayEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHolidayId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HolidayEntity readEntity(Cursor cursor, int offset) {
        // The key is null-checked because it is nullable, while holidayId comes from a NOT NULL
        // column and is read directly.
        HolidayEntity entity = new HolidayEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // holidayId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HolidayEntity entity, int offset) {
        // Overwrites both fields of an existing instance from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHolidayId(cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(HolidayEntity entity, long rowId) {
        // Continuing the example, an insert that got row id 12 sets the entity's id to 12 and
        // returns 12 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HolidayEntity entity) {
        // A null entity or an uninserted one both return null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HolidayEntity entity) {
        // Dereferences entity, so a null argument is not accepted here as it is in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because HolidayEntity has setters that AbstractDao can call on existing instances.
        return true;
    }

}
