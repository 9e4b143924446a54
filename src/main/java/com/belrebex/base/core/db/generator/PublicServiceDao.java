/*
 * Maps PublicService objects to the PUBLIC_SERVICE table through greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates, loads or refreshes rows. Properties fixes each
 * field's column name and ordinal, and createTable declares the columns in that same order.
 * bindValues writes each field at parameter index ordinal plus one, and both readEntity overloads
 * read it at cursor position offset plus ordinal. The key is the nullable Long id in column _id,
 * and updateKeyAfterInsert copies the new row id back into the entity after an insert.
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
 * DAO for table "PUBLIC_SERVICE" (entity PublicService), in the form greenDAO's generator writes.
 */
public class PublicServiceDao extends AbstractDao<PublicService, Long> {

    public static final String TABLENAME = "PUBLIC_SERVICE";

    /**
     * Properties of entity PublicService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must stay in step with the column order in createTable and the offsets used in
         * readEntity; changing one without the others reads or writes the wrong column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Service = new Property(1, String.class, "service", false, "SERVICE");
        public final static Property SubService = new Property(2, String.class, "subService", false, "SUB_SERVICE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
    }


    public PublicServiceDao(DaoConfig config) {
        super(config);
    }

    public PublicServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid: an insert with id
        // left unbound gets a new id assigned, which updateKeyAfterInsert then stores back in the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_SERVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE\" TEXT ," + // 1: service
                "\"SUB_SERVICE\" TEXT ," + // 2: subService
                "\"PHONE\" TEXT );"); // 3: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicService entity) {
        // Clearing first makes a skipped null field go in as SQL NULL rather than a value left
        // bound for an earlier entity on a reused statement. Example: phone is null, so index 4
        // stays unbound and PHONE is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(2, service);
        }

        String subService = entity.getSubService();
        if (subService != null) {
            stmt.bindString(3, subService);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicService entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(2, service);
        }

        String subService = entity.getSubService();
        if (subService != null) {
            stmt.bindString(3, subService);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublicService readEntity(Cursor cursor, int offset) {
        // Builds a new entity from four consecutive columns starting at offset, turning SQL NULL
        // into null for every field.
        PublicService entity = new PublicService( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // service
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subService
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // phone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublicService entity, int offset) {
        // Overwrites every field of an existing instance, setting a field back to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setService(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubService(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(PublicService entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublicService entity) {
        // A null entity yields null rather than an exception; hasKey below has no such check and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublicService entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write data back into existing entity objects, such as
        // the row id from updateKeyAfterInsert.
        return true;
    }

}
