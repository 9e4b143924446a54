/*
 * Sets up the cloud SDK for a host app, signs a user in, opens its screens and queries account
 * data. A lazily created singleton holds the init context and config, an MCSManager, and the flags
 * hasInit, isLoggingIn and isLoggedIn. init must run before any login or launch method, which
 * otherwise throw. login, loginSSO and reLoginSSO hand the work to MCSManager and finish in a
 * callback that records the user and rebuilds the transfer list; loginByToken writes account and
 * token into McsConfig from a scheduled task. Most other public methods first call checkIsLogined
 * and return early, -1 or a failure callback when it is false.
 */
package com.chinamobile.mcloud.common.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.util.CallMCloudIntentHandle;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.DiskSizeOperation;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.mcs.custom.operation.OperationFactory;
import com.huawei.mcs.custom.auth.refresh.LoginUtil;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MCloudSDK {

    /**
     * This instance field is evaluated during construction, before the constructor body hands it
     * to Logger.initLogger, so the log path is fixed from the external storage root at the moment
     * the singleton is first created.
     */
    private final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/mCloudSDK" + File.separator + "Log" + File.separator + "Log.txt";
    private static final String TAG = "MCloudSDK";
    private MCSManager mcsManager;
    /**
     * Set by init and replaced if init runs again; nothing else in this class reads it.
     */
    public MCloudInitConfig initConfig;
    private Context context;
    /**
     * Becomes true only at the very end of init. While it is false, every login method and every
     * launch method throws.
     */
    private boolean hasInit = false;
    /**
     * Set by login, loginSSO and reLoginSSO before MCSManager is called, and cleared in their
     * result callbacks. A second call made while a request is pending is ignored by checkCanLogin.
     * loginByToken neither sets nor clears this flag.
     */
    private boolean isLoggingIn = false;
    /**
     * On its own this flag is not enough to count as logged in; checkIsLogined also needs
     * non-empty account and token values in McsConfig.
     */
    public boolean isLoggedIn = false;
    /**
     * Written by login and loginSSO. Their result callbacks read this field when they fire, not a
     * value captured at call time, and reLoginSSO leaves the field unchanged.
     */
    public Callback callback;

    public interface Callback {

        /**
         * 准备登录之前
         */
        void onPreLogin();

        /**
         * 登录结果
         *
         * @param isSuccess 是否登录成功 true 成功
         * @param phoneNum  用户登录使用的手机号
         */
        void onLoginResult(boolean isSuccess, String phoneNum);

        void loginAgain(boolean needLogin);

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance and its
     * logger are created lazily and once, with class initialization serializing concurrent first
     * calls.
     */
    private static class SingletonHolder {
        private static MCloudSDK instance = new MCloudSDK();
    }

    public static MCloudSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * While the holder is being initialized, instance is still null and this check passes. Any
     * later construction, for example by reflection, finds it set and throws.
     */
    private MCloudSDK() {
        if (SingletonHolder.instance != null) {
            throw new RuntimeException("don't construct more!");
        }
        Logger.initLogger(4, true, LOG_FILE_PATH);
    }

    /**
     * 辅助SDK判断初始化数据是否正确，否则UI界面无正确提示
     *
     * @param context 上下文
     * @param config  初始化参数
     * @return 初始化参数检测结果
     * @throws NullPointerException context, config为null抛出该异常
     * @throws RuntimeException     config中必填参数为空抛出该异常
     */
    private boolean checkInitParamsValid(Context context, MCloudInitConfig config) {
        // Checks run in the order shown and the first failure throws, so a config missing both
        // channel and cpid reports only channel. TextUtils.isEmpty treats null and an empty string
        // the same way.
        if (null == context || null == config) {
            throw new NullPointerException("mCloudInitConfig cannot be a null object");
        } else if (TextUtils.isEmpty(config.getClientType())) {
            throw new RuntimeException("required parameter 'clientType' cannot be null");
        } else if (TextUtils.isEmpty(config.getChannel())) {
            throw new RuntimeException("required parameter 'channel' cannot be null");
        } else if (TextUtils.isEmpty(config.getVersionCode())) {
            throw new RuntimeException("required parameter 'versionCode' cannot be null");
        } else if (TextUtils.isEmpty(config.getCpid())) {
            throw new RuntimeException("required parameter 'cpid' cannot be null");
        } else if (TextUtils.isEmpty(config.getSsoKey())) {
            throw new RuntimeException("required parameter 'ssoKey' cannot be null");
        } else if (TextUtils.isEmpty(config.getSourceId())) {
            throw new RuntimeException("required parameter 'sourceId' cannot be null");
        }
        return true;
    }

    /**
     * ssoToken is always required, but passid is required only when pintype is exactly the string
     * "10". For example, pintype "10" with an empty passid throws, while a null pintype with an
     * empty passid passes.
     */
    private boolean checkLoginParamsValid(MCloudLoginConfig loginConfig) {
        if (null == loginConfig) {
            throw new NullPointerException("mCloudLoginConfig cannot be a null object");
        } else if (TextUtils.isEmpty(loginConfig.getSsoToken())) {
            throw new RuntimeException("required parameter 'ssoToken' cannot be null");
        } else if ("10".equals(loginConfig.getPintype()) && TextUtils.isEmpty(loginConfig.getPassid())) {
            throw new RuntimeException("required parameter 'passid' cannot be null when pintype = 10");
        }
        return true;
    }

    /**
     * The pending-login check comes before the init check. A repeated call during a login is
     * logged and returns false, and only a first call made before init throws.
     */
    private boolean checkCanLogin() {
        if (isLoggingIn) {
            Logger.e(TAG, "repeat request : login , ignore...");
            return false;
        }else if (!hasInit) {
            Logger.e(TAG, "login, not init");
            throw new RuntimeException("init method should be called before login");
        }
        return true;
    }

    /**
     * 获取已经登录成功的用户手机号
     *
     * @return 用户手机号
     */
    public static String getPhoneNumber() {
        // Static, so it works without getInstance. It reads the same McsConfig key as
        // getUserAccount and checkIsLogined, which the login flows fill in and logout empties.
        return McsConfig.get("user_account");
    }

    /**
     * SDK登录及初始化
     *
     * @param mCloudLoginConfig 登录参数
     * @param callback          登录回调
     */
    public void login(MCloudLoginConfig mCloudLoginConfig,Callback callback) {

        if(!checkLoginParamsValid(mCloudLoginConfig)){
            return;
        }
        if(!checkCanLogin()){
            return;
        }
        // The callback is stored before onPreLogin so the result handler below can reach it
        // through the field.
        this.callback =callback;

        if(this.callback!=null){
            this.callback.onPreLogin();
        }

        // Set before the request starts so that any login call made while this one is in flight is
        // rejected by checkCanLogin.
        isLoggingIn = true;

        // passid may be empty here whenever pintype is not "10", since validation allows that. The
        // disk info request is repeated with the returned phone number after a successful login.
        String account  = mCloudLoginConfig.getPassid();
        GetDiskInfo.requestDiskInfo(account);
        // The transfer list is marked as not initialized until a successful result calls
        // initTransList again; a failed login leaves it uninitialized.
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);

        Logger.i(TAG, "login");
        // On completion the handler clears isLoggingIn, mirrors the outcome into isLoggedIn, and
        // on success records the user, refreshes disk info, restarts the service with the phone
        // number and rebuilds the transfer list, then notifies the stored callback either way.
        this.mcsManager.login(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean isSuccess, String phoneNum) {
                Logger.i(TAG, "login isSuccess:" + isSuccess);
                isLoggingIn = false;
                isLoggedIn = isSuccess;
                if (isSuccess) {
                    // initUser runs first so the preferences hold the new account before the
                    // transfer list is rebuilt for it.
                    initUser(phoneNum);

                    GetDiskInfo.requestDiskInfo(phoneNum);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", phoneNum, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
                if (MCloudSDK.this.callback != null) {
                    MCloudSDK.this.callback.onLoginResult(isSuccess, phoneNum);
                }
            }
        });

        // This runs as soon as mcsManager.login returns, which may be before the result handler
        // above fires, so the service is first started with passid and again with phoneNum on
        // success.
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);
    }

    /**
     * 初始化登录用户的数据信息
     *
     * @param account 登录用户账号
     */
    private void initUser(String account) {
        // lastAccount is read before putAccount overwrites it. If stored "A" and the new account
        // is "B", the album module is released with true; if both are "A", it is not. In either
        // case clearUserData runs for the account, and the same value is stored as both account
        // and phone number.
        Preferences pref = Preferences.getInstance(context.getApplicationContext());
        String lastAccount = pref.getAccount();
        if (!TextUtils.equals(account, lastAccount)) {
            ModuleDispatcher.requestModuleAlbum().release(context, true);
        }
        pref.clearUserData(account);
        pref.putAccount(account);
        pref.putPhoneNumber(account);
        // Reads whatever user_token is in McsConfig at call time.
        pref.optContact().putLoginRcsToken(McsConfig.get("user_token"));
    }

    /**
     * Validation throws on bad input, so a failed init leaves hasInit and all fields unchanged.
     * The context is stored as passed in, while RecordPackageUtils is given the application
     * context.
     */
    public void init(Context context, MCloudInitConfig mCloudInitConfig) {
        Logger.i(TAG, "init start");
        if (!checkInitParamsValid(context, mCloudInitConfig)) {
            return;
        }
        this.context = context;
        this.initConfig = mCloudInitConfig;
        ToastUtil.init(context);
        // A new MCSManager is built on every init call, so calling init again replaces the manager
        // that later logins use.
        mcsManager = new MCSManager(context, mCloudInitConfig);
        RecordPackageUtils.getInstance().init(context.getApplicationContext());

        GetDiskInfo.setSubChannel(mCloudInitConfig.getSubChannel());

        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
        // Set last, so every earlier setup step has finished before login or launch methods are
        // allowed to run.
        hasInit = true;

        Logger.i(TAG, "init end");
    }

    public boolean checkIsLogined(){
        // After logout both keys hold empty strings, so this returns false even before the flag is
        // considered.
        String userAccount = McsConfig.get("user_account");
        String userToken = McsConfig.get("user_token");
        // All three must hold. The flag is set by a login, loginSSO or reLoginSSO result or by
        // loginByToken, and cleared by logout.
        boolean isLoggedIn = !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userToken)&&this.isLoggedIn;
        if(!isLoggedIn){
            Logger.i(TAG, "not login");
        }
        return isLoggedIn ;
    }

    /**
     * Stays false throughout loginByToken, because that path never sets the flag.
     */
    public boolean checkIsLoggingIn(){
        return isLoggingIn;
    }

    /**
     * Unlike login, this does not store the callback in the field, does not set isLoggingIn, and
     * makes no server login call; it trusts the given passid and ssoToken and records them
     * directly.
     */
    public void loginByToken(MCloudLoginConfig mCloudLoginConfig, Callback callback) {
        Logger.i(TAG, "loginByToken");
        if (!checkLoginParamsValid(mCloudLoginConfig)) {
            return;
        }
        if (!checkCanLogin()) {
            return;
        }

        final String account = mCloudLoginConfig.getPassid();
        final String token = mCloudLoginConfig.getSsoToken();
        // An empty passid passes validation when pintype is not "10" but is rejected here. The
        // failure is reported through onLoginResult(false, "") without a preceding onPreLogin
        // call.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            if(callback!=null){
                Logger.e(TAG, "onLoginResult failed");
                callback.onLoginResult(false, "");
            }
            return;
        }
        if (callback != null) {
            callback.onPreLogin();
        }
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);
        GetDiskInfo.requestDiskInfo(account);

        // This final local is needed so the anonymous Runnable can capture the callback.
        final Callback loginAgainCallback = callback;
        TaskScheduler.executeSingle(new Runnable() {

            @Override
            public void run() {
                // The steps run in a fixed order: prepare, write account and token, update
                // preferences, save, set the flag, and only then notify success. checkIsLogined
                // therefore turns true only after the values have been saved.
                LoginUtil.prepareLogin();
                McsConfig.setString("user_account", account);
                McsConfig.setString("user_token", token);
                // initUser reads user_token after the two setString calls above, so it sees the
                // new token.
                initUser(account);
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_account", account);
                map.put("user_token", token);
                // The author key is read back from McsConfig so the saved map keeps its current
                // value alongside the new account and token.
                map.put("user_author_key", McsConfig.get("user_author_key"));
                McsConfig.save(map);
                isLoggedIn = true;
                ModuleDispatcher.requestTransferContact().initTransList(context);

                if(loginAgainCallback!=null){
                    Logger.e(TAG, "onLoginResult success");
                    loginAgainCallback.onLoginResult(true, account);
                }
            }
        });
        // This runs right after scheduling, so the service may start before the task has written
        // the new account and token.
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);
    }

    /**
     * SDK单点登录及初始化
     *
     * @param mCloudLoginConfig 登录参数
     * @param callback          登录回调
     */
    public void loginSSO(MCloudLoginConfig mCloudLoginConfig,Callback callback) {
        // Same flow as login, except that disk info is not requested before the result arrives and
        // the service is first started with an empty account rather than passid.
        if(!checkLoginParamsValid(mCloudLoginConfig)){
            return;
        }
        if(!checkCanLogin()){
            return;
        }

        this.callback =callback;
        if(this.callback!=null){
            this.callback.onPreLogin();
        }
        isLoggingIn = true;
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);

        Logger.i(TAG, "login");
        this.mcsManager.loginSSO(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean isSuccess, String phoneNum) {
                isLoggingIn = false;
                Logger.i(TAG, "login isSuccess:" + isSuccess);
                isLoggedIn = isSuccess;
                if (isSuccess) {
                    initUser(phoneNum);
                    GetDiskInfo.requestDiskInfo(phoneNum);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", phoneNum, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
                if (MCloudSDK.this.callback != null) {
                    MCloudSDK.this.callback.onLoginResult(isSuccess, phoneNum);
                }
            }
        });
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
    }

    /**
     * 重新登录，不回调登录结果
     * @param mCloudLoginConfig 登录参数
     */
    public void reLoginSSO(MCloudLoginConfig mCloudLoginConfig){
        // Runs the SSO login like loginSSO but never calls onPreLogin or onLoginResult and leaves
        // the stored callback untouched, so the host learns the outcome only through
        // checkIsLogined.
        if(!checkLoginParamsValid(mCloudLoginConfig)){
            return;
        }
        if(!checkCanLogin()){
            return;
        }

        isLoggingIn = true;
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);

        Logger.i(TAG, "login");
        this.mcsManager.loginSSO(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean isSuccess, String phoneNum) {
                isLoggingIn = false;
                Logger.i(TAG, "login isSuccess:" + isSuccess);
                isLoggedIn = isSuccess;
                if (isSuccess) {
                    initUser(phoneNum);
                    GetDiskInfo.requestDiskInfo(phoneNum);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", phoneNum, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
            }
        });
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
    }

    private void refreshToken() {
        mcsManager.refreshToken();
    }

    /**
     * 注销
     */
    public void logout() {
        Log.i(TAG, "logout");
        // The server logout is sent only if the user currently counts as logged in. Its result is
        // just logged, and the local state below is cleared without waiting for it.
        if(checkIsLogined()) {
            OperationFactory.createLogoutOperation(this, new AuthCallback() {
                @Override
                public int authCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, AuthNode authInfo) {
                    Logger.i(TAG, "MCloudSDK    logoutRcs update logout result & Result = " + event.name());
                    return 0;
                }
            }, false).exec();
        }
        // Emptying these two keys alone is enough to make checkIsLogined false. The other user_*
        // keys read by the getters below are not cleared.
        McsConfig.setString("user_account", "");
        McsConfig.setString("user_token", "");
        isLoggedIn = false;
        Intent intent = new Intent("MCLOUDSDK_EVENT_LOGOUT");
        // Sent through LocalBroadcastManager, so only receivers registered with it inside this
        // process get the logout event.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Tasks are paused before being cleared from memory, and the list is then marked
        // uninitialized so the next successful login rebuilds it. The album module is released
        // with false here, whereas initUser passes true when the account changes.
        ModuleDispatcher.requestTransferContact().pauseAllTasks(context);
        ModuleDispatcher.requestTransferContact().clearAllTasksInMemory(context);
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);
        ModuleDispatcher.requestModuleAlbum().release(context, false);
        ModuleDispatcher.requestModuleContact().release(context);

    }

    /**
     * The init check runs first and throws, while a missing login only returns silently. A null
     * context falls back to the one given to init. The three launch methods below follow the same
     * pattern.
     */
    public void launch(Context context) {
        Logger.i(TAG, "launch");
        if (!hasInit) {
            Logger.e(TAG, "launch, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }
        MCloudSDKJumpUtil.launch(context);
    }

    /**
     * Same guards as launch, differing only in the target passed to MCSDKJumpUtil.
     */
    public void launchAll(Context context) {
        Logger.i(TAG, "launchAll");
        if (!hasInit) {
            Logger.e(TAG, "launchAll, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }
        MCloudSDKJumpUtil.launchAll(context);
    }

    /**
     * 启动到照片和通讯录备份指引页
     */
    public void launchAlbumContact(Context context) {
        Logger.i(TAG, "launchAlbumContact");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbumContact, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }
        MCloudSDKJumpUtil.launchAlbumContact(context);
    }

    /**
     * 启动到照片和短信备份指引页
     */
    public void launchAlbumSms(Context context){
        Logger.i(TAG, "launchAlbumSms");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbumSms, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }
        MCloudSDKJumpUtil.launchAlbumSms(context);
    }

    /**
     * 启动到照片备份指引页
     */
    public void launchAlbum(Context context) {
        Logger.i(TAG, "launchAlbum");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbum, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }
        MCloudSDKJumpUtil.launchAlbum(context);
    }

    /**
     * 进入相册列表页
     */
    public void enterAlbum(Context context) {
        // The enter methods skip the hasInit check. isLoggedIn can only become true after init,
        // since every login path goes through checkCanLogin, so before init they simply return.
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpAlbum(true, context);
    }

    /**
     * 进入短信列表页
     */
    public void enterSms(Context context){
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpSms(context);
    }

    /**
     * 进入通讯录列表页
     */
    public void enterContact(Context context){
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpContact(context);
    }

    /**
     * 进入传输列表页
     */
    public void enterTransferList(Context context) {
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpTransferList(context);
    }

    /**
     * 进入文件管理页
     */
    public void enterFileManager(Context context) {
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpToFileManager(context);
    }

    /**
     * 进入活动页
     */
    public void enterActivities(Context context) {
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpActivities(context);
    }

    /**
     * 进入会员页
     */
    public void enterMemberShip(Context context) {
        if (!checkIsLogined()) {
            return;
        }

        if (context == null) {
            context = this.context;
        }

        MCloudSDKJumpUtil.jumpVipCenter(context);
    }

    /**
     * 获取传输任务数量
     * @return 返回-1意味着未登录，需要先登录
     */
    public int fetchTransferTaskCount(){
        // Returns -1 when not logged in; otherwise it returns the transfer module's count for the
        // init context.
        if(checkIsLogined()){
            return ModuleDispatcher.requestTransferContact().fetchAllTaskCount(context);
        }else{
            return -1;
        }
    }

    /**
     * 获取未备份联系人个数
     * @param  callback 获取结果回调，未登录时回调tokenError
     */
    public void getContactNoBackupCount(ContactCountCallback callback){
        // When not logged in, the callback is invoked at once on the caller's thread with
        // McsError.tokenError, and the contact module is not contacted.
        if(checkIsLogined()){
            ModuleDispatcher.requestModuleContact().getContactNoBackupCount(context,callback);
        }else{
            callback.onError(McsError.tokenError);
        }
    }

    /**
     * 获取相册未备份文件数量
     * @param callback 获取结果回调
     */
    public void getAlbumNotCount(SimpleCallback<Integer> callback){
        // Same pattern as getContactNoBackupCount: tokenError is delivered synchronously when not
        // logged in.
        if(checkIsLogined()){
            ModuleDispatcher.requestModuleAlbum().getAlbumNotCount(context,callback);
        }else{
            callback.onError(McsError.tokenError);
        }
    }

    /**
     * 查询用户云盘容量信息返回
     */
    public interface GetDiskSizeCallback {
        /**
         * 方法回调
         *
         * @param isSuccess 是否查询成功
         * @param used      云盘已使用容量
         * @param total     云盘总容量
         */
        void onGetDiskSize(boolean isSuccess, int used, int total);
    }

    /**
     * Delivers the same figures as GetDiskSizeCallback, each formatted by Util.convertDiskSize,
     * with free computed as total minus used.
     */
    public interface GetDiskSizeStrCallback {

        /**
         * 方法回调
         * @param isSuccess 是否查询成功
         * @param used 云盘已使用容量
         * @param total 云盘总容量
         * @param free 云盘剩余容量
         */
        void onGetDiskSizeStr(boolean isSuccess, String used,String total,String free);
    }

    /**
     * 请求云盘容量信息
     *
     * @param getDiskSizeCallback 回调
     */
    public void requestDiskSize(final GetDiskSizeCallback getDiskSizeCallback) {
        // When not logged in, the callback fires immediately on the caller's thread with false, 0,
        // 0. Otherwise the operation runs inside a TaskScheduler task with a null invoker, and its
        // result reaches the callback through parseGetDiskSizeResult.
        if (checkIsLogined()) {
            TaskScheduler.executeTask(new Runnable() {

                @Override
                public void run() {

                    DiskSizeOperation diskSizeOperation = new DiskSizeOperation(null, new FileCallback() {
                        @Override
                        public int fileCallback(Object invoker, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, FileNode[] fileNodes) {
                            parseGetDiskSizeResult(mcsOperation, mcsEvent, mcsParam, getDiskSizeCallback);
                            return 0;
                        }
                    });

                    diskSizeOperation.exec();
                }
            });
        } else {
            getDiskSizeCallback.onGetDiskSize(false, 0, 0);
        }
    }

    public void requestDiskSizeStr(final GetDiskSizeStrCallback getDiskSizeStrCallback) {
        // Same flow as requestDiskSize; the not-logged-in result is the strings "0", "0", "0".
        if (checkIsLogined()) {
            TaskScheduler.executeTask(new Runnable() {

                @Override
                public void run() {

                    DiskSizeOperation diskSizeOperation = new DiskSizeOperation(null, new FileCallback() {
                        @Override
                        public int fileCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, FileNode[] fileNode) {
                            parseGetDiskSizeStrResult(operation, event, param, getDiskSizeStrCallback);
                            return 0;
                        }
                    });

                    diskSizeOperation.exec();
                }
            });
        } else {
            getDiskSizeStrCallback.onGetDiskSizeStr(false, "0", "0", "0");
        }
    }

    private void parseGetDiskSizeResult(McsOperation operation, McsEvent mcsEvent, McsParam mcsParam, GetDiskSizeCallback getDiskSizeCallback) {

        Logger.i(TAG, "parseGetDiskSizeResult");
        // A null callback makes the parse a no-op, so the operation result is discarded.
        if (getDiskSizeCallback == null) {
            return;
        }

        switch (mcsEvent) {
            case success:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                // A success event from any operation other than a DiskSizeOperation produces no
                // callback at all.
                if (operation instanceof DiskSizeOperation) {
                    // The code stays -1, and so counts as a failure, when the operation has no
                    // result or no mcsCode. Only an mcsCode of "0" reports success.
                    int code = -1;
                    if (operation.result != null && operation.result.mcsCode != null) {
                        code = Integer.parseInt(operation.result.mcsCode);
                    }

                    if (code == 0) {
                        Logger.i(TAG, "parseGetDiskSizeResult resultCode success");
                        // paramLong[0] is the used amount and paramLong[1] the total, each cast to
                        // int. For example, paramLong {300, 1024} gives used 300 and total 1024.
                        getDiskSizeCallback.onGetDiskSize(true, (int) mcsParam.paramLong[0], (int) mcsParam.paramLong[1]);
                    } else {
                        Logger.e(TAG, "error code:" + code);
                        getDiskSizeCallback.onGetDiskSize(false, 0, 0);
                    }
                }
                break;
            default:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                getDiskSizeCallback.onGetDiskSize(false, 0, 0);
                break;
        }
    }

    private void parseGetDiskSizeStrResult(McsOperation operation, McsEvent mcsEvent, McsParam mcsParam, GetDiskSizeStrCallback getDiskSizeCallback) {

        Logger.i(TAG, "parseGetDiskSizeResult");
        if (getDiskSizeCallback == null) {
            return;
        }

        switch (mcsEvent) {
            case success:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                // Uses the same event and code rules as parseGetDiskSizeResult.
                if (operation instanceof DiskSizeOperation) {
                    int code = -1;
                    if (operation.result != null && operation.result.mcsCode != null) {
                        code = Integer.parseInt(operation.result.mcsCode);
                    }

                    if (code == 0) {
                        Logger.i(TAG, "parseGetDiskSizeResult resultCode success");
                        // Free space is total minus used after both are cast to int. For example,
                        // paramLong {300, 1024} gives used 300, total 1024 and free 724, each
                        // passed through convertDiskSize.
                        getDiskSizeCallback.onGetDiskSizeStr(true, Util.convertDiskSize((int) mcsParam.paramLong[0]),Util.convertDiskSize((int) mcsParam.paramLong[1]),Util.convertDiskSize((int) mcsParam.paramLong[1]-(int) mcsParam.paramLong[0]));
                    } else {
                        Logger.e(TAG, "error code:" + code);
                        getDiskSizeCallback.onGetDiskSizeStr(false, "0", "0", "0");
                    }
                }
                break;
            default:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                getDiskSizeCallback.onGetDiskSizeStr(false, "0", "0", "0");
                break;
        }
    }

    /**
     * These getters read McsConfig directly, with no login check.
     */
    public String getUserAccount(){
        return McsConfig.get("user_account");
    }

    public String getUserToken(){
        return McsConfig.get("user_token");
    }

    /**
     * logout clears only user_account and user_token, so this and the getters below keep returning
     * values from the previous session.
     */
    public String getUserTokenExpire(){
        return McsConfig.get("user_token_expire");
    }

    public String getUserLoginId(){
        return McsConfig.get("user_loginid");
    }

    public String getUserId(){
        return McsConfig.get("user_sysid");
    }

    public String getUserDeviceId(){
        return McsConfig.get("user_deviceid");
    }
}
