/*
 * Fills a list of organizations for selection. Each row shows the organization's name, a check
 * icon and a divider, and has a "more" button that opens a connection-problem dialog.
 * setSelectedOrgId stores the chosen id and redraws the list. getView then marks the row whose id
 * matches with the check icon and the brand color. The rows live in the inherited items list, and
 * getItem and getOrganization read it by position.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.main.contacts.OrgItemViews;
import com.zendarel.message.TrackEvents;
import com.zendarel.tracker.EventTracker;

import java.util.List;

public class SelectOrgAdapter extends CommonAdapter<OrganizationVo> {

    private Context context;
    /**
     * Starts at 0, so no row is marked as selected until a caller sets an id, unless an
     * organization has id 0.
     */
    private long selectedOrgId = 0L;

    @Override
    public Object getItem(int position) {
        // Delegates to getOrganization, so an empty or null list yields null instead of throwing.
        return getOrganization(position);
    }

    public SelectOrgAdapter(Context context, List<OrganizationVo> organizationVos) {
        super(context, organizationVos);
        this.context = context;
    }

    public void setSelectedOrgId(long selectedOrgId) {
        this.selectedOrgId = selectedOrgId;
        // Redraws every row, so the old selection loses its check mark and the new one gains it.
        notifyDataSetChanged();
    }

    public OrganizationVo getOrganization(int position) {
        // Only the empty case is guarded. A position outside a non-empty list still throws.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every view below is therefore set explicitly on each call, so
        // nothing left over from the previous row shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_org_item, parent, false);
        }

        OrganizationVo organizationVo = items.get(position);

        View line = ViewHolderHelper.get(convertView, R.id.line);

        FontIcon imageView = (FontIcon) ViewHolderHelper.get(convertView, com.belrebex.base.R.id.select_iv);

        TextView textView = (TextView) ViewHolderHelper.get(convertView, com.belrebex.base.R.id.name);

        TextView more = (TextView) ViewHolderHelper.get(convertView, R.id.more_icon);
        TextView tvMask = (TextView) ViewHolderHelper.get(convertView, R.id.tv_school_mask);

        // The listener is set again on each call, so a recycled row opens the dialog for the
        // organization it now shows, not the one it first showed.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(TrackEvents.SELECT_ORG_MORE_CLICK);
                OrgItemViews.showConnectErrorDialog(context, organizationVo.id, organizationVo.name);
            }
        });

        // The last row hides its divider with INVISIBLE, which keeps the row's height equal to the
        // others.
        if (position == getCount() -1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // The id is compared as a long. For example, after setSelectedOrgId(42), only the row with
        // id 42 gets the visible check icon and c_brand text, and every other row gets c_dark
        // text.
        if (organizationVo.id == selectedOrgId) {
            imageView.setVisibility(View.VISIBLE);

            textView.setTextColor(context.getResources().getColor(R.color.c_brand));
        } else {
            imageView.setVisibility(View.INVISIBLE);

            textView.setTextColor(context.getResources().getColor(R.color.c_dark));
        }

        textView.setText(organizationVo.name);

        return convertView;
    }
}
