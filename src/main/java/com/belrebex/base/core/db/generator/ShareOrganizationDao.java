/*
 * Maps ShareOrganization objects to a table whose only column is the INTEGER PRIMARY KEY "_id", so
 * a row holds nothing but its key. createTable and dropTable manage the schema, the two bindValues
 * overloads copy the id into a prepared statement, and readKey and the readEntity pair turn cursor
 * columns back into keys and objects. After an insert, updateKeyAfterInsert writes the row id that
 * SQLite assigned back into the entity, which is how an object saved with a null id gets its key.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.ShareOrganization;

/**
 * DAO for table "SHARE_ORGANIZATION" (entity ShareOrganization), in the form greenDAO's generator writes.
 */
public class ShareOrganizationDao extends AbstractDao<ShareOrganization, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out instead of using the constant, so
     * a rename has to change all three.
     */
    public static final String TABLENAME = "SHARE_ORGANIZATION";

    /**
     * Properties of entity ShareOrganization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the column added to the cursor offset in readKey and readEntity and,
         * plus one, the bind index 1 used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ShareOrganizationDao(DaoConfig config) {
        super(config);
    }

    public ShareOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_ORGANIZATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareOrganization entity) {
        // A null id skips the bind below, so clearing first makes parameter 1 NULL rather than a
        // value left from an earlier entity on the same statement, and SQLite then picks a new row
        // id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareOrganization entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShareOrganization readEntity(Cursor cursor, int offset) {
        ShareOrganization entity = new ShareOrganization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShareOrganization entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /**
     * Gets the row id after an insert and stores it on the entity, then returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShareOrganization entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShareOrganization entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ShareOrganization entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
