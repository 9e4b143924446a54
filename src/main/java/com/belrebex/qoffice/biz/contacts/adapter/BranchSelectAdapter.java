/*
 * Lists branches for search and selection, highlighting the search keyword in each name. Outside
 * mode 1 it ticks the checkbox of every branch that CommonHelper.containsBranch finds in the
 * selected list. The adapter holds the caller's selected list, so changes the caller makes to it
 * show after the next refresh. setKeyword changes the highlight for later binds.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.haxc.R;
import com.belrebex.router.model.IBranchVo;

import java.util.List;

public class BranchSelectAdapter extends CommonAdapter<IBranchVo> {

    private LayoutInflater inflater;

    /**
     * Membership of each row's branch in this list decides whether its checkbox is ticked.
     */
    private List<IBranchVo> selectedBranches;

    private String keyword;

    /**
     * Mode 1 hides the checkbox; any other value shows the selection state.
     */
    private int mode;


    public BranchSelectAdapter(Context context, List<IBranchVo> items, List<IBranchVo> selectedBranches, String keyword, int mode) {
        super(context, items);
        this.selectedBranches = selectedBranches;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.keyword = keyword;
    }

    /**
     * Takes effect only when rows are next bound, for example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.select_search_branch_item, null);
        }

        IBranchVo vo = items.get(position);
        TextView nameTv = (TextView) ViewHolderHelper.get(contentView, com.belrebex.base.R.id.tv_title);
        // The whole name is set, with the part matching keyword coloured by CommonHelper.
        CommonHelper.setColoredText(nameTv, vo.getName(), keyword);

        CheckBox checkBox = (CheckBox) ViewHolderHelper.get(contentView, com.belrebex.base.R.id.check_box);
        // Mode 1 touches only visibility; otherwise the checked state is set in both branches
        // because a recycled row may still be ticked for another branch.
        if (mode == 1) {
            checkBox.setVisibility(View.GONE);
        } else {
            if (CommonHelper.containsBranch(selectedBranches, vo)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return contentView;
    }
}
