/*
 * Requests a registration-and-login ticket by POSTing the account, password, code and other public
 * fields as request parameters to ticketRegLoginURL. The XML reply is parsed into output by
 * TicketParser. The caller must fill the fields before the request runs. The string body is empty,
 * and onError does nothing, leaving failures to the base class.
 */
package com.huawei.mcs.custom.ticket.request;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.HttpParams;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.parser.TicketParser;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.tep.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 获取注册授权码ticket
 */
public class TicketRegLogin extends McsRequest
{

	private static final String TAG = "TicketRegLogin";

	public String appid;

	public String service;

	public String account;

	public String password;

	public String code;

	public String gateway;

	/**
	 * Must be supplied URL-encoded, because createHttpRequest decodes it once with URLDecoder; a
	 * literal + would arrive as a space.
	 */
	public String credential;

	public String type;

	public String once;

	/**
	 * 输出参数：解析后的ticket结果
	 */
	public TicketResult output;

	/**
	 * ticket注册认证服务url
	 */
	public String ticketRegLoginURL = "https://sso.example/registerAndLogin.xml";

	public TicketRegLogin(Object input, McsCallback cb)
	{
		super(input, cb);
	}

	/**
	 * 创建http请求
	 */
	@Override
	protected HttpRequest createHttpRequest() throws McsException
	{
		HttpParams paramList = new HttpParams();
		HttpRequest httpRequest;
		paramList.add("appid", this.appid);
		paramList.add("service", this.service);
		paramList.add("account", this.account);
		paramList.add("password", this.password);
		paramList.add("code", this.code);
		paramList.add("gateway", this.gateway);
		try
		{
			paramList.add("credential", URLDecoder.decode(this.credential, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is supported on every Java platform, so this only wraps the checked exception
			// to fit the signature.
			throw new McsException(e);
		}
		paramList.add("type", this.type);
		paramList.add("once", this.once);

		httpRequest = new HttpRequest();
		httpRequest.setMethod(this.mRequestMethod);
		httpRequest.setParams(paramList);

		httpRequest.setUrl(this.mRequestURL);
		httpRequest.setSocketBuffer(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")).intValue());

		return httpRequest;
	}

	/**
	 * 解析返回数据
	 */
	@Override
	protected int onSuccess()
	{
		// 解析返回的xml
		try
		{
			Logger.d(TAG, "TicketRegLogin parse() begin");
			TicketParser tp = new TicketParser();
			// If parsing throws, output stays null and the failure is recorded in result; 0 is
			// still returned either way.
			this.output = tp.parse(this.mcsResponse);
			Logger.i(TAG, "parse() success");
		}
		catch (Exception e)
		{
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "Parsing xml to TicketResult failed";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	/**
	 * 获取请求方法
	 */
	@Override
	protected String getRequestMethod()
	{
		return "POST";
	}

	/**
	 * 获取请求URL
	 */
	@Override
	protected String getRequestUrl()
	{
		// Reads the public field when called, so a new target URL must be set before the request
		// asks for it.
		return this.ticketRegLoginURL;
	}

	/**
	 * 获取请求体
	 */
	@Override
	protected String getRequestBody()
	{
		// The fields travel through setParams in createHttpRequest, so no string body is supplied.
		return "";
	}

	/**
	 * 出错处理
	 */
	@Override
	protected int onError()
	{
		// do nothing.
		return 0;
	}

	/**
	 * 获取 http客户端
	 */
	@Override
	protected HttpClient getHttpClient()
	{
		return new HttpClient("");
	}
}
