/*
 * Lists the recently viewed users from the contact group repository's history, or shows an empty
 * view when there are none. The list is loaded when the view is created and again on each
 * EventUserHistoryRefresh delivered through onEventMainThread. Tapping an entry opens
 * PersonDetailActivity for that uid and name. canScroll lets a header-scrolling parent ask whether
 * the list can still scroll in a direction.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.talbefen.arscan.R;

import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.core.eventbus.EventUserHistoryRefresh;
import com.belrebex.qoffice.biz.main.contacts.adapter.UserHistoryAdapter;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RecentUserFragment extends MBaseFragment implements ScrollingViewChild,UserHistoryAdapter.OnHistoryClickListener {

    @BindView(com.belrebex.haxc.R.id.user_recycler_view)
    RecyclerView       userRecyclerView;

    @BindView(R.id.empty_view)
    StandardEmptyView emptyView;
    /**
     * Shared with the adapter and refilled in place on each load.
     */
    private List<UserHistoryInfo> records = new ArrayList<>();
    private UserHistoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The view comes from the base class using getLayoutId, and loadRecentUsers uses the bound
        // recycler and empty views, so it must run after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadRecentUsers();
        return view;
    }

    private void loadRecentUsers() {
        List<UserHistoryInfo> historyList = RepoProvider.getInstance().getContactGroupRepo().getHistory();
        records.clear();
        // A non-empty history builds a new adapter and layout manager on every load, then hides
        // the empty view.
        if(CollectionUtils.isNotEmpty(historyList)){
            records.addAll(historyList);
            adapter = new UserHistoryAdapter(getActivity(),records,this );
            userRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            userRecyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            // With an empty history the list is already cleared, so notifying an existing adapter
            // removes the old rows before the empty view is shown.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void  onEventMainThread(EventUserHistoryRefresh event) {
        loadRecentUsers();
    }


    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.fragment_recent_user_book;
    }

    @Override
    public boolean canScroll(int i) {
        // Delegates to ScrollHelper with the same direction value, so the answer follows the
        // recycler view's scroll position.
        return ScrollHelper.canScroll(userRecyclerView, i);
    }

    @Override
    public void onClick(String uid, String name) {
        PersonDetailActivity.startByUid(getContext(), name, uid);
    }
}
