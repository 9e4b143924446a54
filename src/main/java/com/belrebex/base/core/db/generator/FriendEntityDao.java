/*
 * Maps FriendEntity objects to rows of FRIEND_ENTITY for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, the bindValues pair writes an entity into statement parameters, and
 * readKey and readEntity turn cursor rows back into objects. Properties, the CREATE TABLE text,
 * the bind indexes and the cursor offsets share one column order: property ordinal n is bound at
 * parameter n + 1 and read at column offset + n. A new or moved column must therefore be changed
 * in all four places together.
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
 * DAO for table "FRIEND_ENTITY" (entity FriendEntity), in the form greenDAO's generator writes.
 */
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    public static final String TABLENAME = "FRIEND_ENTITY";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property ShortPinyin = new Property(6, String.class, "shortPinyin", false, "SHORT_PINYIN");
        /**
         * The only primitive property here, which is why its column is NOT NULL and it is read
         * without an isNull check.
         */
        public final static Property ModifyTime = new Property(7, long.class, "modifyTime", false, "MODIFY_TIME");
    }


    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag is reused in the SQL, so calling createTable with true on an existing table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"NAME\" TEXT ," + // 2: name
                "\"MOBILE\" TEXT ," + // 3: mobile
                "\"PINYIN\" TEXT ," + // 4: pinyin
                "\"REMARK\" TEXT ," + // 5: remark
                "\"SHORT_PINYIN\" TEXT ," + // 6: shortPinyin
                "\"MODIFY_TIME\" INTEGER NOT NULL );"); // 7: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills eight one-based parameters in Properties order, so ordinal 0 (id) is parameter 1 and
     * ordinal 7 (modifyTime) is parameter 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendEntity entity) {
        // The statement may be reused for several entities. Clearing it first makes every
        // parameter skipped below for a null field bind as SQL NULL, rather than keep the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the INTEGER PRIMARY KEY column gets a new row id from SQLite
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(7, shortPinyin);
        }
        // Bound unconditionally because the field is primitive; 0 is stored if it was never set.
        stmt.bindLong(8, entity.getModifyTime());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(7, shortPinyin);
        }
        stmt.bindLong(8, entity.getModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are read at offset plus the property ordinal. If this entity's columns start at
     * offset 3, uid comes from column 4 and modifyTime from column 10.
     */
    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong because getLong cannot return null; the string columns
        // get the same check.
        FriendEntity entity = new FriendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortPinyin
            cursor.getLong(offset + 7) // modifyTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, using the same column order as
     * the constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortPinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModifyTime(cursor.getLong(offset + 7));
     }

    /**
     * greenDAO calls this after an insert. Storing rowId in id makes hasKey return true for this
     * object afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendEntity entity) {
        // Unlike getKey, this needs a non-null entity; a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
