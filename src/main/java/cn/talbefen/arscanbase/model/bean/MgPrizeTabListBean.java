/*
 * Holds the tabs from sdkQueryPrizeTabList, and is null until filled.
 */
package cn.talbefen.arscanbase.model.bean;

import java.util.List;

/**
 * @Description 奖品分类列表数据对象
 */
public class MgPrizeTabListBean {
    public List<MgPrizeTabBean> prizeTabList;

}
