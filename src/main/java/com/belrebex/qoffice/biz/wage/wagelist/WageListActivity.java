/*
 * Salary-slip list screen. It binds the layout, shows the salary entries through WageListAdapter,
 * and lets the user open a slip, the settings, an admin contact or online support. On each resume
 * it reads the isPwdFirst flag, may re-check that flag with the chat repository, and asks
 * WageListPresenter to reload the list, which comes back through showList or showError. While
 * isPwdFirst is true, opening settings or a slip first goes through a confirm dialog and
 * ForgetPasswordActivity. The request code passed there decides what onActivityResult opens once
 * the reset returns RESULT_OK. The presenter is created in onCreate and detached in onDestroy.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.zendarel.chat.OneTimeRunner;
import com.zendarel.chat.IntroDialogHelper;
import com.zendarel.chat.CommonHelper;
import com.belrebex.qoffice.biz.im.ChatKefuActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.message.TrackEvents;
import com.zendarel.link.LinkHandler;
import com.zendarel.time.TimeUtils;
import com.zendarel.tiledbg.BackgroundTiler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.functions.BooleanConsumer;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.adapter.WageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the presenter's view and the adapter's listener, so list data, loading state and
 * row taps all arrive in this one activity.
 */
public class WageListActivity extends SwipeBackActivity implements WageListContract.WageListView, WageListAdapter.WageListListener {

    @BindView(R.id.wage_list)
    RecyclerView wageRecyclerList;

    @BindView(R.id.back)
    FontIcon back;

    @BindView(R.id.setting)
    View setting;

    @BindView(com.belrebex.base.R.id.emptyview)
    View emptyView;

    @BindView(R.id.dash_line1)
    View dashLine1;

    @BindView(R.id.dash_line2)
    View dashLine2;

    @BindView(R.id.psw_status)
    View pswStatus;

    @BindView(R.id.contact_admin)
    View contactAdmin;

    @BindView(R.id.customer_service)
    View customerService;

    @BindView(R.id.tip_tv1)
    TextView tipTv1;

    @BindView(R.id.tip_tv2)
    TextView tipTv2;

    @BindView(R.id.tip_tv3)
    TextView tipTv3;

    private WageListAdapter wageAdapter;
    private WageListPresenter presenter;
    /**
     * Slip tapped while a password reset is pending; it is kept so that the 1001 result can open
     * its detail, and is cleared after that.
     */
    private SalaryListCo selectedSalary;
    /**
     * Starts true and is overwritten from the "wage_pwd_is_first" preference on every resume, then
     * possibly by the first-login check. While it is true, settings and slip detail are reached
     * only through the reset dialog.
     */
    private boolean isPwdFirst = true;
    /**
     * Handle of the running first-login check. It is disposed before a new check starts and in
     * onDestroy, so its callback cannot touch views afterwards.
     */
    private Disposable firstLoginDisposable;

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_list);
        // Binding must follow setContentView, because the required ids are looked up in the
        // inflated layout and any missing one fails here.
        ButterKnife.bind(this);
        // The presenter must exist before onResume, which calls loadWageList on it.
        presenter = new WageListPresenter(this);
        initViews();
    }

    @Override
    protected int getTitleBarColor() {
        return getResources().getColor(R.color.c_dark);
    }

    private void initViews() {

        // Show the intro dialog only on the first visit
        new OneTimeRunner(this).runOnce("firstusewage", new OneTimeRunner.OnceCallback() {
            @Override
            public void onOnce() {
                IntroDialogHelper.showIntroDialog(WageListActivity.this, com.belrebex.base.R.drawable.intro_wage,
                        R.string.wage_intro_title, WageListActivity.this.getResources().getStringArray(R.array.wage_intro));
            }
        });

        // The adapter starts with no items; the empty view is handed to it, and this activity
        // becomes its listener for row taps.
        wageAdapter = new WageListAdapter(this, null, emptyView, this);
        wageRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 10dp divider, converted to pixels for the current screen
        // density.
        wageRecyclerList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.c_gray2)));
        wageRecyclerList.setAdapter(wageAdapter);

        BackgroundTiler.applyTiledBackground(dashLine1, WageListActivity.this);
        BackgroundTiler.applyTiledBackground(dashLine2, WageListActivity.this);
    }

    @Override
    protected void onResume() {
        // Redraws the existing rows at once, before the fresh list arrives from the presenter.
        if (wageAdapter != null) {
            wageAdapter.notifyDataSetChanged();
        }

        // For example, if the preference is true, checkPasswordState runs and the server answer
        // may later flip the flag to false; updatePasswordStatus then runs again from that
        // callback.
        isPwdFirst = PreferenceUtils.getInstance().getBooleanOrDefault("wage_pwd_is_first", true);
        if (isPwdFirst) {
            checkPasswordState();
        }
        // Applied straight away with the preference value, so the status view matches it before
        // any async answer arrives.
        updatePasswordStatus();

        // Reloads on every resume, so returning from detail, settings or a reset shows the current
        // list.
        presenter.loadWageList();
        super.onResume();
    }

    @Override
    @OnClick({R.id.back, R.id.setting, R.id.help_iv, R.id.customer_service, R.id.contact_admin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                // Code 1111 tags this path, so onActivityResult opens settings once the reset
                // succeeds.
                if (isPwdFirst) {
                    showPasswordDialog(this, 1111);
                } else {
                    SettingActivity.startSettingForResult(WageListActivity.this);
                    LinkHandler.sendMessage(TrackEvents.WAGE_OPEN_SETTING);
                }
                break;
            case R.id.help_iv:
                CommonWebViewActivity.start(this, "https://static.example/cdn/htmls/help/salary.html",
                        getString(R.string.title_wage));
                break;
            case R.id.customer_service:
                CommonHelper.contactOnlineService(this);
                break;
            case R.id.contact_admin:
                // The presenter answers with goContactAdminActivity or goApplyAdminActivity,
                // depending on whether the org returned any users.
                presenter.loadContactAdmins(AccountManager2.getInstance().getCurrentOrgId());
                break;
        }
    }

    private void checkPasswordState() {
        // Disposes the earlier check, so only one is in flight when onResume runs repeatedly.
        if (firstLoginDisposable != null) {
            firstLoginDisposable.dispose();
        }
        // ioToMainTransformer delivers the answer on the main thread, where the callback may
        // update views.
        firstLoginDisposable = RepoProvider.getInstance().getChatRepo().checkFirstLogin()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        isPwdFirst = aBoolean;
                        updatePasswordStatus();
                    }
                });
    }

    @Override
    public void showList(ArrayList<SalaryListCo> list) {
        // setItems receives the list exactly as delivered, including null.
        wageAdapter.setItems(list);
        if (list != null && list.size() > 0) {
            // The key is built from the current org id, so each org keeps its own flag. For
            // example, org 42 uses "firstgetwagelist_42", which is set to false the first time
            // that org returns a non-empty list.
            long uid = AccountManager2.getInstance().getCurrentOrgId();
            boolean isFirst = PreferenceUtils.getInstance().getBooleanOrDefault("firstgetwagelist_" + uid, true);
            if (isFirst) {
                PreferenceUtils.getInstance().putBoolean2("firstgetwagelist_" + uid, false);
            }
        }
        // Runs after setItems because the visibility depends on the adapter's new item count.
        updatePasswordStatus();
    }

    @Override
    public void goContactAdminActivity(long orgId, List<UserVo> admins) {
        ContactAdminActivity.startForDeptAdmins(this, orgId, admins);
    }

    @Override
    public void goApplyAdminActivity(long orgId) {
        ApplyAdminActivity.startByOrg(this, orgId);
    }

    /**
     * Only ever hides or shows. With isPwdFirst false and an empty adapter, the view keeps
     * whatever visibility it had, for example VISIBLE from an earlier non-empty list.
     */
    private void updatePasswordStatus() {
        if (isPwdFirst) {
            pswStatus.setVisibility(View.GONE);
        } else if (wageAdapter != null && wageAdapter.getItemCount() > 0) {
            pswStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result stops here, so a pending selectedSalary stays set until the next
        // tap replaces it.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1001:
                // Password reset done: open the salary that was tapped
                if (selectedSalary != null) {
                    // The title is wage_detail_title filled with the slip's start time, formatted
                    // as a date.
                    WageDetailActivity.start(this, AccountManager2.getInstance().getCurrentOrgId(), selectedSalary.getId(),
                            getString(R.string.wage_detail_title, (TimeUtils.formatDate(selectedSalary.getStartMs()))));
                    // Cleared so that a later 1001 result without a new tap opens nothing.
                    selectedSalary = null;
                }
                break;
            case 999:
                // Only the first user of the returned list is used; a missing or empty list opens
                // no chat.
                List<UserVo> result = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                UserVo user = result != null && result.size() > 0 ? result.get(0) : null;
                if (user != null) {
                    // uid is concatenated into a string because openChat takes the id as text.
                    ChatDetailActivity.openChat(this, user.uid + "", user.name, 1);
                }
                break;
            case 1111:
                // The reset started from the settings button has finished, so the flow continues
                // into settings and is tracked the same way as a direct open.
                SettingActivity.startSettingForResult(this);
                LinkHandler.sendMessage(TrackEvents.WAGE_OPEN_SETTING);
                break;
            case 1000:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView disposes the presenter's pending request and drops its view reference, so
        // late results are ignored instead of reaching a destroyed activity.
        presenter.detachView();
        if (firstLoginDisposable != null) {
            firstLoginDisposable.dispose();
        }
    }

    /**
     * Loading and error calls from the presenter map onto the base activity's progress dialog and
     * toast.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onItemclick(SalaryListCo salary) {
        // The open is tracked before the password branch, so it is counted even if the user then
        // dismisses the dialog.
        LinkHandler.sendMessage(TrackEvents.WAGE_OPEN_DETAIL);
        selectedSalary = salary;
        // Code 1001 ties the reset result back to selectedSalary in onActivityResult. Otherwise
        // InputPasswardActivity takes the password and opens detail for this org and slip id.
        if (isPwdFirst) {
            showPasswordDialog(this, 1001);
        } else {
            InputPasswardActivity.startWageDetail(this, AccountManager2.getInstance().getCurrentOrgId(), salary.getId());
        }
    }

    @Override
    public void onEmpty() {
        // Highlight the first five characters of each tip
        for (TextView textView : new TextView[]{tipTv1, tipTv2, tipTv3}) {
            SpannableString builder = new SpannableString(textView.getText());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_vip));
            // setSpan needs every tip text to be at least five characters long, or it throws.
            // INCLUSIVE_EXCLUSIVE also colours text inserted later at the start of the span.
            builder.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    private void showPasswordDialog(Activity context, int requestCode) {
        // The confirm action opens the reset screen with the caller's request code, so the result
        // reaches onActivityResult tagged with that code.
        ConfirmDialog dialog = new ConfirmDialog(context, () -> goForgetPassword(requestCode));
        dialog.setContent(context.getString(R.string.wage_pwd_too_old));
        dialog.setConfirmText(context.getString(com.belrebex.base.R.string.confirm));
        dialog.setCancelText(context.getString(com.belrebex.base.R.string.cancel_1));
        dialog.show();
    }

    private void goForgetPassword(int requestCode) {
        // Started for a result, so the result code and the request code come back to
        // onActivityResult.
        ForgetPasswordActivity.startForgetPasswordForResult(this, requestCode);
    }
}
