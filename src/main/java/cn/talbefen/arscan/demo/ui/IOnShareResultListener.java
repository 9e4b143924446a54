/*
 * Reports share success, failure, cancellation and dismissal, and supplies the link, original URL
 * and title.
 */
package cn.talbefen.arscan.demo.ui;

public interface IOnShareResultListener {
    void shareSuccess(String shareUrl);
    void shareFail();
    void shareCancel();
    void refresh(   );
    String getLinkUrl();
    String getOriginalUrl();
    String getTitle();
    void onDismiss();
}
