/*
 * Holds the fields of one record, set once in the constructor, and turns them into a single
 * comma-separated line. The timestamp is taken when toString is called, not when the entry is
 * built, so the same entry formatted twice gets two different times. toString joins the fields in
 * constructor order and cuts each of the three params to at most 20 characters.
 */
package com.zendarel.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.zendarel.util.StringUtils2;

/**
 * 输出格式：时间戳,source,category,action,detail,param1,param2,param3
 * 其中 param1、param2、param3 最多保留 20 个字符
 */
public final class LogEntry {

    private String source;

    private String category;

    private String action;

    private String detail;

    private String param1;

    private String param2;

    private String param3;

    public LogEntry(String source, String category, String action,
                    String detail, String param1, String param2, String param3
    ) {
        this.source = source;
        this.category = category;
        this.action = action;
        this.detail = detail;

        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final String toString() {

        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // pattern gives 17 digits of local time down to milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date d = Calendar.getInstance().getTime();

        StringBuffer result = new StringBuffer(sdf.format(d));

        // Values are not escaped, so a comma inside detail shifts every later column. A null field
        // is written as the text "null" by string concatenation.
        result.append("," + source);
        result.append("," + category);
        result.append("," + action);
        result.append("," + detail);

        // param1(20)
        if (!StringUtils2.isEmpty(param1) && param1.length() >= 20) {
            // A 25-character param keeps its first 20 characters. A shorter, empty or null param
            // goes through the else branch unchanged, with null appended as "null".
            result.append("," + param1.substring(0, 20));
        } else {
            result.append("," + param1);
        }

        // param2(20)
        if (!StringUtils2.isEmpty(param2) && param2.length() >= 20) {
            result.append("," + param2.substring(0, 20));
        } else {
            result.append("," + param2);
        }

        // param3(20)
        if (!StringUtils2.isEmpty(param3) && param3.length() >= 20) {
            result.append("," + param3.substring(0, 20));
        } else {
            result.append("," + param3);
        }

        return result.toString();
    }
}
