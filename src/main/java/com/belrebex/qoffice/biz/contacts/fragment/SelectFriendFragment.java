/*
 * Loads the user's friends when the fragment is created, converts each one to a UserVo in the
 * inherited userList2, and then calls onRefresh so the inherited list shows them.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.List;

/**
 * The user's friends, picked one by one or all at once.
 */
public class SelectFriendFragment extends SelectUserFragment {

    public static SelectFriendFragment newInstance() {
        return new SelectFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RepoProvider.getInstance().getFriendDataRepo().loadFriends(new ResultCallback<List<FriendVo>>() {
            @Override
            public void onDataReceived(List<FriendVo> friends) {
                // Clearing first makes each answer replace the list instead of adding to it; a
                // null answer leaves the list empty.
                userList2.clear();
                if (friends != null) {
                    for (FriendVo friend : friends) {
                        userList2.add(new UserVo().setFromFriend(friend));
                    }
                }
                onRefresh();
            }

            @Override
            public void onException(int errorCode, String message) {
                // On failure the message is shown and userList2 keeps whatever it held before.
                showError(message);
            }
        });
    }
}
