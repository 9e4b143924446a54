/*
 * Shows SearchResult rows through a MultiSearchAdapter and hides the soft keyboard while the user
 * drags the list. setData stores the rows and keyword. updateEmptyView then shows one of three
 * things: the list, a highlighted no-result hint, or nothing at all when the keyword is empty. The
 * touch and scroll listeners share the scrolling flag: a finger down sets it, lifting clears it,
 * and scroll callbacks that arrive in between hide the keyboard.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.MultiSearchAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMultiFragment extends BaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.RefreshListener, PersonSelectCallback {

    public static SearchMultiFragment newInstance() {
        return new SearchMultiFragment();
    }

    private View noResultView;
    private TextView noResultTV;
    private ListView listView;
    /**
     * True from ACTION_DOWN to ACTION_UP on the list. onScroll hides the keyboard only during that
     * window, so scrolling that continues after the finger lifts leaves it alone.
     */
    private boolean scrolling;
    /**
     * Refilled in place by setData; the adapter is built from this list once, in bindViews.
     */
    private List<SearchResult> results = new ArrayList<>();
    private Map<Long, IUserVo> userMap;
    private Map<Long, IBranchVo> branchMap;
    private String keyword;
    private MultiSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.select_search, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view){
        noResultView = view.findViewById(com.belrebex.base.R.id.no_result_view);
        noResultTV = (TextView) view.findViewById(com.belrebex.base.R.id.tv_no_result);
        listView = (ListView) view.findViewById(R.id.search_listview);
        // Built with the keyword and maps held when the view is created; updateEmptyView later
        // passes the current keyword.
        adapter = new MultiSearchAdapter(getActivity(), keyword, results, userMap, branchMap, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The host activity must be an AppBaseActivity, since getActivity() is cast to it.
                if (scrolling) {
                    ((AppBaseActivity) getActivity()).hideSoftInput();
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    scrolling = true;
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    scrolling = false;
                }
                // Returning false leaves the event to the ListView, so normal scrolling and item
                // clicks still happen.
                return false;
            }
        });

        updateEmptyView();
    }

    public void updateEmptyView() {
        if (noResultView == null || listView == null) {
            return;
        }
        if (results.size() == 0) {
            // With no results and an empty keyword, neither the hint nor the list is visible; the
            // hint appears only once something has been typed.
            if (!TextUtils.isEmpty(keyword)) {
                noResultView.setVisibility(View.VISIBLE);
                int resultColor = getResources().getColor(R.color.c_brand);
                SpannableString ss = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, keyword));
                ForegroundColorSpan span = new ForegroundColorSpan(resultColor);
                // As in SearchDepartmentFragment, the highlight assumes the keyword sits at offset
                // 4 of the hint; the isEmpty check above guarantees keyword is non-null.
                ss.setSpan(span, 4, keyword.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noResultTV.setText(ss);
            } else {
                noResultView.setVisibility(View.GONE);
            }

            listView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter is refreshed with the keyword in both cases, including when the list is
        // hidden.
        if (adapter != null) {
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike SearchDepartmentFragment.setData, a null keyword replaces the stored one. No view is
     * updated here, so call updateEmptyView afterwards.
     */
    public void setData(List<SearchResult> result, String keyword) {
        this.keyword = keyword;
        this.results.clear();
        if (result != null && result.size() > 0) {
            this.results.addAll(result);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose adapter item is a SearchResult are handled; resultType selects the
        // branch.
        Object object = adapter.getItem(position);
        if(object instanceof SearchResult) {
            SearchResult result = (SearchResult) adapter.getItem(position);

            switch ((result).resultType) {
                case 1:
                    // user result
                    UserVo userVo = result.user;
                    break;
                case 15:
                    // group result
                    EventSelectPerson event = new EventSelectPerson();
                    event.groupId = ((SearchResult) object).group.cid;
                    break;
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
    public void onPersonSelected(EventSelectPerson person) {

    }
}
