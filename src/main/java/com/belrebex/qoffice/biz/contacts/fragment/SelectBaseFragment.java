/*
 * Base for person-selection fragments. setSelectionState passes in the selection mode, limit,
 * selected and candidate user maps, a user list, flags and a callback, and onPersonSelected
 * forwards selection events to that callback.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

public abstract class SelectBaseFragment extends BaseFragment implements SelectPersonActivity.RefreshListener {
    protected int selectMode;

    protected int maxCount;

    protected Map<String, UserVo> selectedUsers;

    protected Map<String, UserVo> candidateUsers;

    protected List<UserVo> userList;

    protected int flags;

    protected PersonSelectCallback callback;

    /**
     * Does nothing until setSelectionState has supplied a non-null callback.
     */
    protected void onPersonSelected(EventSelectPerson event) {
        if (callback != null) {
            callback.onPersonSelected(event);
        }
    }

    /**
     * Stores the references it is given without copying, so the maps and list stay shared with the
     * caller and a change made by either side is seen by both.
     */
    public void setSelectionState(
            int selectMode,
            int maxCount,
            Map<String, UserVo> selectedUsers,
            Map<String, UserVo> candidateUsers,
            List<UserVo> list,
            int flags,
            PersonSelectCallback callback
    ){
        this.selectMode = selectMode;
        this.maxCount = maxCount;
        this.selectedUsers = selectedUsers;
        this.candidateUsers = candidateUsers;
        this.flags = flags;
        this.userList = list;
        this.callback = callback;
    }
}
