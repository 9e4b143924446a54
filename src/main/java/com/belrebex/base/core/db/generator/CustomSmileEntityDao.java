/*
 * Maps CustomSmileEntity objects to rows of the CUSTOM_SMILE_ENTITY table and back for greenDAO's
 * AbstractDao, which runs every insert, query and load and calls the hooks here. Properties fixes
 * one column order, and createTable, both bindValues overloads and both readEntity methods follow
 * it: the bind index is the property ordinal plus one, and the cursor column is offset plus
 * ordinal. ICON_ID is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid. An entity inserted
 * with a null iconId gets its key from SQLite, and updateKeyAfterInsert writes that key back into
 * the object.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.CustomSmileEntity;

/**
 * DAO for table "CUSTOM_SMILE_ENTITY" (entity CustomSmileEntity), in the form greenDAO's generator writes.
 */
public class CustomSmileEntityDao extends AbstractDao<CustomSmileEntity, Long> {

    /**
     * Must equal the quoted name that createTable and dropTable hard-code, because greenDAO builds
     * its own statements for this table from this constant.
     */
    public static final String TABLENAME = "CUSTOM_SMILE_ENTITY";

    /**
     * Properties of entity CustomSmileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, key flag and column name.
         * Ordinal 0 is the only key, which is why readKey reads column offset + 0.
         */
        public final static Property IconId = new Property(0, Long.class, "iconId", true, "ICON_ID");
        public final static Property Width = new Property(1, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(2, int.class, "height", false, "HEIGHT");
        /**
         * Url and Path are the only String columns and the only nullable non-key columns. The int
         * and boolean columns are declared NOT NULL and are always bound.
         */
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
        /**
         * Stored as INTEGER 0 or 1, since SQLite has no boolean column type.
         */
        public final static Property IsGif = new Property(5, boolean.class, "isGif", false, "IS_GIF");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
    }


    public CustomSmileEntityDao(DaoConfig config) {
        super(config);
    }

    public CustomSmileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left exactly as it is, so columns added to
        // the entity later would not reach it this way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_SMILE_ENTITY\" (" + //
                "\"ICON_ID\" INTEGER PRIMARY KEY ," + // 0: iconId
                "\"WIDTH\" INTEGER NOT NULL ," + // 1: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 2: height
                "\"URL\" TEXT ," + // 3: url
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 4: sequence
                "\"IS_GIF\" INTEGER NOT NULL ," + // 5: isGif
                "\"PATH\" TEXT );"); // 6: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_SMILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomSmileEntity entity) {
        // Statements are reused from one entity to the next. Without this clear, a null url or
        // path left unbound would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long iconId = entity.getIconId();
        // A null iconId stays unbound and is written as NULL, which makes SQLite choose a new
        // rowid on insert.
        if (iconId != null) {
            stmt.bindLong(1, iconId);
        }
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getSequence());
        // true is written as 1 and false as 0, matching the != 0 test in readEntity.
        stmt.bindLong(6, entity.getIsGif() ? 1L: 0L);

        String path = entity.getPath();
        if (path != null) {
            // Path has ordinal 6, so its bind index is 7.
            stmt.bindString(7, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomSmileEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw SQLiteStatement. The two
        // must change together or the two insert paths would write different rows.
        stmt.clearBindings();

        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(1, iconId);
        }
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getSequence());
        stmt.bindLong(6, entity.getIsGif() ? 1L: 0L);

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so it is non-zero when a
        // query puts other columns first. A NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomSmileEntity readEntity(Cursor cursor, int offset) {
        // Reads seven consecutive columns starting at offset. NULL in ICON_ID, URL or PATH becomes
        // null, while the NOT NULL int columns are read directly.
        CustomSmileEntity entity = new CustomSmileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // iconId
            cursor.getInt(offset + 1), // width
            cursor.getInt(offset + 2), // height
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4), // sequence
            cursor.getShort(offset + 5) != 0, // isGif
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomSmileEntity entity, int offset) {
        // Overwrites every field of an existing instance from the current row, so an object
        // already held elsewhere can be refreshed in place. The column layout matches the
        // constructor form above.
        entity.setIconId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWidth(cursor.getInt(offset + 1));
        entity.setHeight(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSequence(cursor.getInt(offset + 4));
        // Any non-zero stored value reads as true: a stored 1 gives true and a stored 0 gives
        // false.
        entity.setIsGif(cursor.getShort(offset + 5) != 0);
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(CustomSmileEntity entity, long rowId) {
        // rowId is what SQLite returned for the insert, and it is also the key because ICON_ID is
        // the rowid. For example, an entity inserted with a null iconId that landed in row 42 now
        // has iconId 42.
        entity.setIconId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomSmileEntity entity) {
        // A null entity yields a null key here, whereas hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.getIconId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomSmileEntity entity) {
        // AbstractDao's save uses this check to choose between update and insert, so an entity
        // with a null iconId is inserted.
        return entity.getIconId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, which matches the setters called by updateKeyAfterInsert
        // and by the in-place readEntity.
        return true;
    }

}
