/*
 * Delivers the shield list to ShieldView. The reply pairs the shielded users (first) with the
 * shielded departments (second) and is passed on whole. Errors go through
 * ErrorHandler.handleShieldError, not the general handler, and only the message is shown.
 */
package com.zendarel.circle.presenter;

import android.util.Pair;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;

import java.util.List;

class LoadShieldCallback extends RequestPresenter<ShieldView>.ResultCallback<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> {

    final ShieldListPresenter presenter;

    LoadShieldCallback(ShieldListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> data) {
        presenter.getView().showShieldInfo(data);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handleShieldError(e, this::showError);
    }

    private void showError(Integer code, String msg) {
        presenter.getView().showError(msg);
    }
}
