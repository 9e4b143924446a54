/*
 * Maps Department objects to and from rows of the DEPARTMENT table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity's getters into
 * statement parameters in column order, and both readEntity forms copy cursor columns back. This
 * means the createTable column order, the Properties ordinals, the bind positions and the cursor
 * offsets must all stay aligned. The key is the Long _id column, which is filled from the SQLite
 * row id after insert.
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
 * DAO for table "DEPARTMENT" (entity Department), in the form greenDAO's generator writes.
 */
public class DepartmentDao extends AbstractDao<Department, Long> {

    /**
     * Table name, matching the quoted name used in the SQL statements below.
     */
    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset, and its bind
         * position is the ordinal plus one. For example, Name (ordinal 2) is bound at 3 and read
         * at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ParentIds = new Property(3, String.class, "parentIds", false, "PARENT_IDS");
        public final static Property OrgId = new Property(4, Long.class, "orgId", false, "ORG_ID");
        /**
         * Version, ParentId and Sequence have primitive types, so they map to NOT NULL columns and
         * are bound and read without null checks.
         */
        public final static Property Version = new Property(5, long.class, "version", false, "VERSION");
        public final static Property ParentId = new Property(6, long.class, "parentId", false, "PARENT_ID");
        public final static Property Sequence = new Property(7, int.class, "sequence", false, "SEQUENCE");
    }


    public DepartmentDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is handed to the superclass; this DAO keeps no state of its own beyond what
     * AbstractDao holds.
     */
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement become no-ops
        // when the objects already exist, so this can run against an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY aliases SQLite's row id, so an insert with a null id
        // gets a generated one. The unique index on (ORG_ID, DEPARTMENT_ID) rejects a second row
        // with the same pair, but SQLite treats NULLs as distinct there, so rows with either
        // column null never clash.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEPARTMENT_ID\" INTEGER ," + // 1: departmentId
                "\"NAME\" TEXT ," + // 2: name
                "\"PARENT_IDS\" TEXT ," + // 3: parentIds
                "\"ORG_ID\" INTEGER ," + // 4: orgId
                "\"VERSION\" INTEGER NOT NULL ," + // 5: version
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 6: parentId
                "\"SEQUENCE\" INTEGER NOT NULL );"); // 7: sequence
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DEPARTMENT_ORG_ID_DEPARTMENT_ID ON \"DEPARTMENT\"" +
                " (\"ORG_ID\" ASC,\"DEPARTMENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps dropping a missing table from raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Department entity) {
        // Clearing first matters because the statement is reused: a nullable field skipped below
        // must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so it is NULL and SQLite assigns the row id. The same
        // skip-when-null rule applies to each wrapper and String field below.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(4, parentIds);
        }

        Long orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindLong(5, orgId);
        }
        // The primitive fields cannot be null and are always bound, at positions 6 to 8.
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; both
     * overloads must change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Department entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String parentIds = entity.getParentIds();
        if (parentIds != null) {
            stmt.bindString(4, parentIds);
        }

        Long orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindLong(5, orgId);
        }
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getParentId());
        stmt.bindLong(8, entity.getSequence());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // Arguments follow the Department constructor order, which equals the column order. isNull
        // checks turn SQL NULL into Java null for the wrapper and String fields, while the NOT
        // NULL columns at offsets 5 to 7 are read directly.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // departmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentIds
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // orgId
            cursor.getLong(offset + 5), // version
            cursor.getLong(offset + 6), // parentId
            cursor.getInt(offset + 7) // sequence
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Fills an existing instance instead of creating one, setting every field so nothing from
        // its previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setParentId(cursor.getLong(offset + 6));
        entity.setSequence(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Department entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes by key find
        // this row, then returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Department entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Department entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null one; true
        // means the entity already has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for this entity type.
        return true;
    }

}
