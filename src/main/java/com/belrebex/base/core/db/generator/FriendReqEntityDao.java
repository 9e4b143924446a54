/*
 * Maps FriendReqEntity objects to rows of FRIEND_REQ_ENTITY for greenDAO's AbstractDao: it creates
 * and drops the table, binds entity fields to statement parameters and reads cursor rows back.
 * Properties ordinals, the CREATE TABLE column list, the one-based bind indexes and the cursor
 * offsets all follow one order, so changing a column means changing all four. Nullable reference
 * fields map to plain columns. The primitive modifyTime, read and isDel map to NOT NULL columns
 * and are always written, and the two booleans are stored as 1 and 0.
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
 * DAO for table "FRIEND_REQ_ENTITY" (entity FriendReqEntity), in the form greenDAO's generator writes.
 */
public class FriendReqEntityDao extends AbstractDao<FriendReqEntity, Long> {

    public static final String TABLENAME = "FRIEND_REQ_ENTITY";

    /**
     * Properties of entity FriendReqEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * Short.class rather than short.class, so the STATE column has no NOT NULL and a null
         * survives a round trip.
         */
        public final static Property State = new Property(2, Short.class, "state", false, "STATE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Content_new = new Property(5, String.class, "content_new", false, "CONTENT_NEW");
        public final static Property OrgName = new Property(6, String.class, "orgName", false, "ORG_NAME");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Source = new Property(8, String.class, "source", false, "SOURCE");
        public final static Property Read = new Property(9, boolean.class, "read", false, "READ");
        public final static Property IsDel = new Property(10, boolean.class, "isDel", false, "IS_DEL");
    }


    public FriendReqEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendReqEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Reusing the flag stops a repeated call with true from failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_REQ_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"STATE\" INTEGER ," + // 2: state
                "\"NAME\" TEXT ," + // 3: name
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 4: modifyTime
                "\"CONTENT_NEW\" TEXT ," + // 5: content_new
                "\"ORG_NAME\" TEXT ," + // 6: orgName
                "\"MOBILE\" TEXT ," + // 7: mobile
                "\"SOURCE\" TEXT ," + // 8: source
                "\"READ\" INTEGER NOT NULL ," + // 9: read
                "\"IS_DEL\" INTEGER NOT NULL );"); // 10: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_REQ_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n + 1 receives property ordinal n, so the eleven values run from id at 1 to isDel
     * at 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendReqEntity entity) {
        // Clearing first means a field skipped for being null goes in as SQL NULL, not as a value
        // left from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so that SQLite picks the row id for the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Short state = entity.getState();
        if (state != null) {
            // The Short is widened to long for binding; for example, state 2 is bound as 2L.
            stmt.bindLong(3, state);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Bound without a null check because the field is primitive; the column is NOT NULL.
        stmt.bindLong(5, entity.getModifyTime());

        String content_new = entity.getContent_new();
        if (content_new != null) {
            stmt.bindString(6, content_new);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(7, orgName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
        // Booleans become integers: true binds 1L and false binds 0L, which readEntity turns back
        // into a boolean with != 0.
        stmt.bindLong(10, entity.getRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDel() ? 1L: 0L);
    }

    /**
     * The Android SQLiteStatement counterpart of the overload above; both must bind the same
     * indexes in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendReqEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Short state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getModifyTime());

        String content_new = entity.getContent_new();
        if (content_new != null) {
            stmt.bindString(6, content_new);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(7, orgName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
        stmt.bindLong(10, entity.getRead() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDel() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the primary key column at offset, giving null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Values come from offset + ordinal; with offset 0, column 9 of the row holds read and column
     * 10 holds isDel.
     */
    @Override
    public FriendReqEntity readEntity(Cursor cursor, int offset) {
        // getShort is used for state because the entity field is a Short. For read and isDel the
        // value is compared with 0, so a stored 1 becomes true.
        FriendReqEntity entity = new FriendReqEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // modifyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content_new
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orgName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
            cursor.getShort(offset + 9) != 0, // read
            cursor.getShort(offset + 10) != 0 // isDel
        );
        return entity;
    }

    /**
     * Refreshes an existing instance field by field, with the same offsets and conversions as the
     * constructing readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, FriendReqEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
        entity.setContent_new(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead(cursor.getShort(offset + 9) != 0);
        entity.setIsDel(cursor.getShort(offset + 10) != 0);
     }

    /**
     * greenDAO passes in the row id of the new row; it is stored in id and returned, so getKey
     * gives it from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendReqEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendReqEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendReqEntity entity) {
        // Dereferences entity, so a null argument throws NullPointerException; only id decides the
        // answer.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
