package com.belrebex.qoffice.biz.impression.model;

/** A person who gave a label, and when. */
public class LabelUserVo {
    public String uid;
    public String name;
    public long labelTime;

    public long getLabelTime() {
        return labelTime;
    }
}
