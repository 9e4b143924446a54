/*
 * Maps EDUUser objects to and from the EDUUSER table for greenDAO. createTable fixes a
 * seven-column order, which the Properties ordinals, the bind positions (ordinal + 1) and the
 * cursor offsets in both readEntity forms all follow. Only ORG_ID and SEQUENCE are NOT NULL; the
 * other columns are null-checked on write and read. The key is the Long _id, set from the SQLite
 * row id after each insert.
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
 * DAO for table "EDUUSER" (entity EDUUser), in the form greenDAO's generator writes.
 */
public class EDUUserDao extends AbstractDao<EDUUser, Long> {

    public static final String TABLENAME = "EDUUSER";

    /**
     * Properties of entity EDUUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's offset from this entity's first column. Uid, at ordinal 6,
         * is read at offset + 6 and bound at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property OrgName = new Property(4, String.class, "orgName", false, "ORG_NAME");
        public final static Property Sequence = new Property(5, int.class, "sequence", false, "SEQUENCE");
        public final static Property Uid = new Property(6, String.class, "uid", false, "UID");
    }


    public EDUUserDao(DaoConfig config) {
        super(config);
    }

    public EDUUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes table creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no index beyond the primary key, so several rows may share a UID or MOBILE
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"EDUUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEPARTMENT_ID\" INTEGER ," + // 1: departmentId
                "\"MOBILE\" TEXT ," + // 2: mobile
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"ORG_NAME\" TEXT ," + // 4: orgName
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 5: sequence
                "\"UID\" TEXT );"); // 6: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDUUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EDUUser entity) {
        // Clears old parameters so that each field skipped as null binds as NULL instead of a
        // value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        // orgId and sequence are primitive and always bound, at positions 4 and 6 between the
        // nullable fields.
        stmt.bindLong(4, entity.getOrgId());

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
        stmt.bindLong(6, entity.getSequence());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EDUUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        stmt.bindLong(4, entity.getOrgId());

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(5, orgName);
        }
        stmt.bindLong(6, entity.getSequence());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column, the first of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EDUUser readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order. Offsets 3 and 5 hold NOT NULL values and skip the
        // isNull check.
        EDUUser entity = new EDUUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // departmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.getLong(offset + 3), // orgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgName
            cursor.getInt(offset + 5), // sequence
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EDUUser entity, int offset) {
        // Reuses an existing instance, overwriting all seven fields from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setOrgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSequence(cursor.getInt(offset + 5));
        entity.setUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(EDUUser entity, long rowId) {
        // Saves the generated row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EDUUser entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EDUUser entity) {
        // Dereferences entity, so it must be non-null; a null id means the row is not yet
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update rows of this entity type.
        return true;
    }

}
