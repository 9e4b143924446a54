/*
 * Process-wide singleton that caches service-screen data. Server info goes through the app info
 * manager. The WorkATO home payload is stored in preferences under a key ending in the current org
 * id, so each org keeps its own copy. getMyCards builds card view objects from that stored
 * WorkATO. Reads and writes must run under the same current org, or a save is read back under a
 * different key.
 */
package com.zendarel.servicecache;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseCache {

    public EntServerInfoVO getServerInfo() {
        return AppContext.getInstance().getAppInfoManager().loadServerInfo();
    }

    public void setServerInfo(EntServerInfoVO entServerInfoVO) {
        AppContext.getInstance().getAppInfoManager().saveServerInfo(entServerInfoVO);
    }

    /**
     * Returns an empty mutable list when nothing is cached for the current org.
     */
    public List<MyCardVO> getMyCards() {
        WorkATO workATO = getWorkAto();
        if (workATO != null) {
            return EnterpriseServiceMapper.INSTANCE.mycardListToVo(workATO.getCards());
        }
        return new ArrayList<>();
    }

    public WorkATO getWorkAto() {
        // For org 42 the key is "SERVICE_WORK_ATO42".
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        return PreferenceUtils.getInstance().getObject("SERVICE_WORK_ATO" + orgId, WorkATO.class);
    }

    public void saveWorkAto(WorkATO workAto) {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        PreferenceUtils.getInstance().putObject("SERVICE_WORK_ATO" + orgId, workAto);
        // Record that the cache has been written by version code 104
        if (PreferenceUtils.getCache().getIntOrDefault("current_version_code", 0) < 104) {
            PreferenceUtils.getCache().putInt2("current_version_code", 104);
        }
    }

    private EnterpriseCache () {

    }

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully constructed
     * instance.
     */
    private static volatile EnterpriseCache instance;

    public static EnterpriseCache getInstance() {
        if (instance == null) {
            synchronized (EnterpriseCache.class) {
                if (instance == null) {
                    instance = new EnterpriseCache();
                }
            }
        }
        return instance;
    }
}
