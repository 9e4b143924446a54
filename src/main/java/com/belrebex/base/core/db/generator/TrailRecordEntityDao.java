/*
 * Maps TrailRecordEntity objects to rows of a fourteen-column SQLite table and back for greenDAO's
 * AbstractDao. Properties fixes each field's ordinal and column name. createTable lays the columns
 * out in that same order. The two bindValues overloads write field n into statement parameter n+1,
 * and the readEntity methods read column offset+n. These orderings must stay identical: moving a
 * column in only one place shifts every later value without an error. The id column is the row
 * key; when it is null on insert, SQLite assigns it and updateKeyAfterInsert copies it back.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.TrailRecordEntity;

/**
 * DAO for table "TRAIL_RECORD_ENTITY" (entity TrailRecordEntity), in the form greenDAO's generator writes.
 */
public class TrailRecordEntityDao extends AbstractDao<TrailRecordEntity, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAIL_RECORD_ENTITY";

    /**
     * Properties of entity TrailRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * Id is the only key and uses column _id. The ordinal is both the cursor index (plus
         * offset) and the bind position minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CloseType = new Property(1, int.class, "closeType", false, "CLOSE_TYPE");
        public final static Property RecordId = new Property(2, long.class, "recordId", false, "RECORD_ID");
        public final static Property CurrentTime = new Property(3, long.class, "currentTime", false, "CURRENT_TIME");
        public final static Property CurrentPoint = new Property(4, String.class, "currentPoint", false, "CURRENT_POINT");
        public final static Property RecordPath = new Property(5, String.class, "recordPath", false, "RECORD_PATH");
        public final static Property StartTime = new Property(6, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property EndPoint = new Property(8, String.class, "endPoint", false, "END_POINT");
        public final static Property StartPoint = new Property(9, String.class, "startPoint", false, "START_POINT");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
        /**
         * Distance is a float field kept in a REAL column; bindValues widens it and readEntity
         * narrows it back.
         */
        public final static Property Distance = new Property(11, float.class, "distance", false, "DISTANCE");
        public final static Property ShareUids = new Property(12, String.class, "shareUids", false, "SHARE_UIDS");
        public final static Property ContrailTag = new Property(13, String.class, "contrailTag", false, "CONTRAIL_TAG");
    }


    public TrailRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public TrailRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are double-quoted so SQLite takes CURRENT_TIME as a column name rather than
        // its built-in current-time keyword. _id is INTEGER PRIMARY KEY, so a NULL inserted there
        // is replaced by the new row id. Primitive fields get NOT NULL and String fields stay
        // nullable, which the null checks in bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAIL_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLOSE_TYPE\" INTEGER NOT NULL ," + // 1: closeType
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 2: recordId
                "\"CURRENT_TIME\" INTEGER NOT NULL ," + // 3: currentTime
                "\"CURRENT_POINT\" TEXT ," + // 4: currentPoint
                "\"RECORD_PATH\" TEXT ," + // 5: recordPath
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"END_POINT\" TEXT ," + // 8: endPoint
                "\"START_POINT\" TEXT ," + // 9: startPoint
                "\"DATE\" TEXT ," + // 10: date
                "\"DISTANCE\" REAL NOT NULL ," + // 11: distance
                "\"SHARE_UIDS\" TEXT ," + // 12: shareUids
                "\"CONTRAIL_TAG\" TEXT );"); // 13: contrailTag

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAIL_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity into an insert or update statement's parameters. Parameter n holds the
     * column with ordinal n-1, so recordId (ordinal 2) goes to parameter 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TrailRecordEntity entity) {
        // Resets every parameter to NULL first. A null field skipped below is then written as NULL
        // rather than keeping a value bound earlier to the same statement object.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which on insert lets SQLite pick the row id that
        // updateKeyAfterInsert stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // closeType, recordId and the time fields are primitives, so they are bound without a null
        // check; the int closeType widens to long.
        stmt.bindLong(2, entity.getCloseType());
        stmt.bindLong(3, entity.getRecordId());
        stmt.bindLong(4, entity.getCurrentTime());

        // Each String field is bound only when non-null. Otherwise, after clearBindings, it
        // becomes a SQL NULL in its nullable TEXT column.
        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(5, currentPoint);
        }

        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(6, recordPath);
        }
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());

        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(9, endPoint);
        }

        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(10, startPoint);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
        // The float distance widens to double exactly and readEntity narrows it back with
        // getFloat, so a value such as 12.75f reads back unchanged.
        stmt.bindDouble(12, entity.getDistance());

        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(13, shareUids);
        }

        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(14, contrailTag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement. A
     * change to one must be made to the other, or the two write paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TrailRecordEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCloseType());
        stmt.bindLong(3, entity.getRecordId());
        stmt.bindLong(4, entity.getCurrentTime());

        String currentPoint = entity.getCurrentPoint();
        if (currentPoint != null) {
            stmt.bindString(5, currentPoint);
        }

        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(6, recordPath);
        }
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());

        String endPoint = entity.getEndPoint();
        if (endPoint != null) {
            stmt.bindString(9, endPoint);
        }

        String startPoint = entity.getStartPoint();
        if (startPoint != null) {
            stmt.bindString(10, startPoint);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
        stmt.bindDouble(12, entity.getDistance());

        String shareUids = entity.getShareUids();
        if (shareUids != null) {
            stmt.bindString(13, shareUids);
        }

        String contrailTag = entity.getContrailTag();
        if (contrailTag != null) {
            stmt.bindString(14, contrailTag);
        }
    }

    /**
     * Reads only the key column at offset; a NULL _id gives null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row whose first column sits at offset. With offset 0, id comes
     * from column 0 and contrailTag from column 13; with offset 5, from columns 5 and 18.
     */
    @Override
    public TrailRecordEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so they come back as null, while NOT NULL columns are
        // read straight into primitive arguments. The argument order must match
        // TrailRecordEntity's constructor parameters.
        TrailRecordEntity entity = new TrailRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // closeType
            cursor.getLong(offset + 2), // recordId
            cursor.getLong(offset + 3), // currentTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currentPoint
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordPath
            cursor.getLong(offset + 6), // startTime
            cursor.getLong(offset + 7), // endTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endPoint
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startPoint
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // date
            cursor.getFloat(offset + 11), // distance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareUids
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // contrailTag
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, using the same column
     * order and null handling as the constructing readEntity, so both must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TrailRecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCloseType(cursor.getInt(offset + 1));
        entity.setRecordId(cursor.getLong(offset + 2));
        entity.setCurrentTime(cursor.getLong(offset + 3));
        entity.setCurrentPoint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setEndPoint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartPoint(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDistance(cursor.getFloat(offset + 11));
        entity.setShareUids(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContrailTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /**
     * rowId is the row id SQLite returned for the insert; it is stored as the entity's id and
     * returned as the key. An entity inserted with id null that lands in row 42 then has id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TrailRecordEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing; an entity that has no id yet also yields
     * null.
     */
    @Override
    public Long getKey(TrailRecordEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity, so it must not be given null; true means the entity
     * already has an id.
     */
    @Override
    public boolean hasKey(TrailRecordEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that entities of this type may be changed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
