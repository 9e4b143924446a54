/*
 * Draws the OrgViewItem list as two row kinds and leaves every click decision to one listener. The
 * listener reads the position back from the R.id.item tag and looks up the item itself.
 * setSelectionData has to be called before rows are bound for department check marks, disabled
 * users and clicks to appear. Until then the listener is null, so the rows deliver no clicks.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The departments (type 0) and persons (type 1) of a department in SelectContactsFragment. Every
 * clickable view carries its position as the tag under R.id.item and reports to the fragment's
 * click listener: a person's whole row; a department's check box (hidden in single mode; checked
 * when its key is in selectedBranchTags, and checked and dimmed when a department above it is) and
 * the rest of its row, which opens it.
 */
public class SelectContactsAdapter extends UserSelectAdapter {

    private List<OrgViewItem> orgItems;
    /**
     * The tags of the departments picked whole; a null value shows no department as picked
     * directly.
     */
    private Set<String> selectedBranchTags;
    /**
     * The users that cannot be picked. Only when this list is non-null does a person row also go
     * through bindUserItem.
     */
    private List<UserVo> unableUsers;
    private View.OnClickListener clickListener;

    public SelectContactsAdapter(Context context, List<OrgViewItem> orgItems, Map<String, UserVo> selectedUsers,
                                 Map<String, UserVo> candidateUsers, int selectMode, int needType, int selectMeType) {
        // No user list is passed, because the rows come from orgItems.
        super(context, null, selectedUsers, candidateUsers, selectMode, needType, selectMeType);
        this.orgItems = orgItems;
    }

    public void setSelectionData(Set<String> selectedBranchTags, List<UserVo> unableUsers,
                                 View.OnClickListener clickListener) {
        this.selectedBranchTags = selectedBranchTags;
        this.unableUsers = unableUsers;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // orgItems must not be null; unlike the other adapters here, there is no null check.
        return orgItems.size();
    }

    @Override
    public Object getItem(int position) {
        return orgItems.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 counts as a department, the same test getView uses, so view types
        // and layouts always match.
        return orgItems.get(position).type == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewItem item = orgItems.get(position);
        if (item.type == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.select_person_item, null);
            }
            convertView.findViewById(R.id.section_tv).setVisibility(View.GONE);
            bindUser(convertView, item.userVo);
            if (unableUsers != null) {
                // This runs after bindUser, so any state it sets on the check box, avatar and name
                // replaces what bindUser set.
                CommonHelper.bindUserItem((CheckBox) convertView.findViewById(R.id.select_cb),
                        (com.belrebex.base.core.widget.avatar.AvatarImageView) convertView.findViewById(R.id.avatar_view),
                        (TextView) convertView.findViewById(R.id.name_tv), item.userVo, unableUsers, needType, selectMeType);
            }
            // The whole person row reports the click; the check box gets no listener of its own
            // here.
            setClick(convertView, position);
            return convertView;
        }
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_contacts_branch_item, null);
        }
        BranchVo branch = item.branchVo;
        TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
        // The count is added only when it is positive, as in "Sales(12)"; a count of 0 or less
        // shows the bare name.
        nameView.setText(branch.userCounts > 0 ? branch.name + "(" + branch.userCounts + ")" : branch.name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.check_box);
        // Three cases: covered by a department above it gives checked at alpha 0.5; its own tag in
        // the set gives checked at full alpha; otherwise unchecked. A null set leaves only the
        // first case possible.
        boolean underSelected = CommonHelper.isBranchInSet(selectedBranchTags, branch);
        check.setVisibility(selectMode == 1 ? View.GONE : View.VISIBLE);
        check.setChecked(underSelected || (selectedBranchTags != null && selectedBranchTags.contains(branch.getTag())));
        check.setAlpha(underSelected ? 0.5f : 1f);
        // The check box and department_next carry the same position. The listener receives the
        // clicked view itself, so it can tell the two apart by id.
        setClick(check, position);
        setClick(convertView.findViewById(R.id.department_next), position);
        return convertView;
    }

    private void setClick(View view, int position) {
        // The position is stored as an Integer, and every rebind of a recycled view overwrites it,
        // so an old position never stays on a view.
        view.setTag(R.id.item, position);
        view.setOnClickListener(clickListener);
    }
}
