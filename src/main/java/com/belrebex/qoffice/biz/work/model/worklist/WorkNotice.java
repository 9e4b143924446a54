package com.belrebex.qoffice.biz.work.model.worklist;

/**
 * The newest organisation notice shown on the work tab (wire struct AnnouNewest): its title.
 */
public class WorkNotice implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
