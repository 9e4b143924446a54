/*
 * Shows a message naming the app after a team is created and offers two ways on: the admin home of
 * the new organization, or an authorization web page for it. The organization id and name come
 * from the launching intent, and both choices close this screen.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.uban.ApiConfig;

public class CreateTeamSuccessActivity extends SwipeBackActivity {

    @BindView(R.id.create_success_text)
    TextView text;

    private long orgId;
    private String orgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_success);
        ButterKnife.bind(this);
        initBackButton();
        // A missing id reads as 0 and a missing name as null; both are passed on unchanged to the
        // admin screen.
        orgId = getIntent().getLongExtra("orgId", 0);
        orgName = getIntent().getStringExtra("orgName");
        text.setText(getString(com.belrebex.base.R.string.create_success_tips_1, ApiConfig.APP_NAME));
    }

    @OnClick(R.id.btn_manage)
    void goManage() {
        AdminMainActivity.start(this, orgId, orgName);
        finish();
        LinkHandler.sendMessage(TrackEvents.GO_MANAGE);
    }

    @OnClick(R.id.btn_auth)
    void goAuth() {
        // The name is URL-encoded into the query so that spaces and symbols survive; a null name
        // becomes an empty value.
        CommonWebViewActivity.start(this, "https://admin.example/htmls/authorize/index.html?isAdmin=1&orgName=" + Uri.encode(orgName == null ? "" : orgName), orgId);
        finish();
    }
}
