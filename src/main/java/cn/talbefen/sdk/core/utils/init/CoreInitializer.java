package cn.talbefen.sdk.core.utils.init;

/**
 * The SDK core's one-time start. The services' addresses come from UrlConfig and the API client is
 * made per service, so there is nothing more to set up here.
 */
public class CoreInitializer {

    private static final CoreInitializer sInstance = new CoreInitializer();

    public static CoreInitializer getInstance() {
        return sInstance;
    }

    public void init() {
    }
}
