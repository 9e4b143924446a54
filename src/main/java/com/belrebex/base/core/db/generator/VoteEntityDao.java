/*
 * Maps VoteEntity objects to rows of the VOTE_ENTITY SQLite table through greenDAO's AbstractDao,
 * which calls the methods here. Properties sets each field's column index and name. createTable
 * lays the columns out in that order, bindValues writes field n to parameter n+1, and readEntity
 * reads it from cursor position offset+n, so all four must change together. The id lives in the
 * _id INTEGER PRIMARY KEY column, which makes SQLite's rowid the key: an entity inserted with a
 * null id gets its id from the new rowid. Only the boxed and String fields have nullable columns;
 * every primitive field is NOT NULL.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.VoteEntity;

/**
 * DAO for table "VOTE_ENTITY" (entity VoteEntity), in the form greenDAO's generator writes.
 */
public class VoteEntityDao extends AbstractDao<VoteEntity, Long> {

    /**
     * Must match the table name quoted in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "VOTE_ENTITY";

    /**
     * Properties of entity VoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which readEntity adds to offset and
         * bindValues adds one to. The boolean marks the primary key, and the last argument is the
         * column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserStatus = new Property(1, int.class, "userStatus", false, "USER_STATUS");
        /**
         * Boxed Long, so voteId may be absent; VOTE_ID is the only INTEGER column other than _id
         * without NOT NULL.
         */
        public final static Property VoteId = new Property(2, Long.class, "voteId", false, "VOTE_ID");
        public final static Property VoteStatus = new Property(3, int.class, "voteStatus", false, "VOTE_STATUS");
        public final static Property CreatedTime = new Property(4, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property Subject = new Property(7, String.class, "subject", false, "SUBJECT");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property OptType = new Property(9, int.class, "optType", false, "OPT_TYPE");
        /**
         * Stored in an INTEGER column as 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsCreatorIncluded = new Property(10, boolean.class, "isCreatorIncluded", false, "IS_CREATOR_INCLUDED");
    }


    public VoteEntityDao(DaoConfig config) {
        super(config);
    }

    public VoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOTE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 1: userStatus
                "\"VOTE_ID\" INTEGER ," + // 2: voteId
                "\"VOTE_STATUS\" INTEGER NOT NULL ," + // 3: voteStatus
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 4: createdTime
                "\"USER_NAME\" TEXT ," + // 5: userName
                "\"USER_ID\" TEXT ," + // 6: userId
                "\"SUBJECT\" TEXT ," + // 7: subject
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: endTime
                "\"OPT_TYPE\" INTEGER NOT NULL ," + // 9: optType
                "\"IS_CREATOR_INCLUDED\" INTEGER NOT NULL );"); // 10: isCreatorIncluded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOTE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoteEntity entity) {
        // Clears earlier values first, because null fields below are skipped rather than bound.
        // Without this, a reused statement would keep the previous entity's value in those slots
        // instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserStatus());

        Long voteId = entity.getVoteId();
        if (voteId != null) {
            stmt.bindLong(3, voteId);
        }
        stmt.bindLong(4, entity.getVoteStatus());
        stmt.bindLong(5, entity.getCreatedTime());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getOptType());
        // true is written as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(11, entity.getIsCreatorIncluded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoteEntity entity) {
        // Same bindings as the DatabaseStatement version, for the platform statement type; the two
        // must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserStatus());

        Long voteId = entity.getVoteId();
        if (voteId != null) {
            stmt.bindLong(3, voteId);
        }
        stmt.bindLong(4, entity.getVoteStatus());
        stmt.bindLong(5, entity.getCreatedTime());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getOptType());
        stmt.bindLong(11, entity.getIsCreatorIncluded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column. offset is where this entity's columns begin in the cursor
        // row, so they can sit inside a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VoteEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes only the first five columns. The entity is then passed to the
        // three-argument readEntity, which sets all eleven fields, including those five again.
        VoteEntity entity = new VoteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userStatus
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // voteId
            cursor.getInt(offset + 3), // voteStatus
            cursor.getLong(offset + 4) // createdTime
        );
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VoteEntity entity, int offset) {
        // NOT NULL columns are read without an isNull check. Nullable ones map SQL NULL to Java
        // null rather than to 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserStatus(cursor.getInt(offset + 1));
        entity.setVoteId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVoteStatus(cursor.getInt(offset + 3));
        entity.setCreatedTime(cursor.getLong(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubject(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setOptType(cursor.getInt(offset + 9));
        // For example, a stored 1 gives true and a stored 0 gives false.
        entity.setIsCreatorIncluded(cursor.getShort(offset + 10) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(VoteEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it is the rowid, so the rowid returned for the insert
        // becomes the id. An insert with a null id that SQLite numbers 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VoteEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoteEntity entity) {
        // True only for a non-null id; greenDAO's save() updates when this is true and inserts
        // otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that an existing instance can be refilled in place through the
        // three-argument readEntity.
        return true;
    }

}
