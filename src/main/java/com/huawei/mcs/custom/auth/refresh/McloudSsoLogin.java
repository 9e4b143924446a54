/*
 * Logs a user in with an account and a dynamic password, and reports the outcome to an
 * AuthCallback through an AuthNode. exec checks the inputs and then either sends a ThirdLogin
 * request with an RSA-encrypted x-SKey header built from a server certificate cached in McsConfig,
 * or first fetches and checks that certificate with GetCertRequest. If the certificate cannot be
 * fetched or checked, the login is sent without those headers. Network failures are retried on a
 * Timer with growing delays. Three counters cap the certificate refetches and login retries. The
 * shared AuthState token flag decides whether exec and the retries log in at all or report success
 * at once.
 */
package com.huawei.mcs.custom.auth.refresh;

import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthState;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.model.certoutput.GetCertOutput;
import com.huawei.mcs.auth.request.GetCertRequest;
import com.huawei.mcs.auth.request.VerfyCodeRequest;
import com.huawei.mcs.custom.operation.login.AuthRequest;
import com.huawei.mcs.custom.operation.login.LoginResult;
import com.huawei.mcs.custom.thirdlogin.ThirdLogin;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Runs one login at a time. The request fields and the timer are replaced on each attempt, so
 * pause and cancel only stop the most recent one.
 */
public class McloudSsoLogin extends McsOperation {
	private static final String TAG = "McloudSsoLogin";

	private ThirdLogin loginRequest;
	private VerfyCodeRequest pendingRequest;
	private GetCertRequest certRequest;
	/**
	 * Holds the pending retry timer so that pause and cancel can stop a retry that is scheduled
	 * but has not run yet.
	 */
	private Timer retryTimer;

	/**
	 * Result node handed to the listener on every callback. Its tokenValid, version, expiry and
	 * extras are filled in as the login goes on.
	 */
	private AuthNode loginResult;
	private AuthCallback authListener;

	// 登录必须参数
	private String account; // 认证账号
	/**
	 * Used by setRequest as the login's pinType. It can be changed only through option, because
	 * init writes its pinType argument to config, not to this field.
	 */
	private String pinType = "4";// 认证账号类型
	private String uid; // 用户ID
	private String dynamicPassword; // 动态登录密码
	private String loginKey;
	private String loginMode = "0";
	private String clientId;

	private String errorCode; // 错误码
	private String errorDesc; // 错误描述

	private String version = null;
	private String clientType = null;
	private String cpid = null;

	/**
	 * Counts retries after HTTP or socket errors. At most three are scheduled.
	 */
	private int reTry = 0;
	/**
	 * Counts certificate refetches after a chain fails validation. At most two are made before
	 * falling back to login without the certificate.
	 */
	private int reTry2 = 0;
	/**
	 * Counts certificate refetches after error code 200059509. At most two are made before falling
	 * back to login without the certificate.
	 */
	private int reTry3 = 0;
	/**
	 * Set once loginWithoutCert runs, so that doLogin repeats that same path on retries.
	 */
	private boolean b2399 = false;

	/**
	 * 构造方法，参数通过构造方法传递
	 * 
	 * @param account
	 *            登录账号(必选)
	 * @param dynamicPassword
	 *            动态登录密码(必选)
	 * @param loginKey
	 *            登录加密密钥(可选,未传入时取配置项或默认值)
	 * @param clientId
	 *            应用ID(可选)
	 * @param clientType
	 *            应用客户端类型(必选)
	 * @param cpid
	 *            用户cookie中的cpid参数(建议传入， 获取产品ID的兜底方案，1.先取传入值；2.再取配置项中值；3.兜底值58）
	 * @param version
	 *            应用版本号(未传入时取配置项)
	 */
	public McloudSsoLogin(Object invoker, AuthCallback listener, String account, String dynamicPassword, String loginKey,
			String clientId, String clientType, String cpid, String version, String pinType) {
		// Raises the shared token flag before init so that exec goes on to a real login rather
		// than reporting success at once.
		AuthState.setTokenValid(true);
		init(invoker, listener, account, dynamicPassword, loginKey, clientId, clientType, cpid, version, pinType);
	}

	/*
	 * optionName类型name描述 pintype String账号类型 uid String UID
	 * 
	 * loginmode String认证方式, 默认="0" version String版本信息 再次赋值可覆盖初始化值
	 */
	@Override
	public void option(Map<String, String> param) {

		// A later call overrides only the keys it contains. setRequest reads these fields on every
		// attempt, so changes also reach later retries.
		if (param == null || param.isEmpty()) {
			return;
		}
		if (param.containsKey("pintype")) {
			pinType = param.get("pintype");
		}
		if (param.containsKey("uid")) {
			uid = param.get("uid");
		}
		if (param.containsKey("loginmode")) {
			loginMode = param.get("loginmode");
		}
		if (param.containsKey("version")) {
			version = param.get("version");
		}
		return;

	}

	@Override
	public void pause() {
		// pause and cancel stop every in-flight request and the retry timer before notifying, so
		// no late callback can start another attempt.
		if (prePause() == false) {
			return;
		}

		if (null != loginRequest) {
			loginRequest.cancel();
		}
		if (null != pendingRequest) {
			pendingRequest.cancel();
		}
		if (null != certRequest) {
			certRequest.cancel();
		}

		if (null != retryTimer) {
			retryTimer.cancel();
		}
		callback(McsEvent.paused, null, null, null);
	}

	@Override
	public void cancel() {
		if (preCancel() == false) {
			return;
		}
		if (null != loginRequest) {
			loginRequest.cancel();
		}
		if (null != pendingRequest) {
			pendingRequest.cancel();
		}
		if (null != certRequest) {
			certRequest.cancel();
		}
		if (null != retryTimer) {
			retryTimer.cancel();
		}
		callback(McsEvent.canceled, null, null, null);
	}

	@Override
	public void exec() {
		Logger.i(TAG, "exec begin");
		// preExec can refuse the call, for example when the operation is already running, and then
		// nothing is sent.
		if (!preExec()) {
			return;
		}
		// When the flag is true, the inputs are checked and the certificate path is started. When
		// it is false, no request is made and success is reported with the current result.
		if (AuthState.isTokenValid()) {
			if (checkInput4()) {
				loginWithCert();
			}
		} else {
			this.loginResult.tokenValid = AuthState.isTokenValid();
			callback(McsEvent.success, result.mcsError, result.mcsDesc, null);
		}
	}

	@Override
	protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam param) {
		// On an error event the error is copied into result before the listener runs, so that the
		// listener sees it.
		if (mcsEvent == McsEvent.error) {
			this.result.mcsError = mcsError;
			this.result.mcsDesc = mcsDesc;
		}

		if (this.authListener != null) {
			this.authListener.authCallback(mInvoker, this, mcsEvent, param, loginResult);
		}
		Logger.d(TAG, "callback: this.mInvoker" + this.mInvoker + " mcsEvent: " + mcsEvent);
	}

	private void init(Object invoker, AuthCallback listener, String account, String dynamicPassword, String loginKey,
			String clientId, String clientType, String cpid, String version, String pinType) {
		// Each of loginKey, clientType, version and cpid works the same way: a value passed in is
		// saved to McsConfig, otherwise the saved value is read back. loginKey falls back to a
		// built-in default.
		if (preInit() == false) {
			return;
		}

		this.loginResult = new AuthNode();

		this.loginRequest = null;
		this.pendingRequest = null;
		this.certRequest = null;

		this.mInvoker = invoker;
		this.authListener = listener;

		this.account = account;
		this.dynamicPassword = dynamicPassword;
		this.loginKey = loginKey;
		this.clientId = clientId;
		this.clientType = clientType;
		this.cpid = cpid;
		this.version = version;

		if (!StringUtil.isNullOrEmpty(this.loginKey)) {
			McsConfig.setString("mcloud_login_key", this.loginKey);
		} else {
			if (!StringUtil.isNullOrEmpty(McsConfig.get("mcloud_login_key"))) {
				this.loginKey = McsConfig.get("mcloud_login_key");
			} else {
				this.loginKey = "LOGIN_KEY_PLACEHOLDER";
			}
		}

		if (!StringUtil.isNullOrEmpty(this.clientType)) {
			McsConfig.setString("applicationClientType", this.clientType);
		} else {
			this.clientType = McsConfig.get("applicationClientType");
		}

		if (!StringUtil.isNullOrEmpty(pinType)) {
			McsConfig.setString("AppChannel", pinType);
		}

		// A new version is saved and then the user agent is rebuilt, so that later requests carry
		// it.
		if (!StringUtil.isNullOrEmpty(this.version)) {
			McsConfig.setString("applicationVersion", this.version);
			McsConfig.initUserAgent();
		} else {
			this.version = McsConfig.get("applicationVersion");
		}

		if (!StringUtil.isNullOrEmpty(this.cpid)) {
			McsConfig.setString("mcloud_login_cpid", this.cpid);
		} else {
			this.cpid = McsConfig.get("mcloud_login_cpid");
		}

		// The retry counters start at zero for each initialised operation.
		reTry = 0;
		reTry2 = 0;
		reTry3 = 0;
	}

	private boolean checkInput4() {
		if (TextUtils.isEmpty(version)) {
			Logger.e(TAG, "McloudSsoLogin checkInput() version is empty or error.");
			status = McsStatus.failed;
			fail(McsError.IllegalInputParam, "McloudSsoLogin checkInput() version is empty or error.");
			return false;
		}
		if (TextUtils.isEmpty(clientType)) {
			Logger.e(TAG, "McloudSsoLogin checkInput() clientType is empty or error.");
			status = McsStatus.failed;
			fail(McsError.IllegalInputParam, "McloudSsoLogin checkInput() clientType is empty or error.");
			return false;
		}
		// cpid is resolved in order: the value passed in, then the config value, then "58". This
		// happens before the password check, so cpid gets filled even when that check fails.
		if (TextUtils.isEmpty(cpid)) {
			cpid = McsConfig.get("mcloud_login_cpid");
		}
		if (TextUtils.isEmpty(cpid)) {
			cpid = "58";
		}
		if (TextUtils.isEmpty(dynamicPassword)) {
			Logger.e(TAG, "McloudSsoLogin checkInput() dycpwd is empty or error.");
			status = McsStatus.failed;
			fail(McsError.IllegalInputParam, "McloudSsoLogin checkInput() dycpwd is empty or error.");
			return false;
		}
		return true;
	}

	private void fail(McsError error, String desc) {
		status = McsStatus.failed;
		result.mcsDesc = desc;
		result.mcsError = error;
		// Any failure sets the shared token flag back to true, so that a later exec tries a real
		// login again.
		AuthState.setTokenValid(true);
		this.loginResult.tokenValid = AuthState.isTokenValid();
		doError();
	}

	private void loginWithCert() {
		Logger.d(TAG, "loginNeedCertificate begin");
		String cert1 = McsConfig.get("server_cert_content");
		String cert2 = McsConfig.get("server_cert_not_before");
		// Both the certificate text and notBefore must be cached. If either is missing, the
		// certificate is fetched first, and GetCertCallback resumes the login.
		if (StringUtil.isNullOrEmpty(cert1) || StringUtil.isNullOrEmpty(cert2)) {
			Logger.d(TAG, " getCertificateInfo begin invoke GetCert");
			this.certRequest = new GetCertRequest(mInvoker, new GetCertCallback());
			this.certRequest.send();
		} else {
			// loginParam must exist before setRequest and setRequestHeaders, because both write
			// into it.
			loginRequest = new ThirdLogin(mInvoker, new LoginCallback());
			loginRequest.loginParam = new AuthRequest();
			setRequest();
			setRequestHeaders(cert1, cert2);
			loginRequest.send();
		}
	}

	private void setRequestHeaders(String certificateContent, String certNotBefore) {
		// A fresh 16-character ticket is made for each send. For
		// "123e4567-e89b-12d3-a456-426614174000", substring(19,23) gives "a456" and substring(24)
		// gives "426614174000", so the ticket is "a456426614174000".
		String s = UUID.randomUUID().toString();
		String ticket = s.substring(19, 23) + s.substring(24);
		loginRequest.loginParam.ticket = ticket;
		String sKey = encryptSKey(certificateContent, ticket);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("x-SKey", sKey);
		headers.put("x-CertNotBefore", certNotBefore);
		loginRequest.addRequestHead(headers);
	}

	private String encryptSKey(String cert, String keyCode) {
		ByteArrayInputStream bytearrayinputstream = null;
		try {
			// RSA-encrypts the ticket bytes with the public key of the cached certificate. The
			// result is sent as upper-case hex in the x-SKey header. Any exception is logged and
			// null is returned.
			byte[] inputData = keyCode.getBytes();
			bytearrayinputstream = new ByteArrayInputStream(cert.getBytes());
			CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
			PublicKey publickey = certificatefactory.generateCertificate(bytearrayinputstream).getPublicKey();
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, publickey);
			byte[] data = cipher.doFinal(inputData);
			return DecodeUtil.bytesToHexString(data).toUpperCase();
		} catch (Exception e) {
			Logger.e(TAG, "getSKey failed.", e);
			return null;
		} finally {
			if (bytearrayinputstream != null) {
				try {
					bytearrayinputstream.close();
				} catch (IOException e) {
					Logger.d(TAG, "cert ByteArrayInputStream close failed.");
				}
			}

		}

	}

	/**
	 * Handles the certificate fetch. A valid chain leads to a login with the certificate. An
	 * invalid chain leads to up to two refetches. A failed fetch, or a chain still invalid after
	 * the refetches, leads to login without the certificate.
	 */
	private class GetCertCallback implements McsCallback {

		@Override
		public int mcsCallback(final Object invoker, final McsRequest req, McsEvent event, final McsParam param) {
			Logger.d(TAG, " GetCertCallBack mcsCallback begin event=" + event);
			// The fetch result replaces this operation's result, so errors from it are the ones
			// later reported.
			McloudSsoLogin.this.result = req.result;
			if (event == McsEvent.success) {
				GetCertOutput getCertOutput = ((GetCertRequest) req).output;
				Logger.d(TAG, " GetCertCallBack mcsCallback output"
						+ (getCertOutput != null ? getCertOutput.toString() : ""));
				// The cache is written before loginWithCert is called again, so that call finds
				// both values and sends the login instead of fetching again.
				if (isCertChainValid(getCertOutput)) {
					McsConfig.setString("server_cert_content", extractCertificate(getCertOutput.content));
					McsConfig.setString("server_cert_not_before", getCertOutput.notBefore);
					McloudSsoLogin.this.loginWithCert();
					HashMap<String, String> config = new HashMap<String, String>();
					// Persists the config that was just updated so the cached certificate is still
					// there next time.
					LoginUtil.fillConfigMap(config);
					McsConfig.save(config);
				} else if (McloudSsoLogin.this.reTry2 < 2) {
					getCertificate();
					McloudSsoLogin.this.reTry2++;
				} else {
					McloudSsoLogin.this.loginWithoutCert();
				}
			} else {
				McloudSsoLogin.this.loginWithoutCert();
			}
			return 0;
		}

		private String extractCertificate(String allCertificate) {
			// Keeps only the first PEM certificate: it cuts the text at the next BEGIN marker
			// found after position 2. If no later marker exists, indexOf gives -1 and the whole
			// text is returned.
			int odIndex = allCertificate.indexOf("-----BEGIN CERTIFICATE-----", 2);
			if (odIndex > 2) {
				return allCertificate.substring(0, odIndex);
			} else {
				return allCertificate;
			}
		}

		private boolean isCertChainValid(GetCertOutput output) {
			// Parses every certificate in content in order, until the stream is empty. An empty
			// list makes get(-1) throw, which is caught below and gives false.
			if (output == null || output.content == null || output.notBefore == null) {
				return false;
			}
			ByteArrayInputStream certistream = null;
			try {
				certistream = new ByteArrayInputStream(output.content.getBytes());
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
				List<X509Certificate> x509CertificateList = new ArrayList<X509Certificate>();
				while (certistream.available() > 0) {
					X509Certificate x509Certificate = (X509Certificate) certificateFactory
							.generateCertificate(certistream);
					x509CertificateList.add(x509Certificate);
				}
				int startIdx = x509CertificateList.size() - 1;
				CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");

				// first try use system default trusted store to check
				X509Certificate x509Certificate = x509CertificateList.get(startIdx);
				// The last certificate in the list is checked alone against the platform's default
				// trust store, using the first trust manager. If there are no trust managers, this
				// step is skipped.
				X509Certificate[] certificateChain = new X509Certificate[] { x509Certificate };
				TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
				trustManagerFactory.init((KeyStore) null);
				TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
				if (trustManagers.length > 0) {
					X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
					try {
						trustManager.checkServerTrusted(certificateChain, "PKIX");
					} catch (CertificateException e) {
						Logger.d(TAG, "first step fail", e);
						return false;
					}
				}
				// One certificate that passed the trust store check is enough.
				if (x509CertificateList.size() == 1) {
					Logger.d(TAG, "check Certificate finish certs.size() = 1");
					return true;
				}
				// second try: validate each certificate against the next one in the chain
				for (int i = startIdx - 1; i > -1; i--) {
					// Walks back from the end, validating each certificate with the next one as
					// its only trust anchor. For [leaf, intermediate, root], the intermediate is
					// checked with the root as anchor, then the leaf with the intermediate.
					// Revocation checks are off.
					x509Certificate = x509CertificateList.get(i);
					certificateChain = new X509Certificate[1];
					certificateChain[0] = x509Certificate;
					X509Certificate trust = x509CertificateList.get(i + 1);
					TrustAnchor tp = new TrustAnchor(trust, null);
					PKIXParameters param = new PKIXParameters(Collections.singleton(tp));
					param.setRevocationEnabled(false);
					try {
						CertPath certPath = certificateFactory.generateCertPath(Arrays.asList(certificateChain));
						certPathValidator.validate(certPath, param);
					} catch (Exception e) {
						Logger.d(TAG, "second step fail. Use " + (i + 1) + " validate " + i, e);
						return false;
					}
				}
				return true;
			} catch (Exception e) {
				Logger.e(TAG, "isValidate exception", e);
			} finally {
				if (certistream != null) {
					try {
						certistream.close();
					} catch (IOException e) {
						Logger.d(TAG, "bis.close()");
					}
				}
			}
			// Reached only when an exception escapes the outer try.
			return false;
		}
	}

	private void getCertificate() {
		// Starts a new fetch with a fresh callback. The result goes through the same validation
		// and retry counting.
		this.certRequest = new GetCertRequest(mInvoker, new GetCertCallback());
		this.certRequest.send();
	}

	/**
	 * 设置ThirdLogin的请求参数
	 */
	private void setRequest() {
		// Copies the current fields into the request on each attempt. clientId is sent as
		// verifyCode, and uid only when it is non-empty.
		loginRequest.loginParam.msisdn = account;
		loginRequest.loginParam.pinType = pinType;
		loginRequest.loginParam.dycPassword = dynamicPassword;
		loginRequest.loginParam.version = version;
		loginRequest.loginParam.clientType = clientType;
		loginRequest.loginParam.cpId = cpid;
		loginRequest.loginParam.verifyCode = clientId;
		loginRequest.loginParam.requestIp = CommonUtil.getLocalIp();
		loginRequest.loginParam.loginMode = loginMode;
		if (!(StringUtil.isNullOrEmpty(uid))) {
			loginRequest.loginParam.uid = uid;
		}
		try {
			// userPassSha256 is the first 16 characters, in upper case, of MD5 of (MD5 of the
			// password followed by loginKey).
			loginRequest.loginParam.userPassSha256 = DecodeUtil.toMD5(
					DecodeUtil.toMD5(dynamicPassword) + loginKey).substring(0, 16).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG, "DecodeUtil.toMD5 exception", e);
			status = McsStatus.failed;
			fail(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
			return;
		}
		Logger.d(TAG, "setRequest:  this.invoker" + this.mInvoker + " loginRequest.input "
				+ loginRequest.loginParam);
	}

	private void loginWithoutCert() {
		Logger.d(TAG, "loginNoNeedCertificate begin");
		// Marks the no-certificate path for retries and sends the login without the x-SKey and
		// x-CertNotBefore headers.
		b2399 = true;
		this.loginRequest = new ThirdLogin(this.mInvoker, new LoginCallback());
		this.loginRequest.loginParam = new AuthRequest();
		this.setRequest();
		this.loginRequest.send();
	}

	/**
	 * Handles the login response. It sets success state, schedules a retry after a network error,
	 * refetches the certificate after error 200059509, or reports any other error.
	 */
	private class LoginCallback implements McsCallback {

		@Override
		public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam rsp) {
			McloudSsoLogin.this.result = req.result;
			if (event == McsEvent.success) {
				final LoginResult lr = ((ThirdLogin) req).loginResult;
				// Only returnResult "0" counts as success. Any other value, or a missing result,
				// fails with IllegalOutputParam.
				if (lr != null && lr.returnResult.equals("0")) {
					McloudSsoLogin.this.status = McsStatus.succeed;
					// After a successful login the shared flag is cleared. With the flag false,
					// exec and doLogin report success without sending a new login.
					AuthState.setTokenValid(false);
					LoginUtil.saveLoginResult(lr);
					McloudSsoLogin.this.loginResult.tokenValid = AuthState.isTokenValid();
					McloudSsoLogin.this.loginResult.clientVersion = lr.clientVersion;
					McloudSsoLogin.this.loginResult.expireTime = lr.atExpireTime;
					Map<String, String> map = new HashMap<String, String>();
					String areaCode = lr.areaCode;
					String provCode = lr.provCode;
					if (!StringUtil.isNullOrEmpty(areaCode)) {
						map.put("areaCode", areaCode);
					}
					if (!StringUtil.isNullOrEmpty(provCode)) {
						map.put("provCode", provCode);
					}
					// extras is replaced only when areaCode or provCode has a value. Otherwise it
					// keeps whatever it held before.
					if (!map.isEmpty()) {
						McloudSsoLogin.this.loginResult.extras = map;
					}
					McloudSsoLogin.this.callback(event, McloudSsoLogin.this.result.mcsError,
							McloudSsoLogin.this.result.mcsDesc, rsp);
				} else {
					McloudSsoLogin.this.fail(McsError.IllegalOutputParam, "AasResult is null");
					Logger.e(TAG, "AasResult is null");
				}
			} else {
				// Only HTTP and socket errors are retried, and at most three times. Every other
				// error goes to the branch below.
				if ((McloudSsoLogin.this.result.mcsError == McsError.HttpError || McloudSsoLogin.this.result.mcsError == McsError.SocketError)
						&& McloudSsoLogin.this.reTry < 3) {
					int delay = 0;
					// The delay follows the retry count after the increment: the 1st retry waits
					// 6000 ms, the 2nd 11000 ms and the 3rd 22000 ms.
					int[] LOGIN_RETRY_DELAY = new int[] { 6000, 11000, 22000 };
					final int[] fTime = LOGIN_RETRY_DELAY;
					int time = 0;
					McloudSsoLogin.this.reTry++;
					switch (McloudSsoLogin.this.reTry) {
					case 1:
						time = fTime[0];
						break;
					case 2:
						time = fTime[1];
						break;
					case 3:
						time = fTime[2];
						break;
					}
					// 重试机制，延时逐次递增
					delay = time;
					final Timer timer = new Timer();
					McloudSsoLogin.this.retryTimer = timer;
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Each retry uses a new Timer. It is cancelled inside its own task so
							// that its thread ends after the single run.
							timer.cancel();
							// 重试发起登录
							McloudSsoLogin.this.doLogin();
						}
					}, delay);
				} else {
					// The server's code and description are kept. The flag is raised so that a
					// later exec logs in again.
					McloudSsoLogin.this.errorCode = McloudSsoLogin.this.result.mcsCode;
					McloudSsoLogin.this.errorDesc = McloudSsoLogin.this.result.mcsDesc;
					AuthState.setTokenValid(true);
					McloudSsoLogin.this.loginResult.tokenValid = AuthState.isTokenValid();
					// For this code the cached certificate is cleared and fetched again, up to two
					// times, and then the login falls back to the no-certificate path.
					if ("200059509".equals(McloudSsoLogin.this.errorCode)) {
						if (McloudSsoLogin.this.reTry3 < 2) {
							McsConfig.setString("server_cert_content", "");
							McsConfig.setString("server_cert_not_before", "");
							McloudSsoLogin.this.reTry3++;
							getCertificate();
						} else {
							loginWithoutCert();
						}
					} else {
						// 直接取aas透传tmpTicket和passid
						Map<String, String> map = new HashMap<String, String>();
						// Reads the response of the last sent request. tmpTicket and passID are
						// put into extras only when non-empty, and extras is replaced only if one
						// of them is present.
						LoginResult loginResult = McloudSsoLogin.this.loginRequest.loginResult;
						if (loginResult != null && loginResult.serverInfo != null) {
							String ticket = loginResult.serverInfo.tmpTicket;
							String passid = loginResult.serverInfo.passId;
							if (!StringUtil.isNullOrEmpty(ticket)) {
								map.put("tmpTicket", ticket);
							}
							if (!StringUtil.isNullOrEmpty(passid)) {
								map.put("passID", passid);
							}
						}
						if (!map.isEmpty()) {
							McloudSsoLogin.this.loginResult.extras = map;
						}
						McloudSsoLogin.this.doError();
					}
				}
			}
			return 0;
		}
	}

	/**
	 * 重新发起登录操作，设置操作状态为running
	 */
	private void doLogin() {
		// Called from the retry timer's thread. It marks the operation running again before the
		// new attempt.
		this.status = McsStatus.running;
		if (AuthState.isTokenValid()) {
			// Repeats the path of the last attempt: once loginWithoutCert has run, retries never
			// add the certificate headers.
			if (b2399) {
				loginWithoutCert();
			} else {
				loginWithCert();
			}
		} else {
			this.loginResult.tokenValid = AuthState.isTokenValid();
			callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
		}
	}

	@Override
	public int mcsCallback(Object invt, McsRequest req, McsEvent ev, McsParam rsp) {
		// Returns 0 and does nothing. The responses are handled by GetCertCallback and
		// LoginCallback.
		return 0;
	}
}
