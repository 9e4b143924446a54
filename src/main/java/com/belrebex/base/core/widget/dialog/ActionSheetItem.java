package com.belrebex.base.core.widget.dialog;

/**
 * One entry of an action sheet: the text it shows and what a tap on it does.
 */
public interface ActionSheetItem {
    void onClick();

    String getShowText();
}
