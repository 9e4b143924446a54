/*
 * Maps RolodexGroupEntity objects to ROLODEX_GROUP_ENTITY, which has three columns: a nullable key
 * _id, a required GROUP_ID and an optional NAME. AbstractDao calls bindValues when writing and
 * readEntity when loading, and both follow the Property ordinals 0 to 2. groupId is a primitive
 * long, so it is bound and read without a null check, which matches its NOT NULL column.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;

/**
 * DAO for table "ROLODEX_GROUP_ENTITY" (entity RolodexGroupEntity), in the form greenDAO's generator writes.
 */
public class RolodexGroupEntityDao extends AbstractDao<RolodexGroupEntity, Long> {

    public static final String TABLENAME = "ROLODEX_GROUP_ENTITY";

    /**
     * Properties of entity RolodexGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks groupId as a primitive, which is why createTable declares GROUP_ID NOT
         * NULL and why no path here treats it as nullable.
         */
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public RolodexGroupEntityDao(DaoConfig config) {
        super(config);
    }

    public RolodexGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on GROUP_ID matches the value that bindValues binds every time, so inserts
        // through this DAO always supply it.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLODEX_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"NAME\" TEXT );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLODEX_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RolodexGroupEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because getGroupId returns a primitive long, which has no null
        // case to skip.
        stmt.bindLong(2, entity.getGroupId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RolodexGroupEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Same order and indices as the DatabaseStatement overload above; the two must change
        // together.
        stmt.bindLong(2, entity.getGroupId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RolodexGroupEntity readEntity(Cursor cursor, int offset) {
        // GROUP_ID at offset+1 is read without an isNull check because createTable declares the
        // column NOT NULL.
        RolodexGroupEntity entity = new RolodexGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RolodexGroupEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes an existing instance from the same offsets the constructor path uses.
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(RolodexGroupEntity entity, long rowId) {
        // Stores the id SQLite assigned, so a later update of the same object targets the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RolodexGroupEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RolodexGroupEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
