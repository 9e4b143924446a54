/*
 * Sends an add-message request, either as a plain XML body or as a multipart/related body that
 * also carries an attachment. hasAttachment() drives both getRequestBody() and setRequestHead(),
 * which keeps the body format and the Content-Type header in step. The header and the body use the
 * same boundary string. getHttpClient() picks the HTTP or HTTPS base address from configuration
 * and adds fixed headers. onSuccess() parses the response into addMsgRsp, records a parse failure
 * in result, and clears the attachment.
 */
package com.huawei.mcs.cloud.msg.request;

import android.os.Build;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.data.addMsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addMsg.AddMsgRsp;
import com.huawei.mcs.cloud.parser.AddMsgResultParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * 添加短信记录接口<br>
 * 附件小于100KB时以multipart方式随请求一起发送
 * 
 */
public class AddMsgRequest extends CloudMsgRequest {
    /**
     * Raw attachment bytes; they go into the body only when smaller than 100 KB.
     */
    public byte[] attachment = null;
    public AddMsgRequest(Object caller, McsCallback callback) {
        super(caller, callback);
    }
    
    public AddMsgReq addMsgReq;
    
    protected String getRequestUrl()
    {
        return "richlifeApp/extIntf/IMessage";
    }
    
    protected String getRequestBody() throws McsException
    {
        // addMsgReq must be set before this runs, because both branches call its pack().
        return hasAttachment() ? buildMultipartBody() : addMsgReq.pack();
    }
    
    /**
     * 构建Multipart消息体
     * @throws McsException 
     */
    private String buildMultipartBody() throws McsException
    {
        // The flag on the first part is set before addMsgReq.pack() is called below, so the packed
        // XML is built with it.
        addMsgReq.msgInfo.parts[0].flag = 1;
        StringBuffer body = new StringBuffer();
        
        // 前面两个空行
        body.append("\r\n");
        body.append("\r\n");
        
        // 正文头
        body.append("--").append("---------------------------7d9950509b4").append("\r\n");
        body.append("Content-Type: ").append("text/xml;charset=UTF-8").append("\r\n");
        body.append("Content-Transfer-Encoding").append(":").append("8bit").append("\r\n")
                .append("\r\n");
        // The first part is the packed XML followed by CRLF, and the next boundary line comes
        // straight after it.
        body.append(addMsgReq.pack()).append("\r\n");
        
        // 附件头
        body.append("--").append("---------------------------7d9950509b4").append("\r\n");
        body.append("Content-Type: ").append("application/octet-stream").append("\r\n");
        body.append("Content-Transfer-Encoding").append(":").append("8bit").append("\r\n")
                .append("\r\n");
        
        // 附件
        try
        {
            // The bytes are turned into text as UTF-8 and appended as characters. If the charset
            // lookup fails, the platform default charset is used instead.
            body.append(new String(attachment, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            body.append(new String(attachment));
        }
        
        // 结尾符
        body.append("\r\n");
        // The closing boundary adds a trailing "--"; it must use the same boundary string as the
        // Content-Type header set in setRequestHead.
        body.append("--").append("---------------------------7d9950509b4").append("--");
        
        return body.toString();
    }
    
    /**
     * 判断这条消息是否包含附件
     * 
     */
    private boolean hasAttachment()
    {
        // The size limit is strict: 102399 bytes gives true and 102400 gives false. In the false
        // case the request goes as plain XML and the attachment is not sent at all.
        return attachment != null && attachment.length < (100 * 1024);
    }
    
    protected int onError()
    {
        return 0;
    }
    
    public AddMsgRsp addMsgRsp;
    
    protected int onSuccess()
    {
        try
        {
            Logger.d("AddMsg", "packedString==" + mcsResponse);
            addMsgRsp = new AddMsgResultParser().parseAddMsg(mcsResponse);
            
            Logger.d("AddMsg", "parse(), AddMsgRt = " + addMsgRsp);
        }
        catch (Exception e)
        {
            // 解析报文错误
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("AddMsg", "parse(), exception = " + e);
        }
        // Clearing the attachment after a response makes any later body from this object plain
        // XML.
        attachment = null;
        return 0;
    }
    
    @Override
    protected HttpClient getHttpClient() {

        // 设置请求地址 http协议用addr_rif，https协议用addr_rif_https
        if (McsConfig.getObject("use_https_hicloud_msg") != null &&
                (Boolean)McsConfig.getObject("use_https_hicloud_msg") ) {
            // HTTPS is used only when the config entry exists and is Boolean true; a missing entry
            // falls back to addr_rif. A non-Boolean entry would fail the cast.
            mHttpClient = new HttpClient(McsConfig.get("addr_rif_https"));
        }else{
        	mHttpClient = new HttpClient(McsConfig.get("addr_rif"));
        }
        mHttpClient.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;");
        mHttpClient.addHeader("Accept-Charset", "UTF-8");
        // The connection is closed after each request when SDK_INT is above 13, and kept alive on
        // older systems.
        mHttpClient.addHeader("Connection", isSdkVersionAbove(13) ? "close" : "keep-alive");

        mHttpClient.addHeader("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
        mHttpClient.addHeader("x-DeduplicateFlag", "1");
        if(!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))){
            mHttpClient.addHeader("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
        return mHttpClient;
    }
    
    protected void setRequestHead() throws McsException
    {
        super.setRequestHead();

        if (hasAttachment())
        {
            // The boundary here must equal the one written in buildMultipartBody, or the server
            // cannot split the parts.
            mRequestHeadMap.put("Content-Type", " multipart/related; boundary=\"" + "---------------------------7d9950509b4" + "\"");
        }
        else
        {
            mRequestHeadMap.put("Content-Type", "text/xml; charset=" + "UTF-8");
        }
    }
    
    /**
     * 判断Android系统版本
     * 
     * @param ver
     *            要比较的Android系统的版本号
     * @return boolean型，true代表系统版本超过ver，false代表系统版本等于或低于ver
     */
    private boolean isSdkVersionAbove(int ver)
    {
        // Both the SDK string and SDK_INT are checked; for example, ver 13 gives true only for
        // SDK_INT 14 or higher.
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > ver)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
