package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;

/**
 * The person rows of the select-person pages: a check box that shows whether the user is picked
 * (selectedUsers) or fixed (candidateUsers, checked and dimmed), the avatar, the name and a
 * subtitle (the title, or the mobile for users without an account). needType decides which users
 * are greyed out (no phone, no e-mail, ...), as CommonHelper does for every select page. With an
 * indexer and the header shown, the first row of each letter gets the letter above it.
 */
public class UserSelectAdapter extends BaseListAdapter<UserVo> {

    protected Map<String, UserVo> selectedUsers;
    protected Map<String, UserVo> candidateUsers;
    protected int selectMode;
    protected int needType;
    protected int selectMeType;
    protected LetterIndexer indexer;
    private boolean showHeader = true;

    public UserSelectAdapter(Context context, List<UserVo> users, Map<String, UserVo> selectedUsers,
                             Map<String, UserVo> candidateUsers, int selectMode, int needType, int selectMeType) {
        super(context, users);
        this.selectedUsers = selectedUsers;
        this.candidateUsers = candidateUsers;
        this.selectMode = selectMode;
        this.needType = needType;
        this.selectMeType = selectMeType;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_person_item, null);
        }
        TextView sectionView = (TextView) convertView.findViewById(R.id.section_tv);
        int section = showHeader && indexer != null ? indexer.getAlphaSession(position) : -1;
        if (section >= 0) {
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(indexer.getSessionAlpha(section));
        } else {
            sectionView.setVisibility(View.GONE);
        }
        bindUser(convertView, items.get(position));
        return convertView;
    }

    /**
     * Binds one person row (select_person_item) to the user. Rows are recycled, so the enabled
     * state, alpha and colour are put back before CommonHelper may grey the row out.
     */
    protected void bindUser(View row, UserVo user) {
        CheckBox check = (CheckBox) row.findViewById(R.id.select_cb);
        AvatarImageView avatar = (AvatarImageView) row.findViewById(R.id.avatar_view);
        TextView nameView = (TextView) row.findViewById(R.id.name_tv);
        TextView subView = (TextView) row.findViewById(R.id.title_tv);

        check.setEnabled(true);
        avatar.setAlpha(1f);
        nameView.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
        nameView.setText(user.name);
        avatar.setAvatar(user.orgId, user.name, String.valueOf(user.uid));
        avatar.setIsActivity(user.uid == null || user.uid <= 0 || user.isLogin);

        String sub = !TextUtils.isEmpty(user.title) ? user.title
                : (user.uid == null || user.uid <= 0 ? user.mobile : null);
        subView.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        subView.setText(sub);

        CommonHelper.setUserCheckedStateMap(check, user, selectedUsers, candidateUsers, selectMode, needType);
        CommonHelper.bindUserItemState(check, avatar, nameView, user, needType, selectMeType);
    }
}
