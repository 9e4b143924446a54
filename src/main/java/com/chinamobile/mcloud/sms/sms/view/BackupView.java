package com.chinamobile.mcloud.sms.sms.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;

import java.util.List;

/**
 * The screen that lists the phone's or the cloud's conversations to back up, delete or restore, as its
 * presenter sees it.
 */
public interface BackupView extends MvpView {
    void setData(List<SMSThreads> threads);

    void loadError();

    void onBackupSuccess();

    void onDeleteSuccess();

    void onDeleteError();

    void onRestoreSuccess();
}
