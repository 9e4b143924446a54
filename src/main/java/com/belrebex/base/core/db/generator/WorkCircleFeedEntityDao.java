/*
 * Maps WorkCircleFeedEntity objects to the WORK_CIRCLE_FEED_ENTITY table through greenDAO's
 * AbstractDao. Field n of Properties is parameter n+1 in bindValues and cursor position offset+n
 * in readEntity. The _id column is an INTEGER PRIMARY KEY and takes SQLite's rowid after an insert
 * with a null id. createTable also adds a unique index on ORG_ID and FEED_ID, so at most one row
 * can exist for each pair of those values. likeUsers, userId and content are the nullable TEXT
 * columns; the int and long fields are NOT NULL.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.WorkCircleFeedEntity;

/**
 * DAO for table "WORK_CIRCLE_FEED_ENTITY" (entity WorkCircleFeedEntity), in the form greenDAO's generator writes.
 */
public class WorkCircleFeedEntityDao extends AbstractDao<WorkCircleFeedEntity, Long> {

    public static final String TABLENAME = "WORK_CIRCLE_FEED_ENTITY";

    /**
     * Properties of entity WorkCircleFeedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LikeNum = new Property(1, int.class, "likeNum", false, "LIKE_NUM");
        /**
         * Held as a single TEXT value; nothing here splits it into separate entries.
         */
        public final static Property LikeUsers = new Property(2, String.class, "likeUsers", false, "LIKE_USERS");
        public final static Property FeedId = new Property(3, long.class, "feedId", false, "FEED_ID");
        /**
         * Together with FeedId, forms the key of the unique index built in createTable.
         */
        public final static Property OrgId = new Property(4, long.class, "orgId", false, "ORG_ID");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
    }


    public WorkCircleFeedEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkCircleFeedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint string is applied to the index statement that follows, so with
        // ifNotExists true neither the table nor the index fails when it already exists. Because
        // of the index, inserting a second row with, say, ORG_ID 3 and FEED_ID 10 fails with a
        // constraint error, while greenDAO's insertOrReplace replaces the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_CIRCLE_FEED_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 1: likeNum
                "\"LIKE_USERS\" TEXT ," + // 2: likeUsers
                "\"FEED_ID\" INTEGER NOT NULL ," + // 3: feedId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 4: orgId
                "\"USER_ID\" TEXT ," + // 5: userId
                "\"CONTENT\" TEXT );"); // 6: content
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WORK_CIRCLE_FEED_ENTITY_ORG_ID_FEED_ID ON \"WORK_CIRCLE_FEED_ENTITY\"" +
                " (\"ORG_ID\" ASC,\"FEED_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the ORG_ID/FEED_ID index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_CIRCLE_FEED_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkCircleFeedEntity entity) {
        // Clearing first keeps a null likeUsers, userId or content from taking the value a reused
        // statement held for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLikeNum());

        String likeUsers = entity.getLikeUsers();
        if (likeUsers != null) {
            stmt.bindString(3, likeUsers);
        }
        // Parameters 4 and 5 fill FEED_ID and ORG_ID, the pair the unique index checks.
        stmt.bindLong(4, entity.getFeedId());
        stmt.bindLong(5, entity.getOrgId());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkCircleFeedEntity entity) {
        // Mirrors the DatabaseStatement version; both must bind the same seven parameters in the
        // same order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLikeNum());

        String likeUsers = entity.getLikeUsers();
        if (likeUsers != null) {
            stmt.bindString(3, likeUsers);
        }
        stmt.bindLong(4, entity.getFeedId());
        stmt.bindLong(5, entity.getOrgId());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkCircleFeedEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes all seven columns, so the returned entity needs no further
        // filling.
        WorkCircleFeedEntity entity = new WorkCircleFeedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // likeNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // likeUsers
            cursor.getLong(offset + 3), // feedId
            cursor.getLong(offset + 4), // orgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkCircleFeedEntity entity, int offset) {
        // Nullable TEXT columns are checked with isNull first; NOT NULL numeric columns are read
        // directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikeNum(cursor.getInt(offset + 1));
        entity.setLikeUsers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFeedId(cursor.getLong(offset + 3));
        entity.setOrgId(cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(WorkCircleFeedEntity entity, long rowId) {
        // The rowid returned for the insert is the _id value, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkCircleFeedEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkCircleFeedEntity entity) {
        // A null id marks an entity not yet stored: greenDAO's save() inserts it, and updates the
        // entity otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
