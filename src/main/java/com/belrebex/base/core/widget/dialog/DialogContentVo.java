package com.belrebex.base.core.widget.dialog;

import java.io.Serializable;

/**
 * What a dialog shows: its title, message and the words of its confirm and cancel buttons (an empty cancel word
 * leaves the dialog with one button).
 */
public class DialogContentVo implements Serializable {
    private final String title;
    private final String content;
    private final String confirmText;
    private final String cancelText;

    public DialogContentVo(String title, String content, String confirmText, String cancelText) {
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }
}
