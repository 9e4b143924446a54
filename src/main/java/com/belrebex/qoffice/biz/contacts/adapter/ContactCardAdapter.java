/*
 * Adds only the letter indexer to UserSelectAdapter's setup; getView is not overridden here, so
 * the base class draws the rows.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;

import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The rolodex cards of SelectCardFragment as person rows under their letters.
 */
public class ContactCardAdapter extends UserSelectAdapter {

    public ContactCardAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedUsers,
                              Map<String, UserVo> candidateUsers, int selectMode, int needType, LetterIndexer indexer,
                              int selectMeType) {
        super(context, users, selectedUsers, candidateUsers, selectMode, needType, selectMeType);
        // The indexer is assigned after super returns, so anything the base constructor does runs
        // before the indexer is set.
        this.indexer = indexer;
    }
}
