/*
 * Maps TeamScheduleEntity objects to TEAM_SCHEDULE_ENTITY for greenDAO's AbstractDao. The column
 * order id, scheduleId, detail is shared by the Properties ordinals, createTable, the one-based
 * bind indexes and the zero-based cursor offsets. bindValues writes an entity into a statement,
 * readKey and the readEntity overloads rebuild or refill it from a cursor row starting at an
 * offset, and updateKeyAfterInsert stores the assigned row id. The id and detail may be null,
 * while scheduleId is a primitive in a NOT NULL column.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.TeamScheduleEntity;

/**
 * DAO for table "TEAM_SCHEDULE_ENTITY" (entity TeamScheduleEntity), in the form greenDAO's generator writes.
 */
public class TeamScheduleEntityDao extends AbstractDao<TeamScheduleEntity, Long> {

    public static final String TABLENAME = "TEAM_SCHEDULE_ENTITY";

    /**
     * Properties of entity TeamScheduleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScheduleId = new Property(1, long.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property Detail = new Property(2, String.class, "detail", false, "DETAIL");
    }


    public TeamScheduleEntityDao(DaoConfig config) {
        super(config);
    }

    public TeamScheduleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DETAIL is TEXT without NOT NULL, so a null detail is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_SCHEDULE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCHEDULE_ID\" INTEGER NOT NULL ," + // 1: scheduleId
                "\"DETAIL\" TEXT );"); // 2: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_SCHEDULE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamScheduleEntity entity) {
        // Clearing first lets the skipped nullable id and detail land as NULL instead of keeping
        // values bound during an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());

        String detail = entity.getDetail();
        // detail is bound at parameter 3 only when non-null; otherwise the cleared binding stores
        // NULL.
        if (detail != null) {
            stmt.bindString(3, detail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamScheduleEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TeamScheduleEntity readEntity(Cursor cursor, int offset) {
        // Column i is at offset + i, so with offset 4 detail comes from column 6. The isNull
        // checks turn a NULL id or detail into a Java null.
        TeamScheduleEntity entity = new TeamScheduleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // scheduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // detail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeamScheduleEntity entity, int offset) {
        // Same columns and null rules as the constructing overload, applied in place to an
        // existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduleId(cursor.getLong(offset + 1));
        entity.setDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(TeamScheduleEntity entity, long rowId) {
        // Sets the id SQLite assigned, so the entity is keyed and hasKey returns true after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TeamScheduleEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamScheduleEntity entity) {
        // True only for a non-null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
