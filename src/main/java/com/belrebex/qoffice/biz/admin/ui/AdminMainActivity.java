/*
 * Runs the admin settings screen for one organization. onCreate reads the org id and name from the
 * launch intent and looks the org up in AccountManager2, closing at once if the org is not found
 * or no id was passed. It then fills the header, industry label, watermark switch and inactivated
 * count from background requests whose results land on the main thread. Most rows open other
 * screens through onViewClicked, while the watermark switch and the industry picker write changes
 * back through orgService. The group row leads through two dialogs to dissolving the team, and the
 * shown org name is refreshed from EventBus events between the registration in onCreate and the
 * unregistration in onDestroy.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.config.FeatureConfig;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.homecard.WorkHomeDataSource;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.team.TeamRepository;
import com.zendarel.team.TeamService;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class AdminMainActivity extends SwipeBackActivity {
    /**
     * Created in onCreate before any request is made; every watermark, industry and user-count
     * call goes through this one instance.
     */
    private OrgSyncRepository orgService;
    /**
     * Stays -1 when the launch intent carries no "orgId" extra, and onCreate then finishes the
     * screen.
     */
    private long orgId;

    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.org_chat_item)
    View orgChatItem;
    @BindView(com.belrebex.base.R.id.head_image)
    AvatarImageView headImage;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.watermark_item)
    ItemMenuView watermarkItem;
    @BindView(R.id.manager_dept_item)
    View managerDeptItem;
    @BindView(R.id.txt_industry)
    TextView mTxtIndustry;
    @BindView(R.id.group_layout)
    View groupLayout;
    @BindView(R.id.personalise_layout)
    View personaliseLayout;
    @BindView(R.id.inactivated_item)
    ItemMenuView inactivatedItem;
    @BindView(R.id.config_item)
    RelativeLayout configItem;
    @BindView(R.id.online_service_item)
    View onlineServiceItem;

    /**
     * Holds the name as displayed, so once updateOrgName shortens it, later uses in onViewClicked
     * get the shortened text.
     */
    private String orgName;

    /**
     * The extra keys "orgId" and "orgName" must match the ones onCreate reads, or the screen gets
     * -1 and closes.
     */
    public static void start(Context context, long orgId, String orgName) {
        Intent intent = new Intent(context, AdminMainActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);

        ButterKnife.bind(this);

        // Registration comes before the early finish() calls, and onDestroy unregisters on every
        // path, including those exits.
        EventBus.getDefault().register(this);
        initBackButton();
        orgService = new OrgSyncRepository();
        orgId = getIntent().getLongExtra("orgId", -1);
        OrganizationVo organization = AccountManager2.getInstance().getOrganization(orgId);
        // With no cached organization for this id, nothing below runs and no request is started.
        if (null == organization) {
            finish();
            return;
        }
        // Industry type 1 always hides the department row; any other type shows it only when the
        // org's modifyInfo flag is set.
        if(organization.industryType==1){
            managerDeptItem.setVisibility(View.GONE);
        }else{
            if (organization.modifyInfo) {
                managerDeptItem.setVisibility(View.VISIBLE);
            } else {
                managerDeptItem.setVisibility(View.GONE);
            }
        }

        orgName = getIntent().getStringExtra("orgName");
        if (orgId == -1) {
            finish();
            return;
        }
        // Both calls read orgId, so they must stay after the id check above.
        loadIndustry();
        initViews();
        // The config row stays visible if either app config or online service is supported, and is
        // hidden only when neither is.
        if (!(DensityUtils.supportsAppConfig() || DensityUtils.supportsOnlineService())) {
            configItem.setVisibility(View.GONE);
        }
        if (!DensityUtils.supportsOnlineService()) {
            onlineServiceItem.setVisibility(View.GONE);
        }
    }

    private void updateOrgName() {
        // A 15-character name becomes its first 12 characters plus "…", 13 in all; names of 12
        // characters or fewer, empty or null are shown unchanged.
        if (!TextUtils.isEmpty(orgName) && orgName.length() > 12) {
            orgName = orgName.substring(0, 12) + "…";
        }
        orgNameTv.setText(orgName);
    }

    private void initViews() {
        String userName = AccountManager2.getInstance().getUserName();
        headImage.setAvatar(userName, AccountManager2.getInstance().getUserId());
        headImage.setRadius(DensityUtils.dp2px(5));
        nameTv.setText(userName);
        updateOrgName();
        // The user-count result is passed to updateWatermarkSwitch to set the switch; a failure
        // only prints the stack trace and leaves the switch as laid out.
        disposables.add(orgService.getUserCount(orgId).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::updateWatermarkSwitch, Throwable::printStackTrace));

        // Tapping the switch itself sends its new state, while tapping the row goes through
        // onViewClicked and sends the opposite of the current state.
        watermarkItem.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener() {
            @Override
            public void onSwitchButtonItemClick(boolean isChecked) {
                setWatermark(isChecked);
            }
        });

        int type = FeatureConfig.getInstance().getOrgType(orgId);
        // Org type 2 shows the group row, which opens the dissolve-team flow, and hides the
        // personalise row; every other type does the reverse.
        if (type == 2) {
            groupLayout.setVisibility(View.VISIBLE);
            personaliseLayout.setVisibility(View.GONE);
        } else {
            groupLayout.setVisibility(View.GONE);
            personaliseLayout.setVisibility(View.VISIBLE);
        }

        // 44 selects the count of inactivated members
        disposables.add(WorkHomeDataSource.getInstance()
                .getWorkNum(44, orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Only a successful result writes the count; errors and completion are
                        // ignored, so the row keeps whatever text its layout gives it.
                        inactivatedItem.setRightTv(String.valueOf(integer), true);
                    }
                }));
        // Uses the same condition that hides the config row in onCreate.
        if(!DensityUtils.supportsOnlineService()&&!DensityUtils.supportsAppConfig()){
            findViewById(R.id.help_item).setVisibility(View.GONE);
        }
    }

    private void updateWatermarkSwitch(Integer value) throws Exception {
        // A value of 1 checks the switch; 0, 2 or any other value unchecks it.
        watermarkItem.getSwitchBtn().setChecked(value == 1);
    }

    @OnClick({R.id.group_layout, R.id.inactivated_item, R.id.watermark_item, R.id.ll_select_industry, R.id.org_logo_item,
            R.id.org_certification_item, R.id.org_name_item, R.id.manager_dept_item, R.id.number_check_item,
            R.id.config_item, R.id.pc_manager_item, R.id.help_item, R.id.org_set_admin_item, R.id.org_chat_item,
            R.id.online_service_item, R.id.ll_app_manager})
    public void onViewClicked(View view) {
        // Logo, number check, certification, name, department, PC manager and help first send a
        // tracking event through LinkHandler, then open their screen.
        switch (view.getId()) {
            case R.id.org_chat_item:
                ChatConfigActivity.launch(this, orgId);
                break;
            case R.id.group_layout:
                showCancelTeamDialog(orgId);
                break;
            case R.id.inactivated_item:
                InviteAllActivity.startWithOrg(this, orgId);
                break;
            case R.id.watermark_item:
                // Requests the opposite of the current state; setWatermark puts the switch back if
                // the request fails.
                setWatermark(!watermarkItem.getSwitchBtn().isChecked());
                break;
            case R.id.ll_select_industry:
                // Request code 102 ties this launch to the matching case in onActivityResult.
                PickIndustryActivity.start(this, 102);
                break;
            case R.id.org_logo_item:
                LinkHandler.sendMessage(TrackEvents.ORG_LOGO_CLICK);
                SetOrgLogoActivity.start(this, orgId);
                break;
            case R.id.number_check_item:
                LinkHandler.sendMessage(TrackEvents.NUMBER_CHECK_CLICK);
                HidePhoneActivity.start(this, orgId);
                break;
            case R.id.org_certification_item:
                LinkHandler.sendMessage(TrackEvents.ORG_CERTIFICATION_CLICK);
                int type = FeatureConfig.getInstance().getOrgType(orgId);
                // Org type 1 uses the certification address from ApiConfig, and any other type
                // uses the fixed page. A name such as "A&B" is sent as "A%26B", so the ampersand
                // cannot start a new parameter.
                String url = type == 1 ? ApiConfig.CERTIFICATION_URL
                        : "https://admin.orgportal.example/htmls/authorize/index.html";
                // The org name is appended as an encoded query value after isAdmin=1.
                CommonWebViewActivity.start(this, url + "?isAdmin=1&orgName=" + Uri.encode(orgName == null ? "" : orgName), orgId);
                break;
            case R.id.org_name_item:
                LinkHandler.sendMessage(TrackEvents.ORG_NAME_CLICK);
                SetOrgNameActivity.start(this, orgId);
                break;
            case R.id.manager_dept_item:
                LinkHandler.sendMessage(TrackEvents.MANAGER_DEPT_CLICK);
                // Passes orgName as displayed, which may already be shortened by updateOrgName.
                AdminOrgStructActivity.start(this, orgId, 0, orgName);
                break;
            case R.id.config_item:
                CommonWebViewActivity.start(this, ApiConfig.CONFIG_URL);
                break;
            case R.id.pc_manager_item:
                LinkHandler.sendMessage(TrackEvents.PC_MANAGER_CLICK);
                PCManagerActivity.start(this);
                break;
            case R.id.help_item:
                LinkHandler.sendMessage(TrackEvents.HELP_CLICK);
                CommonWebViewActivity.start(this,"https://admin.orgportal.example/htmls/org-mgr/custom-service.html",orgId);
                break;
            case R.id.org_set_admin_item:
                CommonWebViewActivity.start(this,"https://admin.orgportal.example/htmls/admin-role/admin/index.html",orgId);
                break;
            case R.id.online_service_item:
                CommonHelper.contactOnlineService(this);
                break;
            case R.id.ll_app_manager:
                ManagerWorkActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the industry label and the server value untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    String industryName = data.getStringExtra("selectIndustry");
                    // The picker result is expected as "displayName,type", split at its last
                    // comma. For "Finance,3" the label shows "Finance" and "3" is sent to the
                    // server. Any other part count is ignored.
                    String[] names = industryName.split(",(?=[^,]*$)");
                    // Because only the last comma splits, "Oil, Gas,5" gives the label "Oil, Gas"
                    // and the type "5"; a result with no comma gives one part and is skipped.
                    if (names.length == 2) {
                        mTxtIndustry.setText(names[0]);
                        setIndustry(names[1]);
                    }
                    break;
            }
        }
    }

    private void setWatermark(boolean isSwitch) {
        // The progress dialog is hidden on both completion and error, so each path must keep its
        // hideProgressDialog call.
        showProgressDialog();
        orgService.setDeptVisible(orgId, isSwitch)
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showToastRes(R.string.admin_watermark_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Turning the switch on and failing sets it back to off, so the switch
                        // again matches the last known server state.
                        watermarkItem.getSwitchBtn().setChecked(!isSwitch);
                        ErrorHandler.handleOperationError(e, this::showErrorMessage);
                    }

                    private void showErrorMessage(Integer code, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void setIndustry(String industryType) {
        showProgressDialog();
        // The type is sent as the text taken from the picker result, not parsed into a number.
        orgService.removeUserFromOrg(orgId, industryType)
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showToastRes(R.string.admin_watermark_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the progress dialog is hidden, so the label keeps the name taken
                        // from the picker result.
                        hideProgressDialog();
                    }
                });
    }

    private void loadIndustry() {
        // Fills the industry label from the server when the screen opens; a null result leaves the
        // label as laid out.
        orgService.fetchOrgExtra(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new BooleanConsumer<OrgExtraData>() {
                    @Override
                    public void accept(OrgExtraData data) throws Exception {
                        if (null != data) {
                            mTxtIndustry.setText(data.getIndustryName());
                        }
                    }
                });
    }

    private void showCancelTeamDialog(long orgId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // Confirming this first dialog leads on to the password dialog rather than dissolving
        // anything.
        confirmDialog.setOnConfirmListener(() -> AdminMainActivity.this.confirmCancelTeam(orgId, confirmDialog));
        confirmDialog.setShowCancel(true);
        confirmDialog.setTitleAndContent(getString(com.belrebex.base.R.string.cancel_team_dialog_title), getString(com.belrebex.base.R.string.cancel_team_dialog_content));
        confirmDialog.show();
    }

    private void confirmCancelTeam(long orgId, ConfirmDialog confirmDialog) {
        // The password dialog is opened before this dialog is dismissed.
        showPasswordDialog(orgId);
        confirmDialog.dismiss();
    }

    private void showPasswordDialog(long orgId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.dialog_edittext_layout, null);
        EditText password = (EditText) item.findViewById(R.id.editText);
        // The password variation together with the transformation method masks the typed
        // characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setOnConfirmListener(() -> AdminMainActivity.this.submitCancelTeam(password, orgId, confirmDialog));
        // it closes on success only (onCancelTeamSuccess)
        confirmDialog.setAutoDismiss(false);
        confirmDialog.setShowCancel(true);
        confirmDialog.setTitleAndContent("", getString(com.belrebex.base.R.string.cancel_team_confirm_content));
        password.setHint(com.belrebex.base.R.string.cancel_team_confirm_hint);
        confirmDialog.setCustomView(item);
        confirmDialog.show();
    }

    private void submitCancelTeam(EditText password, long orgId, ConfirmDialog confirmDialog) {
        String passwordString = password.getText().toString();
        // An empty field sends nothing, and since this dialog does not dismiss itself it simply
        // stays open.
        if (!TextUtils.isEmpty(passwordString)) {
            new TeamRepository(TeamService.getInstance())
                    .dissolveTeam(orgId, FileNameUtils.digest(passwordString))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(result -> AdminMainActivity.this.onCancelTeamSuccess(confirmDialog, result),
                            (error) -> AdminMainActivity.this.handleCancelError(error));
        }
    }

    private void onCancelTeamSuccess(ConfirmDialog confirmDialog, Long result) throws Exception {
        ToastUtils.show(this, getString(com.belrebex.base.R.string.cancel_team_success));
        EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
        // Sends the current org list from the contact group repository, so other subscribers can
        // rebuild their org views without the dissolved team.
        eventOrgLoaded.orgList = RepoProvider.getInstance().getContactGroupRepo().getOrgAndBranches();
        EventBus.getDefault().post(eventOrgLoaded);
        confirmDialog.dismiss();
        // Guards against calling finish() again when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    private void handleCancelError(Throwable er) throws Exception {
        // Only the message reaches the user; the error code passed to showErrorMessage is not
        // used.
        ErrorHandler.handleError(er, this::showErrorMessage);
    }

    private void showErrorMessage(Integer code, String msg) {
        ToastUtils.show(this, msg);
    }

    public void onEventMainThread(EventOrgUpdated eventOrgUpdated) {
        // Re-reads the name from AccountManager2 and truncates it again, so an edit made on the
        // name screen shows here on return.
        orgName = AccountManager2.getInstance().getOrgName(orgId);
        updateOrgName();
    }

    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        // The post in onCancelTeamSuccess also reaches this method while the screen is still
        // registered.
        orgName = AccountManager2.getInstance().getOrgName(orgId);
        updateOrgName();
    }

    @Override
    protected void onDestroy() {
        // Must balance the register call in onCreate so EventBus stops delivering org events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
