/*
 * Stores MemoEntity objects in the two-column MEMO_ENTITY table for greenDAO: the _id key and a
 * required memoId. bindValues puts id at parameter 1 and memoId at 2, and readEntity takes them
 * from cursor columns offset and offset+1. createTable, Properties and both bindValues overloads
 * must keep this same order.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.MemoEntity;

/**
 * DAO for table "MEMO_ENTITY" (entity MemoEntity), in the form greenDAO's generator writes.
 */
public class MemoEntityDao extends AbstractDao<MemoEntity, Long> {

    public static final String TABLENAME = "MEMO_ENTITY";

    /**
     * Properties of entity MemoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemoId = new Property(1, long.class, "memoId", false, "MEMO_ID");
    }


    public MemoEntityDao(DaoConfig config) {
        super(config);
    }

    public MemoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, the SQLite rowid alias, so leaving it NULL on insert makes
        // SQLite assign it. MEMO_ID is NOT NULL because memoId is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEMO_ID\" INTEGER NOT NULL );"); // 1: memoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemoEntity entity) {
        // Cleared first so that a null id, which is skipped, binds as NULL instead of as the
        // previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, since memoId has no null state.
        stmt.bindLong(2, entity.getMemoId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemoId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MemoEntity readEntity(Cursor cursor, int offset) {
        // Only the id column is null-checked; memoId is read straight as a long.
        MemoEntity entity = new MemoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // memoId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MemoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemoId(cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(MemoEntity entity, long rowId) {
        // Stores the id SQLite generated, so a following update or delete on this object finds the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MemoEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks MemoEntity instances as changeable in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
