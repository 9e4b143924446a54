/*
 * Shows the user's personal center screen: avatar, phone number, call usage, links to other
 * screens, and a switch between normal and manager mode. onCreate registers for EventBus, binds
 * views through ButterKnife and runs initViews, which sets section visibility, starts the usage
 * fetch and attaches click handlers. Manager mode is the "manager_mode" boolean in
 * PreferenceUtils, shared with the switch button's label and with switchManagerMode. Entering
 * manager mode either opens ManagerLoginActivity or checks the stored "manager_acct" and
 * "manager_token" against the server. Either way this screen finishes once the mode changes or a
 * manager login event arrives.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.service.ApiClient;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventManagerLogin;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.mycard.NewMyCardActivity;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.enterpriseserve.ManagerLoginActivity;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerLoginInfo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Extends SwipeBackActivity, so initBackButton and setThrottledClickListener come from that base
 * class.
 */
public class MycenterActivity extends SwipeBackActivity {

    @BindView(R.id.linear_apps)
    LinearLayout linearApps;
    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView mHead;
    @BindView(R.id.phonenum)
    TextView mPhoneTv;
    @BindView(R.id.duration)
    TextView durationTv;
    @BindView(R.id.liuliang)
    TextView smsTv;
    @BindView(R.id.shoucang_layout)
    ConstraintLayout shoucangLayout;
    @BindView(R.id.tv_switch)
    TextView switchTv;

    /**
     * Plain launcher with no extras; every value shown is read from AccountManager2,
     * PreferenceUtils and the feature flags when the screen is created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MycenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Kept ahead of super.onCreate and setContentView, the same order PersonSelectOrgActivity
        // uses.
        DensityUtils.beforeCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter);

        // Paired with unregister in onDestroy; while registered, the two onEventMainThread
        // handlers below receive events on the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initBackButton();
        initViews();
    }

    /**
     * Redraws the avatar from the current account name and user id whenever another screen reports
     * a head change.
     */
    public void onEventMainThread(EventHeadChange eventHeadChange) {
        mHead.setAvatar(
                AccountManager2.getInstance().getName(),
                AccountManager2.getInstance().getUserId());
    }

    /**
     * A manager login finished elsewhere, so this screen closes instead of showing a stale mode
     * label.
     */
    public void onEventMainThread(EventManagerLogin eventManagerLogin) {
        finish();
    }

    private void initViews() {
        // The apps row needs both conditions; otherwise shoucangLayout is shown. Both rows lead to
        // CollectionsListActivity through onViewClicked.
        if (DensityUtils.isAppsEnabled() && AccountManager2.getInstance().isAuthorized()) {
            linearApps.setVisibility(View.VISIBLE);
            shoucangLayout.setVisibility(View.GONE);
        } else {
            linearApps.setVisibility(View.GONE);
            shoucangLayout.setVisibility(View.VISIBLE);
        }

        if (FeatureConfig.getInstance().isCardHidden()) {
            findViewById(R.id.card_layout).setVisibility(View.GONE);
            findViewById(R.id.card_divider).setVisibility(View.GONE);
        }

        mHead.setAvatar(
                AccountManager2.getInstance().getName(),
                AccountManager2.getInstance().getUserId());

        mPhoneTv.setText(AccountManager2.getInstance().getPhone());

        // When hidden, no usage request is made and the tongxun row gets no click listener.
        if (DensityUtils.isTongxunHidden()) {
            findViewById(R.id.tongxun).setVisibility(View.GONE);
            findViewById(R.id.tongxun_content).setVisibility(View.GONE);
        } else {
            // Runs asynchronously; the callback is built with this activity as its context.
            RepoProvider.getInstance().getCallManager().getUsage(new DataCallback<Pair<Integer, Integer>>(this) {
                @Override
                protected void onDataSuccess(Pair<Integer, Integer> data) {
                    showUsage(data);
                }

                protected void showUsage(Pair<Integer, Integer> usage) {
                    if (usage != null) {
                        // usage.first is divided by 60 with integer division, so 125 becomes 2 and
                        // anything under 60 shows 0. A null pair leaves both texts unchanged.
                        int minutes = usage.first / 60;
                        durationTv.setText(getString(com.belrebex.base.R.string.money, minutes));
                        smsTv.setText(getString(com.belrebex.base.R.string.sms, usage.second));
                    }
                }
            });
            // Throttled listeners are used for these rows, while the rows in onViewClicked rely on
            // ButterKnife's debouncing.
            setThrottledClickListener(findViewById(R.id.tongxun), view -> onTongxunClick(view));
        }

        setThrottledClickListener(findViewById(R.id.myself), view -> onMySelfClick(view));
        setThrottledClickListener(findViewById(R.id.orcode_layout), view -> onQrCodeClick(view));
        setThrottledClickListener(findViewById(R.id.card_layout), view -> onMyCardClick(view));

        //经理模式
        if (PreferenceUtils.getInstance().getBoolean("manager_mode")) {
            // The label offers the opposite of the current mode: in manager mode it offers a
            // switch back to normal user.
            switchTv.setText(R.string.switch_to_normal_user);
        } else {
            switchTv.setText(R.string.switch_to_guest_manager);
        }
    }

    private void onTongxunClick(View v) {
        LinkHandler.sendMessage(TrackEvents.TONGXUN_CLICK);
        CommonWebViewActivity.start(MycenterActivity.this, ApiConfig.TONGXUN_URL, true, false);
    }

    private void onMySelfClick(View v) {
        MySelfDetailActivity.start(MycenterActivity.this);
    }

    private void onQrCodeClick(View v) {
        ShowCodeDoalogActivity.start(MycenterActivity.this);
    }

    private void onMyCardClick(View v) {
        LinkHandler.sendMessage(TrackEvents.MY_CARD_CLICK);
        NewMyCardActivity.start(MycenterActivity.this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler for every row bound in MycenterActivity_ViewBinding; ids not listed here reach
     * the default branch and do nothing.
     */
    @OnClick({R.id.linear_collection, R.id.shoucang_layout,
            R.id.linear_account, R.id.linear_order, R.id.linear_study, R.id.tv_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_account:
                CommonWebViewActivity.start(this, ApiConfig.ACCOUNT_URL);
                break;
            case R.id.linear_collection:
            case R.id.shoucang_layout:
                CollectionsListActivity.start(this);
                break;
            case R.id.linear_order:
                CommonWebViewActivity.start(this, ApiConfig.ORDER_URL);
                break;
            case R.id.linear_study:
                CommonWebViewActivity.start(this, ApiConfig.STUDY_URL);
                break;
            case R.id.tv_switch:
                // Three outcomes: leaving manager mode clears the flag and closes the screen; with
                // no stored token the manager login screen opens; with a stored token
                // switchManagerMode checks it with the server.
                if (PreferenceUtils.getInstance().getBoolean("manager_mode")) { //当前为经理模式
                    PreferenceUtils.getInstance().putBoolean("manager_mode", false);
                    finish();
                } else {
                    if (TextUtils.isEmpty(PreferenceUtils.getInstance().getString("manager_token"))) {
                        ManagerLoginActivity.start(this);
                    } else {
                        switchManagerMode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both query parameters come from preferences saved by an earlier manager login. A new
     * OkHttpClient is built for each call and the request is enqueued, so the result arrives on an
     * OkHttp worker thread, not the main thread.
     */
    private void switchManagerMode() {
        String account = PreferenceUtils.getInstance().getString("manager_acct");
        String url = ApiConfig.MANAGER_LOGIN_URL;
        url = DensityUtils.appendParam(url, "mainAcct", account);
        url = DensityUtils.appendParam(url, "token", PreferenceUtils.getInstance().getString("manager_token"));

        Request request = ApiClient.buildRequest(url);
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx HTTP status only closes the response; nothing is shown to the user.
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        GuestManagerLoginInfo result = JsonUtils.fromJson(responseString, GuestManagerLoginInfo.class);
                        // A body that fails to parse to a result leaves the mode unchanged.
                        if (result != null) {
                            // The server's code field decides: any code other than 200, for
                            // example 401, sends the user back to ManagerLoginActivity; 200 sets
                            // manager_mode and closes this screen.
                            if (result.getCode() != 200) {
                                ManagerLoginActivity.start(MycenterActivity.this);
                            } else {
                                PreferenceUtils.getInstance().putBoolean("manager_mode", true);
                                finish();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });


    }
}
