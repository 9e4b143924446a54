/*
 * Downloads a file from input.url into input.localFilePath instead of posting to a fixed service
 * path. getHttpClient gives a new client this request and the input. createHttpRequest then builds
 * the HTTP request with an optional resume range, network-type, source, gzip and socket-buffer
 * settings. After the reply, parseHttpReqHead keeps its header content in responseHead for the
 * caller.
 */
package com.huawei.mcs.cloud.trans.request;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.TepRequest;
import com.chinamobile.mcloud.base.api.patch.http.HttpDownloadRequest;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.GzipConfig;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.model.pcdownload.PcDownloadFileResponseHead;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFileRequest extends McsRequest {

	public com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput input;
	public com.huawei.mcs.cloud.trans.model.pcdownload.PcDownloadFileResponseHead responseHead;
	
	public PcDownloadFileRequest(Object object, McsCallback callback) {
		super(object, callback);
	}

	@Override
	protected HttpClient getHttpClient() throws McsException {
		// A new client is created on each call and stored in mHttpClient before it is configured.
		mHttpClient = HttpClientFactory.create();
		mHttpClient.setType(2);
		mHttpClient.setRequest(this);
		mHttpClient.setDownloadInput(input);
		if (mHttpClient == null) {
			throw new McsException(McsError.McsError, "httpClient is null", 0);
		}
		return mHttpClient;
	}
	
	@Override
	protected HttpRequest createHttpRequest() {
		HttpDownloadRequest xhlRequest = new HttpDownloadRequest();
		xhlRequest.setCache(false);
		String url = CommonUtil.formatUrl(input.url);
		xhlRequest.setUrl(url);
		xhlRequest.setFilePath(input.localFilePath);
		/** set range -- start */
		if (!StringUtil.isNullOrEmpty(input.range)) {
			xhlRequest.addHeader("Range", input.range);
			xhlRequest.setRangeOffset(input.localFileOffset.longValue());
			xhlRequest.setRangeEnabled(true);
		} else {
			xhlRequest.setRangeEnabled(false);
		}
		/** set range -- end */

		int netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
		if (netType != 0) {
			xhlRequest.addHeader("x-NetType", String.valueOf(netType));
		}

		// When mcs_application_release is unset or empty, the source header falls back to "000".
		String mcs_application_release = McsConfig.get("mcs_application_release");
		if (StringUtil.isNullOrEmpty(mcs_application_release)) {
			mcs_application_release = "000";
		}
		xhlRequest.addHeader("x-MM-Source", mcs_application_release);
		
		// Gzip is on only when GzipConfig allows it for the local path and hiCloud_GZip_Download
		// is not set to false; an unset key counts as true.
		if (GzipConfig.isGzipAllowed(input.localFilePath)) {
			if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {// 未配置默认开
				xhlRequest.setGzip(true);
			} else {
				xhlRequest.setGzip(false);
			}
		} else {
			xhlRequest.setGzip(false);
		}

		// Integer.valueOf throws NumberFormatException if Mcs_Request_SocketBuffer is missing or
		// not numeric, so that key must be configured.
		int len = Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")).intValue();
		xhlRequest.setSocketBufferSize(len); // 设置缓冲区

		return xhlRequest;
	}
	
	@Override
	protected String getRequestUrl() {
		// Returns whatever mRequestURL the base class holds; the download itself goes to
		// input.url, set in createHttpRequest.
		return mRequestURL;
	}

	@Override
	protected String getRequestBody() throws McsException {
		if(input == null){
			throw new McsException(McsError.IllegalInputParam,"pcDownloadFileInput is null", 0);
		}
		return input.pack();
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected int onSuccess() {
		return 0;
	}
	
	@Override
	protected int parseHttpReqHead(TepRequest req) {
		// For any other request type responseHead is left untouched and may still be null.
		if (req instanceof HttpDownloadRequest) {
			HttpDownloadRequest request = (HttpDownloadRequest) req;
			responseHead = new PcDownloadFileResponseHead();
			responseHead.headerValue = request.getHeadContent();
		}
		return 0;
	}


}
