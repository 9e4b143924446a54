/*
 * Maps RolodexInfo objects to the ten-column ROLODEX_INFO table through greenDAO's AbstractDao.
 * The Property ordinals 0 to 9 tie each field to one column, and createTable declares the columns
 * in that order. bindValues binds ordinal n at parameter n+1, and readEntity reads ordinal n at
 * cursor position offset+n. String and Long fields may be null and are bound only when present,
 * while the four primitive number fields are NOT NULL columns, bound every time and read without a
 * null check. After an insert, updateKeyAfterInsert writes the new row id into the entity so later
 * saves update that same row.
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
 * DAO for table "ROLODEX_INFO" (entity RolodexInfo), in the form greenDAO's generator writes.
 */
public class RolodexInfoDao extends AbstractDao<RolodexInfo, Long> {

    public static final String TABLENAME = "ROLODEX_INFO";

    /**
     * Properties of entity RolodexInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardId = new Property(1, String.class, "cardId", false, "CARD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateDate = new Property(4, String.class, "createDate", false, "CREATE_DATE");
        /**
         * Ordinals 5 to 8 are primitives (int and long), which is what makes their columns NOT
         * NULL in createTable and lets bindValues bind them without a check.
         */
        public final static Property IsIdentify = new Property(5, int.class, "isIdentify", false, "IS_IDENTIFY");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property CardType = new Property(7, int.class, "cardType", false, "CARD_TYPE");
        public final static Property GroupId = new Property(8, long.class, "groupId", false, "GROUP_ID");
        public final static Property Remarks = new Property(9, String.class, "remarks", false, "REMARKS");
    }


    public RolodexInfoDao(DaoConfig config) {
        super(config);
    }

    public RolodexInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; readEntity reads by position, so a
        // reordered column would land in the wrong field.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLODEX_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARD_ID\" TEXT ," + // 1: cardId
                "\"NAME\" TEXT ," + // 2: name
                "\"CONTENT\" TEXT ," + // 3: content
                "\"CREATE_DATE\" TEXT ," + // 4: createDate
                "\"IS_IDENTIFY\" INTEGER NOT NULL ," + // 5: isIdentify
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"CARD_TYPE\" INTEGER NOT NULL ," + // 7: cardType
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 8: groupId
                "\"REMARKS\" TEXT );"); // 9: remarks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLODEX_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RolodexInfo entity) {
        // Clearing first matters because null strings are skipped rather than bound: a skipped
        // index then holds SQL NULL instead of a value left from an earlier entity on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
        // The int getters widen to long for bindLong, so IS_IDENTIFY, TYPE and CARD_TYPE are
        // stored as SQLite INTEGER, like GROUP_ID. Example: cardType has ordinal 7 and binds at
        // index 8.
        stmt.bindLong(6, entity.getIsIdentify());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getCardType());
        stmt.bindLong(9, entity.getGroupId());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
    }

    /**
     * Same bindings as above on Android's SQLiteStatement; keep the two overloads identical when
     * adding or moving a column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RolodexInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(5, createDate);
        }
        stmt.bindLong(6, entity.getIsIdentify());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getCardType());
        stmt.bindLong(9, entity.getGroupId());

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(10, remarks);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so a row's key can be had without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RolodexInfo readEntity(Cursor cursor, int offset) {
        // Example with offset 0: position 0 gives id, 4 gives createDate, 8 gives groupId through
        // getLong, and 9 gives remarks. A NULL text column becomes null, while the four number
        // columns are read directly with getInt or getLong.
        RolodexInfo entity = new RolodexInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createDate
            cursor.getInt(offset + 5), // isIdentify
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // cardType
            cursor.getLong(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // remarks
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RolodexInfo entity, int offset) {
        // Refreshes every field of an existing object from the row, using the same positions as
        // the constructor path and resetting text fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsIdentify(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setCardType(cursor.getInt(offset + 7));
        entity.setGroupId(cursor.getLong(offset + 8));
        entity.setRemarks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(RolodexInfo entity, long rowId) {
        // rowId is the value SQLite assigned to _id, which as INTEGER PRIMARY KEY is the table's
        // rowid; storing it keeps the object tied to its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RolodexInfo entity) {
        // A null entity yields null; hasKey below calls getId directly and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RolodexInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write back into existing entity objects, such as the row id set
        // after an insert.
        return true;
    }

}
