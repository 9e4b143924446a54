/*
 * Obtains an access token for the analytics backend. The constructor reads appKey from the
 * commonConfigure preferences, runs it through Encryptor and Decryptor, and splits the result on
 * commas into app id, channel, secret and signature. fetchToken first checks the package: the
 * stored or actual package name must equal the app id and the channel must be AD, and the outcome
 * is cached in verifyState. It then claims a 60-second in-flight guard and posts the secret with
 * an MD5 of appId and channel, storing the returned token.
 */
package com.zendarel.analytics2;

import android.content.Context;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.Decryptor;
import com.valrerex.analitics.common.Encryptor;
import com.valrerex.analitics.common.RequestSigner;
import com.valrerex.analitics.common.UploadManager;
import com.zendarel.analytics.LogUtil2;

import java.util.Date;

import org.json.JSONObject;

public class TokenHelper {
    private static TokenHelper instance = null;
    private String appId;
    private String channel;
    private String signature;
    private String appKey = null;
    private Context context = null;
    private String secret = null;
    private String token = null;
    /**
     * Start millis of the fetch in progress; 0 when idle, since fetchToken's finally resets it.
     */
    private long lastTokenTime = 0;
    private final long tokenIntervalMs = 60000;
    /**
     * 0 means not yet checked, 1 matched, 2 mismatched or errored; once non-zero, verifyPackage
     * returns the cached answer without rechecking.
     */
    private int verifyState = 0;

    public static synchronized TokenHelper getInstance() {
        if (instance == null) {
            instance = new TokenHelper();
        }
        return instance;
    }

    public TokenHelper() {
        LogUtil2.logChunks("Create MGTokenHelper obj");
        this.context = ContextHolder.getContext();
        try {
            if (this.appKey == null || this.appKey.length() == 0) {
                this.appKey = this.context.getSharedPreferences("commonConfigure", 0).getString("appKey", "");
            }
            String key = this.appKey;
            Encryptor mcrypto = new Encryptor();
            Decryptor decryptor = new Decryptor();
            decryptor.setKey(DeviceInfo.emptyMarker);
            byte[] apikey = mcrypto.encode(key);
            byte[] resultApikey = Decryptor.decrypt(decryptor.getKey(), apikey);
            // If the result has fewer than four fields, the array access throws and the catch
            // leaves the later fields null.
            String[] decodeApikey = new String(resultApikey).split(",");
            LogUtil2.logChunks(" ------decodeApikey------ " + decodeApikey.toString());
            this.appId = decodeApikey[0];
            this.channel = decodeApikey[1];
            this.secret = decodeApikey[2];
            this.signature = decodeApikey[3].replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("MGTokenHelper initData fail，错误原因：" + e.getMessage());
        }
    }

    private boolean verifyPackage() {
        try {
            if (this.verifyState != 0) {
                return this.verifyState == 1;
            }
            // A package name stored in preferences takes precedence over the running app's own
            // package name.
            String pName = this.context.getSharedPreferences("commonConfigure", 0).getString("SP_COMMON_CONFIG_PNAME", "");
            if (pName == null || pName.length() == 0) {
                pName = this.context.getPackageName();
            }
            if (pName.equals(this.appId) && "AD".equals(this.channel)) {
                LogUtil2.logChunks(" --信息匹配，执行获取token操作-- ");
                this.verifyState = 1;
            } else {
                LogUtil2.logChunks("信息不匹配，本地校验失败 " + pName + ";" + this.appId + ";" + this.channel + ";AD");
                this.verifyState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("信息匹配异常，错误原因：" + e.getMessage());
            this.verifyState = 2;
        }
        return this.verifyState == 1;
    }

    public boolean fetchToken(String oldToken) {
        // The checks and the claim on lastTokenTime happen under the lock, so only one thread
        // proceeds to the network call, which runs outside it.
        synchronized (this) {
            if (!verifyPackage()) {
                return false;
            }
            long currentTime = new Date().getTime();
            // A call 20000 ms after a fetch started, while it is still running, is refused; once
            // the fetch finishes, lastTokenTime is 0 and the next call passes.
            if (currentTime - this.lastTokenTime < 60000) {
                LogUtil2.logChunks("获取token失败，错误原因 : token正在获取中");
                return false;
            }
            // If the caller's token differs from a stored non-empty one, another fetch has already
            // refreshed it, so there is no need to fetch again.
            if (oldToken != null && oldToken.length() > 0 && this.token != null && this.token.length() > 0 && !oldToken.equals(this.token)) {
                LogUtil2.logChunks("获取token失败，错误原因 : token已更新");
                return false;
            }
            LogUtil2.logChunks("开始获取token，判断依据 : currentTime(" + currentTime + ") - lastTime(" + this.lastTokenTime + ") >= 60000 in " + this);
            this.lastTokenTime = currentTime;
            // Cleared so getToken returns null until this fetch stores a new value.
            this.token = null;
        }
        String resultCode = null;
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("appKey", this.secret);
            reqObj.put("info", RequestSigner.md5Hex(this.appId + "," + this.channel));
            reqObj.put("timestamp", new Date().getTime());
            LogUtil2.logChunks("get token params prepared and lastTime is " + this.lastTokenTime);
            String result = UploadManager.postRequest(reqObj, 0, "");
            if (result != null && result.length() > 0 && result.trim().startsWith("{")) {
                JSONObject obj = new JSONObject(result);
                resultCode = obj.getString("resultCode");
                if (resultCode.equals("SUCCESS")) {
                    this.token = obj.getString("token");
                    LogUtil2.logChunks("getToken ----- ------获取token成功------");
                    return true;
                }
            }
            if (resultCode != null && resultCode.equals("SUCCESS")) {
                return false;
            }
            LogUtil2.logChunks("获取token失败，错误原因 : ".concat(String.valueOf(result)));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("获取token失败，错误原因e : " + e.getMessage());
            return false;
        } finally {
            // Runs on every exit, including the successful return, so the 60-second guard only
            // covers a fetch in progress.
            this.lastTokenTime = 0L;
            LogUtil2.logChunks("getToken ----- lastTime重置为0");
        }
        return false;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getToken() {
        return this.token;
    }
}
