package cn.talbefen.arscanbase.model.bean;

/**
 * @Description 奖品分类的tab
 */
public class MgPrizeTabBean {
    //流程ID
    public String prizeTabType;

    //流程名称
    public String prizeTabName;
}
