/*
 * Serializable holder for one work card data item: numeric id, name, target string, optional
 * number, an int flag, raw card data, show type and a work number kept as text. All values pass
 * through plain getters and setters with no checks or conversion.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * A data item of a work card (wire struct DataVo): its id, name, where it leads and the number shown.
 */
public class WorkData implements java.io.Serializable {
    /**
     * Fixed at 1, so serialized objects read back only while the class keeps a compatible shape;
     * change it when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private int dataId;
    private String name;
    private String target;
    /**
     * Boxed, unlike the other numeric fields, so it stays null until set; unboxing getNumber into
     * an int then throws NullPointerException.
     */
    private Integer number;
    /**
     * An int rather than a boolean; its values are stored and returned exactly as set, with no
     * meaning given to them here.
     */
    private int isVisibleModified;
    private String cardData;
    private int showType;
    /**
     * Kept as a String, not a number, so any text set here comes back unchanged.
     */
    private String workNum;

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public int getIsVisibleModified() {
        return isVisibleModified;
    }

    public void setIsVisibleModified(int isVisibleModified) {
        this.isVisibleModified = isVisibleModified;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }
}
