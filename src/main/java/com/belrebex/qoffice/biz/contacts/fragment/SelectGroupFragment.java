/*
 * Shows the user's groups in the shared select_person layout with the checkbox_layout bar hidden,
 * and turns a tap into an EventSelectPerson carrying the group's cid. Groups come from the friend
 * repository's getGroups(false): the work runs on an IO scheduler and the results arrive on the
 * main thread. The subscription is kept in the inherited disposables, so it ends with them. groups
 * is the one list the adapter reads, and each onNext replaces its contents.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups; a tap asks the activity for the group (EventSelectPerson.groupId), which lists
 * its members or, for some bizTypes, acts on the group itself.
 */
public class SelectGroupFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list, so it must be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<GroupVo> groups = new ArrayList<>();
    private GroupAdapter adapter;

    public static SelectGroupFragment newInstance() {
        return new SelectGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        view.findViewById(R.id.checkbox_layout).setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = new GroupAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request starts each time the view is created, so returning to a recreated view
        // fetches the groups again.
        disposables.add(RepoProvider.getInstance().getFriendRepo().getGroups(false)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<GroupVo>>() {
                    @Override
                    public void onNext(List<GroupVo> list) {
                        // Each emission replaces the whole list, so a later emission does not
                        // duplicate the groups; a null list leaves it empty.
                        groups.clear();
                        if (list != null) {
                            groups.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler turns the throwable into a code and a message, and only the
                        // message is shown.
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
        // A position outside the list is ignored, so a tap that lands after the list has shrunk
        // cannot index past its end.
        if (position >= 0 && position < groups.size()) {
            EventSelectPerson event = new EventSelectPerson();
            event.groupId = groups.get(position).cid;
            onPersonSelected(event);
        }
    }

    @Override
    public void onRefresh() {
        // The adapter is null until onCreateView has run, and then there is nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    static class GroupAdapter extends BaseListAdapter<GroupVo> {

        GroupAdapter(android.content.Context context, List<GroupVo> groups) {
            super(context, groups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The section header and check box are hidden only when a row is inflated; this is
            // enough because this adapter never shows them, so reused rows stay hidden.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.select_person_item, null);
                convertView.findViewById(R.id.section_tv).setVisibility(View.GONE);
                convertView.findViewById(R.id.select_cb).setVisibility(View.GONE);
            }
            GroupVo group = items.get(position);
            ((AvatarImageView) convertView.findViewById(R.id.avatar_view)).setAvatar(group.name, String.valueOf(group.cid));
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(group.name);
            TextView countView = (TextView) convertView.findViewById(R.id.title_tv);
            // A count of zero or less hides the count view; the text is set in both cases.
            countView.setVisibility(group.memberCount > 0 ? View.VISIBLE : View.GONE);
            countView.setText(String.valueOf(group.memberCount));
            return convertView;
        }
    }
}
