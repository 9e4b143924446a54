/*
 * Maps CloudDiskSpaceEntity objects to an 11-column SQLite table through greenDAO's AbstractDao,
 * and also creates a unique index over ORG_ID, SHARE_TYPE and SHARE_ID. The base class fills
 * statements with bindValues and builds or refreshes objects from cursor rows with readEntity. For
 * entities inserted without a key, updateKeyAfterInsert copies in the SQLite row id. Column order
 * is shared by the Properties ordinals, CREATE TABLE, the cursor offsets and the bind indexes
 * (ordinal plus one), so all of them must change together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;

/**
 * DAO for table "CLOUD_DISK_SPACE_ENTITY" (entity CloudDiskSpaceEntity), in the form greenDAO's generator writes.
 */
public class CloudDiskSpaceEntityDao extends AbstractDao<CloudDiskSpaceEntity, Long> {

    public static final String TABLENAME = "CLOUD_DISK_SPACE_ENTITY";

    /**
     * Properties of entity CloudDiskSpaceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * openSafe is a boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property OpenSafe = new Property(1, boolean.class, "openSafe", false, "OPEN_SAFE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property OptType = new Property(3, int.class, "optType", false, "OPT_TYPE");
        /**
         * ShareId, OrgId and ShareType (ordinals 4, 5 and 6) form the unique index, although the
         * index lists them in the order ORG_ID, SHARE_TYPE, SHARE_ID.
         */
        public final static Property ShareId = new Property(4, long.class, "shareId", false, "SHARE_ID");
        public final static Property OrgId = new Property(5, long.class, "orgId", false, "ORG_ID");
        public final static Property ShareType = new Property(6, int.class, "shareType", false, "SHARE_TYPE");
        public final static Property CreatorName = new Property(7, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property CreatorId = new Property(8, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property StorageSize = new Property(9, long.class, "storageSize", false, "STORAGE_SIZE");
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
    }


    public CloudDiskSpaceEntityDao(DaoConfig config) {
        super(config);
    }

    public CloudDiskSpaceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix is reused for the index statement below, so calling with
        // ifNotExists true on an existing database leaves both the table and the index untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the unique index, SQLite rejects a plain insert of a second row whose ORG_ID,
        // SHARE_TYPE and SHARE_ID all equal an existing row's; for example, two rows with org 3,
        // share type 1 and share id 9 cannot coexist even with different _id values.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_DISK_SPACE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPEN_SAFE\" INTEGER NOT NULL ," + // 1: openSafe
                "\"NAME\" TEXT ," + // 2: name
                "\"OPT_TYPE\" INTEGER NOT NULL ," + // 3: optType
                "\"SHARE_ID\" INTEGER NOT NULL ," + // 4: shareId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 5: orgId
                "\"SHARE_TYPE\" INTEGER NOT NULL ," + // 6: shareType
                "\"CREATOR_NAME\" TEXT ," + // 7: creatorName
                "\"CREATOR_ID\" TEXT ," + // 8: creatorId
                "\"STORAGE_SIZE\" INTEGER NOT NULL ," + // 9: storageSize
                "\"TIME\" INTEGER NOT NULL );"); // 10: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CLOUD_DISK_SPACE_ENTITY_ORG_ID_SHARE_TYPE_SHARE_ID ON \"CLOUD_DISK_SPACE_ENTITY\"" +
                " (\"ORG_ID\" ASC,\"SHARE_TYPE\" ASC,\"SHARE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so no separate DROP INDEX statement
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_DISK_SPACE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudDiskSpaceEntity entity) {
        // Clearing first keeps a NULL in each nullable slot left unbound, rather than a value from
        // the entity previously bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index 2 holds ordinal 1; true becomes 1L and false 0L.
        stmt.bindLong(2, entity.getOpenSafe() ? 1L: 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOptType());
        // These three binds feed the unique index columns; since they are primitives they are
        // never NULL, so every row takes part in the uniqueness check.
        stmt.bindLong(5, entity.getShareId());
        stmt.bindLong(6, entity.getOrgId());
        stmt.bindLong(7, entity.getShareType());

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(8, creatorName);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(9, creatorId);
        }
        stmt.bindLong(10, entity.getStorageSize());
        stmt.bindLong(11, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudDiskSpaceEntity entity) {
        // Binds the same values as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOpenSafe() ? 1L: 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOptType());
        stmt.bindLong(5, entity.getShareId());
        stmt.bindLong(6, entity.getOrgId());
        stmt.bindLong(7, entity.getShareType());

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(8, creatorName);
        }

        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(9, creatorId);
        }
        stmt.bindLong(10, entity.getStorageSize());
        stmt.bindLong(11, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CloudDiskSpaceEntity readEntity(Cursor cursor, int offset) {
        // The argument order follows the constructor, which here matches the column order;
        // booleans come back as getShort(...) != 0, and TEXT columns come back as null when the
        // cursor holds NULL.
        CloudDiskSpaceEntity entity = new CloudDiskSpaceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // openSafe
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // optType
            cursor.getLong(offset + 4), // shareId
            cursor.getLong(offset + 5), // orgId
            cursor.getInt(offset + 6), // shareType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // creatorName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creatorId
            cursor.getLong(offset + 9), // storageSize
            cursor.getLong(offset + 10) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudDiskSpaceEntity entity, int offset) {
        // Refreshes an existing object in place, using the same offsets and decoding as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpenSafe(cursor.getShort(offset + 1) != 0);
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptType(cursor.getInt(offset + 3));
        entity.setShareId(cursor.getLong(offset + 4));
        entity.setOrgId(cursor.getLong(offset + 5));
        entity.setShareType(cursor.getInt(offset + 6));
        entity.setCreatorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatorId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStorageSize(cursor.getLong(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(CloudDiskSpaceEntity entity, long rowId) {
        // Example: inserting with id null when SQLite assigns row id 5 sets the entity's id to 5
        // and returns 5 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudDiskSpaceEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudDiskSpaceEntity entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
