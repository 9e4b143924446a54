/*
 * Maps Organization objects to the ORGANIZATION table and back for greenDAO. The five columns come
 * in one order (id, name, pinyin, isAuth, modifyInfo). createTable declares it, bindValues writes
 * it into parameters 1 to 5, and readEntity reads it from cursor columns offset to offset+4, with
 * the two booleans stored as INTEGER 1 or 0. The Properties ordinals follow the same order and
 * must change along with the others.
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
 * DAO for table "ORGANIZATION" (entity Organization), in the form greenDAO's generator writes.
 */
public class OrganizationDao extends AbstractDao<Organization, Long> {

    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity Organization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        /**
         * Boolean properties map to INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property IsAuth = new Property(3, boolean.class, "isAuth", false, "IS_AUTH");
        public final static Property ModifyInfo = new Property(4, boolean.class, "modifyInfo", false, "MODIFY_INFO");
    }


    public OrganizationDao(DaoConfig config) {
        super(config);
    }

    public OrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns accept NULL; the two flag columns do not, since their fields are primitive
        // booleans.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PINYIN\" TEXT ," + // 2: pinyin
                "\"IS_AUTH\" INTEGER NOT NULL ," + // 3: isAuth
                "\"MODIFY_INFO\" INTEGER NOT NULL );"); // 4: modifyInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Organization entity) {
        // Clearing matters because name and pinyin are bound only when non-null; otherwise a
        // skipped one would keep the value bound for the previous organization.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        // true is written as 1 and false as 0, so for isAuth true and modifyInfo false, parameters
        // 4 and 5 are 1 and 0.
        stmt.bindLong(4, entity.getIsAuth() ? 1L: 0L);
        stmt.bindLong(5, entity.getModifyInfo() ? 1L: 0L);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Organization entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        stmt.bindLong(4, entity.getIsAuth() ? 1L: 0L);
        stmt.bindLong(5, entity.getModifyInfo() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Organization readEntity(Cursor cursor, int offset) {
        // Flags are decoded as nonzero means true, so a stored value of 5 in IS_AUTH also reads as
        // true, and 0 reads as false.
        Organization entity = new Organization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
            cursor.getShort(offset + 3) != 0, // isAuth
            cursor.getShort(offset + 4) != 0 // modifyInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Organization entity, int offset) {
        // Updates an existing Organization in place, with NULL text columns becoming null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAuth(cursor.getShort(offset + 3) != 0);
        entity.setModifyInfo(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(Organization entity, long rowId) {
        // Gives the entity the rowId SQLite created, so it now has a key and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Organization entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Organization entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Organization instances as changeable in place, as
        // updateKeyAfterInsert and this class's in-place readEntity do.
        return true;
    }

}
