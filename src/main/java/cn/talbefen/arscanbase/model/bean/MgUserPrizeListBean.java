/*
 * Data of sdkQueryUserPrizeList: a total and the prize list, which is null until filled.
 */
package cn.talbefen.arscanbase.model.bean;

import java.util.List;

/**
 * @Description 奖品列表数据对象
 */
public class MgUserPrizeListBean {
    public int total;
    public List<MgUserPrizeInfoBean> userPrizeInfoList;
}
