package com.belrebex.qoffice.biz.impression.model;

/** A colleague who gave a label (UserLabelMapper fills it from the server's LabelUser). */
public class LabelUserVo {
    public String uid;
    public String name;
    private long labelTime;

    public long getLabelTime() {
        return labelTime;
    }

    public void setLabelTime(long labelTime) {
        this.labelTime = labelTime;
    }
}
