/*
 * Builds the contacts tab as one inflated header view. It holds the open-account entry,
 * organization rows in the dept layout, education organizations, shared organizations, a team
 * banner and a rolling advert banner. onCreateView runs getHostContext first, because the later
 * steps use the views it caches, and then restoreState, captureState and tryRestoreState in turn.
 * restoreState builds the org rows through an Rx pipeline and binds the team banner once that
 * ends, while loadEduOrgs builds the education rows alongside it; both subscriptions go into the
 * base fragment's disposables. Event handlers rerun these same steps, and the logo event pushes
 * logos into the views held in logoViews.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.component.AppContext;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.headerviewpage.ScrollHelper;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventShareOrgLoaded;
import com.belrebex.core.eventbus.EventUpdateCustomerInfo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.main.contacts.OrgItemViews;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountMainActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewContactsFragment extends MBaseFragment implements AppBaseActivity.ActivityResultListener, ScrollingViewChild {
    private View headerView;

    private StandardEmptyView emptyView;
    private LinearLayout contactsLayout;
    private View serviceNoLayout;
    private LinearLayout deptLayout;
    private LinearLayout shareOrgLayout;
    private LinearLayout shareOrgContent;
    private LinearLayout eduOrgLayout;
    private LinearLayout eduOrgContent;
    private SimpleDraweeView teamBannerImg;
    private TextView teamBannerTv;
    private RelativeLayout createTeamLayout;
    private RollPagerView bannerView;

    /**
     * Logo views keyed by organization id; passed to the OrgItemViews builders and looked up when
     * logos arrive.
     */
    private Map<Long, SimpleDraweeView> logoViews = new HashMap<>();
    /**
     * Logo URLs keyed by organization id; read again from the account manager on each restoreState
     * and replaced by the logo event.
     */
    private TreeMap<Long, String> orgLogos;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        headerView = getHostContext();
        restoreState();
        captureState();
        tryRestoreState();
        return headerView;
    }
    /**
     * Default click for the team banner. bindBanner uses it when no customization supplies an
     * action, and it also records a tracking event.
     */
    private View.OnClickListener createTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CreateTeamActivity.start(getContext());
            LinkHandler.track(TrackEvents.CLICK_CREATE_TEAM);
        }
    };

    private View getHostContext() {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contacts_header, null);
        serviceNoLayout = view.findViewById(R.id.serviceno_layout);
        deptLayout = (LinearLayout) view.findViewById(R.id.dept_layout);

        shareOrgLayout = (LinearLayout) view.findViewById(R.id.share_org_layout);
        shareOrgContent = (LinearLayout) view.findViewById(R.id.share_org_content);

        eduOrgLayout = (LinearLayout) view.findViewById(R.id.edu_org_layout);
        eduOrgContent = (LinearLayout) view.findViewById(R.id.edu_org_content);

        teamBannerImg = (SimpleDraweeView) view.findViewById(R.id.team_banner_img);
        teamBannerTv = (TextView) view.findViewById(R.id.team_banner_tv);
        createTeamLayout = (RelativeLayout) view.findViewById(R.id.create_team_layout);
        // This listener is replaced as soon as bindBanner runs, after the org rows finish
        // building.
        createTeamLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CreateTeamActivity.start(getContext());
            }
        });

        emptyView = (StandardEmptyView) view.findViewById(R.id.empty_layout);
        emptyView.setMainButtonClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
            }
        });
        contactsLayout = (LinearLayout) view.findViewById(R.id.contacts_layout);

        bannerView = (RollPagerView) view.findViewById(com.belrebex.base.R.id.banner_view);

        // Depends on serviceNoLayout, which is assigned above.
        dismissLoading();
        return view;
    }

    /**
     * Despite its name, this only reveals the open-account entry. The entry turns visible when any
     * type-4 customization has its switch on; otherwise its visibility is left as the layout
     * defines it.
     */
    private void dismissLoading() {
        boolean hasOpenAccount = false;
        List<Customize> customizeList = RepoProvider.getInstance().getStorageRepo().getCustomizesByType(4);
        if (CollectionUtils.isNotEmpty(customizeList)) {
            for (Customize customize : customizeList) {
                if (customize.getOpenAccountSwitch()) {
                    hasOpenAccount = true;
                    break;
                }
            }
        }
        if (hasOpenAccount) {
            serviceNoLayout.setVisibility(View.VISIBLE);
            serviceNoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenAccountMainActivity.launch(getActivity());
                }
            });
        }

    }


    private void tryRestoreState() {

        // Exactly one of the empty view and the contacts layout is visible, chosen by the feature
        // config's no-organization flag.
        if (FeatureConfig.getInstance().hasNoOrganization()) {
            emptyView.setVisibility(View.VISIBLE);
            contactsLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void restoreState() {
        orgLogos = AccountManager2.getInstance().getOrgLogoMap();

        List<OrgAndBranchVO> groupList = RepoProvider.getInstance().getContactGroupRepo().getPendingList();

        // Each onNext replaces all rows in deptLayout with the new set, so repeated calls, such as
        // those from the events below, never duplicate rows.
        disposables.add(OrgItemViews.buildOrgItemsRx(getActivity(),orgLogos,logoViews,groupList,true)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<View>>() {

                    @Override
                    public void onNext(List<View> views) {
                        if (deptLayout != null) {
                            deptLayout.removeAllViews();
                            for (View view : views){
                                deptLayout.addView(view);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The banner is bound on error as well as on completion, so it still
                        // appears when the org rows fail to build.
                        bindBanner(teamBannerImg,teamBannerTv,createTeamLayout,createTeamClickListener,6,"");
                    }

                    @Override
                    public void onComplete() {
                        bindBanner(teamBannerImg,teamBannerTv,createTeamLayout,createTeamClickListener,6,"");
                    }
                }));
        // Starts at once rather than after the dept rows, so the two sections load independently.
        loadEduOrgs();

    }

    private void captureState() {
        List<OrganizationVo> shareVoList = AppContext.getInstance().getShareContactsManager().getAllOrganizations();
        // Cleared before rebuilding, so each call, including the one from the share-org event,
        // leaves exactly one row per organization.
        shareOrgContent.removeAllViews();
        if (CollectionUtils.isEmpty(shareVoList)) {
            shareOrgLayout.setVisibility(View.GONE);
        } else {
            shareOrgLayout.setVisibility(View.VISIBLE);
            int count = shareVoList.size();
            for (int i = 0; i < shareVoList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_share_company, shareOrgContent, false);
                View dividerView = view.findViewById(R.id.divider);
                TextView nameView = (TextView) view.findViewById(com.belrebex.base.R.id.company_tv);
                // Only the last row hides its divider: with three organizations, rows 0 and 1 show
                // a divider and row 2 does not.
                if (i == count - 1) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                // A final local, so each row's click opens its own organization.
                final OrganizationVo organizationVo = shareVoList.get(i);
                nameView.setText(organizationVo.name);
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Opens the organization structure screen with this row's id and name; the
                        // 0L and 1 arguments are passed as fixed values.
                        OrgStructActivity.startWithType(getActivity(), organizationVo.id, 0L, organizationVo.name, 1);
                    }
                });
                shareOrgContent.addView(view);
            }
        }
    }

    private void loadEduOrgs() {
        List<OrgAndBranchVO> eduVoList = AppContext.getInstance().getEduOrgManager().getOrgAndBranches();

        disposables.add(OrgItemViews.buildOrgItemsRxNoCustomer(getActivity(),orgLogos,logoViews,eduVoList,true)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<View>>() {

                    @Override
                    public void onNext(List<View> views) {
                        if (eduOrgContent != null) {
                            eduOrgContent.removeAllViews();
                            // The whole education section is hidden when the builder returns no
                            // rows. Errors leave whatever was shown before.
                            if (CollectionUtils.isNotEmpty(views)){
                                eduOrgLayout.setVisibility(View.VISIBLE);
                                for (View view : views){
                                    eduOrgContent.addView(view);
                                }
                            }else{
                                eduOrgLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * dafaultTxt replaces an empty description, and onClickListener handles clicks when no
     * customization action exists.
     */
    private void bindBanner(final SimpleDraweeView imgUrl, TextView descTv, View layout, View.OnClickListener onClickListener,
                            int slotId, String dafaultTxt) {
        // Only the first customization for the slot is used. With none, the layout just gets the
        // default listener, and the text and image stay as they were.
        List<Customize> crmList = RepoProvider.getInstance().getStorageRepo().getCustomizesByType(slotId);
        if (crmList != null && crmList.size() > 0) {
            final Customize customize = crmList.get(0);
            if (!TextUtils.isEmpty(customize.getImgUrl())) {
                imgUrl.setVisibility(View.VISIBLE);
                imgUrl.setImageURI(customize.getImgUrl());
            } else {
                imgUrl.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(customize.getDescription())) {
                descTv.setText(customize.getDescription());
                String fontColor = customize.getFontColor();
                // Color.parseColor throws on an unrecognized string; the catch keeps the text's
                // current color in that case.
                if (!TextUtils.isEmpty(fontColor)) {
                    try {
                        descTv.setTextColor(Color.parseColor(fontColor));
                    } catch (Exception e) {

                    }
                }
            } else {
                descTv.setText(dafaultTxt);
            }

            // A customization action redirects through CommonRedirectActivity; without one, the
            // supplied default listener is used.
            if (!TextUtils.isEmpty(customize.getAction())) {
                layout.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        CommonRedirectActivity.launch(getActivity(), customize.getAction());
                    }
                });
            } else {
                layout.setOnClickListener(onClickListener);
            }
        } else {
            layout.setOnClickListener(onClickListener);
        }
        // Independent of the slot above, the rolling banner gets a new adapter on every call,
        // filled with the active customizations for id 12.
        BannerLoopPagerAdapter mWalletBannerAdapter = new BannerLoopPagerAdapter(bannerView, getActivity(),
                12,
                new BannerLoopPagerAdapter.BannerActionListener() {
                    @Override
                    public void onClick() {
                        LinkHandler.track(TrackEvents.CLICK_CONTACTS_BANNER);
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
        bannerView.setAdapter(mWalletBannerAdapter);
        mWalletBannerAdapter.setItems(RepoProvider.getInstance().getStorageRepo().getActiveCustomizes(12));
    }

    public void onEventMainThread(EventOrgLoaded loaded) {
        // A failed load changes nothing.
        if (loaded.isSuccess) {
            tryRestoreState();
            restoreState();
        }
    }

    /**
     * Updates rerun both steps with no success check.
     */
    public void onEventMainThread(EventOrgUpdated loaded) {
        tryRestoreState();
        restoreState();
    }

    /**
     * This event rebuilds the org rows, the banner and the education rows, but not the shared
     * list.
     */
    public void onEventMainThread(EventFreqDepart depart) {
        restoreState();
    }

    public void onEventMainThread(EventConversationChange change) {
        //刷新创建群聊的
        if (change.isCreateGroup || change.isDetroy) {
            restoreState();
        }
    }

    public void onEventMainThread(EventShareOrgLoaded shareOrgLoaded) {
        //添加共享单位
        captureState();
    }

    public void onEventMainThread(EventUpdateCustomerInfo uci) {
        restoreState();
    }

    public void onEventMainThread(EventOrgChange orgChange) {
        // Both fields are null until onCreateView has run, so events arriving earlier are ignored.
        if (deptLayout == null || shareOrgLayout == null) {
            return;
        }
        restoreState();
    }

    public void onEventMainThread(EventOnGetOrgLogos eventOnGetOrgLogos) {
        // Each id that has a registered view gets its logo shown; ids without a view are skipped,
        // and views with no URL in the map keep their current state.
        orgLogos = eventOnGetOrgLogos.logoMap;
        if (orgLogos == null || logoViews == null) {
            return;
        }
        for (Long orgId : orgLogos.keySet()) {
            String imageUrl = orgLogos.get(orgId);
            SimpleDraweeView imgView = logoViews.get(orgId);
            if (imgView != null) {
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageURI(imageUrl);
            }
        }

    }

    @Override
    public boolean canScroll(int i) {
        // headerView is the whole fragment view, so the scroll check runs on it.
        return ScrollHelper.canScroll(headerView, i);
    }

}
