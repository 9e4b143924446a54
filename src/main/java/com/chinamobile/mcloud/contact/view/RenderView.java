/*
 * The screen ContactPresenter drives: loading and count results, backup and restore start,
 * progress, end and failure, the two action keys, the automatic sync switch and duplicate search.
 */
package com.chinamobile.mcloud.contact.view;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.contact.model.ContactCountInfo;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncProgress;

/**
 * The contact backup screen as ContactPresenter shows on it.
 */
public interface RenderView extends MvpView {
    void updateMergeButtonText();

    void onBackupStarted();

    void onBackupProgress(SyncProgress progress);

    void onBackupWaitingNetwork();

    void onBackupDoneWithDetails();

    /**
     * msg is the latest non-empty error message reported during the backup, or null.
     */
    void onBackupError(String msg);

    void onRestoreStarted();

    void onRestoreProgress(SyncProgress progress);

    void onRestoreWaitingNetwork();

    void onRestoreDone();

    void onRestoreFailed();

    void onBackupRetryStarted();

    void onBackupRetryProgress(SyncProgress progress);

    void onBackupWaitingNetworkRetry();

    void onBackupDone();

    void onBackupFailed();

    /**
     * ContactPresenter turns both keys off as a sync starts and on at its end, failure or refusal,
     * with a null msg.
     */
    void setBackupButtonState(boolean enabled, String msg);

    void setRestoreButtonState(boolean enabled, String msg);

    void onCloudLoadFailed();

    void onCloudCountLoaded(ContactCountInfo info);

    /**
     * isPartial is true for loads asked or answered during a sync, overtaken by one, or made after
     * one ends.
     */
    void onContactsLoaded(ContactCountInfo info, boolean isPartial);

    void onNoLocalContacts();

    void showErrorDialog(String msg);

    void setLoadingShown(boolean visible);

    /** -1: unchanged, 0: automatic sync off, 1: on. */
    void onSyncStateChanged(int state);

    void onDuplicatesFound(MergeDuplicateModel data);

    void onNoDuplicatesFound();
}
