package com.belrebex.core.common.jsbridge.model;

/**
 * A choice a page offers: its text, an optional description under it, the value handed back
 * when it is chosen, and whether a red dot marks it. Pages send lists of these as JSON ("text",
 * "desc", "value", "showDot").
 */
public class TextVo {
    private String text;
    private String desc;
    private String value;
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

    public String getValue() {
        return value;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
