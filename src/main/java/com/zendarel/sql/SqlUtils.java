package com.zendarel.sql;

/**
 * SQL text with "?" placeholders, for statements whose values are bound as parameters.
 */
public class SqlUtils {

    /** "UPDATE table SET a=?,b=? WHERE c=? AND d=?" */
    public static String createSqlUpdate(String table, String[] columns, String[] whereColumns) {
        StringBuilder sb = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(columns[i]).append("=?");
        }
        if (whereColumns != null && whereColumns.length > 0) {
            sb.append(" WHERE ");
            for (int i = 0; i < whereColumns.length; i++) {
                if (i > 0) {
                    sb.append(" AND ");
                }
                sb.append(whereColumns[i]).append("=?");
            }
        }
        return sb.toString();
    }
}
