/*
 * Shows the organization information that the login repository returns for the phone number passed
 * in the mobile extra. The results appear as an expandable list whose groups are all expanded and
 * cannot be collapsed by tapping. onCreate strips the number, prepares the list, and then starts
 * the load behind a progress dialog that both callbacks hide.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zendarel.account.LoginDataSource;
import com.zendarel.adapter.OrgExpandAdapter;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.imlogin.UidOrgInfo;

import java.util.ArrayList;

public class LoginnopremissonActivity extends SwipeBackActivity{
    private String mobile;
    private LoginDataSource loginService;
    private ExpandableListView  expandableListView;
    private OrgExpandAdapter orgExpandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginnopremisson);
        this.mobile = getIntent().getStringExtra("mobile");
        // Spaces are stripped, so a formatted number such as 123 4567 8901 is sent as 12345678901.
        this.mobile = this.mobile.replace(" ", "");
        initBackButton();
        initExpandableList();
        loadOrgList();
    }

    public static void start(Context context, String mid) {
        Intent intent = new Intent(context, LoginnopremissonActivity.class);
        intent.putExtra("mobile", mid);
        context.startActivity(intent);
    }

    private void initExpandableList() {
        expandableListView  = findViewById(R.id.loginp_expandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so a tap never collapses a group.
                return true;
            }
        });
        expandableListView.setVisibility(View.VISIBLE);
        expandableListView.setGroupIndicator(null);
    }

    private void loadOrgList(){
        this.loginService = RepoProvider.getInstance().getLoginRepo();
        showProgressDialog();
        loginService.getUidOrgInfo(this.mobile, new DataCallback<ArrayList<UidOrgInfo>>(this) {
            @Override
            public void onDataSuccess(ArrayList<UidOrgInfo> uidOrgInfoArrayList) {
                hideProgressDialog();
                // A null or empty result leaves the list without an adapter, so nothing is shown.
                if(uidOrgInfoArrayList != null && uidOrgInfoArrayList.size() != 0) {
                    orgExpandAdapter = new OrgExpandAdapter(LoginnopremissonActivity.this, uidOrgInfoArrayList);
                    expandableListView.setAdapter(orgExpandAdapter);
                    // Expansion has to follow setAdapter, because the groups only exist once the
                    // adapter is attached.
                    for (int i = 0; i < orgExpandAdapter.getGroupCount(); i++) {//设置全部展开
                        expandableListView.expandGroup(i);
                    }
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // Default error handling runs first, and only then is the progress dialog hidden.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
      
    }
}
