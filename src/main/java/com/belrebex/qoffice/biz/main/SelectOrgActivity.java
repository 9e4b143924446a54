/*
 * Screen that lists the user's organizations and switches the current one. onCreate copies the
 * sorted organizations from the account singleton into orgList, which the adapter shares, and
 * marks the current org as selected. A successful EventOrgLoaded refills that same list. Tapping a
 * different org stores it as current, reloads storage, records it as the latest org of its
 * industry type, broadcasts the change and returns RESULT_OK; tapping the current org just closes.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.main.adapter.SelectOrgAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectOrgActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.select_list)
    ListView selectList;

    private SelectOrgAdapter orgAdapter;
    /**
     * The org that was current when the screen opened; it is compared with the tapped id to decide
     * whether anything changes.
     */
    private long selectedOrgId;
    /**
     * Shared with orgAdapter by reference, so it is only cleared and refilled, never replaced.
     */
    List<OrganizationVo> orgList = new ArrayList<>();

    /**
     * Uses request code 1002. Callers that need a different code use the two-argument overload.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, SelectOrgActivity.class);
        act.startActivityForResult(intent, 1002);
    }

    public static void start(Activity act, int requestCode) {
        Intent intent = new Intent(act, SelectOrgActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_select_org);
        ButterKnife.bind(this);
        List<OrganizationVo> orgs = AccountManager2.getInstance().getSortedOrganizations();
        if (orgs != null) {
            orgList.addAll(orgs);
        }

        orgAdapter = new SelectOrgAdapter(this, orgList);
        selectedOrgId = AccountManager2.getInstance().findCurrentOrgId();
        orgAdapter.setSelectedOrgId(selectedOrgId);
        selectList.setAdapter(orgAdapter);
        selectList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside orgList are ignored and the screen stays open.
        if (position < 0 || position >= orgList.size()) {
            return;
        }
        OrganizationVo org = orgList.get(position);
        long orgId = org.id;
        if (selectedOrgId != orgId) {
            String oldAvatar = AccountManager2.getInstance().getOrgAvatar(selectedOrgId);
            String newAvatar = AccountManager2.getInstance().getOrgAvatar(orgId);
            // A conversation-change event is posted only when at least one of the two orgs has an
            // avatar; a switch between two orgs without avatars skips it.
            if (!TextUtils.isEmpty(oldAvatar) || !TextUtils.isEmpty(newAvatar)) {
                EventBus.getDefault().post(new EventConversationChange(""));
            }

            AccountManager2.getInstance().setCurrentOrgId(orgId);
            // The storage reload runs only after the new current org id has been set.
            RepoProvider.getInstance().getStorageRepo().reload(-1, true);
            // An industryType other than 0 or 1 updates neither remembered id.
            if (org.industryType == 0) {//企业模式
                PreferenceUtils.getInstance().putLong2("latest_normal_org_id", orgId);
            } else if (org.industryType == 1) {//校园
                PreferenceUtils.getInstance().putLong2("latest_edu_org_id", orgId);
            }
            EventBus.getDefault().post(new EventOrgChange());
            setResult(RESULT_OK);
        }
        // finish runs in both cases. When the already current org was tapped, no result was set,
        // so the caller receives RESULT_CANCELED.
        finish();
    }

    @OnClick({com.belrebex.haxc.R.id.back, com.belrebex.haxc.R.id.title})
    @Override
    public void onClick(View v) {
        // Clicks on the title also arrive here but fall through without any action.
        if (v.getId() == com.belrebex.haxc.R.id.back) {
            finish();
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for EventOrgLoaded posts. A failed load,
     * or a call before onCreate has created the adapter, leaves the list untouched.
     */
    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        if (eventOrgLoaded.isSuccess && orgAdapter != null) {
            orgList.clear();
            List<OrganizationVo> orgs = AccountManager2.getInstance().getSortedOrganizations();
            if (orgs != null) {
                orgList.addAll(orgs);
            }
            orgAdapter.notifyDataSetChanged();
        }
    }
}
