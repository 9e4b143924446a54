/*
 * Adapts organisation items to select_org_item rows that show the name, always hide the more icon,
 * and hide the divider under the last row.
 */
package com.zendarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.List;

/**
 * The user's organisations to pick from, one row each with its name (the list is the caller's, filled later).
 */
public class OrgListAdapter extends CommonAdapter<OrganizationVo> {

    public OrgListAdapter(Context context, List<OrganizationVo> organizations) {
        super(context, organizations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_org_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(items.get(position).name);
        // Set on every bind rather than only at inflation, so a recycled row always has its icon
        // hidden.
        convertView.findViewById(R.id.more_icon).setVisibility(View.GONE);
        // Both branches are written so a recycled row that was once last gets its divider back.
        // With 3 organisations, only position 2 equals getCount() - 1 and becomes INVISIBLE, which
        // hides the line but keeps its space.
        convertView.findViewById(R.id.line).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
