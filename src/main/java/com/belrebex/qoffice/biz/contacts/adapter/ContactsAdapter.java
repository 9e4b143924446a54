package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zendarel.chat.CommonHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * The receivers of SelectReceiverActivity as person rows: checked when in checkedUsers, checked and
 * dimmed when fixed. With selectable false the check box takes no taps of its own: the row's tap
 * (the list's item click) toggles the user.
 */
public class ContactsAdapter extends UserSelectAdapter {

    private List<UserVo> checkedUsers;
    private List<UserVo> fixedUsers;
    private boolean selectable = true;

    public ContactsAdapter(Context context, List<UserVo> users, List<UserVo> checkedUsers, List<UserVo> fixedUsers,
                           int selectMode, int needType, int selectMeType) {
        super(context, users, null, null, selectMode, needType, selectMeType);
        this.checkedUsers = checkedUsers;
        this.fixedUsers = fixedUsers;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void bindUser(View row, UserVo user) {
        super.bindUser(row, user);
        CheckBox check = (CheckBox) row.findViewById(R.id.select_cb);
        CommonHelper.setUserCheckedState(check, user, checkedUsers, fixedUsers, selectMode, needType);
        check.setClickable(selectable);
    }
}
