package com.huawei.mcs.base.database.info;

/**
 * The table that version 3 of the user database added: the preset folders' ids.
 */
public final class VersionThreeTable {
    public static final StringBuilder CREATE_SQL = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS HiCloudSdkFolderPreset (")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, PresetID TEXT, CatalogID TEXT, ParentCatalogID TEXT, ")
            .append("SysFlag INTEGER, CatalogName TEXT, CatalogType INTEGER, CatalogLevel INTEGER)");

    private VersionThreeTable() {
    }
}
