/*
 * Renders breadcrumb pairs as department names, disabling the last one and hiding its separator
 * line so the current level differs from earlier ones.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;

import java.util.List;

class DepartmentNavigationAdapter extends CommonAdapter<Pair<Long, String>> {

    // 绑定在 convert 中完成
    @Override
    protected void bindItem(ViewHolder holder, Pair<Long, String> item) {
    }

    DepartmentNavigationAdapter(Context mContext, List<Pair<Long, String>> data) {
        super(mContext, R.layout.item_department_navigation, data);
    }

    /**
     * With three entries, positions 0 and 1 are enabled with a line and position 2 is disabled
     * without one. A null item keeps whatever text the recycled view held.
     */
    @Override
    public void convert(ViewHolder holder, Pair<Long, String> item, int position) {
        View line = holder.getView(R.id.line);
        TextView departmentName = (TextView) holder.getView(R.id.departmentName);
        if (position != getItemCount() - 1) {
            departmentName.setEnabled(true);
            line.setVisibility(View.VISIBLE);
        } else {
            departmentName.setEnabled(false);
            line.setVisibility(View.GONE);
        }
        if (item != null) {
            departmentName.setText(item.second);
        }
    }
}
