package cn.talbefen.sdk.core.base.setup;

import cn.talbefen.sdk.core.utils.login.LoginManager;

/**
 * Starts the SDK's session: signs in with the token the host app gave, if any.
 */
public class CoreSetup {

    public static void start() {
        LoginManager.getInstance().login();
    }
}
