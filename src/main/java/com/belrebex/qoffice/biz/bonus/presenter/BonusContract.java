/*
 * Declares the callbacks a presenter uses to show chosen users split into valid and not valid, a
 * blessing dialog, and success with the new red id.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * @Description 派发红包
 */
public interface BonusContract {
    interface BonusView extends LoadingView {


        public void showValidUsers(List<UserVo> users);

        public void showUnValidUsers(List<UserVo> users);

        public void showBlessDialog();

        public void showSuccessView(long redId);
    }
}
