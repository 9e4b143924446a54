/*
 * Receives the resolved departments and users, or null for both when the shortcut has no
 * visibility ids set.
 */
package com.zendarel.work.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public interface ShortcutVisibilityView extends LoadingView{
    void showVisibleTargets(List<BranchVo> branchVos, List<UserVo> userVos);
}
