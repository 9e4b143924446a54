package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * An app of the customer manager's card on the service tab: its icon, its title and the page it opens.
 */
public class GuestManagerApp {
    private int iconId;
    private int titleId;
    private String url;

    public GuestManagerApp(int iconId, int titleId, String url) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.url = url;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getUrl() {
        return url;
    }
}
