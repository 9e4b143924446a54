/*
 * Lets the user check conversations and act on them. The intent's "type" extra (0 when absent)
 * picks the phone's conversations for backup or the cloud's for restore and delete, and sets the
 * title and bottom bar to match. init asks the presenter for page 1 from the matching source, and
 * results come back through the BackupView methods below. ThreadAdapter keeps checked rows by
 * position, so each action first maps those positions to conversations through checked(). Backup
 * sends the phone's texts for the checked thread ids, while restore and delete gather the cloud
 * messages for each checked conversation's address.
 */
package com.chinamobile.mcloud.sms.sms.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.cloud.DrmInfoProvider;
import com.chinamobile.mcloud.sms.module.data.convert.SmsNodeConverter;
import com.chinamobile.mcloud.sms.module.rv.CheckAdapter;
import com.chinamobile.mcloud.sms.module.thread.AddressFormatter;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.sms.presenter.BackupPresenter;
import com.chinamobile.mcloud.sms.sms.view.BackupView;
import com.chinamobile.mcloud.sms.view.BottomView;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conversations to pick from, opened by SmsActivity: with extra "type" 0 the phone's (the picked ones
 * are backed up), with 1 the cloud's first page (the picked ones are restored or their backup deleted).
 * The screen closes when the backup or restore succeeded.
 */
public class SmsDetailActivity extends BaseActivity<BackupPresenter> implements BackupView {
    /**
     * Read in bindView: 0 means the phone's conversations and any other value the cloud's, both
     * for the title and for the source init loads.
     */
    private int type;

    private ThreadAdapter adapter;

    private BottomView bottomView;

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_sms_activity_sms_detail;
    }

    @Override
    public BackupPresenter getPresenter() {
        // The presenter gets the application context, not this activity.
        return new BackupPresenter(getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView() {
        type = getIntent().getIntExtra("type", 0);
        ((TextView) ViewHelper.findView(this, R.id.tv_title)).setText(type == 0
                ? R.string.mcloud_sdk_sms_detail_backup : R.string.mcloud_sdk_sms_detail_restore);
        RecyclerView list = ViewHelper.findView(this, R.id.rv_threads);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThreadAdapter();
        list.setAdapter(adapter);
        bottomView = ViewHelper.findView(this, R.id.bottom_view);
        bottomView.setType(type == 0 ? BottomView.TYPE_BACKUP : BottomView.TYPE_RESTORE);
        bottomView.setOnOperateListener(new BottomView.OperateListener() {
            @Override
            public void onBackup() {
                // Collects the checked rows' thread ids so queryMessages reads only those
                // conversations' texts; with nothing checked the list is empty rather than null,
                // so no text matches and the array is empty.
                List<Integer> ids = new ArrayList<Integer>();
                for (SMSThreads thread : checked()) {
                    ids.add(thread.getThreadId());
                }
                mPresenter.backup(AddressFormatter.queryMessages(mContext, ids), null);
            }

            @Override
            public void onRestore() {
                mPresenter.restore(cloudMessages(), null);
            }

            @Override
            public void onDelete() {
                // Deletion takes SMSModel objects, so each cloud message is converted first, in
                // the order cloudMessages returns them.
                List<SMSModel> models = new ArrayList<SMSModel>();
                for (MsgNode node : cloudMessages()) {
                    models.add(SmsNodeConverter.toSMSModel(mContext, node));
                }
                mPresenter.deleteBackup(models, null);
            }
        });
        ViewHelper.findView(this, R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewHelper.findView(this, R.id.tv_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAll changes every row, so the whole list is refreshed instead of one item,
                // and then the bar follows the new count.
                adapter.checkAll();
                adapter.notifyDataSetChanged();
                showBottom();
            }
        });
    }

    @Override
    protected void init() {
        if (type == 0) {
            mPresenter.loadPage(1);
        } else {
            mPresenter.loadPageFromCloud(1);
        }
    }

    /**
     * Maps checked positions onto the current data list; this is right only while the positions
     * belong to that list, which is why setData clears them before swapping data.
     */
    private List<SMSThreads> checked() {
        List<SMSThreads> threads = new ArrayList<SMSThreads>();
        for (int pos : adapter.getCheckedPositions()) {
            threads.add(adapter.getDatas().get(pos));
        }
        return threads;
    }

    /**
     * One array of every cloud message of the checked conversations, looked up by each
     * conversation's address and appended in checked order.
     */
    private MsgNode[] cloudMessages() {
        List<MsgNode> nodes = new ArrayList<MsgNode>();
        for (SMSThreads thread : checked()) {
            nodes.addAll(Arrays.asList(DrmInfoProvider.getInstance(mContext).cloudMessagesOf(thread.getAddress())));
        }
        return nodes.toArray(new MsgNode[nodes.size()]);
    }

    /**
     * The bottom bar stays visible only while at least one row is checked.
     */
    private void showBottom() {
        if (adapter.getCheckedCount() > 0) {
            bottomView.show();
        } else {
            bottomView.hide();
        }
    }

    @Override
    public void setData(List<SMSThreads> threads) {
        // Clears the checks before the new list goes in, so old positions cannot point at
        // different conversations.
        adapter.clearChecked();
        adapter.setDatas(threads);
        adapter.notifyDataSetChanged();
        showBottom();
    }

    @Override
    public void loadError() {
        Util.toast(mContext, getString(R.string.mcloud_sdk_sms_load_error));
    }

    @Override
    public void onBackupSuccess() {
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        // Reloads the first cloud page so the deleted conversations drop out; setData then clears
        // the checks.
        mPresenter.loadPageFromCloud(1);
    }

    @Override
    public void onDeleteError() {
    }

    @Override
    public void onRestoreSuccess() {
        finish();
    }

    /** A conversation with its number, latest text and check box; a tap checks or unchecks it. */
    private class ThreadAdapter extends CheckAdapter<SMSThreads> {
        /**
         * Starts with an empty list; rows arrive through setData.
         */
        ThreadAdapter() {
            super(SmsDetailActivity.this, new ArrayList<SMSThreads>(), R.layout.mcloud_sdk_sms_item_thread);
        }

        /**
         * The row shows the address followed by the message count in brackets (a thread of 4 texts
         * ends in " (4)"), the latest text, and the check state for this position.
         */
        @Override
        public void convert(final int position, CommonHolder holder, SMSThreads thread) {
            ((TextView) holder.getView(R.id.tv_thread_address)).setText(thread.getAddress() + " (" + thread.getCount() + ")");
            ((TextView) holder.getView(R.id.tv_thread_snippet)).setText(thread.getSnippet());
            ((CheckBox) holder.getView(R.id.cb_thread_check)).setChecked(isChecked(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the row, redraws only this row so its check box follows, then
                    // updates the bar.
                    toggleChecked(position);
                    notifyItemChanged(position);
                    showBottom();
                }
            });
        }
    }
}
