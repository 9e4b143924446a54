/*
 * Lists the account's organizations for choosing a filter, with an extra "全部" entry at the top
 * whose id is 0. Each row shows a mark for the selected organization, the name, and a count from
 * orgCounts. The entry with id 0 shows the sum of all counts. Tapping a row reports that row's id
 * to the listener.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.format.NumberFormatter;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchOrgAdapter extends RecyclerView.Adapter<SwitchOrgAdapter.OrgHolder> {
    private Long selectedOrgId;
    private HashMap<Long, Integer> orgCounts;
    private OrgSelectListener listener;
    private Context context;
    /**
     * A copy of the account's organization list, so inserting the extra first entry leaves the
     * account manager's list untouched.
     */
    private List<OrganizationVo> organizations = new ArrayList<>(AccountManager2.getInstance().getOrganizations());

    /**
     * This constructor writes into the caller's map. With {5→3, 7→2}, key 0 is set to 5. A key 0
     * already present is counted in the sum and then overwritten.
     */
    public SwitchOrgAdapter(HashMap<Long, Integer> orgCounts, Long selectedOrgId, Context context, OrgSelectListener listener) {
        OrganizationVo vo = new OrganizationVo();
        vo.name = "全部";
        vo.id = 0;
        organizations.add(0, vo);
        this.context = context;
        this.orgCounts = orgCounts;
        if (this.orgCounts != null) {
            int count = 0;
            for (Map.Entry<Long, Integer> entry : this.orgCounts.entrySet()) {
                count += entry.getValue();
            }
            this.orgCounts.put(0L, count);
        }
        this.selectedOrgId = selectedOrgId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgHolder(LayoutInflater.from(context).inflate(R.layout.item_switch_org, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrgHolder holder, int position) {
        holder.bind(organizations.get(position));
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    class OrgHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.select_iv)
        FontIcon mSelectIv;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(com.belrebex.base.R.id.rl_root)
        View mRlRoot;

        public OrgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(OrganizationVo organizationVo) {
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a
            // row is selected.
            if (selectedOrgId == organizationVo.id) {
                mSelectIv.setVisibility(View.VISIBLE);
            } else {
                mSelectIv.setVisibility(View.INVISIBLE);
            }
            mTvName.setText(organizationVo.name);
            // A null map or a missing id both show a count of 0.
            Integer c = orgCounts == null ? Integer.valueOf(0) : orgCounts.get(organizationVo.id);
            if (c == null) {
                c = 0;
            }
            mTvCount.setText(context.getString(R.string.org_number, NumberFormatter.format(c)));
            mRlRoot.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        // The "全部" row sends id 0.
                        listener.selectOrg(organizationVo.id);
                    }
                }
            });
        }
    }

    public interface OrgSelectListener {

        /**
         * 如果id为0则表示全部
         */
        void selectOrg(long orgId);
    }
}
