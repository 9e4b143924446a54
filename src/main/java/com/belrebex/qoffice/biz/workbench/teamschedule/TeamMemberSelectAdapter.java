/*
 * Renders members as selectable rows and keeps the chosen ones in a list shared with the caller.
 * Each row shows the member's display name, a check icon when the member is in the selected list,
 * and a divider on every row but the first. Tapping a row toggles that member in or out of the
 * selection and notifies the optional listener. It then redraws all rows so the icons match the
 * new state. The caller reads the result back through getSelectedMembers, which sorts it first.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TeamMemberSelectAdapter extends com.belrebex.component.widget.adapter.CommonAdapter<MemberVo> {
    private Context mContext;
    /**
     * Membership is tested with contains, so MemberVo equality decides which rows appear checked;
     * this may be null until the first tap.
     */
    private ArrayList<MemberVo> mSelectedMembers;
    private OnMemberClickListener mMemberClickListener;

    public TeamMemberSelectAdapter(Context context,OnMemberClickListener memberClickListener, List<MemberVo> list, ArrayList<MemberVo> selectedMembers) {
        super(context, list);
        this.mContext = context;
        this.mSelectedMembers = selectedMembers;
        this.mMemberClickListener = memberClickListener;
    }

    /**
     * Replaces the whole selection reference and redraws so every row's icon reflects it.
     */
    public void setSelectedMembers(ArrayList<MemberVo> selectedMembers) {
        mSelectedMembers = selectedMembers;
        notifyDataSetChanged();
    }

    /**
     * Sorts in place by the members' natural ordering, so the caller's list is reordered too; a
     * null or empty list is returned untouched.
     */
    public ArrayList<MemberVo> getSelectedMembers(){
        if (!CollectionUtils.isEmpty(mSelectedMembers)) {
            Collections.sort(mSelectedMembers);
        }
        return mSelectedMembers;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MemberVo member = items.get(i);
        if (view == null) {
            view = View.inflate(mContext, R.layout.common_select_item, null);
        }
        View lineLayout = com.belrebex.component.widget.adapter.ViewHolderHelper.get(view, com.belrebex.haxc.R.id.line);
        FontIcon selectIcon = (FontIcon) com.belrebex.component.widget.adapter.ViewHolderHelper.get(view, R.id.select_iv);
        TextView name = (TextView) com.belrebex.component.widget.adapter.ViewHolderHelper.get(view, R.id.name);
        // The first row hides its divider so no line appears above the top item.
        if(i==0){
            lineLayout.setVisibility(View.GONE);
        }else{
            lineLayout.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtils.isEmpty(mSelectedMembers) && mSelectedMembers.contains(member)) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.GONE);
        }

        name.setText(TeamScheduleUtils.getMemberDisplayName(member));

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A null or empty selection is replaced by a fresh list. After the first tap from
                // that state, the list originally passed in is no longer the one being changed.
                if (CollectionUtils.isEmpty(mSelectedMembers)) {
                    mSelectedMembers = new ArrayList<>();
                }
                if (mSelectedMembers.contains(member)) {
                    mSelectedMembers.remove(member);
                } else {
                    mSelectedMembers.add(member);
                }
                if (mMemberClickListener != null) {
                    mMemberClickListener.onMemberClick();
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    interface OnMemberClickListener {
        void onMemberClick();
    }
}
