/*
 * Logs a user in through a chain of asynchronous requests and reports the outcome to one
 * AuthCallback together with a shared AuthNode. The operation is set up by start, then exec checks
 * the input and sends the login request: with a stored server certificate it adds RSA-encrypted
 * ticket headers, and without one it first fetches and verifies a certificate chain. The inner
 * callbacks drive what happens next. Network errors are retried after a delay, some error codes
 * trigger a new certificate or a verification-code request, and the others end in doError. The
 * static AuthState token flag gates whether exec logs in at all, and the flag is cleared only
 * after a successful login.
 */
package com.huawei.mcs.custom.auth.refresh;

import android.content.pm.PackageManager;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthState;
import com.huawei.mcs.auth.model.certoutput.GetCertOutput;
import com.huawei.mcs.auth.model.verfycode.VerfyCodeInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.node.AuthNode.PwdType;
import com.huawei.mcs.auth.request.GetCertRequest;
import com.huawei.mcs.auth.request.VerfyCodeRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.operation.login.AuthRequest;
import com.huawei.mcs.custom.operation.login.LoginResult;
import com.huawei.mcs.custom.thirdlogin.ThirdLogin;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.HexUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each request it sends reports back to a private inner callback, not to the outer mcsCallback,
 * and those callbacks share this instance's status, result and authNode fields.
 */
public class LoginOperation extends McsOperation
{

    private static final String TAG = "McloudLogin";

    /**
     * Carries the outcome to the caller on every callback: token flag, client version, expiry,
     * extras and verification-code bytes.
     */
    private AuthNode authNode;

    private ThirdLogin loginRequest;

    private VerfyCodeRequest verfyCodeRequest;

    private GetCertRequest getCertRequest;

    private AuthCallback loginAuthCallback;

    /**
     * 用户输入参数
     */
    private String userName;

    private String pWord;

    private String loginChannel;

    private boolean isAutoLogin;

    private String loginExtInfo;

    /**
     * Holds the login error code and description across the verification-code request, so that
     * VerifyCallback can report the original login failure instead of its own result.
     */
    private String errorCode;

    private String errorDesc;

    /**
     * Counts network-error retries and picks the delay before each one; after three retries the
     * failure takes the normal error path.
     */
    private int retryZeroCount = 0;

    private int retryOneCount = 0;

    private int retryCertCount = 0;

    /**
     * Set once the login has fallen back to the certificate-free path, so that a delayed retry
     * goes the same way instead of fetching a certificate again.
     */
    private boolean noNeedCertificate = false;

    /**
     * Filled only through option, and passed to LoginUtil.fillLoginParam; it stays null if option
     * never supplies it.
     */
    private String versionCode;

    /**
     * Sent as the x-Source header on every login request; it stays null until setLoginSource is
     * given a non-null value.
     */
    private String loginXSource;

    /**
     * Points at the timer of the most recent scheduled retry, so that pause and cancel can stop a
     * retry that has not fired yet.
     */
    private Timer retryTimer;

    public LoginOperation(Object invoker, AuthCallback callback, String userName, String pWord,
            String loginChannel, PwdType pwdType, boolean isAutoLogin, String loginExtInfo)
    {
        // Setting the flag to true before start means the next exec really logs in instead of
        // reporting success straight away.
        AuthState.setTokenValid(true);
        start(invoker, callback, userName, pWord, loginChannel, pwdType, isAutoLogin, loginExtInfo);
    }

    public LoginOperation(Object invoker, AuthCallback callback, String userName, String pWord,
            String loginChannel, PwdType pwdType, boolean isAutoLogin,
            Map<String, String> loginExtInfo)
    {
        AuthState.setTokenValid(true);
        // The map form is flattened to a string here so that both constructors store and send the
        // extra info the same way.
        String loginExtContent = CommonUtil.mapToString(loginExtInfo);
        start(invoker, callback, userName, pWord, loginChannel, pwdType, isAutoLogin, loginExtContent);
    }

    /**
     * 开始一个新的请求
     */
    public void start(Object invoker, AuthCallback callback, String userName, String pWord,
            String loginChannel,
            PwdType pwdType,
            boolean isAutoLogin,
            String loginExtInfo)
    {

        // If preInit refuses, nothing is reset, so any earlier requests and counters stay as they
        // were.
        if (!preInit())
        {
            return;
        }

        this.authNode = new AuthNode();
        // The old requests are dropped so that pause and cancel act only on requests sent by this
        // run.
        this.loginRequest = null;
        this.verfyCodeRequest = null;
        this.getCertRequest = null;

        this.mInvoker = invoker;
        this.loginAuthCallback = callback;
        this.userName = userName;
        this.pWord = pWord;
        this.loginChannel = loginChannel;
        this.isAutoLogin = isAutoLogin;
        this.loginExtInfo = loginExtInfo;

        this.authNode.pwdType = pwdType;
        this.retryZeroCount = 0; // 计数 网络错误重试的次数
        this.retryOneCount = 0; // 计数 证书过期后重新获取证书的次数
        this.retryCertCount = 0; // 计数 证书校验失败后请求获取证书重试的次数

        // Stores the name, password type, password and extra info in McsConfig. LoginCallback
        // later reads "user_passtype" back to decide whether a verification code is needed.
        saveLoginInfo(userName, pWord, pwdType, this.loginExtInfo);
    }

    /**
     * 控制参数赋值
     */
    @Override
    public void option(Map<String, String> params)
    {
        // Only the "versionCode" key is read, and a null or empty map leaves the earlier value in
        // place.
        if (params == null || params.isEmpty())
        {
            return;
        }
        if (params.containsKey("versionCode"))
        {
            this.versionCode = params.get("versionCode");
        }
    }

    /**
     * 暂停请求
     */
    @Override
    public void pause()
    {
        if (!prePause())
        {
            return;
        }

        // Cancels every request that may be in flight, plus any pending retry timer, because at
        // most one stage is running at a time but this method cannot tell which one.
        if (this.loginRequest != null)
        {
            this.loginRequest.cancel();
        }

        if (this.verfyCodeRequest != null)
        {
            this.verfyCodeRequest.cancel();
        }

        if (this.getCertRequest != null)
        {
            this.getCertRequest.cancel();
        }

        if (this.retryTimer != null)
        {
            this.retryTimer.cancel();
        }

        // The caller gets the paused event even though no request may have been running.
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 取消请求
     */
    @Override
    public void cancel()
    {

        if (!preCancel())
        {
            return;
        }

        // Tears down the same stages as pause, but reports canceled instead.
        if (this.loginRequest != null)
        {
            this.loginRequest.cancel();
        }

        if (this.verfyCodeRequest != null)
        {
            this.verfyCodeRequest.cancel();
        }

        if (this.getCertRequest != null)
        {
            this.getCertRequest.cancel();
        }

        if (this.retryTimer != null)
        {
            this.retryTimer.cancel();
        }

        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 执行请求
     */
    @Override
    public void exec()
    {

        Logger.i(TAG, "exec begin");

        if (!preExec())
        {
            return;
        }

        // When the flag is false the login has already succeeded, so exec reports success with
        // whatever result is stored and sends nothing.
        if (AuthState.isTokenValid())
        {
            if (checkInput3())
            {// 参数验证
                // When checkInput3 fails it has already reported the error through fail, so exec
                // just stops.
                loginWithCertificate();
            }

        }
        else
        {
            authNode.tokenValid = AuthState.isTokenValid();
            callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
        }
    }

    public void setLoginSource(String xSource)
    {
        // A null value is ignored, so the last non-null source is kept.
        if (xSource != null)
        {
            this.loginXSource = xSource;
        }
    }

    /*
     * 回调函数
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param)
    {
        // Only error events copy the error into result; other events pass on the result as the
        // callbacks left it.
        if (event == McsEvent.error)
        {
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
        }

        if (this.loginAuthCallback != null)
        {
            // Every event goes to the one AuthCallback along with this operation and the shared
            // authNode, so the caller reads details from authNode rather than from param.
            this.loginAuthCallback.authCallback(mInvoker, this, event, param, authNode);
        }

        Logger.d(TAG, "callback: this.mInvoker" + mInvoker + " mcsEvent: " + event);
    }

    /**
     * Common exit for local failures. It marks the operation failed, records the error, sets the
     * token flag back to true so a later exec will try again, and lets doError report it.
     */
    private void fail(McsError err, String desc)
    {
        this.status = McsStatus.failed;
        this.result.mcsDesc = desc;
        this.result.mcsError = err;
        AuthState.setTokenValid(true);
        this.authNode.tokenValid = AuthState.isTokenValid();
        this.doError();
    }

    /**
     * 使用已保存证书的登录方式，无证书时先获取证书
     */
    private void loginWithCertificate()
    {
        // The certificate counts as usable only when both its content and its notBefore value are
        // stored. If either is missing a GetCert request is sent, and CertCallback comes back here
        // once the chain is stored.
        Logger.d(TAG, "loginNeedCertificate begin");

        // 获取证书
        String certContent = McsConfig.get("server_cert_content");
        String certNotBefore = McsConfig.get("server_cert_not_before");
        if (StringUtil.isNullOrEmpty(certContent) || StringUtil.isNullOrEmpty(certNotBefore))
        {
            Logger.d(TAG, " getCertificateInfo begin invoke GetCert");
            getCertRequest = new GetCertRequest(mInvoker, new CertCallback());
            getCertRequest.send();
            return;
        }

        loginRequest = new ThirdLogin(mInvoker, new LoginCallback());
        AuthRequest login = new AuthRequest();
        loginRequest.loginParam = login;
        buildLoginRequest();
        // buildLoginRequest and addSecurityHeaders report failure only through status, so each
        // step has to be checked before the request goes out.
        if (this.status == McsStatus.failed)
        {
            return;
        }
        addSecurityHeaders(certContent, certNotBefore);
        if (this.status == McsStatus.failed)
        {
            return;
        }
        addSourceHeader();
        loginRequest.send();
    }

    /**
     * 不使用证书的登录方式
     */
    private void loginWithoutCertificate()
    {
        Logger.d(TAG, "loginNoNeedCertificate begin");
        // The flag is set before sending, so network-error retries stay on this path as well.
        noNeedCertificate = true;
        loginRequest = new ThirdLogin(mInvoker, new LoginCallback());
        AuthRequest login = new AuthRequest();
        loginRequest.loginParam = login;
        buildLoginRequest();
        if (this.status == McsStatus.failed)
        {
            return;
        }
        // This request carries no x-SKey or x-CertNotBefore headers, only the source header.
        addSourceHeader();
        loginRequest.send();
    }

    /*
     * 网络错误后的重试登录
     */
    private void retryLogin()
    {
        // This runs on the timer thread after a delay, so the status is set back to running before
        // a new request is built.
        this.status = McsStatus.running;

        // The token flag is checked again because the state may have changed while the timer was
        // waiting.
        if (AuthState.isTokenValid())
        {
            if (noNeedCertificate)
            {
                loginWithoutCertificate();
            }
            else
            {
                loginWithCertificate();
            }
        }
        else
        {
            authNode.tokenValid = AuthState.isTokenValid();
            callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
        }

    }

    /**
     * 获取验证码，并返回失败的回调
     */
    private void requestVerifyCode()
    {
        // Asks for a verification code for the same account. VerifyCallback then ends the
        // operation as an error carrying the original login error code.
        verfyCodeRequest = new VerfyCodeRequest(mInvoker, new VerifyCallback());
        verfyCodeRequest.input = new VerfyCodeInput();
        verfyCodeRequest.input.account = this.userName;
        verfyCodeRequest.send();
    }

    /**
     * 重新获取证书
     */
    private void requestCertificate()
    {
        // Reuses CertCallback, so a certificate fetched here goes through the same chain check and
        // then a fresh loginWithCertificate.
        getCertRequest = new GetCertRequest(mInvoker, new CertCallback());
        getCertRequest.send();
    }

    private boolean checkInput3()
    {

        // The user name must be non-empty and at most 128 characters. A name of 129 characters
        // fails here, before any request is sent.
        if (StringUtil.isNullOrEmpty(this.userName) || this.userName.length() > 128)
        {

            Logger.e(TAG, "AuthLogin checkInput() userName is empty or error.");
            this.status = McsStatus.failed;
            fail(McsError.IllegalInputParam, "AuthLogin checkInput() userName is empty or error.");
            return false;
        }
        else if (authNode.pwdType != PwdType.dynamic && authNode.pwdType != PwdType.original && authNode.pwdType != PwdType.thirdParty)
        {

            Logger.e(TAG, "AuthLogin checkInput() pwdType is " + authNode.pwdType);
            this.status = McsStatus.failed;
            fail(McsError.IllegalInputParam, "AuthLogin checkInput() pwdType must be AuthNode.PwdType.dynamic or AuthNode.PwdType.original or AuthNode.PwdType.thirdParty.");
            return false;
        }

        return true;
    }

    private void buildLoginRequest()
    {

        try
        {

            // The null argument and the order of arguments follow LoginUtil.fillLoginParam, which
            // fills the AuthRequest already placed on loginRequest.
            LoginUtil.fillLoginParam(loginRequest.loginParam, this.userName, authNode.pwdType,
                    this.pWord, null, this.loginChannel, this.isAutoLogin, this.versionCode, loginExtInfo);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.e(TAG, "get verName exception");
            this.status = McsStatus.failed;
            fail(McsError.IllegalInputParam, "get version exception.");
            return;
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.e(TAG, "DecodeUtil.toMD5 exception", e);
            this.status = McsStatus.failed;
            fail(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
            return;
        }

        Logger.d(TAG, "setRequest:  this.invoker" + mInvoker + " loginRequest.input "
                + loginRequest.loginParam);

    }

    private void addSecurityHeaders(String certContent, String certNotBefore)
    {
        // A UUID string has five dash-separated groups of 8, 4, 4, 4 and 12 characters. Characters
        // 19 to 22 are the fourth group and 24 onward are the last group, so the ticket is 16 hex
        // characters with no dashes.
        String rUUID = UUID.randomUUID().toString();
        loginRequest.loginParam.ticket = rUUID.substring(19, 23) + rUUID.substring(24);

        // The same ticket goes in the request body and, encrypted, in the x-SKey header, so the
        // two must come from this one value.
        String skey = encryptSKey(certContent, loginRequest.loginParam.ticket);
        if (skey == null)
        {
            fail(McsError.sdkInnerError, "getSKey failed.");
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-SKey", skey);
        headers.put("x-CertNotBefore", certNotBefore);
        loginRequest.addRequestHead(headers);
    }

    private void addSourceHeader()
    {
        Map<String, String> headers = new HashMap<String, String>();
        // The value is also written to McsConfig under "user_loginxsource", so the last source
        // sent is kept after the request.
        headers.put("x-Source", this.loginXSource);
        loginRequest.addRequestHead(headers);

        McsConfig.setString("user_loginxsource", this.loginXSource);
    }

    private String encryptSKey(String certContent, String ticket)
    {

        ByteArrayInputStream bis = null;
        try
        {
            // The ticket is encrypted with RSA and PKCS#1 padding under the public key of the
            // stored certificate, then written as upper-case hex.
            byte[] dataToEncrypt = ticket.getBytes();
            bis = new ByteArrayInputStream(certContent.getBytes());
            PublicKey pubKey = CertificateFactory.getInstance("X.509")
                    .generateCertificate(bis).getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encryptedData = cipher.doFinal(dataToEncrypt);
            return HexUtil.toHexString(encryptedData).toUpperCase();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getSKey failed.", e);
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    Logger.d(TAG, "cert ByteArrayInputStream close failed.");
                }
            }
        }

        return null;
    }

    /**
     * 保存登录相关的信息
     */
    private void saveLoginInfo(String userName, String password, PwdType pwdType, String loginExtInfo)
    {

        McsConfig.setString("user_loginname", userName);
        McsConfig.setString("user_passtype", AuthNode.pwdTypeToString(pwdType));
        McsConfig.setString("user_loginpass", password);
        McsConfig.setString("user_loginextinfo", loginExtInfo);
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam)
    {
        return 0;
    }

    private class CertCallback implements McsCallback
    {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent,
                McsParam mcsParam)
        {
            Logger.d(TAG, " GetCertCallBack mcsCallback begin event=" + mcsEvent);
            // The fetch result replaces the operation's result, so a later error report carries
            // the GetCert error unless a login request overwrites it.
            result = request.result; // 混用，需要处理
            if (mcsEvent == McsEvent.success)
            {
                GetCertOutput output = ((GetCertRequest) request).output;
                Logger.d(TAG,
                        " GetCertCallBack mcsCallback output"
                                + (output == null ? "" : output.toString()));
                // Only a chain that passes verifyCertChain is stored; a missing output counts as a
                // failed check and goes to the retry branch.
                if (output != null && verifyCertChain(output))
                {
                    // 证书验证成功
                    McsConfig.setString("server_cert_content", extractCertHead(output.content));
                    McsConfig.setString("server_cert_not_before", output.notBefore);

                    // 登录
                    loginWithCertificate();
                    // 辅助证书数据持久
                    HashMap<String, String> map = new HashMap<String, String>();
                    LoginUtil.fillCertHeaders(map);
                    McsConfig.save(map);
                }
                else
                {
                    // 证书验证失败
                    // 登录需要证书，但是获取证书失败，最多重试两次

                    if (retryCertCount < 2)
                    {
                        requestCertificate();
                        retryCertCount++;
                    }
                    else
                    {
                        loginWithoutCertificate();
                    }
                }

            }
            else
            {
                // 获取证书失败

                loginWithoutCertificate();
            }
            return 0;
        }

        private String extractCertHead(String certContent)
        {
            // The search starts at index 2 so it skips the header at the start of the content. A
            // result of 2 or less, or -1 when there is no second header, returns the content
            // unchanged.
            int secondHeadIndex = certContent.indexOf("-----BEGIN CERTIFICATE-----", 2);
            if (secondHeadIndex > 2)
            {
                return certContent.substring(0, secondHeadIndex);
            }
            return certContent;
        }

        private boolean verifyCertChain(GetCertOutput output)
        {
            ByteArrayInputStream bis = null;
            try
            {
                if (output.content == null || output.notBefore == null)
                {
                    return false;
                }

                CertificateFactory cf = null;

                bis = new ByteArrayInputStream(output.content.getBytes());
                cf = CertificateFactory.getInstance("X.509");
                ArrayList<Certificate> certs = new ArrayList<Certificate>();
                // Reads certificates one after another until the stream is empty. Empty content
                // leaves the list empty, so get(-1) below throws and the method returns false.
                while (bis.available() > 0)
                {
                    certs.add(cf.generateCertificate(bis));
                }

                int certCnt = certs.size();
                int lastIndex = certCnt - 1;

                CertPathValidator cpv = CertPathValidator.getInstance("PKIX");
                X509Certificate[] x509CertArray = new X509Certificate[1];
                // Only the last certificate in the list is checked against the platform's default
                // trust store, using the first trust manager it returns.
                x509CertArray[0] = (X509Certificate) certs.get(lastIndex);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                // Using null here initialises the TrustManagerFactory with the default KeyStore
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                if (trustManagers.length > 0)
                {
                    X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                    try
                    {
                        trustManager.checkServerTrusted(x509CertArray, "PKIX");
                    }
                    catch (CertificateException e)
                    {
                        Logger.d(TAG, "first step fail", e);
                        return false;
                    }
                }
                // second step: each certificate must be signed by the next one in the chain
                if (certs.size() == 1)
                {
                    Logger.d(TAG, "check Certificate finish certs.size() = 1");
                    return true;
                }
                // Goes from the second-to-last certificate down to the first, checking that each
                // is signed by the next one. With three certificates it checks 1 against 2, then 0
                // against 1, with revocation checks off.
                for (int index = certs.size() - 2; index > -1; index--)
                {
                    List<Certificate> listCertPath = new ArrayList<Certificate>();
                    listCertPath.add(certs.get(index));
                    TrustAnchor anchor = new TrustAnchor((X509Certificate) certs.get(index + 1), null);
                    PKIXParameters params = new PKIXParameters(Collections.singleton(anchor));
                    params.setRevocationEnabled(false);
                    try
                    {
                        cpv.validate(cf.generateCertPath(listCertPath), params);
                    }
                    catch (Exception e)
                    {
                        Logger.d(TAG, "second step fail. Use " + (index + 1) + " validate "
                                + index, e);
                        return false;
                    }
                }
                return true;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "isValidate exception", e);
            }
            finally
            {
                if (bis != null)
                {
                    try
                    {
                        bis.close();
                    }
                    catch (IOException e)
                    {
                        Logger.d(TAG, "bis.close()");
                    }
                }
            }
            return false;
        }

    }

    private class LoginCallback implements McsCallback
    {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent,
                McsParam mcsParam)
        {
            // The login result replaces the shared result first, so both branches and later
            // callbacks see this request's code and description.
            result = request.result;

            if (mcsEvent == McsEvent.success)
            {
                LoginResult loginResult = ((ThirdLogin) request).loginResult;
                // A success event still counts as a failure unless a login result exists and its
                // returnResult is "0".
                if (loginResult != null && loginResult.returnResult.equals("0"))
                {
                    status = McsStatus.succeed;

                    // The token flag becomes false after a successful login, so a later exec on
                    // this operation reports success without logging in again.
                    AuthState.setTokenValid(false);
                    LoginUtil.saveLoginResult(loginResult);

                    authNode.tokenValid = AuthState.isTokenValid();
                    authNode.clientVersion = loginResult.clientVersion;
                    authNode.atExpireTime = loginResult.atExpireTime;
                    Map<String, String> returnMap = new HashMap<String, String>();
                    String areaCode = loginResult.areaCode;
                    String provCode = loginResult.provCode;
                    // areaCode and provCode are added only when non-empty, and authNode.extras is
                    // replaced only if at least one was added.
                    if (!StringUtil.isNullOrEmpty(areaCode))
                    {
                        returnMap.put("areaCode", areaCode);
                    }
                    if (!StringUtil.isNullOrEmpty(provCode))
                    {
                        returnMap.put("provCode", provCode);
                    }

                    if (!returnMap.isEmpty())
                    {
                        authNode.extras = returnMap;
                    }

                    callback(mcsEvent, result.mcsError, result.mcsDesc, mcsParam);
                }
                else
                {
                    // loginResult为空或返回码不为"0"时，报错并退出流程
                    fail(McsError.IllegalOutputParam, "AasResult is null");
                    Logger.e(TAG, "AasResult is null");
                }

            }
            else
            {

                // 网络错误时延时重试
                if ((request.result.mcsError == McsError.HttpError || request.result.mcsError == McsError.SocketError) && retryZeroCount < 3)
                {
                    int sleepTime = 0;
                    retryZeroCount++;
                    switch (retryZeroCount)
                    {
                        case 1:
                            sleepTime = 6000;
                            break;
                        case 2:
                            sleepTime = 11000;
                            break;
                        case 3:
                            sleepTime = 22000;
                            break;
                    }

                    // A new Timer is made for each retry and cancels itself when it fires, so its
                    // thread does not stay alive; retryTimer lets pause and cancel stop it sooner.
                    final Timer timer = new Timer();
                    retryTimer = timer;
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            timer.cancel();
                            retryLogin();
                        }
                    }, sleepTime);
                }
                else
                {

                    // Saved for VerifyCallback, which puts them back into result if the
                    // verification-code request succeeds.
                    errorCode = result.mcsCode;
                    errorDesc = result.mcsDesc;

                    AuthState.setTokenValid(true);
                    authNode.tokenValid = AuthState.isTokenValid();

                    // "200059504" always requests a verification code. "9441" and "9442" request
                    // one only when the stored password type is not dynamic, and this path returns
                    // without calling doError.
                    if ("200059504".equals(errorCode)
                            || (("9441".equals(errorCode) || "9442".equals(errorCode)) && AuthNode.pwdTypeFromString(McsConfig.get("user_passtype")) != PwdType.dynamic))
                    {
                        requestVerifyCode();
                        return 0;
                    }
                    else if ("9434".equals(errorCode))
                    {
                        // For "9434", the update address and client version are copied from the
                        // login result. The code then continues to the checks below and ends in
                        // doError.
                        LoginResult loginResult = loginRequest.loginResult;

                        if (loginResult != null)
                        {
                            if (loginResult.serverInfoMap != null)
                            {// 返回升级包路径
                                McsConfig.setString("addr_liveupdate", (String) loginResult.serverInfoMap.get("liveupdateurl"));
                            }
                            authNode.clientVersion = loginResult.clientVersion;
                        }

                    }

                    // Clears the stored certificate so that CertCallback stores a fresh one, at
                    // most twice. A third "200059509" logs in without a certificate.
                    if ("200059509".equals(errorCode))
                    { // 证书过期进行证书重取并登录
                        if (retryOneCount < 2)
                        {
                            McsConfig.setString("server_cert_content", "");
                            McsConfig.setString("server_cert_not_before", "");
                            retryOneCount++;
                            requestCertificate();
                        }
                        else
                        {
                            loginWithoutCertificate();
                        }
                    }
                    else
                    {
                        Map<String, String> errorExtras = new HashMap<String, String>();
                        LoginResult lResult = loginRequest.loginResult;
                        // When the server sends a temporary ticket or pass ID, they are given to
                        // the caller in authNode.extras together with the error.
                        if (lResult != null && lResult.serverInfo != null)
                        {
                            String tmpTicket = lResult.serverInfo.tmpTicket;
                            String passID = lResult.serverInfo.passId;
                            if (!StringUtil.isNullOrEmpty(tmpTicket))
                            {
                                errorExtras.put("tmpTicket", tmpTicket);
                            }
                            if (!StringUtil.isNullOrEmpty(passID))
                            {
                                errorExtras.put("passID", passID);
                            }
                        }

                        if (!errorExtras.isEmpty())
                        {
                            authNode.extras = errorExtras;
                        }

                        doError();
                    }
                }
            }

            return 0;
        }
    }

    private class VerifyCallback implements McsCallback
    {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent,
                McsParam mcsParam)
        {
            // A successful code request still ends the operation with an error event. The event
            // carries the saved login error code and description, and the code request's response
            // bytes go in authNode.
            if (mcsEvent == McsEvent.success)
            {
                status = McsStatus.succeed;
                result.mcsCode = errorCode;
                result.mcsDesc = errorDesc;
                AuthState.setTokenValid(true);
                authNode.responseBytes = ((VerfyCodeRequest) request).responseBytes;
                authNode.tokenValid = AuthState.isTokenValid();
                callback(McsEvent.error, result.mcsError, result.mcsDesc, mcsParam);
            }
            else
            {

                // When the code request itself fails, its own result replaces the login error, and
                // the response bytes are cleared before doError reports it.
                result = request.result;
                AuthState.setTokenValid(true);
                authNode.responseBytes = null;
                authNode.tokenValid = AuthState.isTokenValid();
                doError();
            }

            return 0;
        }
    }
}
