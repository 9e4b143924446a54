/*
 * Shows a flat list of organisations through an expandable-list adapter: each item is a group, the
 * child count is always 0, and the child methods return placeholders because no child row exists
 * to ask for them.
 */
package com.zendarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belrebex.protocol.imlogin.UidOrgInfo;

import java.util.List;

/**
 * The organisations a phone number belongs to, for the screen telling the user that none of them lets the
 * number sign in (LoginnopremissonActivity): one group row per organisation, showing its name; the groups have no children.
 */
public class OrgExpandAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Kept as the caller passed it, so the group count and rows follow whatever that list holds
     * when the view next asks.
     */
    private final List<UidOrgInfo> orgs;

    public OrgExpandAdapter(Context context, List<UidOrgInfo> orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    @Override
    public int getGroupCount() {
        return orgs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no children, every group is a leaf and expanding it shows nothing beneath it.
        return 0;
    }

    @Override
    public UidOrgInfo getGroup(int groupPosition) {
        return orgs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; because hasStableIds is false, the list does not rely on an id
        // still naming the same organisation after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout used here provides the text1 view that the next line fills with
            // the organisation's name.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((android.widget.TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getOrgName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Hands back the recycled view unchanged, which may be null; with no children this method
        // is not asked for a row.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
