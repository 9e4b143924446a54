package com.zendarel.contacts;

import com.belrebex.protocol.contacts.OrgConfVo;

import java.util.TreeMap;

/**
 * 组织配置服务。
 */
public interface OrgConfService {
    boolean checkConf(long orgId, String confName);

    /**
     * Takes a TreeMap, so entries are ordered by their Long key.
     */
    void cacheOrgConfs(TreeMap<Long, OrgConfVo> confMap);

    /**
     * Fetches the configuration of each of the user's organisations from the server and keeps it (the main screen's
     * start); an organisation whose fetch fails keeps the configuration it had.
     */
    io.reactivex.Completable sync();
}
