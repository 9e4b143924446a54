/*
 * Maps Frequent objects to the FREQUENT table for greenDAO, keyed by the String UID rather than a
 * generated number. The key column comes second, after CLICK_SIZE, so readKey and readEntity look
 * for it at offset + 1 and bindValues binds it at position 2. Because the key comes from the
 * entity itself, an insert leaves it unchanged.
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
 * DAO for table "FREQUENT" (entity Frequent), in the form greenDAO's generator writes.
 */
public class FrequentDao extends AbstractDao<Frequent, String> {

    public static final String TABLENAME = "FREQUENT";

    /**
     * Properties of entity Frequent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ClickSize = new Property(0, long.class, "clickSize", false, "CLICK_SIZE");
        /**
         * Uid is the primary key (the true flag) even though it is ordinal 1, not 0.
         */
        public final static Property Uid = new Property(1, String.class, "uid", true, "UID");
    }


    public FrequentDao(DaoConfig config) {
        super(config);
    }

    public FrequentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key does not alias the row id, so SQLite does not generate it and the uid
        // has to come from the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"FREQUENT\" (" + //
                "\"CLICK_SIZE\" INTEGER NOT NULL ," + // 0: clickSize
                "\"UID\" TEXT PRIMARY KEY );"); // 1: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREQUENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Frequent entity) {
        // Clearing first keeps a null uid from reusing the previous entity's bound value.
        stmt.clearBindings();
        // clickSize is primitive and always bound, at position 1.
        stmt.bindLong(1, entity.getClickSize());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Frequent entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getClickSize());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, hence offset + 1 rather than offset + 0.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public Frequent readEntity(Cursor cursor, int offset) {
        Frequent entity = new Frequent( //
            cursor.getLong(offset + 0), // clickSize
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Frequent entity, int offset) {
        entity.setClickSize(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(Frequent entity, long rowId) {
        // The row id is ignored; the key is the uid the entity already holds.
        return entity.getUid();
    }

    @Override
    public String getKey(Frequent entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Frequent entity) {
        // Requires a non-null entity; a null uid counts as having no key.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
