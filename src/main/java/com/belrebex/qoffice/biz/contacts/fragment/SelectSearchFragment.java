/*
 * Shows search hits for the person picker and turns taps on them into selection events. A caller
 * supplies hits through setSearchResults, which copies them into the fragment's own list; when
 * hasFlag4(maxCount) holds, it first fills in email addresses for type 18 hits. updateEmptyState
 * then switches between the list and a no-result hint and pushes the keyword to the adapter. Taps
 * are routed by result type: person rows send the user, several types send a search-more request
 * with one flag set, and type 7 sends a group id. A touch-tracked flag hides the soft keyboard
 * while the user drags the list.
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

import com.belrebex.component.AppContext;
import com.zendarel.chat.CommonHelper;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.SearchResultAdapter2;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectSearchFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View noResultView;
    private TextView noResultText;

    private SearchResultAdapter2 searchAdapter;
    /**
     * List owned by the fragment and given to the adapter at creation; setSearchResults clears and
     * refills it rather than replacing it.
     */
    private List<SearchResult> results = new ArrayList<>();
    /**
     * Set by setSearchResults; the adapter receives whatever value this field holds when initViews
     * runs.
     */
    private Set<String> selectedKeys;
    /**
     * True between ACTION_DOWN and ACTION_UP on the list, set by the touch listener below.
     */
    private boolean scrolling;
    private String keyword;

    public SelectSearchFragment() {
        // Required empty public constructor
    }


    public static SelectSearchFragment newInstance() {
        SelectSearchFragment fragment = new SelectSearchFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_search, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        noResultView = view.findViewById(com.belrebex.base.R.id.no_result_view);
        noResultText = (TextView) view.findViewById(com.belrebex.base.R.id.tv_no_result);

        listView = (ListView) view.findViewById(R.id.search_listview);
        // The adapter starts with the keyword known at creation time; updateEmptyState later
        // pushes newer keywords through setKeyword.
        searchAdapter = new SearchResultAdapter2(getActivity(), keyword, results, selectedUsers, candidateUsers, selectMode, maxCount, flags, selectedKeys, callback);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the keyboard only while a finger is down on the list, so scroll callbacks
                // without a touch leave it open.
                if (scrolling) {
                    ((AppBaseActivity) getActivity()).hideSoftInput();
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrolling = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrolling = false;
                }
                // Returning false leaves the event to the ListView, so normal scrolling and item
                // clicks still happen.
                return false;
            }
        });

        // Applies the empty or non-empty state at once for any results set before the views
        // existed.
        updateEmptyState();
    }


    public void updateEmptyState() {
        // Returns early while the views are not built yet; initViews calls this method again once
        // they are.
        if (noResultView == null || listView == null) {
            return;
        }
        if (results.size() == 0) {
            // With an empty keyword, the no-result view is hidden.
            if (!TextUtils.isEmpty(keyword)) {
                noResultView.setVisibility(View.VISIBLE);
                int color = getResources().getColor(R.color.c_brand);
                // The keyword is formatted into the hint string, and keyword.length() characters
                // starting at index 4 get the brand colour. For example, the keyword "ann" colours
                // characters 4 to 6.
                SpannableString text = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, keyword));
                text.setSpan(new ForegroundColorSpan(color), 4, 4 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noResultText.setText(text);
            } else {
                noResultView.setVisibility(View.GONE);
            }
            // The list is hidden whenever there are no results, whether or not a keyword was
            // given.
            listView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (searchAdapter != null) {
            // The keyword is pushed on every call so the adapter works with the latest search
            // term.
            searchAdapter.setKeyword(keyword);
            searchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Only updates fields; the views change when updateEmptyState or onRefresh runs.
     */
    public void setSearchResults(List<SearchResult> results, String keyword, Set<String> selectedKeys) {
        this.keyword = keyword;
        this.results.clear();
        // Null or empty input leaves results empty.
        if (results != null && results.size() > 0) {
            if (CommonHelper.hasFlag4(maxCount)) {
                for (SearchResult searchResult : results) {
                    // For type 18 hits, looks up local contact records by uid and copies the first
                    // non-empty email into the hit's user. Hits with no such record keep their
                    // existing email. This edits the passed-in SearchResult objects themselves.
                    if (searchResult.resultType == 18) {
                        List<UserVo> list = AppContext.getInstance().getContactsDbManager().getUserVosByUid(searchResult.user.uid);
                        if (list != null && list.size() > 0) {
                            for (UserVo userVo : list) {
                                if (!TextUtils.isEmpty(userVo.email)) {
                                    searchResult.user.email = userVo.email;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Copies the references into the fragment's list, so later clears here do not empty
            // the caller's list.
            this.results.addAll(results);
        }
        this.selectedKeys = selectedKeys;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only SearchResult items are handled; any other object the adapter returns is ignored.
        Object obj = searchAdapter.getItem(position);
        if (obj instanceof SearchResult) {
            SearchResult result = (SearchResult) searchAdapter.getItem(position);
            switch (result.resultType) {
                case 1:
                case 8:
                case 9:
                case 18:
                case 21:
                    // Person-row types send the result's user as a single selection.
                    UserVo uv = result.user;
                    onPersonSelected(new EventSelectPerson(uv));
                    break;

                case 3:
                case 4:
                case 5:
                case 14:
                case 16:
                case 19:
                case 22:
                    // These types ask the host to widen the search for one category instead of
                    // selecting anyone.
                    sendSearchMore(result.resultType);
                    break;

                case 7:
                    // Type 7 sends an event that carries only the group's cid, with no user.
                    EventSelectPerson eventPerson = new EventSelectPerson();
                    eventPerson.groupId = ((SearchResult) obj).group.cid;
                    onPersonSelected(eventPerson);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each type passed from onItemClick maps to exactly one searchMore flag; for example, 4 sets
     * searchMoreMobile and 3 sets searchMoreTrib.
     */
    private void sendSearchMore(int type) {
        EventSelectPerson eventPerson = new EventSelectPerson();
        if (type == 5) {
            eventPerson.searchMoreUser = true;
        } else if (type == 4) {
            eventPerson.searchMoreMobile = true;
        } else if (type == 14) {
            eventPerson.searchMoreRolodex = true;
        } else if (type == 3) {
            eventPerson.searchMoreTrib = true;
        } else if (type == 19) {
            eventPerson.searchMoreFriend = true;
        } else if (type == 16) {
            eventPerson.searchMoreDept = true;
        } else if (type == 22) {
            eventPerson.searchMoreShareUser = true;
        }
        onPersonSelected(eventPerson);
    }

    @Override
    public void onRefresh() {
        // Redraws the rows only; it does not re-run updateEmptyState or change the keyword.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }
}
