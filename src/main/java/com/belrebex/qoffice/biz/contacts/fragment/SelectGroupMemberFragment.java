/*
 * Loads the members of the group whose id arrives in the arguments and puts them in the inherited
 * userList2. Both callbacks move to the UI thread before touching the list or the screen, because
 * the repository may answer on a worker.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;

import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * The members of one group, picked one by one or all at once.
 */
public class SelectGroupMemberFragment extends SelectUserFragment {

    private long groupId;

    /**
     * The id is stored in the arguments, which Android restores when it recreates the fragment, so
     * the group survives recreation.
     */
    public static SelectGroupMemberFragment newInstance(long groupId) {
        SelectGroupMemberFragment fragment = new SelectGroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are present only when the fragment was built by newInstance; a missing key
        // reads as 0.
        groupId = getArguments().getLong("groupId");
        // The members come from the database on the main thread, or from the server on a worker.
        RepoProvider.getInstance().getImRepo().getGroupMembers(String.valueOf(groupId), new ResultCallback<List<UserVo>>() {
            @Override
            public void onDataReceived(final List<UserVo> members) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each answer replaces the list, so a second answer from another source
                        // does not duplicate the members.
                        userList2.clear();
                        if (members != null) {
                            userList2.addAll(members);
                        }
                        onRefresh();
                    }
                });
            }

            @Override
            public void onException(int errorCode, final String message) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(message);
                    }
                });
            }
        });
    }
}
