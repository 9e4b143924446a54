package com.belrebex.qoffice.biz.work.model;

/**
 * A data card of the work settings (wire struct DataCard): its data and how it shows.
 */
public class DataCardVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String cardData;
    private int showType;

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
}
