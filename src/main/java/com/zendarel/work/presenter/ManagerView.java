/*
 * Callbacks a manager screen implements to show the built rows and to learn that a save succeeded.
 */
package com.zendarel.work.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

import java.util.List;

public interface ManagerView extends LoadingView {
    void showManagerTypes(List<ManagerTypeVo> data);

    void onSaveSuccess();
}
