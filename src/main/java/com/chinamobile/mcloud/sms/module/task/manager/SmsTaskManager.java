/*
 * Runs at most one SMS backup or restore in the process. backup and restore check isRunning under
 * the instance lock and answer onPending if a task runs. Otherwise begin records the kind, state,
 * progress and tip, the registered screen callbacks and the caller's callback hear onStart, and
 * the SDK operation is executed. Its events are posted to the main thread and handled by
 * onBackupEvent or onRestoreEvent. These store progress, and on success, error or cancel call end
 * to return to idle before notifying. onNetChanged moves state between the task's kind and
 * STATE_NO_NET, and cancel forwards to the stored operation.
 */
package com.chinamobile.mcloud.sms.module.task.manager;

import android.content.Context;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.task.TaskCallback;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one SMS backup or restore that runs at a time: runs the SDK's BackupMsg or RestoreMsg, keeps its
 * state, progress and tip for a screen that opens while it runs, and tells the caller's callback and every
 * screen's callback (SmsActivity's) what happens, on the main thread.
 */
public final class SmsTaskManager {
    /**
     * STATE_IDLE is also the value of kind when no task runs.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_BACKUP = 1;

    public static final int STATE_RESTORE = 2;

    /** The task runs but the network is gone (the screens show the no-network tip). */
    public static final int STATE_NO_NET = 4;

    /**
     * Created when the class loads; every caller shares this instance.
     */
    private static final SmsTaskManager INSTANCE = new SmsTaskManager();

    /**
     * A copy-on-write list lets a callback add or remove itself while a notification loop
     * iterates, without a ConcurrentModificationException.
     */
    private final List<TaskCallback<BackupModel>> backupCallbacks = new CopyOnWriteArrayList<TaskCallback<BackupModel>>();

    private final List<TaskCallback<RestoreModel>> restoreCallbacks = new CopyOnWriteArrayList<TaskCallback<RestoreModel>>();

    /**
     * Volatile so isRunning and getState can read it from any thread without the lock.
     */
    private volatile int state = STATE_IDLE;

    /** STATE_BACKUP or STATE_RESTORE while a task runs. */
    private volatile int kind = STATE_IDLE;

    /**
     * begin resets it to 0 and progress events update it. end leaves it, so getProgress keeps the
     * last value after a task ends.
     */
    private volatile int progress;

    /**
     * Set only by begin, from the backup or restore string resource.
     */
    private volatile String progressTips = "";

    /**
     * Set in backup and restore, cleared in end and read in cancel; all four hold the instance
     * lock.
     */
    private McsOperation operation;

    private SmsTaskManager() {
    }

    public static SmsTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * STATE_NO_NET also counts as running, so no new task starts while one waits for the network.
     */
    public boolean isRunning() {
        return state != STATE_IDLE;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressTips() {
        return progressTips;
    }

    public void addBackupCallback(TaskCallback<BackupModel> callback) {
        backupCallbacks.add(callback);
    }

    public void removeBackupCallback(TaskCallback<BackupModel> callback) {
        backupCallbacks.remove(callback);
    }

    public void addRestoreCallback(TaskCallback<RestoreModel> callback) {
        restoreCallbacks.add(callback);
    }

    public void removeRestoreCallback(TaskCallback<RestoreModel> callback) {
        restoreCallbacks.remove(callback);
    }

    /** Backs the messages up; false (and onPending) while another task runs. */
    public synchronized boolean backup(Context context, MsgNode[] msgs, String[] msgIds,
                                       final com.chinamobile.mcloud.sms.module.cloud.TaskCallback<BackupModel> callback) {
        // The check and begin run under one lock, so two simultaneous calls cannot both start a
        // task.
        if (isRunning()) {
            pending(callback);
            return false;
        }
        // The application context is what the event handler keeps, so a finished screen is not
        // held by the running operation.
        final Context app = context.getApplicationContext();
        // begin runs before any onStart, so a callback that reads getState or getProgress already
        // sees the new task.
        begin(STATE_BACKUP, app.getString(R.string.mcloud_sdk_sms_sms_tips_backup_ing));
        for (TaskCallback<BackupModel> c : backupCallbacks) {
            c.onStart();
        }
        if (callback != null) {
            callback.onStart();
        }
        BackupMsg backup = BackupMsg.getInstance();
        operation = backup;
        backup.init(this, msgs, msgIds, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation op, final McsEvent event, McsParam param, final MsgNode[] nodes) {
                final BackupModel model = new BackupModel();
                // Events whose param carries no ints leave the model at its defaults.
                if (param != null && param.paramInt != null) {
                    model.setIntParam(param);
                }
                // The error is read on the SDK's thread before posting, so the posted runnable
                // carries this event's values.
                final McsError error = op.result == null ? null : op.result.mcsError;
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        onBackupEvent(app, event, model, error, nodes, callback);
                    }
                });
                return 0;
            }
        });
        backup.exec();
        return true;
    }

    private void onBackupEvent(Context app, McsEvent event, BackupModel model, McsError error, MsgNode[] nodes,
                               com.chinamobile.mcloud.sms.module.cloud.TaskCallback<BackupModel> callback) {
        // Stored so a screen that opens mid-task can show getProgress.
        if (event == McsEvent.progress) {
            progress = model.getProgress();
            for (TaskCallback<BackupModel> c : backupCallbacks) {
                c.onProgress(model);
            }
            if (callback != null) {
                callback.onProgress(model);
            }
        } else if (event == McsEvent.success) {
            model.saveFailSMS(app, nodes, 0);
            // end runs before the callbacks, so they see the manager idle and can start another
            // task at once instead of getting onPending.
            end();
            for (TaskCallback<BackupModel> c : backupCallbacks) {
                // Screens hear onSuccess then onComplete, while the caller hears onSuccess then
                // onFinish.
                c.onSuccess(model);
                c.onComplete();
            }
            if (callback != null) {
                callback.onSuccess(model);
                callback.onFinish();
            }
        } else if (event == McsEvent.error || event == McsEvent.canceled) {
            end();
            for (TaskCallback<BackupModel> c : backupCallbacks) {
                c.onError(error);
            }
            if (callback != null) {
                callback.onError(error);
                callback.onFinish();
            }
        }
    }

    /**
     * Restores the cloud's messages: those of nodes or of the contacts, or all of them when both are null;
     * false (and onPending) while another task runs.
     */
    public synchronized boolean restore(Context context, MsgNode[] nodes, String[] contacts,
                                        final com.chinamobile.mcloud.sms.module.cloud.TaskCallback<RestoreModel> callback) {
        // The same single-task check as backup, under the same lock.
        if (isRunning()) {
            pending(callback);
            return false;
        }
        final Context app = context.getApplicationContext();
        begin(STATE_RESTORE, app.getString(R.string.mcloud_sdk_sms_sms_tips_restore_ing));
        for (TaskCallback<RestoreModel> c : restoreCallbacks) {
            c.onStart();
        }
        if (callback != null) {
            callback.onStart();
        }
        RestoreMsg restore = RestoreMsg.getInstance();
        operation = restore;
        restore.init(this, nodes, contacts, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation op, final McsEvent event, McsParam param, final MsgNode[] nodes) {
                final RestoreModel model = new RestoreModel();
                // A new model is filled from each event, progress events included, before being
                // posted.
                model.setIntParam(param);
                model.saveFailSMS(nodes);
                final McsError error = op.result == null ? null : op.result.mcsError;
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        onRestoreEvent(event, model, error, callback);
                    }
                });
                return 0;
            }
        });
        restore.exec();
        return true;
    }

    private void onRestoreEvent(McsEvent event, RestoreModel model, McsError error,
                                com.chinamobile.mcloud.sms.module.cloud.TaskCallback<RestoreModel> callback) {
        if (event == McsEvent.progress) {
            progress = model.getProgress();
            for (TaskCallback<RestoreModel> c : restoreCallbacks) {
                c.onProgress(model);
            }
            if (callback != null) {
                callback.onProgress(model);
            }
        } else if (event == McsEvent.success) {
            // As with backup, the manager is idle before anyone hears the result.
            end();
            for (TaskCallback<RestoreModel> c : restoreCallbacks) {
                c.onSuccess(model);
                c.onComplete();
            }
            if (callback != null) {
                callback.onSuccess(model);
                callback.onFinish();
            }
        } else if (event == McsEvent.error || event == McsEvent.canceled) {
            end();
            for (TaskCallback<RestoreModel> c : restoreCallbacks) {
                c.onError(error);
            }
            if (callback != null) {
                callback.onError(error);
                callback.onFinish();
            }
        }
    }

    /** Cancels the running task. */
    public synchronized void cancel() {
        // Does nothing when idle or once end has cleared the operation.
        if (isRunning() && operation != null) {
            operation.cancel();
        }
    }

    /** The network went or came back while a task runs: the screens show the no-network tip, or go on. */
    public void onNetChanged(boolean connected) {
        // Network changes between tasks are ignored.
        if (!isRunning()) {
            return;
        }
        if (!connected) {
            // Only the screens hear onNoNet; the caller's callback is not told, and the operation
            // is not canceled.
            state = STATE_NO_NET;
            // kind decides which screen list hears it; STATE_BACKUP goes to the backup screens and
            // anything else to the restore screens.
            if (kind == STATE_BACKUP) {
                for (TaskCallback<BackupModel> c : backupCallbacks) {
                    c.onNoNet();
                }
            } else {
                for (TaskCallback<RestoreModel> c : restoreCallbacks) {
                    c.onNoNet();
                }
            }
        } else if (state == STATE_NO_NET) {
            // Returns state to STATE_BACKUP or STATE_RESTORE. If the task ended while the network
            // was gone, end has already reset state, and this branch is not reached.
            state = kind;
        }
    }

    /**
     * Only the caller hears onPending; the screens keep following the task that runs.
     */
    private static void pending(com.chinamobile.mcloud.sms.module.cloud.TaskCallback<?> callback) {
        if (callback != null) {
            callback.onPending();
        }
    }

    /**
     * kind and state start equal; only onNetChanged later makes them differ.
     */
    private void begin(int kind, String tips) {
        this.kind = kind;
        this.state = kind;
        this.progress = 0;
        this.progressTips = tips;
    }

    /**
     * Shares the instance lock with backup, restore and cancel. Clearing operation makes a later
     * cancel do nothing.
     */
    private synchronized void end() {
        state = STATE_IDLE;
        kind = STATE_IDLE;
        operation = null;
    }
}
