/*
 * Maps TaskEntity objects to rows of the TASK_ENTITY table for greenDAO's AbstractDao, which
 * drives inserts, updates, loads and queries and calls back into the methods here. Writing goes
 * through bindValues, which fills a prepared statement's parameters in column order. Reading goes
 * through readKey and the two readEntity overloads, which pull the same columns from a cursor
 * starting at a given offset. The Properties ordinals, the column list in createTable, the bind
 * indexes and the cursor offsets all follow one order, so adding or moving a column means changing
 * all four together. After an insert, updateKeyAfterInsert copies the new row id into the entity.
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
 * DAO for table "TASK_ENTITY" (entity TaskEntity), in the form greenDAO's generator writes.
 */
public class TaskEntityDao extends AbstractDao<TaskEntity, Long> {

    /**
     * createTable and dropTable hard-code the same quoted name rather than using this constant, so
     * a rename must touch all three.
     */
    public static final String TABLENAME = "TASK_ENTITY";

    /**
     * Properties of entity TaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only this property sets it; its column is
         * named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentVersion = new Property(1, int.class, "commentVersion", false, "COMMENT_VERSION");
        public final static Property TaskId = new Property(2, Long.class, "taskId", false, "TASK_ID");
        public final static Property Deadline = new Property(3, Long.class, "deadline", false, "DEADLINE");
        /**
         * Declared with boolean.class but stored as INTEGER: bindValues writes 1 or 0 and
         * readEntity tests for nonzero.
         */
        public final static Property HaveNewComment = new Property(4, boolean.class, "haveNewComment", false, "HAVE_NEW_COMMENT");
        public final static Property FirstId = new Property(5, long.class, "firstId", false, "FIRST_ID");
        public final static Property ParentId = new Property(6, long.class, "parentId", false, "PARENT_ID");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Progress = new Property(9, int.class, "progress", false, "PROGRESS");
        public final static Property ModifyTime = new Property(10, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Charger = new Property(11, String.class, "charger", false, "CHARGER");
        public final static Property SubTaskCounts = new Property(12, int.class, "subTaskCounts", false, "SUB_TASK_COUNTS");
        public final static Property FinishedSubTaskCounts = new Property(13, int.class, "finishedSubTaskCounts", false, "FINISHED_SUB_TASK_COUNTS");
        public final static Property TaskVersion = new Property(14, long.class, "taskVersion", false, "TASK_VERSION");
        public final static Property IsRead = new Property(15, boolean.class, "isRead", false, "IS_READ");
        public final static Property CommentCounts = new Property(16, int.class, "commentCounts", false, "COMMENT_COUNTS");
        public final static Property FilterType = new Property(17, int.class, "filterType", false, "FILTER_TYPE");
        public final static Property IsRemind = new Property(18, boolean.class, "isRemind", false, "IS_REMIND");
        public final static Property Level = new Property(19, int.class, "level", false, "LEVEL");
    }


    public TaskEntityDao(DaoConfig config) {
        super(config);
    }

    public TaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats _id INTEGER PRIMARY KEY as the row id, so inserting NULL there makes
        // SQLite pick the next id. Only _id, TASK_ID, DEADLINE, CONTENT and CHARGER may hold NULL;
        // every other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMMENT_VERSION\" INTEGER NOT NULL ," + // 1: commentVersion
                "\"TASK_ID\" INTEGER ," + // 2: taskId
                "\"DEADLINE\" INTEGER ," + // 3: deadline
                "\"HAVE_NEW_COMMENT\" INTEGER NOT NULL ," + // 4: haveNewComment
                "\"FIRST_ID\" INTEGER NOT NULL ," + // 5: firstId
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 6: parentId
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"CONTENT\" TEXT ," + // 8: content
                "\"PROGRESS\" INTEGER NOT NULL ," + // 9: progress
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 10: modifyTime
                "\"CHARGER\" TEXT ," + // 11: charger
                "\"SUB_TASK_COUNTS\" INTEGER NOT NULL ," + // 12: subTaskCounts
                "\"FINISHED_SUB_TASK_COUNTS\" INTEGER NOT NULL ," + // 13: finishedSubTaskCounts
                "\"TASK_VERSION\" INTEGER NOT NULL ," + // 14: taskVersion
                "\"IS_READ\" INTEGER NOT NULL ," + // 15: isRead
                "\"COMMENT_COUNTS\" INTEGER NOT NULL ," + // 16: commentCounts
                "\"FILTER_TYPE\" INTEGER NOT NULL ," + // 17: filterType
                "\"IS_REMIND\" INTEGER NOT NULL ," + // 18: isRemind
                "\"LEVEL\" INTEGER NOT NULL );"); // 19: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskEntity entity) {
        // Clearing first resets every parameter to NULL. A nullable field skipped below is then
        // stored as NULL rather than keeping a value bound during an earlier use of this
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Bind indexes are one-based, so each is the property ordinal plus one: id (ordinal 0)
        // binds at 1 and level (ordinal 19) at 20. A null id leaves parameter 1 NULL so SQLite
        // assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentVersion());

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(3, taskId);
        }

        Long deadline = entity.getDeadline();
        if (deadline != null) {
            stmt.bindLong(4, deadline);
        }
        // Booleans are bound as 1L or 0L since their columns are INTEGER.
        stmt.bindLong(5, entity.getHaveNewComment() ? 1L: 0L);
        stmt.bindLong(6, entity.getFirstId());
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getStatus());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getModifyTime());

        String charger = entity.getCharger();
        if (charger != null) {
            stmt.bindString(12, charger);
        }
        stmt.bindLong(13, entity.getSubTaskCounts());
        stmt.bindLong(14, entity.getFinishedSubTaskCounts());
        stmt.bindLong(15, entity.getTaskVersion());
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(17, entity.getCommentCounts());
        stmt.bindLong(18, entity.getFilterType());
        stmt.bindLong(19, entity.getIsRemind() ? 1L: 0L);
        stmt.bindLong(20, entity.getLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // both must change together when a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCommentVersion());

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(3, taskId);
        }

        Long deadline = entity.getDeadline();
        if (deadline != null) {
            stmt.bindLong(4, deadline);
        }
        stmt.bindLong(5, entity.getHaveNewComment() ? 1L: 0L);
        stmt.bindLong(6, entity.getFirstId());
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getStatus());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getModifyTime());

        String charger = entity.getCharger();
        if (charger != null) {
            stmt.bindString(12, charger);
        }
        stmt.bindLong(13, entity.getSubTaskCounts());
        stmt.bindLong(14, entity.getFinishedSubTaskCounts());
        stmt.bindLong(15, entity.getTaskVersion());
        stmt.bindLong(16, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(17, entity.getCommentCounts());
        stmt.bindLong(18, entity.getFilterType());
        stmt.bindLong(19, entity.getIsRemind() ? 1L: 0L);
        stmt.bindLong(20, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is read at
        // offset + i. With offset 0 level comes from column 19, and with offset 5 from column 24.
        // Values go positionally into the constructor in Properties ordinal order.
        TaskEntity entity = new TaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // commentVersion
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // deadline
            cursor.getShort(offset + 4) != 0, // haveNewComment
            cursor.getLong(offset + 5), // firstId
            cursor.getLong(offset + 6), // parentId
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.getInt(offset + 9), // progress
            cursor.getLong(offset + 10), // modifyTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // charger
            cursor.getInt(offset + 12), // subTaskCounts
            cursor.getInt(offset + 13), // finishedSubTaskCounts
            cursor.getLong(offset + 14), // taskVersion
            cursor.getShort(offset + 15) != 0, // isRead
            cursor.getInt(offset + 16), // commentCounts
            cursor.getInt(offset + 17), // filterType
            cursor.getShort(offset + 18) != 0, // isRemind
            cursor.getInt(offset + 19) // level
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskEntity entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null rules as the
        // constructing overload; keep the two in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentVersion(cursor.getInt(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDeadline(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setHaveNewComment(cursor.getShort(offset + 4) != 0);
        entity.setFirstId(cursor.getLong(offset + 5));
        entity.setParentId(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProgress(cursor.getInt(offset + 9));
        entity.setModifyTime(cursor.getLong(offset + 10));
        entity.setCharger(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubTaskCounts(cursor.getInt(offset + 12));
        entity.setFinishedSubTaskCounts(cursor.getInt(offset + 13));
        entity.setTaskVersion(cursor.getLong(offset + 14));
        entity.setIsRead(cursor.getShort(offset + 15) != 0);
        entity.setCommentCounts(cursor.getInt(offset + 16));
        entity.setFilterType(cursor.getInt(offset + 17));
        entity.setIsRemind(cursor.getShort(offset + 18) != 0);
        entity.setLevel(cursor.getInt(offset + 19));
     }

    @Override
    protected final Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity. After an insert with a null id
        // the object therefore carries its key, and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskEntity entity) {
        // A key counts as present only when id is non-null; an id of 0 still counts as present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
