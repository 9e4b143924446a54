/*
 * Shows the list of gagged users in a RecyclerView and keeps their uids in a static list. onCreate
 * binds the views, clears the uid list, attaches an adapter over the users list and asks the
 * GagUserPresenter to load. The view callback showGagUsers then swaps in the loaded list and
 * rebuilds the uids from it, and onGagUserRemoved drops a single entry from both. The add button
 * opens the person picker for the current org, and onNewIntent reloads the list.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.circle.presenter.GagUserPresenter;
import com.zendarel.circle.presenter.GagUserView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.haxc.R;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.adapter.ForbidUserAdapter;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;

import java.util.ArrayList;
import java.util.List;

public class ForbidMainActivity extends AppBaseActivity implements GagUserView {
    @BindView(R.id.rv_forbid_users)
    RecyclerView mRvForbidUsers;
    List<WQGagUserInfo> users = new ArrayList<>();
    ForbidUserAdapter userAdapter;
    /**
     * Static, so it outlives any one activity instance and can be read without one; it matches
     * whichever list was shown or edited most recently.
     */
    public static List<String> forbiddenUids = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ForbidMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The casts to GagUserPresenter in onCreate and onNewIntent work only because createPresenter
     * returns the object built here.
     */
    public GagUserPresenter onAddClick() {
        return new GagUserPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid_main);
        ButterKnife.bind(this);
        // Because the list is static, it could still hold uids from an earlier instance; clearing
        // it leaves it empty until the first load result arrives.
        forbiddenUids.clear();
        mRvForbidUsers.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new ForbidUserAdapter(this, R.layout.item_forbid_user, users);
        mRvForbidUsers.setAdapter(userAdapter);
        ((GagUserPresenter) getPresenter()).loadGagUsers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ((GagUserPresenter) getPresenter()).loadGagUsers();
    }

    @OnClick(com.belrebex.base.R.id.add_layout)
    public void addUser() {
        SelectPersonActivity.startForOrgContext((Context) this, AccountManager2.getInstance().getCurrentOrgId(), 17, 1, 1, 0, 1);
    }

    @OnClick(R.id.back)
    public void clickBack(){
        finish();
    }

    @Override
    public void showGagUsers(List<WQGagUserInfo> gagUsers) {
        // The field now refers to the callback's list, so later removals in onGagUserRemoved
        // change that same list.
        users = gagUsers;
        userAdapter.setData(users);
        // Cleared before each load so the uids match the list just shown.
        forbiddenUids.clear();
        for (WQGagUserInfo u : gagUsers){
            forbiddenUids.add(u.getUid());
        }
    }

    @Override
    public void onGagUserAdded(WQGagUserInfo gagUser) {

    }

    @Override
    public void onGagUserRemoved(WQGagUserInfo gagUser) {
        // Removal uses WQGagUserInfo equality; if no element matches, nothing is removed, but
        // setData still runs. The uid is removed by String value, which drops its first
        // occurrence.
        users.remove(gagUser);
        userAdapter.setData(users);
        forbiddenUids.remove(gagUser.getUid());
    }
}
