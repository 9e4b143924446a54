package com.belrebex.qoffice.biz.backlog.model;

/**
 * What an approval's agree or refuse button sends with it (as JSON, the backlog item's business string): the
 * reason typed, and the signature picture's URL where the approval is signed.
 */
public class ButtonBusiness {
    private String reason;
    private String approve_sign_url;

    public ButtonBusiness(String reason) {
        this.reason = reason;
    }

    public void setApprove_sign_url(String approve_sign_url) {
        this.approve_sign_url = approve_sign_url;
    }
}
