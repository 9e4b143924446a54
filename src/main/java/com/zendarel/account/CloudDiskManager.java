package com.zendarel.account;

import android.util.Pair;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppContext;
import com.chinamobile.mcloud.common.sdk.MCloudInitConfig;
import com.chinamobile.mcloud.common.sdk.MCloudLoginConfig;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;

/**
 * The account's personal cloud, through the cloud backup SDK (MCloudSDK): readies the SDK with the app's cloud
 * settings, signs in to it with the carrier's single sign-on token, and reads the cloud's used and total space.
 */
public class CloudDiskManager {
    private static final CloudDiskManager INSTANCE = new CloudDiskManager();

    private boolean initialized;

    public static CloudDiskManager getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK once, with the cloud settings (nothing happens while none are set). */
    public synchronized void prepareSdk() {
        if (initialized) {
            return;
        }
        MCloudInitConfig config = AppContext.getInstance().getSettings().getCloudConfig();
        if (config != null) {
            MCloudSDK.getInstance().init(AppContext.getContext(), config);
            initialized = true;
        }
    }

    /** Signs in to the cloud with the single sign-on pass id and token; the callback gets null on success. */
    public void loginSso(String passId, String token, final ResultCallback<Void> callback) {
        prepareSdk();
        MCloudLoginConfig config = new MCloudLoginConfig();
        config.setPassid(passId);
        config.setSsoToken(token);
        MCloudSDK.getInstance().loginSSO(config, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {
            }

            @Override
            public void onLoginResult(boolean isSuccess, String phoneNum) {
                if (isSuccess) {
                    callback.onDataReceived(null);
                } else {
                    callback.onException(-1, null);
                }
            }

            @Override
            public void loginAgain(boolean needLogin) {
            }
        });
    }

    /** The cloud's used and total space (first, second). */
    public void getCloudSpace(final ResultCallback<Pair<Integer, Integer>> callback) {
        MCloudSDK.getInstance().requestDiskSize((isSuccess, used, total) -> {
            if (isSuccess) {
                callback.onDataReceived(new Pair<>(used, total));
            } else {
                callback.onException(-1, null);
            }
        });
    }
}
