/*
 * Stores OrgAnnouEntity objects in the ORG_ANNOU_ENTITY table for greenDAO, with three columns in
 * fixed order: the _id key, orgId and time. Both longs are primitives, so apart from the key every
 * value is bound on write and read without a null check. createTable, the Properties ordinals, the
 * bind indexes 1 to 3 and the cursor offsets offset to offset+2 must all agree on that order.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.OrgAnnouEntity;

/**
 * DAO for table "ORG_ANNOU_ENTITY" (entity OrgAnnouEntity), in the form greenDAO's generator writes.
 */
public class OrgAnnouEntityDao extends AbstractDao<OrgAnnouEntity, Long> {

    public static final String TABLENAME = "ORG_ANNOU_ENTITY";

    /**
     * Properties of entity OrgAnnouEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        /**
         * time is only a long here; the code stores and reads it unchanged, with no unit or
         * conversion applied.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public OrgAnnouEntityDao(DaoConfig config) {
        super(config);
    }

    public OrgAnnouEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key may be NULL; ORG_ID and TIME are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_ANNOU_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORG_ID\" INTEGER NOT NULL ," + // 1: orgId
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table succeed silently instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_ANNOU_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgAnnouEntity entity) {
        // Resets all parameters before binding, so when id is null parameter 1 is NULL and SQLite
        // generates the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, written against SQLiteStatement; keep the
     * two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgAnnouEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrgAnnouEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+2; with offset 0 the key is column 0, orgId is column 1
        // and time is column 2.
        OrgAnnouEntity entity = new OrgAnnouEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orgId
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgAnnouEntity entity, int offset) {
        // Refreshes an existing instance field by field, setting id to null when that column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(OrgAnnouEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrgAnnouEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgAnnouEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
