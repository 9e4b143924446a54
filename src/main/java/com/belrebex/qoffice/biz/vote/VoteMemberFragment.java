package com.belrebex.qoffice.biz.vote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.biz.vote.model.VoteUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a vote's members (voted, not voted, or an option's voters): their names. The members
 * may come before the list is shown; they are listed once it is.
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
        for (VoteUser user : members) {
            adapter.add(user.getName());
        }
    }
}
