/*
 * Maps MeetingRoomEntity objects to rows of MEETING_ROOM_ENTITY and back for greenDAO. Each entity
 * has six columns in one fixed order: the id key, three nullable text fields (disable_reason,
 * disable_uid, disable_name) and two required longs, orgId and roomId. createTable defines that
 * order, bindValues writes it into parameters 1 to 6, and readEntity reads it from cursor columns
 * offset to offset+5. The Properties ordinals must agree, so any column change touches every one
 * of these methods.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.MeetingRoomEntity;

/**
 * DAO for table "MEETING_ROOM_ENTITY" (entity MeetingRoomEntity), in the form greenDAO's generator writes.
 */
public class MeetingRoomEntityDao extends AbstractDao<MeetingRoomEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it literally
     * rather than using this constant.
     */
    public static final String TABLENAME = "MEETING_ROOM_ENTITY";

    /**
     * Properties of entity MeetingRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Disable_reason = new Property(1, String.class, "disable_reason", false, "DISABLE_REASON");
        public final static Property Disable_uid = new Property(2, String.class, "disable_uid", false, "DISABLE_UID");
        public final static Property Disable_name = new Property(3, String.class, "disable_name", false, "DISABLE_NAME");
        /**
         * Declared as a primitive long, so the column is NOT NULL and a value is always bound.
         */
        public final static Property OrgId = new Property(4, long.class, "orgId", false, "ORG_ID");
        public final static Property RoomId = new Property(5, long.class, "roomId", false, "ROOM_ID");
    }


    public MeetingRoomEntityDao(DaoConfig config) {
        super(config);
    }

    public MeetingRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false the statement fails if the table already exists. With true it
        // leaves an existing table and its rows as they are.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_ROOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISABLE_REASON\" TEXT ," + // 1: disable_reason
                "\"DISABLE_UID\" TEXT ," + // 2: disable_uid
                "\"DISABLE_NAME\" TEXT ," + // 3: disable_name
                "\"ORG_ID\" INTEGER NOT NULL ," + // 4: orgId
                "\"ROOM_ID\" INTEGER NOT NULL );"); // 5: roomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all stored rooms; IF EXISTS stops the call failing when there is
        // no table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingRoomEntity entity) {
        // Clearing first matters because each of the three text fields is bound only when
        // non-null. A skipped index must read as NULL, not as the value from the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String disable_reason = entity.getDisable_reason();
        if (disable_reason != null) {
            stmt.bindString(2, disable_reason);
        }

        String disable_uid = entity.getDisable_uid();
        if (disable_uid != null) {
            stmt.bindString(3, disable_uid);
        }

        String disable_name = entity.getDisable_name();
        if (disable_name != null) {
            stmt.bindString(4, disable_name);
        }
        // orgId and roomId are primitives, so they are bound every time; a field never set is
        // written as 0.
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getRoomId());
    }

    /**
     * Mirrors the DatabaseStatement overload index for index; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingRoomEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String disable_reason = entity.getDisable_reason();
        if (disable_reason != null) {
            stmt.bindString(2, disable_reason);
        }

        String disable_uid = entity.getDisable_uid();
        if (disable_uid != null) {
            stmt.bindString(3, disable_uid);
        }

        String disable_name = entity.getDisable_name();
        if (disable_name != null) {
            stmt.bindString(4, disable_name);
        }
        stmt.bindLong(5, entity.getOrgId());
        stmt.bindLong(6, entity.getRoomId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 4 the key
        // comes from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MeetingRoomEntity readEntity(Cursor cursor, int offset) {
        // The constructor receives the values in column order, so its parameter order must match
        // offsets 0 to 5.
        MeetingRoomEntity entity = new MeetingRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // disable_reason
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // disable_uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // disable_name
            cursor.getLong(offset + 4), // orgId
            cursor.getLong(offset + 5) // roomId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeetingRoomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisable_reason(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisable_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisable_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgId(cursor.getLong(offset + 4));
        entity.setRoomId(cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(MeetingRoomEntity entity, long rowId) {
        // Returns the same rowId it stores, so the caller receives the key it just set on the
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeetingRoomEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeetingRoomEntity entity) {
        // An entity counts as keyed once its id is non-null, for instance after
        // updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
