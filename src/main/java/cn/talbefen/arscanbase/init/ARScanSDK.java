/*
 * Static entry points that set up the SDK and pass login state to LoginManager and UserSession.
 * init first stores the application context, app id and key and an optional token, then starts the
 * core services. After that it sets up the unionsdk pieces with SdkConfig.sdkKey and, outside
 * debug builds, the AgentEngine. The other methods forward to the login classes. release drops the
 * static token callback that setUserTokenStatusCallback stored.
 */
package cn.talbefen.arscanbase.init;

import android.app.Application;
import android.text.TextUtils;

import cn.talbefen.arscanbase.client.ARScanClient;
import cn.talbefen.arscanbase.client.ARScanClientImpl;
import cn.talbefen.sdk.core.base.setup.CoreSetup;
import cn.talbefen.sdk.core.config.SdkConfig;
import cn.talbefen.sdk.core.utils.LogUtils;
import cn.talbefen.sdk.core.utils.init.CoreInitializer;
import cn.talbefen.sdk.core.utils.login.LoginManager;
import cn.talbefen.sdk.core.utils.login.UserSession;
import cn.talbefen.sdk.core.utils.login.UserTokenStatusCallback;

import com.brinevik.core.AppContextProvider;
import com.brinevik.core.utils.AppUtils;
import com.zendarel.log.LogConfig;
import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.KeyConstants;

import java.util.HashMap;

public class ARScanSDK {

    /**
     * Returns a new client object on each call.
     */
    public static ARScanClient getARScanClient(){
        return new ARScanClientImpl();
    }
    /**
     * 初始化
     *
     * @param appId       appId，必传
     * @param appKey      appKey，必传
     * @param token       token，非必传，用于用户无感知登录。
     * @param pro         登录类型，与token一同传入
     */
    public static void init(Application application, String appId, String appKey, String token, int pro) {
        // The token is set only with a non-empty value and a non-zero pro.
        AppContextProvider.init(application);
        // The id and key are stored before the initializers below run.
        SdkConfig.setAppId(appId);
        SdkConfig.setAppKey(appKey);
        if (!TextUtils.isEmpty(token) && pro != 0) {
            LoginManager.getInstance().setToken(token, pro);
        }
        CoreInitializer.getInstance().init();
        CoreSetup.start();

        // The map holds only the sdk key under AMBER_KEY. initParams receives it before loadInit
        // and loadAmber are called.
        HashMap map = new HashMap();
        map.put(KeyConstants.AMBER_KEY, SdkConfig.sdkKey);
        InitMonkeySdk.initParams(application, map);
        InitMonkeySdk.loadInit(application);
        InitMonkeySdk.loadAmber(application);

        // AgentEngine starts only outside debug.
        if (!AppUtils.isDebug(application)) {
            // This uses the context that AppContextProvider.init stored at the top of this method.
            AgentEngine.start(AppContextProvider.getContext(), SdkConfig.sdkKey, SdkConfig.getChannel());
        }
    }

    /**
     * 判断当前用户是否登录
     *
     * @return true 已登录 false 未登录
     */
    @SuppressWarnings("all")
    public static boolean isMiguUserLogin() {
        return UserSession.getInstance().isUserLogin();
    }

    /**
     * 外部登录后同步登录到sdk
     */
    public static void syncLoginToken(String token, int type) {
        // A null or empty token returns without a log or a call. Unlike init, type is not checked
        // here.
        if (TextUtils.isEmpty(token)) {
            return;
        } else {
            LogUtils.e("ARScanSDK", "syncLoginToken()同步登录");
        }
        LoginManager.getInstance().syncLoginToken(token, type);
    }


    /**
     * 外部退出登录时调用
     */
    public static void logout() {
        // The session is cleared first, then the token is reset to empty with type 0.
        UserSession.clear();
        LoginManager.getInstance().setToken("", 0);
    }

    /**
     * 设置用户登录态回调
     */
    public static void setUserTokenStatusCallback(UserTokenStatusCallback callback) {
        // A single static slot for the whole process, so a second call replaces the first
        // callback. release sets it back to null.
        LoginManager.tokenStatusCallback = callback;
    }

    public static void setPrintLog(boolean printLog) {
        LogConfig.setPrintLog(printLog);
    }


    public static void release(){
        LoginManager.tokenStatusCallback = null;
    }
}
