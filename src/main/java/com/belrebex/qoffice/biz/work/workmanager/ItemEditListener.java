/*
 * Callback for remove and add clicks in the custom part.
 */
package com.belrebex.qoffice.biz.work.workmanager;

public interface ItemEditListener {

    /**
     * 自定义部分删除
     */
    void onRemoveClick();

    /**
     * 自定义部分增加
     */
    void onAddClick();

}
