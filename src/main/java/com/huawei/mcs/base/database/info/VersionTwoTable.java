/*
 * Holds the SQL that creates the HiCloudSdkTransListCust table, one row per transfer record, keyed
 * by an autoincrement _id.
 */
package com.huawei.mcs.base.database.info;

/**
 * The table that version 2 of the user database added: the transfer list's own records.
 */
public final class VersionTwoTable {
    /**
     * IF NOT EXISTS makes running this against a database that already has the table do nothing;
     * Reserver1 to Reserver9 are plain TEXT columns.
     */
    public static final StringBuilder CREATE_SQL = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS HiCloudSdkTransListCust (")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, TransID TEXT, BatchID TEXT, Type INTEGER, Mode INTEGER, ")
            .append("ContentID TEXT, ContentName TEXT, ContentType TEXT, Space TEXT, autoFlag INTEGER, extInfo TEXT, ")
            .append("Reserver1 TEXT, Reserver2 TEXT, Reserver3 TEXT, Reserver4 TEXT, Reserver5 TEXT, ")
            .append("Reserver6 TEXT, Reserver7 TEXT, Reserver8 TEXT, Reserver9 TEXT)");

    private VersionTwoTable() {
    }
}
