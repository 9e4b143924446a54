package com.belrebex.qoffice.biz.backlog.model;

/**
 * A backlog button's extra (JSON from the server) for an approval (type 42): whether a reason must be given,
 * whether the approval is signed, and the user's signature picture's URL where one is kept.
 */
public class ButtonExtra {
    private boolean fillReason;
    private boolean isOpenSign;
    private String signUrl;

    public boolean isFillReason() {
        return fillReason;
    }

    public boolean getIsOpenSign() {
        return isOpenSign;
    }

    public String getSignUrl() {
        return signUrl;
    }
}
