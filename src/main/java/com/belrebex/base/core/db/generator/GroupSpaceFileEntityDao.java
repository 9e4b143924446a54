/*
 * Maps GroupSpaceFileEntity objects to rows of the twelve-column GROUP_SPACE_FILE_ENTITY table
 * through greenDAO's AbstractDao, which issues the SQL and calls these methods for the per-column
 * work. Writing goes entity to getters to bindValues at index ordinal + 1. Reading goes cursor to
 * readEntity at offset + ordinal to the constructor or setters. The Properties ordinals, the
 * CREATE TABLE column order, the bind indices and the cursor offsets all describe one layout, so
 * they have to change together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;

/**
 * DAO for table "GROUP_SPACE_FILE_ENTITY" (entity GroupSpaceFileEntity), in the form greenDAO's generator writes.
 */
public class GroupSpaceFileEntityDao extends AbstractDao<GroupSpaceFileEntity, Long> {

    public static final String TABLENAME = "GROUP_SPACE_FILE_ENTITY";

    /**
     * Properties of entity GroupSpaceFileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 11 in column order. IsDir, at ordinal 10, is bound at index 11 and
         * read at offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property UploadUrl = new Property(5, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property CurrentSize = new Property(6, long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property DirId = new Property(7, long.class, "dirId", false, "DIR_ID");
        public final static Property SendMsg = new Property(8, boolean.class, "sendMsg", false, "SEND_MSG");
        public final static Property GroupId = new Property(9, long.class, "groupId", false, "GROUP_ID");
        public final static Property IsDir = new Property(10, boolean.class, "isDir", false, "IS_DIR");
        public final static Property Uid = new Property(11, String.class, "uid", false, "UID");
    }


    public GroupSpaceFileEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupSpaceFileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating a table that is already there is a
        // no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STATUS, TIME, CURRENT_SIZE, DIR_ID, SEND_MSG, GROUP_ID and IS_DIR come from primitive
        // fields and are NOT NULL. _id, the TEXT columns and UID can be NULL, and _id doubles as
        // the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_SPACE_FILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"LOCAL_PATH\" TEXT ," + // 2: localPath
                "\"NAME\" TEXT ," + // 3: name
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"UPLOAD_URL\" TEXT ," + // 5: uploadUrl
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," + // 6: currentSize
                "\"DIR_ID\" INTEGER NOT NULL ," + // 7: dirId
                "\"SEND_MSG\" INTEGER NOT NULL ," + // 8: sendMsg
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 9: groupId
                "\"IS_DIR\" INTEGER NOT NULL ," + // 10: isDir
                "\"UID\" TEXT );"); // 11: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_SPACE_FILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupSpaceFileEntity entity) {
        // Null String fields are skipped instead of bound, and clearing the reused statement first
        // turns each skipped slot into NULL rather than a value left over from the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound because their columns are NOT NULL.
        stmt.bindLong(2, entity.getStatus());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getTime());

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(6, uploadUrl);
        }
        stmt.bindLong(7, entity.getCurrentSize());
        stmt.bindLong(8, entity.getDirId());
        // sendMsg and isDir are stored as 1 for true and 0 for false.
        stmt.bindLong(9, entity.getSendMsg() ? 1L: 0L);
        stmt.bindLong(10, entity.getGroupId());
        stmt.bindLong(11, entity.getIsDir() ? 1L: 0L);

        // uid is the last column. When it is null, index 12 stays unbound and the row gets NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupSpaceFileEntity entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; any change
        // to one must be made to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getTime());

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(6, uploadUrl);
        }
        stmt.bindLong(7, entity.getCurrentSize());
        stmt.bindLong(8, entity.getDirId());
        stmt.bindLong(9, entity.getSendMsg() ? 1L: 0L);
        stmt.bindLong(10, entity.getGroupId());
        stmt.bindLong(11, entity.getIsDir() ? 1L: 0L);

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's start offset, for example for identity
        // lookups, without building the entity. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupSpaceFileEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so the GroupSpaceFileEntity constructor's parameter
        // order must match ordinals 0 to 11. A NULL in a nullable column becomes null, and flags
        // read as true for any non-zero value.
        GroupSpaceFileEntity entity = new GroupSpaceFileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadUrl
            cursor.getLong(offset + 6), // currentSize
            cursor.getLong(offset + 7), // dirId
            cursor.getShort(offset + 8) != 0, // sendMsg
            cursor.getLong(offset + 9), // groupId
            cursor.getShort(offset + 10) != 0, // isDir
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupSpaceFileEntity entity, int offset) {
        // Refills an existing instance in place from the row at offset. Nullable fields become
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setUploadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentSize(cursor.getLong(offset + 6));
        entity.setDirId(cursor.getLong(offset + 7));
        entity.setSendMsg(cursor.getShort(offset + 8) != 0);
        entity.setGroupId(cursor.getLong(offset + 9));
        entity.setIsDir(cursor.getShort(offset + 10) != 0);
        entity.setUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupSpaceFileEntity entity, long rowId) {
        // rowId is the SQLite row id of the insert, which is the _id value, so it becomes the
        // entity's key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupSpaceFileEntity entity) {
        // A null entity and an entity without an id both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupSpaceFileEntity entity) {
        // Requires a non-null entity, because it calls getId directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because GroupSpaceFileEntity exposes setters, so AbstractDao may write into
        // existing instances.
        return true;
    }

}
