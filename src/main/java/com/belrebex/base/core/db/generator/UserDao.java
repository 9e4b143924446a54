/*
 * Converts User objects to and from rows of the 26-column USER table for greenDAO's AbstractDao.
 * Properties gives each field an ordinal and column name, and createTable declares the columns in
 * that order. The bindValues overloads put field n in statement parameter n+1, and readKey and the
 * readEntity methods read column offset+n. Keeping these in one order makes a stored row read back
 * into the same fields. Booleans are stored as 0 or 1, and a null _id on insert is assigned by
 * SQLite and copied back by updateKeyAfterInsert.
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
 * DAO for table "USER" (entity User), in the form greenDAO's generator writes.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only Id
         * is the key, and it uses column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uid is typed Long, so unlike the long fields its column allows NULL.
         */
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property CustomField = new Property(6, String.class, "customField", false, "CUSTOM_FIELD");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property WorkPhone = new Property(8, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property WorkPhone2 = new Property(9, String.class, "workPhone2", false, "WORK_PHONE2");
        public final static Property ShortNum = new Property(10, String.class, "shortNum", false, "SHORT_NUM");
        public final static Property ShortNum2 = new Property(11, String.class, "shortNum2", false, "SHORT_NUM2");
        public final static Property HomePhone = new Property(12, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property Fax = new Property(13, String.class, "fax", false, "FAX");
        public final static Property ShortPinyin = new Property(14, String.class, "shortPinyin", false, "SHORT_PINYIN");
        /**
         * IsLogin and IsAllowLogin are Java booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property IsLogin = new Property(15, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property OrgId = new Property(16, long.class, "orgId", false, "ORG_ID");
        public final static Property VirtualCellPhone = new Property(17, String.class, "virtualCellPhone", false, "VIRTUAL_CELL_PHONE");
        public final static Property Pinyin = new Property(18, String.class, "pinyin", false, "PINYIN");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property Sequence = new Property(20, int.class, "sequence", false, "SEQUENCE");
        public final static Property OrgName = new Property(21, String.class, "orgName", false, "ORG_NAME");
        public final static Property HomeAddress = new Property(22, String.class, "homeAddress", false, "HOME_ADDRESS");
        public final static Property VirtualCode = new Property(23, String.class, "virtualCode", false, "VIRTUAL_CODE");
        public final static Property IsAllowLogin = new Property(24, boolean.class, "isAllowLogin", false, "IS_ALLOW_LOGIN");
        public final static Property Privilege = new Property(25, String.class, "privilege", false, "PRIVILEGE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a repeated call leaves an existing table alone
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Table and column names are double-quoted so each is taken as an identifier. _id is
        // INTEGER PRIMARY KEY, so a NULL inserted there is replaced by the new row id. Boxed and
        // String fields get nullable columns, while long, int and boolean fields get NOT NULL
        // columns, which readEntity relies on when it reads them without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" INTEGER ," + // 1: uid
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 2: departmentId
                "\"TITLE\" TEXT ," + // 3: title
                "\"NAME\" TEXT ," + // 4: name
                "\"MOBILE\" TEXT ," + // 5: mobile
                "\"CUSTOM_FIELD\" TEXT ," + // 6: customField
                "\"EMAIL\" TEXT ," + // 7: email
                "\"WORK_PHONE\" TEXT ," + // 8: workPhone
                "\"WORK_PHONE2\" TEXT ," + // 9: workPhone2
                "\"SHORT_NUM\" TEXT ," + // 10: shortNum
                "\"SHORT_NUM2\" TEXT ," + // 11: shortNum2
                "\"HOME_PHONE\" TEXT ," + // 12: homePhone
                "\"FAX\" TEXT ," + // 13: fax
                "\"SHORT_PINYIN\" TEXT ," + // 14: shortPinyin
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 15: isLogin
                "\"ORG_ID\" INTEGER NOT NULL ," + // 16: orgId
                "\"VIRTUAL_CELL_PHONE\" TEXT ," + // 17: virtualCellPhone
                "\"PINYIN\" TEXT ," + // 18: pinyin
                "\"REMARK\" TEXT ," + // 19: remark
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 20: sequence
                "\"ORG_NAME\" TEXT ," + // 21: orgName
                "\"HOME_ADDRESS\" TEXT ," + // 22: homeAddress
                "\"VIRTUAL_CODE\" TEXT ," + // 23: virtualCode
                "\"IS_ALLOW_LOGIN\" INTEGER NOT NULL ," + // 24: isAllowLogin
                "\"PRIVILEGE\" TEXT );"); // 25: privilege
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from a User. The field with ordinal n goes to parameter
     * n+1, so orgId (ordinal 16) goes to parameter 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets all parameters to NULL. Each null field skipped below is then stored as NULL, not
        // as a value left from an earlier bind of the same statement object.
        stmt.clearBindings();

        // Leaving parameter 1 unbound when id is null makes SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // uid is the only boxed numeric field besides id, so it gets its own null check; a null
        // uid leaves UID as NULL.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        // departmentId and the other primitive fields always bind a value, matching their NOT NULL
        // columns; a never-set departmentId is stored as 0.
        stmt.bindLong(3, entity.getDepartmentId());

        // Each String field is bound only when non-null; otherwise clearBindings has already left
        // its parameter NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(7, customField);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(9, workPhone);
        }

        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(10, workPhone2);
        }

        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(11, shortNum);
        }

        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(12, shortNum2);
        }

        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(13, homePhone);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(15, shortPinyin);
        }
        // SQLite has no separate boolean storage class, so true is written as 1 and false as 0
        // into the INTEGER column.
        stmt.bindLong(16, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(17, entity.getOrgId());

        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(18, virtualCellPhone);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(19, pinyin);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        // The int sequence widens to long for bindLong, and readEntity reads it back with getInt.
        stmt.bindLong(21, entity.getSequence());

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(22, orgName);
        }

        String homeAddress = entity.getHomeAddress();
        if (homeAddress != null) {
            stmt.bindString(23, homeAddress);
        }

        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(24, virtualCode);
        }
        // Uses the same 1/0 encoding as isLogin, and readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(25, entity.getIsAllowLogin() ? 1L: 0L);

        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(26, privilege);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement. A column added,
     * dropped or moved must be changed in both, or the two write paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clears earlier bindings for the same reason as the other overload: skipped null fields
        // must end up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
        stmt.bindLong(3, entity.getDepartmentId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String customField = entity.getCustomField();
        if (customField != null) {
            stmt.bindString(7, customField);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(9, workPhone);
        }

        String workPhone2 = entity.getWorkPhone2();
        if (workPhone2 != null) {
            stmt.bindString(10, workPhone2);
        }

        String shortNum = entity.getShortNum();
        if (shortNum != null) {
            stmt.bindString(11, shortNum);
        }

        String shortNum2 = entity.getShortNum2();
        if (shortNum2 != null) {
            stmt.bindString(12, shortNum2);
        }

        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(13, homePhone);
        }

        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }

        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(15, shortPinyin);
        }
        stmt.bindLong(16, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(17, entity.getOrgId());

        String virtualCellPhone = entity.getVirtualCellPhone();
        if (virtualCellPhone != null) {
            stmt.bindString(18, virtualCellPhone);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(19, pinyin);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        stmt.bindLong(21, entity.getSequence());

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(22, orgName);
        }

        String homeAddress = entity.getHomeAddress();
        if (homeAddress != null) {
            stmt.bindString(23, homeAddress);
        }

        String virtualCode = entity.getVirtualCode();
        if (virtualCode != null) {
            stmt.bindString(24, virtualCode);
        }
        stmt.bindLong(25, entity.getIsAllowLogin() ? 1L: 0L);

        String privilege = entity.getPrivilege();
        if (privilege != null) {
            stmt.bindString(26, privilege);
        }
    }

    /**
     * Reads only the key column; a NULL _id gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new User from the row whose first column is at offset. Offset 0 reads id from
     * column 0 and privilege from column 25; offset 3 reads them from columns 3 and 28.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so NULL becomes null, and NOT NULL columns are read
        // directly. Each flag is read with getShort and compared with 0, so a stored 1 or any
        // other nonzero number gives true. Argument order follows the User constructor's parameter
        // list.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.getLong(offset + 2), // departmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customField
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workPhone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // workPhone2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shortNum2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // homePhone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shortPinyin
            cursor.getShort(offset + 15) != 0, // isLogin
            cursor.getLong(offset + 16), // orgId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // virtualCellPhone
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pinyin
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.getInt(offset + 20), // sequence
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // orgName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // homeAddress
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // virtualCode
            cursor.getShort(offset + 24) != 0, // isAllowLogin
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // privilege
        );
        return entity;
    }

    /**
     * Refills an existing User from the row at offset, with the same column order and conversions
     * as the constructing readEntity; a change to one must be made in the other.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A NULL uid stays null, unlike departmentId on the next line, which is read as a plain
        // long.
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomField(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkPhone2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShortNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShortNum2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHomePhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShortPinyin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Nonzero means true, so the 1 that bindValues writes for true reads back as true and 0 as
        // false.
        entity.setIsLogin(cursor.getShort(offset + 15) != 0);
        entity.setOrgId(cursor.getLong(offset + 16));
        entity.setVirtualCellPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPinyin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Read with getInt to match the int field; bindValues stored it widened to long.
        entity.setSequence(cursor.getInt(offset + 20));
        entity.setOrgName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHomeAddress(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVirtualCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsAllowLogin(cursor.getShort(offset + 24) != 0);
        entity.setPrivilege(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }

    /**
     * rowId is the row id SQLite gave the inserted row; it is stored into the entity's id and
     * returned as the key. A User inserted with id null that lands in row 7 then has id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates null: both a null User and a User with no id yet give null.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so the caller must pass a non-null User; returns true only once id has
     * been set.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that User instances may be changed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
