/*
 * Maps WorkCircleCommentEntity objects to the three-column WORK_CIRCLE_COMMENT_ENTITY table
 * through greenDAO's AbstractDao. Properties, createTable, bindValues and readEntity use the same
 * column order and must keep it: field n is bound as parameter n+1 and read at offset+n. The _id
 * column is an INTEGER PRIMARY KEY, so a null id is filled from SQLite's rowid after insert.
 * commentId and feedId are NOT NULL longs.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.WorkCircleCommentEntity;

/**
 * DAO for table "WORK_CIRCLE_COMMENT_ENTITY" (entity WorkCircleCommentEntity), in the form greenDAO's generator writes.
 */
public class WorkCircleCommentEntityDao extends AbstractDao<WorkCircleCommentEntity, Long> {

    public static final String TABLENAME = "WORK_CIRCLE_COMMENT_ENTITY";

    /**
     * Properties of entity WorkCircleCommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long so that an entity not yet stored can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentId = new Property(1, long.class, "commentId", false, "COMMENT_ID");
        public final static Property FeedId = new Property(2, long.class, "feedId", false, "FEED_ID");
    }


    public WorkCircleCommentEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkCircleCommentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has the
        // table leaves it untouched instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_CIRCLE_COMMENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMMENT_ID\" INTEGER NOT NULL ," + // 1: commentId
                "\"FEED_ID\" INTEGER NOT NULL );"); // 2: feedId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_CIRCLE_COMMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkCircleCommentEntity entity) {
        // Clears leftovers of a reused statement, so a null id below stays NULL and does not take
        // the previous row's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both fields are primitive longs with NOT NULL columns, so they are always bound.
        stmt.bindLong(2, entity.getCommentId());
        stmt.bindLong(3, entity.getFeedId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkCircleCommentEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentId());
        stmt.bindLong(3, entity.getFeedId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkCircleCommentEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes all three columns, so the entity is complete without the
        // three-argument readEntity.
        WorkCircleCommentEntity entity = new WorkCircleCommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // commentId
            cursor.getLong(offset + 2) // feedId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkCircleCommentEntity entity, int offset) {
        // Refills an existing instance in place; only the id needs an isNull check, since the
        // other two columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.getLong(offset + 1));
        entity.setFeedId(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(WorkCircleCommentEntity entity, long rowId) {
        // Copies the rowid SQLite returned for the insert into id. That is the value _id holds,
        // because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkCircleCommentEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkCircleCommentEntity entity) {
        // A non-null id means the row is treated as stored, so greenDAO's save() updates instead
        // of inserting.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
