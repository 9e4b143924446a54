/*
 * Shows the options for an organization the user has trouble with: contact its admins or open
 * customer service chat. start passes the organization's id and name as extras. onCreate reads
 * them back, shows the name as the title, and the click handler passes the id on to the admin
 * screen.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.biz.im.ChatKefuActivity;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;

public class OrgProblemActivity extends SwipeBackActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.connect_admin)
    TextView connectAdmin;
    @BindView(R.id.connect_service)
    TextView connectService;

    private String orgName;
    private long orgId;

    /**
     * The extra keys "orgId" and "orgName" must match the ones onCreate reads.
     */
    public static void start(Context context, long orgId, String orgName) {
        Intent intent = new Intent(context, OrgProblemActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orgId reads as -1, and that value is passed on unchanged when the admin button
        // is tapped.
        orgId = getIntent().getLongExtra("orgId", -1);
        orgName = getIntent().getStringExtra("orgName");
        setContentView(R.layout.activity_org_problem);
        // Binding happens after setContentView, because the views must already exist for the
        // lookups.
        ButterKnife.bind(this);
        initBackButton();
        title.setText(orgName);
    }

    @OnClick({R.id.connect_admin, R.id.connect_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_admin:
                // Opens the admin contact screen for the organization passed in at start.
                ContactAdminActivity.startForOrg(this, orgId);
                break;
            case R.id.connect_service:
                // Customer service chat does not depend on the organization, so no id is passed.
                ChatKefuActivity.start(this);
                break;
            default:
        }
    }
}
