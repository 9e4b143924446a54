/*
 * Maps WorkbenchEntity objects to the four-column WORKBENCH_ENTITY table through greenDAO's
 * AbstractDao. Each field's index in Properties is its column position in createTable, its bind
 * parameter minus one in bindValues, and its distance from offset in readEntity. Reordering fields
 * in one place therefore means reordering them in all. Only the id may be null. largeType,
 * remindTime and teamId are NOT NULL, and a null id is replaced by SQLite's rowid after insert
 * because _id is an INTEGER PRIMARY KEY.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.WorkbenchEntity;

/**
 * DAO for table "WORKBENCH_ENTITY" (entity WorkbenchEntity), in the form greenDAO's generator writes.
 */
public class WorkbenchEntityDao extends AbstractDao<WorkbenchEntity, Long> {

    public static final String TABLENAME = "WORKBENCH_ENTITY";

    /**
     * Properties of entity WorkbenchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LargeType = new Property(1, int.class, "largeType", false, "LARGE_TYPE");
        /**
         * A long stored in an INTEGER column; SQLite's 64-bit integers hold any long value
         * unchanged.
         */
        public final static Property RemindTime = new Property(2, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property TeamId = new Property(3, long.class, "teamId", false, "TEAM_ID");
    }


    public WorkbenchEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkbenchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, CREATE TABLE gets IF NOT EXISTS, so it can run again on a
        // database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKBENCH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LARGE_TYPE\" INTEGER NOT NULL ," + // 1: largeType
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 2: remindTime
                "\"TEAM_ID\" INTEGER NOT NULL );"); // 3: teamId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKBENCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkbenchEntity entity) {
        // Clears the bindings a reused statement still holds, so a null id leaves parameter 1
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // largeType is an int widened to long for bindLong, and readEntity narrows it back with
        // getInt.
        stmt.bindLong(2, entity.getLargeType());
        stmt.bindLong(3, entity.getRemindTime());
        stmt.bindLong(4, entity.getTeamId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkbenchEntity entity) {
        // Same four bindings as the DatabaseStatement version; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLargeType());
        stmt.bindLong(3, entity.getRemindTime());
        stmt.bindLong(4, entity.getTeamId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkbenchEntity readEntity(Cursor cursor, int offset) {
        // All four columns go to the constructor, so the entity is complete here.
        WorkbenchEntity entity = new WorkbenchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // largeType
            cursor.getLong(offset + 2), // remindTime
            cursor.getLong(offset + 3) // teamId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkbenchEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLargeType(cursor.getInt(offset + 1));
        entity.setRemindTime(cursor.getLong(offset + 2));
        entity.setTeamId(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(WorkbenchEntity entity, long rowId) {
        // For example, an insert with a null id that SQLite gives rowid 12 leaves getId() at 12
        // and returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkbenchEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkbenchEntity entity) {
        // A null id makes greenDAO's save() insert the entity; otherwise save() updates it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
