/*
 * Shared keys and codes for SQM event reporting, kept as one set of compile-time constants.
 * Numeric codes appear both as int and as String constants, and the String keys name fields in
 * event data. The class holds values only and has no behavior.
 */
package com.ixvevik.player.sqm.constants;

/**
 * 埋点相关常量 请勿修改!!!
 *
 */
public class SqmConstants {

    /**
     * int codes; each name spells out its value.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_600 = 600;
    public static final int CODE_30000005 = 30000005;
    public static final int CODE_30000006 = 30000006;
    public static final int CODE_30000007 = 30000007;
    public static final int CODE_30000008 = 30000008;

    /**
     * These codes are Strings, unlike the int codes above, so they compare with equals, and an int
     * constant with the same digits never equals them.
     */
    public static final String CODE_56000004 = "56000004";
    public static final String CODE_57000000 = "57000000";
    public static final String CODE_58000000 = "58000000";

    /**
     * An int, whereas CODE_80000000 below holds the same digits as a String; the two are not
     * interchangeable.
     */
    public static final int CODE_ERROR_BASE = 80000000;

    /**
     * Field keys come in two forms: mixed-case names such as these, and upper-case keys with the
     * MG_MSG_ or MG_ prefix.
     */
    public static final String NET_TYPE = "NetType";
    public static final String PLAY_DURATION = "PlayDuration";
    public static final String HOST_IP = "HostIP";
    public static final String ACTION = "Action";
    public static final String STATUS = "Status";
    public static final String MSG_TIME = "MG_MSG_TIME";
    public static final String HW_DECODER = "HWDecoder";
    public static final String DOMAIN = "Domain";
    public static final String URL = "URL";
    public static final String ADDR_FAMILY = "addrFamily";
    public static final String IP_ADDRESS = "ip_address";
    public static final String TRY_COUNT = "tryCount";
    public static final String HTTP_DNS = "HttpDns";
    public static final String TCP_OPEN_TIMEOUT = "TcpOpenTimeout";
    public static final String CACHED = "Cached";
    public static final String QUICK_START = "QuickStart";
    /**
     * The only key here with the MG_EVENT_ prefix instead of MG_MSG_.
     */
    public static final String EVENT_PERIOD = "MG_EVENT_PERIOD";
    public static final String MSG_START_TIME = "MG_MSG_START_TIME";
    public static final String MSG_FFRAME_TIME = "MG_MSG_FFRAME_TIME";
    public static final String MSG_GETURL_TIME = "MG_MSG_GETURL_TIME";
    public static final String AVDIFF_START_TIME = "MG_MSG_AVDIFF_START_TIME";
    public static final String AVDIFF_END_TIME = "MG_MSG_AVDIFF_END_TIME";
    public static final String AVDIFF_DURATION = "MG_MSG_AVDIFF_DURATION";
    public static final String AVDIFF_START_VALUE = "MG_MSG_AVDIFF_START_VALUE";
    public static final String AVDIFF_END_VALUE = "MG_MSG_AVDIFF_END_VALUE";
    public static final String AVDIFF_END_REASON = "MG_MSG_AVDIFF_END_Reason";

    /**
     * String codes again; callers compare them with equals.
     */
    public static final String CODE_60000000 = "60000000";
    public static final String CODE_60100000 = "60100000";
    public static final String CODE_60200000 = "60200000";
    public static final String CODE_60300000 = "60300000";

    public static final String CODE_70000000 = "70000000";
    public static final String CODE_80000000 = "80000000";


    /**
     * int values, while STR_0 to STR_6 below hold the matching digits as Strings; an int and a
     * String never compare equal.
     */
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_5 = 5;
    /**
     * Mixed-case keys follow, then STUCK_ and data-usage keys with the MG_MSG_ prefix.
     */
    public static final String PLAYER_VERSION_MSG = "MG_MSG_PLAYER_VERSION";
    public static final String SUBSESSION_SERVICE_URL = "SubsessionServiceURL";
    public static final String SUBSESSION_SERVICE_IP = "SubsessionServiceIP";
    public static final String PLAYER_ID = "PlayerID";
    public static final String SOURCE_ID = "SourceID";
    public static final String PLAYBACK_RATE = "PlaybackRate";
    public static final String CUR_NET_TYPE = "CurNetType";
    public static final String DOWNLOAD_SPEED = "DownloadSpeed";
    public static final String SESSION = "Session";
    public static final String SUBSESSION = "Subsession";
    public static final String LAST_SESSION = "LastSession";
    public static final String DROP_FRAME = "dropFrame";
    public static final String DATA_USAGE = "DataUsage";
    public static final String BEGIN_TIME = "BeginTime";
    public static final String END_TIME = "EndTime";

    /**
     * Same value as VALUE_3 above, under a separate name.
     */
    public static final int CODE_3 = 3;

    public static final String AVDIFF_CPU_USAGE = "MG_MSG_AVDIFF_CPU_USAGE";
    public static final String CODEC_ID = "CodecID";
    public static final String CODEC_NAME = "CodecName";
    public static final String MIME_TYPE = "mime_type";
    public static final String PROFILE = "profile";
    public static final String LEVEL = "level";
    public static final String VIDEO_LENGTH = "video_length";
    public static final String QUIT_POINT = "quit_point";
    public static final String LOCATION = "Location";
    public static final String IP = "IP";
    public static final String REASON = "Reason";
    public static final String RESPONSE_CODE = "ResponseCode";
    public static final String PARSED_BYTES = "ParsedBytes";
    public static final String LAUNCH_ID = "LaunchID";
    public static final String DOWNLOAD_BYTES = "DownloadBytes";
    public static final String TYPE = "type";

    public static final String STUCK_START = "MG_MSG_STUCK_START";
    public static final String STUCK_END = "MG_MSG_STUCK_END";
    public static final String STUCK_DURATION = "MG_MSG_STUCK_DURATION";
    /**
     * MOBILE_DATA_USAGE and WIFI_DATA_USAGE are separate keys from DATA_USAGE above, which has no
     * prefix.
     */
    public static final String MOBILE_DATA_USAGE = "MG_MSG_MOBILE_DATA_USAGE";
    public static final String WIFI_DATA_USAGE = "MG_MSG_WIFI_DATA_USAGE";

    /**
     * These keys start with a lower-case letter, while HTTP_PROXY_KEY below starts with an
     * upper-case one; keys are matched by exact spelling, case included.
     */
    public static final String HTTP_PROXY_PATH = "httpProxy";
    public static final String USE_HTTP_PROXY = "useHttpProxy";
    public static final String HTTP_PROXY_ERROR = "httpProxyError";

    public static final String HTTP_PROXY_KEY = "HttpProxy";
    public static final String NODE_IP_PROXY = "nodeIPProxy";


    /**
     * int codes; only the listed values are defined, and numbers missing from the run have no
     * constant.
     */
    public static final int CODE_26100000 = 26100000;
    public static final int CODE_26100002 = 26100002;
    public static final int CODE_26100003 = 26100003;
    public static final int CODE_26100004 = 26100004;
    public static final int CODE_26100005 = 26100005;
    public static final int CODE_26100006 = 26100006;
    public static final int CODE_26100007 = 26100007;
    public static final int CODE_26100008 = 26100008;
    public static final int CODE_26100009 = 26100009;
    public static final int CODE_26100010 = 26100010;
    public static final int CODE_26100011 = 26100011;
    public static final int CODE_26100012 = 26100012;
    public static final int CODE_26100013 = 26100013;
    public static final int CODE_26100015 = 26100015;
    public static final int CODE_26100016 = 26100016;
    public static final int CODE_26100017 = 26100017;
    public static final int CODE_26100018 = 26100018;
    public static final int CODE_26100020 = 26100020;
    /**
     * Shorter int codes sit in the same block as the eight-digit ones.
     */
    public static final int CODE_702 = 702;
    public static final int CODE_20000001 = 20000001;
    public static final int CODE_20000002 = 20000002;
    public static final int CODE_27000000 = 27000000;
    public static final int CODE_10301 = 10301;
    public static final int CODE_100 = 100;

    /**
     * String codes; CODE_56000015 in this run keeps the 56000 form of its own name.
     */
    public static final String CODE_56100000 = "56100000";
    public static final String CODE_56100001 = "56100001";
    public static final String CODE_56100002 = "56100002";
    public static final String CODE_56100003 = "56100003";
    public static final String CODE_56100004 = "56100004";
    public static final String CODE_56100005 = "56100005";
    public static final String CODE_56100006 = "56100006";
    public static final String CODE_56100007 = "56100007";
    public static final String CODE_56100008 = "56100008";
    public static final String CODE_56100009 = "56100009";
    public static final String CODE_56100010 = "56100010";
    public static final String CODE_56100011 = "56100011";
    public static final String CODE_56100012 = "56100012";
    public static final String CODE_56100013 = "56100013";
    public static final String CODE_56100014 = "56100014";
    public static final String CODE_56000015 = "56000015";
    public static final String CODE_56100016 = "56100016";
    public static final String HTTP_REQUEST = "http_request";
    /**
     * Same value as IP_ADDRESS above; since Java interns string constants both names refer to one
     * String, yet changing either here leaves the other as it is.
     */
    public static final String IP_ADDRESS_ALT = "ip_address";
    public static final String IS_COMPLETION = "MG_MSG_IS_COMPLETION";
    public static final String PROGRESS_CHANGING = "MG_MSG_PROGRESS_CHANGING";


    /**
     * String codes in the 27000 range, while CODE_27000000 above is an int.
     */
    public static final String CODE_27000012 = "27000012";
    public static final String CODE_27000013 = "27000013";
    public static final String CODE_27000014 = "27000014";
    public static final String CODE_27000015 = "27000015";
    public static final String CODE_27000016 = "27000016";
    public static final String CODE_27000017 = "27000017";
    public static final String CODE_27000018 = "27000018";

    /**
     * STR_2 and STR_2_ALT both hold "2"; since Java interns them they are the same String object.
     */
    public static final String STR_2 = "2";
    public static final String STR_0 = "0";
    public static final String STR_1 = "1";
    public static final String STR_2_ALT = "2";
    public static final String STR_3 = "3";
    public static final String STR_4 = "4";
    public static final String STR_5 = "5";
    public static final String STR_6 = "6";
    /**
     * Begin and End keys with Duration and Result, distinct from BeginTime and EndTime above.
     */
    public static final String BEGIN = "Begin";
    public static final String END = "End";
    public static final String DURATION = "Duration";
    public static final String RESULT = "Result";
    public static final String APP_NAME = "APP_NAME";
    public static final String APP_PLAYER_KEY = "APP_PLAYER_KEY";
    public static final String TOKEN = "Token";
    /**
     * Same value as RESULT above, so either name produces the same key.
     */
    public static final String RESULT_2 = "Result";


    //pro事件上报信息定义
    public static final String MG_ERR_LEVEL = "mg_err_level";
    /**
     * Lower-case keys with underscores, in the style of mg_err_level just above.
     */
    public static final String DRM_ACTION = "drm_action";
    public static final String DRM_ERROR = "drm_error";

    /**
     * Keys in mixed case joined by underscores.
     */
    public static final String HTTP_HEADER ="HttpHeader";
    public static final String ERROR_CODE ="Error_Code";
    public static final String ERROR_ACTION ="Error_Action";
    public static final String COMMON_INFO ="Common_Info";
    public static final String FAILED_DETAIL_CODE ="Failed_Detail_Code";

    //播放器信息定义
    public static final String PROGRAM_URL = "MG_MSG_PROGRAM_URL";
    /**
     * Upper-case keys with the MG_MSG_MEDIA_INFO_ prefix, a style shared by every key in this
     * block after PROGRAM_URL.
     */
    public static final String MEDIA_INFO_TYPE = "MG_MSG_MEDIA_INFO_TYPE";
    public static final String MEDIA_INFO_VIDEO_CODEC = "MG_MSG_MEDIA_INFO_VIDEO_CODEC";
    public static final String MEDIA_INFO_VIDEO_RESOLUTION = "MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION";
    public static final String MEDIA_INFO_VIDEO_FRAMERATE = "MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE";
    public static final String MEDIA_INFO_VIDEO_BITRATE = "MG_MSG_MEDIA_INFO_VIDEO_BITRATE";
    public static final String MEDIA_INFO_AUDIO_CODEC = "MG_MSG_MEDIA_INFO_AUDIO_CODEC";
    public static final String MEDIA_INFO_AUDIO_CHANNELS = "MG_MSG_MEDIA_INFO_AUDIO_CHANNELS";
    public static final String MEDIA_INFO_AUDIO_SAMPLERATE = "MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE";
    public static final String MEDIA_INFO_VIDEO_ROTATION = "MG_MSG_MEDIA_INFO_VIDEO_ROTATION";

}
