/*
 * Holds the signed-in account's state and ties it to the long-lived connection. A lazily created
 * singleton registers itself with Connection as its Resettable and ChannelProvider, so openChannel
 * performs a token login when a channel opens and reset clears the login flag. login applies a
 * LoginStruct by filling SessionManager, shared preferences and the repositories, then starting
 * syncs; clearAccountData undoes this on logout. Signing helpers combine the stored business
 * token, user id and a time into digests, query strings, JSON and Base64 headers. Organisation,
 * admin-role, permission, setting and key data are cached in fields, loaded lazily from
 * preferences or databases, and written back through the save methods.
 */
package com.zendarel.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zendarel.callback.ChannelProvider;
import com.zendarel.callback.Resettable;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.dp.DbManager;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.component.AppContext;
import com.zendarel.enterprise.HomeRepository;
import com.zendarel.config.FeatureConfig;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.core.NotificationUtils;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.component.AppComponent;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.OrgStruct;
import com.belrebex.protocol.pushcenter.ClearDevTokenCallback;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.pushcenter.UploadDevTokenCallback;
import com.belrebex.qoffice.biz.circle.data.CircleMessageNotify;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.contacts.data.impl.PushContacts;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.friends.data.impl.ContactsMatching;
import com.belrebex.qoffice.biz.friends.data.impl.PushFriend;
import com.belrebex.qoffice.biz.im.data.impl.ChatDataManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationRepository;
import com.belrebex.qoffice.biz.im.data.impl.PushGroupMessage;
import com.belrebex.qoffice.biz.im.data.impl.PushSingleMessage;
import com.belrebex.qoffice.biz.login.data.impl.PushHwLogin;
import com.belrebex.qoffice.biz.login.data.impl.PushLogin;
import com.belrebex.qoffice.biz.login.data.push.PushWebLogin;
import com.belrebex.qoffice.biz.login.model.PremissionItem;
import com.belrebex.qoffice.biz.login.model.SubMenu;
import com.belrebex.qoffice.biz.setting.SettingCallService;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields below hold state for the one signed-in account. clearAccountData resets several of
 * them, but not areaCode, loginService, orgLogoMap or customerInfoMap.
 */
public class AccountManager2 implements ChannelProvider, Resettable {
    /**
     * Set true by login and by a successful token login in openChannel. Set false by reset, by
     * clearAccountData, by a dropped link, and before each re-login attempt. Because it is public,
     * callers can also write it directly, not only through setLogin.
     */
    public boolean loggedIn;

    /**
     * areaCode and loginService cache the preference keys login_areacode and login_service. An
     * empty code or a zero service means not loaded, so the getters reread preferences on every
     * call while the stored value is itself empty or zero.
     */
    private String areaCode;
    private int loginService;
    /**
     * Zero means no organisation chosen yet; getCurrentOrgId and findCurrentOrgId then load one
     * from preferences or pick a default.
     */
    private long currentOrgId;
    /**
     * ecCodes, hwToken and businessToken mirror the preference keys eccodes, hw_token and
     * http_token_new. Each getter falls back to preferences when its field is empty, and
     * clearAccountData empties both the field and the key.
     */
    private String ecCodes;
    private String hwToken;
    private String businessToken;

    /**
     * Per-organisation settings keyed by org id. Null until loadOrgSettings reads org_setting_map
     * or a save method replaces it.
     */
    private TreeMap<Long, OrgConfVo> orgConfMap;
    TreeMap<Long, String> orgLogoMap;
    /**
     * Keyed by the org id as a decimal string rather than a Long; every lookup below builds its
     * key with String.valueOf(orgId).
     */
    private Map<String, List<AdminInfo>> orgAdminMap; //组织管理员数据
    /**
     * Loaded from my_admininfo on first use. After loading, an empty map rather than null means
     * nothing was stored.
     */
    private TreeMap<Long, AdminRole> myAdminRoles; // 我在哪些组织，以及在这个组织里面的管理员权限

    //push cmd handler
    private PushLogin pushLogin;
    private PushGroupMessage pushGroupMessage;
    private PushSingleMessage pushSingleMessage;
    private PushHwLogin pushHwLogin;
    private PushContacts pushContacts;
    private PushFriend pushFriend;
    private PushWebLogin pushWebLogin;

    private ContactsMatching contactsMatching;

    private CircleMessageNotify circleMessageNotify;

    /**
     * Keys are held in memory per org, and lookups fall back to the org key DAO. On logout the map
     * is cleared in place rather than set to null, because getOrgKey, getFirstOrgKey and
     * addOrgKeys call get on it without a null check.
     */
    private Map<Long, List<OrgKeyVo>> orgKeyMap = new HashMap<>();; // 组织加密秘钥

    private TreeMap<String, CustomerInfoVO> customerInfoMap = null;

    /**
     * Private so that only getInstance creates the object. Building it registers this instance
     * with Connection, so the first getInstance call is what wires up login-on-connect.
     */
    private AccountManager2() {
        this.initPushHandlers();
    }

    private static AccountManager2 instance;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AccountManager2 getInstance() {
        if(null == instance) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /**
     * Applies a successful login: marks the account logged in, stores identity and tokens in
     * SessionManager and preferences, and opens the user's database. It then seeds org ids and
     * enterprise types, starts the message, group, friend and contact syncs, and uploads the
     * device push id. openChannel posts a call here on the main handler after a token login,
     * passing the same LoginStruct.
     */
    public void login(final String phone, LoginStruct loginStruct, boolean forceSyncAllMsg) {
        loggedIn = true;

        String token = loginStruct.getLoginToken();
        String userId = loginStruct.getUserId();
        String userName = loginStruct.getUserName();
        long serverTime = loginStruct.getTimestamp();
        ArrayList<Long> orgids = loginStruct.getOrgIds();
        long privateGroupVersion = loginStruct.getPrivateGroupVersion();
        String bizToken = loginStruct.getBusinessToken();
        int mobileArea = loginStruct.getMobileType();
        String areaCode = loginStruct.getAreaCode();

        // Stores the Base64 of userId, a dash and userName under file_info_new plus a digest of
        // the phone, so there is one entry per phone. For example, user 1001 named Sam encodes
        // "1001-Sam". Any failure here is swallowed and login continues.
        try {
            String key = FileNameUtils.digest(phone);
            String value = new String(Base64.encode((userId + "-" + userName).getBytes(), Base64.DEFAULT));
            PreferenceUtils.getCache().putString("file_info_new" + key, value);
        } catch (Exception e1) {
        }

        SessionManager.getInstance().setPhone(phone);

        // A name already held by SessionManager wins over the one in the struct, so a locally set
        // name survives a re-login.
        if (TextUtils.isEmpty(getUserName())) {
            setUserName(userName);
        }
        setUserId(userId);
        // The per-user database is opened before the conversation repository loads on the next
        // lines and before any sync below starts.
        DbManager.getInstance().open(userId);
        loginService = mobileArea;
        this.areaCode = areaCode;

        ConversationRepository conversationRepository = (ConversationRepository) RepoProvider.getInstance().getImRepo();
        conversationRepository.loadConversations();

        SharedPreferences.Editor edit = PreferenceUtils.getCache().edit();
        // Empty values are skipped, so a struct without a token or business token keeps the
        // previously stored one in both the session and preferences.
        if (!TextUtils.isEmpty(token)) {
            SessionManager.getInstance().setToken(token);
            edit.putString("token", token);
        }
        if (!TextUtils.isEmpty(bizToken)) {
            businessToken = bizToken;
            edit.putString("http_token_new", businessToken);
        }

        // Records the offset between the server timestamp and the device's since-boot clock.
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        SessionManager.getInstance().setTimeOffset(serverTime - SystemClock.elapsedRealtime());

        // The phone is stored Base64 encoded with DEFAULT flags, which appends a line break.
        // commit writes synchronously, so these keys are on disk before the syncs below start.
        edit.putString("userid", userId).putString("phone", new String(Base64.encode(phone.getBytes(), Base64.DEFAULT))).putInt("login_service", mobileArea).putString("login_areacode", areaCode).commit();

        // Org ids from the struct replace the cached list. Each OrgStruct's enterprise type is
        // recorded under its org id as a string.
        OrgCacheManager.getInstance().setOrgIds(orgids, null);
        if(CollectionUtils.isNotEmpty(loginStruct.getOrgStructs())) {
            for (OrgStruct orgStruct : loginStruct.getOrgStructs()) {
                FeatureConfig.getInstance().setEnterpriseType(String.valueOf(orgStruct.getOrgId()), orgStruct.getEnterpriseType());
            }
        }

        // The private group version and the force flag are set on ChatDataManager before
        // syncMessages and syncGroups run.
        ChatDataManager.getInstance().setPrivateGroupVersion(privateGroupVersion);
        ChatDataManager.getInstance().setForceSyncAll(forceSyncAllMsg);
        ChatDataManager.getInstance().syncMessages();
        ChatDataManager.getInstance().syncGroups();

        RepoProvider.getInstance().getFriendDataRepo().refreshFriends();
        RepoProvider.getInstance().getBizRepo().syncOrgContactDescs().subscribe();
        RepoProvider.getInstance().getDepartmentRepo().setFrequentEnabled(true);

        RepoProvider.getInstance().getImRepo().init();
        RepoProvider.getInstance().getImRepo().syncGroups().subscribe();
        RepoProvider.getInstance().getLoginRepo().syncWebLoginStatus();
        //上传推送通道
        String pushRegId = "";
        int pushType = 0;
        if (ClipboardUtil.isBrand("oppo")) {
            pushType = 5;
            pushRegId = PreferenceUtils.getCache().getString("oppo_push_regid");
        } else if (ClipboardUtil.isBrand("xiaomi")) {
            pushType = 2;
            pushRegId = PreferenceUtils.getCache().getString("xiaomi_push_regid");
        } else if (ClipboardUtil.isBrand("huawei")) {
            pushType = 3;
            pushRegId = PreferenceUtils.getCache().getString("huawei_push_regid");
        }
        else if (ClipboardUtil.isBrand("vivo")) {
            pushType = 6;
            pushRegId = PreferenceUtils.getCache().getString("vivo_push_regid");
        }


        // The site id times two is cast to short, keeping only its low 16 bits; for example, site
        // 10 sends 20. The upload's return code is ignored.
        if (!TextUtils.isEmpty(pushRegId)) {
            IosTokenClient.get().async_uploadDevToken(pushRegId, (short) (ApiConfig.siteId * 2), (short) 0, (short) pushType, new UploadDevTokenCallback() {
                @Override
                protected void process(int ret_code) {

                }
            });
        }
    }

    /**
     * Registers this object with Connection for resets and channel opening, then builds each push
     * and notify handler. The null checks let a repeated call keep the existing handlers.
     */
    private void initPushHandlers() {
        Connection.getInstance().setResettable((Resettable) this);
        Connection.getInstance().setChannelProvider((ChannelProvider) this);

        if (pushLogin == null)
            pushLogin = new PushLogin();
        if (pushGroupMessage == null)
            pushGroupMessage = new PushGroupMessage();
        if (pushSingleMessage == null)
            pushSingleMessage = new PushSingleMessage();
        if (pushHwLogin == null) {
            pushHwLogin = new PushHwLogin();
        }
        if (pushContacts == null) {
            pushContacts = new PushContacts();
        }
        if (pushFriend == null) {
            pushFriend = new PushFriend();
        }
        if (contactsMatching == null) {
            contactsMatching = new ContactsMatching();
        }
        if(pushWebLogin == null){
            pushWebLogin = new PushWebLogin();
        }

        if(circleMessageNotify==null){
            circleMessageNotify=new CircleMessageNotify();
        }

    }

    public String getAuthKey() {
        return SessionManager.getInstance().getAuthKey();
    }

    /**
     * Uses one server-time reading for both timeStamp and token, so the signature matches the
     * timestamp sent. For example, user 1001 at time 1700 gives
     * "?userId=1001&timeStamp=1700&token=" followed by the digest of businessToken + "1001" +
     * "1700".
     */
    public String buildUrlQuery() {
        long timestamp = getServerTime();
        return "?userId=" + AccountManager2.getInstance().getUserId() + "&timeStamp=" + timestamp
                + "&token=" + AccountManager2.getInstance().signWithTime(timestamp);
    }

    /**
     * Digests the business token, user id and timestamp concatenated in that order. An empty field
     * is reloaded from http_token_new first.
     */
    public String signWithTime(long timestamp) {
        if(TextUtils.isEmpty(businessToken)) {
            businessToken = PreferenceUtils.getCache().getString("http_token_new");
        }
        String data = businessToken + getUserId() + timestamp;
        return FileNameUtils.digest(data);
    }

    /**
     * Same lazy reload as signWithTime; buildAuthToken, encodeParams and buildHeader all read the
     * token through here.
     */
    private String getBusinessToken() {
        if(TextUtils.isEmpty(businessToken)) {
            businessToken = PreferenceUtils.getCache().getString("http_token_new");
        }
        return businessToken;
    }

    /**
     * Digests user id + business token + method + server time (an order different from
     * signWithTime), then Base64-encodes "uid|digest|timestamp" URL-safe. For example, user 1001
     * at time 1700 encodes "1001|d|1700", where d is the digest.
     */
    public String buildAuthToken(String method) {
        long timestamp = getServerTime();
        String data = getUserId() + getBusinessToken() + method + timestamp;
        String token = FileNameUtils.digest(data);
        String encodeToken = getUserId() + "|" + token + "|" + timestamp;

        // Base64 with URL_SAFE but without NO_WRAP inserts line breaks, so they are stripped to
        // keep the token on one line; encodeParams and buildHeader do the same.
        return Base64.encodeToString(encodeToken.getBytes(), Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    /**
     * Builds the signature by appending, after the business token, every value in key order,
     * skipping null and empty-string values; keys are not signed. For example, token T with a=1,
     * b="" and c=2 digests "T12". Values go through String.valueOf, so a Long 5 and a String "5"
     * sign the same. A null businessToken makes the StringBuilder constructor throw
     * NullPointerException.
     */
    public static String signParams(SortedMap<String, Object> params, String businessToken) {
        //按键的顺序拼接所有非空的参数值
        StringBuilder keyValue = new StringBuilder(businessToken);
        Collection<Object> values = params.values();
        for (Object object : values) {
            if (object != null && !"".equals(object)) {
                keyValue.append(object);
            }
        }

        String sign = FileNameUtils.digest(keyValue.toString());
        return sign;
    }

    /**
     * Produces a Base64 JSON token. The fixed params are collected in a TreeMap so signParams sees
     * them in key order, and custom params are merged in, replacing fixed ones with the same key.
     * signature is added last, so it is not part of its own input. orgId and scopeId are left out
     * when not positive, and siteId falls back to ApiConfig.siteId.
     */
    public String encodeParams(String appId, long siteId, long scopeId, long orgId, Map<String, String> customParams) {
        long timestamp = getServerTime();
        String uid = getUserId();

        TreeMap<String, Object> sortedParams = new TreeMap<>();

        sortedParams.put("uid", uid);
        if (orgId > 0) {
            sortedParams.put("orgId", orgId);
        }
        if (!TextUtils.isEmpty(appId)) {
            sortedParams.put("appId", appId);
        }
        sortedParams.put("timestamp", timestamp);
        if (siteId > 0) {
            sortedParams.put("siteId", siteId);
        } else {
            sortedParams.put("siteId", ApiConfig.siteId);
        }
        if (scopeId > 0) {
            sortedParams.put("scopeId", scopeId);
        }
        if (customParams != null && customParams.size() > 0) {
            sortedParams.putAll(customParams);
        }
        // The sorted key order here is appId, orgId, scopeId, siteId, timestamp, uid, with custom
        // keys placed among them, so adding a custom key changes the signed string.
        sortedParams.put("signature", AccountManager2.signParams(sortedParams, getBusinessToken()));

        // If JSON conversion fails, the array stays empty and the method returns the encoding of
        // zero bytes instead of throwing.
        byte[] json = new byte[0];
        try {
            json = JsonUtils.toJson((Object) sortedParams).getBytes(Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(json, Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    /** 结构：siteId + scopeId + uid + timestamp + token(加密串) **/
    static private int siteIdSize = 2;
    static private int scopeIdSize = 8;
    static private int uidSize = 8;
    static private int timestampSize = 8;
    /**
     * headerSize is 2 + 8 + 8 = 18 bytes; buildHeader adds timestampSize for 26 fixed bytes ahead
     * of the token.
     */
    static private int headerSize = siteIdSize + scopeIdSize + uidSize;

    /**
     * Builds a binary header, then encodes it as URL-safe Base64. The layout is a 2-byte siteId,
     * 8-byte scopeId, 8-byte uid and 8-byte timestamp, all little-endian, followed by the UTF-8
     * digest of businessToken + uid + timestamp. Returns an empty string when there is no business
     * token. Unlike the other signers it uses the device clock, not server time. Long.valueOf
     * throws NumberFormatException when the user id is not a decimal number.
     */
    public String buildHeader(long siteId, long scopeId) {
        String businessToken = getBusinessToken();
        if(TextUtils.isEmpty(businessToken)) {
            return "";
        }
        long timestamp = System.currentTimeMillis();

        long uid = Long.valueOf(getUserId());
        String encodedToken = FileNameUtils.digest(businessToken + uid + timestamp);

        int tailSize = utf8Length(encodedToken);
        // Sized exactly to 26 fixed bytes plus the token's UTF-8 length, so writeString fills the
        // array to its end. A digest of 32 ASCII characters would give 58 bytes.
        byte[] bytes = new byte[headerSize + timestampSize + tailSize];

        {
            int offset = 0;
            // siteIdSize is 2, so only the low 16 bits of siteId are kept; siteId 258 (0x0102) is
            // written as 0x02 then 0x01.
            writeLong(bytes, offset, siteIdSize, siteId);
            offset += siteIdSize;

            writeLong(bytes, offset, scopeIdSize, scopeId);
            offset += scopeIdSize;

            writeLong(bytes, offset, uidSize, uid);
            offset += uidSize;

            writeLong(bytes, offset, timestampSize, timestamp);
            offset += timestampSize;

            writeString(bytes, offset, encodedToken);
        }

        return Base64.encodeToString(bytes, Base64.URL_SAFE).replaceAll("\r|\n", "");
    }

    // 按小端序写入 size 个字节
    public static byte[] writeLong(byte[] array, int offset, int size, long data) {
        // Writes the low size bytes of data, least significant first, starting at offset. Higher
        // bytes are dropped, and the caller's array is modified and returned. The shift is
        // arithmetic, so a negative value fills with 0xFF: -1 with size 2 gives 0xFF, 0xFF.
        for (int i = offset; i < offset + size; i++) {
            array[i] = new Long(data & 0xFF).byteValue();
            data = data >> 8;
        }
        return array;
    }

    /**
     * Copies data's UTF-8 bytes into array from offset and returns the same array. The array must
     * have room for all of them, or an ArrayIndexOutOfBoundsException is thrown. A null string
     * leaves the array untouched and returns a new empty array instead.
     */
    public static byte[] writeString(byte[] array, int offset, String data) {
        if (null == data) {
            return new byte[0];
        }
        try {
            byte[] srcBytes = data.getBytes("UTF-8");
            int length = srcBytes.length;
            int j = 0;
            for (int i = offset; i < offset + length; i++, j++) {
                array[i] = srcBytes[j];
            }
            return array;
        } catch(java.io.UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncoding error");
        }
    }

    /**
     * Counts the UTF-8 bytes, which is what writeString copies; returns 0 for null. For example,
     * "é" counts 2 bytes though its String length is 1.
     */
    public static int utf8Length(String data) {
        if (null == data) {
            return 0;
        }
        try {
            byte[] bytes = data.getBytes("UTF-8");
            return bytes.length;
        } catch(Exception e) {
            throw new RuntimeException("UnsupportedEncoding error");
        }
    }

    /**
     * Zero means not loaded, so the stored login_service is read; a stored 0 is therefore reread
     * on every call.
     */
    public int getLoginService() {
        if (loginService == 0) {
            loginService = PreferenceUtils.getCache().getNumber("login_service");
        }
        return loginService;
    }

    public String getAreaCode() {
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = PreferenceUtils.getCache().getString("login_areacode");
        }
        return areaCode;
    }

    /**
     * 判断是否是区号在570~580之间的用户帐号
     */
    public boolean isSpecialRegion() {
        // Compares three-character strings lexicographically: "575" and "580" pass, "581" fails,
        // and "5700" fails on length. The login service must also be 1.
        return getLoginService() == 1 && getAreaCode() != null && getAreaCode().length()==3
                && "570".compareTo(getAreaCode())<=0 && "580".compareTo(getAreaCode())>=0;
    }

    /**
     * Real org ids from OrgCacheManager; the list may be null or empty.
     */
    public List<Long> getOrgIds() {
        List<Long> orgIds = OrgCacheManager.getInstance().getRealOrgIds();

        return orgIds;
    }

    /**
     * Returns false for a null or empty list; otherwise it is a boxed Long match against the
     * cached ids.
     */
    public boolean containsOrg(long orgId) {
        boolean contained = false;
        List<Long> orgIds = OrgCacheManager.getInstance().getRealOrgIds();
        if(null != orgIds && orgIds.size() > 0) {
            contained = orgIds.contains(orgId);
        }
        return contained;
    }


    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }

    public String getPhone() {
        return SessionManager.getInstance().getPhone();
    }

    public String getUserName() {
        return SessionManager.getInstance().getUserName();
    }

    /**
     * Returns the name, a space and the last four characters of the phone; a phone shorter than
     * four characters is used whole. For example, name "Sam" with phone "13800001234" gives "Sam
     * 1234". getPhone must not return null here.
     */
    public String getDisplayName() {
        String name=getUserName();
        String phone = getPhone();
        if(phone.length()>=4)
            phone=phone.substring(phone.length() - 4, phone.length());

        phone=name+" "+phone;
        return phone;
    }


    public void setUserInfo(long serverTime, String userId) {
        SessionManager.getInstance().setUserInfo(serverTime, userId);
    }

    public void setUserName(String userName) {
        SessionManager.getInstance().setUserName(userName);
    }

    public void setUserId(String userId) {
        SessionManager.getInstance().setUserId(userId);
    }


    /**
     * On devices of the four listed brands, the device token is cleared remotely first. Only when
     * checkLoginResult accepts the return code is account data wiped and
     * callback.onDataReceived(null) called, in a Runnable posted through ThreadUtils; otherwise
     * neither happens here. On other devices, the wipe and the callback run at once on the
     * caller's thread.
     */
    public void logout2(final ResultCallback callback) {
        DebugLog.log("AccountManager.logout", "user has logout");

        boolean clearTokenFlag = ClipboardUtil.isBrand("huawei") || ClipboardUtil.isBrand("xiaomi")
            || ClipboardUtil.isBrand("oppo") || ClipboardUtil.isBrand("vivo");


        if (!clearTokenFlag) {
            clearAccountData();
            callback.onDataReceived(null);
            return;
        }

        IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
            @Override
            protected void process(int ret_code) {
                if (ErrorCodeResolver.checkLoginResult(ret_code, callback)) {

                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            clearAccountData();
                            callback.onDataReceived(null);
                        }
                    });
                }

            }
        });
    }


    /**
     * 登出
     *
     * @param clearToken 是否清除推送设备token
     */
    public void logoutAndClearToken(boolean clearToken) {
        // The token clear is started but not awaited, so clearAccountData runs immediately and the
        // request may finish after the local session is gone.
        if(clearToken) {
            IosTokenClient.get().async_clearDevToken(false, new ClearDevTokenCallback() {
                @Override
                protected void process(int ret_code) {

                }
            });
        }
        clearAccountData();
    }

    /**
     * Wipes the local account: badge, work and card versions, in-memory fields, SessionManager,
     * org versions, the listed preference keys and repository caches. It then cancels
     * notifications, disconnects the long connection, stops two background services and logs out
     * of MCloudSDK. loggedIn goes false before the disconnect.
     */
    private void clearAccountData() {
        DensityUtils.setBadgeCount(0);
        WorkCache.clearHomeWorkVersion();
        WorkCache.clearWorkATOVersion();
        HomeRepository.clearCardVersion();

        Context context = AppContext.getContext();

        //清除Local内存
        loggedIn = false;
        SessionManager.getInstance().setPhone("");
        ecCodes = "";
        hwToken = "";
        businessToken = "";
        currentOrgId = 0;
        myAdminRoles = null;
        orgAdminMap = null;
        orgConfMap = null;
        orgKeyMap.clear();

        SessionManager.getInstance().clear();
        //清空组织版本号
        VersionCache.instance.clear();

        // apply writes asynchronously. Keys not listed here, such as current_orgid, login_service,
        // login_areacode, orgadmininfo and my_admininfo, survive logout.
        PreferenceUtils.getCache().edit().remove("orgids").remove("myname").remove("phone").remove("token").
                remove("http_token_new").remove("userid").remove("real_orgids").
                remove("eccodes").remove("hw_token").apply();

        //清除Repo中的内存缓存
        RepoProvider.getInstance().release();

        NotificationUtils.getManager().cancelAll();

        //断开长链接
        Connection.getInstance().disconnect();

        // Each service is stopped only when it is found running.
        if (DensityUtils.isServiceRunning(context, TrailService.class.getName())) {
            Intent intent = new Intent(context, TrailService.class);
            context.stopService(intent);
        }
        if (DensityUtils.isServiceRunning(context, SettingCallService.class.getName())) {
            Intent intent = new Intent(context, SettingCallService.class);
            context.stopService(intent);
        }


        //清除彩云缓存
        if (MCloudSDK.getInstance().checkIsLogined()) {
            MCloudSDK.getInstance().logout();
        }
    }

    public boolean isSessionValid() {
        return SessionManager.getInstance().isSessionValid();
    }

    public void setHwToken(String token) {
        hwToken = token;
        PreferenceUtils.getCache().putString("hw_token", token);
    }

    public String getHwToken() {
        if (TextUtils.isEmpty(hwToken)) {
            hwToken = PreferenceUtils.getCache().getString("hw_token");
        }

        return hwToken;
    }

    public void setEcCodes(ArrayList<String> list) {
        ecCodes = JsonUtils.toJson(list);
        PreferenceUtils.getCache().putString("eccodes", ecCodes);
    }

    public String getEcCodes() {
        if (TextUtils.isEmpty(ecCodes)) {
            ecCodes = PreferenceUtils.getCache().getString("eccodes");
        }

        return ecCodes;
    }

    /**
     * 发送心跳包
     */
    public void sendHeartbeat(){
        // Does nothing without a valid session; otherwise a new packet is built and sent inside a
        // Runnable posted through ThreadUtils.
        if(!this.isSessionValid())
            return;
        ThreadUtils.post(new Runnable() {
            public void run() {
                SndPkgNode node = new SndPkgNode(4);
                Connection.getInstance().send(node);
            }
        });
    }

    /**
     * Registered as Connection's Resettable in initPushHandlers. Clearing loggedIn first makes the
     * next openChannel call with checkLogin set redo the token login instead of returning early;
     * the heartbeat is then queued if the session is still valid.
     */
    @Override
    public void reset() {
        loggedIn = false;
        this.sendHeartbeat();
    }

    /**
     * 由连接池控制，用于建立连接后登录
     */
    @Override
    public SocketChannel openChannel(boolean force, boolean checkLogin) {
        // Opens a channel through ConnectionPool and, when asked, logs in with the stored phone
        // and auth key. It returns the channel only when no login is needed or the token login
        // succeeds. Every failure, including any exception, returns null.
        try {

            BooleanHolder disconnectedHolder = new BooleanHolder();
            // When the pool sets the holder true, loggedIn is cleared so that the checks below log
            // in again.
            SocketChannel sc = ConnectionPool.getInstance().connect(force, disconnectedHolder);
            if (sc == null) {
                return null;
            }
            if (disconnectedHolder.get()) {
                loggedIn = false;
            }

            // Three outcomes: checkLogin false returns the channel with no login; not forced and
            // already logged in returns it as is; anything else clears loggedIn and falls through
            // to a token login.
            if(!checkLogin) {
                DebugLog.log("AccountManager.check", "checkLogin == false");

                return sc;
            } else if (!force && loggedIn) {
                DebugLog.log("AccountManager.check", "isLogin and return channel");

                return sc;
            } else {
                loggedIn = false;
            }

            // Without a stored phone or auth key no login is tried, and null is returned even
            // though the pool has already connected.
            final String phone = this.getPhone();
            final String accesstoken = getAuthKey();
            //token不为空时重新登录
            if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(accesstoken))
                return null;



            LoginStruct loginStruct = new LoginStruct();
            DebugLog.log("AccountManager.check", "start newTokenLogin");

            // Token login with the stored phone, auth key and hw token. It returns its result code
            // directly and fills loginStruct; 0 means success.
            int ret = IMLoginClient.get().newTokenLogin(phone, accesstoken, "1.0.4", getHwToken(), ApiConfig.siteId, ConnectionPool.getInstance().deviceInfo, loginStruct, 10000, false);
            // loggedIn is set at once, so checks made before the posted login() runs already see a
            // logged-in account. The heavier login work runs on the main handler with the same
            // struct.
            if (0 == ret) {
                loggedIn = true;

                AppComponent.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager2.this.login(phone, loginStruct, false);
                    }
                });

                return sc;
            } else if (ret == 309 || ret == 310 || ret == 301
                    || ret == 329 || ret == 328) {
                // These five codes end the session: local data and the device token are cleared,
                // an EventLogout carrying the logged-out message is posted, and null is returned.
                // Any other non-zero code also returns null, without logging out.
                DebugLog.log("AccountManager.check", "token login error and retcode=" + ret);

                logoutAndClearToken(true);
                //登出提示

                EventLogout eventLogout = new EventLogout();
                eventLogout.errorMsg = AppContext.getContext().getString(R.string.RET_loginout);
                EventBus.getDefault().post(eventLogout);

            }
        } catch (Exception e) {
            //登录时，出现异常则不登录
        }
        //返回空表示连接失败
        return null;
    }


    /**
     * This and most of the one-line methods below forward unchanged to another method of this
     * class. getOrgId and getCacheOrgId both return getCurrentOrgId, and getCurrentTime and
     * getTimestamp both return getServerTime.
     */
    public String getName() {
        return getUserName();
    }

    /** Signed in: logged in on the connection, or a saved login (user and token) that a start took back. */
    public boolean isLogin() {
        return loggedIn || isSessionValid();
    }

    public void setLogin(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Same as isSessionValid, unlike isLogin, which also accepts the loggedIn flag.
     */
    public boolean isAuthorized() {
        return isSessionValid();
    }

    public boolean hasOrg() {
        return CollectionUtils.isNotEmpty(getOrgIds());
    }

    public void logout() {
        logoutAndClearToken(true);
    }

    public int getOperatorService() {
        return getLoginService();
    }

    public String getOperatorCode() {
        return getAreaCode();
    }

    public String getToken(long timestamp) {
        return signWithTime(timestamp);
    }

    public String getSiteToken(long siteId, long scopeId) {
        return buildHeader(siteId, scopeId);
    }

    public String getAppIdToken(String appId) {
        return buildAuthToken(appId);
    }

    public String getAppToken(String appId, long siteId, long scopeId, long orgId, Map<String, String> customParams) {
        return encodeParams(appId, siteId, scopeId, orgId, customParams);
    }

    public String getAvatarUrl(long orgId) {
        return getOrgAvatar(orgId);
    }

    public boolean isVisibleFor(long orgId) {
        return isContactsVisible(orgId);
    }

    public AdminInfo getAdminInfo(long orgId, String uid) {
        return findAdminInfo(orgId, uid);
    }

    public Map<String, List<AdminInfo>> getAdminMap() {
        return getOrgAdminMap();
    }

    public void saveOrgConfs(TreeMap<Long, OrgConfVo> settings) {
        saveOrgSettings(settings);
    }

    public long getOrgId() {
        return getCurrentOrgId();
    }

    public long getCacheOrgId() {
        return getCurrentOrgId();
    }

    public long getCurrentTime() {
        return getServerTime();
    }

    public String getMobile() {
        return getPhone();
    }

    public boolean isManager(long orgId, String uid) {
        return isOrgAdmin(orgId, uid);
    }

    public long getTimestamp() {
        return getServerTime();
    }

    public boolean isMyOrg(long orgId) {
        return containsOrg(orgId);
    }

    public boolean isOrgEncryptEnabled(long orgId) {
        return isMsgEncryptOpen(orgId);
    }

    /** A user whose contact details the organisation hides from this account. */
    public boolean isRestrictedUser(long orgId, String uid) {
        return !isPhoneVisible(orgId, uid);
    }

    /** A user of an organisation this account is not in. */
    public boolean isExcludedUser(long orgId, String uid) {
        // The result depends only on orgId; uid is not consulted.
        return !containsOrg(orgId);
    }

    /**
     * Visible when the contact repository's checkConf returns false for this org and uid.
     */
    public boolean isPhoneVisible(long orgId, String uid) {
        return !RepoProvider.getInstance().getContactRepo().checkConf(orgId, uid);
    }

    public long getServerTime() {
        return SessionManager.getInstance().getServerTime();
    }


    public String getCurrentOrgJson() {
        return buildOrgJson(getCurrentOrgId());

    }

    /**
     * Builds JSON with uid, ts, orgId and token, where token is signWithTime of the same ts, so
     * the pair can be checked together. Returns an empty string if building fails.
     */
    public String buildOrgJson(long orgId) {
        String orgJson = "";
        try {
            long serverTime = getServerTime();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", getUserId());
            jsonObject.put("ts", serverTime);
            jsonObject.put("orgId", orgId);
            jsonObject.put("token", signWithTime(serverTime));
            orgJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orgJson;
    }

    /**
     * Signs the caller's time instead of the server time. For example, time 1700 puts ts 1700 and
     * the digest of businessToken + userId + "1700".
     */
    public String buildOrgJsonWithTime(long orgId, long time) {
        String orgJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", getUserId());
            jsonObject.put("ts", time);
            jsonObject.put("orgId", orgId);
            jsonObject.put("token", signWithTime(time));
            orgJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orgJson;
    }

    /*
     * 获取当前选中的组织，如果没有选中的组织，
     * 会自动设置组织列表中的第一个组织为选中状态
     * 并返回
     * */
    public long getCurrentOrgId() {

        // Zero means not loaded: the stored current_orgid is read first. If it is still zero, the
        // first of all cached org ids is chosen and saved.
        if (currentOrgId == 0) {
            currentOrgId = PreferenceUtils.getInstance().getNumber("current_orgid");

        }


        if (currentOrgId == 0) {
            List<Long> orgs = OrgCacheManager.getInstance().getAllOrgIds();
            if (orgs != null && orgs.size() > 0) {
                currentOrgId = orgs.get(0);
                PreferenceUtils.getInstance().putLong("current_orgid", currentOrgId);
            }
        }
        else {
            // An org found in the org version map is returned. One found only in the edu org
            // version map makes this method return 0 while the field keeps its value, and an org
            // in neither map is returned unchanged. For example, current 42 present only in the
            // edu map gives 0 here but 42 from findCurrentOrgId.
            TreeMap<Long, Long> orgVersionMap = com.belrebex.qoffice.biz.contacts.data.impl.VersionCache.getInstance().getOrgVersion();
            TreeMap<Long, Long> eduOrgVersionMap = com.belrebex.qoffice.biz.contacts.data.impl.VersionCache.getInstance().getEduOrgVersion();
            if(orgVersionMap!=null && orgVersionMap.get(currentOrgId)!=null)
            {
                return currentOrgId;
            }
            else if(eduOrgVersionMap!=null && eduOrgVersionMap.get(currentOrgId)!=null) {
                return 0;
            }
        }

        return currentOrgId;
    }

    /*
     * 获取当前选中的组织，如果没有选中的组织，
     * 会自动设置组织列表中的第一个组织为选中状态
     * 并返回
     * */
    public long findCurrentOrgId() {

        // Same loading as getCurrentOrgId, but without the version-map check on an already chosen
        // org.
        if (currentOrgId == 0) {
            currentOrgId = PreferenceUtils.getInstance().getNumber("current_orgid");

        }


        if (currentOrgId == 0) {
            List<Long> orgs = OrgCacheManager.getInstance().getAllOrgIds();
            if (orgs != null && orgs.size() > 0) {
                currentOrgId = orgs.get(0);
                PreferenceUtils.getInstance().putLong("current_orgid", currentOrgId);
            } else { //先看是否有下属学校
                // With no cached orgs, the first key of the edu org version map is chosen and
                // saved; TreeMap keys ascend, so that is the smallest id. A null or empty map
                // leaves 0.
                TreeMap<Long, Long> eduOrgVersionMap = VersionCache.getInstance().getEduOrgVersion();
                if(eduOrgVersionMap != null) {
                    for(Long orgId: eduOrgVersionMap.keySet()) {
                        currentOrgId = orgId;
                        PreferenceUtils.getInstance().putLong("current_orgid", currentOrgId);
                        break;
                    }
                }
            }
        }

        return currentOrgId;
    }

    /**
     * 获取当前组织详情
     */
    public OrganizationVo getCurrentOrganization() {
        // Goes through findCurrentOrgId, so an org known only from the edu map is still resolved
        // here.
        return getOrganization(findCurrentOrgId());
    }


    /**
     * 获取特定组织详情
     */
    public OrganizationVo getOrganization(long orgId) {
        // Org id 0 returns null at once. The repository list is searched by id first, then the
        // contacts database; any Throwable, including from a null list, yields null.
        if (orgId == 0) {
            return null;
        }
        try {
            List<OrganizationVo> listOrgs = getOrganizations();
            for (int i = 0; i < listOrgs.size(); i++) {
                if (listOrgs.get(i).id == orgId) {
                    return listOrgs.get(i);
                }
            }

            return  AppContext.getInstance().getContactsDbManager().getOrganization(orgId);
        } catch (Throwable e) {
            return null;
        }
    }

    /*
     * 获取当前组织名
     * */
    public String getCurrentOrgName() {
        OrganizationVo vo = getCurrentOrganization();
        if (vo == null) {
            return "";
        }
        return vo.name;
    }

    /*
     * 获取组织头像
     * */
    public String getOrgAvatar(long orgId) {
        OrganizationVo vo = getOrganization(orgId);
        if (vo == null || StringHelper.isNullOrEmptyString(vo.avatar)) {
            return "";
        }
        return vo.avatar;
    }

    /*
     * 手动设置当前所选组织id
     * */
    public void setCurrentOrgId(long orgId) {
        // No check is made that orgId is a known org. Storing 0 makes the next getCurrentOrgId
        // pick a default again.
        currentOrgId = orgId;
        PreferenceUtils.getInstance().putLong("current_orgid", orgId);
    }

    /**
     * True for any entry in the org's admin list whose uid equals uid, whatever its roles. Each
     * entry's uid must be non-null, since equals is called on it.
     */
    public boolean isOrgAdmin(long orgId, String uid) {
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid)) {
                        return true;
                    }
                }
            }
        }


        return false;
    }

    /**
     * 是否子管理员
     */
    public boolean isSubAdmin(long orgId, String uid) {
        // True when any entry with this uid lists role 2; entries with empty roles are passed
        // over.
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles()) && admin.getRoles()
                        .contains(2)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否部门管理
     */
    public boolean isDeptAdmin(long orgId, String uid) {
        // Same walk as isSubAdmin, but looking for role 3.
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles()) && admin.getRoles()
                        .contains(3)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否部门任何级别管理
     */
    public boolean canManageDept(long orgId, long deptId, String uid) {
        // Roles 0 or 5 grant every department, while role 3 grants only the departments listed
        // exactly in the entry's deptIds, with no branch lookup. For example, roles [3] with
        // deptIds [7, 9] gives true for dept 9 and false for dept 8.
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles())) {
                        if(admin.getRoles().contains(0)
                            || admin.getRoles().contains(5)){
                            return true;
                        }else  if (admin.getRoles()
                            .contains(3) && !CollectionUtils.isEmpty(admin.getDeptIds())) {
                            if(admin.getDeptIds().contains(deptId)){
                                return  true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否为高级管理
     */
    public boolean isSuperAdmin(long orgId, String uid) {
        // True when an entry with this uid holds role 0 or 5.
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles()) && (admin.getRoles()
                        .contains(0) || admin.getRoles()
                        .contains(5))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当前用户在组织中的部门管理员信息
     */
    public AdminInfo getDeptAdminInfo(long orgId) {
        // Always checks the current user. Returns the first entry for that uid holding role 3, or
        // null.
        String uid = getUserId();
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles())
                        && admin.getRoles().contains(3)) {
                        return admin;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否拥有角色 5、0 或 9 之一
     */
    public boolean isOwnerOrSuperAdmin(long orgId, String uid) {
        List<AdminInfo> admins = new ArrayList<>();
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminInfo admin : adminInfos) {
                    if (admin.getUid().equals(uid) && !CollectionUtils.isEmpty(admin.getRoles()) && (admin.getRoles()
                        .contains(5) || admin.getRoles()
                        .contains(0) || admin.getRoles()
                        .contains(9))) {
                        admins.add(admin);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取管理员级别
     *
     * @return -1:不是管理员，否则为匹配到的角色(0、5、3、1)
     */
    public int getAdminLevel(long orgId, long deptId, String uid) {
        // Walks the entries with this uid and checks roles in priority 0, 5, 3, then 1; an entry
        // with empty roles stops the walk with -1. Role 3 counts only when the contact group
        // repository places deptId within the branches of the entry's deptIds, while role 1 needs
        // deptId listed exactly. Because of the else-if chain, an entry holding role 3 whose
        // departments do not cover deptId is never checked for role 1, and the loop moves on to
        // later entries. For example, roles [1] with deptIds [4, 6] gives 1 for dept 6 and -1 for
        // dept 5. uid must be non-null.
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        int adminLevel = -1;
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (adminInfos != null && adminInfos.size() > 0) {
                for (int i = 0; i < adminInfos.size(); i++) {
                    AdminInfo admin = adminInfos.get(i);
                    if (admin != null && uid.equals(admin.getUid())) {
                        if (CollectionUtils.isEmpty(admin.getRoles())) {
                            break;
                        }
                        if (admin.getRoles().contains(0)) {
                            adminLevel = 0;
                            break;
                        } else if (admin.getRoles().contains(5)) {
                            adminLevel = 5;
                            break;
                        } else if (admin.getRoles().contains(3)) {
                            if (RepoProvider.getInstance().getContactGroupRepo().isInBranches(orgId, deptId, admin.getDeptIds())) {
                                adminLevel = 3;
                                break;
                            }
                        } else if (admin.getRoles().contains(1)) {
                            if (admin.getDeptIds() != null && admin.getDeptIds().size() > 0) {
                                for (Long dept : admin.getDeptIds()) {
                                    // dept is a boxed Long, unboxed here to compare with deptId.
                                    if (dept == deptId) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return adminLevel;
    }

    /**
     * Reads my admin role for the org and parses its permission entry under key -1 as a JSON list
     * of permission items, collecting every sub-menu id. Access is granted only when menuID is
     * among those ids and the contact group repository puts deptID within the branches of the
     * role's deptIds. A missing role or empty JSON gives false, and malformed JSON is caught as
     * JsonSyntaxException and also gives false.
     */
    public boolean hasMenuPermission(long menuID, long orgID, long deptID) {
        try {
            AdminRole adminRole = getInstance().getMyAdminRole(orgID);
            if(adminRole !=null){
                TreeMap<Long, String> permission = adminRole.getPermission();

                String json = permission.get(-1L);
                if(TextUtils.isEmpty(json)){
                    return false;
                }
                Gson gson = new Gson();
                Set pids = new HashSet<>();

                List<PremissionItem> premissitems = gson.fromJson(json, new TypeToken<List<PremissionItem>>() {
                }.getType());

                if(CollectionUtils.isNotEmpty(premissitems)){
                    for(PremissionItem premiss:premissitems){
                        if(CollectionUtils.isNotEmpty(premiss.getSubMenu())){
                            for(SubMenu subMenu: premiss.getSubMenu()){
                                pids.add(subMenu.getId());
                            }
                        }
                    }

                }

                if(!pids.isEmpty() && permission !=null && !permission.isEmpty() && pids.contains(menuID)){
                    //判断在某部门是否有权限
                    if(RepoProvider.getInstance().getContactGroupRepo().isInBranches(orgID, deptID, adminRole.getDeptIds())){
                        return true;
                    }

                }

            }
            return false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same sub-menu check as hasMenuPermission without the department test, so a matching menu id
     * is enough.
     */
    public boolean hasMenuPermissionAnyDept(long menuID, long orgID){
        try {
            AdminRole adminRole = getInstance().getMyAdminRole(orgID);
            if(adminRole !=null){
                TreeMap<Long, String> permission = adminRole.getPermission();
                String json = permission.get(-1L);
                if(TextUtils.isEmpty(json)){
                    return false;
                }
                Gson gson = new Gson();
                Set pids = new HashSet<>();
                List<PremissionItem> premissitems = gson.fromJson(json, new TypeToken<List<PremissionItem>>() {
                }.getType());
                if(CollectionUtils.isNotEmpty(premissitems)){
                    for(PremissionItem premiss:premissitems){
                        if(CollectionUtils.isNotEmpty(premiss.getSubMenu())){
                            for(SubMenu subMenu: premiss.getSubMenu()){
                                pids.add(subMenu.getId());
                            }
                        }
                    }
                }
                if(!pids.isEmpty() && permission !=null && !permission.isEmpty() && pids.contains(menuID)){
                    //任意部门有权限
                    return true;
                }
            }
            return false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 根据orgId获取对应的管理角色
     *
     * @param uid   用户id
     */
    public List<Integer> getAdminRoles(long orgId, String uid) {
        // Null when the uid has no entry for the org; otherwise the entry's own roles list, which
        // may itself be null or empty.
        AdminInfo adminInfo = findAdminInfo(orgId, uid);
        if (adminInfo == null) return null;
        return adminInfo.getRoles();
    }

    /**
     * Returns the first entry in the org's list whose uid equals uid, the same lookup the role
     * checks above repeat inline.
     */
    public AdminInfo findAdminInfo(long orgId, String uid) {
        Map<String, List<AdminInfo>> orgAdminMap = getOrgAdminMap();
        if (orgAdminMap != null && !orgAdminMap.isEmpty()) {
            List<AdminInfo> adminInfos = orgAdminMap.get(String.valueOf(orgId));
            if (null != adminInfos && !adminInfos.isEmpty()) {
                for (AdminInfo adminInfo : adminInfos) {
                    if (adminInfo.getUid().equals(uid)) {
                        return adminInfo;
                    }
                }
            }
        }
        return null;
    }

    //获取组织列表
    public List<OrganizationVo> getOrganizations() {

        List<OrganizationVo> listOrgs = RepoProvider.getInstance().getContactGroupRepo().getOrganizations();
        return listOrgs;
    }


    //获取组织列表
    public List<OrganizationVo> getAllOrganizations() {
        // Merges database orgs with repository orgs by id in a LinkedHashMap. A repository entry
        // replaces a database one with the same id but keeps the database position. For example,
        // database [A1, B2] and repository [B2', C3] give [A1, B2', C3].
        List<OrganizationVo> listOrgs = RepoProvider.getInstance().getContactGroupRepo().getOrganizations();
        List<OrganizationVo> organizationVoList = AppContext.getInstance().getContactsDbManager().getAllOrganizations();
        Map<Long, OrganizationVo> orgMap = new LinkedHashMap<>();


        if(CollectionUtils.isNotEmpty(organizationVoList)){
            for (OrganizationVo organizationVo : organizationVoList) {
                orgMap.put(organizationVo.id, organizationVo);
            }
        }
        if(CollectionUtils.isNotEmpty(listOrgs)){
            for (OrganizationVo organizationVo : listOrgs) {
                orgMap.put(organizationVo.id, organizationVo);
            }
        }

        return new ArrayList<>(orgMap.values());
    }

    //获取排序后的组织列表
    public List<OrganizationVo> getSortedOrganizations() {
        // Sorts the fresh list returned by getAllOrganizations, so no cached list is reordered.
        List<OrganizationVo> listOrgs = getAllOrganizations();
        if(listOrgs.size() >0) {
            CommonHelper.sortOrganizationsInPlace(listOrgs);
        }
        return listOrgs;

    }

    public String getOrgName(long orgId) {
        return OrgCacheManager.getInstance().getOrgName(orgId);
    }

    //根据orgId 获取组织对象
    public OrganizationVo getOrgDetail(long orgId) {

        // Tries the contacts database first, then the share contacts manager; null when neither
        // knows the org.
        OrganizationVo vo = AppContext.getInstance().getContactsDbManager().getOrganization(orgId);
        if(vo == null) {
            vo = AppContext.getInstance().getShareContactsManager().getOrganization(orgId);
        }
        return vo;
    }

    //获取管理员信息列表
    public Map<String, List<AdminInfo>> getOrgAdminMap() {
        // Parsed lazily with Gson from the orgadmininfo preference. When nothing is stored the
        // field stays null, and the preference is read again on the next call.
        if (this.orgAdminMap == null) {
            String orgadmininfostr = PreferenceUtils.getInstance().getStoredString("orgadmininfo");
            if (!TextUtils.isEmpty(orgadmininfostr)) {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, List<AdminInfo>>>() {
                }.getType();
                this.orgAdminMap = gson.fromJson(orgadmininfostr, type);
            }
        }
        return this.orgAdminMap;
    }

    public Map<Long, UserOrgRoleInfo> getUserOrgRoleMap() {
        // Read and parsed from USER_ORG_INFO on every call, with no caching; null when nothing is
        // stored.
        String orgRoleInfoStr = PreferenceUtils.getInstance().getStoredString("USER_ORG_INFO");
        Map<Long, UserOrgRoleInfo> userOrgRoleInfoMap = null;
        if(!TextUtils.isEmpty(orgRoleInfoStr)) {
            userOrgRoleInfoMap = (Map<Long, UserOrgRoleInfo>) JsonUtils.parseJson(orgRoleInfoStr, new TypeToken<Map<Long, UserOrgRoleInfo>>() {
            }.getType());
        }
        return userOrgRoleInfoMap;
    }

    public void saveUserOrgRoles(List<UserOrgRoleInfo> userOrgRoles) {
        // Merges into the stored map by org id, so an incoming entry replaces the stored one for
        // the same org and entries for other orgs are kept. A null or empty list writes nothing.
        if(CollectionUtils.isNotEmpty(userOrgRoles)) {
            Map<Long, UserOrgRoleInfo> userOrgRoleInfoMap = getUserOrgRoleMap();
            if(userOrgRoleInfoMap == null) {
                userOrgRoleInfoMap = new HashMap<>();
            }

            for (UserOrgRoleInfo userOrgRoleInfo : userOrgRoles) {
                userOrgRoleInfoMap.put(userOrgRoleInfo.getOrgId(), userOrgRoleInfo);
            }

            String userOrgRoleInfoMapJson = JsonUtils.toJson(userOrgRoleInfoMap);
            PreferenceUtils.getInstance().putString("USER_ORG_INFO",
                    userOrgRoleInfoMapJson);
        }
    }

    public AdminRole getMyAdminRole(long orgId) {
        // Loads once. After that, an org with no role returns null.
        if (null == myAdminRoles) {
            myAdminRoles = loadMyAdminRoles();
        }

        if (null != myAdminRoles && !myAdminRoles.isEmpty()) {
            return myAdminRoles.get(orgId);
        }
        return null;
    }

    /**
     * Parses my_admininfo into the field and returns it. With nothing stored, the field becomes an
     * empty map, so later getMyAdminRole calls do not reread preferences.
     */
    public TreeMap<Long, AdminRole> loadMyAdminRoles() {
        String orgadmininfostr = PreferenceUtils.getInstance().getStoredString("my_admininfo");
        if (!TextUtils.isEmpty(orgadmininfostr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<TreeMap<Long, AdminRole>>() {
            }.getType();
            myAdminRoles = gson.fromJson(orgadmininfostr, type);
        }else{
            myAdminRoles = new TreeMap<>();
        }
        return myAdminRoles;
    }

    /**
     * 加载我的管理员版本号
     */
    public TreeMap<Long,Integer> getMyAdminRolesVersion(){
        // Null when my_admininfo_version has never been saved.
        TreeMap<Long,Integer> treeMap=null;
        String orgadminrolesversion = PreferenceUtils.getInstance().getStoredString("my_admininfo_version");
        if (!TextUtils.isEmpty(orgadminrolesversion)) {
            Gson gson = new Gson();
            Type type = new TypeToken<TreeMap<Long, Integer>>() {
            }.getType();
            treeMap=gson.fromJson(orgadminrolesversion, type);
        }
        return treeMap;
    }

    /**
     * 保存我的管理员角色版本号
     */
    public void saveMyAdminRolesVersion(TreeMap<Long,Integer> treeMap){
        String orgadminrolesversion = JsonUtils.toJson((Object) treeMap);
        PreferenceUtils.getInstance().putString("my_admininfo_version", orgadminrolesversion);
    }

    /**
     * 保存管理员信息列表
     */
    public void saveOrgAdminMap(Map<String, List<AdminInfo>> orgAdminMap) {
        // The field is set before persisting, so getOrgAdminMap returns the new map at once.
        this.orgAdminMap = orgAdminMap;
        String orgadmininfostr = JsonUtils.toJson((Object) orgAdminMap);
        PreferenceUtils.getInstance().putString("orgadmininfo", orgadmininfostr);
    }

    /**
     * 保存我的管理员信息列表
     */
    public void saveMyAdminRoles(TreeMap<Long, AdminRole> admins) {
        this.myAdminRoles = admins;
        String orgadmininfostr = JsonUtils.toJson((Object) admins);
        PreferenceUtils.getInstance().putString("my_admininfo", orgadmininfostr);
    }

    /**
     * 保存组织设置
     */
    public void saveOrgSettings(TreeMap<Long, OrgConfVo> settings) {
        // Replaces the whole cache, persists it under org_setting_map and hands the same map to
        // the contact repository, keeping both in step.
        this.orgConfMap = settings;
        String orgSettingsJson = JsonUtils.toJson((Object) orgConfMap);
        PreferenceUtils.getInstance().putString("org_setting_map", orgSettingsJson);
        RepoProvider.getInstance().getContactRepo().cacheOrgConfs(orgConfMap);
    }

    public void putOrgSetting(long orgId, OrgConfVo orgConfVo) {
        // Adds or replaces one org's setting, then persists and shares the whole map as
        // saveOrgSettings does.
        if (orgConfMap == null) {
            orgConfMap = new TreeMap<>();
        }
        orgConfMap.put(orgId, orgConfVo);
        String orgSettingsJson = JsonUtils.toJson((Object) orgConfMap);
        PreferenceUtils.getInstance().putString("org_setting_map", orgSettingsJson);
        RepoProvider.getInstance().getContactRepo().cacheOrgConfs(orgConfMap);
    }

    public void addOrgKeys(long orgId, List<OrgKeyVo> keys) {
        // When a non-empty list already exists, only keys not already in it (by equals) are
        // appended. Otherwise the caller's list object itself is stored, so later calls append
        // into that same list.
        List<OrgKeyVo> orgKeys = orgKeyMap.get(orgId);
        if (orgKeys != null && orgKeys.size() > 0) {
            for(OrgKeyVo keyVo : keys) {
                if(!orgKeys.contains(keyVo)) {
                    orgKeys.add(keyVo);
                }
            }
        } else {
            orgKeyMap.put(orgId, keys);
        }
    }

    public byte[] getOrgKey(long orgId, int keyId) {
        // Falls back to the org key DAO when memory has no list, without caching the result.
        // Returns the key with this id, decoded from URL-safe Base64, or null when none matches or
        // its key text is empty.
        List<OrgKeyVo> keys = orgKeyMap.get(orgId);
        if (keys == null) {
            //内存没有数据则在从数据库查询
            keys = AppContext.getInstance().getOrgKeyDao().getOrgKeys(orgId);
        }
        if (keys != null && keys.size() > 0) {
            for (OrgKeyVo keyVo : keys) {
                if (keyVo.getId() == keyId && !TextUtils.isEmpty(keyVo.getKey())) {
                    return Base64.decode(keyVo.getKey(), Base64.URL_SAFE);
                }
            }
        }
        return null;
    }

    public OrgKeyVo getFirstOrgKey(long orgId) {
        // Unlike getOrgKey, this caches a non-empty database result in orgKeyMap before returning
        // its first element.
        List<OrgKeyVo> keys = orgKeyMap.get(orgId);
        if (keys == null) {
            //内存没有数据则在从数据库查询
            keys = AppContext.getInstance().getOrgKeyDao().getOrgKeys(orgId);
        }
        if (keys != null && keys.size() > 0) {
            orgKeyMap.put(orgId, keys);
            return keys.get(0);
        }
        return null;
    }

    private void loadOrgSettings() {
        // Runs only while the field is null. A parse that yields null leaves the field null, so
        // the next call tries again.
        if (orgConfMap == null) {
            String settingJson = PreferenceUtils.getInstance().getStoredString("org_setting_map");
            if (!TextUtils.isEmpty(settingJson)) {
                TreeMap<Long, OrgConfVo> treeSettingMap = (TreeMap<Long, OrgConfVo>) JsonUtils.fromJson(settingJson, new TypeToken<TreeMap<Long, OrgConfVo>>() {
                }.getType());
                if (treeSettingMap != null) {
                    orgConfMap = treeSettingMap;
                }
            }
        }
    }

    /**
     * 消息加密策略
     */
    public String getMsgEncryptContent(long orgId) {
        loadOrgSettings();

        // Org id 0 returns an empty string, as does an org with no setting.
        if (orgConfMap != null && orgId != 0l) {
            OrgConfVo orgSetting = null;
            try {
                orgSetting = orgConfMap.get(orgId);
            } catch (Exception e) {

            }

            if (orgSetting != null) {
                return orgSetting.getMsgEncryptContent();
            }
        }
        return "";
    }

    /**
     * 通讯录是否可见
     */
    public boolean isContactsVisible(long orgId) {
        // Orgs without a setting count as visible; with one, the org is visible only when its
        // contacts mask is exactly 0.
        loadOrgSettings();
        if (orgConfMap != null) {
            OrgConfVo orgSetting = null;
            try {
                orgSetting = orgConfMap.get(orgId);
            } catch (Exception e) {

            }

            if (orgSetting != null) {
                return orgSetting.getContactsMask() == 0;

            }
        }
        return true;
    }

    /**
     * 判断手机号是否需要跳过
     *
     * @return true: 跳过，false: 不跳过
     */
    public boolean isPhoneCheckSkipped(long orgId, String contactPhone) {
        // Skipped when checkConf hides this phone in the org, or when the stored CHECK_PHONE_ time
        // for the phone falls on today; a missing time reads as 0.
        boolean isVisible = !RepoProvider.getInstance().getContactRepo().checkConf(orgId, contactPhone);
        if (!isVisible) {
            return true;
        } else {
            //读取缓存
            long lastCheckTime = PreferenceUtils.getInstance().getLongOrDefault("CHECK_PHONE_" + contactPhone, 0L);
            if (DensityUtils.isToday(lastCheckTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息加密开关是否开启
     */
    public boolean isMsgEncryptOpen(long orgId) {
        // False unless a loaded setting for the org says encryption is open.
        loadOrgSettings();
        if (orgConfMap != null) {
            OrgConfVo orgSetting = null;
            try {
                orgSetting = orgConfMap.get(orgId);
            } catch (Exception e) {

            }
            if (orgSetting != null) {
                return orgSetting.getMsgEncryptOpen();
            }
        }
        return false;
    }

    public TreeMap<Long, String> getOrgLogoMap() {
        // Loaded from org_logo_map on first use; a null result is read again on the next call.
        if(orgLogoMap == null) {
            orgLogoMap = (TreeMap<Long, String>)PreferenceUtils.getInstance().getObject("org_logo_map", new TypeToken<TreeMap<Long, String>>() {
            }.getType());
        }
        return orgLogoMap;
    }


    public void setCustomerInfoMap(TreeMap<String, CustomerInfoVO> treeMap) {
        this.customerInfoMap = treeMap;
    }
}
