package com.chinamobile.mcloud.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.contact.model.AuthResult;
import com.chinamobile.mcloud.contact.model.ContactCountInfo;
import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.chinamobile.mcloud.contact.model.ContactStats;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.model.SyncProgress;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.api.ResultCallback;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.api.task.TokenLoginTask;
import com.chinamobile.mcloud.contact.module.api.event.ContactEventDispatcher;
import com.chinamobile.mcloud.contact.module.net.NetUtils;
import com.chinamobile.mcloud.contact.view.RenderView;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;

/**
 * The contact backup screen's logic: signs in to the contact cloud (TokenLoginTask, with the
 * account's cloud token), loads the device's and the cloud's counts, runs backups and
 * restores through ContactFacade and shows their news (ContactEventDispatcher), switches the
 * automatic sync and looks for duplicate contacts.
 */
public class ContactPresenter extends MvpBasePresenter<RenderView> implements ContactEventDispatcher.Listener {
    public interface RefreshCallback {
        void onRefreshStart();

        void onRefreshSuccess();

        void onRefreshFailed();
    }

    private boolean syncRunning;

    /** The syncs started so far: a count reload that one overtakes is the counts alone. */
    private int syncsStarted;

    /** Whether the running sync is a restore (else a backup). */
    private boolean restoring;

    private String errorMessage;

    public ContactPresenter(Context context) {
        super(context);
    }

    private ContactFacade facade() {
        return ContactFacade.getInstance(mContext);
    }

    public void start() {
        ContactEventDispatcher.getInstance().register(this);
    }

    public void destroy() {
        ContactEventDispatcher.getInstance().unregister(this);
    }

    public void setSyncRunning(boolean running) {
        syncRunning = running;
        if (running) {
            // a screen opened while a sync runs: a restore is the task of state 3
            restoring = SyncTaskState.getInstance().getState() == 3;
        }
    }

    /**
     * Signs in to the contact cloud with the account's cloud token unless signed in already, then
     * runs onReady; a failed sign-in runs onFailed.
     */
    private void signedIn(final Runnable onReady, final Runnable onFailed) {
        if (NetUtils.isLoggedIn(mContext)) {
            onReady.run();
            return;
        }
        new TokenLoginTask(McsConfig.get("user_token"), mContext, new ResultCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                onReady.run();
            }

            @Override
            public void onFail(AuthResult result) {
                onFailed.run();
            }
        }).execute();
    }

    /** Signs in when needed, loads the counts and shows them. */
    public void loadData() {
        signedIn(new Runnable() {
            @Override
            public void run() {
                loadCounts();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setLoadingShown(false);
                    getView().onCloudLoadFailed();
                }
            }
        });
    }

    private void loadCounts() {
        // asked or answered while a sync runs, or overtaken by one, the counts alone: the circle and the keys are the sync's
        final boolean duringSync = syncRunning;
        final int started = syncsStarted;
        facade().queryContactStats(new SimpleCallback<ContactStats>() {
            @Override
            public void onSuccess(ContactStats stats) {
                RenderView view = getView();
                if (view != null) {
                    view.setLoadingShown(false);
                    view.onContactsLoaded(info(stats), duringSync || syncRunning || syncsStarted != started);
                }
            }
        });
    }

    private static ContactCountInfo info(ContactStats stats) {
        return new ContactCountInfo(stats.localCount, stats.cloudCount, stats.lastBackupTime, stats.autoSync);
    }

    /** Loads the counts again after a failed load. */
    public void refresh(final RefreshCallback callback) {
        callback.onRefreshStart();
        signedIn(new Runnable() {
            @Override
            public void run() {
                refreshCounts(callback);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onRefreshFailed();
            }
        });
    }

    private void refreshCounts(final RefreshCallback callback) {
        facade().queryContactStats(new SimpleCallback<ContactStats>() {
            @Override
            public void onSuccess(ContactStats stats) {
                RenderView view = getView();
                if (stats.cloudCount < 0 || stats.localCount < 0) {
                    callback.onRefreshFailed();
                } else {
                    callback.onRefreshSuccess();
                    if (view != null) {
                        view.onCloudCountLoaded(info(stats));
                    }
                }
            }
        });
    }

    /** Backs the device's contacts up to the cloud (APPEND merges, else replaces). */
    public void backup(ContactSyncManager.SyncAction action) {
        restoring = false;
        errorMessage = null;
        syncRunning = true;
        syncsStarted++;
        RenderView view = getView();
        if (view != null) {
            view.onBackupStarted();
            view.setBackupButtonState(false, null);
            view.setRestoreButtonState(false, null);
        }
        facade().startSync(action);
        if (!SyncTaskState.getInstance().isRunning()) {
            // refused (no contacts on the phone): no sync's end gives the keys back
            syncRunning = false;
            if (view != null) {
                view.setBackupButtonState(true, null);
                view.setRestoreButtonState(true, null);
            }
        }
    }

    /** Restores the cloud's contacts to the device (APPEND merges, else replaces). */
    public void restore(ContactSyncManager.SyncAction action) {
        restoring = true;
        errorMessage = null;
        syncRunning = true;
        syncsStarted++;
        RenderView view = getView();
        if (view != null) {
            view.onRestoreStarted();
            view.setBackupButtonState(false, null);
            view.setRestoreButtonState(false, null);
        }
        facade().startBackup(action);
    }

    @Override
    public void onProgress(ContactEvent event) {
        RenderView view = getView();
        if (view == null || !syncRunning) {
            return;
        }
        if (restoring) {
            view.onRestoreProgress(new SyncProgress(event.getProgress()));
        } else {
            view.onBackupProgress(new SyncProgress(event.getProgress()));
        }
    }

    @Override
    public void onSyncResult(ContactEvent event) {
        RenderView view = getView();
        if (view == null || !syncRunning) {
            return;
        }
        syncRunning = false;
        if (restoring) {
            view.onRestoreDone();
        } else {
            view.onBackupDoneWithDetails();
        }
        view.setBackupButtonState(true, null);
        view.setRestoreButtonState(true, null);
        facade().queryContactStats(new SimpleCallback<ContactStats>() {
            @Override
            public void onSuccess(ContactStats stats) {
                if (getView() != null) {
                    getView().onContactsLoaded(info(stats), true);
                }
            }
        });
    }

    @Override
    public void onError(McsError error) {
        RenderView view = getView();
        if (view == null || !syncRunning) {
            return;
        }
        syncRunning = false;
        if (restoring) {
            view.onRestoreFailed();
        } else {
            view.onBackupError(errorMessage);
        }
        view.setBackupButtonState(true, null);
        view.setRestoreButtonState(true, null);
        // the circle showed the sync's last progress: it shows the counts (or their failed load) again
        loadCounts();
    }

    @Override
    public void onErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            errorMessage = message;
        }
    }

    /** Switches the automatic sync; the screen shows the outcome. */
    public void setAutoBackup(Activity activity, boolean open) {
        facade().switchSync(activity, open, new SimpleCallback<SyncChoice>() {
            @Override
            public void onSuccess(SyncChoice choice) {
                if (getView() != null) {
                    getView().onSyncStateChanged(choice.getChoice());
                }
            }
        });
    }

    /** Looks for the device's duplicate contacts. */
    public void findDuplicates() {
        facade().findDuplicateContacts(new SimpleCallback<MergeDuplicateModel>() {
            @Override
            public void onSuccess(MergeDuplicateModel model) {
                if (getView() != null) {
                    getView().onDuplicatesFound(model);
                }
            }

            @Override
            public void onError(McsError error) {
                if (getView() != null) {
                    getView().onNoDuplicatesFound();
                }
            }
        });
    }

    public void setFindDuplicateListener(MergerContactsManager.OnProcessCompletedListener listener) {
        facade().setfindDuplicateListener(listener);
    }

    public void startRefreshAnimation(View view) {
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        view.startAnimation(spin);
    }

    public void stopRefreshAnimation(View view) {
        view.clearAnimation();
    }
}
