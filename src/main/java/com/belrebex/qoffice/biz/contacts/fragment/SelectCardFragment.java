/*
 * Lists business cards from the account repository for picking a person, with a letter side bar
 * for jumping through the list. One users list is shared by the adapter and the LetterIndexer, so
 * filling it once in the load callback and calling onRefresh updates both the rows and the index.
 * Selection state, limits and the disposables container are inherited from SelectBaseFragment, and
 * a tapped card becomes an EventSelectPerson passed to onPersonSelected.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.adapter.ContactCardAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCardFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {
    private ContactCardAdapter adapter;
    private ListView listView;
    private LetterIndexer indexer;

    /**
     * Backing list for both the adapter and the indexer; it is filled in place and never replaced,
     * so both always see the same data.
     */
    private List<UserVo> users = new ArrayList<>();
    private LetterView letterView;

    public static SelectCardFragment newInstance() {
        SelectCardFragment fragment = new SelectCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        initViews(view);
        return view;
    }

    /**
     * Hands the inherited selection fields to the adapter, so they must already be set when the
     * view is created; indexer and adapter are built over the still empty users list.
     */
    public void initViews(View view) {
        indexer = new LetterIndexer(users);
        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        adapter = new ContactCardAdapter(getActivity(), users, selectedUsers, candidateUsers, selectMode, maxCount, indexer, flags);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        letterView = (LetterView) view.findViewById(R.id.letter);
        letterView.setVisibility(View.VISIBLE);
        letterView.setLetterIndex(indexer);
        letterView.setOnscrollListener(listView, null);
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null)
                    return;
                // Maps the touched letter to a section and then to that section's first row; a
                // negative result at either step means no card starts with that letter, and the
                // list stays where it is. Header rows are added so the jump lands on the data row.
                int section = indexer.getSectionForItem(s);
                if (section >= 0) {
                    int pos = indexer.getPositionForSection(section);
                    if (pos >= 0) {
                        listView.setSelection(pos + listView.getHeaderViewsCount());
                    }
                }
            }
        });
        // The fragment object can outlive its view, so when onCreateView runs again the cards
        // already loaded are reused instead of queried again.
        if (users.size() == 0) {
            disposables.add(RepoProvider.getInstance().getAccountRepo().loadCards().subscribeWith(new DisposableObserver<List<RolodexInfo>>() {

                @Override
                public void onNext(List<RolodexInfo> list) {
                    // A later emission is ignored once the list holds data, so a second delivery
                    // does not replace the cards or their order.
                    if (users.size() > 0)
                        return;
                    if (list != null && list.size() > 0) {
                        users.clear();
                        for (RolodexInfo rInfo : list) {
                            UserVo userVo = new UserVo();
                            userVo.setFromRolodexInfo(rInfo,maxCount);
                            users.add(userVo);
                        }
                        // Sorting uses UserVo's own ordering and must happen before onRefresh so
                        // the indexer's sections match the row order.
                        Collections.sort(users);
                        onRefresh();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("SelectCardFragment", "loadCards failed", e);
                }

                @Override
                public void onComplete() {

                }
            }));
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions that fall outside the card list.
        if (position < 0 || position >= users.size())
            return;
        UserVo userVo = users.get(position);
        onPersonSelected(new EventSelectPerson(userVo));
    }


    @Override
    public void onRefresh() {
        if (adapter != null) {
            // The indexer is refreshed first so the letter view and the adapter both read the new
            // sections.
            indexer.updateIndexer();
            letterView.invalidate();
            adapter.notifyDataSetChanged();
        }
    }

}
