/*
 * Shows one transfer list, upload or download as chosen by the subclass's getTaskType (2 means
 * upload), built from unfinished tasks held by TransferTaskManager and finished tasks paged out of
 * the DbTransFinishedUtil store. Unfinished and finished rows each get a synthetic header row
 * marked ready and are joined into allTaskList, the single list the adapter renders. A weakly
 * referenced MessageHandler is registered with TransferTaskManager and MessageCenter in initViews
 * and removed in onDestroy. Its events mostly end in refreshIfIdle, which rebuilds the list unless
 * scrolling or refreshLocked is set. Adapter callbacks drive pause, start, cancel and delete
 * actions, guarded by edit mode, the operating flag and mobile-network confirmation dialogs.
 */
package com.chinamobile.mcloud.transfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.xrv.LRecyclerView;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.transfer.adapter.TransferListAdapter;
import com.chinamobile.mcloud.transfer.db2.DbTransFinishedUtil;
import com.chinamobile.mcloud.transfer.model.PageIndex;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.statuslayout.StatusLayoutHelper;
import com.chinamobile.mcloud.transfer.widget.LoadingDialog;
import com.chinamobile.mcloud.transfer.widget.TransferDialog;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TransferBaseFragment extends Fragment {
    private static final String TAG = "TransferBaseFragment";

    /**
     * Renders allTaskList and also holds the selection, swipe, lock and "add/delete all running"
     * state that this fragment toggles.
     */
    protected TransferListAdapter adapter;
    /**
     * True when getTaskType() returns 2; assigned in initViews, so it reads false before the view
     * is created.
     */
    protected boolean isUpload;
    /**
     * Set while a row's swipe menu is open; openTaskFile returns early while it is true.
     */
    public boolean isSwiping;
    /**
     * Created in initViews; the same instance is registered with both event sources and removed
     * from both in onDestroy.
     */
    private MessageHandler handler;
    private OnTaskStateListener listener;

    /**
     * True when every real unfinished task is paused or failed; decides whether toggleTasks starts
     * or pauses all, and which status the unfinished header row shows.
     */
    public boolean allPaused = false;
    /**
     * Outside edit mode it is set to !allPaused by updateAllPausedState; onPauseAll sets it to
     * allPaused just before toggling.
     */
    private boolean startEnabled = true;
    /**
     * While true, refreshIfIdle and refreshItemProgress do nothing; onDeleteFinished clears it.
     */
    private boolean refreshLocked = false;
    /**
     * Set just before startAll or pauseAll is requested and cleared by the pause/restore
     * completion branch of the handler; while set, taps show a please-wait toast instead of
     * acting.
     */
    private boolean operating = false;
    /**
     * True while the list is dragged or settling, so list rebuilds and per-item progress updates
     * are skipped mid-scroll.
     */
    private boolean scrolling = false;
    /**
     * When true, toggleTasks skips the mobile-network warning before starting all tasks;
     * showWifiDialog and pausing one task set it, onPauseAll and starting one task clear it.
     */
    public boolean wifiCheckPending = false;

    private TransferDialog confirmDialog;
    private ProgressDialog loadingDialog;
    private TransferDialog deleteTaskDialog;

    private LRecyclerView recyclerView;
    /**
     * Rows given to the adapter: unfinished header and tasks first, then finished header and
     * tasks; the adapter keeps this same list object and rebuildTaskList refills it in place.
     */
    private List<TransferTask> allTaskList;
    /**
     * Unfinished tasks from TransferTaskManager; once rebuildTaskList runs, index 0 holds the
     * synthetic header whenever real tasks exist.
     */
    private ArrayList<TransferTask> taskList;
    /**
     * Finished tasks gathered over all loaded pages, with their own synthetic header at index 0
     * after a rebuild.
     */
    private List<TransferTask> finishedTasks;
    /**
     * Latest page read from the database on a worker thread; only consumed on the main thread by
     * resetFinishedPage or loadMoreFinished.
     */
    private List<TransferTask> newPageList;
    /**
     * Cleared and refilled on each image open, then passed whole as a serializable extra.
     */
    private ArrayList<FileBase> fileBaseList = new ArrayList<>();

    /**
     * Page size 50 starting at page 1; resetFinishedPage sets the counter back to 1 and
     * loadMoreFinished adds one.
     */
    private PageIndex pageParams;
    /**
     * Written on a TaskScheduler thread by loadFinishedCount.
     */
    private int taskCount;
    private TransferTask currentTask;

    private int pendingIndex;
    private boolean pendingFlag;
    private boolean editMode;
    /**
     * Blocks pause-all and cancel-all while true; set by cancel-all and by the remove/delete-begin
     * messages, cleared in onDeleteFinished.
     */
    private boolean deleteAllInProgress;
    /**
     * Selects which loading text initLoadingDialog uses; read only when that dialog is built.
     */
    private boolean isDeleteAll = false;

    public static final String EXTRA_FILEBASE_LIST = "filebase_list";
    public static final String EXTRA_FILEBASE_LIST_POSITION = "filebase_list_position";
    public static final String EXTRA_OPENFILE_FROM = "key_openfile_from";

    private static final int KB = 1024; // uploads with at most this many bytes left are not paused

    /**
     * User key for every finished-task database query and delete.
     */
    private String phoneNumber;

    /**
     * Swaps between loading, empty and content layouts inside main_rl.
     */
    protected StatusLayoutHelper statusLayout;

    /**
     * Callbacks to the host activity, wired in onAttach only when the activity implements this
     * interface.
     */
    public interface OnTaskStateListener {
        void onEmptyStateChanged(boolean isUpload, boolean hasTasks);

        void onTypeChanged(int type);

        void onCountChanged(int count, int type);
    }

    /**
     * finishedTasks is created here rather than in initViews, so the constructor is its only
     * allocation and later page loads only clear and refill it.
     */
    public TransferBaseFragment() {
        this.finishedTasks = new ArrayList<TransferTask>();
    }

    /**
     * Holds the fragment weakly so registration with long-lived event sources does not keep a
     * destroyed fragment alive; every branch returns when the reference is already cleared.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<TransferBaseFragment> fragmentRef;

        public MessageHandler(TransferBaseFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // In most branches an Integer msg.obj is a task type: a value other than getTaskType()
            // means the event belongs to the other list and is ignored, while a null or
            // non-Integer obj applies to both lists.
            switch (msg.what) {

                case 1073741831:
                    Logger.d(TAG, "TRANSFER_TASK_REMOVE");
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    // Marks a delete-all as running in both fragment and adapter;
                    // updateSubtitle("") then leaves the subtitle untouched because empty text is
                    // skipped.
                    fragmentRef.get().deleteAllInProgress = true;
                    fragmentRef.get().adapter.setDeleteAllRunning(true);
                    fragmentRef.get().refreshIfIdle();
                    fragmentRef.get().updateSubtitle("");
                    break;
                case 1073741859:
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    fragmentRef.get().deleteAllInProgress = true;
                    break;
                case 1073741860:
                    Logger.d(TAG, "TRANSFER_TASK_DELETEALL_END");
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    fragmentRef.get().onDeleteFinished();
                    break;
                case 1073741861:
                    Logger.d(TAG, "TRANSFER_TASK_ADD_BEGIN");
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    fragmentRef.get().adapter.setAddTaskRunning(true);
                    break;
                case 1073741862:
                    Logger.d(TAG, "TRANSFER_TASK_ADD_END");
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    fragmentRef.get().adapter.setAddTaskRunning(false);
                    break;
                case 1073741867:
                    Logger.d(TAG, "TRANSFER_TASK_FINISHED_LIST_GET_FIRST");
                    if (fragmentRef.get() == null) return;
                    // Replaces the finished section with newPageList and rebuilds the rows.
                    fragmentRef.get().resetFinishedPage();
                    break;
                case 1073741866:
                    Logger.d(TAG, "TRANSFER_TASK_FINISHED_LIST_GET_OVER");
                    if (fragmentRef.get() == null) return;
                    // Appends newPageList to the finished section and advances the page counter.
                    fragmentRef.get().loadMoreFinished();
                    break;
                case 1073741842:
                    Logger.d(TAG, "TRANSFER_UPLOAD_DEL");
                    if (fragmentRef.get() == null) return;
                    fragmentRef.get().refreshIfIdle();
                    break;
                // Has no break, so it runs on into the next case's type check and refresh.
                case 1073741847:
                    // 强制刷新
                    Logger.d(TAG, "TRANSFER_REFRESH_ONE_TASK");
                case 1073741854:
                    if (fragmentRef.get() == null) return;
                    Logger.d(TAG, "TRANSFER_TASK_BATCH_UPDATE");
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    fragmentRef.get().refreshIfIdle();
                    break;
                case 1073741839:
                    Logger.d(TAG, "Transfer TRANSFER_UPLOAD_SUCESS");
                    if (fragmentRef.get() == null) return;
                    // Swipe state is cleared for either list, but only an UploadFragment refreshes
                    // on this event.
                    fragmentRef.get().adapter.setSwiping(false);
                    if (fragmentRef.get() instanceof UploadFragment) {
                        fragmentRef.get().refreshIfIdle();
                    }
                    break;
                case 1073741840:
                    Logger.d(TAG, "TRANSFER_UPLOAD_FAIL");
                    if (fragmentRef.get() == null) return;
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType())
                        return;
                    // Shows the unfinished header row as failed.
                    fragmentRef.get().markFirstTaskFailed();
                    break;
                case 1073741865:
                    Logger.d(TAG, "TRANSFER_TASK_ONE_FINISHED_REFRESH");
                    if (fragmentRef.get() == null) return;
                    fragmentRef.get().onTaskFinished(msg);
                    break;
                // Only logs; no state changes.
                case 1073741864:
                    Logger.d(TAG, "TRANSFER_TASK_NEED_REFRESH");
                    break;
                case 1073741829:
                    Logger.d(TAG, "TRANSFER_TASK_UPDATE");
                    if (fragmentRef.get() == null) return;
                    // Same message the delayed post in initViews sends, so the first finished page
                    // is loaded through here.
                    fragmentRef.get().reloadPage();
                    break;
                case 1073741896:
                    if (fragmentRef.get() == null) return;
                    Logger.d(TAG, "TRANSFER_REFRESH_ONE_TASK_PROGRESS");
                    // Only a TransferTask payload triggers a single-row progress update; anything
                    // else is ignored.
                    if (msg.obj != null && msg.obj instanceof TransferTask) {
                        TransferTask task = (TransferTask) msg.obj;
                        fragmentRef.get().refreshItemProgress(task);

                    }
                    break;
                case 1073741894:
                    if (fragmentRef.get() == null) return;
                    fragmentRef.get().refreshIfIdle();
                    break;
                // Cases run on without breaks: the two restore events clear allPaused, the
                // pause-all event sets it, and all of them end in the type check and refresh of
                // the last case.
                case 1073741825:
                    Logger.d(TAG, "Transfer TASK_RESTORE_FINISH");
                case 1073741879:
                    Logger.d(TAG, "URLTASK_RESTORE_FINISH");
                    if (fragmentRef.get() == null) return;
                    fragmentRef.get().allPaused = false;
                case 1073741855:
                    Logger.d(TAG, "Transfer TRANSFER_TASK_PAUSE_ALL_COMPLETE");
                    if (fragmentRef.get() == null) return;
                    // Needed because the restore cases pass through here and must not set
                    // allPaused.
                    if (msg.what == 1073741855)
                        fragmentRef.get().allPaused = true;
                case 1073741882:
                    Logger.d(TAG, "Transfer handleMsg TRANSFER_TASK_PAUSE_ALL_COMPLETE");
                    if (fragmentRef.get() == null) return;
                    // An event for the other list still refreshes this one but leaves operating
                    // set.
                    if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj) != fragmentRef.get().getTaskType()) {
                        fragmentRef.get().refreshIfIdle();
                        return;
                    }
                    // Clearing operating here is what lets the user tap again after startAll or
                    // pauseAll.
                    if (fragmentRef.get().operating)
                        fragmentRef.get().operating = false;
                    fragmentRef.get().refreshIfIdle();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so it exists before onCreateView adds its view to the layout.
        statusLayout = createStatusLayout();
        phoneNumber = MCloudSDK.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            // Falls back to the stored phone number when the SDK returns an empty one.
            phoneNumber = Preferences.getInstance(getActivity().getApplicationContext()).getPhoneNumber();
        }
    }

    /**
     * Subclasses can change any of the three layouts by overriding the id getters below.
     */
    protected StatusLayoutHelper createStatusLayout() {
        return StatusLayoutHelper.newBuilder(getActivity())
                .setContentLayout(getContentLayoutId())
                .setEmptyLayout(getEmptyLayoutId())
                .setLoadingLayout(getLoadingLayoutId())
                .build();
    }

    protected int getLoadingLayoutId() {
        return R.layout.mcloud_sdk_transfer_activity_loading;
    }

    protected int getEmptyLayoutId() {
        return R.layout.mcloud_sdk_transfer_activity_emptydata;
    }

    protected int getContentLayoutId() {
        return R.layout.mcloud_sdk_transfer_activity_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // statusLayout's view goes into main_rl before initViews looks up the recycler view inside
        // the inflated layout.
        View view = inflater.inflate(R.layout.mcloud_sdk_transfer_fragment_transfer_base, container, false);
        FrameLayout mainRl = view.findViewById(R.id.main_rl);
        View statusView = statusLayout.getLayoutView();
        mainRl.addView(statusView);
        initViews(view);
        // Loading stays visible until a refresh calls updateListenerState or updateEmptyState with
        // content.
        statusLayout.showLoading();

        // Delay first refresh
        Handler postHandler = new Handler();
        // Runs refreshTasks a second time 2500 ms after the one in initViews, on the main thread
        // where this Handler is created.
        postHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTasks();
            }
        }, 2500);
        return view;
    }

    private void initViews(View view) {

        // Must be set before initRecyclerView and loadTaskCache, which both read isUpload.
        isUpload = getTaskType() == 2;
        // The lists are created before initRecyclerView, because the adapter is handed allTaskList
        // there and loadTaskCache fills taskList.
        allTaskList = new ArrayList<>();
        taskList = new ArrayList<>();
        newPageList = new ArrayList<TransferTask>();
        pageParams = new PageIndex(50, 1);
        initRecyclerView(view);
        // Shows the manager's cached tasks right away; the refreshTasks call below clears taskList
        // and reloads it.
        loadTaskCache();
        // The handler must exist before registration and before the delayed post below.
        handler = new MessageHandler(this);
        TransferTaskManager.getInstance(getActivity()).addListener(handler);
        MessageCenter.getInstance().addHandler(handler);
        refreshTasks();
        // After 300 ms, the update message triggers reloadPage, which loads the first page of
        // finished tasks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // TRANSFER_TASK_UPDATE
                handler.sendEmptyMessage(1073741829);
            }
        }, 300);
        // Built once here, so the loading text reflects isDeleteAll as it is at this moment.
        initLoadingDialog();
    }

    /**
     * The count and first page (rows 0 to 50) load asynchronously; refreshIfIdle redraws current
     * data at once, and the page is applied later by resetFinishedPage.
     */
    private void reloadPage() {
        loadFinishedCount(isUpload);
        loadPage(false, 0, 50);
        refreshIfIdle();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached activity.
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTaskStateListener) {
            listener = (OnTaskStateListener) context;
        }
    }

    /**
     * Ends any delete: clears the refresh lock before refreshing so the rebuild is not skipped,
     * hides the loading dialog, shows a success toast and resets the delete-all flags.
     */
    private void onDeleteFinished() {
        refreshLocked = false;
        dismissDialog(loadingDialog);
        refreshIfIdle();
        Util.toast(getActivity(), R.string.mcloud_sdk_transfer_nd_delete_success);
        adapter.setDeleteAllRunning(false);
        deleteAllInProgress = false;
        if (listener != null) {
            listener.onTypeChanged(getTaskType());
        }
    }

    /**
     * Only a TransferTask payload is handled; its type decides the list (2 is upload) and a task
     * for the other list is ignored.
     */
    private void onTaskFinished(Message msg) {
        if (msg.obj instanceof TransferTask) {
            boolean compare = false;
            currentTask = (TransferTask) msg.obj;
            if (currentTask != null) {
                compare = currentTask.getTaskType() == 2;
            }
            if (isUpload != compare)
                return;
            // Selection entries are keyed by file name plus id; the task is removed and re-added
            // after being marked cancelled, so the selected entry carries the finished state.
            if (currentTask != null && adapter.getSelectedTasks().containsKey(currentTask.getFileName() + currentTask.getId())) {
                adapter.removeSelected(currentTask);
                currentTask.setCancelled(true);
                adapter.addSelected(currentTask);
            }
            // Also marks the task cancelled and rebuilds the rows.
            addFinishedTask(currentTask);
        }
    }

    /**
     * Index 0 holds the unfinished header after rebuildTaskList, so this shows the section header
     * as failed with no completed bytes, creating a node if it has none.
     */
    private void markFirstTaskFailed() {
        if (taskList != null && taskList.size() > 0) {
            TransferTask task = taskList.get(0);
            if (task != null) {
                TransNode node = task.getNode();
                if (node == null) {
                    node = new TransNode();
                }
                task.setNode(node);
                node.completeSize = 0;
                node.status = McsStatus.failed;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Seeds taskList from the manager's per-type map, keyed by getTaskType(); a missing map or
     * entry leaves it empty.
     */
    private void loadTaskCache() {
        List<TransferTask> cachedList = null;
        Map<Integer, List<TransferTask>> tasksByType = TransferTaskManager.getInstance(getActivity()).getItemsByType();
        if (tasksByType != null)
            cachedList = tasksByType.get(getTaskType());

        List<TransferTask> copy = new ArrayList<TransferTask>();
        if (cachedList != null && cachedList.size() > 0)
            copy.addAll(cachedList);
        taskList.addAll(copy);
        notifyTaskCount(taskList.size(), isUpload);
        Log.e(TAG, "getTaskCache taskLists: " + taskList);
        adapter.setTaskList(taskList);
        // An empty list keeps the loading layout up, since updateEmptyState(true) shows loading
        // rather than the empty layout.
        if (taskList == null || taskList.isEmpty())
            updateEmptyState(true);
    }


    /**
     * Cancelling the dialog reloads the finished page and refreshes the list.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity(), isDeleteAll ? getString(R.string.mcloud_sdk_transfer_dialog_deleteall_loading) : getString(R.string.mcloud_sdk_transfer_dialog_deleteone_loading), true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reloadPage();
            }
        });
    }

    private void initRecyclerView(View view) {
        recyclerView = ViewHelper.findView(view, R.id.recyclerview);
        // Starts with an empty list; the setTaskList call further down swaps in allTaskList.
        adapter = new TransferListAdapter(getActivity(), new ArrayList<>());
        adapter.setOnItemClickListener(new TransferListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TransferTask task, int position) {
                // In edit mode taps belong to selection, so opening and status toasts are skipped.
                if (editMode)
                    return;
                try {
                    if (operating) {
                        //防止操作过程中的频繁点击
                        ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
                        return;
                    }

                    if (task != null) {
                        // Rows marked cancelled are finished ones (see addFinishedTask), so only
                        // they open their local file.
                        if (task.isCancelled()) {// 完成的 打开
                            openTaskFile(task);
                        } else {// 未完成的 提示
                            // Without a network, a toast is shown for unfinished rows; otherwise
                            // the toast depends on upload or download.
                            if (!NetworkUtil.checkNetwork(getActivity())) {
                                McloudToast.showToast(getActivity(), R.string.mcloud_sdk_transfer_no_net_click_unfinished);
                                return;
                            } else if (getTaskType() == 2) {
                                ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_upload_click_unfinished);
                            } else {
                                ToastUtil.showDefaultToast(getActivity(), R.string.mcloud_sdk_transfer_download_click_unfinished);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
        // The adapter uses 2 for upload and 1 for download.
        adapter.setTaskType(isUpload ? 2 : 1);
        Log.e(TAG, "getTaskCache allLists: " + allTaskList);
        adapter.setTaskList(allTaskList);
        adapter.setActionListener(new TransferListAdapter.OnItemActionListener() {
            @Override
            public void onPauseAll() {// 全部暂停/继续
                if (editMode)
                    return;
                if (deleteAllInProgress) {
                    Util.toast(getActivity(), R.string.mcloud_sdk_transfer_delete_all_ing);
                } else {
                    // startEnabled takes the old allPaused value; wifiCheckPending is cleared so
                    // starting all tasks on mobile data asks first.
                    startEnabled = allPaused;
                    wifiCheckPending = false;
                    toggleTasks(getTaskType());
                }
            }

            @Override
            public void onClearAll() {// 取消全部
                if (editMode)
                    return;
                if (deleteAllInProgress) {
                    Util.toast(getActivity(), R.string.mcloud_sdk_transfer_delete_all_ing);
                } else {
                    // false selects the cancel-all-unfinished variant of the dialog.
                    showDeleteDialog(false);
                }
            }

            @Override
            public void onCancelTask(TransferTask task) {
                showDeleteTaskDialog(false, task);
            }

            @Override
            public void onClearFinished() {// 删除全部
                if (editMode)
                    return;
                // true selects the delete-finished variant of the dialog.
                showDeleteDialog(true);
            }

            @Override
            public void onDeleteTask(TransferTask task) {
                // Swipe delete on a finished row goes to the dialog's deleteFile=true path.
                showDeleteTaskDialog(true, task);
                isSwiping = false;
            }

            @Override
            public void onToggleTask(TransferTask task) {
                if (editMode)
                    return;
                if (operating) {
                    //防止操作过程中的频繁点击
                    Util.toast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
                    return;
                }
                // On mobile data, status codes 2 and 0 get a confirmation dialog before toggling;
                // other states toggle at once.
                if (NetworkUtil.isMobileNet(getActivity().getApplicationContext()) && (task.getStatusCode() == 2 || task.getStatusCode() == 0)) {
                    showNoWifiDialogForTask(task);
                } else {
                    //暂停或启动一个任务
                    toggleTask(task);
                }
            }

        });
        adapter.setSwipeListener(new TransferListAdapter.OnSwipeListener() {
            @Override
            public void onSwipeOpen() {
                isSwiping = true;
                Log.e(TAG, "onOpenSwip: ");
            }

            @Override
            public void onSwipeClose() {
                // Swiping is cleared only when no row is left open.
                if (!adapter.hasOpenSwipes()) isSwiping = false;
                Log.e(TAG, "onCloseSwip: ");
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        int drawableId = R.drawable.mcloud_sdk_transfer_divider_line;
        // Context.getDrawable(int) exists from API 21; older versions go through Resources.
        divider.setDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getContext().getDrawable(drawableId) : getContext().getResources().getDrawable(drawableId));
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = TransferBaseFragment.this.getActivity();
                boolean isDestroy = activity.isFinishing();
                // Dragging and idle resume image loading; settling sets scrolling and runs on into
                // default, which pauses image loading.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 拖动
                        if (activity != null && !isDestroy) {
                            GlideImageLoader.resumeRequest(getContext());
                        }
                        scrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE: // 停止
                        scrolling = false;
                        //恢复
                        if (activity != null && !isDestroy) {
                            GlideImageLoader.resumeRequest(getContext());
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                    default:
                        //暂停
                        if (activity != null && !isDestroy) {
                            GlideImageLoader.pauseRequest(getContext());
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);

    }


    /**
     * Subclasses return 2 for the upload list; any other value is treated as download.
     */
    public abstract int getTaskType();


    /**
     * 确保dialog即使activity结束运行了,也不会导致应用崩溃
     *
     * @param dialog
     */
    protected void dismissDialog(Dialog dialog) {
        // Skips dismissing while the activity is finishing; a null or hidden dialog is ignored.
        if (!getActivity().isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Pauses every task of this type, then deletes the nodes of every real unfinished row; header
     * rows are marked ready and have no real node, so they are skipped.
     */
    private void cancelAllTasks() {
        TransferTaskManager.getInstance(getActivity()).pauseAll(getTaskType());
        ArrayList<TransNode> nodeList = new ArrayList<>();
        for (TransferTask task : taskList) {
            if (task != null && !task.isReady()) {
                nodeList.add(task.getNode());
            }
        }
        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodeList);
    }

    /**
     * Starts the finished section over from the newest page: page counter back to 1, rows
     * replaced, count reloaded and the empty state updated.
     */
    private void resetFinishedPage() {
        pageParams.setPageCount(1);
        finishedTasks.clear();
        finishedTasks.addAll(newPageList);
        updateEmptyState(false);
        rebuildTaskList();
        loadFinishedCount(isUpload);
        updateListenerState();
    }

    /**
     * newPageList holds plain database rows, so appending keeps the existing header at index 0 and
     * rebuildTaskList just updates its count.
     */
    private void loadMoreFinished() {
        pageParams.setPageCount(pageParams.getPageCount() + 1);
        finishedTasks.addAll(newPageList);
        allTaskList.clear();
        rebuildTaskList();
        loadFinishedCount(isUpload);
    }

    /**
     * A non-empty taskList whose size differs from the adapter's item count keeps the loading
     * layout; the empty layout itself is only shown by updateListenerState.
     */
    protected void updateEmptyState(boolean empty) {
        if (taskList != null && taskList.size() > 0 && adapter != null && taskList.size() != adapter.getItemCount()) {
            statusLayout.showLoading();
            return;
        }
        if (empty) {
            statusLayout.showLoading();
        } else {
            statusLayout.showContent();
        }
    }

    /**
     * Deletes the nodes of the given unfinished rows, skipping header rows, then clears the
     * adapter's unfinished selection.
     */
    private void deleteTasks(List<TransferTask> taskList) {
        ArrayList<TransNode> nodeList = new ArrayList<>();
        for (TransferTask task : taskList) {
            if (task != null && !task.isReady()) {
                nodeList.add(task.getNode());
            }
        }
        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodeList);
        if (adapter != null)
            adapter.clearSelectedUnfinished();

    }

    /**
     * Deletes one unfinished task and edits allTaskList in place, leaving taskList as it is. The
     * header count is set to taskList.size()-2, the real tasks left after removal: with a header
     * and 3 tasks it becomes 2. With only a header and one task, the header row at index 0 is
     * removed as well.
     */
    private void removeTask(TransferTask task) {
        if (taskList == null || taskList.size() == 0) return;
        ArrayList<TransNode> nodes = new ArrayList<>();
        nodes.add(task.getNode());
        TransferTaskManager.getInstance(getActivity()).deleteTasks(nodes);
        allTaskList.get(0).setStage(taskList.size() - 2);
        allTaskList.remove(task);
        if (taskList.size() == 2) {
            allTaskList.remove(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The header at index 0 is dropped first so it is neither passed to the database nor used for
     * file deletion; deleteFile also removes each task's local file.
     */
    private void deleteFinishedTasks(boolean deleteFile) {
        if (finishedTasks != null && finishedTasks.size() > 0) {
            TransferTask task = finishedTasks.get(0);
            if (task != null && task.isReady()) {
                finishedTasks.remove(0);
            }
            if (!finishedTasks.isEmpty()) {
                if (deleteFile) {
                    for (TransferTask item : finishedTasks) {
                        FileUtils.deleteFile(getActivity(), item.getLocalPath());
                    }
                }
                DbTransFinishedUtil.deleteFinishedTasks(getActivity(), phoneNumber, finishedTasks);
                finishedTasks.clear();
            }
        }
        // Runs even when nothing was deleted, so the dialog and flags always reset.
        onDeleteFinished();
    }

    /**
     * Removes the given finished rows from the database, optionally deleting their local files,
     * then from finishedTasks; an empty list returns before onDeleteFinished.
     */
    private void deleteTasksFromDb(List<TransferTask> finishedList, boolean deleteFile) {
        if (finishedList.size() == 0) return;
        if (deleteFile)
            for (TransferTask task : finishedList) {
                FileUtils.deleteFile(getActivity(), task.getLocalPath());
            }
        DbTransFinishedUtil.deleteFinishedTasks(getActivity(), phoneNumber, finishedList);
        for (int i = 0; i < finishedList.size(); i++) {
            finishedTasks.remove(finishedList.get(i));
        }
        onDeleteFinished();
    }

    /**
     * Deletes one finished row from the database and from finishedTasks, and optionally its local
     * file; with no finished rows loaded it returns before onDeleteFinished.
     */
    private void deleteOneFinished(boolean deleteFile, TransferTask task) {
        if (finishedTasks == null || finishedTasks.size() == 0) return;
        if (deleteFile) {
            FileUtils.deleteFile(getActivity(), task.getLocalPath());
        }
        List<TransferTask> list = new ArrayList<>();
        list.add(task);
        DbTransFinishedUtil.deleteFinishedTasks(getActivity(), phoneNumber, list);
        finishedTasks.remove(task);
        onDeleteFinished();
    }

    /**
     * Counts finished rows on a TaskScheduler thread, using type "2" for upload and "1" for
     * download.
     */
    private void loadFinishedCount(final boolean isUpload) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // 已完成的个数
                taskCount = DbTransFinishedUtil.countFinished(getActivity(), phoneNumber, String.valueOf(isUpload ? 2 : 1));
            }
        });
    }

    /***
     * 删除全部已完成任务 / 取消全部任务 确认对话框
     *
     * @param delete true 删除已完成任务, false 取消全部任务
     */
    public void showDeleteDialog(boolean delete) {
        // Reuses one dialog, dismissing it if already built; the delete variant shows the
        // delete-local-file checkbox only for downloads.
        if (confirmDialog != null) {
            dismissDialog(confirmDialog);
        } else {
            confirmDialog = new TransferDialog(getActivity(), R.style.mcloud_sdk_transfer_dialog);
        }
        if (confirmDialog != null) {
            if (delete) {
                String title = isUpload ? getString(R.string.mcloud_sdk_transfer_delete_upload_file) : getString(R.string.mcloud_sdk_transfer_delete_download_file);
                String message = isUpload ? getString(R.string.mcloud_sdk_transfer_undelete_upload_file) : getString(R.string.mcloud_sdk_transfer_undelete_download_file);
                confirmDialog.setHeader(title);
                confirmDialog.setTip(message, true);
                if (isUpload)
                    confirmDialog.hideCheckBox();
                else
                    confirmDialog.showCheckBox();
            } else {
                String message = isUpload ? getString(R.string.mcloud_sdk_transfer_cancel_upload_tip) : getString(R.string.mcloud_sdk_transfer_cancel_download_tip);
                confirmDialog.setHeader(getString(R.string.mcloud_sdk_transfer_confirm_cancel));
                confirmDialog.setTip(message, true);
                confirmDialog.hideCheckBox();
            }
        }
        TransferDialog.ActionListener actionListener = new TransferDialog.ActionListener() {
            @Override
            public void onConfirm() {
                if (delete) {
                    // The checkbox state decides whether local files are deleted too.
                    deleteFinishedTasks(confirmDialog.isChecked());
                } else {
                    // Cancel-all marks delete-all running; the completion message later calls
                    // onDeleteFinished to clear it.
                    adapter.setDeleteAllRunning(true);
                    deleteAllInProgress = true;
                    cancelAllTasks();
                }
                updateListenerState();
            }

            @Override
            public void onCancel() {
            }
        };
        confirmDialog.setActionListener(actionListener);
        // Dismissed first so show() never stacks a second window on a showing dialog.
        dismissDialog(confirmDialog);
        confirmDialog.show();
    }

    /**
     * deleteFile=true is the finished-row path (delete from the database, with the checkbox
     * choosing local file deletion); false removes an unfinished task through removeTask.
     */
    public void showDeleteTaskDialog(final boolean deleteFile, final TransferTask task) {
        if (deleteTaskDialog != null) {
            dismissDialog(deleteTaskDialog);
        } else {
            deleteTaskDialog = new TransferDialog(getActivity(), R.style.mcloud_sdk_transfer_dialog);
        }
        if (deleteFile)
            deleteTaskDialog.setContent(getString(R.string.mcloud_sdk_transfer_confirm_delete_task));
        else
            deleteTaskDialog.setContent(getString(R.string.mcloud_sdk_transfer_confirm_delete_task));
        deleteTaskDialog.setDialogTitle(getString(R.string.mcloud_sdk_transfer_delete_dialog_title));
        deleteTaskDialog.applyDeleteStyle();
        TransferDialog.ActionListener actionListener = new TransferDialog.ActionListener() {
            @Override
            public void onConfirm() {
                if (deleteFile) {
                    deleteOneFinished(deleteTaskDialog.isChecked(), task);
                } else {
                    removeTask(task);
                }
                isSwiping = false;
                // Every open swipe menu is closed after a confirmed delete.
                adapter.clearOpenSwipes();
                adapter.setSwiping(false);
            }

            @Override
            public void onCancel() {
                // On cancel, swiping stays true only while some row is still open.
                isSwiping = adapter.hasOpenSwipes();
            }
        };
        deleteTaskDialog.setActionListener(actionListener);
        dismissDialog(deleteTaskDialog);
        deleteTaskDialog.show();
    }

    public void resetTransferState() {
        adapter.clearOpenSwipes();
        isSwiping = false;
    }

    public boolean isAllPaused() {
        return allPaused;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    /**
     * Reads the page on a TaskScheduler thread, then posts the result to the handler so list
     * changes happen on the main thread; always returns true, and reloadPage passes 0 and 50 as
     * the range.
     */
    public boolean loadPage(final boolean loadMore, final int startPage, final int endPage) {
        Logger.d(TAG, "stat Page[" + startPage + "] end Page[" + endPage);
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                newPageList = DbTransFinishedUtil.queryFinishedByUserAndType(getActivity(), phoneNumber, String.valueOf(getTaskType()), startPage, endPage);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMore)
                            loadMoreFinished();
                        else
                            resetFinishedPage();
                    }
                });
            }
        });
        return true;
    }

    /**
     * 点击启动或者暂停任务
     *
     * @param task
     */
    public void toggleTask(TransferTask task) {
        // Status codes 0 and 1 pause the task; 2 and 3 start it; any other code does nothing.
        if (task == null) {
            return;
        }
        //暂停任务
        if (task.getStatusCode() == 0 || task.getStatusCode() == 1) {
            if (task.getTaskType() == 2) {
                try {
                    double completeSize = task.getCompleteSize();
                    double fileSize = task.getFileSize();
                    // An upload close to done is not paused: fileSize 10240 with 9300 complete
                    // leaves 940 bytes, which is at most KB, so the method returns.
                    if (fileSize > 0 && completeSize > 0 && fileSize - completeSize <= KB) {
                        return;
                    }
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "转换任务大小的数值时异常!", e);
                }
            }
            // Pausing one task sets the flag, so a later start-all skips the mobile-data prompt.
            wifiCheckPending = true;
            TransferTaskManager.getInstance(getActivity()).pauseTask(task.getNode());
        }
        //任务暂停/失败
        else if (task.getStatusCode() == 2 || task.getStatusCode() == 3) {
            wifiCheckPending = false;
            TransferTaskManager.getInstance(getActivity()).startTask(task.getNode());
        }
    }

    /**
     * allPaused ends true only when every non-header task has status 2 or 3: statuses [2, 3] give
     * true, [2, 1] give false. An empty or null taskList leaves it unchanged. The result also
     * becomes the header row's node status, and outside edit mode it sets startEnabled.
     */
    public void updateAllPausedState() {
        try {
            if (taskList != null && taskList.size() > 0) {
                allPaused = true;
                for (TransferTask task : taskList) {
                    if (task != null && task.isReady()) continue;
                    if (task.getStatusCode() == 2 || task.getStatusCode() == 3)
                        continue;
                    allPaused = false;
                    break;
                }
                if (!editMode)
                    startEnabled = !allPaused;
                TransferTask task = taskList.get(0);
                if (task != null) {
                    TransNode node = task.getNode();
                    if (node == null) {
                        node = new TransNode();
                    }
                    task.setNode(node);
                    if (allPaused) node.status = McsStatus.paused;
                    else
                        node.status = McsStatus.running;
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * 列表刷新
     */
    public void refreshTasks() {
        // Rebuilds both lists from scratch from the manager's current tasks for this direction.
        taskList.clear();
        allTaskList.clear();
        List<TransferTask> resultList = new ArrayList<TransferTask>();
        List<TransferTask> fileNodeList = TransferTaskManager.getInstance(getActivity()).getTasks(isUpload);
        Log.e(TAG, "refreshTasks fileUploadNodes.size(): " + fileNodeList.size() + "::" + isUpload);

        if (fileNodeList != null && fileNodeList.size() > 0)
            resultList.addAll(fileNodeList);

        try {
            taskList.addAll(resultList);
            rebuildTaskList();
            updateEmptyState(false);
            //更新 的时候 拿到这个值
            notifyTaskCount(resultList.size(), isUpload);
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }

        updateListenerState();
    }

    /**
     * Inserts a synthetic header, marked ready with an upload-type node, before the unfinished and
     * finished sections and sets its stage to the number of real rows: 3 unfinished tasks give a
     * header at index 0, size 4, stage 3. The unfinished header is not cancelled, the finished one
     * is. A section left with only its header drops it.
     */
    private void rebuildTaskList() {
        allTaskList.clear();
        TransNode fileUploadRootNode = new TransNode();
        fileUploadRootNode.type = TransNode.Type.upload;
        // The header node takes its status from allPaused.
        fileUploadRootNode.status = allPaused ? McsStatus.paused : McsStatus.running;
        Logger.i(TAG, "setTaskListData taskLists.size():" + taskList.size());
        if (taskList != null && taskList.size() > 0) {
            TransferTask item = taskList.get(0);
            if (item != null) {
                if (!item.isReady()) {
                    item = new TransferTask(fileUploadRootNode);
                    item.setReady(true);
                    item.setCancelled(false);
                    taskList.add(0, item);
                }
                item = taskList.get(0);
                if (item != null) {
                    if (item.getNode() == null) {
                        item.setNode(fileUploadRootNode);
                    }
                    item.setStage(taskList.size() - 1);
                }
            }
            if (item != null && item.isReady() && taskList.size() == 1) {// 无正常任务
                taskList.remove(0);
            }
        }

        // Runs after the header's stage was set, and removes only the first taskList item marked
        // cancelled; the unfinished header is never cancelled, so it stays.
        removeLoadingItem();

        allTaskList.addAll(taskList);
        Logger.i(TAG, "setTaskListData finishTaskList.size():" + finishedTasks.size());
        if (finishedTasks != null && finishedTasks.size() > 0) {
            TransferTask item = finishedTasks.get(0);
            if (item != null) {
                if (!item.isReady()) {
                    item = new TransferTask(fileUploadRootNode);
                    item.setReady(true);
                    item.setCancelled(true);
                    finishedTasks.add(0, item);
                }
                item = finishedTasks.get(0);
                if (item != null) {
                    item.setStage(finishedTasks.size() - 1);
                }
            }
            if (item != null && item.isReady() && finishedTasks.size() == 1) {// 无正常任务
                finishedTasks.remove(0);
            }
        }
        allTaskList.addAll(finishedTasks);
        // Ends by updating the empty/content layout and notifying the listener.
        adapter.setTaskList(allTaskList);
        updateListenerState();
    }

    /**
     * Both the rebuild and the paused-state recount are skipped while the refresh lock is set or
     * the list is scrolling.
     */
    protected void refreshIfIdle() {
        if (!refreshLocked && !scrolling) {
            refreshTasks();
            updateAllPausedState();
        }
    }

    /**
     * Finds the row with indexOf, so matching follows TransferTask.equals; the payload makes
     * RecyclerView call the adapter's payload bind for that row only.
     */
    protected void refreshItemProgress(TransferTask task) {
        if (refreshLocked || scrolling) return;
        int index = allTaskList.indexOf(task);
        if (index >= 0 && index <= allTaskList.size() - 1)
            adapter.notifyItemChanged(index, 0x0001);
    }

    /**
     * The task is marked finished, then placed first in an empty list or just after the header, so
     * the newest appears on top; a non-empty list without a header gets no insertion.
     */
    private void addFinishedTask(TransferTask task) {
        task.setCancelled(true);
        if (finishedTasks.isEmpty()) {
            finishedTasks.add(0, task);
        } else if (finishedTasks.get(0) != null && finishedTasks.get(0).isReady()) {
            finishedTasks.add(1, task);
        }
        rebuildTaskList();
    }

    /**
     * Stops after the first cancelled item found.
     */
    private void removeLoadingItem() {
        if (taskList != null && taskList.size() > 0) {
            Iterator<TransferTask> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                TransferTask item = iterator.next();
                if (item != null && item.isCancelled()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public boolean isOperating() {
        return operating;
    }

    /**
     * When all are paused it starts all (after the mobile-data check), otherwise it goes to
     * startTasks, which pauses every task; operating blocks repeat taps until the completion
     * message arrives.
     */
    public void toggleTasks(int type) {

        if (operating) {
            Util.toast(getActivity(), R.string.mcloud_sdk_transfer_please_wait);
            return;
        }
        //暂停后再启动任务
        if (allPaused) {
            //如果不存在暂停中的任务
            if (adapter.noneFinished())
                return;

            boolean showNoWifiDialog = NetworkUtil.isMobileNet(getActivity().getApplicationContext());
            // The prompt shows on mobile data unless wifiCheckPending is already set;
            // showWifiDialog's right button then starts all tasks.
            if (!wifiCheckPending && showNoWifiDialog && allPaused) {
                showWifiDialog();
                return;
            }
            operating = true;
            TransferTaskManager.getInstance(getActivity()).startAll(type);
        }
        //暂停任务
        else {
            startTasks(type);
        }
    }

    /**
     * Pauses all tasks of the given type, or shows a toast and returns when the adapter reports
     * nothing in progress.
     */
    public void startTasks(int type) {
        if (adapter.noneInProgress()) {
            Util.toast(getActivity(), getString(R.string.mcloud_sdk_transfer_no_task_run));
            return;
        }
        operating = true;
        TransferTaskManager.getInstance(getActivity()).pauseAll(type);
    }

    /**
     * Text split on commas: "a,b" sets "b", "abc" sets "abc", and "a,b,c" sets the whole string;
     * null or empty text changes nothing.
     */
    protected void updateSubtitle(Object subtitle) {
        String message = subtitle != null ? subtitle.toString() : "";
        if (!StringUtil.isNullOrEmpty(message) && adapter != null) {
            String[] msg = message.split(",");
            if (msg != null) {
                String text = msg.length == 2 ? msg[1] : message;
                adapter.setSubtitle(text);
            }
        }
        if (taskList != null) {
            taskList.size();
        }
    }

    /**
     * The count is reported with getTaskType(), not the isUpload argument.
     */
    protected void notifyTaskCount(int total, boolean isUpload) {
        if (listener != null) {
            listener.onCountChanged(total, getTaskType());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume unless scrolling or locked.
        refreshIfIdle();
    }


    @Override
    public void onDestroy() {
        // Unregisters the same handler that initViews registered, so no more events reach it.
        TransferTaskManager.getInstance(getActivity()).removeListener(handler);
        MessageCenter.getInstance().removeHandler(handler);
        super.onDestroy();
    }


    /**
     * With no rows the empty layout and hasTasks=false are reported; otherwise content and true.
     */
    private void updateListenerState() {
        if (allTaskList != null && allTaskList.size() == 0) {
            statusLayout.showEmpty();
            if (listener != null) {
                listener.onEmptyStateChanged(getTaskType() == 2, false);
            }
        } else {
            statusLayout.showContent();
            if (listener != null) {
                listener.onEmptyStateChanged(getTaskType() == 2, true);
            }
        }
    }

    public List<TransferTask> getAllTaskList() {
        return allTaskList;
    }

    public boolean hasTasks() {

        return allTaskList != null && allTaskList.size() > 0;
    }

    /**
     * Switches the adapter into select and locked mode and adds a 72dp bottom padding while
     * editing; returns whether any rows exist, or false when the view is not built.
     */
    public boolean setEditMode(boolean editMode) {
        if (adapter == null) return false;
        this.editMode = editMode;
        adapter.setSelectMode(this.editMode);
        setBottomPadding(this.editMode);
        setAdapterEditable(this.editMode);
        return allTaskList.size() > 0;
    }

    public void setBottomPadding(boolean hasPadding) {
        if (hasPadding) {
            recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 72));
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Unfinished selections are deleted through the manager and finished ones from the database
     * without removing local files.
     */
    public void deleteSelected() {
        List<TransferTask> selectedTasks = adapter.getSelectedUnfinished();
        List<TransferTask> selectedFinishedTasks = adapter.getSelectedFinished();
        if (selectedTasks != null && selectedTasks.size() > 0) {
            deleteTasks(selectedTasks);
        }
        if (selectedFinishedTasks != null && selectedFinishedTasks.size() > 0) {
            deleteTasksFromDb(selectedFinishedTasks, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both selections and the waiting flag on every row.
     */
    public void resetSelection() {
        if (adapter == null) return;
        adapter.clearSelectedUnfinished();
        adapter.clearSelectedFinished();
        for (TransferTask task : allTaskList) {
            task.setWaiting(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyAdapterChanged() {
        adapter.setSwiping(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * True when any unfinished or finished row is selected.
     */
    public boolean hasSelectedItems() {
        if (adapter == null) return false;
        return adapter.getSelectedTasks().size() > 0 || adapter.getSelectedFinished().size() > 0;
    }

    public boolean isDeleteAllInProgress() {
        return deleteAllInProgress;
    }

    /**
     * The left button limits transfers to Wi-Fi and tells the manager the network changed; the
     * right button allows mobile data and starts all tasks of this type.
     */
    public void showWifiDialog() {
        wifiCheckPending = true;
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog.setTitle(R.string.mcloud_sdk_transfer_tips);
        dialog.setContent(R.string.mcloud_sdk_transfer_no_wifi_tips);
        dialog.setLeftBtnText(R.string.mcloud_sdk_transfer_wifi_only);
        dialog.setRightBtnText(R.string.mcloud_sdk_transfer_continus);
        dialog.setCallBack(new NormalDialog.Callback() {
            @Override
            public void leftBtnOnClick() {
                NetworkUtil.setTransWifi(true);
                TransferTaskManager.getInstance(getActivity()).onNetworkChanged();
            }

            @Override
            public void rightBtnOnClick() {
                NetworkUtil.setTransWifi(false);
                TransferTaskManager.getInstance(getActivity()).startAll(getTaskType());
            }
        });
        dialog.show();
    }

    /**
     * Does nothing while a swipe is open, when no MIME type is found, or, after a toast, when the
     * local file is missing. Images open in the album browser with every finished image; other
     * files go to an ACTION_VIEW intent.
     */
    public void openTaskFile(TransferTask task) {
        if (isSwiping) {
            return;
        }
        fileBaseList.clear();
        final String localPath = task.getLocalPath();
        final String fileId = task.getFileId();
        String fileMIME = FileUtil.getFileMIME(localPath);
        if (StringUtils.isEmpty(fileMIME)) {
            return;
        }
        if (!FileUtil.isFileExist(localPath)) {
            ToastUtil.showDefaultToast(getActivity(), getString(R.string.mcloud_sdk_transfer_localfile_not_exist));
            return;
        }
        if (FileUtil.isImageType(localPath)) {
            int position = 0;
            for (TransferTask nodes : finishedTasks) {
                // Only finished rows with a non-empty id and an image path are offered, which also
                // excludes the header row.
                if (nodes.getId() != null && !TextUtils.isEmpty(nodes.getId())) {
                    if (FileUtil.isImageType(nodes.getLocalPath())) {
                        FileBase fileBase = new FileBase();
                        fileBase.setName(nodes.getFileName());
                        fileBase.setUploadPath(nodes.getLocalPath());
                        fileBase.setLocalPath(nodes.getLocalPath());
                        fileBase.setParentCatalogID(nodes.getCachePath());
                        fileBase.setThumbnailUrl(nodes.getThumbnailUrl());
                        fileBase.setDownloadPath(nodes.getLocalPath());
                        fileBase.setBigThumbnailUrl(nodes.getThumbnailUrl());
                        fileBase.setSize(nodes.getFileSize());
                        fileBase.setContentID(nodes.getNode().file.id);
                        fileBase.setParentCatalogID(nodes.getCachePath());
                        fileBase.setFileType(String.valueOf(nodes.getProgress()));
                        fileBaseList.add(fileBase);
                        // indexOf right after add gives the last index, so a match on the third
                        // image gives position 2; with no match the browser opens at 0.
                        if (TextUtils.equals(fileId, fileBase.getContentID())) {
                            position = fileBaseList.indexOf(fileBase);
                        }
                    }
                }
            }
            // An empty list means nothing can be browsed, so nothing opens.
            if (fileBaseList == null || fileBaseList.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_FILEBASE_LIST, fileBaseList);
            bundle.putInt(EXTRA_FILEBASE_LIST_POSITION, position);
            bundle.putBoolean(EXTRA_OPENFILE_FROM, false);
            ModuleDispatcher.requestModuleAlbum().startImageBrowseActvity(getActivity(), bundle, "TransferBaseFragment_action");
        } else {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.addCategory(Intent.CATEGORY_DEFAULT);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(localPath));
            openIntent.setDataAndType(uri, "video/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openIntent.setDataAndType(uri, fileMIME);
            try {
                // A missing handler app raises an exception here, which is caught and shown as a
                // toast.
                startActivity(openIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.mcloud_sdk_transfer_no_install_video_player), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void playVideo(String fileList, boolean isLocal) {
        Logger.i(TAG, "playVideo:" + fileList + "::" + isLocal);
        Intent openVideoIntent = new Intent(Intent.ACTION_VIEW);
        if (isLocal) {
            Uri uri = Uri.parse("file://" + fileList);
            openVideoIntent.setDataAndType(uri, "video/mp4");
        } else {
            openVideoIntent.setDataAndType(Uri.parse(fileList), "video/*");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        try {
            getActivity().startActivity(openVideoIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(getActivity(), getActivity().getString(R.string.mcloud_sdk_transfer_no_install_video_player), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Locks the adapter's rows while editable.
     */
    public void setAdapterEditable(boolean editable) {
        if (adapter != null)
            adapter.setLocked(editable);
    }

    /**
     * The left button only sets Wi-Fi-only mode and leaves the task unchanged; the right button
     * allows mobile data and then toggles the task.
     */
    public void showNoWifiDialogForTask(final TransferTask task) {
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog.setTitle(R.string.mcloud_sdk_transfer_tips);
        dialog.setContent(R.string.mcloud_sdk_transfer_no_wifi_tips);
        dialog.setLeftBtnText(R.string.mcloud_sdk_transfer_wifi_only);
        dialog.setRightBtnText(R.string.mcloud_sdk_transfer_continus);
        dialog.setCallBack(new NormalDialog.Callback() {
            @Override
            public void leftBtnOnClick() {
                NetworkUtil.setTransWifi(true);
            }

            @Override
            public void rightBtnOnClick() {
                NetworkUtil.setTransWifi(false);
                //暂停或启动一个任务
                toggleTask(task);
            }
        });
        dialog.show();
    }
}
