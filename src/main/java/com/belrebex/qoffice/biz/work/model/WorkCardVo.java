package com.belrebex.qoffice.biz.work.model;

/**
 * A card of the work settings (wire struct WorkCard) with its shortcut group and data card.
 */
public class WorkCardVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int cardType;
    private ShortcutGroup group;
    private DataCardVo datacard;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public ShortcutGroup getGroup() {
        return group;
    }

    public void setGroup(ShortcutGroup group) {
        this.group = group;
    }

    public DataCardVo getDatacard() {
        return datacard;
    }

    public void setDatacard(DataCardVo datacard) {
        this.datacard = datacard;
    }
}
