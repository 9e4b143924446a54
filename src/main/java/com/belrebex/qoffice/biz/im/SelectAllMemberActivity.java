/*
 * Shows a plain vertical list of users handed over by the caller. start packs the list under the
 * "data" key, and onCreate reads it back before building the adapter, so the adapter shows only
 * what the caller supplied.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SelectAllMemberAdapter;

import java.util.List;

public class SelectAllMemberActivity extends MBaseActivity{

    @BindView(R.id.list)
    RecyclerView recyclerList;

    private List<UserVo> users;

    private SelectAllMemberAdapter adapter;

    /**
     * Opens this screen for the given users. The list travels through IntentWrapper under "data",
     * the same key onCreate reads.
     */
    public static void start(Context context, List<UserVo> users){
        Intent intent = new Intent(context, SelectAllMemberActivity.class);
        IntentWrapper.putExtra(intent, "data", users);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // This must run before setupRecyclerView, which hands this list to the adapter.
        users = (List) IntentWrapper.getExtra(getIntent(), "data");
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        adapter = new SelectAllMemberAdapter(this, users);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_select_all_member;
    }
}
