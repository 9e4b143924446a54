/*
 * Maps TeamRemarkEntity objects to rows of TEAM_REMARK_ENTITY for greenDAO's AbstractDao.
 * bindValues writes the five fields into a prepared statement, readKey and readEntity read them
 * back from a cursor, and updateKeyAfterInsert stores the new row id in the entity. The order id,
 * index, remarkId, showTime, teamId is shared by the Properties ordinals, the createTable column
 * list, the bind indexes and the cursor offsets. Apart from the id, every column is NOT NULL and
 * read as a primitive, so only the key can round-trip as null.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.TeamRemarkEntity;

/**
 * DAO for table "TEAM_REMARK_ENTITY" (entity TeamRemarkEntity), in the form greenDAO's generator writes.
 */
public class TeamRemarkEntityDao extends AbstractDao<TeamRemarkEntity, Long> {

    public static final String TABLENAME = "TEAM_REMARK_ENTITY";

    /**
     * Properties of entity TeamRemarkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column name INDEX is an SQL keyword and works here because createTable quotes it, so
         * any hand-written SQL must quote it as well.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property RemarkId = new Property(2, long.class, "remarkId", false, "REMARK_ID");
        public final static Property ShowTime = new Property(3, long.class, "showTime", false, "SHOW_TIME");
        public final static Property TeamId = new Property(4, long.class, "teamId", false, "TEAM_ID");
    }


    public TeamRemarkEntityDao(DaoConfig config) {
        super(config);
    }

    public TeamRemarkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is skipped when the table already exists; with false it
        // fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_REMARK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"REMARK_ID\" INTEGER NOT NULL ," + // 2: remarkId
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 3: showTime
                "\"TEAM_ID\" INTEGER NOT NULL );"); // 4: teamId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_REMARK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamRemarkEntity entity) {
        // Clearing leaves parameter 1 NULL when id is null, so SQLite assigns the row id.
        // Parameters 2 to 5 are always bound, each at its property ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getRemarkId());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getTeamId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamRemarkEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getRemarkId());
        stmt.bindLong(4, entity.getShowTime());
        stmt.bindLong(5, entity.getTeamId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TeamRemarkEntity readEntity(Cursor cursor, int offset) {
        // Column i of this entity is at offset + i: with offset 0 teamId is column 4, and with
        // offset 3 it is column 7. Only the id is checked for NULL; the rest are read directly as
        // primitives.
        TeamRemarkEntity entity = new TeamRemarkEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.getLong(offset + 2), // remarkId
            cursor.getLong(offset + 3), // showTime
            cursor.getLong(offset + 4) // teamId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeamRemarkEntity entity, int offset) {
        // Same columns and rules as the constructing overload, applied in place to an existing
        // instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setRemarkId(cursor.getLong(offset + 2));
        entity.setShowTime(cursor.getLong(offset + 3));
        entity.setTeamId(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(TeamRemarkEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so hasKey returns true for this entity after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TeamRemarkEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamRemarkEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
