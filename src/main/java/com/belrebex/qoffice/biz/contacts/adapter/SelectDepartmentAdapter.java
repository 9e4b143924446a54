package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.haxc.R;
import com.belrebex.router.model.IBranchVo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The departments of SelectDepartmentFragment. A tap on a row posts an EventSelectBranch that
 * toggles the department in SelectDepartActivity's selection; a tap on "next" posts one with isNext,
 * which opens the department's sub-departments. The root row (department 0) has no sub-level entry:
 * it stands for the whole organisation. In mode 1 (single) the check box is hidden.
 */
public class SelectDepartmentAdapter extends BaseListAdapter<IBranchVo> {

    private List<IBranchVo> selectedBranches;
    private int mode;

    public SelectDepartmentAdapter(Context context, List<IBranchVo> branches, List<IBranchVo> selectedBranches, int mode) {
        super(context, branches);
        this.selectedBranches = selectedBranches;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_department_item, null);
        }
        final IBranchVo branch = items.get(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.select_cb);
        TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
        View nextView = convertView.findViewById(R.id.next_tv);

        nameView.setText(branch.getName());
        boolean selected = selectedBranches != null && CommonHelper.containsBranch(selectedBranches, branch);
        check.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        check.setChecked(selected);
        // A selected department is taken whole: it cannot be opened.
        nextView.setVisibility(branch.getDepartmentId() == 0 ? View.GONE : View.VISIBLE);
        nextView.setEnabled(!selected);
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventSelectBranch event = new EventSelectBranch();
                event.branchVo = branch;
                event.isNext = true;
                EventBus.getDefault().post(event);
            }
        });
        convertView.findViewById(R.id.item_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventSelectBranch event = new EventSelectBranch();
                event.branchVo = branch;
                EventBus.getDefault().post(event);
            }
        });
        return convertView;
    }
}
