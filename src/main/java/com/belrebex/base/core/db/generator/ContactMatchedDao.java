/*
 * Converts ContactMatched objects to CONTACT_MATCHED rows and back for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads or queries. The six columns keep a fixed
 * order, from id at ordinal 0 through name at 5. bindValues writes field k to statement parameter
 * k+1, and readEntity reads field k from cursor column offset+k. The Long id lives in an INTEGER
 * PRIMARY KEY column, so a null id lets SQLite assign one, and updateKeyAfterInsert writes it
 * back.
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
 * DAO for table "CONTACT_MATCHED" (entity ContactMatched), in the form greenDAO's generator writes.
 */
public class ContactMatchedDao extends AbstractDao<ContactMatched, Long> {

    public static final String TABLENAME = "CONTACT_MATCHED";

    /**
     * Properties of entity ContactMatched.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give column positions, and type is the only column declared NOT NULL. A change
         * here must be matched in createTable, both bindValues methods and both readEntity
         * methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property Md5Mobile = new Property(4, String.class, "md5Mobile", false, "MD5_MOBILE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
    }


    public ContactMatchedDao(DaoConfig config) {
        super(config);
    }

    public ContactMatchedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation do nothing on an existing table; without it, an existing
        // table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_MATCHED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"MOBILE\" TEXT ," + // 2: mobile
                "\"UID\" TEXT ," + // 3: uid
                "\"MD5_MOBILE\" TEXT ," + // 4: md5Mobile
                "\"NAME\" TEXT );"); // 5: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_MATCHED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactMatched entity) {
        // Clearing first matters because the statement is reused: any string left null below is
        // not bound and must read as NULL, not as the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id null, parameter 1 stays NULL and SQLite assigns the row id. For example, with
        // mobile set and uid, md5Mobile and name null, only parameters 2 and 3 are bound.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String md5Mobile = entity.getMd5Mobile();
        if (md5Mobile != null) {
            stmt.bindString(5, md5Mobile);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactMatched entity) {
        // Mirror of the DatabaseStatement variant for Android's SQLiteStatement; indexes and null
        // handling must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }

        String md5Mobile = entity.getMd5Mobile();
        if (md5Mobile != null) {
            stmt.bindString(5, md5Mobile);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, which begin at offset; a NULL there maps
        // to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactMatched readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so a NULL becomes null; type is read directly
        // because its column is NOT NULL.
        ContactMatched entity = new ContactMatched( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5Mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactMatched entity, int offset) {
        // Overwrites every field of the given entity with the same mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5Mobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactMatched entity, long rowId) {
        // Copies the SQLite row id into the entity so that later update, delete and hasKey calls
        // see it as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactMatched entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactMatched entity) {
        // Throws if entity is null, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
