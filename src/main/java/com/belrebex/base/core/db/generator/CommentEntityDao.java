/*
 * Maps CommentEntity objects to rows of COMMENT_ENTITY and back on top of greenDAO's AbstractDao,
 * which calls these hooks from its insert, update, load and query paths. Every method here depends
 * on a fixed column order, from ordinal 0 for the key through 8 for toName. bindValues writes
 * field k to parameter k+1, and readEntity reads field k from cursor column offset+k. The key is
 * the Long id, stored in an INTEGER PRIMARY KEY column, so SQLite can assign it and
 * updateKeyAfterInsert copies it back into the entity.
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
 * DAO for table "COMMENT_ENTITY" (entity CommentEntity), in the form greenDAO's generator writes.
 */
public class CommentEntityDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "COMMENT_ENTITY";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column's position in the table and in every cursor
         * this DAO reads. Inserting or reordering a property therefore means changing createTable,
         * both bindValues methods and both readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property CommentId = new Property(2, long.class, "commentId", false, "COMMENT_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property TaskId = new Property(4, long.class, "taskId", false, "TASK_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property FromUid = new Property(6, String.class, "fromUid", false, "FROM_UID");
        public final static Property FromName = new Property(7, String.class, "fromName", false, "FROM_NAME");
        public final static Property ToName = new Property(8, String.class, "toName", false, "TO_NAME");
    }


    public CommentEntityDao(DaoConfig config) {
        super(config);
    }

    public CommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 2: commentId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"TASK_ID\" INTEGER NOT NULL ," + // 4: taskId
                "\"CONTENT\" TEXT ," + // 5: content
                "\"FROM_UID\" TEXT ," + // 6: fromUid
                "\"FROM_NAME\" TEXT ," + // 7: fromName
                "\"TO_NAME\" TEXT );"); // 8: toName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentEntity entity) {
        // Bindings persist on a reused statement, so clearing first makes every parameter left
        // unbound below, such as a null content, go in as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id. For example, an entity
        // with id null, content "hi" and null names binds parameters 2 to 6 only, and 7 to 9 stay
        // NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCommentId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getTaskId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindString(7, fromUid);
        }

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(8, fromName);
        }

        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // Same bindings as the DatabaseStatement variant, for a plain Android SQLiteStatement; the
        // two must be kept in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCommentId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getTaskId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindString(7, fromUid);
        }

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(8, fromName);
        }

        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(9, toName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, which start at offset in the cursor; a
        // NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // Nullable text columns are tested with isNull so they map to null, while the NOT NULL
        // primitive columns are read directly.
        CommentEntity entity = new CommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // commentId
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4), // taskId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fromUid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fromName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // toName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // Refills an existing entity in place, overwriting every field with the same column
        // mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCommentId(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setTaskId(cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // Stores the row id SQLite assigned on insert into the entity, so hasKey turns true and
        // later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentEntity entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
