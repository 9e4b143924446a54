/*
 * The app's main tabbed screen, shown once a user is logged in. It sends logged-out users to
 * LoginActivity and otherwise builds four fragment tabs. The selected tab is held in currentTab
 * and mirrored in the selected state and icons of four bottom buttons. Creation starts repository
 * syncs, may load one pending customize banner, may prompt for overlay and call-log permissions,
 * starts the call service, and routes the launch_type extra to other screens. onNewIntent handles
 * later intents the same way, plus logout and font changes. Sticky EventBus events drive badge
 * dots, ads and overlay "bida" views queued through the WindowManager, and onDestroy removes
 * anything that is still attached.
 */
package com.belrebex.qoffice.biz.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;
import com.zendarel.dialog.VpmnDialog;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.share.ShareManager;
import com.zendarel.task.CallCallback;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.BitmapUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.NotificationUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.ImageTipDialog;
import com.belrebex.component.AppComponent;
import com.belrebex.core.common.BannerDialogActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.TransparentWebViewActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventGoSchedule;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.eventbus.EventMatchedFriends;
import com.belrebex.core.eventbus.EventMobileBenefit;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.eventbus.EventShowBida;
import com.belrebex.core.eventbus.EventShowChangePhone;
import com.belrebex.core.widget.dialog.TipDialog;
import com.belrebex.protocol.openesop.GroupVPMN;
import com.belrebex.protocol.openesop.WaitAddVPMN;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.advert.AdDialogActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.circle.WorkCircleFragment;
import com.belrebex.qoffice.biz.circle.WorlCircleFloatActionLayout;
import com.belrebex.qoffice.biz.comment.UpdateActivity;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.NewSystemVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.infomation.PerfectInformationActivity;
import com.belrebex.qoffice.biz.main.infomation.model.PerfectInformationApiWrapper;
import com.belrebex.qoffice.biz.main.infomation.model.UserDataInfo;
import com.belrebex.qoffice.biz.rolodex.ActUploadListActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.setting.SettingCallService;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.qoffice.widget.BidaDialog;
import com.belrebex.qoffice.widget.BidaView;
import com.belrebex.qoffice.widget.DialogActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A static instance field is set before super.onCreate and cleared in onDestroy. Its four tab
 * buttons and the FragmentTabHost are bound by the BindView annotations, and click handling comes
 * from implementing View.OnClickListener.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Set even when onCreate then redirects to login and finishes; onDestroy sets it back to null,
     * so callers must handle null.
     */
    public static MainActivity instance;

    /**
     * Each tab has an icon, a clickable container and a dot or text view. resetTabStates and
     * refreshTabIcons set the containers' selected state and the icon backgrounds.
     */
    @BindView(R.id.tab_message_icon)
    ImageView tabMessageIcon;
    @BindView(R.id.tab_message)
    View mMessageView;
    @BindView(R.id.tab_message_dot)
    TextView mMessageDotView;

    @BindView(R.id.tab_agenda_icon)
    ImageView tabAgendaIcon;
    @BindView(R.id.tab_agenda)
    View mAgendaView;
    @BindView(R.id.tab_agenda_tv)
    TextView tabAgendaTv;

    @BindView(R.id.tab_contacts_icon)
    ImageView tabContactsIcon;
    @BindView(R.id.tab_contacts)
    View mContactsView;
    @BindView(R.id.tab_contacts_dot)
    TextView tabContactsDot;

    @BindView(R.id.tab_service_icon)
    ImageView tabServiceIcon;
    @BindView(R.id.tab_service)
    View mServiceView;
    @BindView(R.id.tab_service_dot)
    TextView mServiceDotView;

    @BindView(R.id.ll_bottom_container)
    LinearLayout bottomContainer;

    /**
     * Tabs are added in initTabs in the order message, contacts, agenda, service, so getCurrentTab
     * returns 0 to 3 in that order, which onResume relies on.
     */
    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * Passed into the agenda tab's arguments in initTabs and asked to collapse first in
     * onBackPressed.
     */
    @BindView(R.id.float_action_layout)
    WorlCircleFloatActionLayout floatActionLayout;

    /**
     * Set as soon as a customize entry is chosen, so each activity instance tries at most one
     * entry even if EventCustomize asks again.
     */
    private boolean bannerShown = false;

    /**
     * Tag of the selected tab. It starts empty so the first select call never takes the early
     * return that every select method has for the tab already shown.
     */
    private String currentTab = "";

    /**
     * Off-screen WebView that preloads a type 7 customize page; it is created with the application
     * context and destroyed in onDestroy.
     */
    private WebView webView;

    /**
     * Preloads a type 7 customize page and opens it in TransparentWebViewActivity only if the load
     * reported no error. onPageFinished is still called after a failed load, so the pageFailed
     * flag is what keeps a broken page from being shown.
     */
    private class CustomizeWebClient extends WebViewClient {
        public Customize mCustomize;

        private boolean pageFailed;

        public CustomizeWebClient(Customize customize) {
            mCustomize = customize;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every condition must hold: no banner activity already running, no error, activity
            // still alive, network connected. Only then is the key marked, so a skipped page is
            // not recorded as attempted, and it can be tried again only by a later activity
            // instance because bannerShown stays true here.
            if (canShowBanner() && !pageFailed && !isActivityGone() && NetworkUtils.isNetworkConnected(MainActivity.this)) {
                TransparentWebViewActivity.start(MainActivity.this, url);
                PreferenceUtils.getCache().putBoolean(bannerKey(mCustomize), true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is also called for subresources such as images, so any failed resource
            // marks the whole page as failed.
            super.onReceivedError(view, request, error);
            pageFailed = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // an invalid certificate stops the load and keeps the banner hidden
            handler.cancel();
            // Keeps onPageFinished from opening the page after the load was cancelled.
            pageFailed = true;
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity in the task; no extras are
     * added, so onCreate skips the login-only syncs.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * isLogin true makes onCreate run the contact sync and the web login status sync.
     */
    public static void launchWithLogin(Context context, boolean isFromLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogin", isFromLogin);
        context.startActivity(intent);
    }

    /**
     * isFirstLogin makes checkPerfectInformation look up the user and possibly open
     * PerfectInformationActivity.
     */
    public static void launchAfterLogin(Context context, boolean isFromLogin, boolean isFirstLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogin", isFromLogin);
        intent.putExtra("isFirstLogin", isFirstLogin);
        context.startActivity(intent);
    }

    /**
     * The workbench extra is read only by onNewIntent, which selects the agenda tab when it is 0
     * or more; selectAgendaTab does not read the index it receives.
     */
    public static void launchWorkbench(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("workbench", tab);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density is applied before super.onCreate, so the layout inflated by the base class
        // already uses it.
        DensityUtils.applyDensity(this);
        instance = this;
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and the activity finishes before any tab, EventBus
        // registration or sync is set up.
        if (!AccountManager2.getInstance().isLogin()) {
            AccountManager2.getInstance().setLogin(false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // The promo dialog appears only when contacts permission is already granted and the build
        // is the default edition.
        if (DensityUtils.hasPermission(Manifest.permission.READ_CONTACTS) && DensityUtils.isDefaultEdition()) {
            CommonHelper.showPromoDialog(this);
        }
        // Org data refresh and the web login status (the work tab listens for it) run only when started with isLogin true.
        if (getIntent().getBooleanExtra("isLogin", false)) {
            // The callback only calls super, so nothing here waits on the sync finishing.
            RepoProvider.getInstance().getContactGroupRepo().syncContacts(false, new CallCallback() {
                @Override
                public void onAfterCall() {
                    super.onAfterCall();
                }
            });
            RepoProvider.getInstance().getLoginRepo().syncWebLoginStatus();
        }
        // Read now and used at the end of onCreate by checkPerfectInformation.
        boolean isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
        initTabs();
        showCustomizeIfNeeded();

        // registerSticky delivers any sticky events already posted, and those handlers touch tab
        // views and select tabs, so it must come after initTabs.
        EventBus.getDefault().registerSticky(this);
        // Set before initData, so the repository syncs started there run after the user id is in
        // place.
        RepoProvider.getInstance().setUserId(AccountManager2.getInstance().getUserId());
        initData();

        initOthers();
        refreshMessageDot();
        boolean isOpenCall;
        // In the call edition the feature is on unless the user turned it off; other editions read
        // the setting without an explicit default.
        if (DensityUtils.isCallEdition()) {
            isOpenCall = PreferenceUtils.getInstance().getBooleanOrDefault("setting_call", true);
        } else {
            isOpenCall = PreferenceUtils.getInstance().getBoolean("setting_call");
        }

        boolean notAsk = PreferenceUtils.getInstance().getBooleanOrDefault("main_float_not_ask_1", false);

        // The prompt needs Android M or later and either "not asked yet" or "call feature on".
        // Example: notAsk true and isOpenCall false skips it; notAsk true and isOpenCall true can
        // still prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!notAsk || isOpenCall)) {
            boolean needCallLog = false;
            // The READ_CALL_LOG runtime check applies only from Android P on; on older versions
            // only the overlay permission decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !DensityUtils.hasPermission(Manifest.permission.READ_CALL_LOG)) {
                needCallLog = true;
            }
            // The dialog appears when overlay drawing is not allowed or the call log permission is
            // missing.
            if (!Settings.canDrawOverlays(this) || needCallLog) {
                ImageTipDialog dialog = new ImageTipDialog(this);
                dialog.setContent(getString(R.string.call_phone_title),
                        getString(R.string.call_phone_title_sub),
                        R.drawable.call_phone_identity);
                dialog.setButtonText(getString(R.string.open_immediately));
                // needCallLog is reassigned above, so it is not effectively final; this copy lets
                // the lambda capture it.
                boolean requestCallLog = needCallLog;
                // Confirm passes needCallLog, not isOpenCall, to requestCallLogPermission. Cancel
                // records the prompt as asked so later launches skip it while the call feature is
                // off.
                dialog.setOnConfirmListener((CommonDialog.OnConfirmListener) () -> requestCallLogPermission(requestCallLog));
                dialog.setOnCancelListener((CommonDialog.OnCancelListener) () -> markOverlayPromptAsked());
                dialog.show();
            }
        }

        if (isOpenCall) {
            // The service is started only if it is not already running. ContextCompat uses
            // startForegroundService on O and later and plain startService before that, and any
            // start failure is swallowed so onCreate continues.
            if (!DensityUtils.isServiceRunning(this, SettingCallService.class.getName())) {
                try {
                    ContextCompat.startForegroundService(this, new Intent(this, SettingCallService.class));
                } catch (Throwable ignored) {
                }
            }
        }
        // On O and later the launch intent is handled 500 ms after onCreate, on earlier versions
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleLaunchIntent(getIntent());
                }
            }, 500L);
        } else {
            handleLaunchIntent(getIntent());
        }
        // Shows a pending change-phone message if one is queued; EventShowChangePhone triggers the
        // same check later.
        onAddClick();
        checkPerfectInformation(isFirstLogin);
    }

    /**
     * The flag is the needCallLog value from the prompt. When true, the call log permission is
     * requested first and handleCallPermissionResult decides about overlay settings; when false,
     * only the overlay permission was missing, so its settings page opens directly.
     */
    private void requestCallLogPermission(boolean isOpenCall) {
        if (isOpenCall) {
            showLoading();
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_CALL_LOG)
                    .subscribe(granted -> handleCallPermissionResult(granted));
        } else {
            CommonHelper.openOverlaySettings(this);
        }
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer used by the subscribe lambda. The
     * loading view shown before the request is hidden first in both outcomes.
     */
    private void handleCallPermissionResult(Boolean granted) throws Exception {
        hideLoading();
        if (granted) {
            // Overlay settings open only if overlay drawing is still not allowed, so granting call
            // log alone can end the flow.
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                CommonHelper.openOverlaySettings(MainActivity.this);
            }
        } else {
            // A denial shows a permission dialog with a fixed message whose dismiss callback does
            // nothing.
            CommonHelper.showPermissionDialog(MainActivity.this,
                    "开启通话记录权限才能正常使用来电识别",
                    dialogInterface -> {
                    });
        }
    }

    /**
     * Once set, the onCreate prompt is skipped on later launches unless the call feature is on.
     */
    private static void markOverlayPromptAsked() {
        PreferenceUtils inst = PreferenceUtils.getInstance();
        inst.putBoolean("main_float_not_ask_1", true);
    }

    /**
     * Runs only on first login. It looks the user up by the account phone on an IO thread,
     * delivers on the main thread and opens PerfectInformationActivity when the record is
     * editable. Errors and completion are ignored, and the subscription is added to disposables.
     */
    private void checkPerfectInformation(boolean isFirstLogin) {
        if (isFirstLogin) {
            disposables.add(PerfectInformationApiWrapper.getInstance().getUserByMobile(AccountManager2.getInstance().getPhone())
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<UserDataInfo>() {
                        @Override
                        public void onNext(UserDataInfo userDataInfo) {
                            if (userDataInfo.isCanEdit()) {
                                PerfectInformationActivity.start(MainActivity.this, userDataInfo, false);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    }));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The font flag takes priority over every other extra: the activity recreates itself and
        // nothing else in the intent is handled.
        if (intent.getBooleanExtra("font", false)) {
            recreate();
            return;
        }
        if (intent.getBooleanExtra("isLogout", false)) {
            final String errorMsg = intent.getStringExtra("errorMsg");
            // Without an error message the user is sent straight to login; the phone-prefilled
            // variant is used only when both fromWhere and phone are non-empty.
            if (TextUtils.isEmpty(errorMsg)) {
                String fromWhat = intent.getStringExtra("fromWhere");
                String phone = intent.getStringExtra("phone");

                if (!TextUtils.isEmpty(fromWhat) && TextUtils.isEmpty(phone) == false) {
                    LoginActivity.launchWithPhone(MainActivity.this, fromWhat, phone);
                } else {
                    LoginActivity.launch(MainActivity.this);
                }
                finish();
            } else {
                // With an error message a non-cancelable dialog without a cancel button is shown.
                // Confirming is the only way out, and it opens login with the same errorMsg and
                // finishes.
                ConfirmDialog dialog = new ConfirmDialog(this,
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("errorMsg", errorMsg);
                                startActivity(i);
                                finish();

                            }
                        });
                View view = View.inflate(this, com.belrebex.haxc.R.layout.dialog_text_view, null);
                // When the message contains the other-device text, a composed text with the
                // current time replaces it; any other message is shown as it is.
                if (intent.getStringExtra("errorMsg").contains(getResources().getString(R.string.other_device))) {
                    ((TextView) view).setText(getResources().getString(R.string.your_device_in) + "\n"
                            + TimeUtils.getCurrentTime() + getResources().getString(R.string.advice_relogin));
                } else {
                    ((TextView) view).setText(intent.getStringExtra("errorMsg"));
                }
                dialog.setCustomView(view);
                dialog.setCancelable(false);
                dialog.hideCancelButton();
                dialog.show();
            }
        } else {
            // -1 is the default for a missing extra, so any value from 0 up switches to the agenda
            // tab instead of handling launch_type.
            int workTab = intent.getIntExtra("workbench", -1);
            if (workTab > -1) {
                selectAgendaTab(workTab);
            } else {
                handleLaunchIntent(intent);
            }
        }
    }

    /**
     * Dispatches on launch_type; 0 or an unknown value opens nothing. The value is reset to 0 on
     * the intent at the end, so a later call with this same Intent object does nothing.
     */
    private void handleLaunchIntent(Intent intent) {
        int launchType = intent.getIntExtra("launch_type", 0);
        switch (launchType) {
            case 1: {
                // Callers must supply cid for type 1, because it is compared with equals below
                // without a null check.
                String cid = intent.getStringExtra("cid");
                int type = intent.getIntExtra("type", 0);
                String chatName = intent.getStringExtra("chatname");

                // With jump set and a non-empty action, the push-action event is tracked and the
                // redirect replaces opening the chat.
                if (intent.getBooleanExtra("jump", false)) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        LinkHandler.sendMessage(TrackEvents.PUSH_ACTION);
                        CommonRedirectActivity.launch(this, action);
                        return;
                    }
                }

                // Conversation "10107" with an action redirects as well, but without the tracking
                // event; without an action it falls through to the chat.
                if (cid.equals("10107")) {
                    String action = intent.getStringExtra("action");
                    if (!TextUtils.isEmpty(action)) {
                        CommonRedirectActivity.launch(this, action);
                        return;
                    }
                }

                ChatDetailActivity.start(this, cid, chatName, type);
            }
            break;
            case 5: {
                selectMessageTab(false);
            }
            break;
            case 9:
                RolodexMainActivity.start(this, AccountManager2.getInstance().getOrgId(), 0);
                break;
            case 10: {
                ActUploadListActivity.start(this);
            }
            break;
            case 13:
                NewFriendsActivity.start(this);
                break;
            case 14:
                GroupEnterInfoListActivity.launch(this);
                break;
        }
        intent.putExtra("launch_type", 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTabs() {
        // Tab indices follow the addTab order: message 0, contacts 1, agenda 2, service 3. Only
        // the agenda fragment receives the bundle holding the float action layout.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("message").setIndicator("message"), MessageFragment.class, null);

        Bundle bundle = new Bundle();
        IntentWrapper.putExtra(bundle, "float_layout", floatActionLayout);

        mTabHost.addTab(mTabHost.newTabSpec("contacts").setIndicator("contacts"), ContactsTab.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("agenda").setIndicator("agenda"), WorkCircleFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("service").setIndicator("service"), MyselfFragment.class, null);

        // Message is marked selected before selectDefaultTab, which resets all states whenever it
        // picks another tab.
        mMessageView.setSelected(true);
        mMessageView.setOnClickListener(this);
        mAgendaView.setOnClickListener(this);
        mContactsView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        selectDefaultTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The contacts dot is recomputed on every resume, because it reads the unread count of
        // conversation "6" directly.
        refreshContactsDot();
        // Each select method returns early when currentTab already has that tag, so this only
        // changes state when the tab host's index and currentTab disagree.
        switch (mTabHost.getCurrentTab()) {
            case 0: {
                selectMessageTab(false);
            }
            break;
            case 1: {
                selectContactsTab();
            }
            break;
            case 2: {
                selectAgendaTab(-1);
            }
            break;
            case 3: {
                selectServiceTab();
            }
            break;
            default:
                break;
        }
        try {
            // Posted notifications are cleared whenever the screen resumes, and any error from the
            // notification manager is ignored.
            NotificationUtils.getManager().cancelAll();
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Bida overlays are shown only when the window gains focus; losing focus does nothing.
        if (!hasFocus) {
            return;
        }

        showBidaDialogs();
    }

    private void selectDefaultTab() {
        // A stored def_tab_position, counted from zero, wins. Otherwise the server value for the
        // current org is used, and failing that an edition default.
        int defPosition = PreferenceUtils.getInstance().getIntOrDefault("def_tab_position", -1);

        if (defPosition == -1) {
            // the server stores the tab position one-based, 0 means not set
            int tabPositon = PreferenceUtils.getInstance().getIntOrDefault("server_tab_position_" + AccountManager2.getInstance().getOrgId(), 0);
            if (tabPositon != 0) {
                // Example: a stored server value of 3 becomes index 2, the agenda tab.
                tabPositon--;
            } else {
                // Edition defaults: service edition opens service (3), call or agenda edition
                // opens agenda (2), any other opens message (0).
                if (DensityUtils.isServiceEdition()) {
                    tabPositon = 3;
                } else {
                    if (DensityUtils.isCallEdition() || DensityUtils.isAgendaEdition()) {
                        tabPositon = 2;
                    } else {
                        tabPositon = 0;
                    }
                }
            }

            defPosition = tabPositon;
        }

        switch (defPosition) {
            case 0: {
                selectMessageTab(false);
            }
            break;
            case 1: {
                selectContactsTab();
            }
            break;
            case 2: {
                selectAgendaTab(-1);
            }
            break;
            case 3: {
                selectServiceTab();
            }
            break;
            // Out-of-range positions, such as a stored 7, fall back to the message tab.
            default:
                selectMessageTab(false);
                break;
        }
    }

    /**
     * Sets only the pressed icon of currentTab; the normal icons come from resetTabStates, so this
     * runs after it. An empty currentTab changes nothing.
     */
    private void refreshTabIcons() {
        if (currentTab.equals("message")) {
            tabMessageIcon.setBackgroundResource(R.drawable.ic_message_pressed);
        } else if (currentTab.equals("agenda")) {
            tabAgendaIcon.setBackgroundResource(R.drawable.ic_schedule_pressed);
        } else if (currentTab.equals("contacts")) {
            tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_pressed);
        } else if (currentTab.equals("service")) {
            tabServiceIcon.setBackgroundResource(R.drawable.ic_service_pressed);
        }
    }

    /**
     * Picks the first stored customize whose bannerKey has not been set yet. When none is found or
     * a banner activity is running, bannerShown stays false so a later EventCustomize can retry.
     */
    private void showCustomizeIfNeeded() {
        if (bannerShown) {
            //已经展示了，不在展示
            return;
        }

        ArrayList<Customize> customizes = RepoProvider.getInstance().getStorageRepo().getCustomizes();

        Customize shouldShowCustomize = null;
        if (CollectionUtils.isNotEmpty(customizes)) {
            for (Customize customize : customizes) {
                String key = bannerKey(customize);
                boolean hasAttempted = PreferenceUtils.getCache().getBoolean(key, false);

                if (!hasAttempted) {
                    shouldShowCustomize = customize;
                    break;
                }
            }
        }

        if (shouldShowCustomize != null && canShowBanner()) {
            // Set before any loading starts, so a type other than 2 or 7 is chosen but does
            // nothing and leaves its key unset.
            bannerShown = true;
            if (shouldShowCustomize.getType() == 2) {
                try {
                    // For type 2 the mid and eid query values of the image URL are sent as a
                    // tracking message when both are present; parse errors are ignored and the
                    // banner is still shown.
                    Uri uri = Uri.parse(shouldShowCustomize.getImgUrl());
                    String mid = uri.getQueryParameter("mid");
                    String eid = uri.getQueryParameter("eid");
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(eid)) {
                        Message2 message = new Message2("", mid, eid);
                        message.setContent("1");
                        LinkHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                }

                showBanner(shouldShowCustomize);
            } else if (shouldShowCustomize.getType() == 7) {
                final String action = shouldShowCustomize.getAction();
                String uuid = shouldShowCustomize.getUUid();
                // A type 7 entry without an action or uuid is marked attempted at once, so it is
                // never picked again.
                if (TextUtils.isEmpty(action) || TextUtils.isEmpty(uuid)) {
                    PreferenceUtils.getCache().putBoolean(bannerKey(shouldShowCustomize), true);
                } else {
                    boolean canLoad = true;

                    try {
                        // The java.net.URL constructor throws for malformed URLs and unknown
                        // protocols; such an action is marked attempted without loading.
                        URL url = new URL(action);
                    } catch (Exception e) {
                        canLoad = false;
                        e.printStackTrace();
                    }
                    if (!canLoad) {
                        PreferenceUtils.getCache().putBoolean(bannerKey(shouldShowCustomize), true);
                    } else {
                        try {
                            // The WebView uses the application context. Only CustomizeWebClient
                            // marks this entry, and only after a successful load.
                            webView = new WebView(YbApplication.getInstance());
                            webView.loadUrl(action);
                            webView.setWebViewClient(new CustomizeWebClient(shouldShowCustomize));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: uuid "a1" gives "user_banner_a1". When the entry has a customize config, today's
     * value is appended, so that entry can be attempted again on another day.
     */
    private String bannerKey(Customize customize) {
        String key = "user_banner_" + customize.getUUid();
        if (customize.getCustomizeConfig() != null) {
            key += "_" + TimeUtils.getToday();
        }
        return key;
    }

    /**
     * False while either banner activity is running, which keeps two banners from stacking.
     */
    private boolean canShowBanner() {
        return !DensityUtils.isActivityRunning(this, BannerDialogActivity.class.getName()) &&
                !DensityUtils.isActivityRunning(this, TransparentWebViewActivity.class.getName());
    }

    /**
     * Downloads the banner image into the image directory. After a successful download the key is
     * marked even if the dialog is not opened, and after a download error nothing is marked.
     */
    private void showBanner(final Customize customize) {
        RepoProvider.getInstance().getFileCacheRepo().downloadFile(customize.getImgUrl(),
                FileHelper.getImageDir(this),
                new DataCallback<String>(this) {
                    @Override
                    protected void onDataSuccess(String s) {
                        onBannerDownloaded(s);
                    }

                    protected void onBannerDownloaded(String filePath) {
                        // The file must exist and no banner may be showing at this moment, since
                        // the download may finish long after the check in showCustomizeIfNeeded.
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists() && canShowBanner()) {
                            BannerDialogActivity.start(MainActivity.this,
                                    customize.getAction(),
                                    filePath,
                                    customize.getImgUrl());
                        }

                        PreferenceUtils.getCache().putBoolean(bannerKey(customize), true);
                    }

                    @Override
                    public void onException(int errorCode, String message) {


                    }
                });
    }

    /**
     * Only clicks count taps, and only while message is already selected; the first tap that
     * switches to the tab is not counted. Example: on the message tab, a tap sets the count to 1,
     * and a second tap within 300 ms reaches 2, scrolls every attached MessageFragment to its
     * unread item and resets the count.
     */
    private void selectMessageTab(boolean isClick) {
        if (currentTab.equals("message")) {
            if (isClick) {
                // a second tap within 300 ms counts as a double tap
                tabTapCount++;
                if (tabTapCount >= 2) {
                    for (Fragment f : attachedFragments) {
                        if (f instanceof MessageFragment) {
                            LinkHandler.sendMessage(TrackEvents.MESSAGE_TAB_DOUBLE_CLICK);
                            ((MessageFragment) f).scrollToUnread();
                        }
                    }
                    tabTapCount = 0;
                }

                // Each tap cancels the pending reset and posts a new one, so the 300 ms window
                // starts again from the latest tap.
                AppComponent.getInstance().getMainHandler().removeCallbacks(resetTabTapCountTask);
                AppComponent.getInstance().getMainHandler().postDelayed(resetTabTapCountTask, 300L);
            }
            return;
        }
        resetTabStates();

        LinkHandler.sendMessage(TrackEvents.MESSAGE_TAB);
        currentTab = "message";
        mTabHost.setCurrentTabByTag("message");
        mMessageView.setSelected(true);
        refreshTabIcons();
    }

    /**
     * Taps on the already-selected message tab; resetTabTapCountTask sets it back to zero 300 ms
     * after the last tap.
     */
    private int tabTapCount;
    private Runnable resetTabTapCountTask = new Runnable() {
        @Override
        public void run() {
            tabTapCount = 0;
        }
    };

    /**
     * The index argument is not read; every caller gets the same agenda switch.
     */
    private void selectAgendaTab(int index) {
        if (currentTab.equals("agenda")) {
            return;
        }

        LinkHandler.sendMessage(TrackEvents.AGENDA_TAB);
        resetTabStates();

        currentTab = "agenda";
        mTabHost.setCurrentTabByTag("agenda");
        mAgendaView.setSelected(true);
        refreshTabIcons();
    }

    private void selectContactsTab() {
        if (currentTab.equals("contacts")) {
            return;
        }
        LinkHandler.sendMessage(TrackEvents.CONTACTS_TAB);
        resetTabStates();
        currentTab = "contacts";
        mTabHost.setCurrentTabByTag("contacts");
        mContactsView.setSelected(true);
        refreshTabIcons();

        // One TipDialog is shared by every org's callback, and the isShowing check in
        // showContactsFirstDialog keeps it from being shown twice.
        TipDialog dialog = new TipDialog(this, R.drawable.contacts_group_first);
        // The first-use dialog check runs only while auto grouping is enabled and the flag has not
        // been cleared. It fetches role types for each of the user's orgs of type 2, and errors
        // are dropped.
        if (AppContext.getInstance().getOrgConfig().isAutoGroupEnabled() &&
                PreferenceUtils.getInstance().getBooleanOrDefault("extra_first_show_auto_dialog", true)) {
            List<Long> list = AccountManager2.getInstance().getOrgIds();
            for (Long orgId : list) {
                if (FeatureConfig.getInstance().getOrgType(orgId) == 2) {
                    RepoProvider.getInstance().getContactGroupRepo().getRoleTypes(orgId)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(userId -> showContactsFirstDialog(dialog, userId), throwable -> ignoreError(throwable));
                }
            }
        }
        ContactsTab fragment = (ContactsTab) getSupportFragmentManager().findFragmentByTag("contacts");
        if (fragment != null) {
            fragment.getHostContext();
        }

    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // ignore
    }

    /**
     * Shows the dialog when the role list is empty or lacks the value 0, then clears the flag so
     * the check does not run again; a list containing 0 leaves the flag set.
     */
    private void showContactsFirstDialog(TipDialog dialog, List userId) throws Exception {
        if (CollectionUtils.isEmpty((Collection) userId) || !userId.contains(0)) {
            if (!isActivityGone() && !dialog.isShowing()) {
                dialog.show();
            }
            PreferenceUtils.getInstance().putBoolean("extra_first_show_auto_dialog", false);
        }
    }

    private void selectServiceTab() {
        if (currentTab.equals("service")) {
            return;
        }
        resetTabStates();

        LinkHandler.sendMessage(TrackEvents.SERVICE_TAB);
        currentTab = "service";
        mTabHost.setCurrentTabByTag("service");
        mServiceView.setSelected(true);
        refreshTabIcons();
    }

    /**
     * Clears every tab's selected state and sets every icon back to normal; each select method
     * calls it before marking its own tab.
     */
    private void resetTabStates() {
        mMessageView.setSelected(false);
        mAgendaView.setSelected(false);
        mContactsView.setSelected(false);
        mServiceView.setSelected(false);
        tabMessageIcon.setBackgroundResource(R.drawable.ic_message_normal);
        tabAgendaIcon.setBackgroundResource(R.drawable.ic_schedule_normal);
        tabContactsIcon.setBackgroundResource(R.drawable.ic_contacts_normal);
        tabServiceIcon.setBackgroundResource(R.drawable.ic_service_normal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_agenda) {
            selectAgendaTab(-1);
        } else if (id == R.id.tab_contacts) {
            selectContactsTab();
        } else if (id == R.id.tab_message) {
            // Only the message tab passes true, which enables the double-tap scroll.
            selectMessageTab(true);
        } else if (id == R.id.tab_service) {
            selectServiceTab();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress dialog, such as the one shown for request code 111 in
        // onActivityResult.
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown clears the static instance, the EventBus subscription, the fragment set and the
        // avatar cache.
        instance = null;
        EventBus.getDefault().unregister(this);
        PreferenceUtils.getInstance().putBoolean("isCurrentRunningForeground", false);

        LinkHandler.reset();

        attachedFragments.clear();
        AvatarImageView.avatarCache.clear();

        // The preload WebView is destroyed here, and errors from destroy are ignored.
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }
            webView = null;
        }

        // windowManager exists only if showBidaDialogs ran. Overlay views still attached are
        // removed immediately because the activity's window is going away.
        if (windowManager != null) {
            for (View bidaView : bidaViews) {
                windowManager.removeViewImmediate(bidaView);
            }
        }
        bidaViews.clear();
    }

    /**
     * Every fragment attached to this activity is added and none is removed before onDestroy. It
     * is used for the message double tap and for forwarding activity results.
     */
    private Set<Fragment> attachedFragments = new HashSet<>();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // HashSet ignores a fragment that is already present.
        attachedFragments.add(fragment);
    }

    public void onEventMainThread(EventConversationChange event) {
        refreshMessageDot();
        // Conversation "6" also feeds the contacts dot, so its changes refresh both dots.
        if (event.cid.equals("6")) {
            refreshContactsDot();
        }
    }

    public void onEventMainThread(EventMobileBenefit event) {
        // Events for another user id are ignored; the long count is cast to int for display.
        if (AccountManager2.getInstance().getUserId().equals(event.getUserId())) {
            refreshServiceDot((int) event.getMsgCount());
        }
    }

    public void onEventMainThread(EventMatchedFriends event) {
        event.getCount();
        // The IM repository is refreshed before the dot is recomputed from its group list.
        RepoProvider.getInstance().getImRepo().refresh();
        refreshMessageDot();
    }

    public void onEventMainThread(EventGoSchedule event) {
        // The value passed is not read by selectAgendaTab.
        selectAgendaTab(-99999);
    }

    /**
     * Counts unread messages for the tab badge and the launcher badge. Conversation "6" adds its
     * unread count only when its last message has none unread. Other conversations add theirs
     * unless they mention the user or are "250"; those only set hasOtherNotify. Example: plain
     * conversations with 3 and 120 unread give 123, shown as "99+".
     */
    private void refreshMessageDot() {
        List<ChatConversation> list = RepoProvider.getInstance().getImRepo().getGroupList();
        int dotCount = 0;
        boolean hasOtherNotify = false;
        if (list != null && list.size() > 0) {
            for (ChatMessageView conversation : list) {
                if (conversation.getChatId().equals("6")) {
                    if (conversation.getLastMessage() != null && conversation.getLastMessage().getUnreadCount() > 0) {
                        hasOtherNotify = true;
                    } else {
                        dotCount += conversation.getUnreadCount();
                    }
                } else {
                    if (conversation.getUnreadCount() > 0) {
                        if (conversation.isAtMe() || conversation.getChatId().equals("250")) {
                            hasOtherNotify = true;
                        } else {
                            dotCount += conversation.getUnreadCount();
                        }
                    }
                }
            }

            if (dotCount > 0) {
                mMessageDotView.setVisibility(View.VISIBLE);
                mMessageDotView.setBackgroundResource(R.drawable.tab_ic_di);
                if (dotCount > 99) {
                    mMessageDotView.setText("99+");
                } else {
                    mMessageDotView.setText(String.valueOf(dotCount));
                }
            } else {
                // Both branches hide the dot; the hasOtherNotify branch also clears its text.
                if (hasOtherNotify) {
                    mMessageDotView.setVisibility(View.GONE);
                    mMessageDotView.setText("");
                } else {
                    mMessageDotView.setVisibility(View.GONE);
                }
            }
        } else {
            mMessageDotView.setVisibility(View.GONE);
        }

        // The launcher badge receives the full count, not "99+", and 0 when the list is empty.
        DensityUtils.setBadgeCount(dotCount);
    }

    public void onEventMainThread(EventLogout event) {
        // When the event does not ask to finish, the activity sends itself an intent with isLogout
        // and, if present, errorMsg, the extras onNewIntent reads for its logout branch.
        if (event.isFinish) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isLogout", true);
            if (!TextUtils.isEmpty(event.errorMsg)) {
                intent.putExtra("errorMsg", event.errorMsg);
            }
            startActivity(intent);
        }
    }

    private void initData() {
        // Each subscription is kept in disposables; the sync results themselves are not handled
        // here.
        disposables.add(RepoProvider.getInstance().getContactRepo().sync().subscribe());
        disposables.add(RepoProvider.getInstance().getImRepo().syncConversations().subscribe());
        disposables.add(RepoProvider.getInstance().getAppManager().sync().subscribe());
        disposables.add(RepoProvider.getInstance().getFriendRepo().getGroups(false).subscribe());
        //检测版本升级
        disposables.add(RepoProvider.getInstance().getPushRepo().checkUpgrade(false)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<VersionUpgradeInfo>() {
                    @Override
                    public void onNext(VersionUpgradeInfo versionUpgradeInfo) {
                        // A non-null upgrade result opens UpdateActivity; completion and errors
                        // are ignored.
                        if (versionUpgradeInfo != null) {
                            UpdateActivity.start(MainActivity.this, versionUpgradeInfo);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                }));

        RepoProvider.getInstance().getReportRepo().loadSmiles();

        RepoProvider.getInstance().getScheduleManager().refresh(false);
        RepoProvider.getInstance().getFriendDataRepo().startSync();
        RepoProvider.getInstance().getFriendDataRepo().refreshContacts();

        checkVpmnRequest();
    }

    /**
     * Skipped when the user has no org (id 0). Otherwise it runs when vpmn_req_time is unset or at
     * least 7 days old.
     */
    private void checkVpmnRequest() {
        if (AccountManager2.getInstance().getOrgId() == 0) {
            return;
        }

        long lastRequestTime = PreferenceUtils.getInstance().getLong("vpmn_req_time");
        if (lastRequestTime == 0 ||
                TimeFormatUtils.daysBetween(lastRequestTime, System.currentTimeMillis()) >= 7) {
            disposables.add(RepoProvider.getInstance().getContactGroupRepo().getVpmnGroup()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new BooleanConsumer<GroupVPMN>() {
                        @Override
                        public void accept(GroupVPMN vpmn) throws Exception {
                            ArrayList<WaitAddVPMN> waitAddVPMNs = vpmn.getWaitAdd();
                            if (CollectionUtils.isNotEmpty(waitAddVPMNs)) {
                                // The dialog appears when there are entries waiting and either no
                                // vpmn exists yet, or the org code is non-empty and differs from
                                // the vpmn code. Only the first waiting entry is shown.
                                if (!vpmn.getExistVpmn() ||
                                        (!TextUtils.isEmpty(vpmn.getOrgVpmnCode()) && !vpmn.getOrgVpmnCode().equals(vpmn.getVpmnCode()))) {
                                    WaitAddVPMN vpmn0 = waitAddVPMNs.get(0);
                                    VpmnDialog dialog = new VpmnDialog(MainActivity.this);
                                    dialog.show();
                                    dialog.setVpmnInfo(vpmn0.getVpmnCode(), vpmn0.getVpmnName());
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // An open float action menu is closed first, and that back press is consumed.
        if (floatActionLayout.collapseIfOpen()) {
            return;
        }

        // Otherwise the activity finishes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 shows a progress message and sends SMS to the returned user list 300 ms
        // later. It returns early, so fragments never see this result.
        if (resultCode == RESULT_OK && requestCode == 111) {
            showProgressMessage(getString(R.string.start_message));
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List list = (List) IntentWrapper.getExtra(data, "userList");
                    CommonHelper.sendSmsToUsers(MainActivity.this, list, "");
                }
            }, 300L);

            return;
        }
        // Request 1000 opens the returned vote's detail and is not forwarded either.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            ImVoteVo voteVo = data.getParcelableExtra("vote");
            ActVoteDetail.start(this, Long.valueOf(voteVo.getVoteId()));
            return;
        }
        // Request 1003 refreshes the icons and then falls through, so fragments still receive it.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            refreshTabIcons();
        }

        // Any other result reaches every attached fragment, including fragments that did not start
        // the request.
        for (Fragment f : attachedFragments) {
            dispatchActivityResult(f, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so nothing else handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pending bida messages, rebuilt on every showBidaDialogs call and consumed from the end.
     */
    private List<MessageVo> bidaQueue;

    /**
     * Maps each message id to the number parsed from its pending key; that number is passed to
     * BidaView and to the chat screen as its type.
     */
    private Map<Long, Integer> bidaIdMap;
    private WindowManager windowManager;
    private WindowManager.LayoutParams bidaLayoutParams;
    /**
     * Overlay views currently added to the window, kept so onDestroy can remove them.
     */
    private List<View> bidaViews = new ArrayList<>();

    public void onEventMainThread(EventShowBida eventShowBida) {
        // Same path as gaining window focus.
        showBidaDialogs();
    }

    public void onEventMainThread(EventShowChangePhone esc) {
        onAddClick();
    }

    public void onAddClick() {
        // Shows at most one change-phone message per call.
        NewSystemVo vo = CommonHelper.pollChangePhoneMessage();
        if (vo != null) {
            DialogActivity.start(MainActivity.this, vo);
        }
    }

    private void showBidaDialogs() {
        // The window manager and layout params are created once and reused for every overlay.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        if (bidaLayoutParams == null) {
            bidaLayoutParams = new WindowManager.LayoutParams();
            // A panel window that is not focusable, so the screen under it keeps key input. It
            // spans the full width, is as tall as its content, and is anchored top-left.
            bidaLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            bidaLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            bidaLayoutParams.format = PixelFormat.RGBA_8888;
            bidaLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            bidaLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            bidaLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Pending messages are copied into a fresh queue and map, then cleared from CommonHelper
        // so the same messages are not queued again.
        if (CommonHelper.hasBidaMessages()) {
            bidaQueue = new ArrayList<>();
            bidaIdMap = new HashMap<>();
            for (Map.Entry<String, MessageVo> entry : CommonHelper.pendingBidaMessages.entrySet()) {
                // the number after the first "_" of the key is passed on to the bida view
                String key = entry.getKey();
                // Example: key "x_3" gives 3. A key without "_" makes indexOf return -1, so the
                // whole key is parsed, and a tail that is not an integer throws
                // NumberFormatException.
                String idStr = key.substring(key.indexOf("_") + 1, key.length());
                Integer mediaId = Integer.valueOf(idStr);
                MessageVo message = entry.getValue();
                bidaIdMap.put(message.messageId, mediaId);
                bidaQueue.add(message);
            }
            CommonHelper.clearBidaMessages();
            // Sorted by MessageVo's natural order; showNextBida then takes entries from the end of
            // the list.
            Collections.sort(bidaQueue);
            showNextBida();
        }
    }

    /**
     * Shows one overlay at a time. Close removes it and shows the next one; confirm removes it and
     * opens the chat without calling showNextBida.
     */
    private void showNextBida() {
        if (bidaQueue.size() > 0) {
            final MessageVo message = bidaQueue.get(bidaQueue.size() - 1);
            bidaQueue.remove(message);
            // Unboxes the number stored for this message id in showBidaDialogs.
            final int type = bidaIdMap.get(message.messageId);
            final BidaView bidaView = new BidaView(this, message, type);
            bidaView.setOnConfirmListener(new BidaDialog.BidaActionListener() {
                @Override
                public void onConfirm() {
                    windowManager.removeView(bidaView);
                    bidaViews.remove(bidaView);
                    //去查看
                    ChatDetailActivity.startWithType(MainActivity.this, message.getCid(), type);
                }

                @Override
                public void onClose() {
                    windowManager.removeView(bidaView);
                    bidaViews.remove(bidaView);
                    showNextBida();
                }

            });
            // Tracked before it is added, so onDestroy can remove it if the activity closes while
            // it is shown.
            bidaViews.add(bidaView);
            windowManager.addView(bidaView, bidaLayoutParams);
        }
    }

    public void onEventMainThread(final EventShowAd event) {
        // The sticky event is removed first so a later registerSticky does not deliver it again.
        EventBus.getDefault().removeStickyEvent(event);
        new ShareManager.ImageLoadTask() {

            @Override
            protected void onPostExecute(Object o) {
                // The loaded result is cast to Bitmap and passed to onImageLoaded.
                Bitmap bitmap = (Bitmap) o;
                onImageLoaded(bitmap);
            }

            @Override
            protected void onImageLoaded(Bitmap bitmap) {
                super.onImageLoaded(bitmap);
                if (bitmap != null) {
                    String path = FileHelper.getAdImageFile(MainActivity.this).getAbsolutePath();
                    // PNG is lossless, so the quality value 100 has no effect on the saved file.
                    boolean success = BitmapUtils.saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG, 100);
                    // The ad dialog opens only if the bitmap was saved and the activity is still
                    // alive.
                    if (success && !isActivityGone()) {
                        AdDialogActivity.start(MainActivity.this, path, event.action);
                    }
                }
            }
        }.execute(event.image);
    }

    public void onEventMainThread(EventCustomize event) {
        // Only type -1 retries showCustomizeIfNeeded, which still does nothing once bannerShown is
        // true.
        if (event.type == -1) {
            showCustomizeIfNeeded();
        }
    }

    private void refreshContactsDot() {
        // Reads conversation "6", the same conversation refreshMessageDot handles separately. The
        // raw count is shown with no 99+ cap.
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation("6");
        if (conversation != null && conversation.getUnreadCount() > 0) {
            tabContactsDot.setVisibility(View.VISIBLE);
            tabContactsDot.setText(String.valueOf(conversation.getUnreadCount()));
        } else {
            tabContactsDot.setVisibility(View.GONE);
        }
    }

    private void refreshServiceDot(int msgCount) {
        // Outside the default edition, or for a user without an org, the dot is left untouched.
        if (DensityUtils.isDefaultEdition() && AccountManager2.getInstance().hasOrg()) {
            if (msgCount > 0) {
                mServiceDotView.setVisibility(View.VISIBLE);
                mServiceDotView.setText(String.valueOf(msgCount));
            } else {
                mServiceDotView.setVisibility(View.GONE);
            }
        }
    }

    private void initOthers() {

    }

    public void setBottomContainerVisible(boolean isShow) {
        // GONE removes the bottom tab bar from layout so the tab content can use its space;
        // VISIBLE brings it back.
        bottomContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
