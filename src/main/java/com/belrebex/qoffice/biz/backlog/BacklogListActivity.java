package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

/**
 * The user's backlog (the work tab's bell and its greeting row's backlog button open it for a result with
 * their request code). No service of the tree hands out the backlog items (WorkNumClient only counts them)
 * and their row adapter (BacklogListAdapter) waits for its models, so the list stays empty.
 */
public class BacklogListActivity extends AppBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BacklogListActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backlog_list;
    }
}
