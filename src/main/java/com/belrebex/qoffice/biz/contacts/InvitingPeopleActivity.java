package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;

/**
 * Inviting people to join an organisation (or one of its departments), for a user the organisation lets invite:
 * adding a member by hand (AddUserActivity, into the department), or sending the activation SMS to the members
 * not yet in the app (InviteActivity).
 */
public class InvitingPeopleActivity extends AppBaseActivity {
    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_DEPT_ID = "deptId";
    private static final String EXTRA_NAME = "name";

    public static void start(Activity activity, long orgId, long deptId, String name) {
        Intent intent = new Intent(activity, InvitingPeopleActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_DEPT_ID, deptId);
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inviting_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long orgId = getIntent().getLongExtra(EXTRA_ORG_ID, 0L);
        final long deptId = getIntent().getLongExtra(EXTRA_DEPT_ID, 0L);
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.inviting_name)).setText(name);
        findViewById(R.id.inviting_back).setOnClickListener(v -> finish());
        findViewById(R.id.inviting_add_member).setOnClickListener(v -> AddUserActivity.start(this, orgId, deptId, name));
        findViewById(R.id.inviting_activate).setOnClickListener(v -> InviteActivity.start(this, orgId));
    }
}
