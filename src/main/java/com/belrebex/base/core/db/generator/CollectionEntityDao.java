/*
 * Maps CollectionEntity objects to a seven-column SQLite table keyed by the String UNIQUE_ID
 * rather than by a SQLite row id. The base class fills statements with bindValues and builds or
 * refreshes objects from cursor rows with readEntity, while readKey, getKey and hasKey all work
 * with that String key. Because the key is supplied by the caller, updateKeyAfterInsert ignores
 * the row id SQLite returns and keeps the entity's own uniqueId. Column positions are shared by
 * the Properties ordinals, CREATE TABLE, the cursor offsets and the bind indexes (ordinal plus
 * one).
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.CollectionEntity;

/**
 * DAO for table "COLLECTION_ENTITY" (entity CollectionEntity), in the form greenDAO's generator writes.
 */
public class CollectionEntityDao extends AbstractDao<CollectionEntity, String> {

    public static final String TABLENAME = "COLLECTION_ENTITY";

    /**
     * Properties of entity CollectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key flag is on uniqueId, a String mapped to UNIQUE_ID rather than _id; the DAO's key
         * type parameter is String to match.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CollectTime = new Property(3, long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property ContentType = new Property(4, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property UidType = new Property(6, int.class, "uidType", false, "UID_TYPE");
    }


    public CollectionEntityDao(DaoConfig config) {
        super(config);
    }

    public CollectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not an alias of the SQLite row id, so SQLite generates no values
        // for it and the entity must carry its own uniqueId.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_ENTITY\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY ," + // 0: uniqueId
                "\"UID\" TEXT ," + // 1: uid
                "\"NAME\" TEXT ," + // 2: name
                "\"COLLECT_TIME\" INTEGER NOT NULL ," + // 3: collectTime
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 4: contentType
                "\"CONTENT\" TEXT ," + // 5: content
                "\"UID_TYPE\" INTEGER NOT NULL );"); // 6: uidType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionEntity entity) {
        // Clearing is needed so that, on a reused statement, unbound parameters read as NULL
        // rather than as the previous entity's strings.
        stmt.clearBindings();

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // collectTime and contentType are primitives and always bound, matching their NOT NULL
        // columns; uniqueId, uid, name and content are bound only when non-null.
        stmt.bindLong(4, entity.getCollectTime());
        stmt.bindLong(5, entity.getContentType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getUidType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionEntity entity) {
        // Follows the same binding sequence as the DatabaseStatement overload, but for Android's
        // SQLiteStatement.
        stmt.clearBindings();

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getCollectTime());
        stmt.bindLong(5, entity.getContentType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getUidType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as a String from the entity's first column; offset shifts that column when
        // the entity's columns do not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CollectionEntity readEntity(Cursor cursor, int offset) {
        // The four TEXT columns come back as null when the row holds NULL; the three numeric
        // columns are NOT NULL and are read directly.
        CollectionEntity entity = new CollectionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // collectTime
            cursor.getInt(offset + 4), // contentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6) // uidType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectionEntity entity, int offset) {
        // Refreshes an existing object in place, including its key, with the same offsets as the
        // constructor form.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollectTime(cursor.getLong(offset + 3));
        entity.setContentType(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUidType(cursor.getInt(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(CollectionEntity entity, long rowId) {
        // rowId is ignored because the key is the String already on the entity: for an entity with
        // uniqueId "a", the result is "a" whatever row id SQLite reports.
        return entity.getUniqueId();
    }

    @Override
    public String getKey(CollectionEntity entity) {
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionEntity entity) {
        // Requires a non-null entity; true means a uniqueId is set, which the caller must provide
        // before insert since SQLite will not generate one.
        return entity.getUniqueId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
