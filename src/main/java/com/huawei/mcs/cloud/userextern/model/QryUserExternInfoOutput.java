/*
 * Holds the user-info reply: a result code plus the portrait details filled in by the parser.
 */
package com.huawei.mcs.cloud.userextern.model;

/***
 * 查询用户头像信息应答类
 * 
 */
public class QryUserExternInfoOutput
{
    public int resultCode;

    public UserExternInfo userExternInfo;

}
