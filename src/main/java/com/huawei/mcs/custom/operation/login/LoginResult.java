/*
 * Plain holder for the values of a login result: public fields set by other code and read
 * directly, with no parsing or checks here. toString joins most fields into a single line, and the
 * nested ServerInfo pairs a temporary ticket with passId.
 */
package com.huawei.mcs.custom.operation.login;

import com.huawei.mcs.auth.model.version.ClientVersion;

import java.util.Map;

public class LoginResult
{
    /**返回码*/
    public String returnResult;
    
    public String resultDesc;
    
    /**服务接入节点*/
    public String sbc;
    
    /**IMS密码*/
    public String imsPwd;
    
    /**令牌*/
    public String token;
    
    /**登录ID*/
    public String loginId;
    
    /**心跳间隔时间*/
    public String heartbeatTime;
    
    /**用户ID*/
    public String userId;
    
    /**用户域*/
    public String domain;
    
    /**SVN用户*/
    public String svnUser;
    
    /**HTS节点列表*/
    public String htsList;
    
    /**SVN密码*/
    public String svnPwd;
    
    /**SVN节点列表*/
    public String svnList;
    
    /**服务器信息*/
    public Map serverInfoMap;
    
    /**服务器信息*/
    public ServerInfo serverInfo;
    
    /**附加信息*/
    public String extSecInfo;
    
    /**用户账号*/
    public String account;
    
    /**设备ID*/
    public String deviceId;
    
    /**过期时间*/
    public int expireTime;
    
    /**用户密码*/
    public String userPwd;
    
    /**失效时间*/
    public String expiryDate;
    
    /**Auth Token*/
    public String authToken;
    
    // 需要同步信息
    public Map<String, String> userExtInfo;
    
    // 账号归属域Code
    public String areaCode;
    
    // 用户归属省份编号
    public String provCode;
    
    // 功能标识
    public String funcId;
    
    // 上次登录IP
    public String lastLoginIp;
    
    /**
     * Appears in toString through ClientVersion's own toString.
     */
    public ClientVersion clientVersion;
    
    /**auth Token 过期时间*/
    public int atExpireTime;

    /**服务器信息版本号*/
    public String srvInfoVer;
    
    @Override
    public String toString()
    {
        // Prints every field except resultDesc and the serverInfo object; null fields appear as
        // the text null, and the int fields expireTime and atExpireTime show 0 when never set.
        return "returnResult: " + this.returnResult + " sbc: " + this.sbc + " imspwd:" + this.imsPwd + " token: "
            + this.token + " loginid: " + this.loginId + " heartime: " + this.heartbeatTime + " userid: "
            + this.userId + " domain: " + this.domain + " svnuser: " + this.svnUser + " svnpwd: " + this.svnPwd
            + " svnlist: " + this.svnList + " htslist: " + this.htsList + " serverinfo: "
            + this.serverInfoMap + " extSecInfo: " + this.extSecInfo 
            + " account: " + this.account + " deviceId: " + this.deviceId
            + " expiretime: " + this.expireTime + " usrPwd: " + this.userPwd + " expiryDate: "
            + this.expiryDate + " authToken: " + this.authToken
             + " areaCode: " + this.areaCode 
             + " provCode: " + this.provCode 
             + " userExtInfo: "
            + this.userExtInfo + " funcId:" + this.funcId + " lastloginip:" + this.lastLoginIp + " clientVersion: "
            + this.clientVersion + " atExpiretime:" + this.atExpireTime + " srvInfoVer:" + srvInfoVer;
    }
    
    /**
     * Static nested class, so it can be created without a LoginResult instance.
     */
    public static class ServerInfo
    {
        /**临时票证*/
        public String tmpTicket;
        
        public String passId;

        /**
         * 初始化
         */
        public ServerInfo()
        {
            super();
        }
        
        @Override
        public String toString()
        {
            // The output labels passId as passID.
            return "ServerInfo [tmpTicket=" + tmpTicket + ", passID=" + passId + "]";
        }
    }
}
