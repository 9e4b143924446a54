/*
 * Shows an organisation's members page by page, with the same confirm-then-send activation SMS
 * action as the invite screen. It acts as the MemberListView of a MemberListPresenter. initViews
 * requests the first page, and each call to showMembers appends a page, updates the action views
 * and manages a load-more footer. A page of 50 or more marks that more may follow, and scrolling
 * to the footer while idle asks the presenter for the next page. The activation success time is
 * stored under the same "invite_all_" plus orgId key that InviteActivity uses, so a success on
 * either screen affects both.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.contacts.OrgAdminService;
import com.zendarel.contacts.member.MemberListPresenter;
import com.zendarel.contacts.member.MemberListView;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.AllInviteAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public class InviteAllActivity extends SwipeBackActivity implements MemberListView {

    @BindView(R.id.listview)
    ListView     mListView;
    @BindView(R.id.action_all)
    View         mActiveAll;
    @BindView(R.id.action_all_desc)
    View         mActiveAllDesc;
    @BindView(R.id.no_record_emptyview)
    View         mEmptyView;
    /**
     * Created on the first full page and added as a footer once; later full pages reuse it.
     */
    View         loadMoreView;
    private AllInviteAdapter  adapter;
    /**
     * Set true when a full page arrives and cleared as soon as the next page is requested, so one
     * scroll to the bottom triggers one request.
     */
    private boolean  hasMore = false;
    /**
     * Grows across pages; nothing in this class clears it.
     */
    private List<UserVo> users   = new ArrayList<>();
    //分组ID
    private long     orgId;

    /**
     * Each call builds a new presenter through createPresenter.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Uses the current organisation of the signed-in account.
     */
    public static void start(Context context) {
        startWithOrg(context, AccountManager2.getInstance().getCurrentOrgId());
    }

    public static void startWithOrg(Context context, long orgId) {
        Intent intent = new Intent(context, InviteAllActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public MemberListPresenter createPresenter() {
        return new MemberListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = getIntent().getLongExtra("orgId", 0);
        // A missing extra reads as 0; the activity closes before initViews runs.
        if (orgId == 0) {
            finish();
            return;
        }
        initViews();
    }

    @OnClick(R.id.action_all)
    void activeAll() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The request is sent only when the dialog is confirmed.
        dialog.setConfirmListener(() -> InviteAllActivity.this.requestActivateAll());
        dialog.setTitle(getString(com.belrebex.base.R.string.send));
        dialog.setContent(getString(com.belrebex.base.R.string.contacts_admin_activate_msm), getString(com.belrebex.base.R.string.contacts_admin_activate_msm_desc));
        dialog.show();
    }

    /**
     * Same contract as the invite screen: the button is disabled during the call and enabled again
     * only on error.
     */
    private void requestActivateAll() {
        showProgressDialog();
        mActiveAll.setEnabled(false);

        // The subscription joins the inherited disposables collection instead of having a field of
        // its own.
        disposables.add(OrgAdminService.getInstance().sendActiveSmsByOrgId2(orgId).compose(RxSchedulers.completableIoToMain()).subscribeWith(
                new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        ToastUtils.show((Context) InviteAllActivity.this, com.belrebex.base.R.string.active_all_success);
                        // Same key as InviteActivity, so a success here also changes that screen's
                        // starting button state.
                        PreferenceUtils.getInstance().putLong2("invite_all_" + orgId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ToastUtils.show(InviteAllActivity.this, ExceptionHelper.getMessage(InviteAllActivity.this, (Exception) e));
                        mActiveAll.setEnabled(true);
                    }
                }
        ));

    }

    /**
     * Sets the starting button state from the stored activation time, attaches the adapter over
     * the shared list, and requests the first page with the flag true. The scroll listener asks
     * for later pages with false.
     */
    private void initViews() {
        if (DensityUtils.isEmpty(PreferenceUtils.getInstance().getLong("invite_all_" + orgId))) {
            mActiveAll.setEnabled(false);
        }
        mListView.setEmptyView(mEmptyView);
        adapter = new AllInviteAdapter(this, users);
        mListView.setAdapter(adapter);
        adapter.setGroupId(orgId);
        
        ((MemberListPresenter) getPresenter()).loadMembers(orgId, true);

    }

    @Override
    public void showMembers(List<UserVo> members) {
        // A null or empty page appends nothing but still refreshes the views below.
        if (!CollectionUtils.isEmpty(members)) {
            users.addAll(members);
        }
        // Visibility depends on all members loaded so far, not just this page.
        if (users.size() > 0) {
            mActiveAll.setVisibility(View.VISIBLE);
            mActiveAllDesc.setVisibility(View.VISIBLE);
        } else {
            mActiveAll.setVisibility(View.GONE);
            mActiveAllDesc.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // a page shorter than 50 means there is nothing more to load
        if ((members == null ? 0 : members.size()) < 50) {
            // For example, a page of 30 removes the footer and leaves hasMore as it was; a page of
            // 50 sets hasMore to true.
            removeLoadMoreFooter();
        } else {
            hasMore = true;
            // The footer and scroll listener are installed only once, on the first full page.
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(this).inflate(R.layout.listview_load_more, null, false);
                mListView.addFooterView(loadMoreView);
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                        // The last visible index equals count minus 1 (count includes the footer)
                        // only when the footer is on screen. For example, 50 members plus the
                        // footer give a count of 51, so the last visible index must be 50. The
                        // list must also hold more than 19 rows and be at rest.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && absListView.getCount() > 19 && scrollState == SCROLL_STATE_IDLE
                                && hasMore) {
                            // Cleared before the request so further idle events can't send
                            // duplicate page loads; only the next full page sets it again.
                            hasMore = false;
                            if (users.size() > 0) {
                                ((MemberListPresenter) getPresenter()).loadMembers(orgId, false);
                            }
                            // The footer is made visible as the loading indicator while the next
                            // page is fetched.
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
            }
        }
    }

    /**
     * Does nothing if no full page ever arrived and so no footer exists.
     */
    private void removeLoadMoreFooter() {
        if (loadMoreView != null) {
            mListView.removeFooterView(loadMoreView);
        }
    }

    /**
     * The layout for this screen comes from here; this class never calls setContentView itself.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_all;
    }
}
