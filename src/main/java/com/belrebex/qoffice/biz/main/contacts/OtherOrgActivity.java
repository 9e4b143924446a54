/*
 * Screen for organizations other than the current one, shown in orgLayout. onCreate binds views,
 * sets up the back button and calls loadOrgs. Event handlers reload on frequent-department,
 * successful org-load and org-update events, or refresh org icons when logos arrive.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OtherOrgActivity extends MBaseActivity {

    @BindView(R.id.org_layout)
    LinearLayout orgLayout;
    /**
     * Icon views keyed by org id; the logo handler reads them to update images.
     */
    private Map<Long, SimpleDraweeView> orgIconViews = new HashMap<>();

    private TreeMap<Long, String> orgLogos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_org);
        ButterKnife.bind(this);
        initBackButton();
        loadOrgs();
    }

    /**
     * Reads the current org id, the org list and the logo map. With a non-empty list it clears
     * orgLayout and walks the orgs, skipping the current one. A null or empty list leaves the
     * layout as it was.
     */
    private void loadOrgs() {
        long curOrdId = AccountManager2.getInstance().getCurrentOrgId();
        List<OrgAndBranchVO> orgs = RepoProvider.getInstance().getContactGroupRepo()
                .getOrgAndBranches();
        orgLogos = AccountManager2.getInstance().getOrgLogoMap();

        if (CollectionUtils.isNotEmpty(orgs)) {
            orgLayout.removeAllViews();
            for (OrgAndBranchVO orgAndBranchVO : orgs) {
                if (orgAndBranchVO.organizationVo.getId() == curOrdId) {
                    continue;
                }
            }
        }
    }

    /**
     * Replaces the stored logo map, then for each org id that has an icon view either shows a
     * non-empty logo or hides the icon. Example: {7: "", 9: url} hides icon 7 and loads url into
     * icon 9, and ids without a view are skipped.
     */
    public void onEventMainThread(EventOnGetOrgLogos event) {
        orgLogos = event.logoMap;
        if (orgLogos == null || orgIconViews == null) {
            return;
        }

        Iterator logoIterator = orgLogos.keySet().iterator();
        while (logoIterator.hasNext()) {
            Long orgId = (Long) logoIterator.next();
            String logo = orgLogos.get(orgId);
            SimpleDraweeView orgIcon = orgIconViews.get(orgId);
            if (orgIcon != null) {
                if (!TextUtils.isEmpty(logo)) {
                    orgIcon.setVisibility(View.VISIBLE);
                    orgIcon.setImageURI(logo);
                } else {
                    orgIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onEventMainThread(EventFreqDepart event) {
        loadOrgs();
    }

    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        // Reloads only when the load succeeded; a failed load leaves the current rows.
        if (eventOrgLoaded.isSuccess) {
            loadOrgs();
        }
    }

    public void onEventMainThread(EventOrgUpdated event) {
        loadOrgs();
    }
}
