/*
 * Shows an organisation's users, optionally limited to given departments, with a letter sidebar
 * for jumping through the list. It also offers an action that sends activation SMS to the whole
 * organisation after the user confirms. onCreate reads orgId, binds the views, and initViews
 * builds the adapter and a LetterIndexer over one shared users list before loadUsers fills it. The
 * activation request runs on an io scheduler and reports on the main thread. On success it stores
 * a timestamp under the key "invite_all_" plus orgId, and initViews reads that key to set the
 * button's starting state.
 */
package com.belrebex.qoffice.biz.contacts;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.contacts.OrgAdminService;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.biz.contacts.adapter.InviteAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends SwipeBackActivity {
    @BindView(R.id.listview)
    ListView                         mListView;
    @BindView(com.belrebex.haxc.R.id.letter)
    LetterView                       mLetterView;
    @BindView(R.id.action_all)
    View                             mActiveAll;
    @BindView(R.id.action_all_desc)
    View                             mActiveAllDesc;
    @BindView(R.id.no_record_emptyview)
    View                             mEmptyView;
    private InviteAdapter            adapter;
    //分组ID
    private long                     orgId;
    /**
     * The single list shared by the adapter and the indexer. It is changed in place with clear and
     * addAll, never replaced, so both keep seeing the current data.
     */
    private List<UserVo>             users         = new ArrayList<>();
    private LetterIndexer            indexer;
    /**
     * Holds only the most recent activation subscription; onDestroy releases it.
     */
    private Disposable activateDisposable;

    /**
     * Starts without a deptIds extra, so loadUsers passes null department ids to the repo.
     */
    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * The department ids are forwarded unchanged to loadUsersByIds.
     */
    public static void startWithDepts(Context context, long orgId, long[] deptIds) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptIds", deptIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0; finishing before setContentView means no views are bound and
        // initViews never runs.
        orgId = getIntent().getLongExtra("orgId", 0);
        if (orgId == 0) {
            finish();
            return;
        }
        setContentView(com.belrebex.haxc.R.layout.activity_invite);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases the activation subscription before the activity is torn down, so its callbacks
        // no longer run against this screen.
        RxUtils.dispose(activateDisposable);
        super.onDestroy();
    }

    @OnClick(R.id.action_all)
    void activeAll() {
        // The SMS request is sent only from the confirm callback; dismissing the dialog sends
        // nothing.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                requestActivateAll();
            }
        });
        dialog.setTitle(getString(com.belrebex.base.R.string.send));
        dialog.setContent(getString(com.belrebex.base.R.string.contacts_admin_activate_msm), getString(com.belrebex.base.R.string.contacts_admin_activate_msm_desc));
        dialog.show();
    }

    /**
     * Disables the button while the request is in flight. Only the error path enables it again, so
     * after a success it stays disabled for the rest of this screen's life. The progress dialog is
     * hidden on both paths.
     */
    private void requestActivateAll() {
        showProgressDialog();
        mActiveAll.setEnabled(false);
        activateDisposable = OrgAdminService.getInstance().sendActiveSmsByOrgId2(orgId).subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread()).subscribeWith(
                        new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                ToastUtils.show((Context) InviteActivity.this, com.belrebex.base.R.string.active_all_success);
                                // Records the success time per organisation under the same key
                                // initViews reads on later visits.
                                PreferenceUtils.getInstance().putLong2("invite_all_" + orgId, System.currentTimeMillis());
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ToastUtils.show(InviteActivity.this, ExceptionHelper.getMessage(InviteActivity.this, (Exception) e));
                                mActiveAll.setEnabled(true);
                            }
                        }
                );

    }

    private void initViews() {
        // The stored activation time for this org, written on a successful request, decides
        // whether the button starts disabled.
        if (DensityUtils.isEmpty(PreferenceUtils.getInstance().getLong("invite_all_" + orgId))) {
            mActiveAll.setEnabled(false);
        }
        // The empty view is shown by the ListView while the shared list has no rows, including
        // before the first load returns.
        mListView.setEmptyView(mEmptyView);
        // Indexer and adapter wrap the same, still empty list; both only see data once loadUsers
        // fills it and the indexer is updated.
        indexer = new LetterIndexer(users);
        adapter = new InviteAdapter(this, users, indexer);
        mListView.setAdapter(adapter);

        mLetterView.setLetterIndex(indexer);
        mLetterView.setOnscrollListener(mListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView
                .OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                if (adapter != null) {
                    // A negative section means the touched letter has no users, so the list
                    // doesn't move. For example, touching a letter nobody's name starts with
                    // returns -1 and nothing happens.
                    final int section = indexer.getSectionForItem(s);

                    if (section >= 0) {
                        final int position = indexer.getPositionForSection(section);
                        if (position >= 0) {
                            // ListView selection positions count header rows, so the header count
                            // is added. With one header, the row at adapter position 5 is selected
                            // as 6.
                            mListView.setSelection(position + mListView.getHeaderViewsCount());

                        }
                    }
                }
            }
        });
        // The team id is set before the first load, so rows are built with it.
        adapter.setTeamId(orgId);
        loadUsers();
    }


    private void loadUsers() {
        showProgressDialog();
        // Null when the screen was opened through start rather than startWithDepts.
        long[] selectedDeptIds = getIntent().getLongArrayExtra("deptIds");
        RepoProvider.getInstance().getContactGroupRepo().loadUsersByIds(orgId, selectedDeptIds, new DataCallback<List<UserVo>>(this) {
            @Override
            public void onDataSuccess(final List<UserVo> data) {
                // The list, its letter index (built over that same list) and the views are
                // changed back on the UI thread.
                Task2.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                // The old rows are dropped first, so a null or empty result leaves
                                // an empty list; the empty view then shows and the activation
                                // button and its text are hidden.
                                users.clear();
                                if (data != null && data.size() > 0) {
                                    users.addAll(data);
                                }
                                // The index is rebuilt after the list changes and before the
                                // adapter is notified, so section lookups match the rows being
                                // drawn.
                                indexer.updateIndexer();
                                if (users.size() > 0) {
                                    mActiveAll.setVisibility(View.VISIBLE);
                                    mActiveAllDesc.setVisibility(View.VISIBLE);
                                } else {
                                    mActiveAll.setVisibility(View.GONE);
                                    mActiveAllDesc.setVisibility(View.GONE);
                                }
                                // Redraws the sidebar so it reflects the rebuilt index.
                                mLetterView.invalidate();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
    }
}
