/*
 * Maps ShareDepartment objects to SHARE_DEPARTMENT. The table has a nullable _id key, two optional
 * text columns (PARENT_IDS and NAME) and five required number columns (DEPARTMENT_ID, ORG_ID,
 * VERSION, PARENT_ID and SEQUENCE). AbstractDao calls bindValues to write rows and readKey or
 * readEntity to load them. All three use the Property ordinals, as parameter index ordinal+1 when
 * binding and as cursor position offset+ordinal when reading. The key that updateKeyAfterInsert
 * writes back after each insert lets later updates find the row.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.ShareDepartment;

/**
 * DAO for table "SHARE_DEPARTMENT" (entity ShareDepartment), in the form greenDAO's generator writes.
 */
public class ShareDepartmentDao extends AbstractDao<ShareDepartment, Long> {

    public static final String TABLENAME = "SHARE_DEPARTMENT";

    /**
     * Properties of entity ShareDepartment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each long.class or int.class property becomes an INTEGER NOT NULL column in createTable
         * and is bound and read without a null check.
         */
        public final static Property DepartmentId = new Property(1, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property ParentIds = new Property(3, String.class, "parentIds", false, "PARENT_IDS");
        public final static Property Version = new Property(4, long.class, "version", false, "VERSION");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(6, long.class, "parentId", false, "PARENT_ID");
        /**
         * The last ordinal, 7, is why readEntity reads eight columns, from offset to offset+7.
         */
        public final static Property Sequence = new Property(7, int.class, "sequence", false, "SEQUENCE");
    }


    public ShareDepartmentDao(DaoConfig config) {
        super(config);
    }

    public ShareDepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PARENT_IDS and NAME are the only nullable columns besides _id; the five number columns
        // must always get a value, and bindValues always supplies one.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 1: departmentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"PARENT_IDS\" TEXT ," + // 3: parentIds
                "\"VERSION\" INTEGER NOT NULL ," + // 4: version
                "\"NAME\" TEXT ," + // 5: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 6: parentId
                "\"SEQUENCE\" INTEGER NOT NULL );"); // 7: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareDepartment entity) {
        // Clearing first ensures a skipped null parentIds or name is written as SQL NULL rather
        // than a value left bound from an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound with no null branch. Example: parentId has ordinal 6 and
        // binds at index 7, and sequence, an int, is widened to long for bindLong at index 8.
        stmt.bindLong(2, entity.getDepartmentId());
        stmt.bindLong(3, entity.getOrgId());

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(4, parentIds);
        }
        stmt.bindLong(5, entity.getVersion());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
    }

    /**
     * Identical to the DatabaseStatement overload but on Android's SQLiteStatement; keep both in
     * sync.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareDepartment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDepartmentId());
        stmt.bindLong(3, entity.getOrgId());

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(4, parentIds);
        }
        stmt.bindLong(5, entity.getVersion());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset, giving null when the key is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShareDepartment readEntity(Cursor cursor, int offset) {
        // Positions offset+0 to offset+7 feed the constructor in ordinal order. Only id, parentIds
        // and name are checked for NULL; the number columns are read directly, and sequence is
        // read through getInt.
        ShareDepartment entity = new ShareDepartment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // departmentId
            cursor.getLong(offset + 2), // orgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentIds
            cursor.getLong(offset + 4), // version
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getLong(offset + 6), // parentId
            cursor.getInt(offset + 7) // sequence
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShareDepartment entity, int offset) {
        // Refreshes an existing object from the same positions, setting parentIds and name back to
        // null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.getLong(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setParentIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.getLong(offset + 6));
        entity.setSequence(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ShareDepartment entity, long rowId) {
        // Stores the row id SQLite assigned to the inserted row, so the object now carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShareDepartment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShareDepartment entity) {
        // Calls getId without a null check, so the entity passed in must be non-null, unlike in
        // getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write back into existing entity objects, such as the id from
        // updateKeyAfterInsert.
        return true;
    }

}
