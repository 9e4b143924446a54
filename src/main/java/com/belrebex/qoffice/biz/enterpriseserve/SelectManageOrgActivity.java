/*
 * Shows the orgs the user administers and opens an invite-list web page for the chosen org. launch
 * passes the list as a serializable intent extra, and onCreate reads it back. With exactly one org
 * it skips the list, opens that org's page and finishes; otherwise it fills the RecyclerView
 * through OrgAdapter, whose rows each open the page for their own org id.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.OrgInfo;

import java.util.ArrayList;

public class SelectManageOrgActivity extends SwipeBackActivity {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;


    /**
     * Read from the intent extra that launch writes under the same key.
     */
    private ArrayList<OrgInfo> orgList;
    public static void launch(Context context,ArrayList<OrgInfo> orgList){
        Intent intent = new Intent(context,SelectManageOrgActivity.class);
        intent.putExtra("managerOrgList",orgList);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgList = (ArrayList<OrgInfo>) getIntent().getSerializableExtra("managerOrgList");
        // With a single org there is nothing to choose, so its page opens at once and finish keeps
        // this screen out of the back stack.
        if (CollectionUtils.isNotEmpty(orgList)&&orgList.size()==1){

            CommonWebViewActivity.start(this,"https://admin.example/invite/list.html?orgId="+orgList.get(0).id);
            finish();

        }else {
            // Any other count, including an empty list, shows the list screen.
            initBackButton();
            OrgAdapter orgAdapter = new OrgAdapter(this,orgList);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            recycleView.setAdapter(orgAdapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_manage_org;
    }
    /**
     * Binds each OrgInfo's name into a row; the row's click uses the same item's id.
     */
    class OrgAdapter extends CommonAdapter<OrgInfo>{

        public OrgAdapter(Context context, ArrayList<OrgInfo> orgList) {
            super(context, R.layout.select_manage_org_item, orgList);
        }

        @Override
        protected void bindItem(ViewHolder viewHolder, OrgInfo info) {
            TextView name = (TextView) viewHolder.getView(R.id.org_name);
            name.setText(info.name);
            // The listener is set on every bind, so a recycled row always opens the org it
            // currently shows.
            viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonWebViewActivity.start(SelectManageOrgActivity.this,"https://admin.example/invite/list.html?orgId="+info.id);
                }
            });
        }
    }
}
