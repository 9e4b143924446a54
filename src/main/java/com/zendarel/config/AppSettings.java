package com.zendarel.config;

import android.text.TextUtils;

import com.chinamobile.mcloud.common.sdk.MCloudInitConfig;

/**
 * The app's settings of the services it signs in to on the user's behalf. The cloud (the cloud backup SDK) is
 * offered when its sign-in key is set: the system properties qoffice.mcloud.ssoKey, .cpid, .channel, .clientType,
 * .sourceId and .subChannel give what the SDK is initialised with.
 */
public class AppSettings {
    public static final String CLOUD_PREFIX = "qoffice.mcloud.";

    /** The cloud's init settings, or null when no cloud is set up. */
    public MCloudInitConfig getCloudConfig() {
        String ssoKey = System.getProperty(CLOUD_PREFIX + "ssoKey");
        if (TextUtils.isEmpty(ssoKey)) {
            return null;
        }
        MCloudInitConfig config = new MCloudInitConfig();
        config.setSsoKey(ssoKey);
        config.setCpid(System.getProperty(CLOUD_PREFIX + "cpid", ""));
        config.setChannel(System.getProperty(CLOUD_PREFIX + "channel", ""));
        config.setClientType(System.getProperty(CLOUD_PREFIX + "clientType", ""));
        config.setSourceId(System.getProperty(CLOUD_PREFIX + "sourceId", ""));
        config.setSubChannel(System.getProperty(CLOUD_PREFIX + "subChannel", ""));
        config.setVersionCode(System.getProperty(CLOUD_PREFIX + "versionCode", "1"));
        return config;
    }
}
