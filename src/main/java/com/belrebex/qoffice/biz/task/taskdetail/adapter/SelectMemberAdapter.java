/*
 * Draws each row of a member picker with an avatar, a name and a check box. The box is ticked when
 * the member's uid is a key in the selection map. The caller owns that map and passes it in
 * through setSelectedUsers before the list is drawn. getView only reads the map, so the list must
 * be redrawn after the caller changes it for the boxes to follow.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;

import java.util.List;
import java.util.Map;

public class SelectMemberAdapter extends CommonAdapter<TaskUserVO> {
    /**
     * Keyed by uid as a Long. It is null until setSelectedUsers is called, and getView reads it
     * for every row.
     */
    private Map<Long, TaskUserVO> selectedUsers;

    public SelectMemberAdapter(Context context, List<TaskUserVO> list) {
        super(context, list);
    }

    public void setSelectedUsers(Map<Long, TaskUserVO> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = View.inflate(context, R.layout.select_member_item,
                    null);
        } else {
            view = convertView;
        }
        TaskUserVO u = items.get(position);

        CheckBox checkBox = (CheckBox) ViewHolderHelper.get(view,
                com.belrebex.base.R.id.check_box);
        // Both branches set the box because a recycled row still shows the previous member's tick
        // state.
        if(selectedUsers.containsKey(Long.valueOf(u.getUid()))){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        AvatarImageView avatarImageView = (AvatarImageView) ViewHolderHelper.get(view,
                R.id.select_member_item_avatar);
        TextView name = (TextView) ViewHolderHelper.get(view,
                R.id.select_member_item_name);

        avatarImageView.setAvatar(u.getName(),u.getUid());
        name.setText(u.getName());


        return view;
    }
}
