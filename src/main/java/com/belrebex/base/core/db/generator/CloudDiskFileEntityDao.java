/*
 * Maps CloudDiskFileEntity objects to a 21-column SQLite table through greenDAO's AbstractDao. The
 * base class fills insert and update statements with bindValues and turns cursor rows into new
 * objects, or refreshes existing ones, with the two readEntity overloads. After an insert without
 * a key, it stores the SQLite row id via updateKeyAfterInsert. Each column's position is shared by
 * its Properties ordinal, its place in CREATE TABLE, its cursor offset and its bind index (ordinal
 * plus one), so adding, removing or reordering a column means editing all four and both bindValues
 * overloads in step. Six TEXT columns may be NULL; every other column apart from _id is a NOT NULL
 * number, with booleans stored as 0 or 1.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.CloudDiskFileEntity;

/**
 * DAO for table "CLOUD_DISK_FILE_ENTITY" (entity CloudDiskFileEntity), in the form greenDAO's generator writes.
 */
public class CloudDiskFileEntityDao extends AbstractDao<CloudDiskFileEntity, Long> {

    public static final String TABLENAME = "CLOUD_DISK_FILE_ENTITY";

    /**
     * Properties of entity CloudDiskFileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set makes id the _id column; its Long type lets it stay null
         * until SQLite assigns a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Declared boolean but stored in an INTEGER column: bindValues writes 1 or 0, and
         * readEntity maps any non-zero value back to true.
         */
        public final static Property IsSafe = new Property(3, boolean.class, "isSafe", false, "IS_SAFE");
        public final static Property FileId = new Property(4, long.class, "fileId", false, "FILE_ID");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property IsDir = new Property(7, boolean.class, "isDir", false, "IS_DIR");
        public final static Property ShareId = new Property(8, long.class, "shareId", false, "SHARE_ID");
        public final static Property ShareType = new Property(9, int.class, "shareType", false, "SHARE_TYPE");
        public final static Property ParentId = new Property(10, long.class, "parentId", false, "PARENT_ID");
        public final static Property OrgId = new Property(11, long.class, "orgId", false, "ORG_ID");
        public final static Property IsAdmin = new Property(12, boolean.class, "isAdmin", false, "IS_ADMIN");
        public final static Property UploadSize = new Property(13, long.class, "uploadSize", false, "UPLOAD_SIZE");
        public final static Property Total = new Property(14, long.class, "total", false, "TOTAL");
        /**
         * String properties such as md5 map to TEXT columns without NOT NULL, so a null field is
         * stored as NULL and read back as null.
         */
        public final static Property Md5 = new Property(15, String.class, "md5", false, "MD5");
        public final static Property UploadUrl = new Property(16, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property MimeType = new Property(17, int.class, "mimeType", false, "MIME_TYPE");
        public final static Property ThumbUrl = new Property(18, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property Uid = new Property(19, String.class, "uid", false, "UID");
        /**
         * This is the last ordinal, 20, so the table has 21 columns and bind indexes run from 1 to
         * 21.
         */
        public final static Property OptType = new Property(20, int.class, "optType", false, "OPT_TYPE");
    }


    public CloudDiskFileEntityDao(DaoConfig config) {
        super(config);
    }

    public CloudDiskFileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is applied to every column backed by a Java primitive, which bindValues always
        // binds; the TEXT columns accept NULL for null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_DISK_FILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"NAME\" TEXT ," + // 2: name
                "\"IS_SAFE\" INTEGER NOT NULL ," + // 3: isSafe
                "\"FILE_ID\" INTEGER NOT NULL ," + // 4: fileId
                "\"LOCAL_PATH\" TEXT ," + // 5: localPath
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"IS_DIR\" INTEGER NOT NULL ," + // 7: isDir
                "\"SHARE_ID\" INTEGER NOT NULL ," + // 8: shareId
                "\"SHARE_TYPE\" INTEGER NOT NULL ," + // 9: shareType
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 10: parentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 11: orgId
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 12: isAdmin
                "\"UPLOAD_SIZE\" INTEGER NOT NULL ," + // 13: uploadSize
                "\"TOTAL\" INTEGER NOT NULL ," + // 14: total
                "\"MD5\" TEXT ," + // 15: md5
                "\"UPLOAD_URL\" TEXT ," + // 16: uploadUrl
                "\"MIME_TYPE\" INTEGER NOT NULL ," + // 17: mimeType
                "\"THUMB_URL\" TEXT ," + // 18: thumbUrl
                "\"UID\" TEXT ," + // 19: uid
                "\"OPT_TYPE\" INTEGER NOT NULL );"); // 20: optType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_DISK_FILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudDiskFileEntity entity) {
        // Clearing is required because statements are reused: any nullable field skipped below
        // would otherwise keep the value bound for the previous entity instead of being NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one because SQLite parameters start at 1 while
        // Property ordinals and cursor columns start at 0; status, ordinal 1, goes to parameter 2.
        stmt.bindLong(2, entity.getStatus());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // SQLite has no boolean type, so true becomes 1L and false 0L; for example, isSafe true
        // binds 1 to parameter 4.
        stmt.bindLong(4, entity.getIsSafe() ? 1L: 0L);
        stmt.bindLong(5, entity.getFileId());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getIsDir() ? 1L: 0L);
        stmt.bindLong(9, entity.getShareId());
        stmt.bindLong(10, entity.getShareType());
        stmt.bindLong(11, entity.getParentId());
        stmt.bindLong(12, entity.getOrgId());
        stmt.bindLong(13, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(14, entity.getUploadSize());
        stmt.bindLong(15, entity.getTotal());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(16, md5);
        }

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(17, uploadUrl);
        }
        stmt.bindLong(18, entity.getMimeType());

        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(19, thumbUrl);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(20, uid);
        }
        stmt.bindLong(21, entity.getOptType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudDiskFileEntity entity) {
        // Must stay identical to the DatabaseStatement overload above, which binds the same values
        // through greenDAO's Database wrapper instead of Android's SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsSafe() ? 1L: 0L);
        stmt.bindLong(5, entity.getFileId());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getIsDir() ? 1L: 0L);
        stmt.bindLong(9, entity.getShareId());
        stmt.bindLong(10, entity.getShareType());
        stmt.bindLong(11, entity.getParentId());
        stmt.bindLong(12, entity.getOrgId());
        stmt.bindLong(13, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(14, entity.getUploadSize());
        stmt.bindLong(15, entity.getTotal());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(16, md5);
        }

        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(17, uploadUrl);
        }
        stmt.bindLong(18, entity.getMimeType());

        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(19, thumbUrl);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(20, uid);
        }
        stmt.bindLong(21, entity.getOptType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 0 the key
        // is column 0, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CloudDiskFileEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object through the all-fields constructor, so the argument order must match
        // the constructor's parameters as well as the column order; getShort(...) != 0 reverses
        // the boolean encoding, so a stored 1 reads as true and 0 as false.
        CloudDiskFileEntity entity = new CloudDiskFileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getShort(offset + 3) != 0, // isSafe
            cursor.getLong(offset + 4), // fileId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localPath
            cursor.getLong(offset + 6), // time
            cursor.getShort(offset + 7) != 0, // isDir
            cursor.getLong(offset + 8), // shareId
            cursor.getInt(offset + 9), // shareType
            cursor.getLong(offset + 10), // parentId
            cursor.getLong(offset + 11), // orgId
            cursor.getShort(offset + 12) != 0, // isAdmin
            cursor.getLong(offset + 13), // uploadSize
            cursor.getLong(offset + 14), // total
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // md5
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uploadUrl
            cursor.getInt(offset + 17), // mimeType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // uid
            cursor.getInt(offset + 20) // optType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudDiskFileEntity entity, int offset) {
        // Refreshes an existing object in place with the same offsets, null checks and boolean
        // decoding as the constructor form; changing one form means changing the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSafe(cursor.getShort(offset + 3) != 0);
        entity.setFileId(cursor.getLong(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setIsDir(cursor.getShort(offset + 7) != 0);
        entity.setShareId(cursor.getLong(offset + 8));
        entity.setShareType(cursor.getInt(offset + 9));
        entity.setParentId(cursor.getLong(offset + 10));
        entity.setOrgId(cursor.getLong(offset + 11));
        entity.setIsAdmin(cursor.getShort(offset + 12) != 0);
        entity.setUploadSize(cursor.getLong(offset + 13));
        entity.setTotal(cursor.getLong(offset + 14));
        entity.setMd5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUploadUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMimeType(cursor.getInt(offset + 17));
        entity.setThumbUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOptType(cursor.getInt(offset + 20));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudDiskFileEntity entity, long rowId) {
        // Example: an entity inserted with id null, for which SQLite returns row id 42, now
        // reports getId() 42, and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudDiskFileEntity entity) {
        // Returns null both for a null entity and for one that has not yet been given a key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudDiskFileEntity entity) {
        // Dereferences entity, so unlike getKey it requires a non-null argument; true means the
        // object already carries a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable, so the base class may write into existing
        // instances, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }

}
