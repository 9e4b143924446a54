/*
 * Maps JoinGroupEntity objects to the eleven-column JOIN_GROUP_ENTITY table for greenDAO's
 * AbstractDao, which owns the statements and cursors and delegates per-column work here.
 * Properties gives each field an ordinal and a column name. bindValues copies fields into
 * statement index ordinal + 1, and readEntity copies cursor columns offset + ordinal back through
 * the constructor or the setters. These four places share one column order, so a field added or
 * moved in one must be added or moved in all.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.JoinGroupEntity;

/**
 * DAO for table "JOIN_GROUP_ENTITY" (entity JoinGroupEntity), in the form greenDAO's generator writes.
 */
public class JoinGroupEntityDao extends AbstractDao<JoinGroupEntity, Long> {

    public static final String TABLENAME = "JOIN_GROUP_ENTITY";

    /**
     * Properties of entity JoinGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the CREATE TABLE order. SrcUid, at ordinal 9, is bound at index
         * 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SrcName = new Property(4, String.class, "srcName", false, "SRC_NAME");
        public final static Property GroupName = new Property(5, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        /**
         * optTime is a String stored as TEXT, while createTime is a long stored as INTEGER.
         */
        public final static Property OptTime = new Property(8, String.class, "optTime", false, "OPT_TIME");
        public final static Property SrcUid = new Property(9, String.class, "srcUid", false, "SRC_UID");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }


    public JoinGroupEntityDao(DaoConfig config) {
        super(config);
    }

    public JoinGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists picks between a plain CREATE TABLE, which fails on an existing table, and
        // CREATE TABLE IF NOT EXISTS, which does not.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID, STATUS, CREATE_TIME and TYPE are NOT NULL because their fields are primitives.
        // The six String columns and _id accept NULL, and _id is the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"UID\" TEXT ," + // 2: uid
                "\"NAME\" TEXT ," + // 3: name
                "\"SRC_NAME\" TEXT ," + // 4: srcName
                "\"GROUP_NAME\" TEXT ," + // 5: groupName
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"OPT_TIME\" TEXT ," + // 8: optTime
                "\"SRC_UID\" TEXT ," + // 9: srcUid
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinGroupEntity entity) {
        // Null strings are skipped rather than bound, so clearing the reused statement first is
        // what turns each skipped slot into NULL instead of a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupId is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getGroupId());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String srcName = entity.getSrcName();
        if (srcName != null) {
            stmt.bindString(5, srcName);
        }

        // Like the other nullable strings, groupName leaves its index, 6, unbound when null.
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(6, groupName);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreateTime());

        String optTime = entity.getOptTime();
        if (optTime != null) {
            stmt.bindString(9, optTime);
        }

        String srcUid = entity.getSrcUid();
        if (srcUid != null) {
            stmt.bindString(10, srcUid);
        }
        // type is last and always bound, at index 11.
        stmt.bindLong(11, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinGroupEntity entity) {
        // Has to bind exactly what the DatabaseStatement overload binds, since AbstractDao may use
        // either statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String srcName = entity.getSrcName();
        if (srcName != null) {
            stmt.bindString(5, srcName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(6, groupName);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreateTime());

        String optTime = entity.getOptTime();
        if (optTime != null) {
            stmt.bindString(9, optTime);
        }

        String srcUid = entity.getSrcUid();
        if (srcUid != null) {
            stmt.bindString(10, srcUid);
        }
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the entity's first column. It returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinGroupEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, so the JoinGroupEntity constructor's parameters
        // must follow the column order. status and type use getInt, and nullable TEXT columns
        // become null when NULL.
        JoinGroupEntity entity = new JoinGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // srcName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupName
            cursor.getInt(offset + 6), // status
            cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // optTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // srcUid
            cursor.getInt(offset + 10) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinGroupEntity entity, int offset) {
        // Refills an existing instance in place. Each field is set, including to null where a
        // nullable column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSrcName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setOptTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSrcUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinGroupEntity entity, long rowId) {
        // Stores the insert's row id, which is the _id value, so the entity now has a key that
        // AbstractDao can use for updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinGroupEntity entity) {
        // Returns null for a null entity and for an entity that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinGroupEntity entity) {
        // Calls getId on entity directly, so entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because JoinGroupEntity has setters, so AbstractDao may write into existing
        // instances, such as the key after an insert.
        return true;
    }

}
