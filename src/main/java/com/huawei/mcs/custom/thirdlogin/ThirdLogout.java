/*
 * Sends a logout request to a fixed path, reusing LogoutRequest except for the headers. Unlike
 * ThirdLogin, setRequestHead does not call the superclass version. It adds gzip acceptance and, if
 * route filling is on and no route header exists, a header built from the input's userid or
 * msisdn.
 */
package com.huawei.mcs.custom.thirdlogin;

import com.huawei.mcs.auth.AccountTypeChecker;
import com.huawei.mcs.auth.request.LogoutRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class ThirdLogout extends LogoutRequest
{

	public ThirdLogout(Object input, McsCallback cb)
	{
		super(input, cb);

		mRequestURL = "tellin/usr/puc/ispace/topc/logout.do";
	}

	@Override
	protected void setRequestHead() throws McsException
	{
		if (McsConfig.getObjectConvert("Mcs_GZip_Response", true))
		{
			mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}

		// 添加粗线路路由
		boolean isFillRouteCode = McsConfig.getObjectConvert(
				"autoFillRouteCode", true);
		if (isFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code")))
		{
			String routeCode = null;
			String type = null;

			// userid takes precedence and always gets type 3. msisdn is typed by classifyAccount,
			// mapping 1 to 10, 2 to 11 and 3 to 5; any other result leaves type null and skips the
			// header.
			if (!StringUtil.isNullOrEmpty(input.userid))
			{
				routeCode = input.userid;
				type = "3";
			}
			else if (!StringUtil.isNullOrEmpty(input.msisdn))
			{
				routeCode = input.msisdn;

				// 获取账号的类型
				switch (AccountTypeChecker.classifyAccount(input.msisdn))
				{
					case 1:
						type = "10";
						break;
					case 2:
						type = "11";
						break;
					case 3:
						type = "5";
						break;
				}
			}
			else
			{
				// Thrown only when route filling is on, no route header is set, and both
				// identifiers are empty.
				throw new McsException(McsError.IllegalInputParam,
						"ThirdLogout setRequestHead() msisdn is null or empty.", 0);
			}

			if (type != null)
			{
				StringBuffer expRoute = new StringBuffer();
				expRoute.append("routeCode=").append(routeCode);
				expRoute.append(",type=").append(type);
				mRequestHeadMap.put("x-ExpRoute-Code", expRoute.toString());
			}
		}
	}

	@Override
	protected String getRequestUrl()
	{
		return "tellin/usr/puc/ispace/topc/logout.do";
	}

}
