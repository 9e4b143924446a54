/*
 * Maps AppInfoEntity objects to rows of the APP_INFO_ENTITY SQLite table and back, keyed by a
 * nullable Long row id. Writes go through either bindValues overload, which puts the field with
 * Properties ordinal n into statement parameter n + 1. Reads go through readEntity, which takes
 * field n from cursor column offset + n. The Properties ordinals, the CREATE TABLE column order,
 * the bind indexes and the cursor offsets must all stay in step, so adding or moving a field means
 * changing all four together. After an insert, the row id SQLite assigns is copied back into the
 * entity, which is what makes getKey and hasKey see it as stored.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.AppInfoEntity;

/**
 * DAO for table "APP_INFO_ENTITY" (entity AppInfoEntity), in the form greenDAO's generator writes.
 */
public class AppInfoEntityDao extends AbstractDao<AppInfoEntity, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable write out literally, since
     * they do not use this constant.
     */
    public static final String TABLENAME = "APP_INFO_ENTITY";

    /**
     * Properties of entity AppInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, the primary-key flag and
         * the column name. Only Id sets the flag, and it maps to the column "_id". The ordinal is
         * the cursor column relative to offset and one less than the bind parameter index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppType = new Property(1, int.class, "appType", false, "APP_TYPE");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property IsHot = new Property(3, int.class, "isHot", false, "IS_HOT");
        public final static Property IsNew = new Property(4, int.class, "isNew", false, "IS_NEW");
        public final static Property AppId = new Property(5, String.class, "appId", false, "APP_ID");
        public final static Property Sequence = new Property(6, int.class, "sequence", false, "SEQUENCE");
        public final static Property ShortCutId = new Property(7, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property PinYin = new Property(9, String.class, "pinYin", false, "PIN_YIN");
        public final static Property ShortPinYin = new Property(10, String.class, "shortPinYin", false, "SHORT_PIN_YIN");
        public final static Property BgColor = new Property(11, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property Target = new Property(13, String.class, "target", false, "TARGET");
        public final static Property TargetType = new Property(14, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property TokenType = new Property(15, int.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property SiteId = new Property(16, long.class, "siteId", false, "SITE_ID");
        public final static Property AccountId = new Property(17, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property RGet = new Property(18, int.class, "rGet", false, "R_GET");
        public final static Property Message = new Property(19, String.class, "message", false, "MESSAGE");
        /**
         * This field is boolean in Java but is stored in an INTEGER column as 1 or 0.
         */
        public final static Property NeedUpdateApp = new Property(20, boolean.class, "needUpdateApp", false, "NEED_UPDATE_APP");
    }


    /**
     * Passes no DaoSession to the base class; the two-argument constructor below also hands over
     * the session.
     */
    public AppInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public AppInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so inserting
        // NULL there gets a fresh number. Every primitive field gets a NOT NULL column, while the
        // String fields are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 1: appType
                "\"ORG_ID\" INTEGER NOT NULL ," + // 2: orgId
                "\"IS_HOT\" INTEGER NOT NULL ," + // 3: isHot
                "\"IS_NEW\" INTEGER NOT NULL ," + // 4: isNew
                "\"APP_ID\" TEXT ," + // 5: appId
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 6: sequence
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 7: shortCutId
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"PIN_YIN\" TEXT ," + // 9: pinYin
                "\"SHORT_PIN_YIN\" TEXT ," + // 10: shortPinYin
                "\"BG_COLOR\" TEXT ," + // 11: bgColor
                "\"NAME\" TEXT ," + // 12: name
                "\"TARGET\" TEXT ," + // 13: target
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 14: targetType
                "\"TOKEN_TYPE\" INTEGER NOT NULL ," + // 15: tokenType
                "\"SITE_ID\" INTEGER NOT NULL ," + // 16: siteId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 17: accountId
                "\"R_GET\" INTEGER NOT NULL ," + // 18: rGet
                "\"MESSAGE\" TEXT ," + // 19: message
                "\"NEED_UPDATE_APP\" INTEGER NOT NULL );"); // 20: needUpdateApp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter n holds the field whose
     * Properties ordinal is n - 1, because SQLite parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfoEntity entity) {
        // Clearing first sets every parameter back to NULL. A field skipped below because it is
        // null is then written as NULL, not as a value left over from an earlier use of the same
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert. For example,
        // a new entity with a null id inserted into an empty table gets 1, and
        // updateKeyAfterInsert then stores that 1 in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppType());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getIsHot());
        stmt.bindLong(5, entity.getIsNew());

        String appId = entity.getAppId();
        // A null string is left unbound, so its nullable TEXT column receives NULL; the other
        // String fields below follow the same rule.
        if (appId != null) {
            stmt.bindString(6, appId);
        }
        stmt.bindLong(7, entity.getSequence());
        stmt.bindLong(8, entity.getShortCutId());
        stmt.bindLong(9, entity.getType());

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(10, pinYin);
        }

        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(11, shortPinYin);
        }

        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(12, bgColor);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, target);
        }
        stmt.bindLong(15, entity.getTargetType());
        stmt.bindLong(16, entity.getTokenType());
        stmt.bindLong(17, entity.getSiteId());
        stmt.bindLong(18, entity.getAccountId());
        stmt.bindLong(19, entity.getRGet());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
        // true is stored as 1 and false as 0, to match the getShort(offset + 20) != 0 read in
        // readEntity.
        stmt.bindLong(21, entity.getNeedUpdateApp() ? 1L: 0L);
    }

    /**
     * Same mapping as the DatabaseStatement overload, written against Android's SQLiteStatement
     * type. The two bodies must change together, or rows written through one path will differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppType());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getIsHot());
        stmt.bindLong(5, entity.getIsNew());

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
        stmt.bindLong(7, entity.getSequence());
        stmt.bindLong(8, entity.getShortCutId());
        stmt.bindLong(9, entity.getType());

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(10, pinYin);
        }

        String shortPinYin = entity.getShortPinYin();
        if (shortPinYin != null) {
            stmt.bindString(11, shortPinYin);
        }

        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(12, bgColor);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, target);
        }
        stmt.bindLong(15, entity.getTargetType());
        stmt.bindLong(16, entity.getTokenType());
        stmt.bindLong(17, entity.getSiteId());
        stmt.bindLong(18, entity.getAccountId());
        stmt.bindLong(19, entity.getRGet());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(20, message);
        }
        stmt.bindLong(21, entity.getNeedUpdateApp() ? 1L: 0L);
    }

    /**
     * Reads only the key column at offset and returns null when it is NULL, instead of calling
     * getLong on a NULL column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity through the constructor, taking field k from column offset + k. For
     * example, with offset 2 the id comes from column 2 and needUpdateApp from column 22. Only the
     * Long id and the String fields are checked for NULL; primitive fields read their columns
     * directly, and the NOT NULL constraints keep those columns filled.
     */
    @Override
    public AppInfoEntity readEntity(Cursor cursor, int offset) {
        AppInfoEntity entity = new AppInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // appType
            cursor.getLong(offset + 2), // orgId
            cursor.getInt(offset + 3), // isHot
            cursor.getInt(offset + 4), // isNew
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.getInt(offset + 6), // sequence
            cursor.getLong(offset + 7), // shortCutId
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pinYin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortPinYin
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bgColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // target
            cursor.getInt(offset + 14), // targetType
            cursor.getInt(offset + 15), // tokenType
            cursor.getLong(offset + 16), // siteId
            cursor.getLong(offset + 17), // accountId
            cursor.getInt(offset + 18), // rGet
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // message
            cursor.getShort(offset + 20) != 0 // needUpdateApp
        );
        return entity;
    }

    /**
     * Uses the same column mapping as the method above, but writes into an existing instance
     * through its setters instead of creating one. Every field of that instance is replaced with
     * the row's values.
     */
    @Override
    public void readEntity(Cursor cursor, AppInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppType(cursor.getInt(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setIsHot(cursor.getInt(offset + 3));
        entity.setIsNew(cursor.getInt(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSequence(cursor.getInt(offset + 6));
        entity.setShortCutId(cursor.getLong(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setPinYin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShortPinYin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBgColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTarget(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTargetType(cursor.getInt(offset + 14));
        entity.setTokenType(cursor.getInt(offset + 15));
        entity.setSiteId(cursor.getLong(offset + 16));
        entity.setAccountId(cursor.getLong(offset + 17));
        entity.setRGet(cursor.getInt(offset + 18));
        entity.setMessage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Any nonzero value reads as true, so a row holding 2 also gives true.
        entity.setNeedUpdateApp(cursor.getShort(offset + 20) != 0);
     }

    /**
     * Receives the row id SQLite reports for an insert. Storing it in the entity makes hasKey
     * return true from then on and gives later updates and deletes the key of that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppInfoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key here instead of an exception.
     */
    @Override
    public Long getKey(AppInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so the entity must not be null. An entity with
     * no id set, such as one never inserted, gives false.
     */
    @Override
    public boolean hasKey(AppInfoEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities of this type may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
