/*
 * Maps TeamRemindEntity objects to the two-column table TEAM_REMIND_ENTITY for greenDAO's
 * AbstractDao. bindValues writes id and remindId to statement parameters 1 and 2. readKey and the
 * readEntity overloads read them from cursor columns offset and offset + 1. updateKeyAfterInsert
 * copies the new row id into the entity. Only the key column may be NULL.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.TeamRemindEntity;

/**
 * DAO for table "TEAM_REMIND_ENTITY" (entity TeamRemindEntity), in the form greenDAO's generator writes.
 */
public class TeamRemindEntityDao extends AbstractDao<TeamRemindEntity, Long> {

    public static final String TABLENAME = "TEAM_REMIND_ENTITY";

    /**
     * Properties of entity TeamRemindEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemindId = new Property(1, long.class, "remindId", false, "REMIND_ID");
    }


    public TeamRemindEntityDao(DaoConfig config) {
        super(config);
    }

    public TeamRemindEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats _id INTEGER PRIMARY KEY as the row id, so an insert with a null id gets
        // the next one. REMIND_ID is NOT NULL, matching its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_REMIND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REMIND_ID\" INTEGER NOT NULL );"); // 1: remindId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_REMIND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamRemindEntity entity) {
        // Clearing first means a null id is stored as NULL rather than as a value bound during an
        // earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemindId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamRemindEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemindId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TeamRemindEntity readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2 and remindId from column 3. A NULL id becomes
        // null, while remindId is read directly as a long.
        TeamRemindEntity entity = new TeamRemindEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // remindId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeamRemindEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemindId(cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(TeamRemindEntity entity, long rowId) {
        // After this runs the entity's id is set, so a later hasKey on it returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TeamRemindEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamRemindEntity entity) {
        // True only for a non-null id, so a zero id still counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
