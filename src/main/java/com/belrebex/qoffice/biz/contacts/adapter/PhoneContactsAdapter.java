package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;

import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The phone's contacts of SelectPhoneFragment as person rows under their letters (the mobile as subtitle).
 */
public class PhoneContactsAdapter extends UserSelectAdapter {

    public PhoneContactsAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedUsers,
                              Map<String, UserVo> candidateUsers, int selectMode, int needType, LetterIndexer indexer,
                              int selectMeType) {
        super(context, users, selectedUsers, candidateUsers, selectMode, needType, selectMeType);
        this.indexer = indexer;
    }
}
