package com.belrebex.uban;

import java.util.Locale;

/**
 * The app's server settings. The addresses are read from the setting "qoffice.api.url" (a system
 * property; a test or run points it at the server it starts) and may be changed at run time by
 * assigning the fields; the other values are the client's identifiers on that server.
 */
public class ApiConfig {

    /** The settings the base screens apply when they are created. */
    public static final ApiConfig CURRENT = new ApiConfig();

    public static String BASE_URL = apiUrl();
    public static String baseUrl = BASE_URL;
    public static String ApiUrl = BASE_URL;
    public static String MANAGE_URL = BASE_URL + "manage/";
    public static String MANAGER_LOGIN_URL = BASE_URL + "manage/login";
    public static String HISTORY_URL = BASE_URL + "openaccount/history";
    public static String shareUrl = BASE_URL + "share";
    public static String shareUrlPrefix = BASE_URL + "share?p=";
    public static String downloadUrl = BASE_URL + "download";
    public static String DEFAULT_SHARE_PIC = BASE_URL + "static/share.png";
    public static String DEFAULT_AVATAR_URL = BASE_URL + "avatar/";
    public static String customHost = hostOf(BASE_URL);
    public static String staticConfig = "";
    public static String clientInfo = "android";

    public static int siteId = 1;
    public static int defaultSiteId = 1;
    public static int APP_TYPE = 1;
    public static int appType = APP_TYPE;
    public static int CLIENT_TYPE = 1;
    public static int clientId = 1;
    public static int ORG_TYPE = 0;
    public static int orgType = ORG_TYPE;
    public static int updateChannel = 0;
    public static long ownerId = 0;
    public static Locale locale = Locale.getDefault();

    private static String apiUrl() {
        String url = System.getProperty("qoffice.api.url", "");
        if (url.length() > 0 && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    private static String hostOf(String url) {
        try {
            String host = new java.net.URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
