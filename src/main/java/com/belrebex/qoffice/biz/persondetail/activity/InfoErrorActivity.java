/*
 * Shows the info-correction screen for an organization and its departments, but only to department
 * admins. onCreate reads the organization id and department ids from the intent, then asks
 * AdminUtils whether the user is an admin of those departments. A non-admin is sent to the admin
 * application screen and this screen closes, while an admin sees a paged set of three action
 * entries. Each of the three bound buttons records a tracking event and then opens the correction
 * screen, calls the hotline, or starts the recommend flow.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.admin.AdminUtils;
import com.zendarel.chat.CommonHelper;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;

import java.util.ArrayList;

/**
 * @Description:纠错界面
 */
public class InfoErrorActivity extends SwipeBackActivity {
    private long orgId;
    // 部门id数组
    private ArrayList<Long> deptIds = null;
    private RollPagerBtnView rollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoerror);
        ButterKnife.bind(this);
        // Falls back to -1 when the caller passed no ORGID extra.
        orgId = getIntent().getLongExtra("ORGID", -1);
        deptIds = (ArrayList<Long>) getIntent().getSerializableExtra("DEPTIDS");

        initBackButton();
        rollView = (RollPagerBtnView) findViewById(R.id.roll_view);
        AdminUtils.checkDeptAdmin(orgId, deptIds, new ResultCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                if (!data){
                    finish();
                    // The apply screen is started with a from value of 1; finish only marks this
                    // activity to close, so the start call after it still runs.
                    ApplyAdminActivity.startWithFrom(InfoErrorActivity.this, orgId, 1);
                    return;
                }

                RollPagerBtnView.PageData content = new RollPagerBtnView.PageData();
                content.title = getString(com.belrebex.base.R.string.contacts_info_error_title);
                content.subTitle = getString(com.belrebex.base.R.string.contact_admin_foot_tip);

                ArrayList<RollPagerBtnView.PageItem> btnInfos = new ArrayList<>();
                // Each item pairs a label string, an icon-font string and a drawable; three
                // entries are added to the list.
                btnInfos.add(new RollPagerBtnView.PageItem(getString(com.belrebex.base.R.string.contact_admin_labe1), getString(com.belrebex.base.R.string.icon_font_yijianfankui), R.drawable.zlyw_xggrxx));
                btnInfos.add(new RollPagerBtnView.PageItem(getString(com.belrebex.base.R.string.contact_admin_labe2), getString(com.belrebex.base.R.string.icon_font_tiaohuan), R.drawable.zlyw_dhbm));
                btnInfos.add(new RollPagerBtnView.PageItem(getString(com.belrebex.base.R.string.contact_admin_labe3), getString(com.belrebex.base.R.string.icon_font_tiaopai), R.drawable.zlyw_tzpx));
                content.pageItems = btnInfos;
                rollView.setData(content);
            }

            @Override
            public void onException(int errorCode, String msg) {
                // On failure the message is only toasted; the activity stays open and rollView is
                // given no data.
                Toast.makeText(InfoErrorActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });

    }

    @Override
    @OnClick({R.id.ib_button, R.id.ib_button2, R.id.bt_recommend})
    public void onClick(View v) {
        // The base class handler runs first, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_button:
                // Every branch sends its tracking event before it navigates away or places the
                // call.
                LinkHandler.sendMessage(TrackEvents.CLICK_CORRECT_INFO);
                // 纠错按钮
                ContactAdminActivity.startForDeptIds(InfoErrorActivity.this, orgId, deptIds, 1);
                break;

            case R.id.ib_button2:
                LinkHandler.sendMessage(TrackEvents.CLICK_CALL_SERVICE);
                CommonHelper.callHotline(this);
                break;

            case R.id.bt_recommend:
                LinkHandler.sendMessage(TrackEvents.CLICK_RECOMMEND);

                // 推荐用户
                ApplyAdminActivity.startByOrg(InfoErrorActivity.this, orgId);
                break;
            default:
                break;

        }
    }
}
