/*
 * Maps Group objects to rows of the GROUP table for greenDAO's AbstractDao: createTable and
 * dropTable handle the schema, the bindValues pair writes an entity into one-based statement
 * parameters, and readKey and readEntity rebuild objects from a cursor at a column offset.
 * Properties ordinals, the column list, the bind indexes and the cursor offsets share one order,
 * so a change to one must be made in all of them. Nullable columns come from the boxed or String
 * fields, while departmentId, orgId and type are primitive and always written.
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
 * DAO for table "GROUP" (entity Group), in the form greenDAO's generator writes.
 */
public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long.class makes GROUP_ID nullable, unlike DepartmentId and OrgId below, which use
         * long.class.
         */
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DepartmentId = new Property(3, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property OrgId = new Property(4, long.class, "orgId", false, "ORG_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property CreateId = new Property(6, String.class, "createId", false, "CREATE_ID");
        public final static Property GroupToken = new Property(7, String.class, "groupToken", false, "GROUP_TOKEN");
        public final static Property Detail = new Property(8, String.class, "detail", false, "DETAIL");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag feeds IF NOT EXISTS, so a repeat call with true does not fail when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP is an SQL keyword; the double quotes around it let it serve as a table name.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER ," + // 1: groupId
                "\"NAME\" TEXT ," + // 2: name
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 3: departmentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 4: orgId
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CREATE_ID\" TEXT ," + // 6: createId
                "\"GROUP_TOKEN\" TEXT ," + // 7: groupToken
                "\"DETAIL\" TEXT );"); // 8: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoted like the CREATE statement so that the keyword table name parses.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    /**
     * Ordinal n goes to parameter n + 1: id at 1, groupId at 2, name at 3, the three primitives at
     * 4 to 6 and the strings at 7 to 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing first makes each value skipped for being null bind as SQL NULL, not as a value
        // left over from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // The three primitives are bound without checks; type is widened from int, so type 2 is
        // bound as 2L.
        stmt.bindLong(4, entity.getDepartmentId());
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getType());

        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(7, createId);
        }

        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(8, groupToken);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(9, detail);
        }
    }

    /**
     * The Android SQLiteStatement version of the overload above; both must keep the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getDepartmentId());
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getType());

        String createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindString(7, createId);
        }

        String groupToken = entity.getGroupToken();
        if (groupToken != null) {
            stmt.bindString(8, groupToken);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(9, detail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset and maps NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads columns offset + 0 to offset + 8; if this entity starts at offset 2, type is taken
     * from column 7.
     */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // The isNull checks come before getLong because getLong cannot return null. The three
        // primitive columns are NOT NULL and are read directly.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // departmentId
            cursor.getLong(offset + 4), // orgId
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupToken
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // detail
        );
        return entity;
    }

    /**
     * Makes the same reads as the constructing readEntity, written into an existing instance
     * through its setters.
     */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartmentId(cursor.getLong(offset + 3));
        entity.setOrgId(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCreateId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /**
     * After an insert, greenDAO passes in the new row id, which is stored in id and returned as
     * the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Needs a non-null entity; a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
