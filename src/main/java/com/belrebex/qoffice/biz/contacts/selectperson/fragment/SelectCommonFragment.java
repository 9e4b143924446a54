/*
 * Shows one list page of the select-person flow in a RecyclerView. onCreateView builds a
 * SelectAdapter over the fragment's own list. It then either asks the presenter to load the page
 * or, if the page is already loaded, only refreshes the adapter. Results come back through
 * showSelectItems, which replaces the list contents in place. Because the list lives as long as
 * the fragment, a re-created view shows the earlier results without reloading. The fragment also
 * exposes its RecyclerView as the scrollable view for ScrollableHelper.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zendarel.chat.CommonHelper;
import com.zendarel.contacts.select.SelectPersonPresenter;
import com.zendarel.contacts.select.SelectPersonView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.widget.viewpagerheader.ScrollableHelper;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectHelper;
import com.belrebex.qoffice.biz.contacts.selectperson.adapter.SelectAdapter;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectVO;

import java.util.ArrayList;
import java.util.List;

public class SelectCommonFragment extends SelectBaseFragment<SelectPersonPresenter>
        implements SelectPersonView, ScrollableHelper.ScrollableContainer {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.water_view)
    ChatBgView waterView;

    /**
     * One instance for the fragment's lifetime; the adapter and showSelectItems share it, so it
     * must be changed in place, never replaced.
     */
    protected List<SelectVO> list;
    protected SelectAdapter adapter;

    /**
     * Set once the first load is dispatched, so later view re-creations only refresh.
     */
    protected boolean dataLoaded = false;

    public SelectCommonFragment() {
        // Created here, not in onCreateView, so it outlives re-creation of the view.
        list = new ArrayList<>();
    }

    public static SelectCommonFragment newInstance(SelectFragmentVO fragmentVO, SelectRuleVO selectRuleVO, SelectCallback callback) {
        SelectCommonFragment selectCommonFragment = new SelectCommonFragment();
        selectCommonFragment.setup(fragmentVO, selectRuleVO, callback);
        return selectCommonFragment;
    }

    @Override
    public SelectPersonPresenter createPresenter() {
        return new SelectPersonPresenter();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made each time the view is built, always over the same list.
        adapter = new SelectAdapter(getActivity(), list, fragmentVo, ruleVo, callback,
                getPresenter());
        recyclerView.setAdapter(adapter);

        if (isSearchType()) {
            // Any touch on a search list closes the keyboard; returning false leaves the touch to
            // the RecyclerView, so scrolling still works.
            recyclerView.setOnTouchListener((v, event) -> {
                if (getActivity() != null) {
                    ((AppBaseActivity) getActivity()).hideSoftInput();
                }
                return false;
            });
        }

        // Runs after the adapter is set, because the refresh path notifies it.
        loadData();

        // The watermark shows only on org pages whose descriptor carries a BranchVo, and is tied
        // to that org id; in every other case it is hidden.
        BranchVo branchVo = fragmentVo != null ? fragmentVo.getRealData(BranchVo.class) : null;

        if(isOrgType() && branchVo != null){
            CommonHelper.setVisibleForUser(waterView, branchVo.orgId);
        }else{
            waterView.setVisibility(View.GONE);
        }

        return view;
    }


    private boolean isOrgType(){
        return getFragmentType() == 9;
    }

    protected void loadData() {
        // Example: on the first view creation the page loads and is marked loaded; on the next
        // creation it only refreshes.
        if (needLoad()) {
            getPresenter().dispatchFragment(fragmentVo, ruleVo);
            dataLoaded = true;
        } else {
            refresh();
        }
    }

    protected boolean needLoad() {
        //组织架构: 显示状态与当前设置不一致时切换并重新加载
        if (getFragmentType() == 9) {
            if (SelectHelper.isEnglishLocale() != fragmentVo.getShowAllUser() && fragmentVo.getData() != null && fragmentVo.getData().getViewType() ==
                    4) {
                // Flipping the flag makes both sides agree, so the next call falls through to the
                // dataLoaded check. Example: isEnglishLocale true, flag false, view type 4 → the
                // flag becomes true and this call reloads even if data was already loaded.
                fragmentVo.setShowAllUser(!fragmentVo.getShowAllUser());
                return true;
            }
        }
        // A fragment the system re-created without setup() has nothing to load; the activity replaces it.
        return fragmentVo != null && !dataLoaded;
    }

    @Override
    public void showSelectItems(List<SelectVO> list) {
        // Null or empty input leaves the page empty.
        this.list.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            this.list.addAll(list);
        }
        // Needs the adapter created in onCreateView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataReady() {
        // Unlike loadData, this always dispatches and leaves dataLoaded unchanged.
        getPresenter().dispatchFragment(fragmentVo, ruleVo);
    }

    @Override
    public View getScrollableView() {
        // SelectMainFragment hands this fragment to its ScrollableLayout helper, which follows
        // this list.
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.fragment_select_common;
    }
}
