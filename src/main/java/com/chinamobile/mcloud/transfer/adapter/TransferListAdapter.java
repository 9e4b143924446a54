/*
 * Binds a list of TransferTask entries for a transfer screen. Entries flagged isReady act as group
 * headers for an in-progress or a finished section, chosen by isCancelled, and all other entries
 * are task rows. Every full bind goes through bindItem, which wires clicks, fills either a header
 * title or a task row, resets the row's swipe-to-delete layout and, in select mode, shows a
 * checkbox whose state is the task's isWaiting flag. Taps and swipe deletes are forwarded to an
 * OnItemActionListener, gated by shared flags for select mode, a running batch delete and a
 * running task add. Open swipe rows are tracked in a shared list and set the swiping flag, which
 * holds back whole-list refreshes in setDatas and setTaskList.
 */
package com.chinamobile.mcloud.transfer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.swipe.SwipeLayout;
import com.chinamobile.mcloud.transfer.widget.TransferDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransferListAdapter extends CommonAdapter<TransferTask, CommonHolder> {
    public static final int MAX_COUNT = 200;
    private static final String TAG = "TransferListAdapter";
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ING_HEADER = 1;
    private static final int TYPE_FINISH_HEADER = 2;
    private static final int TYPE_ITEM = 3;
    /**
     * Set by setLocked; locking also clears swiping, so data updates refresh the list again.
     */
    private boolean locked;
    /**
     * Recomputed by refreshNoneRunning and updateRunningState, where isRunning counts status codes
     * 0 and 1 as running.
     */
    private boolean noneRunning = false;//没有正在进行的任务
    private TransferDialog dialog;

    /**
     * Keyed by the id given to dismissDialog, which closes and removes an entry only while its
     * dialog is still showing.
     */
    private Map<String, Dialog> dialogs = new HashMap<>();
    /**
     * Keyed by file name followed by id, so a task named a.jpg with id 7 is stored under "a.jpg7".
     * Kept apart from the checkbox lists below and filled only by selectAll, toggleSelection and
     * addSelected.
     */
    private HashMap<String, TransferTask> selectedTasks = new HashMap<>();//批量选中的item
    /**
     * Only read when building header titles: 2 picks the upload titles, and every other value
     * picks the download titles.
     */
    private int taskType = 2;//2 为上传

    /**
     * Rebuilt during binding from each task's isWaiting flag, so it reflects rows as of their last
     * bind. clearAllSelected empties it and resets isWaiting.
     */
    private List<TransferTask> selectedUnfinished = new ArrayList<>();//未完成列表，选中的task
    private List<TransferTask> selectedFinished = new ArrayList<>();//已完成列表，选中的task

    private boolean swiping;//是否左滑, 如果左滑不需要刷新整个view
    /**
     * A layout is added when the finger is released and removed when it closes. Starting to open
     * any row closes and forgets all the others.
     */
    private List<SwipeLayout> openSwipeLayouts = new ArrayList<SwipeLayout>();
    private boolean deleteAllRunning;//批量删除正在进行
    private boolean addTaskRunning;//添加任务正在进行
    private boolean swipeDisabled = false;//左滑功能是否禁用
    private boolean selectMode;//批量选择模式

    private TransferListAdapter.OnItemClickListener2 itemClickListener;//item 点击
    private TransferListAdapter.OnItemActionListener actionListener;//操作监听
    private TransferListAdapter.OnSwipeListener swipeListener;

    /**
     * Application context, used for resources, colors, toasts and network checks.
     */
    private Context context;
    /**
     * The context passed to the constructor, kept for building dialogs, since an Android dialog
     * needs a window-bearing context such as an Activity rather than the application context.
     */
    private Context dialogContext;

    private String subtitle;

    public interface OnItemClickListener2 {
        void onItemClick(TransferTask entry, int position);
    }

    public interface OnItemActionListener {
        void onToggleTask(TransferTask entry); //控制某个任务的开关

        void onPauseAll();

        void onClearFinished();

        void onClearAll(); // 清除所有传输任务

        void onDeleteTask(TransferTask entry);

        void onCancelTask(TransferTask entry);

    }

    public interface OnSwipeListener {
        void onSwipeOpen();

        void onSwipeClose();
    }

    /**
     * The item-type support maps each row to a layout in two steps: resolveViewType picks a type
     * from the task flags, and getLayoutId turns that type into a layout resource.
     */
    public TransferListAdapter(Context context, List<TransferTask> datas) {
        super(context, datas, new MultiItemTypeSupport<TransferTask>() {
            @Override
            public int getLayoutId(int itemType) {
                switch (itemType) {
                    case TYPE_FINISH_HEADER:
                        return R.layout.mcloud_sdk_transfer_adapter_transfer_row_finish_header;
                    case TYPE_ING_HEADER:
                        return R.layout.mcloud_sdk_transfer_adapter_transfer_row_ing_header;
                    case TYPE_ITEM:
                        return R.layout.mcloud_sdk_transfer_adapter_transfer_item_swap;
                    case TYPE_NORMAL:
                        break;
                }
                // TYPE_NORMAL breaks out of the switch and, like any unknown type, ends on this
                // swipe layout; TYPE_ITEM uses the separate swap layout.
                return R.layout.mcloud_sdk_transfer_adapter_transfer_swipe_new;

            }

            @Override
            public int getItemViewType(int position, TransferTask entry) {

                return resolveViewType(position, entry);
            }

            // isReady without isCancelled gives TYPE_ING_HEADER, both flags give
            // TYPE_FINISH_HEADER, neither gives TYPE_NORMAL, and isCancelled alone gives
            // TYPE_ITEM. The four branches cover every flag pair, so only a null entry reaches the
            // final return.
            public int resolveViewType(int position, TransferTask entry) {
                if (entry != null) {
                    if (!entry.isCancelled() && entry.isReady()) {
                        return TYPE_ING_HEADER;
                    } else if (entry.isCancelled() && entry.isReady()) {
                        return TYPE_FINISH_HEADER;
                    } else if (!entry.isCancelled() && !entry.isReady()) {
                        return TYPE_NORMAL;
                    } else if (entry.isCancelled() && !entry.isReady()) {
                        return TYPE_ITEM;
                    }
                }
                return TYPE_ITEM ;
            }
        });
        this.context = context.getApplicationContext();
        this.dialogContext = context;
    }

    @Override
    public void setDatas(List<TransferTask> datas) {
        super.setDatas(datas);
        if (!swiping) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void convert(int position, CommonHolder holder, TransferTask entry) {
        bindItem(position, holder, entry);
    }


    /**
     * Set true when a row starts opening; set false when it closes, when its delete button is
     * tapped or when the adapter is locked.
     */
    public void setSwiping(boolean isSwiping) {
        this.swiping = isSwiping;
    }

    /**
     * Linear scan for the first entry whose id equals the given id. Returns null when the list is
     * null or nothing matches, and also for a null id, since equals(null) is false. Synchronized
     * with setTaskList so a scan does not overlap a list swap made there.
     */
    public synchronized TransferTask findTask(String id) {
        if (mDatas == null) {
            return null;
        }

        TransferTask task = null;
        for (TransferTask entry : mDatas) {
            if (entry != null && entry.getId() != null && entry.getId().equals(id)) {
                task = entry;
                break;
            }
        }
        return task;
    }

    /**
     * True while at least one layout has been released open and not yet closed.
     */
    public boolean hasOpenSwipes() {
        return openSwipeLayouts.size() > 0;
    }

    public void clearOpenSwipes() {
        openSwipeLayouts.clear();
    }

    /**
     * Click listeners are set first, then the header or row content, then setupSwipeLayout, which
     * closes any swipe state left from the view's previous task, and last the select-mode
     * checkbox.
     */
    public void bindItem(int position, CommonHolder holder, final TransferTask task) {

        if (holder.getView(R.id.file_name) != null) {
            holder.getView(R.id.file_name).setTag(task.getId());
        }

        bindClicks(task, holder, position);
        // Entries with isReady set are section headers and get a title instead of the file row.
        if (task.isReady()) {
            bindGroupTitle(task, holder);
        } else {
            TransferItemHelper.bind(context, holder.itemView, task, holder);

            TextView tvState = (TextView) holder.getView(R.id.tv_transfer_status);
            // The status color is reset only while a network is available; without one the text
            // keeps the color it already had.
            if (tvState != null && NetworkUtil.checkNetwork(context)) {
                tvState.setTextColor(context.getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
            }
        }

        setupSwipeLayout(position, holder, true,task);

        if (selectMode) {//批量选择模式
            // The start/pause button is hidden in select mode, leaving the checkbox as the row's
            // control; the else branch below shows it again.
            if (holder.getView(R.id.pb_transfertask) != null) {
                holder.getView(R.id.pb_transfertask).setVisibility(View.GONE);
            }
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_change);
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
                // The tag holds the task attached by a click or a previous bind. In every branch
                // except a tagged task with an empty id, the checkbox ends up showing
                // task.isWaiting. When the tag belongs to another task, it is switched to this
                // one.
                TransferTask tagEntry = (TransferTask) checkBox.getTag();
                if (tagEntry == null) {
                    checkBox.setChecked(task.isWaiting());
                } else if (!TextUtils.isEmpty(tagEntry.getId())) {
                    if (tagEntry.getId().equals(task.getId())) {
                        checkBox.setChecked(task.isWaiting());
                    } else {
                        checkBox.setChecked(task.isWaiting());
                        checkBox.setTag(task);
                    }
                } else {
                    checkBox.setChecked(false);
                }

                // Keeps the two selection lists in step with the checkbox. A checked finished task
                // (isCancelled) goes into selectedFinished and a checked unfinished one into
                // selectedUnfinished, with the contains checks stopping repeated binds from adding
                // it twice. An unchecked task is removed from its list.
                if (task.isWaiting()) {
                    if (task.isCancelled()) {//被选中已完成task
                        if (selectedFinished != null && !selectedFinished.contains(task)) {
                            selectedFinished.add(task);
                        }
                    } else {
                        if (selectedUnfinished != null && !selectedUnfinished.contains(task)) {
                            selectedUnfinished.add(task);
                        }
                    }
                } else {
                    if (task.isCancelled()) {//已完成,被取消选中task
                        selectedFinished.remove(task);
                    } else {
                        selectedUnfinished.remove(task);
                    }
                }

                // A click only flips isWaiting and refreshes the whole list; the rebind then sets
                // the checkbox and moves the task between the selection lists.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (task.isWaiting()) {
                            task.setWaiting(false);
                        } else {
                            task.setWaiting(true);
                        }
                        TransferListAdapter.this.notifyDataSetChanged();
                        checkBox.setTag(task);
                    }
                });
            }

        } else {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_change);
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);//处理其它非选中模式
            }

            if (holder.getView(R.id.pb_transfertask) != null) {
                holder.getView(R.id.pb_transfertask).setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void convertPayload(int position, CommonHolder holder, TransferTask o) {
        bindPayload(position, holder, o);
    }


    public void bindPayload(int position, CommonHolder holder, TransferTask task) {
        TransferItemHelper.refreshItem(holder.itemView, task, holder);
    }


    /**
     * The delete click listener is replaced on every bind so it acts on the current task, while
     * the swipe listener is attached only once per layout. The holder stored under the R.id.swipe
     * tag marks a layout that already has one, so recycled views do not stack listeners.
     */
    private void bindSwipe(int position, CommonHolder holder, final TransferTask task) {
        if (holder.getView(R.id.swipe_delete) != null) {
            holder.getView(R.id.swipe_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finished tasks (isCancelled) are deleted and unfinished ones cancelled;
                    // clearing swiping lets the next data update refresh the list.
                    if (task.isCancelled()) {
                        actionListener.onDeleteTask(task);
                    } else {
                        actionListener.onCancelTask(task);
                    }
                    setSwiping(false);
                }
            });
        }

        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        if (swipeLayout.getTag(R.id.swipe) != null) {
            return;
        }
        swipeLayout.setTag(R.id.swipe, holder);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Opening marks swiping and keeps this holder from being recycled while open. It
                // also closes every other tracked layout, then empties the list, which is refilled
                // on the next release.
                setSwiping(true);
                swipeListener.onSwipeOpen();
                holder.setIsRecyclable(false);
                for (int i = 0; i < openSwipeLayouts.size(); i++) {
                    SwipeLayout swipelayout = openSwipeLayouts.get(i);
                    if (swipelayout != null && swipelayout != layout) {
                        swipelayout.close();
                    }
                }
                openSwipeLayouts.clear();
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Undoes onStartOpen: swiping is cleared, the layout is forgotten and the holder
                // becomes recyclable again.
                setSwiping(false);
                openSwipeLayouts.remove(layout);
                holder.setIsRecyclable(true);
                swipeListener.onSwipeClose();
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                Log.e("TransferBaseFragment", "onHandRelease: ");
                // A layout is recorded as open on release, and the contains check keeps repeated
                // releases from listing it twice.
                if (!openSwipeLayouts.contains(layout)) {
                    openSwipeLayouts.add(layout);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }
        });
    }

    /**
     * Runs on every bind, so a recycled view starts closed and picks up the current swipeDisabled
     * value; a change to swipeDisabled shows only on the next bind.
     */
    private void setupSwipeLayout(int position, CommonHolder holder, boolean isTransfer,TransferTask task) {
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        if (swipeLayout == null) {
            return;
        }
        swipeLayout.close();//关闭上一个左滑状态
        // 是否禁用左滑
        if (swipeDisabled) {
            swipeLayout.setSwipeEnabled(false);
        } else {
            swipeLayout.setSwipeEnabled(true);
        }

        swipeLayout.setClickToClose(true);
        bindSwipe(position, holder, task);
    }

    /**
     * For header rows, picks one of four titles from isCancelled (finished or not) and taskType (2
     * or other), then sets up that section's bulk buttons.
     */
    private void bindGroupTitle(final TransferTask task, final CommonHolder holder) {
        if (task.isReady()) {//分组标题行

            TextView textView = (TextView) holder.getView(R.id.tv_task_group_title);//正在上传or正在下载or上传完成or下载完成
            if (!task.isCancelled()) {//未完成
                if (2 == taskType) {
                    // The title is the label plus the stage in parentheses, with the parenthesised
                    // part colored. For stage 5 this gives 正在上传 (5): idx is 4 and the span covers
                    // indexes 4 to 8.
                    String ing = "正在上传";
                    int idx = ing.length();
                    ing += " (" + task.getStage() + ")";
                    SpannableStringBuilder builder = new SpannableStringBuilder(ing);

                    ForegroundColorSpan bule = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                    builder.setSpan(bule, idx, ing.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    if (textView != null)
                        textView.setText(builder);
                } else {
                    String ing = "正在下载";
                    int idx = ing.length();
                    ing += " (" + task.getStage() + ")";
                    SpannableStringBuilder builder = new SpannableStringBuilder(ing);

                    ForegroundColorSpan bule = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                    builder.setSpan(bule, idx, ing.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    if (textView != null)
                        textView.setText(builder);
                }

                // While a batch delete or task add runs, the in-progress header leaves its pause
                // and clear buttons, both visibility and label, as the last bind set them; the
                // title above is still updated.
                if (deleteAllRunning || addTaskRunning) {
                    return;
                }

                TextView tvClear = (TextView) holder.getView(R.id.tv_tasks_pause);//全部暂停/全部开始
                if (tvClear != null) {
                    // INVISIBLE rather than GONE keeps the buttons' space, so the header layout
                    // does not shift in select mode.
                    tvClear.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
                }

                TextView tvPause = (TextView) holder.getView(R.id.tv_tasks_clear);//全部清除
                if (tvPause != null) {
                    tvPause.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
                }

                // The header entry's own status code picks the label: 1 shows pause all, and any
                // other value shows start all.
                if (1 == task.getStatusCode()) {//文件传输状态 1表示正在传输
                    if (tvClear != null) {
                        tvClear.setText("全部暂停");
                    }
                } else {
                    if (tvClear != null) {
                        tvClear.setText("全部开始");
                    }
                }
            } else {//已完成
                if (task.isCancelled()) {
                    if (2 == taskType) {
                        String ing = "上传完成";
                        int idx = ing.length();
                        ing += " (" + task.getStage() + ")";
                        SpannableStringBuilder builder = new SpannableStringBuilder(ing);

                        ForegroundColorSpan bule = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                        builder.setSpan(bule, idx, ing.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        if (textView != null)
                            textView.setText(builder);
                    } else {
                        String ing = "下载完成";
                        int idx = ing.length();
                        ing += " (" + task.getStage() + ")";
                        SpannableStringBuilder builder = new SpannableStringBuilder(ing);

                        ForegroundColorSpan bule = new ForegroundColorSpan(Color.parseColor("#5e88ff"));
                        builder.setSpan(bule, idx, ing.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        if (textView != null)
                            textView.setText(builder);
                    }
                    View tvClear = holder.getView(R.id.tv_finished_tasks_clear);//全部清除
                    if (tvClear != null) {
                        tvClear.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Each listener captures this bind's task and position, and each does nothing when the
     * matching listener field is null.
     */
    private void bindClicks(final TransferTask task, final CommonHolder holder, final int position) {
        if (holder.getView(R.id.rl_content) != null) {//工作行点击
            holder.setViewOnClickListener(R.id.rl_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(task, position);
                    }
                }
            });
        }

        View tvCancel = holder.getView(R.id.tv_finished_tasks_clear);
        if (tvCancel != null) {//清除已完成的任务
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClearFinished();
                    }
                }
            });
        }

        View tvClear = holder.getView(R.id.tv_tasks_clear);
        if (tvClear != null) {//清除所有的任务
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Guards run in order: select mode silently ignores the tap, a running
                        // batch delete or task add shows a toast and stops, and only then is
                        // onClearAll called.
                        if (selectMode) {//选中模式下，全部清除按钮点击无效
                            return;
                        }
                        if (deleteAllRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                            return;
                        }
                        if (addTaskRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                            return;
                        }
                        actionListener.onClearAll();

                    }
                }
            });
        }

        View tvPause = holder.getView(R.id.tv_tasks_pause);
        if (tvPause != null) {
            tvPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        if (selectMode) {//选中模式下，全部开始/暂停按钮点击无效
                            return;
                        }
                        if (deleteAllRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                            return;
                        }
                        if (addTaskRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                            return;
                        }
                        // Pause/start-all also needs a network; without one a toast is shown
                        // instead of calling onPauseAll.
                        if (NetworkUtil.checkNetwork(context.getApplicationContext())) {
                            actionListener.onPauseAll();
                        } else {
                            McloudToast.showToast(context, R.string.mcloud_sdk_transfer_no_net_click_unfinished);
                        }
                    }
                }
            });
        }

        View button = holder.getView(R.id.pb_transfertask);//开始、暂停按钮
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The per-task toggle has no select-mode guard, but bindItem hides this button
                    // in select mode.
                    if (actionListener != null) {

                        if (deleteAllRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_delete_all_ing));
                            return;
                        }
                        if (addTaskRunning) {
                            Util.toast(context, context.getResources().getString(R.string.mcloud_sdk_transfer_transfer_add_task_ing));
                            return;
                        }

                        if (NetworkUtil.checkNetwork(context.getApplicationContext())) {
                            actionListener.onToggleTask(task);//控制某个任务的开关 onToggleTask
                            NetworkUtil.isMobileNet(context.getApplicationContext());
                        } else {
                            McloudToast.showToast(context, R.string.mcloud_sdk_transfer_no_net_click_unfinished);

                        }
                    }
                }
            });
        }
    }

    /**
     * Reuses one lazily created TransferDialog built on dialogContext. A showing instance is
     * dismissed and reinitialised with the network tip message, then shown again.
     */
    public void showNetworkTipDialog() {
        if (dialog != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            dialog = new TransferDialog(this.dialogContext, R.style.mcloud_sdk_transfer_dialog);
        }

        dialog.setMessage(getText(R.string.mcloud_sdk_transfer_transfer_WiFi_4g_tips));
        dialog.initView();

        TransferDialog.ActionListener actionListener = new TransferDialog.ActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.setActionListener(actionListener);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    protected String getText(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Returns false as soon as any non-null entry has status code 1 or 0, including header
     * entries, since they live in the same list. A null or empty list gives true.
     */
    public boolean noneInProgress() {
        if (mDatas != null && mDatas.size() > 0) {
            for (TransferTask task : mDatas) {
                if (task != null) {
                    if (task.getStatusCode() == 1
                            || task.getStatusCode() == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same scan as noneInProgress, but for status codes 2 and 3.
     */
    public boolean noneFinished() {
        if (mDatas != null && mDatas.size() > 0) {
            for (TransferTask task : mDatas) {
                if (task != null) {
                    if (task.getStatusCode() == 2
                            || task.getStatusCode() == 3) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stops at the first running task. Reaching the end, including with a null list, sets
     * noneRunning true.
     */
    public void refreshNoneRunning() {
        if (mDatas != null) {
            for (TransferTask task : mDatas) {
                if (isRunning(task)) {
                    noneRunning = false;
                    return;
                }
            }
        }
        noneRunning = true;
    }

    /**
     * A running task alone proves something runs, so the flag is set without a scan. A task that
     * is not running may have been the last running one, so the whole list is rechecked.
     */
    public void updateRunningState(TransferTask task, boolean freshView) {
        if (task == null) {
            return;
        }

        if (this.isRunning(task)) {
            this.noneRunning = false;
        } else {
            refreshNoneRunning();
        }

        if (freshView) {
            notifyDataSetChanged();
        }
    }

    private boolean isRunning(TransferTask entry) {
        return entry.getStatusCode() == 1
                || entry.getStatusCode() == 0;
    }

    public boolean isNoneRunning() {
        return this.noneRunning;
    }

    public void dismissDialog(String id) {
        Dialog dialog = dialogs.get(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialogs.remove(id);
        }
    }

    /**
     * Clears selectedTasks, then, when select is true, adds every non-null entry under its
     * name-plus-id key. Returns the new size, so select false or a null list yields 0, and after
     * an exception the current size is still returned. isWaiting and the checkbox lists are
     * untouched.
     */
    public int selectAll(boolean select) {
        try {
            if (selectedTasks != null) {
                selectedTasks.clear();
            }

            if (mDatas == null) {
                return 0;
            }

            if (select && mDatas != null && mDatas.size() > 0 && selectedTasks != null) {
                for (TransferTask entry : mDatas) {
                    if (selectedTasks != null && entry != null) {
                        selectedTasks.put(entry.getFileName() + entry.getId(), entry);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedTasks.size();
    }


    /**
     * Flips membership of the entry at position and returns true when it was added. Returns false
     * when it was removed or when position is past the end. Membership is tested by value, but
     * removal is by the name-plus-id key.
     */
    public boolean toggleSelection(int position) {
        boolean isContained = false;
        try {
            if (position >= getItemCount()) {
                return false;
            }
            TransferTask entry = mDatas.get(position);
            isContained = selectedTasks.containsValue(entry);
            if (isContained) {
                selectedTasks.remove(entry.getFileName() + entry.getId());
            } else {
                selectedTasks.put(entry.getFileName() + entry.getId(), entry);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return !isContained;
    }

    public HashMap<String, TransferTask> getSelectedTasks() {
        return selectedTasks;
    }

    public List<TransferTask> getSelectedUnfinished() {
        return selectedUnfinished;
    }

    public List<TransferTask> getSelectedFinished() {
        return selectedFinished;
    }


    /**
     * Uses the same name-plus-id key as selectAll, so an entry with an equal key replaces the
     * earlier one.
     */
    public void addSelected(TransferTask entry) {
        if (selectedTasks != null) {
            selectedTasks.put(entry.getFileName() + entry.getId(), entry);
        }
    }

    public void removeSelected(TransferTask entry) {
        if (selectedTasks != null) {
            selectedTasks.remove(entry.getFileName() + entry.getId());
        }
    }

    public boolean isSwipeDisabled() {
        return this.swipeDisabled;
    }

    public void setSwipeDisabled(boolean swipeDisabled) {
        this.swipeDisabled = swipeDisabled;
    }

    public TransferListAdapter.OnItemActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(TransferListAdapter.OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnItemClickListener(TransferListAdapter.OnItemClickListener2 onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * Read only when header titles are bound; nothing is refreshed here.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }


    /**
     * Adopts the caller's list itself and removes null entries from it in place, so the caller
     * sees them gone too. tasks must not be null, since the log line calls size on it. Like
     * setDatas, it skips the refresh while swiping.
     */
    public synchronized void setTaskList(List<TransferTask> tasks) {
        this.mDatas = tasks;
        if (this.mDatas != null && !this.mDatas.isEmpty()) {
            Iterator<TransferTask> listIterator = mDatas.iterator();
            if (listIterator != null) {
                while (listIterator.hasNext()) {
                    TransferTask task = listIterator.next();
                    if (task == null) {
                        listIterator.remove();
                    }
                }
            }
        }
        Log.e(TAG, "setTaskList type" + taskType + " mDatas.size(): " + mDatas.size() + "::" + tasks.size() + "::" + mDatas);

        if(!swiping){
            notifyDataSetChanged();
        }
    }

    public void setSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Rebinds every row so checkboxes and header buttons switch at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Only locking touches swiping; unlocking leaves it as it was.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (this.locked) {
            setSwiping(false);
        }
    }

    /**
     * Read on button taps and header binds. No refresh is triggered here, so headers pick up the
     * change on their next bind.
     */
    public void setDeleteAllRunning(boolean deleteAllRunning) {
        this.deleteAllRunning = deleteAllRunning;
    }

    public void setAddTaskRunning(boolean addTaskRunning) {
        this.addTaskRunning = addTaskRunning;
    }

    public void clearSelectedUnfinished() {
        if (selectedUnfinished != null) {
            this.selectedUnfinished.clear();
        }
    }

    public void clearSelectedFinished() {
        if (selectedFinished != null) {
            this.selectedFinished.clear();
        }
    }

    /**
     * Unlike the two clear methods above, this also resets isWaiting on every tracked task before
     * emptying the lists, so those checkboxes show unchecked after the rebind.
     */
    public void clearAllSelected() {
        if (selectedUnfinished != null) {
            for (int i = 0; i < selectedUnfinished.size(); i++) {
                TransferTask task = selectedUnfinished.get(i);
                if (task != null) {
                    task.setWaiting(false);
                }
            }
            this.selectedUnfinished.clear();
        }

        if (selectedFinished != null) {
            for (int i = 0; i < selectedFinished.size(); i++) {
                TransferTask task = selectedFinished.get(i);
                if (task != null) {
                    task.setWaiting(false);
                }
            }
            this.selectedFinished.clear();
        }

        notifyDataSetChanged();
    }

    /** The line the list shows under its title (e.g. what a batch is doing). */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
