/*
 * Lets the user pick one organization from a list of org ids passed in the intent. The list is a
 * RecyclerView fed by OrgAdapter, which marks the row matching the incoming "orgId" with a visible
 * icon and the brand color. Names come from AccountManager2 by id. Tapping any row returns its id
 * as "select_org_id" with RESULT_OK and finishes, so the caller needs startActivityForResult.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.List;

public class PersonSelectOrgActivity extends MBaseActivity {

    @BindView(R.id.select_list)
    RecyclerView selectList;

    private long orgId;
    private ArrayList<Long> orgIds;
    private OrgAdapter orgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.beforeCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.person_select_org);

        ButterKnife.bind(this);

        initBackButton();

        // Both extras are read once here; with no "orgId", 0 is used, and a row is highlighted
        // only if 0 is in the list.
        orgId = getIntent().getLongExtra("orgId", 0);
        orgIds = (ArrayList<Long>) getIntent().getSerializableExtra("orgIds");
        // The adapter gets its own copy of orgId, and it is this copy that decides which row is
        // highlighted.
        orgAdapter = new OrgAdapter(this, orgId, orgIds);

        selectList.setLayoutManager(new LinearLayoutManager(this));
        selectList.setAdapter(orgAdapter);
    }

    /**
     * Inner class, so the row click can call setResult and finish on the enclosing activity.
     */
    class OrgAdapter extends CommonAdapter<Long> {

        private long orgId;

        public OrgAdapter(Context context, long orgId, List<Long> data) {
            super(context, com.belrebex.haxc.R.layout.select_org_item, data);
            this.orgId = orgId;
        }

        /**
         * Left empty; all row setup happens in convert, which also receives the position.
         */
        @Override
        protected void bindItem(ViewHolder holder, Long item) {
        }

        @Override
        public void convert(ViewHolder holder, final Long item, int position) {
            holder.getView(com.belrebex.haxc.R.id.more_icon).setVisibility(View.GONE);

            View view = holder.getView(com.belrebex.haxc.R.id.line);
            // Only the last row hides its divider: with 3 ids, position 2 gets INVISIBLE.
            // INVISIBLE instead of GONE keeps every row the same height.
            if (position == data.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            FontIcon icon = (FontIcon) holder.getView(R.id.select_iv);
            TextView textView = (TextView) holder.getView(R.id.name);
            // The Long item is unboxed against the primitive orgId, so the check compares values,
            // not object identity.
            if (item == orgId) {
                icon.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_brand));
            } else {
                icon.setVisibility(View.INVISIBLE);
                textView.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_dark));
            }
            OrganizationVo organizationVo = AccountManager2.getInstance().getOrganization(item);
            // An id that AccountManager2 cannot resolve shows an empty name but can still be
            // selected.
            textView.setText(organizationVo != null ? organizationVo.name : "");
            // The listener is set again on every bind, so a recycled row always returns the id it
            // shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("select_org_id", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
