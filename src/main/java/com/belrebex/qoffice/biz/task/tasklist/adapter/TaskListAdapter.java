package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.zendarel.time.TimeUtils;

import java.util.List;

/**
 * The task list's rows: per task its done box (status 1 checked; off for a member or notifier, who may not mark it
 * done: TaskPermissionHelper action 15), content, charger and deadline, and, for one who
 * may urge its charger (TaskPermissionHelper action 17) on an unfinished task, the prompt button. While more pages
 * are to come the last row asks for the next one. The empty view shows while there is no task. The list is the
 * caller's: it refills it in place and tells the adapter.
 */
public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TASK = 0;
    private static final int TYPE_MORE = 1;

    private final Activity activity;
    private final List<TaskVO> tasks;
    private final StandardEmptyView emptyView;
    private final OnTaskItemListener listener;
    private boolean hasMore;

    public TaskListAdapter(Activity activity, List<TaskVO> tasks, StandardEmptyView emptyView, OnTaskItemListener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.emptyView = emptyView;
        this.listener = listener;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmpty();
            }
        });
        showEmpty();
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The page's end flag as the fragment hands it on (the contract's isEnd): more are to come while it is false. */
    public void setHasMore(boolean isEnd) {
        this.hasMore = !isEnd;
    }

    public TaskVO getLastTask() {
        return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
    }

    /** The list as given (refresh: the caller's list is new, else it was appended to). */
    public void updateTasks(boolean refresh, List<TaskVO> list) {
        if (list != tasks) {
            tasks.clear();
            tasks.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** A task that left this list (its status changed or it was removed) is taken out. */
    public void updateItem(TaskVO task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTaskId() == task.getTaskId()) {
                tasks.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size() + (hasMore && !tasks.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < tasks.size() ? TYPE_TASK : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_MORE) {
            View view = inflater.inflate(R.layout.item_task_detail_foot, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new TaskHolder(inflater.inflate(R.layout.item_task_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TaskHolder)) {
            holder.itemView.setOnClickListener(v -> listener.onLoadMore(getLastTask()));
            return;
        }
        TaskHolder h = (TaskHolder) holder;
        final TaskVO task = tasks.get(position);
        h.check.setOnCheckedChangeListener(null);
        h.check.setChecked(task.getStatus() == 1);
        h.check.setEnabled(task.getStatus() != 2 && task.getFilterType() <= 101);
        h.check.setOnClickListener(v -> listener.onCheckBoxClick(task));
        h.content.setText(task.getContent());
        StringBuilder info = new StringBuilder();
        if (task.getCharger() != null && task.getCharger().getName() != null) {
            info.append(task.getCharger().getName());
        }
        if (task.getDeadline() != 0) {
            info.append(info.length() > 0 ? "  " : "").append(TimeUtils.formatDateTime(task.getDeadline()));
        }
        h.info.setText(info);
        // a listed task carries no creator: the user's relation to it tells that he made it (100)
        boolean prompt = task.getStatus() == 0 && task.getFilterType() == 100;
        h.prompt.setVisibility(prompt ? View.VISIBLE : View.GONE);
        h.prompt.setOnClickListener(v -> listener.sendPrompt(task));
        h.itemView.setOnClickListener(v -> listener.onItemClick(task));
        h.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(task);
            return true;
        });
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView content;
        final TextView info;
        final TextView prompt;

        TaskHolder(View view) {
            super(view);
            check = (CheckBox) view.findViewById(R.id.cb_task_status);
            content = (TextView) view.findViewById(R.id.tv_task_content);
            info = (TextView) view.findViewById(R.id.tv_task_info);
            prompt = (TextView) view.findViewById(R.id.tv_task_prompt);
        }
    }

    public interface OnTaskItemListener {
        void onCheckBoxClick(TaskVO task);

        void onLoadMore(TaskVO task);

        void onItemLongClick(TaskVO task);

        void sendPrompt(TaskVO task);

        void onItemClick(TaskVO task);
    }
}
