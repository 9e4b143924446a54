package com.huawei.mcs.base.request;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.TepRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.tep.utils.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the cloud's server. A subclass names the address (getRequestUrl), the body
 * (getRequestBody), its headers (setRequestHead) and the client (getHttpClient); send() runs it
 * and the {@link TepRequestCallback} brings the answer back through onSuccess/onError and the
 * {@link McsCallback}.
 */
public abstract class McsRequest {
    private static final String TAG = "McsRequest";

    public Object invoker;

    public McsCallback callback;

    public McsStatus status = McsStatus.waitting;

    public McsResult result = new McsResult();

    /** The raw answer body, and the same as text. */
    public byte[] byteData;

    public String mcsResponse;

    public int curReqestID;

    /** Sent as X-EventID by the cloud requests when set. */
    public String eventID;

    protected Map<String, String> mRequestHeadMap = new HashMap<String, String>();

    protected String mRequestURL;

    protected String mRequestMethod;

    protected String mRequestBody;

    protected HttpClient mHttpClient;

    /** The local file of a transfer request. */
    protected String mLocalPath;

    private TepRequest mTepRequest;

    public McsRequest(Object invoker, McsCallback callback) {
        this.invoker = invoker;
        this.callback = callback;
    }

    /** Binds the request to another invoker and callback before it is sent again. */
    public void init(Object invoker, McsCallback callback) {
        this.invoker = invoker;
        this.callback = callback;
    }

    /** Reads the answer; nothing to read by default. */
    protected int onSuccess() {
        return 0;
    }

    protected int onError() {
        return 0;
    }

    /** The address (relative to the client's server address, or absolute); mRequestURL by default. */
    protected String getRequestUrl() throws McsException {
        return mRequestURL;
    }

    protected String getRequestBody() throws McsException {
        return mRequestBody;
    }

    protected abstract HttpClient getHttpClient() throws McsException;

    protected String getRequestMethod() {
        return "POST";
    }

    protected void setRequestHead() throws McsException {
        mRequestHeadMap.put("Content-Type", "text/xml;charset=UTF-8");
        String userAgent = McsConfig.get("hiCloud_X_UserAgent");
        if (userAgent != null) {
            mRequestHeadMap.put("x-UserAgent", userAgent);
        }
    }

    /** Headers that the caller adds before send(). */
    public void addRequestHead(Map<String, String> headers) {
        if (headers != null) {
            mRequestHeadMap.putAll(headers);
        }
    }

    protected HttpRequest createHttpRequest() throws McsException {
        HttpRequest request = new HttpRequest();
        request.setUrl(mRequestURL);
        request.setMethod(mRequestMethod);
        for (Map.Entry<String, String> e : mRequestHeadMap.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        if (mRequestBody != null) {
            request.setBody(mRequestBody.getBytes());
            if (McsConfig.getObjectConvert("Mcs_GZip_Request", true) && request.getBody().length > 2048) {
                request.setGzip(true);
            }
        }
        String socketBuffer = McsConfig.get("Mcs_Request_SocketBuffer");
        if (socketBuffer != null) {
            request.setSocketBuffer(Integer.parseInt(socketBuffer));
        }
        return request;
    }

    /** Builds and starts the request; an input that cannot be sent ends it with an error event. */
    public void send() {
        status = McsStatus.sending;
        result = new McsResult();
        byteData = null;
        mcsResponse = null;
        try {
            mRequestMethod = getRequestMethod();
            mRequestURL = getRequestUrl();
            setRequestHead();
            mRequestBody = getRequestBody();
            HttpClient client = getHttpClient();
            if (client == null) {
                throw new McsException(McsError.McsError, "httpClient is null", 0);
            }
            mHttpClient = client;
            HttpRequest httpRequest = createHttpRequest();
            mTepRequest = httpRequest;
            curReqestID = mTepRequest.getRequestId();
            client.execute(httpRequest, new TepRequestCallback(this));
        } catch (McsException e) {
            Logger.e(TAG, "send failed: " + e.getMessage());
            result.mcsError = e.mcsError;
            result.mcsDesc = e.getMessage();
            status = McsStatus.failed;
            if (callback != null) {
                callback.mcsCallback(invoker, this, McsEvent.error, null);
            }
        }
    }

    public void cancel() {
        status = McsStatus.canceled;
        if (mTepRequest != null) {
            mTepRequest.cancel();
        }
    }

    public void pause() {
        status = McsStatus.paused;
        if (mTepRequest != null) {
            mTepRequest.cancel();
        }
    }

    /** Called when a paused download gets its answer. */
    protected void onPause(TepRequest request) {
    }

    /** Reads the answer headers a request needs; none by default. */
    protected int parseHttpReqHead(TepRequest request) {
        return 0;
    }

    /**
     * Reads the server's code from the answer: the resultCode attribute of a result element, or a
     * return element; with its desc. No code (an answer that is not such XML) leaves mcsCode null.
     */
    protected void parseResult() {
        result.mcsCode = null;
        if (mcsResponse == null || mcsResponse.indexOf('<') < 0) {
            return;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(mcsResponse.trim()));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("result".equals(name) && parser.getAttributeValue(null, "resultCode") != null
                            && result.mcsCode == null) {
                        result.mcsCode = parser.getAttributeValue(null, "resultCode");
                        result.mcsDesc = parser.getAttributeValue(null, "desc");
                    } else if ("return".equals(name) && result.mcsCode == null) {
                        result.mcsCode = parser.nextText().trim();
                    } else if ("desc".equals(name) && result.mcsDesc == null) {
                        result.mcsDesc = parser.nextText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Logger.d(TAG, "parseResult: answer is not result XML");
        }
    }
}
