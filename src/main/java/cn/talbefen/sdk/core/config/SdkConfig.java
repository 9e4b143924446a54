package cn.talbefen.sdk.core.config;

/**
 * The app id, key and channel the host app starts the SDK with.
 */
public class SdkConfig {

    /** The key the SDK's monitoring and analytics are started with. */
    public static String sdkKey = "";

    private static String sAppId;
    private static String sAppKey;
    private static String sChannel = "";

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getChannel() {
        return sChannel;
    }
}
