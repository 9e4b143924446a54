package com.belrebex.qoffice.biz.vote;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.vote.model.VoteUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of a vote's members (voted, not voted, or an option's voters): their names. The members
 * may come before the list is shown; they are listed once it is. The vote service names them by uid
 * alone: their names come from the contacts store, a member it does not hold shows his uid.
 */
public class VoteMemberFragment extends Fragment {

    private final List<VoteUser> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static VoteMemberFragment newInstance() {
        return new VoteMemberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        showMembers();
        return list;
    }

    public void setMembers(List<VoteUser> users) {
        members.clear();
        if (users != null) {
            members.addAll(users);
        }
        showMembers();
    }

    private void showMembers() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        List<Long> uids = new ArrayList<>();
        for (VoteUser user : members) {
            if (TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getUid()) && TextUtils.isDigitsOnly(user.getUid())) {
                uids.add(Long.valueOf(user.getUid()));
            }
        }
        Map<String, String> names = new HashMap<>();
        List<UserVo> known = uids.isEmpty() ? null : AppContext.getInstance().getContactsDbManager().getUserVosByUids(uids);
        if (known != null) {
            for (UserVo vo : known) {
                names.put(String.valueOf(vo.uid), vo.name);
            }
        }
        for (VoteUser user : members) {
            String name = TextUtils.isEmpty(user.getName()) ? names.get(user.getUid()) : user.getName();
            adapter.add(TextUtils.isEmpty(name) ? user.getUid() : name);
        }
    }
}
