/*
 * Sends a phone-number login request and parses the XML reply into a LoginResult. The request body
 * is AES-encrypted with the login ticket only when the ticket and both the x-SKey and
 * x-CertNotBefore headers are present. getRequestBody packs loginParam, saves the password digest
 * and account in McsConfig, and sets encodedBody on that encrypted path. createHttpRequest and
 * getHttpClient then use the same fields to pick the body bytes and the client, and onSuccess
 * decrypts by the path encodedBody records. getRequestBody reads those headers from
 * mRequestHeadMap, so it needs setRequestHead to have filled the map first.
 */
package com.huawei.mcs.custom.thirdlogin;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.huawei.mcs.auth.AccountTypeChecker;
import com.huawei.mcs.auth.BaseAuthRequest;
import com.huawei.mcs.auth.data.DrmInfoProvider;
import com.huawei.mcs.auth.model.version.ClientVersion;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.ServerResponseParser;
import com.huawei.mcs.custom.operation.login.AuthRequest;
import com.huawei.mcs.custom.operation.login.LoginResult;
import com.huawei.mcs.util.CipherUtil;
import com.huawei.mcs.util.XmlMapParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手机号登陆，返回token
 */
public class ThirdLogin extends BaseAuthRequest
{
	/**
	 * Set by the caller before the request runs; its ticket is also the AES key and its msisdn is
	 * the route code.
	 */
	public AuthRequest loginParam;

	/**
	 * Set by onSuccess or onError; if decryption in onSuccess throws, the assignment is never
	 * reached and the field keeps its earlier value.
	 */
	public LoginResult loginResult;

	/**
	 * 加密后的请求体
	 */
	private byte[] encodedBody;

	public ThirdLogin(Object input, McsCallback cb)
	{
		super(input, cb);
	}

	@Override
	protected int onSuccess()
	{

		try
		{
			String temp;
			// encodedBody is non-null only after encryptRequestBody succeeded, so the reply is
			// decrypted with the same ticket; the raw byteData is used rather than mcsResponse
			// because AES output is binary.
			if (encodedBody != null)
			{
				temp = decryptResponse(byteData, loginParam.ticket.getBytes());
			}
			else
			{
				// Plain exchanges are decoded with the digest getRequestBody saved in McsConfig,
				// so getRequestBody must have run before the reply is handled.
				temp = CipherUtil.decrypt(mcsResponse, McsConfig.get("user_pass_sha"));
			}

			loginResult = new LoginResult();
			XmlMapParser parser = XmlMapParser.getInstance();
			Logger.d("ThirdLogin", "parse(), response decoded");
			fillResult(loginResult, parser.parse(temp));
			Logger.d("ThirdLogin", "parse(), Parse ThirdLoginResult finish");
		}
		catch (Exception e)
		{
			// Any decryption, cast or parse failure is recorded in result instead of propagating,
			// and the method still returns 0.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("ThirdLogin", "parse() exception", e);
		}

		return 0;
	}

	@Override
	protected int onError()
	{

		// The error body is parsed only when the server supplied a code; the parsed object
		// replaces loginResult.
		if (result != null && result.mcsCode != null)
		{
			try
			{
				loginResult = ServerResponseParser.parse(mcsResponse);
			}
			catch (Exception e)
			{
				result.mcsError = McsError.IllegalOutputParam;
				result.mcsDesc = "parse xml error";
				Logger.e("ThirdLogin", "parse(), exception = " + e.toString());
			}
		}

		return 0;
	}

	@Override
	protected String getRequestBody() throws McsException
	{
		if (loginParam == null)
		{
			throw new McsException(McsError.IllegalInputParam,
					"Login pack() input is null.", 0);
		}

		String requestBody = loginParam.pack();

		Logger.d("ThirdLogin", "requestBody packed");
		// 保存密码摘要，解析响应时使用
		McsConfig.setString("user_pass_sha", loginParam.userPassSha256);
		McsConfig.setString("user_account", loginParam.msisdn);

		// Encryption needs all three values: the ticket as key plus both certificate headers. If
		// any is empty the body goes as plain text; getHttpClient applies the same three-way
		// check.
		if (!StringUtil.isNullOrEmpty(loginParam.ticket) && !StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-SKey"))
				&& !StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-CertNotBefore")))
		{
			try
			{
				// On success mRequestBody is left as it was; createHttpRequest sends encodedBody
				// in preference to it.
				encryptRequestBody(requestBody);
			}
			catch (Exception e)
			{
				// 如果加密失败，还是明文传输
				Logger.w("ThirdLogin", "getEncodeReqBody exception", e);
				// Removing the headers makes getHttpClient's check fail, so the default client
				// sends the plain body and the headers match it.
				mRequestHeadMap.remove("x-SKey");
				mRequestHeadMap.remove("x-CertNotBefore");
				mRequestBody = requestBody;
			}
		}
		else
		{
			mRequestBody = requestBody;
		}

		return mRequestBody;
	}

	@SuppressWarnings("unchecked")
	private void fillResult(LoginResult loginResult, Map<String, Object> map)
	{
		loginResult.returnResult = (String) map.get("return");
		loginResult.sbc = (String) map.get("");
		loginResult.imsPwd = (String) map.get("imspwd");
		loginResult.token = (String) map.get("token");
		loginResult.loginId = (String) map.get("loginid");
		loginResult.heartbeatTime = (String) map.get("heartime");
		loginResult.userId = (String) map.get("userid");
		loginResult.domain = (String) map.get("domain");
		loginResult.svnUser = (String) map.get("svnuser");
		loginResult.svnPwd = (String) map.get("");
		loginResult.svnList = (String) map.get("svnlist");
		loginResult.htsList = (String) map.get("htslist");
		loginResult.serverInfoMap = (Map<String, String>) map
				.get(DrmInfoProvider.KEY_SERVER_INFO);
		if (loginResult.serverInfoMap == null)
		{
			loginResult.serverInfoMap = new HashMap<String, String>();
		}
		loginResult.extSecInfo = (String) map.get("extSecInfo");
		loginResult.account = (String) map.get("account");
		loginResult.deviceId = (String) map.get("deviceid");
		// Parsed only when present; a non-numeric value throws NumberFormatException, which
		// onSuccess reports as a parse error.
		if (map.get("expiretime") != null)
		{
			loginResult.expireTime = Integer.parseInt((String) map
					.get("expiretime"));
		}
		loginResult.userPwd = (String) map.get("");
		loginResult.expiryDate = (String) map.get(DrmInfoProvider.KEY_EXPIRY_DATE);
		loginResult.authToken = (String) map.get("authToken");
		loginResult.areaCode = (String) map.get("areaCode");
		loginResult.provCode = (String) map.get("provCode");
		loginResult.funcId = (String) map.get("funcId");
		loginResult.lastLoginIp = (String) map.get("lastloginip");
		if (map.get("atExpiretime") != null)
		{
			loginResult.atExpireTime = Integer.parseInt((String) map
					.get("atExpiretime"));
		}
		loginResult.srvInfoVer = (String) map.get("");
		loginResult.userExtInfo = (Map<String, String>) map.get("userExtInfo");
		if (loginResult.userExtInfo == null)
		{
			loginResult.userExtInfo = new HashMap<String, String>();
		}

		Map<String, String> clientVersionMap = (Map<String, String>) map
				.get("clientVersion");
		// clientVersion stays null unless the reply holds a nested clientVersion map.
		if (clientVersionMap != null)
		{
			loginResult.clientVersion = new ClientVersion();
			loginResult.clientVersion.name = clientVersionMap.get("name");
			loginResult.clientVersion.version = clientVersionMap.get("version");
			loginResult.clientVersion.description = clientVersionMap
					.get("description");
			loginResult.clientVersion.url = clientVersionMap.get("url");
			loginResult.clientVersion.forceUpdate = clientVersionMap
					.get("forceupdate");
			loginResult.clientVersion.extra = clientVersionMap.get("");
			loginResult.clientVersion.size = clientVersionMap.get("size");
			loginResult.clientVersion.updateMode = clientVersionMap
					.get("updateMode");
		}
	}

	@Override
	protected void setRequestHead() throws McsException
	{
		super.setRequestHead();
		if (McsConfig.getObjectConvert("Mcs_GZip_Response", true))
		{
			mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}

		// pinType 为 16 时不添加 RouteCode
		if (loginParam != null && "16".equals(loginParam.pinType))
		{
			return;
		}

		// 添加粗线路路由
		boolean isFillRouteCode = McsConfig.getObjectConvert(
				"autoFillRouteCode", true);
		// A route header that is already in the map is kept rather than overwritten.
		if (isFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code")))
		{
			if (StringUtil.isNullOrEmpty(loginParam.msisdn))
			{
				throw new McsException(McsError.IllegalInputParam,
						"ThirdLogin setRequestHead() msisdn is null or empty.", 0);
			}

			String routeCode = loginParam.msisdn;
			// type stays null when classifyAccount returns anything other than 1, 2 or 3, and then
			// no route header is added.
			String type = null;
			//常规账号类型验证
			switch (AccountTypeChecker.classifyAccount(loginParam.msisdn))
			{
				case 1:
					type = "";
					break;
				case 2:
					type = "";
					break;
				case 3:
					type = "";
					break;
			}

			if (type != null)
			{
				// The header value has the form routeCode=<msisdn>,type=<type>.
				StringBuffer expRoute = new StringBuffer().append("routeCode=").append(routeCode).append(",type=")
						.append(type);
				mRequestHeadMap.put("x-ExpRoute-Code", expRoute.toString());
			}
		}
	}

	@Override
	protected HttpRequest createHttpRequest() throws McsException
	{
		if (this.mRequestURL == null)
		{
			throw new McsException(McsError.IllegalInputParam, "requestURL is null", 0);
		}

		HttpRequest request = new HttpRequest();
		request.setUrl(this.mRequestURL);
		request.setMethod(this.mRequestMethod);
		// 设置请求头
		for (Map.Entry<String, String> entry : mRequestHeadMap.entrySet())
		{
			request.addHeader(entry.getKey(), entry.getValue());
		}
		// 设置请求包体
		if (encodedBody != null)
		{
			// 设置请求包体
			request.setBody(encodedBody);

			// 超过2K做gzip压缩
			if (McsConfig.getObjectConvert("Mcs_GZip_Request", true))
			{
				// The 2048-byte threshold is checked on the bytes actually sent, so for encrypted
				// requests it applies to the ciphertext length.
				if (request.getBody().length > 2048)
				{
					request.setGzip(true);
				}
			}
		}
		else if (this.mRequestBody != null)
		{
			// 设置请求包体
			request.setBody(this.mRequestBody.getBytes());

			// 超过2K做gzip压缩
			if (McsConfig.getObjectConvert("Mcs_GZip_Request", true))
			{
				if (request.getBody().length > 2048)
				{
					request.setGzip(true);
				}
			}
		}
		// Mcs_Request_SocketBuffer must hold a parseable integer, or Integer.valueOf throws
		// NumberFormatException out of this method.
		request.setSocketBuffer(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")).intValue());

		return request;
	}

	/**
	 * Uses the ticket's bytes in the platform default charset directly as the AES key, so the
	 * ticket must encode to 16, 24 or 32 bytes. Any other length throws InvalidKeyException, which
	 * getRequestBody catches before falling back to plain text.
	 */
	private void encryptRequestBody(String requestBody) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		Logger.d("ThirdLogin", "getEncodeReqBody begin ");

		// 初始化cipher
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(loginParam.ticket.getBytes(), "AES"));
		// 加密数据
		encodedBody = c.doFinal(requestBody.getBytes());
	}

	/**
	 * 解密返回数据content
	 *
	 * @param rspMsg
	 *            ：需要解密的数据
	 * @param ticket
	 *            获取的ticket
	 * @throws UnsupportedEncodingException 不支持的编码异常
	 */
	private String decryptResponse(byte[] rspMsg, byte[] ticket)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		Logger.d("ThirdLogin", "decodeCerResponse begin");

		Cipher cipher = Cipher.getInstance("AES");
		// Uses the same bare "AES" transformation and the same ticket key as encryptRequestBody. A
		// wrong key or bad padding throws, and onSuccess reports that as a parse error.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ticket, "AES"));
		byte[] decoderBody = cipher.doFinal(rspMsg);

		// The plaintext is decoded as UTF-8 whatever the platform default, unlike the getBytes
		// calls that build the key and the request body.
		String result = new String(decoderBody, "UTF8");
		return result;
	}

	@Override
	protected HttpClient getHttpClient()
	{
		// The encrypting client is chosen only under the same condition that led getRequestBody to
		// encrypt. After a failed encryption the removed headers make this fall back to the
		// default client.
		if (StringUtil.isNullOrEmpty(loginParam.ticket) || StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-SKey"))
				|| StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-CertNotBefore")))
		{
			return HttpClientFactory.getDefaultClient();
		}
		else
		{
			return HttpClientFactory.getEncryptClient();
		}
	}

	@Override
	protected String getRequestUrl()
	{
		return "tellin/thirdlogin.do";
	}
}
