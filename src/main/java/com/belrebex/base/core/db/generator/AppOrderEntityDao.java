/*
 * Maps AppOrderEntity objects to rows of APP_ORDER_ENTITY, a five-column table with no primary key
 * column, so the DAO's key type is Void. Both bindValues overloads put the field with Properties
 * ordinal n into parameter n + 1. Both readEntity methods read field n from column offset + n.
 * These orders must match the CREATE TABLE column order. readKey, getKey and updateKeyAfterInsert
 * all return null instead of reading any id.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.AppOrderEntity;

/**
 * DAO for table "APP_ORDER_ENTITY" (entity AppOrderEntity), in the form greenDAO's generator writes.
 */
public class AppOrderEntityDao extends AbstractDao<AppOrderEntity, Void> {

    public static final String TABLENAME = "APP_ORDER_ENTITY";

    /**
     * Properties of entity AppOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No Property here sets the primary-key flag. AppId, the only String, is also the only
         * column that may hold NULL.
         */
        public final static Property AppId = new Property(0, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ShortCutId = new Property(3, long.class, "shortCutId", false, "SHORT_CUT_ID");
        /**
         * ORDER is an SQL keyword, which is why createTable writes the column name in double
         * quotes. Any hand-written SQL that names this column must quote it the same way.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
    }


    public AppOrderEntityDao(DaoConfig config) {
        super(config);
    }

    public AppOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY column, SQLite still gives each row a hidden rowid, but
        // updateKeyAfterInsert below discards it.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ORDER_ENTITY\" (" + //
                "\"APP_ID\" TEXT ," + // 0: appId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 1: orgId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 3: shortCutId
                "\"ORDER\" INTEGER NOT NULL );"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppOrderEntity entity) {
        // Clearing first leaves APP_ID NULL when appId is null, instead of keeping a string bound
        // during an earlier use of the statement.
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getShortCutId());
        stmt.bindLong(5, entity.getOrder());
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for Android's SQLiteStatement type;
     * keep the two bodies identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppOrderEntity entity) {
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getShortCutId());
        stmt.bindLong(5, entity.getOrder());
    }

    /**
     * Returns null without reading any column, because no column here holds a key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Reads field k from column offset + k. For example, with offset 0 appId comes from column 0
     * and order from column 4; only appId is checked for NULL.
     */
    @Override
    public AppOrderEntity readEntity(Cursor cursor, int offset) {
        AppOrderEntity entity = new AppOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.getLong(offset + 1), // orgId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // shortCutId
            cursor.getInt(offset + 4) // order
        );
        return entity;
    }

    /**
     * Uses the same mapping as the method above, but overwrites every field of an existing
     * instance through its setters.
     */
    @Override
    public void readEntity(Cursor cursor, AppOrderEntity entity, int offset) {
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setShortCutId(cursor.getLong(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
     }

    @Override
    protected final Void updateKeyAfterInsert(AppOrderEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(AppOrderEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(AppOrderEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
