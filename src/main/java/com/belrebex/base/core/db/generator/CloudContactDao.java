/*
 * Persists CloudContact objects in a table whose only column is the _id key, using greenDAO's
 * AbstractDao. Each bind and read method handles that single nullable Long, so a row carries
 * nothing beyond its key. The base class inserts rows with bindValues and rebuilds objects with
 * readEntity. For objects inserted without an id, it stores the SQLite row id through
 * updateKeyAfterInsert.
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
 * DAO for table "CLOUD_CONTACT" (entity CloudContact), in the form greenDAO's generator writes.
 */
public class CloudContactDao extends AbstractDao<CloudContact, Long> {

    public static final String TABLENAME = "CLOUD_CONTACT";

    /**
     * Properties of entity CloudContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public CloudContactDao(DaoConfig config) {
        super(config);
    }

    public CloudContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no other columns, inserting an entity whose id is null binds only NULL, and SQLite
        // assigns the next row id to _id because it is an INTEGER PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudContact entity) {
        // Cleared so a reused statement starts with parameter 1 NULL; a null id stays unbound and
        // lets SQLite pick the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudContact entity) {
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
    public CloudContact readEntity(Cursor cursor, int offset) {
        // Reads through the CloudContact(Long) constructor; a NULL column gives a null id, not 0.
        CloudContact entity = new CloudContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudContact entity, long rowId) {
        // Writes the new row id back so later updates and deletes can find the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudContact entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null object.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
