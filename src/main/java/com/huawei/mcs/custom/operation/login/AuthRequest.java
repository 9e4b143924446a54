/*
 * Holds the fields of an MCS login request and turns them into the XML body of a REST call. pack
 * first runs validateParams, which throws McsException for the first required field that is null
 * or empty, then writes a fixed sequence of elements inside root. Optional fields become
 * self-closing empty elements when StringUtil.isNullOrEmpty reports them empty; required fields
 * are always written as full elements. Callers fill the public fields directly after the
 * no-argument constructor.
 */
package com.huawei.mcs.custom.operation.login;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/**
 * MCS登录请求
 */
public class AuthRequest extends McsInput
{
    /**
     * 手机号
     */
    public String msisdn;
    
    /**
     * 随机数
     */
    public String random;
    
    /**
     * 安全信息
     */
    public String secInfo;
    
    /**
     * 版本号
     */
    public String version;
    
    /**
     * 客户端类型
     */
    public String clientType;
    
    /**
     * 密码加密类型
     */
    public String pinType;
    
    /**
     * 动态密码
     */
    public String dycPassword;
    
    /**
     * CPID
     */
    public String cpId;
    
    /**
     * 验证码
     */
    public String verifyCode;
    
    /**
     * 客户端网络连接IP
     */
    public String requestIp;
    
    /**
     * mac地址
     */
    public String mac;
    
    /**
     * 扩展信息
     */
    public String extInfo;
    
    /**
     * 账户
     */
    public String uid;
    
    /**
     * 登录方式，为空时发送0
     */
    public String loginMode;

    /**携带用户的密码hash值*/
    public String userPassSha256;

    /**票据*/
    public String ticket;

    /**服务器信息版本号*/
    public String srvInfoVersion;
    
    /**
     * No defaults are set, so every String field starts as null and optional ones are written as
     * empty elements unless the caller assigns them.
     */
    public AuthRequest()
    {
    
    }
    
    /**
     * Pack the input parameter to form a xml string for the REST request body.
     * 
     * @return xml string for the REST request body
     * @throws McsException
     */
    @Override
    public String pack()
        throws McsException
    {
        // Validation comes first, so a missing required field stops the call before any XML is
        // built and no partial body is returned.
        validateParams();
    
        StringBuffer sb = new StringBuffer();
        // Example: with msisdn and secInfo unset and random set to r1, the output begins <?xml
        // version="1.0" encoding="UTF-8"?><root><msisdn/><random>r1</random><secinfo/>.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    
        sb.append("<root>");
        
        if (StringUtil.isNullOrEmpty(this.msisdn))
        {
            sb.append("<msisdn/>");
        }
        else
        {
            sb.append("<msisdn>");
            sb.append(this.msisdn);
            sb.append("</msisdn>");
        }
        
        if (StringUtil.isNullOrEmpty(this.random))
        {
            sb.append("<random/>");
        }
        else
        {
            sb.append("<random>");
            sb.append(this.random);
            sb.append("</random>");
        }
        
        // Element names are not the field names: secInfo is written as secinfo, dycPassword as
        // dycpwd, verifyCode as verfycode, uid as UID and srvInfoVersion as srvInfoVer, and the
        // element order is fixed by the order of these appends.
        if (StringUtil.isNullOrEmpty(this.secInfo))
        {
            sb.append("<secinfo/>");
        }
        else
        {
            sb.append("<secinfo>");
            sb.append(this.secInfo);
            sb.append("</secinfo>");
        }
        
        // version, clientType, pinType, cpId and requestIp have already passed validateParams, so
        // they have no empty-element branch.
        sb.append("<version>");
        sb.append(this.version);
        sb.append("</version>");
        
        sb.append("<clienttype>");
        sb.append(this.clientType);
        sb.append("</clienttype>");
        
        sb.append("<pintype>");
        sb.append(this.pinType);
        sb.append("</pintype>");
        
        if (StringUtil.isNullOrEmpty(this.dycPassword))
        {
            sb.append("<dycpwd/>");
        }
        else
        {
            sb.append("<dycpwd>");
            sb.append(this.dycPassword);
            sb.append("</dycpwd>");
        }
        
        sb.append("<cpid>");
        sb.append(this.cpId);
        sb.append("</cpid>");
        
        if (StringUtil.isNullOrEmpty(this.verifyCode))
        {
            sb.append("<verfycode/>");
        }
        else
        {
            sb.append("<verfycode>");
            sb.append(this.verifyCode);
            sb.append("</verfycode>");
        }
        
        sb.append("<requestip>");
        sb.append(this.requestIp);
        sb.append("</requestip>");
        
        if (StringUtil.isNullOrEmpty(this.mac))
        {
            sb.append("<mac/>");
        }
        else
        {
            sb.append("<mac>");
            sb.append(this.mac);
            sb.append("</mac>");
        }
        
        if (StringUtil.isNullOrEmpty(this.extInfo))
        {
            sb.append("<extInfo/>");
        }
        else
        {
            sb.append("<extInfo>");
            // Only extInfo goes through CommonUtil.encode; every other value is appended as it is.
            String resultStr = CommonUtil.encode(extInfo);
            sb.append(resultStr);
            sb.append("</extInfo>");
        }
        
        if (StringUtil.isNullOrEmpty(this.uid))
        {
            sb.append("<UID/>");
        }
        else
        {
            sb.append("<UID>");
            sb.append(this.uid);
            sb.append("</UID>");
        }
        
        // An unset loginMode is sent as <loginMode>0</loginMode> rather than an empty element.
        if (StringUtil.isNullOrEmpty(this.loginMode))
        {
            sb.append("<loginMode>");
            sb.append("0");
            sb.append("</loginMode>");
        }
        else
        {
            sb.append("<loginMode>");
            sb.append(this.loginMode);
            sb.append("</loginMode>");
        }

        if (StringUtil.isNullOrEmpty(this.srvInfoVersion)) {
            sb.append("<srvInfoVer/>");
        } else {
            sb.append("<srvInfoVer>");
            sb.append(this.srvInfoVersion);
            sb.append("</srvInfoVer>");
        }
    
        // The result is one line with no whitespace between elements.
        sb.append("</root>");
        return sb.toString();
    }
    
    /**
     * Checks the required fields in a fixed order and throws at the first failure, so the message
     * names only that field; each McsException carries McsError.IllegalInputParam.
     */
    private void validateParams()
        throws McsException
    {
        // Version check
        if (StringUtil.isNullOrEmpty(this.version))
        {
            throw new McsException(McsError.IllegalInputParam,
                "version is null or empty", 0);
        }
        
        // ClientType check
        if (StringUtil.isNullOrEmpty(this.clientType))
        {
            throw new McsException(McsError.IllegalInputParam,
                "clienttype is null or empty", 0);
        }
        
        // PinType check
        if (StringUtil.isNullOrEmpty(this.pinType))
        {
            throw new McsException(McsError.IllegalInputParam,
                "pintype is null or empty", 0);
        }
        
        // CpId check
        if (StringUtil.isNullOrEmpty(this.cpId))
        {
            throw new McsException(McsError.IllegalInputParam,
                "cpid is null or empty", 0);
        }
        
        // RequestIP check
        if (StringUtil.isNullOrEmpty(this.requestIp))
        {
            throw new McsException(McsError.IllegalInputParam,
                "requestip is null or empty", 0);
        }

        // Checked last: if requestIp and userPassSha256 are both missing, the exception names
        // requestip. ticket is not checked.
        if (StringUtil.isNullOrEmpty(this.userPassSha256)) {
            throw new McsException(McsError.IllegalInputParam,
                    "userpass_sha256 is null or empty", 0);
        }
    
    }
    
}
