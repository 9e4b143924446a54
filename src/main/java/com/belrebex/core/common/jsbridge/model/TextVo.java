package com.belrebex.core.common.jsbridge.model;

/**
 * A line of an action sheet: its text, an optional description under it, and whether a red dot
 * marks it. Pages send lists of these as JSON ("text", "desc", "showDot").
 */
public class TextVo {
    private String text;
    private String desc;
    private boolean showDot;

    public TextVo(String text, String desc) {
        this.text = text;
        this.desc = desc;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
