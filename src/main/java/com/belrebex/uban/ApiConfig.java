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
    public static String shareUrlPrefix = BASE_URL + "share?data=";
    public static String downloadUrl = BASE_URL + "download";
    public static String DEFAULT_SHARE_PIC = BASE_URL + "static/share.png";
    public static String DEFAULT_AVATAR_URL = BASE_URL + "avatar/";
    /** The pages the app opens on the server, one address each. */
    public static String APP_DOWNLOAD_URL = BASE_URL + "app_download";
    public static String CERTIFICATION_URL = BASE_URL + "certification";
    public static String CONFIG_URL = BASE_URL + "config";
    public static String UPGRADE_LINK = BASE_URL + "upgrade_link";
    public static String DOWNLOAD_URL = BASE_URL + "download";
    public static String FULI_URL = BASE_URL + "fuli";
    public static String MANAGER_CHECK_URL = BASE_URL + "manager_check";
    public static String VISIT_URL = BASE_URL + "visit";
    public static String ACTIVITY_URL = BASE_URL + "activity";
    public static String DATA_URL = BASE_URL + "data";
    public static String STATS_URL = BASE_URL + "stats";
    public static String TICKET_URL = BASE_URL + "ticket";
    public static String PROFILE_URL = BASE_URL + "profile";
    public static String INVITE_URL = BASE_URL + "invite";
    public static String SMS_INVITE_URL = BASE_URL + "sms_invite";
    public static String GROUP_CODE_URL = BASE_URL + "group_code?groupId=";
    public static String CUSTOMER_PORTAL_URL = BASE_URL + "customer_portal";
    public static String MANAGER_URL = BASE_URL + "manager";
    public static String ORG_CERTIFY_URL = BASE_URL + "org_certify";
    public static String FU_LI_URL = BASE_URL + "fu_li";
    public static String TONGXUN_URL = BASE_URL + "tongxun";
    public static String ACCOUNT_URL = BASE_URL + "account";
    public static String ORDER_URL = BASE_URL + "order";
    public static String STUDY_URL = BASE_URL + "study";
    public static String ARCHIVES_URL = BASE_URL + "archives";
    public static String UPGRADE_URL = BASE_URL + "upgrade";
    public static String VPMN_URL = BASE_URL + "vpmn";
    public static String ORG_REVIEW_URL = BASE_URL + "org_review";
    public static String customHost = hostOf(BASE_URL);
    /** Scanned codes are the app's own when their host is this one. */
    public static String QRCODE_HOST = customHost;
    public static String APP_NAME = "QOffice";
    public static String appId = "qoffice";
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
    public static int USER_ORG_TYPE = 0;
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
