package com.chinamobile.mcloud.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the SDK: the cloud's time text (yyyyMMddHHmmss) and the dates shown in lists.
 */
public final class DateUtil {
    private static final String ND_FORMAT = "yyyyMMddHHmmss";

    private DateUtil() {
    }

    /** Milliseconds as the cloud's time text. */
    public static String getDateToS(long millis) {
        return new SimpleDateFormat(ND_FORMAT, Locale.US).format(new Date(millis));
    }

    /** The cloud's time text as milliseconds; 0 when missing or malformed. */
    public static long parseNdDate(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(ND_FORMAT, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day of a time, as a list groups by it (yyyy-MM-dd). */
    public static String displayDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
