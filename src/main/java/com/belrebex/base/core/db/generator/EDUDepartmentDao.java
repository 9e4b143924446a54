/*
 * Maps EDUDepartment objects to and from rows of the EDUDEPARTMENT table for greenDAO.
 * DEPARTMENT_ID, ORG_ID, PARENT_ID and SEQUENCE are NOT NULL because the entity holds them as
 * primitives. Bind positions, cursor offsets and Properties ordinals all follow the createTable
 * column order, with each bind position one higher than its offset. The key is the Long _id,
 * filled from the row id after insert.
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
 * DAO for table "EDUDEPARTMENT" (entity EDUDepartment), in the form greenDAO's generator writes.
 */
public class EDUDepartmentDao extends AbstractDao<EDUDepartment, Long> {

    public static final String TABLENAME = "EDUDEPARTMENT";

    /**
     * Properties of entity EDUDepartment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions: ParentIds is ordinal 1, so it is read at offset + 1 and
         * bound at position 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentIds = new Property(1, String.class, "parentIds", false, "PARENT_IDS");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property OrgId = new Property(4, long.class, "orgId", false, "ORG_ID");
        public final static Property ParentId = new Property(5, long.class, "parentId", false, "PARENT_ID");
        public final static Property Sequence = new Property(6, int.class, "sequence", false, "SEQUENCE");
    }


    public EDUDepartmentDao(DaoConfig config) {
        super(config);
    }

    public EDUDepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the _id primary key is declared, with no unique index, so rows repeating a
        // department and org id pair are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"EDUDEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_IDS\" TEXT ," + // 1: parentIds
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 2: departmentId
                "\"NAME\" TEXT ," + // 3: name
                "\"ORG_ID\" INTEGER NOT NULL ," + // 4: orgId
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 5: parentId
                "\"SEQUENCE\" INTEGER NOT NULL );"); // 6: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EDUDEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EDUDepartment entity) {
        // Clears old bindings so that skipped null fields end up NULL rather than keeping values
        // from the previously bound entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, letting SQLite assign a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(2, parentIds);
        }
        // The primitive departmentId is always bound. Positions follow column order, not field
        // type, so primitive and nullable binds are interleaved.
        stmt.bindLong(3, entity.getDepartmentId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getParentId());
        stmt.bindLong(7, entity.getSequence());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EDUDepartment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(2, parentIds);
        }
        stmt.bindLong(3, entity.getDepartmentId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getParentId());
        stmt.bindLong(7, entity.getSequence());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EDUDepartment readEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order, which matches column order; only id, parentIds
        // and name can come back null.
        EDUDepartment entity = new EDUDepartment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentIds
            cursor.getLong(offset + 2), // departmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // orgId
            cursor.getLong(offset + 5), // parentId
            cursor.getInt(offset + 6) // sequence
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EDUDepartment entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets used by the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgId(cursor.getLong(offset + 4));
        entity.setParentId(cursor.getLong(offset + 5));
        entity.setSequence(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(EDUDepartment entity, long rowId) {
        // Stores the generated row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EDUDepartment entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EDUDepartment entity) {
        // Requires a non-null entity; false means no id has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates for this entity type.
        return true;
    }

}
