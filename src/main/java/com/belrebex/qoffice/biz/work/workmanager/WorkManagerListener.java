/*
 * Callback through which the notice row asks its host to switch notices.
 */
package com.belrebex.qoffice.biz.work.workmanager;

public interface WorkManagerListener {
    void setNoticeEnabled(boolean enable);
}
