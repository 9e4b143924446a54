package com.belrebex.qoffice.biz.bonus.model;

import java.io.Serializable;

/**
 * A claimed bonus (data volume) as the bonus page shows it: the chat box it came from, its
 * organisation, amount, title and the date it becomes active.
 */
public class BonusDetailVo implements Serializable {
    public String cid;
    public String boxName;
    public String orgId;
    public String trafficCount;
    public String title;
    public long activationDate;

    public BonusDetailVo(String cid, String boxName, String orgId, String trafficCount, String title, long activationDate) {
        this.cid = cid;
        this.boxName = boxName;
        this.orgId = orgId;
        this.trafficCount = trafficCount;
        this.title = title;
        this.activationDate = activationDate;
    }
}
