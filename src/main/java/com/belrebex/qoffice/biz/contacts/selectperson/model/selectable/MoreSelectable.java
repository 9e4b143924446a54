package com.belrebex.qoffice.biz.contacts.selectperson.model.selectable;

/**
 * The "more" row under a search category: moreType 1 searches more contacts, 2 more departments.
 */
public class MoreSelectable implements Selectable {
    private final int moreType;
    private final String title;

    public MoreSelectable(int moreType, String title) {
        this.moreType = moreType;
        this.title = title;
    }

    public int getMoreType() {
        return moreType;
    }

    @Override
    public String getName() {
        return title;
    }
}
