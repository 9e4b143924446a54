/*
 * Static factory methods that each build a new login, auth-refresh or logout operation and return
 * it as McsOperation, passing every argument through unchanged, so callers depend only on the base
 * type.
 */
package com.huawei.mcs.custom.operation;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.auth.refresh.AuthRefreshOperation;
import com.huawei.mcs.custom.auth.refresh.LogoutOperation;
import com.huawei.mcs.custom.auth.refresh.LoginOperation;

import java.util.Map;

/**
 * operation工厂，根据不同的类型获取到不同的对象
 * 
 */
public class OperationFactory
{
    public static McsOperation createLoginOperation(Object caller, AuthCallback callback, String userID,
        String userPasswd, String cpid, AuthNode.PwdType drmInfo, boolean needSecondVerify,
        Map<String, String> serverInfoCallbackKeyValue)
    {
        return new LoginOperation(caller, callback, userID, userPasswd, cpid, drmInfo, needSecondVerify, serverInfoCallbackKeyValue);
    }
    
    public static McsOperation createAuthRefreshOperation(final Object caller, AuthCallback callback, Boolean forceReLogin)
    {
        // forceReLogin is a boxed Boolean handed on as is, so a null value reaches the operation
        // unchanged.
        return new AuthRefreshOperation(caller, callback, forceReLogin);
    }
    
    public static McsOperation createLogoutOperation(Object caller, final AuthCallback callback, Boolean forceReLogin)
    {
        return new LogoutOperation(caller, callback, forceReLogin);
    }
}
