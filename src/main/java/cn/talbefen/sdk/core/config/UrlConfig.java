/*
 * Groups endpoint strings for two services. Each has Debug, Pre_Release and Release variants, and
 * the sop group adds a Channel variant. The class also exposes mutable static fields that start on
 * the Release values.
 */
package cn.talbefen.sdk.core.config;

import android.support.annotation.Keep;

public class UrlConfig {

    public@Keep static class BaseUrls {

        public@Keep static final String Debug = "http://203.0.113.28:18080/test/ar";
        public@Keep static final String Pre_Release = "https://sdk.service.example/release/ar";
        public@Keep static final String Release = "https://sdk.service.example/ar";
    }

    public@Keep static class SopUrls {

        public@Keep static final String Debug = "http://203.0.113.28:18080/client/sop";
        public@Keep static final String Pre_Release = "https://ci.service.example/release/sop";
        public@Keep static final String Release = "https://ci.service.example/client/sop";
        public@Keep static final String Channel = "http://203.0.113.28:18080/channel/sop";
    }

    public static String baseUrl = BaseUrls.Release;

    public static String sopUrl = SopUrls.Release;

    /**
     * These copy baseUrl and sopUrl once, when the class is initialized. Reassigning baseUrl or
     * sopUrl afterwards does not update them.
     */
    public static String currentBaseUrl = baseUrl;
    public static String currentSopUrl = sopUrl;
}
