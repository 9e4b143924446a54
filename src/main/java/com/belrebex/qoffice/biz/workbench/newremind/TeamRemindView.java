/*
 * Callbacks that TeamRemindPresenter drives: showing a loaded team reminder and reporting when it
 * was deleted, finished, snoozed or ignored.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * Team remind view
 *
 */
public interface TeamRemindView extends LoadingView {
    void showRemind(TeamRemindVo dayRemindVo);

    void onRemindDeleted();

    void onRemindFinished();

    void onRemindSnoozed();

    void onRemindIgnored();
}
