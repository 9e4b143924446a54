package com.belrebex.qoffice.biz.enterpriseserve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.AvatarChangeHelper;
import com.zendarel.service.ServicePresenter;
import com.zendarel.service.ApiClient;
import com.zendarel.service.ServiceView;
import com.zendarel.repo.RepoProvider;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.update.UpgradeState;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.UriUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ImageCropUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventMobileBenefit;
import com.belrebex.core.eventbus.EventRedDotRemove;
import com.belrebex.core.eventbus.EventServiceTabAppLoad;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.core.widget.pullrv.RefreshCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.ServiceAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerLoginInfo;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.work.ui.WorkPullHelper;
import com.belrebex.uban.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Service tab. The "manager_mode" preference picks the content. In manager mode the list is a
 * fixed set of cards: 10, 9002, and 16. Otherwise the presenter loads the cards and showMyCards
 * filters them.
 */
public class EnterpriseServiceFragment extends MBaseFragment implements ServiceView, AppBaseActivity.ActivityResultListener, RefreshCallback {

    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.rl_loading_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.prv_service_list)
    PullRecycleView mRecycleView;
    @BindView(R.id.setting_btn)
    FontIconTextView mFtvSetting;
    @BindView(R.id.fuli_icon)
    FontIconTextView mFtvFuli;

    List<MyCardVO> cards = new ArrayList<>();
    ServiceAdapter serviceAdapter;
    private ServicePresenter cardLoader;

    private WorkPullHelper loadingController;
    private boolean isRole1User;
    private boolean isRole2User;

    private Uri photoUri;
    private boolean managerMode;
    private boolean managerModeApplied;
    /**
     * Static, so the value outlives this fragment instance. setManagerValid updates the 9002 card
     * only when the value flips.
     */
    public static boolean managerValid;
    public static boolean managerLoginChecked;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public ViewGroup getHostContext() {
        return mRecycleView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        // The presenter must exist before captureState, because its onRefresh skips loading while
        // cardLoader is null.
        cardLoader = new ServicePresenter(this);
        // Binding must precede captureState, which uses the bound views.
        ButterKnife.bind(this, view);
        captureState();

        if (DensityUtils.isBenefitEnabled()) {
            mFtvFuli.setVisibility(View.VISIBLE);
        } else {
            mFtvFuli.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        restoreState();
        super.onResume();
        tryRestoreState();
    }

    /**
     * The login check reads the flag before it is updated. It runs on every resume while manager
     * mode was already applied, including the resume that leaves it, but not on the one that
     * enters it. A refresh happens only when the mode differs from what is applied.
     */
    private void tryRestoreState() {
        managerMode = PreferenceUtils.getInstance().getBoolean("manager_mode");
        if (managerModeApplied) {
            checkManagerLogin();
        }
        if (managerMode && !managerModeApplied) {
            managerModeApplied = true;
            onRefresh();
        } else if (!managerMode && managerModeApplied) {
            managerModeApplied = false;
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through a fragment transaction do not call onResume, so the mode is
        // rechecked here.
        if (!hidden) {
            tryRestoreState();
        }
    }

    private void restoreState() {
        mFtvSetting.setRedDot(UpgradeState.hasCachedNewVersion());
    }

    private void captureState() {
        loadingController = new WorkPullHelper(getContext(), mIvLoading, mRlContainer);
        loadingController.setRefreshCallback(this);
        serviceAdapter = new ServiceAdapter(this, cards);
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getContext());
        layoutManager.setInitialPrefetchItemCount(2);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.disableItemAnimations();
        mRecycleView.setAdapter(serviceAdapter);
        mRecycleView.setPullListener(loadingController);
        mRecycleView.getItemAnimator().setChangeDuration(0);
        // With no item animator, notifyItemChanged for badges and the avatar redraws in place
        // without a crossfade.
        mRecycleView.setItemAnimator(null);
        // This must come last, since onRefresh uses the adapter and loadingController set up
        // above.
        onRefresh();
        refreshFuliBadge();
    }

    /**
     * "user_role" maps role keys "1" and "2" to org ids. A flag becomes true when the current org
     * is listed under its key. isRole1User is reset on each call, so it stays false when benefit
     * is disabled or nothing is stored.
     */
    @SuppressWarnings("unchecked")
    private void loadUserRoles() {
        //查询用户的角色
        isRole1User = false;
        if (DensityUtils.isBenefitEnabled()) {
            Type type = new TypeToken<TreeMap<String, ArrayList<Long>>>() {
            }.getType();
            TreeMap<String, ArrayList<Long>> userRole = (TreeMap<String, ArrayList<Long>>) PreferenceUtils.getInstance().getObject("user_role", type);
            if (userRole != null) {
                ArrayList<Long> role1Company = userRole.get("1");
                if (CollectionUtils.isNotEmpty(role1Company)) {
                    isRole1User = role1Company.contains(AccountManager2.getInstance().findCurrentOrgId());
                }
                ArrayList<Long> role2Company = userRole.get("2");
                if (CollectionUtils.isNotEmpty(role2Company)) {
                    isRole2User = role2Company.contains(AccountManager2.getInstance().findCurrentOrgId());
                }
            }
        }
    }

    private void refreshFuliBadge() {
        // The badge is the sum of unread counts of two fixed conversations. A conversation that
        // does not exist counts as 0.
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation("oa14061054");
        ChatConversation conversation2 = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation("oa55556666");
        int unreadCount = 0;
        if (conversation != null) {
            unreadCount += conversation.getUnreadCount();
        }
        if (conversation2 != null) {
            unreadCount += conversation2.getUnreadCount();
        }
        mFtvFuli.setBadgeCount(unreadCount);
    }

    @OnClick(R.id.setting_btn)
    public void onSettingClicked() {
        LinkHandler.sendMessage(TrackEvents.SETTING_CLICK);
        SettingActivity.start(getActivity());
    }

    @OnClick(R.id.fuli_icon)
    public void onfuliClicked() {
        // Unread counts are cleared only when a badge is showing.
        if (mFtvFuli.hasBadge()) {
            mFtvFuli.setBadgeCount(0);
            RepoProvider.getInstance().getImRepo().clearUnread("oa14061054");
            RepoProvider.getInstance().getImRepo().clearUnread("oa55556666");
        }
        LinkHandler.sendMessage(TrackEvents.FULI_CLICK);
        CommonWebViewActivity.start(getActivity(), ApiConfig.FULI_URL, AccountManager2.getInstance().getCurrentOrgId());
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showMyCards(List<MyCardVO> items, boolean together) {
        resetCards(items);
        for (int i = cards.size() - 1; i >= 0; i--) {
            MyCardVO vo = cards.get(i);
            int type = vo.getType();
            // These types are always kept.
            if (type == 22 || type == 33 || type == 10001) {
                continue;
            }
            switch (type) {
                case 10:
                case 16:
                case 29:
                    break;
                // These types are always dropped.
                case 11:
                case 20:
                    cards.remove(vo);
                    break;
                case 12:
                case 28:
                    if (CollectionUtils.isEmpty(vo.getAppList())) {
                        cards.remove(vo);
                    }
                    break;
                case 13:
                    // Kept only when the presenter has customizations for 11. Case 14 does the
                    // same for 9.
                    if (CollectionUtils.isEmpty((cardLoader.getCustomizes(11)))) {
                        cards.remove(vo);
                    }
                    break;
                case 14:
                    if (CollectionUtils.isEmpty(cardLoader.getCustomizes(9))) {
                        cards.remove(vo);
                    }
                    break;
                case 15:
                    if (AccountManager2.getInstance().isSpecialRegion()) {
                        cards.remove(vo);
                        break;
                    }
                    // 最多取前4个，且保持偶数个
                    List customizes = cardLoader.getCustomizes(10);
                    if (!CollectionUtils.isEmpty(customizes)) {
                        if (customizes.size() > 4) {
                            customizes = customizes.subList(0, 4);
                        }
                        if (customizes.size() % 2 == 1) {
                            customizes.remove(customizes.size() - 1);
                        }
                    }
                    if (CollectionUtils.isEmpty(customizes)) {
                        cards.remove(vo);
                    }
                    break;
                case 17:
                case 30:
                    // Dropped only when both data and app list are empty.
                    if (CollectionUtils.isEmpty(vo.getDatas()) && CollectionUtils.isEmpty(vo.getAppList())) {
                        cards.remove(vo);
                    }
                    break;
                case 18:
                    // Shown only in the special region with benefit enabled. Card 19 uses the same
                    // condition.
                    if (!(AccountManager2.getInstance().isSpecialRegion() && DensityUtils.isBenefitEnabled())) {
                        cards.remove(vo);
                    }
                    break;
                case 19:
                    if (DensityUtils.isBenefitEnabled() && AccountManager2.getInstance().isSpecialRegion()) {
                        List<AppInfoVo> appInfos = vo.getAppList();
                        if (CollectionUtils.isNotEmpty(appInfos)) {
                            String userId = AccountManager2.getInstance().getUserId();
                            // Restores the cached unread count onto the first app whose shortcut
                            // id matches.
                            EventMobileBenefit eventMobileBenefit = (EventMobileBenefit) PreferenceUtils.getInstance().getObject("service_unread_count" + userId, EventMobileBenefit.class);
                            if (eventMobileBenefit != null) {
                                for (AppInfoVo appInfo : appInfos) {
                                    if (appInfo.getShortCutId() == eventMobileBenefit.getShortcutId()) {
                                        appInfo.setMsgCount(eventMobileBenefit.getMsgCount());
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        cards.remove(vo);
                    }
                    break;
                default:
                    cards.remove(vo);
                    break;
            }

        }
        // Each type 13 card hides the bottom blank of the card before it. A type 13 at index 0 has
        // no predecessor. The flag is never cleared here.
        if (CollectionUtils.isNotEmpty(cards)) {
            // 类型13卡片的上一张卡片隐藏底部空白
            for (int i = cards.size() - 1; i >= 0; i--) {
                MyCardVO vo = cards.get(i);
                if (vo.getType() == 13
                        && i > 0) {
                    vo = cards.get(i - 1);
                    vo.setHideBlank(true);
                }
            }
        }

        serviceAdapter.notifyDataSetChanged();

        // The sync-step event passes true, so a redisplay never starts another sync.
        if (!together) {
            if (DensityUtils.isBenefitEnabled() && AccountManager2.getInstance().isSpecialRegion()) {
                cardLoader.syncData();
            }
        }

    }

    public void onEventMainThread(EventLocation eventDefaultLocation) {
        serviceAdapter.onEventLocation(eventDefaultLocation);
    }

    /**
     * Ignored in manager mode so the fixed cards are not replaced. A copy is required because
     * resetCards clears cards before adding the list. The hideBlank flags are reset so showMyCards
     * can recompute them.
     */
    public void onEventMainThread(EnterpriseServiceHolder cardSyncStepFinished) {
        if (cardSyncStepFinished == null)
            return;
        if (managerMode)
            return;
        List<MyCardVO> newCards = new ArrayList<>();
        for (MyCardVO vo : cards) {
            vo.setHideBlank(false);
            newCards.add(vo);
        }
        showMyCards(newCards, true);
    }


    @Override
    public void dismissLoading() {
        loadingController.hideLoading();
    }

    /**
     * Null counts as empty. An existing type 10 card is not moved to the head.
     */
    private void resetCards(List<MyCardVO> list) {
        loadingController.hideLoading();
        if (list == null) {
            list = new ArrayList<>();
        }
        cards.clear();
        cards.addAll(list);
        if (!hasCardType(10)) {
            cards.add(0, new MyCardVO(10));
        }

        if (!hasCardType(10001)) {
            cards.add(new MyCardVO(10001));
        }
    }

    private boolean hasCardType(int type) {
        if (CollectionUtils.isEmpty(cards)) {
            return false;
        } else {
            for (MyCardVO card : cards) {
                if (card.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onEventMainThread(EventServiceTabAppLoad service) {
        if (!managerMode) {
            // Clearing first makes onRefresh pass true to loadMyCards, as on a first load.
            cards.clear();
            onRefresh();
        }
    }

    public void onEventMainThread(EventConversationChange change) {
        refreshFuliBadge();
    }

    public void onEventMainThread(EventRedDotRemove eventRedDotRemove) {
        restoreState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                // photoUri set here is read and cleared by the 13333 branch.
                String[] path = data.getStringArrayExtra("bitmapUrls");
                Uri uri = Uri.fromFile(new File(path[0]));
                photoUri = Uri.fromFile(FileHelper.getCropImageFile(getActivity()));
                ImageCropUtils.startCrop(getActivity(), uri, photoUri);
            }
            if (requestCode == 13333) {
                if (photoUri != null) {
                    String path = UriUtils.getPath(getActivity(), photoUri);
                    if (path != null) {
                        AvatarChangeHelper.uploadAvatar(getActivity(), path, null);
                    }
                    photoUri = null;
                }
            }

        }
    }

    public void onEventMainThread(EventHeadChange event) {
        // Position 0 is where resetCards and manager mode place card 10.
        if (serviceAdapter != null && serviceAdapter.getItemCount() > 0) {
            serviceAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Ignored for other users, for shortcut id 0, and in manager mode. Only the first matching app
     * across type 19 cards is updated.
     */
    public void onEventMainThread(EventMobileBenefit eventMobileBenefit) {
        if (!AccountManager2.getInstance().getUserId().equals(eventMobileBenefit.getUserId())) {
            return;
        }
        if (eventMobileBenefit.getShortcutId() == 0) {
            return;
        }
        if (managerMode) {
            return;
        }
        if (serviceAdapter != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                MyCardVO vo = cards.get(i);
                if (vo.getType() == 19) {
                    List<AppInfoVo> appInfos = vo.getAppList();
                    if (CollectionUtils.isNotEmpty(appInfos)) {
                        for (AppInfoVo appInfo : appInfos) {
                            if (appInfo.getShortCutId() == eventMobileBenefit.getShortcutId()) {
                                appInfo.setMsgCount(eventMobileBenefit.getMsgCount());
                                serviceAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The preference is reread on every refresh. If the fixed manager cards are already
        // present, they are only redrawn. Otherwise the list and adapter are replaced, so
        // serviceAdapter may differ from the instance made in captureState.
        managerMode = PreferenceUtils.getInstance().getBoolean("manager_mode");
        if (managerMode) {
            loadingController.hideLoading();
            if (hasCardType(9002)) {
                serviceAdapter.notifyDataSetChanged();
            } else {
                cards.clear();
                cards.add(new MyCardVO(10));
                cards.add(new MyCardVO(9002));
                cards.add(new MyCardVO(16, "技术支持"));
                serviceAdapter = new ServiceAdapter(this, cards);
                mRecycleView.setAdapter(serviceAdapter);
            }
        } else {
            loadUserRoles();
            if (cardLoader != null) {
                // true when nothing is displayed yet.
                cardLoader.loadMyCards(CollectionUtils.isEmpty(cards));
            }
        }
    }

    private void checkManagerLogin() {
        Request request = ApiClient.buildRequest(buildManagerUrl(ApiConfig.MANAGER_CHECK_URL));
        // Failures are ignored and managerValid keeps its value. OkHttp calls back on a background
        // thread, so results are posted to the UI thread before the adapter is touched.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        GuestManagerLoginInfo info = JsonUtils.fromJson(body, GuestManagerLoginInfo.class);
                        if (info != null) {
                            ThreadUtils.runOnUiThread(() -> handleManagerInfo(info));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }

            private void handleManagerInfo(GuestManagerLoginInfo info) {
                // setManagerValid is called only when the code's validity differs from
                // managerValid. Starting from false, the first 200 sets it to true.
                if (info.getCode() != 200 && managerValid){
                    setManagerValid(false);
                }else if (info.getCode() == 200 && !managerValid){
                    setManagerValid(true);
                }
            }
        });
    }

    private void setManagerValid(boolean valid) {
        managerValid = valid;
        // Applies only to the manager-mode layout built in onRefresh: three cards with 9002 at
        // index 1.
        if (cards.size() == 3
                && cards.get(1)
                .getType() == 9002) {
            cards.get(1).setManagerInvalid(!valid);
            serviceAdapter.notifyItemChanged(1);
        }

    }

    private String buildManagerUrl(String url) {
        // The stored account and token are added as query parameters "mainAcct" and "token".
        String mainAcct = PreferenceUtils.getInstance().getString("manager_acct");
        String token = PreferenceUtils.getInstance().getString("manager_token");
        String urlWithAcct = DensityUtils.appendParam(url, "mainAcct", mainAcct);
        String fullUrl = DensityUtils.appendParam(urlWithAcct, "token", token);
        return fullUrl;
    }
}
