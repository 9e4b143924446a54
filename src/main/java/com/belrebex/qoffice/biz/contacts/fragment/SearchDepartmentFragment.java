/*
 * Shows department search results in a list and reports a tapped department through EventBus as an
 * EventSelectBranch with isNext false. setData has to run before onCreateView, because the
 * BranchSelectAdapter is built there from the branches, keyword and mode held at that moment.
 * After that, results is refilled in place rather than replaced, and updateEmptyView passes the
 * new keyword to the adapter. An empty result list replaces the list with a hint that shows the
 * keyword in the brand color.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.BranchSelectAdapter;
import com.belrebex.router.model.IBranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchDepartmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.RefreshListener {
    public static SearchDepartmentFragment newInstance() {
        return new SearchDepartmentFragment();
    }

    @BindView(R.id.search_listview)
    ListView mListView;

    @BindView(com.belrebex.base.R.id.no_result_view)
    View noResultView;

    @BindView(com.belrebex.base.R.id.tv_no_result)
    TextView noResultTV;
    /**
     * Kept so onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder3;

    private List<IBranchVo> branches;

    private List<IBranchVo> results = new ArrayList<>();
    private String keyword;
    private int mode;

    /**
     * results is cleared and refilled in place, and a null result leaves it empty; a null key
     * keeps the previous keyword. Nothing is redrawn until updateEmptyView or onRefresh is called.
     */
    public void setData(List<IBranchVo> branchList, List<IBranchVo> result, String key, int selectMode) {
        this.branches = branchList;
        this.results.clear();
        if (result != null) {
            this.results.addAll(result);
        }
        if (key != null) {
            this.keyword = key;
        }
        this.mode = selectMode;
    }

    private BranchSelectAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the root element of select_search are
        // not applied.
        View rootView = inflater.inflate(R.layout.select_search, null);

        unbinder3 = ButterKnife.bind(this, rootView);
        adapter = new BranchSelectAdapter(getActivity(), results, branches, keyword, mode);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        updateEmptyView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder3 != null) {
            unbinder3.unbind();
        }
    }

    public void updateEmptyView() {
        // The views are null before binding and after onDestroyView unbinds them, so calls at
        // those times do nothing.
        if (noResultView == null || mListView == null) {
            return;
        }

        if (results.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            int resultColor = getResources().getColor(R.color.c_brand);
            SpannableString ss = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, keyword));
            ForegroundColorSpan span = new ForegroundColorSpan(resultColor);
            // The highlight starts at character 4, so the hint text must place the keyword at
            // offset 4. keyword must be non-null here, or keyword.length() throws.
            ss.setSpan(span, 4, keyword.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(ss);
        } else {
            noResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            if (adapter != null) {
                adapter.setKeyword(keyword);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes results directly; positions out of range are ignored.
        if (position < 0 || position >= results.size()) {
            return;
        }

        EventSelectBranch event = new EventSelectBranch();
        event.branchVo = results.get(position);
        event.isNext = false;
        EventBus.getDefault().post(event);
    }
}
