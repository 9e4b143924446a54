/*
 * Maps GroupMessage objects to rows of the GROUP_MESSAGE SQLite table for greenDAO's AbstractDao,
 * which runs the SQL and calls back into these methods. Properties fixes each field's ordinal and
 * column name, and createTable and dropTable run the schema SQL. bindValues copies an entity into
 * a statement at index ordinal + 1, while readKey and readEntity copy a cursor row back starting
 * at a column offset. All of these must keep the same nine-column order, so adding or moving a
 * field means changing every list together.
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
 * DAO for table "GROUP_MESSAGE" (entity GroupMessage), in the form greenDAO's generator writes.
 */
public class GroupMessageDao extends AbstractDao<GroupMessage, Long> {

    public static final String TABLENAME = "GROUP_MESSAGE";

    /**
     * Properties of entity GroupMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset in readEntity and one less than the bind index: Time,
         * at ordinal 8, is bound at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Extra = new Property(1, String.class, "extra", false, "EXTRA");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property IsDelete = new Property(3, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property Mid = new Property(4, long.class, "mid", false, "MID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property IsClound = new Property(6, Boolean.class, "isClound", false, "IS_CLOUND");
        public final static Property Cid = new Property(7, String.class, "cid", false, "CID");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
    }


    public GroupMessageDao(DaoConfig config) {
        super(config);
    }

    public GroupMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GROUP_MESSAGE",
        // so running it against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An SQLite INTEGER PRIMARY KEY column is the rowid, so an insert that leaves _id unbound
        // gets the next rowid. Primitive fields map to NOT NULL columns and boxed or String fields
        // to nullable ones.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXTRA\" TEXT ," + // 1: extra
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 3: isDelete
                "\"MID\" INTEGER NOT NULL ," + // 4: mid
                "\"CONTENT\" TEXT ," + // 5: content
                "\"IS_CLOUND\" INTEGER ," + // 6: isClound
                "\"CID\" TEXT ," + // 7: cid
                "\"TIME\" INTEGER NOT NULL );"); // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMessage entity) {
        // The statement can be reused between rows and null fields are simply skipped, so clearing
        // first is what makes a skipped slot NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(2, extra);
        }
        stmt.bindLong(3, entity.getType());
        // Booleans go into the INTEGER column as 1 or 0.
        stmt.bindLong(4, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(5, entity.getMid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        Boolean isClound = entity.getIsClound();
        if (isClound != null) {
            // A null isClound leaves slot 7 unbound, so the column stays NULL and readEntity maps
            // it back to null.
            stmt.bindLong(7, isClound ? 1L: 0L);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(8, cid);
        }
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMessage entity) {
        // Same binding as the DatabaseStatement overload, for AbstractDao paths that pass an
        // Android SQLiteStatement; the two bodies must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(2, extra);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(5, entity.getMid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        Boolean isClound = entity.getIsClound();
        if (isClound != null) {
            stmt.bindLong(7, isClound ? 1L: 0L);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(8, cid);
        }
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, which need not be 0
        // when other columns come first; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupMessage readEntity(Cursor cursor, int offset) {
        GroupMessage entity = new GroupMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // extra
            cursor.getInt(offset + 2), // type
            cursor.getShort(offset + 3) != 0, // isDelete
            cursor.getLong(offset + 4), // mid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isClound
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cid
            cursor.getLong(offset + 8) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExtra(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setIsDelete(cursor.getShort(offset + 3) != 0);
        entity.setMid(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsClound(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupMessage entity, long rowId) {
        // Receives the row id of the insert, which equals _id because _id is the rowid, and stores
        // it so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMessage entity) {
        // Returns null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMessage entity) {
        // Unlike getKey this dereferences entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because GroupMessage has setters, which lets AbstractDao write into existing
        // instances, such as the key after an insert.
        return true;
    }

}
