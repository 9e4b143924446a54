/*
 * Uploads the bytes of a local file to input.url as a chunked HTTP request, optionally resuming
 * from a byte offset. setLocalPath and setOffset must be called before getHttpClient.
 * getHttpClient passes the path, the input, the offset and a TepRequestCallback wrapping this
 * request to a new client. createHttpRequest then builds the upload request and its headers from
 * input.
 */
package com.huawei.mcs.cloud.trans.request;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.http.UploadRequest;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.GzipConfig;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.TepRequestCallback;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PcUploadFileHttpRequest extends McsRequest {
	/* 输入对象 */
	public com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput input;

	/**
	 * Start offset handed to the client in getHttpClient; it stays 0 until setOffset is called.
	 */
	private long offset;

	public PcUploadFileHttpRequest(Object object, McsCallback callback) {
		super(object, callback);
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "pcUploadFileInput is null", 0);
		}
		return input.pack();
	}

	@Override
	protected String getRequestUrl() {
		// The upload address is taken from input.url in createHttpRequest rather than from this
		// value.
		return "";
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		mHttpClient = HttpClientFactory.create();
		mHttpClient.setType(1);
		mHttpClient.setLocalPath(mLocalPath);
		mHttpClient.setUploadInput(input);
		mHttpClient.setOffset(offset);
		mHttpClient.setRequestCallback(new TepRequestCallback(this));
		if (mHttpClient == null) {
			throw new McsException(McsError.McsError, "httpClient is null", 0);
		}
		return mHttpClient;
	}

	public void setLocalPath(String localPath) {
		this.mLocalPath = localPath;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	@Override
	protected HttpRequest createHttpRequest() {
		// The log shows the raw hiCloud_GZip_Upload value, which can differ from the converted
		// flag used further down.
		Logger.i("PcUploadFile", "createHttpRequest, pcUploadFileInput = " + input + "; hiCloud_GZip_Upload = "
				+ McsConfig.getObject("hiCloud_GZip_Upload"));
		UploadRequest xhlRequest = new UploadRequest();
		String url = CommonUtil.formatUrl(input.url);
		xhlRequest.setUrl(url);
		xhlRequest.setFilePath(input.localFilePath);
		// range is read as start-end text: for "1024-2047" the offset is 1024 and the header
		// becomes "bytes=1024-2047". Text with no dash makes substring throw, and a non-numeric
		// start makes Long.valueOf throw.
		String range = input.range;
		if (range != null) {
			xhlRequest.setOffset(Long.valueOf(range.substring(0, range.indexOf("-"))).longValue());
		}
		xhlRequest.addHeader("Content-Type", input.contentType);
		if (range != null) {
			xhlRequest.addHeader("Range", "bytes=" + input.range);
		}
		// rangeType is sent as 0 whether or not a range is set.
		xhlRequest.addHeader("rangeType", "0");
		String mcs_application_release = McsConfig.get("mcs_application_release");
		if (StringUtil.isNullOrEmpty(mcs_application_release)) {
			mcs_application_release = "000";
		}
		xhlRequest.addHeader("x-MM-Source", mcs_application_release);

		xhlRequest.addHeader("UploadtaskID", input.uploadTaskId);
		xhlRequest.addHeader("contentSize", input.contentSize);

		// The body is sent chunked, and no Content-Length header is added here.
		xhlRequest.addHeader("Transfer-Encoding", "chunked");

		int netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
		if (netType != 0) {
			xhlRequest.addHeader("x-NetType", String.valueOf(netType));
		}

		// Same gzip rule as the download request, but keyed on hiCloud_GZip_Upload; an unset key
		// counts as on.
		if (GzipConfig.isGzipAllowed(input.localFilePath)) {
			if (McsConfig.getObjectConvert("hiCloud_GZip_Upload", true)) {// 未配置默认开
				xhlRequest.setGzip(true);
			} else {
				xhlRequest.setGzip(false);
			}
		} else {
			xhlRequest.setGzip(false);
		}

		// Needs a numeric Mcs_Request_SocketBuffer setting, or Integer.valueOf throws.
		int len = Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")).intValue();
		xhlRequest.setSocketBufferSize(len); // 设置缓冲区

		return xhlRequest;
	}
}
