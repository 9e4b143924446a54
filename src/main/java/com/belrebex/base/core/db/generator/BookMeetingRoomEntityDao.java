/*
 * Maps BookMeetingRoomEntity objects to rows of BOOK_MEETING_ROOM_ENTITY, keyed by the nullable
 * Long in "_id". Every other field is a primitive long or boolean with a NOT NULL INTEGER column.
 * The two booleans are stored as 1 or 0 and read back with any nonzero value meaning true. Bind
 * parameter n + 1 and cursor column offset + n both carry the field with Properties ordinal n, so
 * these and the CREATE TABLE order must move together. A row id assigned on insert is copied back
 * into the entity.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.BookMeetingRoomEntity;

/**
 * DAO for table "BOOK_MEETING_ROOM_ENTITY" (entity BookMeetingRoomEntity), in the form greenDAO's generator writes.
 */
public class BookMeetingRoomEntityDao extends AbstractDao<BookMeetingRoomEntity, Long> {

    public static final String TABLENAME = "BOOK_MEETING_ROOM_ENTITY";

    /**
     * Properties of entity BookMeetingRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeginTime = new Property(1, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        /**
         * IsPushed and IsCanceled are boolean in Java but are stored in INTEGER columns as 1 or 0.
         */
        public final static Property IsPushed = new Property(3, boolean.class, "isPushed", false, "IS_PUSHED");
        public final static Property IsCanceled = new Property(4, boolean.class, "isCanceled", false, "IS_CANCELED");
        public final static Property Bid = new Property(5, long.class, "bid", false, "BID");
        public final static Property OrgId = new Property(6, long.class, "orgId", false, "ORG_ID");
    }


    public BookMeetingRoomEntityDao(DaoConfig config) {
        super(config);
    }

    public BookMeetingRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with a NULL id receives a
        // new number.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MEETING_ROOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 1: beginTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"IS_PUSHED\" INTEGER NOT NULL ," + // 3: isPushed
                "\"IS_CANCELED\" INTEGER NOT NULL ," + // 4: isCanceled
                "\"BID\" INTEGER NOT NULL ," + // 5: bid
                "\"ORG_ID\" INTEGER NOT NULL );"); // 6: orgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MEETING_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMeetingRoomEntity entity) {
        // Only the id can be null here, so clearing matters only for parameter 1. For a new entity
        // it stays NULL instead of holding an id from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeginTime());
        stmt.bindLong(3, entity.getEndTime());
        // For example, isPushed true and isCanceled false bind as 1 and 0.
        stmt.bindLong(4, entity.getIsPushed() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCanceled() ? 1L: 0L);
        stmt.bindLong(6, entity.getBid());
        stmt.bindLong(7, entity.getOrgId());
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for Android's SQLiteStatement type;
     * keep the two bodies identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMeetingRoomEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeginTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getIsPushed() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCanceled() ? 1L: 0L);
        stmt.bindLong(6, entity.getBid());
        stmt.bindLong(7, entity.getOrgId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL instead of calling getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads field k from column offset + k. For example, with offset 0 a stored 1 in column 3
     * gives isPushed true, and a stored 0 in column 4 gives isCanceled false.
     */
    @Override
    public BookMeetingRoomEntity readEntity(Cursor cursor, int offset) {
        BookMeetingRoomEntity entity = new BookMeetingRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // beginTime
            cursor.getLong(offset + 2), // endTime
            cursor.getShort(offset + 3) != 0, // isPushed
            cursor.getShort(offset + 4) != 0, // isCanceled
            cursor.getLong(offset + 5), // bid
            cursor.getLong(offset + 6) // orgId
        );
        return entity;
    }

    /**
     * Uses the same mapping as the method above, but overwrites all seven fields of an existing
     * instance through its setters.
     */
    @Override
    public void readEntity(Cursor cursor, BookMeetingRoomEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeginTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setIsPushed(cursor.getShort(offset + 3) != 0);
        entity.setIsCanceled(cursor.getShort(offset + 4) != 0);
        entity.setBid(cursor.getLong(offset + 5));
        entity.setOrgId(cursor.getLong(offset + 6));
     }

    /**
     * Storing the inserted row id makes hasKey true and gives later updates and deletes the row's
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BookMeetingRoomEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookMeetingRoomEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMeetingRoomEntity entity) {
        // The entity must not be null here, unlike in getKey; a null id gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
