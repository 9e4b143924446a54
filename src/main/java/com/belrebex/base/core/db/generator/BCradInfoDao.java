/*
 * Maps BCradInfo objects to rows of BCRAD_INFO, keyed by the nullable Long in "_id". Writing binds
 * the field with Properties ordinal n to statement parameter n + 1, and reading takes field n from
 * column offset + n; both must follow the CREATE TABLE column order. GROUP_ID is the only column
 * declared NOT NULL, and every other field may be stored as NULL. The row id SQLite assigns on
 * insert is written back into the entity's id.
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
 * DAO for table "BCRAD_INFO" (entity BCradInfo), in the form greenDAO's generator writes.
 */
public class BCradInfoDao extends AbstractDao<BCradInfo, Long> {

    /**
     * The same name is repeated literally in createTable and dropTable instead of referring to
     * this constant.
     */
    public static final String TABLENAME = "BCRAD_INFO";

    /**
     * Properties of entity BCradInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id sets the primary-key flag, and it maps to "_id". Ordinals 0 to 5 follow the
         * CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UuId = new Property(1, String.class, "uuId", false, "UU_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property PicPath = new Property(3, String.class, "picPath", false, "PIC_PATH");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }


    public BCradInfoDao(DaoConfig config) {
        super(config);
    }

    public BCradInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid, so inserting a NULL id gets a new number.
        // With ifNotExists true, an existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"BCRAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UU_ID\" TEXT ," + // 1: uuId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"PIC_PATH\" TEXT ," + // 3: picPath
                "\"DATE\" TEXT ," + // 4: date
                "\"STATUS\" TEXT );"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BCRAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BCradInfo entity) {
        // Clearing first makes each field skipped below because it is null become NULL in the row,
        // instead of a value left from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so SQLite numbers the row; updateKeyAfterInsert then copies
        // that number into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(2, uuId);
        }
        stmt.bindLong(3, entity.getGroupId());

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for Android's SQLiteStatement type;
     * both bodies must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BCradInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(2, uuId);
        }
        stmt.bindLong(3, entity.getGroupId());

        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL instead of calling getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads field k from column offset + k. For example, with offset 1 the id comes from column 1
     * and status from column 6.
     */
    @Override
    public BCradInfo readEntity(Cursor cursor, int offset) {
        BCradInfo entity = new BCradInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // date
        );
        // status is not a constructor parameter, so it is set afterwards. Without this line every
        // entity built here would have a null status even when the row holds one.
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        return entity;
    }

    /**
     * Uses the same mapping as the method above, but overwrites all six fields of an existing
     * instance.
     */
    @Override
    public void readEntity(Cursor cursor, BCradInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setPicPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /**
     * Storing the inserted row id makes hasKey true and gives later updates and deletes the row's
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BCradInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BCradInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BCradInfo entity) {
        // The entity must not be null here, unlike in getKey; a null id gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
