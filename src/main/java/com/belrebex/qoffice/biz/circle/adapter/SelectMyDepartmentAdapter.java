/*
 * Lists departments for the user to pick one and returns the pick to the calling activity. Each
 * row binds a BranchVo, and a null entry stands for the option of showing no department, which
 * counts as chosen when the selected id is -1. A row click reads the BranchVo stored as the row's
 * tag, puts its id and name into a result intent, and finishes the activity, so picking is a
 * one-shot action.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.List;

public class SelectMyDepartmentAdapter extends RecyclerView.Adapter {

  private Activity activity;
  private List<BranchVo> branches;
  /**
   * Id whose row shows the select icon; -1 marks the null, no-department entry as the chosen one.
   */
  private long selectedDepartmentId;

  public SelectMyDepartmentAdapter(Activity activity, List<BranchVo> branches, long selectedDepartmentId) {
    this.activity = activity;
    this.branches = branches;
    this.selectedDepartmentId = selectedDepartmentId;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DepartmentHolder(LayoutInflater.from(activity).inflate(R.layout.select_dept_item, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // onCreateViewHolder only builds DepartmentHolder, so this guard only skips holder types it
    // never creates.
    if (!(holder instanceof DepartmentHolder)) {
      return;
    }
    ((DepartmentHolder) holder).bind(branches.get(position));
  }

  @Override public int getItemCount() {
    // A null or empty list yields zero rows.
    return CollectionUtils.isEmpty(branches) ? 0 : branches.size();
  }

  private class DepartmentHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private FontIcon selectIcon;
    private View divider;

    DepartmentHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(com.belrebex.base.R.id.name);
      selectIcon = itemView.findViewById(com.belrebex.base.R.id.select_iv);
      divider = itemView.findViewById(R.id.line);
      // The listener is set once per holder, so it reads the tag that bind stores instead of a
      // captured item; a recycled row reports whatever it was last bound to.
      itemView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          BranchVo branchVo = (BranchVo) itemView.getTag();
          Intent intent = new Intent();
          // A null tag is the no-department entry: only departmentId -1 is returned, with no name
          // extra.
          if (branchVo == null) {
            intent.putExtra("departmentId", -1);
          } else {
            intent.putExtra("departmentId", branchVo.departmentId);
            intent.putExtra("departmentName", branchVo.name);
          }
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      });
    }

    void bind(BranchVo branchVo) {
      itemView.setTag(branchVo);
      if (branchVo == null) {
        nameView.setText(R.string.circle_not_show_department);
        if (selectedDepartmentId == -1) {
          selectIcon.setVisibility(View.VISIBLE);
        } else {
          selectIcon.setVisibility(View.GONE);
        }

        if (CollectionUtils.isEmpty(branches)) {
          divider.setVisibility(View.GONE);
        } else {
          divider.setVisibility(View.VISIBLE);
        }
        return;
      }
      nameView.setText(branchVo.name);
      if (selectedDepartmentId == branchVo.departmentId) {
        selectIcon.setVisibility(View.VISIBLE);
      } else {
        selectIcon.setVisibility(View.GONE);
      }
      // Hides the divider on the last row: with three branches, position 2 is >= 2 and gets no
      // line, while positions 0 and 1 keep theirs.
      if (getAdapterPosition() >= branches.size() - 1) {
        divider.setVisibility(View.GONE);
      } else {
        divider.setVisibility(View.VISIBLE);
      }
    }
  }
}
