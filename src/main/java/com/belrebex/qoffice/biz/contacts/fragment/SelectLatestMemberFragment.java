package com.belrebex.qoffice.biz.contacts.fragment;

import java.util.ArrayList;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

/**
 * The members of one latest receiver (or latest notify) list, picked one by one or all at once.
 */
public class SelectLatestMemberFragment extends SelectUserFragment {

    public static SelectLatestMemberFragment newInstance(ArrayList<UserVo> members) {
        SelectLatestMemberFragment fragment = new SelectLatestMemberFragment();
        fragment.userList2 = members;
        return fragment;
    }
}
