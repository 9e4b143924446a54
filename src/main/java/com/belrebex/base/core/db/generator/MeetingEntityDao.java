/*
 * Maps MeetingEntity objects to rows of MEETING_ENTITY and back, as a greenDAO AbstractDao keyed
 * by a Long id. createTable and dropTable manage the table. The two bindValues overloads write an
 * entity into statement parameters 1 to 6. Both readEntity methods read cursor columns offset to
 * offset+5. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all use one order (id, bigSignUped, meetingId, signMemberList, unsignMemberList,
 * minutes), so adding or moving a column means changing all of them together.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.MeetingEntity;

/**
 * DAO for table "MEETING_ENTITY" (entity MeetingEntity), in the form greenDAO's generator writes.
 */
public class MeetingEntityDao extends AbstractDao<MeetingEntity, Long> {

    public static final String TABLENAME = "MEETING_ENTITY";

    /**
     * Properties of entity MeetingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the cursor offset and is one less
         * than the bind index, so Id is column 0 and parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property BigSignUped = new Property(1, boolean.class, "bigSignUped", false, "BIG_SIGN_UPED");
        public final static Property MeetingId = new Property(2, long.class, "meetingId", false, "MEETING_ID");
        public final static Property SignMemberList = new Property(3, String.class, "signMemberList", false, "SIGN_MEMBER_LIST");
        public final static Property UnsignMemberList = new Property(4, String.class, "unsignMemberList", false, "UNSIGN_MEMBER_LIST");
        public final static Property Minutes = new Property(5, String.class, "minutes", false, "MINUTES");
    }


    public MeetingEntityDao(DaoConfig config) {
        super(config);
    }

    public MeetingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert leaves it NULL. Primitive fields are NOT NULL because they always hold a value,
        // while the strings may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BIG_SIGN_UPED\" INTEGER NOT NULL ," + // 1: bigSignUped
                "\"MEETING_ID\" INTEGER NOT NULL ," + // 2: meetingId
                "\"SIGN_MEMBER_LIST\" TEXT ," + // 3: signMemberList
                "\"UNSIGN_MEMBER_LIST\" TEXT ," + // 4: unsignMemberList
                "\"MINUTES\" TEXT );"); // 5: minutes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEETING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingEntity entity) {
        // The statement is reused between entities, so old values are cleared first. Without this,
        // a null string field, which is skipped below, would keep the previous entity's value
        // instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBigSignUped() ? 1L: 0L);
        stmt.bindLong(3, entity.getMeetingId());

        String signMemberList = entity.getSignMemberList();
        if (signMemberList != null) {
            stmt.bindString(4, signMemberList);
        }

        String unsignMemberList = entity.getUnsignMemberList();
        if (unsignMemberList != null) {
            stmt.bindString(5, unsignMemberList);
        }

        String minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindString(6, minutes);
        }
    }

    /**
     * Binds the same values at the same indexes as the overload above, but for the raw Android
     * statement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBigSignUped() ? 1L: 0L);
        stmt.bindLong(3, entity.getMeetingId());

        String signMemberList = entity.getSignMemberList();
        if (signMemberList != null) {
            stmt.bindString(4, signMemberList);
        }

        String unsignMemberList = entity.getUnsignMemberList();
        if (unsignMemberList != null) {
            stmt.bindString(5, unsignMemberList);
        }

        String minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindString(6, minutes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MeetingEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Any nonzero value at offset+1 reads as
        // true, so a stored 2 also gives bigSignUped true.
        MeetingEntity entity = new MeetingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // bigSignUped
            cursor.getLong(offset + 2), // meetingId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // signMemberList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unsignMemberList
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // minutes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeetingEntity entity, int offset) {
        // Overwrites every field of an existing instance instead of allocating a new one. A NULL
        // column sets the field to null rather than leaving it unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBigSignUped(cursor.getShort(offset + 1) != 0);
        entity.setMeetingId(cursor.getLong(offset + 2));
        entity.setSignMemberList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnsignMemberList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMinutes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(MeetingEntity entity, long rowId) {
        // rowId is the id SQLite assigned during the insert; writing it back lets getKey find the
        // row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeetingEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeetingEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
