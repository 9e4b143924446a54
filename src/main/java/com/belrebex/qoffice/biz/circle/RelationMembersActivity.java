/*
 * Shows the members related to one talk within one organization. start puts both ids into the
 * intent, and onCreate reads them back, shows a progress dialog and asks the repository for the
 * member list. A reply builds an adapter for the list. A failure goes through ErrorHandler and
 * ends as an on-screen message. Both paths hide the dialog first.
 */
package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.adapter.RelationMembersAdapter;
import com.belrebex.qoffice.biz.circle.data.CircleRepository;

import java.util.List;

public class RelationMembersActivity extends AppBaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, long talkId, long orgId) {
        Intent intent = new Intent(context, RelationMembersActivity.class);
        intent.putExtra("talk_id", talkId);
        intent.putExtra("org_id", orgId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation_members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // A missing extra reads as 0, and that 0 is still sent with the request.
        long talkId = getIntent().getLongExtra("talk_id", 0);
        long orgId = getIntent().getLongExtra("org_id", 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        showProgressDialog();
        disposables.add(CircleRepository.getInstance().getRelationUsers(orgId, talkId)
                .compose(RxSchedulers.schedulerToMainTransformer())
                .subscribe(this::showMembers,
                        this::handleError));
    }

    private void showMembers(List membersVOS) throws Exception {
        hideProgressDialog();
        // Each result gets a new adapter instead of refreshing an old one. The list arrives
        // untyped and is handed on as is.
        RelationMembersAdapter relationMembersAdapter = new RelationMembersAdapter(membersVOS, this);
        mRecyclerView.setAdapter(relationMembersAdapter);

    }

    private void handleError(Throwable throwable) throws Exception {
        hideProgressDialog();
        // ErrorHandler reduces the throwable to a code and a message; onRequestError shows only
        // the message.
        ErrorHandler.handle(throwable, (code, message) ->
                onRequestError(code, message));
    }

    private void onRequestError(Integer code, String message) {
        showError(message);
    }
}
