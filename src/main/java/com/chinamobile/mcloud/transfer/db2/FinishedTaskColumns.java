/*
 * Holds the table and column names of the finished-transfer table that CcloudDbHelper creates in
 * ccloud.db, with every column name carrying the "finish_" prefix. The private constructor keeps
 * it a holder of constants only.
 */
package com.chinamobile.mcloud.transfer.db2;

public final class FinishedTaskColumns  {
    private FinishedTaskColumns() {}

    // This class cannot be instantiated
    public static final int DATABASE_VERSION = 12;
    /**
     * CcloudDbHelper drops and recreates the table by this name during every upgrade.
     */
    public static final String TABLE_NAME = "db_transfer_finished";
    /**
     * Serves as the integer autoincrement primary key in place of the usual _id.
     */
    public static final String COLUMN_ID = "finish_id";
    public static final String COLUMN_TASK_ID = "finish_task_id";
    public static final String COLUMN_CONTENT_ID = "finish_contentId";
    public static final String COLUMN_NAME = "finish_name";
    public static final String COLUMN_TYPE = "finish_type";
    public static final String COLUMN_USER = "finish_user";
    public static final String COLUMN_THUMB_URL = "finish_thumb_url";
    public static final String COLUMN_DOWN_URL = "finish_down_url";
    public static final String COLUMN_THUMB_PATH = "finish_thumb_path";
    public static final String COLUMN_LOC_PATH = "finish_loc_path";
    public static final String COLUMN_SIZE = "finish_size";
    public static final String COLUMN_TIME = "finish_time";
    public static final String COLUMN_FILE_TYPE = "finish_file_type";
    public static final String COLUMN_PARENT_ID = "finish_parentid";
}
