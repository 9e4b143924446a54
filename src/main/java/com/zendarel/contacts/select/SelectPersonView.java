/*
 * Displays the SelectVO rows built by SelectPersonPresenter; showError and loading calls come from
 * LoadingView.
 */
package com.zendarel.contacts.select;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;

import java.util.List;

public interface SelectPersonView extends LoadingView {
    void showSelectItems(List<SelectVO> selectVOS);
}
