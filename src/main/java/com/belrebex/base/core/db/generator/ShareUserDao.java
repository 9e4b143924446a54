/*
 * Persists ShareUser records in the 22 columns of SHARE_USER: a nullable integer key, a nullable
 * UID, a run of optional TEXT columns, four NOT NULL integer columns for the primitive fields
 * isLogin, departmentId, orgId and sequence, and a final optional VIRTUAL_CODE. One column order
 * is shared by the Properties ordinals, the CREATE TABLE column list, the bind indices (ordinal
 * plus one) and the cursor reads (offset plus ordinal). Adding or moving a column therefore means
 * changing all of them and the ShareUser constructor together. Writes go through either bindValues
 * overload, and reads go through readEntity, which either builds a new object or refreshes an
 * existing one.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.ShareUser;

/**
 * DAO for table "SHARE_USER" (entity ShareUser), in the form greenDAO's generator writes.
 */
public class ShareUserDao extends AbstractDao<ShareUser, Long> {

    /**
     * The quoted table name in createTable and dropTable is written out literally and must stay
     * equal to this constant.
     */
    public static final String TABLENAME = "SHARE_USER";

    /**
     * Properties of entity ShareUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: its "_id" column is declared INTEGER PRIMARY KEY, which in SQLite makes it
         * the row id itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long rather than long, so UID may be NULL: bindValues skips it when it is null, and
         * readEntity maps a NULL column back to null.
         */
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        /**
         * The String properties from here to Remark are all optional TEXT columns, bound only when
         * non-null.
         */
        public final static Property ShortPinyin = new Property(2, String.class, "shortPinyin", false, "SHORT_PINYIN");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property HomePhone = new Property(5, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property VirtualCellPhone = new Property(6, String.class, "virtualCellPhone", false, "VIRTUAL_CELL_PHONE");
        public final static Property WorkPhone = new Property(7, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property WorkPhone2 = new Property(8, String.class, "workPhone2", false, "WORK_PHONE2");
        public final static Property ShortNum = new Property(9, String.class, "shortNum", false, "SHORT_NUM");
        public final static Property ShortNum2 = new Property(10, String.class, "shortNum2", false, "SHORT_NUM2");
        public final static Property CustomField = new Property(11, String.class, "customField", false, "CUSTOM_FIELD");
        public final static Property Pinyin = new Property(12, String.class, "pinyin", false, "PINYIN");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        public final static Property Fax = new Property(15, String.class, "fax", false, "FAX");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        /**
         * A primitive boolean, so IS_LOGIN is NOT NULL and is always written, as 1 or 0.
         */
        public final static Property IsLogin = new Property(17, boolean.class, "isLogin", false, "IS_LOGIN");
        /**
         * Primitive long and int fields, here through Sequence, get NOT NULL columns and are bound
         * without a null check.
         */
        public final static Property DepartmentId = new Property(18, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property OrgId = new Property(19, long.class, "orgId", false, "ORG_ID");
        public final static Property Sequence = new Property(20, int.class, "sequence", false, "SEQUENCE");
        /**
         * The last ordinal, 21, binds at index 22, the highest parameter that either bindValues
         * uses.
         */
        public final static Property VirtualCode = new Property(21, String.class, "virtualCode", false, "VIRTUAL_CODE");
    }


    public ShareUserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes daoSession to AbstractDao along with the config; the single-argument constructor
     * above passes only the config.
     */
    public ShareUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE TABLE does nothing when SHARE_USER already exists
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column line ends with its ordinal and field name. The TEXT and nullable INTEGER
        // columns carry no NOT NULL, which is what lets bindValues leave them unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER ," + // 1: uid
                "\"SHORT_PINYIN\" TEXT ," + // 2: shortPinyin
                "\"NAME\" TEXT ," + // 3: name
                "\"MOBILE\" TEXT ," + // 4: mobile
                "\"HOME_PHONE\" TEXT ," + // 5: homePhone
                "\"VIRTUAL_CELL_PHONE\" TEXT ," + // 6: virtualCellPhone
                "\"WORK_PHONE\" TEXT ," + // 7: workPhone
                "\"WORK_PHONE2\" TEXT ," + // 8: workPhone2
                "\"SHORT_NUM\" TEXT ," + // 9: shortNum
                "\"SHORT_NUM2\" TEXT ," + // 10: shortNum2
                "\"CUSTOM_FIELD\" TEXT ," + // 11: customField
                "\"PINYIN\" TEXT ," + // 12: pinyin
                "\"TITLE\" TEXT ," + // 13: title
                "\"EMAIL\" TEXT ," + // 14: email
                "\"FAX\" TEXT ," + // 15: fax
                "\"REMARK\" TEXT ," + // 16: remark
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 17: isLogin
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 18: departmentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 19: orgId
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 20: sequence
                "\"VIRTUAL_CODE\" TEXT );"); // 21: virtualCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite rejects dropping a missing table and execSQL fails; with it
        // the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_USER\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field into the insert or update statement at index ordinal plus one, so name
     * (ordinal 3) goes to parameter 4 and remark (ordinal 16) to parameter 17. This overload
     * serves greenDAO's Database wrapper, and the SQLiteStatement overload below must bind exactly
     * the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareUser entity) {
        // Every nullable field below binds only when it is non-null, so without this reset a null
        // field would keep the value the same statement held for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(3, shortPinyin);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }

        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(6, homePhone);
        }

        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(7, virtualCellPhone);
        }

        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(8, workPhone);
        }

        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(9, workPhone2);
        }

        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(10, shortNum);
        }

        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(11, shortNum2);
        }

        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(12, customField);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(16, fax);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
        // SQLite has no boolean column type, so the flag is stored as 1L or 0L, and readEntity
        // turns it back with != 0.
        stmt.bindLong(18, entity.getIsLogin() ? 1L: 0L);
        // These getters return primitives and cannot yield null, so they bind unconditionally and
        // always satisfy the NOT NULL columns.
        stmt.bindLong(19, entity.getDepartmentId());
        stmt.bindLong(20, entity.getOrgId());
        // sequence is an int widened to long for bindLong; reading it back with getInt narrows it
        // again.
        stmt.bindLong(21, entity.getSequence());

        // Index 22 follows the four unconditional binds, matching VIRTUAL_CODE as the last column
        // in createTable.
        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(22, virtualCode);
        }
    }

    /**
     * Same binding as the overload above, for a raw Android SQLiteStatement. A change to one must
     * be copied to the other, or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(3, shortPinyin);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }

        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(6, homePhone);
        }

        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(7, virtualCellPhone);
        }

        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(8, workPhone);
        }

        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(9, workPhone2);
        }

        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(10, shortNum);
        }

        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(11, shortNum2);
        }

        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(12, customField);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(13, pinyin);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(16, fax);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
        stmt.bindLong(18, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(19, entity.getDepartmentId());
        stmt.bindLong(20, entity.getOrgId());
        stmt.bindLong(21, entity.getSequence());

        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(22, virtualCode);
        }
    }

    /**
     * Reads only the key column at offset. For example, when a joined query places this entity's
     * columns from column 5, the key is column 5. A NULL key yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new ShareUser by passing each column, in ordinal order, to the all-field
     * constructor. Offset shifts every index, so with offset 2 the name is read from column 5.
     * Nullable columns are checked with isNull first, while the NOT NULL columns are read
     * directly.
     */
    @Override
    public ShareUser readEntity(Cursor cursor, int offset) {
        ShareUser entity = new ShareUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortPinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // homePhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // virtualCellPhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // workPhone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workPhone2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shortNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortNum2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customField
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pinyin
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fax
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
            cursor.getShort(offset + 17) != 0, // isLogin
            cursor.getLong(offset + 18), // departmentId
            cursor.getLong(offset + 19), // orgId
            cursor.getInt(offset + 20), // sequence
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // virtualCode
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the current row instead of allocating a
     * new one. Each column uses the same offset rule and null handling as the constructor path
     * above, so the two readers must change together.
     */
    @Override
    public void readEntity(Cursor cursor, ShareUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShortPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHomePhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVirtualCellPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWorkPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkPhone2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShortNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShortNum2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCustomField(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPinyin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFax(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Reads IS_LOGIN as a short, and any non-zero value counts as true, matching the 1 or 0
        // written by bindValues.
        entity.setIsLogin(cursor.getShort(offset + 17) != 0);
        entity.setDepartmentId(cursor.getLong(offset + 18));
        entity.setOrgId(cursor.getLong(offset + 19));
        // getInt matches the int field; a value bound beyond int range by another writer would not
        // survive this read intact.
        entity.setSequence(cursor.getInt(offset + 20));
        entity.setVirtualCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }

    /**
     * Receives the row id from an insert and stores it in the entity, which gives an object
     * inserted with a null id its key; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShareUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity, and otherwise the id, which is itself null until one is set
     * or assigned on insert.
     */
    @Override
    public Long getKey(ShareUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once an id is present, set either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ShareUser entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run updates for this entity type, with the "_id" key selecting
     * the row to change.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
