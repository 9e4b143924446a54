/*
 * Lists receiver lists, shows each as its members' names, and hands the tapped list on as an
 * event. loadReceiverLists and createEvent are protected hooks that let a subclass change the
 * source or the event. onCreateView builds the adapter, subscribes, and keeps the subscription in
 * the inherited disposables. No scheduler is applied here while onNext changes the adapter, so the
 * Observable returned by loadReceiverLists must deliver on the main thread.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of receivers the user sent to lately, newest first, each shown as its names; a tap opens
 * the list's members (EventSelectPerson.latestUserList). The cached lists come first, then the
 * server's.
 */
public class SelectLatestReceiverFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Each inner list is one receiver list. The adapter holds this same outer list, so it must be
     * changed in place and never reassigned.
     */
    protected List<List<UserVo>> receiverLists = new ArrayList<>();
    private BaseListAdapter<List<UserVo>> adapter;

    public static SelectLatestReceiverFragment newInstance() {
        return new SelectLatestReceiverFragment();
    }

    @SuppressWarnings("unchecked")
    protected Observable<List<List<UserVo>>> loadReceiverLists() {
        return RepoProvider.getInstance().getContactDetailRepo().getContactGroups();
    }

    /**
     * The event that opens one list's members.
     */
    protected EventSelectPerson createEvent(List<UserVo> users) {
        EventSelectPerson event = new EventSelectPerson();
        // The event gets its own copy of the list, so a later reload of receiverLists does not
        // change what it carries; the UserVo objects themselves are shared.
        event.latestUserList = new ArrayList<>(users);
        return event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        view.findViewById(R.id.checkbox_layout).setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = new BaseListAdapter<List<UserVo>>(getActivity(), receiverLists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.select_search_label_item, null);
                }
                // Member names are joined with "、", so Ann, Bo and Cy show as "Ann、Bo、Cy"; an
                // empty list shows an empty row.
                List<String> names = new ArrayList<>();
                for (UserVo user : items.get(position)) {
                    names.add(user.name);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(TextUtils.join("、", names));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        disposables.add(loadReceiverLists().subscribeWith(new DisposableObserver<List<List<UserVo>>>() {
            @Override
            public void onNext(List<List<UserVo>> lists) {
                // Cached and server lists arrive as separate emissions, and each one replaces the
                // whole list instead of adding to it.
                receiverLists.clear();
                if (lists != null) {
                    receiverLists.addAll(lists);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, (code, err) -> showError(err));
            }

            @Override
            public void onComplete() {
            }
        }));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list is ignored, so a tap after the list has shrunk cannot index
        // past its end.
        if (position >= 0 && position < receiverLists.size()) {
            onPersonSelected(createEvent(receiverLists.get(position)));
        }
    }

    @Override
    public void onRefresh() {
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
