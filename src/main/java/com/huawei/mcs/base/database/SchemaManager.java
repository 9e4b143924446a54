package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.tep.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates and upgrades the tables of a database from its XML description (see DatabaseXmlParser):
 * each table with its fields, types and constraints.
 */
public final class SchemaManager {
    private static final String TAG = "SchemaManager";

    private static SchemaManager instance;

    private SchemaManager() {
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static synchronized SchemaManager getInstance(Context context) {
        if (instance == null) {
            instance = new SchemaManager();
        }
        return instance;
    }

    /** Creates every described table that does not exist yet. */
    public void createTables(String schemaXml, SQLiteDatabase db) throws Exception {
        DatabaseModel.DatabaseInfo info = DatabaseXmlParser.parse(schemaXml);
        for (DatabaseModel.DatabaseInfo.TableInfo table : info.getTables()) {
            // Columns are joined with ", " after the first; e.g. fields a INTEGER and b TEXT give
            // CREATE TABLE IF NOT EXISTS t (a INTEGER, b TEXT).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getName()).append(" (");
            boolean first = true;
            for (DatabaseModel.DatabaseInfo.FieldInfo field : table.getFields()) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(column(field));
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    /**
     * Brings the tables to the description: missing tables are created and missing fields added;
     * version is the description's version the database is brought to.
     */
    public void upgrade(String schemaXml, SQLiteDatabase db, String version) {
        try {
            // Creating first means every described table exists before its columns are read, so a
            // table new in this schema is made whole here and needs no ALTER.
            createTables(schemaXml, db);
            DatabaseModel.DatabaseInfo info = DatabaseXmlParser.parse(schemaXml);
            for (DatabaseModel.DatabaseInfo.TableInfo table : info.getTables()) {
                Set<String> existing = columns(db, table.getName());
                for (DatabaseModel.DatabaseInfo.FieldInfo field : table.getFields()) {
                    if (!existing.contains(field.getName())) {
                        // An added column gets only its name and type; the obligatory text that
                        // column() appends at creation is not part of it.
                        db.execSQL("ALTER TABLE " + table.getName() + " ADD COLUMN " + field.getName() + " "
                                + field.getType());
                    }
                }
            }
            Logger.i(TAG, "upgraded to " + version);
        } catch (Exception e) {
            Logger.e(TAG, "upgrade to " + version + " failed", e);
        }
    }

    private static String column(DatabaseModel.DatabaseInfo.FieldInfo field) {
        // A null or blank obligatory adds nothing; e.g. name id, type INTEGER, obligatory "
        // PRIMARY KEY " gives "id INTEGER PRIMARY KEY".
        String obligatory = field.getObligatory() == null ? "" : field.getObligatory().trim();
        return field.getName() + " " + field.getType() + (obligatory.isEmpty() ? "" : " " + obligatory);
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> set = new HashSet<String>();
        // table_info returns one row per existing column; its name column is what the described
        // field names are matched against, exactly, by the HashSet.
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                set.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            c.close();
        }
        return set;
    }
}
