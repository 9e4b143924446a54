/*
 * Maps CalendarEntity objects to rows of a two-column SQLite table through greenDAO's AbstractDao.
 * The columns are a nullable Long row key and a required long CALENDAR_ID. The base class calls
 * bindValues to fill insert and update statements and readKey and readEntity to turn cursor rows
 * back into objects. For an object inserted without a key, updateKeyAfterInsert copies the SQLite
 * row id into it. Column positions are shared by the Properties ordinals, the CREATE TABLE order,
 * the cursor offsets and the bind indexes (ordinal plus one), so all four must change together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.CalendarEntity;

/**
 * DAO for table "CALENDAR_ENTITY" (entity CalendarEntity), in the form greenDAO's generator writes.
 */
public class CalendarEntityDao extends AbstractDao<CalendarEntity, Long> {

    public static final String TABLENAME = "CALENDAR_ENTITY";

    /**
     * Properties of entity CalendarEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means bind index 2 and cursor column offset + 1; the Java type is a primitive
         * long, so the column is declared NOT NULL.
         */
        public final static Property CalendarId = new Property(1, long.class, "calendarId", false, "CALENDAR_ID");
    }


    public CalendarEntityDao(DaoConfig config) {
        super(config);
    }

    public CalendarEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CALENDAR_ID\" INTEGER NOT NULL );"); // 1: calendarId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarEntity entity) {
        // Clearing first leaves parameter 1 NULL when the entity has no id, instead of keeping an
        // id bound for a previous entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCalendarId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCalendarId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; a NULL _id yields a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CalendarEntity readEntity(Cursor cursor, int offset) {
        CalendarEntity entity = new CalendarEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // calendarId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CalendarEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCalendarId(cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(CalendarEntity entity, long rowId) {
        // Example: inserting an entity whose id is null, for which SQLite returns row id 7, leaves
        // getId() at 7 and returns 7 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CalendarEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CalendarEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
