/*
 * Builds an EntServerParam from the current account state in AccountManager2 plus fixed client
 * values. Each call creates a new object, so later account changes do not reach earlier params.
 */
package com.zendarel.servicehelper;

import com.zendarel.account.AccountManager2;
import com.belrebex.protocol.homepage.EntServerParam;
import com.belrebex.uban.ApiConfig;

public class ServerParamFactory {

    public static EntServerParam createServerParam() {
        EntServerParam param = new EntServerParam();
        param.setUid(AccountManager2.getInstance().getUserId());
        param.setMobile(AccountManager2.getInstance().getPhone());
        param.setOrgId(AccountManager2.getInstance().getCurrentOrgId());
        // API version, app version, OS and language are fixed literals, not read from the build or
        // the device.
        param.setApiVer(17);
        param.setHwToken(AccountManager2.getInstance().getHwToken());
        param.setAppVersion("1.0.4");
        param.setOs("android");
        param.setLanguage("zh_CN");
        param.setEcids(AccountManager2.getInstance().getEcCodes());
        param.setOrgType(ApiConfig.ORG_TYPE);
        return param;
    }
}
