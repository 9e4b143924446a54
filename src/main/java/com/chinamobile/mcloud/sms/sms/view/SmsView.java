package com.chinamobile.mcloud.sms.sms.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;

/**
 * The SMS backup screen as its presenter sees it.
 */
public interface SmsView extends MvpView {
    void restoreSuccess();
}
