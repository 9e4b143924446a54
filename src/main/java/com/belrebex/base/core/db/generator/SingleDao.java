/*
 * Stores Single objects in the SINGLE table, which has a nullable integer key, two NOT NULL
 * integer columns holding the flags as 1 or 0, and two optional TEXT columns. Writes go through
 * two matching bindValues overloads that place ordinal n at parameter n+1. Reads use readEntity
 * either to call the five-argument Single constructor or to refresh an existing Single through its
 * setters. After an insert, updateKeyAfterInsert copies SQLite's new row id into the entity.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SINGLE" (entity Single), in the form greenDAO's generator writes.
 */
public class SingleDao extends AbstractDao<Single, Long> {

    public static final String TABLENAME = "SINGLE";

    /**
     * Properties of entity Single.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both flag properties are primitive booleans, so their columns are NOT NULL and
         * bindValues always writes them.
         */
        public final static Property IsNotification = new Property(1, boolean.class, "isNotification", false, "IS_NOTIFICATION");
        public final static Property IsToReceive = new Property(2, boolean.class, "isToReceive", false, "IS_TO_RECEIVE");
        /**
         * The column string must keep matching the "CHAT_BACKGROUD" spelling in createTable, or
         * queries built from this property name a missing column.
         */
        public final static Property ChatBackgroud = new Property(3, String.class, "chatBackgroud", false, "CHAT_BACKGROUD");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
    }


    public SingleDao(DaoConfig config) {
        super(config);
    }

    public SingleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if SINGLE already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SINGLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_NOTIFICATION\" INTEGER NOT NULL ," + // 1: isNotification
                "\"IS_TO_RECEIVE\" INTEGER NOT NULL ," + // 2: isToReceive
                "\"CHAT_BACKGROUD\" TEXT ," + // 3: chatBackgroud
                "\"UID\" TEXT );"); // 4: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds id at 1, the two flags at 2 and 3, chatBackgroud (ordinal 3) at 4, and uid (ordinal 4)
     * at 5, one past each ordinal.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Single entity) {
        // chatBackgroud and uid bind only when non-null, so clearing first keeps a null field NULL
        // instead of carrying over the previous entity's value on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Flags are written as 1L or 0L; readEntity reads any non-zero value as true.
        stmt.bindLong(2, entity.getIsNotification() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsToReceive() ? 1L: 0L);

        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(4, chatBackgroud);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    /**
     * Mirrors the Database overload for a raw SQLiteStatement, and both must bind the same
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Single entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsNotification() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsToReceive() ? 1L: 0L);

        String chatBackgroud = entity.getChatBackgroud();
        if (chatBackgroud != null) {
            stmt.bindString(4, chatBackgroud);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
    }

    /**
     * A NULL key column yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The column offset lets the entity's columns start anywhere in a cursor; with offset 3,
     * chatBackgroud is read from column 6.
     */
    @Override
    public Single readEntity(Cursor cursor, int offset) {
        Single entity = new Single( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isNotification
            cursor.getShort(offset + 2) != 0, // isToReceive
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatBackgroud
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // uid
        );
        return entity;
    }

    /**
     * Refreshes an existing Single in place, field by field, using the same column positions and
     * null rules as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, Single entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Non-zero means true, matching the 1 or 0 stored by bindValues.
        entity.setIsNotification(cursor.getShort(offset + 1) != 0);
        entity.setIsToReceive(cursor.getShort(offset + 2) != 0);
        entity.setChatBackgroud(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * Stores the row id SQLite assigned on insert into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Single entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Single entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once an id has been set or assigned by an insert.
     */
    @Override
    public boolean hasKey(Single entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
