package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;

/**
 * Invites people into an organisation (or one of its departments, deptId above 0): by typing them
 * in, or by picking them from the phone's contacts or from the contacts and friends; the picker then
 * adds the picked persons to the department named.
 */
public class InvitingPeopleActivity extends SwipeBackActivity {

    private long orgId;
    private long deptId;
    private String name;

    public static void start(Context context, long orgId, long deptId, String name) {
        Intent intent = new Intent(context, InvitingPeopleActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_people);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        findViewById(R.id.add_by_input).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AddUserActivity.start(InvitingPeopleActivity.this, orgId, deptId, name);
            }
        });
        findViewById(R.id.add_by_phone).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SelectPersonActivity.startWithAddTo(InvitingPeopleActivity.this, 20, 1024, 50, 1, 4, orgId, deptId, name);
            }
        });
        findViewById(R.id.add_by_contacts).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SelectPersonActivity.startWithAddTo(InvitingPeopleActivity.this, 20, 2, 50, 1, 17, orgId, deptId, name);
            }
        });
    }
}
