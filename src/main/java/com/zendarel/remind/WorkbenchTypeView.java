/*
 * Receives the item list WorkbenchTypePresenter builds, with errors through LoadingView.
 */
package com.zendarel.remind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;

import java.util.List;

public interface WorkbenchTypeView extends LoadingView {
    void showTypeItems(List<WorkBenchTypeItemVO> list);
}
