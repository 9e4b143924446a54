/*
 * Shows the work screen in one of two modes: a personal page with demo images and a banner, or a
 * pull-to-refresh list of work entries built from home-work data that the presenter delivers. Most
 * loads go through loadWithCallback, which fetches the admin role first and then passes it to a
 * follow-up that stores adminType and asks the presenter to load. The presenter answers through
 * the HomeCardView methods, which rebuild or patch workListData and notify the adapter. EventBus
 * events trigger reloads, status-bar refreshes or single-item updates. updateStatusViews sets
 * banner visibility from network, web-login and trail-service state and from the mix of
 * organization industry types, and it records the latest organization of each type in preferences
 * for the switch bar.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.zendarel.account.AccountManager2;
import com.zendarel.homecard.WorkRepository;
import com.zendarel.work.presenter.HomeCardPresenter2;
import com.zendarel.work.presenter.HomeCardView;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.recyclerview.layoutmanager.SlowScrollLinearLayoutManager;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventAdminInfo;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventDidiStatus;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.eventbus.EventUpdateTools;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.core.widget.pullrv.RefreshCallback;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.im.ImCheckNetHelpActivity;
import com.belrebex.qoffice.biz.im.WebLoginoutDialog;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.work.adapter.WorkAdapter;
import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryViewHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.worklist.WorkListData;
import com.belrebex.qoffice.biz.work.model.worklist.WorkPersonal;
import com.belrebex.qoffice.biz.work.ui.WorkPullHelper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends BaseFragment<HomeCardPresenter2> implements HomeCardView,
        AppBaseActivity.ActivityResultListener, RefreshCallback, WorkCardCallback {

    /**
     * Views bound by ButterKnife; they are only usable after super.onCreateView has run, which is
     * why onCreateView reads them only after that call.
     */
    @BindView(R.id.prv_work_list)
    PullRecycleView mRecycleView;
    @BindView(R.id.sv_personal_container)
    View mPersonalView;
    @BindView(R.id.iv_demo_1)
    ImageView mIvDemo1;
    @BindView(R.id.iv_demo_2)
    ImageView mIvDemo2;
    @BindView(R.id.tb_didi_status)
    TipBar mTbDidi;
    @BindView(R.id.tb_trail_status)
    TipBar mTbTrail;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.fi_scan)
    FontIconTextView mFiScan;
    @BindView(R.id.fi_search)
    FontIconTextView mFiSearch;
    @BindView(com.belrebex.base.R.id.banner_view)
    RollPagerView mRollPagerView;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.rl_loading_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.tv_backlog_count)
    TextView mTvBacklogCount;
    @BindView(R.id.rl_notify)
    RelativeLayout mRlNotify;
    @BindView(R.id.fl_title)
    FlexboxLayout mFlTitle;
    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;
    @BindView(R.id.fi_web_login)
    FontIconTextView mWebLoginView;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;

    /**
     * Drives the pull-to-refresh loading animation and forwards pull events to onRefresh.
     */
    private WorkPullHelper pullHelper;
    private WorkAdapter adapter;
    /**
     * Header row handed to WorkAdapter; it holds the no-network notice and the industry switch
     * bar, and updateStatusViews hides it when both are unneeded.
     */
    private View headerView;
    private TipBar eduSwitchBar;
    private View netChangeView;
    /**
     * Set by updateStatusViews: true when the current organization's industry type is not 0, so
     * the switch bar jumps back to the saved latest_normal_org_id; false means it jumps to
     * latest_edu_org_id.
     */
    private boolean isNormalOrg = false;
    /**
     * Becomes true the first time updateStatusViews gets past its organization checks; until then
     * handleOrgChange calls updateStatusViews again on every organization event.
     */
    private boolean statusBound = false;
    /**
     * True after showHomeWork received a type 4 result; handleOrgChange then reloads even when the
     * organization id has not changed.
     */
    private boolean isNoEnterprise = false;
    /**
     * False until the first onResume, so the first resume skips the count reloads that the initial
     * load already covers; onActivityResult clears it again for the same reason.
     */
    private boolean isResumed = false;

    //数据
    private long currentOrgId = 0;
    /**
     * Cached name of the current organization; refreshOrgTitle keeps the old title while this is
     * empty.
     */
    private String currentOrgName = "";
    /**
     * Last full home-work result; showHomeWork reuses it when a later result has type 3, and it is
     * cleared on every organization switch so data from another organization is not reused.
     */
    private HomeWorkVo homeWork;
    /**
     * Rows currently shown by the adapter; count, recommendation, notice and event handlers look
     * rows up here by type and index.
     */
    private List<WorkListData> workListData = new ArrayList<>();
    /**
     * Backlog and apply counts are kept so that a rebuilt list starts with the latest values; both
     * reset to 0 when the organization changes.
     */
    private int backlogCount = 0;
    private int applyCount = 0;
    /**
     * Admin role last delivered by loadWithCallback; it is passed to WorkMapper when rows are
     * generated.
     */
    private int adminType;
    /**
     * Set from showCarPermission; chooses which create-team dialog onCreateTeamDialog shows.
     */
    private boolean showCreateTips = true;
    /**
     * Shortcut adapter from the most recent onShortcutBound; only the last one is kept, and
     * hideSaveLoading restores it.
     */
    private IndustryViewHolder.ShortcutAdapter shortcutAdapter;
    /**
     * Flag from the last full home-work result; 1 shows search and the notification badge and
     * hides the web-login icon, any other value moves the backlog count into the personal row.
     */
    private int showFlag = 0;

    /**
     * Receives the admin role type once loadWithCallback has finished.
     */
    public interface TypeCallback {
        void getType(int type);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    public HomeCardPresenter2 createPresenter() {
        return newPresenterInstance();
    }


    /**
     * Separate from createPresenter so that a subclass can supply another presenter instance.
     */
    public HomeCardPresenter2 newPresenterInstance() {
        return new HomeCardPresenter2();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The isRegistered guard keeps repeated view creation from registering twice, which
        // EventBus rejects; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The organization id and name must be read before initViews and updateContentMode,
        // because refreshOrgTitle and handleOrgChange compare against and display them.
        currentOrgId = AccountManager2.getInstance().findCurrentOrgId();
        currentOrgName = AccountManager2.getInstance().getCurrentOrgName();
        initViews();
        updateContentMode();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reloaded on every resume except the first one after creation or after an
        // activity result, since in those cases a load is already under way.
        if (isResumed) {
            getPresenter().loadPendingCount();
            getPresenter().loadTodoCount();
        } else {
            isResumed = true;
        }
    }

    private void initViews() {
        // The helper needs the loading image and container views, so it is created after binding;
        // setting this fragment as callback routes pulls to onRefresh.
        pullHelper = new WorkPullHelper(getContext(), mIvLoading, mRlContainer);
        pullHelper.setRefreshCallback(this);

        // The header is inflated without a parent because WorkAdapter attaches it as the list
        // header.
        headerView = View.inflate(getContext(), R.layout.tab_work_header, null);
        netChangeView = headerView.findViewById(R.id.net_change_text);
        netChangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ImCheckNetHelpActivity.start(getContext());
            }
        });
        mWebLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                WebLoginoutDialog.show(getContext());
            }
        });

        /**
         * 彩云或教务平台切换
         */
        eduSwitchBar = headerView.findViewById(R.id.edu_switch);
        // Sets the current organization to the latest saved one of the other industry type, then
        // reloads the admin role and runs switchOrg with it.
        eduSwitchBar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                long latestOrgId;
                if (isNormalOrg) {
                    latestOrgId = PreferenceUtils.getInstance().getLong("latest_normal_org_id");
                } else {
                    latestOrgId = PreferenceUtils.getInstance().getLong("latest_edu_org_id");
                }
                AccountManager2.getInstance().setCurrentOrgId(latestOrgId);
                loadWithCallback(this::onSwitchOrg);
            }

            private void onSwitchOrg(int type) {
                switchOrg(type);
            }
        });

        mTbTrail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                LinkHandler.sendMessage(TrackEvents.TRAIL_STATUS_CLICK);
                TrailActivity.start(getContext());
            }
        });
        // Needs netChangeView and eduSwitchBar, so it must run after both are looked up.
        updateStatusViews();

        /**
         * 云工作列表
         */
        adapter = new WorkAdapter(getActivity(), new ArrayList<>(), headerView, this);
        // Item animations are disabled and 30 item views are cached, so rows updated with
        // notifyItemChanged redraw in place without animation.
        SlowScrollLinearLayoutManager layoutManager = new SlowScrollLinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.disableItemAnimations();
        mRecycleView.setAdapter(adapter);
        mRecycleView.setPullListener(pullHelper);
        mRecycleView.getItemAnimator().setChangeDuration(0);
        mRecycleView.setItemAnimator(null);
        mRecycleView.setItemViewCacheSize(30);
        // Starts the presenter's first home-work load once the adapter is attached, so results
        // have a list to fill.
        getPresenter().initHomeWork();
    }

    private void refreshOrgTitle() {
        // An empty name leaves the previous title in place instead of blanking it.
        if (!TextUtils.isEmpty(currentOrgName)) {
            mTvOrgName.setText(currentOrgName);
        }
        updateArrowVisibility();
    }

    private void updateArrowVisibility() {
        // Both views can be null when this runs from an event after the views are gone, so it
        // returns quietly.
        if (mFiArrow == null || mFlTitle == null) {
            return;
        }
        // The dropdown arrow and a clickable title only make sense with more than one organization
        // to choose from; with one or none, both are disabled.
        if (AccountManager2.getInstance().getOrgIds().size() > 1) {
            mFiArrow.setVisibility(View.VISIBLE);
            mFlTitle.setClickable(true);
        } else {
            mFiArrow.setVisibility(View.GONE);
            mFlTitle.setClickable(false);
        }
    }

    /**
     * 选择个人首页还是工作列表
     */
    private void updateContentMode() {
        // When WorkCache reports local cards, the personal page is shown and the list is hidden;
        // otherwise the list is shown and reloaded.
        boolean hasLocalCards = WorkCache.hasLocalCards();
        if (hasLocalCards) {
            showPersonalPage();
        } else {
            showWorkList();
        }
    }

    private void showPersonalPage() {
        mPersonalView.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);

        // Heights scale with screen width; on a 1080 px wide screen the first image gets 1080 ×
        // 0.48 = 518 px and the second 1080 × 2.506 = 2706 px.
        setDemoImage(mIvDemo1, R.drawable.home_noenterprise1, 0.48F);
        setDemoImage(mIvDemo2, R.drawable.home_noenterprise2, 2.506F);

        String userName = AccountManager2.getInstance().getUserName();
        mTvName.setText(getString(R.string.hello_user, DensityUtils.getShortName(userName)));
        // The banner listener does nothing on click or on empty; the items come from the storage
        // repo's active customizes for argument 1.
        BannerLoopPagerAdapter adapter = new BannerLoopPagerAdapter(mRollPagerView, getContext(), 1, new BannerLoopPagerAdapter.BannerActionListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onEmpty() {
            }
        });
        mRollPagerView.setAdapter(adapter);
        adapter.setItems(RepoProvider.getInstance().getStorageRepo().getActiveCustomizes(1));

        // The personal page always shows the no-team title and turns off organization switching,
        // whatever refreshOrgTitle set earlier.
        mTvOrgName.setText(R.string.work_no_team);
        mFiArrow.setVisibility(View.GONE);
        mFlTitle.setClickable(false);
        getPresenter().loadCardList();
    }

    private void setDemoImage(ImageView imageView, int resId, float ratio) {
        // Changes the height in the view's existing layout params and then requests a layout, so
        // the view must already have layout params from the inflated layout.
        imageView.setImageDrawable(getResources().getDrawable(resId));
        int height = (int) (DensityUtils.getScreenWidth(getActivity()) * ratio);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.requestLayout();
    }

    private void showWorkList() {
        mPersonalView.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        refreshOrgTitle();
        refreshWorkList();
    }

    private void refreshWorkList() {
        // The admin role is fetched first, so adminType is current before the presenter loads home
        // work.
        loadWithCallback(this::refreshWithMode);
    }

    private void refreshWithMode(int type) {
        adminType = type;
        getPresenter().loadHomeWork();
    }

    @Override
    public void onRefresh() {
        // A pull refresh fetches the role again, then asks the presenter for a refresh instead of
        // a plain load, and rechecks the status bars.
        loadWithCallback(this::refreshAfterAdminChange);
    }

    private void refreshAfterAdminChange(int type) {
        adminType = type;
        getPresenter().refreshHomeWork();
        updateStatusViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results matter. 1002 refreshes home work, 1003 (set by changeOrg) clears
        // both counts and switches organization with a fresh role, and 1004 reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                isResumed = false;
                getPresenter().refreshHomeWork();
            } else if (requestCode == 1003) {
                isResumed = false;
                backlogCount = 0;
                applyCount = 0;
                loadWithCallback(this::switchOrg);
            } else if (requestCode == 1004) {
                isResumed = false;
                refreshWorkList();
            }
        }
    }

    @OnClick(2131296677)
    void onCreateTeam() {
        CreateTeamActivity.start(getContext());
    }

    @OnClick({2131297802, 2131297803, 2131298019, 2131298015})
    void onCreateTeamDialog() {
        // If car permission is granted, a single-action dialog opens the create-team page;
        // otherwise a two-choice dialog offers creating a team or joining the test enterprise
        // through the presenter, whose success shows the toast in showCardList.
        if (showCreateTips) {
            DialogUtils.showTextDialogWithTitle(getContext(), (CharSequence) getString(R.string.work_create_team_tips_1), getString(com.belrebex.base.R.string.create_team), () -> {
                openCreateTeamPage();
            });
        } else {
            DialogUtils.showCustomConfirmDialog(getContext(), getString(R.string.work_create_team_tips), getString(com.belrebex.base.R.string.create_team), getString(com.belrebex.base.R.string.join_test_enterprise), () -> {
                //创建团队
                openCreateTeamDirect();
            }, () -> {
                //去加入测试企业
                onJoinTestCancel();
            });
        }
    }

    private void openCreateTeamPage() {
        CreateTeamActivity.start(getContext());
    }

    private void onJoinTestCancel() {
        getPresenter().joinTestEnterprise();
    }

    private void openCreateTeamDirect() {
        CreateTeamActivity.start(getContext());
    }

    @OnClick({2131298107, 2131297421})
    void search() {
        SearchActivity.start(getContext());
    }

    @OnClick(2131297479)
    void changeOrg() {
        SelectOrgActivity.start(getActivity(), 1003);
    }

    @OnClick(R.id.fi_scan)
    public void onItemClick(View view) {
        // The id check keeps this handler limited to the scan icon even though the method is
        // public and takes any view.
        if (view.getId() == R.id.fi_scan) {
            QrcodeActivity.start(getActivity());
        }
    }

    @OnClick(R.id.rl_notify)
    void goNotify() {
        // Request code 1001 matches none of the branches in onActivityResult, so returning from
        // the backlog list starts no reload there.
        BacklogListActivity.start(getActivity(), 1001);
    }

    @Override
    public void showRefreshStart() {
        pullHelper.startRefresh();
    }

    @Override
    public void showHomeWork(HomeWorkVo work) {
        // For a null or type 4 result, only the adapter gets a fixed three-row placeholder: a
        // personal row with the current adminType and zero counts, then rows of types 2 and 12.
        // workListData keeps its previous rows.
        if (work == null || work.getType() == 4) {
            List<WorkListData> tempData = new ArrayList<>();
            tempData.add(WorkMapper.INSTANCE.getWorkPersonal(adminType, 0, 0));
            tempData.add(new WorkListData(2));
            tempData.add(new WorkListData(12));
            adapter.setData(tempData);
            if (work != null && work.getType() == 4) {
                isNoEnterprise = true;
            }
            return;
        }
        isNoEnterprise = false;
        // A type 3 result reuses the previously stored homeWork, marked as type 3, instead of the
        // new object, and it leaves showFlag unchanged; the extra loads match the type 2 path.
        if (work.getType() == 3 && homeWork != null) {
            homeWork.setType(3);
            workListData = WorkMapper.INSTANCE.generateWorkListData(homeWork, adminType, backlogCount, applyCount);
            adapter.setData(workListData);
            getPresenter().loadPendingCount();
            getPresenter().loadTodoCount();
            getPresenter().loadRecommendations();
            getPresenter().loadNotices();
            eduSwitchBar.setClickable(true);
            return;
        }
        // showFlag must be stored before updateNotifyVisibility and updateStatusViews read it.
        this.showFlag = work.getShowFlag();
        updateNotifyVisibility();
        this.homeWork = work;
        this.workListData = WorkMapper.INSTANCE.generateWorkListData(homeWork, adminType, backlogCount, applyCount);
        adapter.setData(workListData);
        // Only type 2 needs the extra loads; each one reports back through showPendingCount,
        // showTodoCount, showRecommendations or showNotices.
        if (homeWork.getType() == 2) {
            //需要加载的
            getPresenter().loadPendingCount();
            getPresenter().loadTodoCount();
            getPresenter().loadRecommendations();
            getPresenter().loadNotices();
        }
        // Types 2 and 3 re-enable the switch bar that switchOrg disabled; other types leave it as
        // it is.
        if (homeWork.getType() == 2 || homeWork.getType() == 3) {
            eduSwitchBar.setClickable(true);
        }
    }

    private void updateNotifyVisibility() {
        //需要更新的
        if (showFlag == 1) {
            mFiSearch.setVisibility(View.VISIBLE);
            mRlNotify.setVisibility(View.VISIBLE);
        } else {
            mFiSearch.setVisibility(View.GONE);
            mRlNotify.setVisibility(View.GONE);
        }
        // The web-login icon depends on showFlag, so the status views are refreshed after the flag
        // changes.
        updateStatusViews();
    }

    @Override
    public void showPendingCount(Integer count) {
        // The count is unboxed, so a null from the presenter would throw; it is stored first so
        // that a later list rebuild keeps it.
        backlogCount = count;
        if (showFlag == 1) {
            setCountText(backlogCount, mTvBacklogCount);
        } else {
            //需要更新的
            if (CollectionUtils.isEmpty(workListData)) {
                return;
            }

            // The backlog count goes into the personal row only when the first row has type 1;
            // otherwise only the stored value changes.
            WorkListData listData = workListData.get(0);
            if (listData.getType() == 1) {
                WorkPersonal workPersonal = (WorkPersonal) listData.getData();
                workPersonal.setBacklogCount(count);
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void setCountText(int count, TextView tv) {
        if (count > 0) {
            // A count of 7 shows "7", 150 shows "99+", and 0 or a negative count hides the badge.
            tv.setText(count > 99 ? "99+" : "" + count);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTodoCount(Integer count) {
        // Unlike the backlog count, the apply count always goes to the personal row, whatever
        // showFlag is.
        applyCount = count;
        if (CollectionUtils.isEmpty(workListData)) {
            return;
        }

        WorkListData listData = workListData.get(0);
        if (listData.getType() == 1) {
            WorkPersonal workPersonal = (WorkPersonal) listData.getData();
            workPersonal.setApplyCount(count);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showRecommendations(List<RecommendData> list) {
        // Only the first row of type 18 gets the list; if none exists, the recommendations are
        // dropped.
        for (int i = 0; i < workListData.size(); i++) {
            if (workListData.get(i).getType() == 18) {
                adapter.updateRecommend(list, i);
                break;
            }
        }
    }

    @Override
    public void showNotices() {
        // The notice data is not passed in; the first row of type 24 is just redrawn so that its
        // holder reads the data again.
        for (int i = 0; i < workListData.size(); i++) {
            if (workListData.get(i).getType() == 24) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void onWorkNumUpdated(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showCarOrder(final CurrentCarOrderVO order) {
        // An active car order takes the status slot: the trail bar is hidden and the car-order bar
        // shows the order's title and opens its action on tap. updateStatusViews leaves the trail
        // bar alone while this bar is visible.
        if (order.getCount() > 0) {
            if (mTbTrail.getVisibility() != View.GONE) {
                mTbTrail.setVisibility(View.GONE);
            }
            mTbDidi.setVisibility(View.VISIBLE);
            mTbDidi.setText(order.getTitle());
            mTbDidi.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.launch(getContext(), order.getAction());
                }
            });
        } else {
            mTbDidi.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishRefresh(boolean clickable) {
        // The presenter decides when the switch bar may be tapped again, for example after a load
        // that switchOrg started.
        eduSwitchBar.setClickable(clickable);
    }

    @Override
    public void showCarPermission(boolean canCreateCar) {
        showCreateTips = canCreateCar;
    }

    @Override
    public void showCardList() {
        ToastUtils.show(getContext(), R.string.work_join_test_success);
    }

    @Override
    public void onCardSelected(int position, HomeCardVo vo) {
        getPresenter().refreshWorkNum(position, vo);
    }

    @Override
    public void onShortcutBound(HomeCardVo vo, IndustryViewHolder.ShortcutAdapter adapter) {
        // Only the latest shortcut adapter is kept for hideSaveLoading; an earlier one that is
        // still saving is not restored.
        getPresenter().saveCard(vo);
        shortcutAdapter = adapter;
    }

    @Override
    public void hideSaveLoading() {
        if (shortcutAdapter != null) {
            shortcutAdapter.restore();
        }
    }


    /**
     * The role request runs off the main thread and its result comes back on the main thread with
     * a delay. The subscription is added to disposables, and the callback runs on both success and
     * failure.
     */
    public void loadWithCallback(final TypeCallback callback) {
        disposables.add(
                WorkRepository.getInstance().loadAdminRole().compose(RxSchedulers.ioToMainDelayTransformer())
                        .subscribe(integer -> onLoadSuccess(callback, integer),
                                throwable -> onLoadError(callback, throwable)));
    }

    /**
     * A role of 0 ends here: the callback is never called and WorkCache.adminRoleMode is left
     * unchanged, so nothing reloads. Any other role is cached and then passed on.
     */
    private static void onLoadSuccess(TypeCallback callback, Integer type) throws Exception {
        if (type == 0) {
            return;
        }

        WorkCache.adminRoleMode = type;
        callback.getType(type);
    }

    /**
     * On failure the callback gets role 3, but WorkCache.adminRoleMode is not updated.
     */
    private static void onLoadError(TypeCallback callback, Throwable throwable) throws Exception {
        callback.getType(3);
    }

    private void switchOrg(int type) {
        adminType = type;
        // Clearing homeWork keeps showHomeWork's type 3 branch from reusing the previous
        // organization's data.
        homeWork = null;
        if (getPresenter() != null) {
            getPresenter().loadHomeWork();
        }
        RepoProvider.getInstance().getLocaleRepo().reset();
        currentOrgId = AccountManager2.getInstance().findCurrentOrgId();
        currentOrgName = AccountManager2.getInstance().getCurrentOrgName();
        refreshOrgTitle();
        updateStatusViews();
        // Stays disabled until showHomeWork (types 2 or 3) or finishRefresh enables it, so
        // repeated taps cannot start overlapping switches.
        eduSwitchBar.setClickable(false);
    }

    private void updateStatusViews() {
        // Events can arrive while the fragment is detached; it then returns before touching any
        // view.
        if (getActivity() == null) {
            return;
        }
        boolean netState = NetworkUtils.isNetworkConnected(getContext());
        boolean webState = RepoProvider.getInstance().getLoginRepo().isWebLoggedIn();
        boolean trailState = DensityUtils.isServiceRunning(getContext(), TrailService.class.getName());
        netChangeView.setVisibility(netState ? View.GONE : View.VISIBLE);
        if (webState && showFlag == 0) {
            mWebLoginView.setVisibility(View.VISIBLE);
        } else {
            mWebLoginView.setVisibility(View.GONE);
        }
        // The trail bar is only managed while the car-order bar is hidden, so an active order
        // keeps its place.
        if (mTbDidi.getVisibility() == View.GONE) {
            mTbTrail.setVisibility(trailState ? View.VISIBLE : View.GONE);
        }

        List<OrganizationVo> list = AccountManager2.getInstance().getAllOrganizations();
        OrganizationVo currentOrg = AccountManager2.getInstance().getCurrentOrganization();

        // Without an organization list or a current organization, it returns before statusBound is
        // set and leaves the switch bar and header as they were.
        if (CollectionUtils.isEmpty(list) || currentOrg == null) {
            return;
        }

        saveLatestOrg(currentOrg);
        int industryType = 0;
        boolean mixed = false;
        // Saves the first organization and stops at the first one whose industry type differs. For
        // types [0, 0, 1], industryType becomes 0, the second entry matches, and the third sets
        // mixed and is saved as latest of type 1.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                industryType = list.get(i).industryType;
                saveLatestOrg(list.get(i));
            } else if (industryType != list.get(i).industryType) {
                saveLatestOrg(list.get(i));
                mixed = true;
                break;
            }
        }

        statusBound = true;
        if (mixed) {
            String tips;
            // When the current organization has type 0, the tip names the saved latest type 1
            // organization, or uses an empty name if it is no longer found, and a tap goes there;
            // otherwise the tip offers going back to type 0.
            if (currentOrg.industryType == 0) {
                long orgId = PreferenceUtils.getInstance().getLong("latest_edu_org_id");
                OrganizationVo organizationVo = AccountManager2.getInstance().getOrganization(orgId);
                tips = getString(com.belrebex.base.R.string.go_caiyun_edu, organizationVo != null ? organizationVo.name : "");
                isNormalOrg = false;
            } else {
                tips = getString(com.belrebex.base.R.string.back_caiyun_normal);
                isNormalOrg = true;
            }
            eduSwitchBar.setVisibility(View.VISIBLE);
            eduSwitchBar.setText(tips);
        } else {
            eduSwitchBar.setVisibility(View.GONE);
        }

        // The header is needed only for the no-network notice or the switch bar, so it is hidden
        // only when online and not mixed.
        if (netState && !mixed) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }


    private void saveLatestOrg(OrganizationVo orgVo) {
        if (orgVo == null) {
            return;
        }

        // Writes only when the stored id is still 0, so the first organization seen of each type
        // stays saved; for example, with nothing stored, org 57 of type 0 is saved and a later org
        // 88 of type 0 is ignored. Types other than 0 and 1 are not recorded.
        if (orgVo.industryType == 0) {
            if (PreferenceUtils.getInstance().getLongOrDefault("latest_normal_org_id", 0L) == 0L) {
                PreferenceUtils.getInstance().putLong2("latest_normal_org_id", orgVo.id);
            }
        } else if (orgVo.industryType == 1) {
            if (PreferenceUtils.getInstance().getLongOrDefault("latest_edu_org_id", 0L) == 0L) {
                PreferenceUtils.getInstance().putLong2("latest_edu_org_id", orgVo.id);
            }
        }
    }

    /**
     * 切换企业
     */
    public void onEventMainThread(EventOrgLoaded orgLoaded) {
        // Loaded and updated organization events are handled the same way.
        DebugLog.d("tag", "#### EventOrgLoaded");
        handleOrgChange();
    }

    public void onEventMainThread(EventOrgUpdated org) {
        DebugLog.d("tag", "#### EventOrgUpdated");
        handleOrgChange();
    }

    public void onEventMainThread(EventDidiStatus didiStatus) {
        // The event's order must be non-null, because showCarOrder reads its count directly.
        showCarOrder(didiStatus.getCurrentCarOrderVO());
        updateStatusViews();
    }

    public void onEventMainThread(EventNetworkChanged change) {
        updateStatusViews();
    }

    public void onEventMainThread(EventWebLogin login) {
        updateStatusViews();
    }

    public void onEventMainThread(EventTrailRecord record) {
        updateStatusViews();
    }

    public void onEventMainThread(EventUpdateWork update) {
        // The home-work version in WorkCache is cleared before the reload.
        WorkCache.clearHomeWorkVersion();
        refreshWorkList();
    }

    public void onEventMainThread(EventUpdateCardData update) {
        // A card type of 24 triggers a new recommendations load; other card types are ignored.
        if (update.getCardType() == 24) {
            getPresenter().loadRecommendations();
        }
    }

    public void onEventMainThread(EventUpdateTools update) {
        refreshWorkList();
    }

    public void onEventMainThread(EventUpdateWorkManager update) {
        refreshWorkList();
    }

    public void onEventMainThread(EventWorkDataChanged change) {
        // Changes for another organization are ignored.
        if (change.getOrgId() != AccountManager2.getInstance().getCurrentOrgId()) {
            return;
        }

        // workPosition counts every row, so it stays equal to the row's index in workListData; it
        // is passed to the presenter, which reports back through onWorkNumUpdated.
        int workPosition = 0;
        for (WorkListData workData : workListData) {
            if ((workData.getType() == 8 ||
                    workData.getType() == 10 ||
                    workData.getType() == 15) &&
                    workData.getData() instanceof HomeCardVo) {
                HomeCardVo homeCard = (HomeCardVo) workData.getData();
                List<WorkData> data = homeCard.getDatas();
                // A card matches when its first data item has the changed data id; type 15 cards
                // refresh their count, while types 8 and 10 refresh their number.
                if (!CollectionUtils.isEmpty(data) && data.get(0).getDataId() == change.getDataId()) {
                    if (workData.getType() == 15) {
                        getPresenter().refreshWorkCount(workPosition, homeCard);
                    } else {
                        getPresenter().refreshWorkNum(workPosition, homeCard);
                    }
                }
            }
            workPosition++;
        }
    }

    public void onEventMainThread(EventAdminInfo info) {
        loadWithCallback(this::refreshAdminType);
    }

    private void refreshAdminType(int type) {
        // Skipped when no rows exist or the role is unchanged, which avoids redrawing the first
        // row for nothing.
        if (CollectionUtils.isEmpty(workListData) || adminType == type) {
            return;
        }
        adminType = type;

        WorkListData listData = workListData.get(0);
        if (listData.getType() == 1) {
            WorkPersonal workPersonal = (WorkPersonal) listData.getData();
            workPersonal.setAdminType(type);
            adapter.notifyItemChanged(0);
        }
    }

    public void onEventMainThread(EventCustomize data) {
        int workPosition = 0;
        for (WorkListData workData : workListData) {
            // Rows of types 5 and 23 are redrawn so that they read the changed customize data
            // again.
            if (workData.getType() == 5
                    || workData.getType() == 23) {
                adapter.notifyItemChanged(workPosition);
            }
            workPosition++;
        }
    }

    private void handleOrgChange() {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();

        DebugLog.d("tag", "#### EventOrgLoaded  currentOrgName : " + AccountManager2.getInstance().getCurrentOrgName()
                + "  orgId : " + orgId + "  mCurrentOrgId : " + currentOrgId);
        // A new organization id, or a previous type 4 result, resets the organization state and
        // counts and then runs the full content and status update.
        if (orgId != currentOrgId || isNoEnterprise) {
            currentOrgId = orgId;
            currentOrgName = AccountManager2.getInstance().getCurrentOrgName();
            homeWork = null;
            backlogCount = 0;
            applyCount = 0;
            DebugLog.d("tag", "#### EventOrgLoaded orgId:" + orgId + " mCurrentOrgId : " + currentOrgId);
            updateContentMode();
            updateStatusViews();
        } else if (TextUtils.isEmpty(currentOrgName)) {
            DebugLog.d("tag", "#### EventOrgLoaded mCurrentOrgName isEmpty");
            currentOrgName = AccountManager2.getInstance().getCurrentOrgName();
            refreshOrgTitle();
        }
        // Status views are retried until their organization checks have passed once, since
        // organizations may not be loaded when the fragment is created.
        if (!statusBound) {
            DebugLog.d("tag", "#### EventOrgLoaded bindStatusView");
            updateStatusViews();
        }
        // Runs on every organization event, because the number of organizations can change even
        // when the current one does not.
        updateArrowVisibility();
    }
}
