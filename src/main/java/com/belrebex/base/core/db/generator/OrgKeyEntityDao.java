/*
 * Stores OrgKeyEntity objects in the ORG_KEY_ENTITY table for greenDAO. Columns are, in order, the
 * _id key, keyId, the nullable text key and orgId. The one nullable value after the id sits
 * between two required longs, so its bind index 3 and cursor offset offset+2 are where a mismatch
 * would shift data. createTable, Properties, both bindValues overloads and both readEntity methods
 * must keep this order together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.OrgKeyEntity;

/**
 * DAO for table "ORG_KEY_ENTITY" (entity OrgKeyEntity), in the form greenDAO's generator writes.
 */
public class OrgKeyEntityDao extends AbstractDao<OrgKeyEntity, Long> {

    public static final String TABLENAME = "ORG_KEY_ENTITY";

    /**
     * Properties of entity OrgKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyId = new Property(1, long.class, "keyId", false, "KEY_ID");
        /**
         * The only nullable field besides Id; it maps to TEXT without NOT NULL.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
    }


    public OrgKeyEntityDao(DaoConfig config) {
        super(config);
    }

    public OrgKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Double quotes mark each name as an identifier, which allows a name such as KEY to be
        // used as a column.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY_ID\" INTEGER NOT NULL ," + // 1: keyId
                "\"KEY\" TEXT ," + // 2: key
                "\"ORG_ID\" INTEGER NOT NULL );"); // 3: orgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgKeyEntity entity) {
        // Clears old values first, so a null id or null key leaves its parameter NULL instead of
        // carrying over the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKeyId());

        String key = entity.getKey();
        if (key != null) {
            // Index 3 is the key column; a null key is not bound and is therefore stored as NULL.
            stmt.bindString(3, key);
        }
        // orgId always comes last at index 4, after the optional key.
        stmt.bindLong(4, entity.getOrgId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgKeyEntity entity) {
        // Same order and null handling as the DatabaseStatement overload; the two must not drift
        // apart.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKeyId());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        stmt.bindLong(4, entity.getOrgId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrgKeyEntity readEntity(Cursor cursor, int offset) {
        // For example, with offset 2 the id is read from column 2, keyId from 3, key from 4 and
        // orgId from 5.
        OrgKeyEntity entity = new OrgKeyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // keyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.getLong(offset + 3) // orgId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgKeyEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyId(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(OrgKeyEntity entity, long rowId) {
        // Writes the SQLite-assigned rowId into the entity, so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrgKeyEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgKeyEntity entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
