/*
 * Converts CustomizeEntity objects to and from rows of CUSTOMIZE_ENTITY for greenDAO's
 * AbstractDao, which calls these hooks during inserts, queries and loads. Properties fixes the
 * column order, and createTable, both bindValues overloads and both readEntity methods follow it:
 * the bind index is ordinal plus one and the cursor column is offset plus ordinal. The key column
 * _id is an INTEGER PRIMARY KEY, so a null id on insert is replaced by SQLite's new row id through
 * updateKeyAfterInsert.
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
 * DAO for table "CUSTOMIZE_ENTITY" (entity CustomizeEntity), in the form greenDAO's generator writes.
 */
public class CustomizeEntityDao extends AbstractDao<CustomizeEntity, Long> {

    public static final String TABLENAME = "CUSTOMIZE_ENTITY";

    /**
     * Properties of entity CustomizeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is spelled _id rather than in upper case, so raw SQL against this table
         * must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BeginMs = new Property(1, long.class, "beginMs", false, "BEGIN_MS");
        public final static Property EndMs = new Property(2, long.class, "endMs", false, "END_MS");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * UUID and CONTENT are the only nullable non-key columns. BEGIN_MS, END_MS and TYPE are
         * NOT NULL and are always bound.
         */
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }


    public CustomizeEntityDao(DaoConfig config) {
        super(config);
    }

    public CustomizeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table fails with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMIZE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BEGIN_MS\" INTEGER NOT NULL ," + // 1: beginMs
                "\"END_MS\" INTEGER NOT NULL ," + // 2: endMs
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"UUID\" TEXT," + // 4: uuid
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMIZE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomizeEntity entity) {
        // Clearing first matters because the statement is reused. A null uuid or content would
        // otherwise keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is written as NULL, so SQLite assigns the next rowid to the new row.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeginMs());
        stmt.bindLong(3, entity.getEndMs());
        // The int type is widened by bindLong, and readEntity reads it back with getInt.
        stmt.bindLong(4, entity.getType());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String content = entity.getContent();
        if (content != null) {
            // A null content leaves index 6 unbound, so it is stored as NULL and reads back as
            // null rather than as an empty string.
            stmt.bindString(6, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomizeEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must stay
        // identical, index for index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBeginMs());
        stmt.bindLong(3, entity.getEndMs());
        stmt.bindLong(4, entity.getType());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, and maps NULL to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomizeEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes only the first four columns, so UUID and CONTENT are set
        // afterwards. The resulting object matches what the in-place readEntity below produces.
        CustomizeEntity entity = new CustomizeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // beginMs
            cursor.getLong(offset + 2), // endMs
            cursor.getInt(offset + 3) // type
        );
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomizeEntity entity, int offset) {
        // Refreshes every field of an existing instance from the row, using the same offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeginMs(cursor.getLong(offset + 1));
        entity.setEndMs(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(CustomizeEntity entity, long rowId) {
        // Because _id is the rowid, the insert's rowId is the key. For example, an entity inserted
        // with a null id that got row 7 now has id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomizeEntity entity) {
        // A null entity yields null here, while hasKey expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomizeEntity entity) {
        // AbstractDao's save relies on this: a null id makes it insert, and a set id makes it
        // update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, as needed by the setters used after insert and during the
        // in-place read.
        return true;
    }

}
