/*
 * String constants, one per counted action, each value the lower-case form of its name; several
 * feed actions come as WORK_CIRCLE_ and CIRCLE_ pairs.
 */
package com.zendarel.events;

/**
 * Names of the screen actions that are counted.
 */
public class EventIds {
    public static final String CLICK_WAGE_ADMIN = "click_wage_admin";
    public static final String CLICK_WAGE_DELETE = "click_wage_delete";
    public static final String CLICK_WAGE_DOWNLOAD = "click_wage_download";
    /**
     * Refresh and load-more exist only with the WORK_CIRCLE_ prefix.
     */
    public static final String WORK_CIRCLE_REFRESH = "work_circle_refresh";
    public static final String WORK_CIRCLE_DELETE_FEED = "work_circle_delete_feed";
    public static final String CIRCLE_DELETE_FEED = "circle_delete_feed";
    public static final String WORK_CIRCLE_FEED_CLICK = "work_circle_feed_click";
    public static final String CIRCLE_FEED_CLICK = "circle_feed_click";
    public static final String WORK_CIRCLE_LOAD_MORE = "work_circle_load_more";
    public static final String WORK_CIRCLE_SEND_COMMENT = "work_circle_send_comment";
    public static final String CIRCLE_SEND_COMMENT = "circle_send_comment";
}
