/*
 * Screen for applying to be, or recommending someone as, an admin of an organisation or of one of
 * its departments. onCreate reads the intent extras, then setupRollPages picks the title, the
 * roll-view pages and which click handler each button gets, all by deptId and from.
 * refreshButtonStates disables any button whose saved timestamp falls on today. A confirmed
 * application goes through OrgAdminService, then disables its button and saves the time. An OK
 * result from a person picker started with request code 111 also disables the matching button.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.click.ClickObservables;
import com.zendarel.link.LinkHandler;
import com.zendarel.contacts.OrgAdminService;
import com.zendarel.help.HelpLauncher;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectMemberActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 申请管理员
 */
public class ApplyAdminActivity extends SwipeBackActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_help)
    TextView mBtnHelp;
    @BindView(R.id.btn_apply)
    CustomizedButton mBtnApply;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.btn_recommend)
    CustomizedButton mBtRecommend;
    @BindView(R.id.roll_view)
    RollPagerBtnView rollPagerView;

    /**
     * Read from the "mOrgId" extra, -1 when the extra is absent; it also keys every saved
     * preference.
     */
    private long orgId;
    /**
     * A value above 0 switches the whole screen to department mode; 0 when the extra is absent,
     * which means organisation mode.
     */
    private long deptId;
    /**
     * from == 1 swaps the organisation pages for the info-error set and hides the footer.
     */
    private int from;
    /**
     * Held in a field so the confirm lambda can dismiss the dialog it belongs to; each
     * showApplyDialog call replaces it.
     */
    private ConfirmDialog dialog;
    /**
     * Built by setupRollPages and passed to rollPagerView by bindRollPages, so it must exist
     * before that call.
     */
    private RollPagerBtnView.PageData pageData;

    /**
     * The launchers differ only in the extras they add, and onCreate fills in defaults for the
     * rest. For example, startByOrg leaves deptId at 0, so the screen opens in organisation mode.
     */
    public static void startByOrg(Context context, long orgId) {
        Intent starter = new Intent(context, ApplyAdminActivity.class);
        starter.putExtra("mOrgId", orgId);
        context.startActivity(starter);
    }

    public static void startWithFrom(Context context,long orgId, int from) {
        Intent starter = new Intent(context, ApplyAdminActivity.class);
        starter.putExtra("mOrgId", orgId);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    public static void startByDept(Context context, long orgId, long deptId) {
        Intent starter = new Intent(context, ApplyAdminActivity.class);
        starter.putExtra("mOrgId", orgId);
        starter.putExtra("deptId", deptId);
        context.startActivity(starter);
    }

    /**
     * groupid is not read in onCreate; the apply click in department mode reads it from the
     * intent.
     */
    public static void startByGroup(Context context, long groupid, long orgId, long deptId) {
        Intent starter = new Intent(context, ApplyAdminActivity.class);
        starter.putExtra("groupid", groupid);
        starter.putExtra("mOrgId", orgId);
        starter.putExtra("deptId", deptId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_admin);
        orgId = getIntent().getLongExtra("mOrgId", -1);
        deptId = getIntent().getLongExtra("deptId", 0);
        from = getIntent().getIntExtra("from", 0);
        // Must come after setContentView, so the views exist, and before any use of tvRule, the
        // title or the buttons below.
        ButterKnife.bind(this);
        // The rule link opens the department or the organisation help page, following the same
        // deptId > 0 test as the rest of the screen.
        tvRule.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (deptId > 0) {
                    CommonWebViewActivity.start(ApplyAdminActivity.this, "http://statics.example/cdn/htmls/help/department-admin.html", "");
                } else {
                    CommonWebViewActivity.start(ApplyAdminActivity.this, "http://statics.example/cdn/htmls/help/enterprise-admin.html", "");
                }
            }
        });
        // setupRollPages both fills pageData and attaches the button handlers. refreshButtonStates
        // runs last because it sets the final enabled state and text of both buttons.
        setupRollPages();
        bindRollPages();
        refreshButtonStates();
    }

    /**
     * Chooses the title, the headline and subtitle, and the pages from the mode. The pages are two
     * fixed items plus a third that depends on the edition.
     */
    private void setupRollPages() {
        pageData = new RollPagerBtnView.PageData();
        ArrayList<RollPagerBtnView.PageItem> pageItems = new ArrayList<>();
        if (deptId > 0) {
            title.setText(R.string.apply_recommend_dept_admin);

            pageData.title = getString(R.string.contacts_dept_admin_tip1);
            pageData.subTitle = getString(R.string.contacts_dept_admin_tip2);

            pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_dept_admin_btn1), getString(R.string.icon_font_gongsi), R.drawable.tjhsq_bmtxl));
            pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_dept_admin_btn2), getString(R.string.icon_font_dingwei_xian), R.drawable.tjhsq_bmkq));
            // The third item is added only in the full or pro edition, so other editions show two
            // pages.
            if (DensityUtils.isFullEdition() || DensityUtils.isProEdition()) {
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_dept_admin_btn3), getString(R.string.icon_font_fuzeren), R.drawable.tjhsq_szbmfzr));
            }
            // In department mode mBtnApply opens the member picker to recommend someone, and
            // mBtRecommend opens the application dialog for the user.
            bindApplyClick();
            bindRecommendClick();
        } else {
            if (from == 1) {
                title.setText(R.string.ziliaoyouwu);
                pageData.title = getString(R.string.contacts_no_admin_title);
                pageData.subTitle = getString(R.string.contacts_no_admin_sub_title);
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_info_error_btn1), getString(R.string.icon_font_guanlirenyuan), R.drawable.zlyw_gl));
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_info_error_btn2), getString(R.string.icon_font_hr), R.drawable.zlyw_hr));
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_info_error_btn3), getString(R.string.icon_font_xingzheng), R.drawable.zlyw_xz));
            } else {
                title.setText(R.string.apply_recommend_admin);
                pageData.title = getString(R.string.contacts_admin_tip1);
                pageData.subTitle = getString(R.string.contacts_admin_tip2);
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_btn1), getString(R.string.icon_font_gongsi), R.drawable.tjhsq_qytxl));
                pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_btn2), getString(R.string.icon_font_dingwei_xian), R.drawable.tjhsq_qykq));
                if (DensityUtils.isFullEdition()||DensityUtils.isProEdition()) {
                    pageItems.add(new RollPagerBtnView.PageItem(getString(R.string.contacts_admin_btn3), getString(R.string.icon_font_guanlirenyuan), R.drawable.tjhsq_fpqtgly));
                }
            }
            // In organisation mode the roles are reversed: mBtRecommend opens the person picker
            // and mBtnApply opens the application dialog. from == 1 still takes this path.
            bindRecommendSelectClick();
            bindApplyCheckClick();
        }
        pageData.pageItems = pageItems;

        // This runs in either mode, though the info-error pages are chosen only in organisation
        // mode.
        if (from == 1) {
            findViewById(R.id.foot_layout).setVisibility(View.INVISIBLE);
        }
    }

    private void bindRollPages() {
        rollPagerView.setData(pageData);
    }


    /**
     * With no group and no department it opens the organisation-wide person picker. Otherwise it
     * opens the member picker limited to the group, organisation and department. Both use request
     * code 111, which onActivityResult listens for.
     */
    private void bindApplyClick() {
        // throttleFirst lets only the first click in each 300 ms window through. Taps at 0 ms and
        // 200 ms start one picker, and a tap at 350 ms starts another.
        ClickObservables.clicks(mBtnApply).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Read when the click happens, defaulting to 0, so only startByGroup sets a
                    // group here.
                    long groupid = getIntent().getLongExtra("groupid", 0);
                    if (groupid == 0 && deptId == 0) {
                        SelectPersonActivity.startForOrgId(ApplyAdminActivity.this,
                                orgId, 13, 114, 0, 1, 111);
                    } else {
                        LinkHandler.track(TrackEvents.CLICK_RECOMMEND_DEPT_ADMIN);
                        SelectMemberActivity.startForResult(ApplyAdminActivity.this,
                                String.valueOf(groupid), 5,
                                orgId, deptId, 111);
                    }
                });
    }

    /**
     * Department-mode handler for the user's own application. The role check runs first, then the
     * department-membership check, then the dialog opens.
     */
    private void bindRecommendClick(){
        ClickObservables.clicks(mBtRecommend).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o->{
                    if (checkApplyEligibility()) {
                        // The user may apply only for a department the local contacts store lists
                        // them in. Otherwise a toast is shown and no dialog opens.
                        if (deptId > 0 && !AppContext.getInstance().getContactsDbManager().hasUser(orgId, deptId, AccountManager2.getInstance().getUserId())) {
                            ToastUtils.show(this, R.string.apply_error_only_self_dept);
                            return;
                        }
                        LinkHandler.track(TrackEvents.CLICK_APPLY_DEPT_ADMIN);
                        showApplyDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns timestamps saved by earlier successful submissions into button states, so a button
     * stays disabled for the rest of the day it was used.
     */
    private void refreshButtonStates() {
        long recommendButtonTime;
        long applyButtonTime;
        // The keys follow the button's role, not its name. In department mode mBtRecommend is the
        // apply button, so it reads the "apply_dept_admin_" key that submitDeptAdmin writes.
        if (deptId > 0) {
            recommendButtonTime = PreferenceUtils.getInstance().getLong("apply_dept_admin_" + orgId + "_" + deptId);
            applyButtonTime = PreferenceUtils.getInstance().getLong("recommend_dept_admin_" + orgId + "_" + deptId);
        } else {
            applyButtonTime = PreferenceUtils.getInstance().getLong("apply_admin_" + orgId);
            recommendButtonTime = PreferenceUtils.getInstance().getLong("recommend_admin_" + orgId);
        }

        // For example, if the application went through this morning, isToday is true and the
        // button shows its submitted text disabled. The next day it is enabled again.
        if (DensityUtils.isToday(applyButtonTime)) {
            setApplyButtonState(false);
        } else {
            setApplyButtonState(true);
        }

        if (DensityUtils.isToday(recommendButtonTime)) {
            setRecommendButtonState(false);
        } else {
            setRecommendButtonState(true);
        }
    }

    /**
     * The disabled text depends on the mode, because in department mode this button carries the
     * user's application and elsewhere it carries a recommendation.
     */
    private void setRecommendButtonState(boolean enable) {
        mBtRecommend.setEnabled(enable);
        if (!enable) {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.contacts_apply_manager_commit);
            } else {
                mBtRecommend.setText(R.string.contacts_recommend_manager_commit);
            }
        } else {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.apply_admin_apply_for_dept_admin);
            } else {
                mBtRecommend.setText(R.string.apply_admin_recommend_admin);
            }
        }
    }

    /**
     * Mirror of setRecommendButtonState for the other button. In department mode this button
     * recommends someone, so its texts are the recommend ones.
     */
    private void setApplyButtonState(boolean enable) {
        mBtnApply.setEnabled(enable);
        if (enable) {
            if (deptId > 0) {
                mBtnApply.setText(R.string.apply_admin_recommend_dept_admin);
            } else {
                mBtnApply.setText(R.string.apply_admin_apply_for_admin);
            }
        } else {
            if (deptId > 0) {
                mBtnApply.setText(R.string.contacts_recommend_manager_commit);
            } else {
                mBtnApply.setText(R.string.contacts_apply_manager_commit);
            }
        }
    }

    /**
     * Reached through the generated binding's debouncing listeners, not through a listener set in
     * this class.
     */
    @Override
    @OnClick({R.id.back, R.id.btn_help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_help:
                LinkHandler.track(TrackEvents.CLICK_APPLY_ADMIN_HELP);
                HelpLauncher.open(this);
                break;
        }
    }

    /**
     * Organisation-mode handler for the user's own application. The click is tracked before the
     * role check, so rejected attempts are also counted.
     */
    public void bindApplyCheckClick(){
        ClickObservables.clicks(mBtnApply).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    LinkHandler.track(TrackEvents.CLICK_APPLY_ADMIN);
                    if (checkApplyEligibility()) {
                        showApplyDialog();
                    }
                });
    }

    /**
     * Returns false and shows a toast when the user's admin info rules out applying. With no admin
     * info, or with an empty role list, it returns true.
     */
    private boolean checkApplyEligibility() {


        String uid = AccountManager2.getInstance().getUserId();
        AdminInfo adminInfo = AccountManager2.getInstance().getAdminInfo(orgId, uid);
        if(adminInfo!=null){
            String msg = "";
            // The checks run in a fixed order and the first match sets the message. A missing
            // mobile number is checked before any role, then role codes 2, 0, 3 and 1 in that
            // order.
            if (!CollectionUtils.isEmpty(adminInfo.getRoles())) {
                if (TextUtils.isEmpty(adminInfo.getMobile())) {
                    msg = getString(R.string.apply_error_is_no_mobile);
                } else if (adminInfo.getRoles().contains(2)) {
                    msg = getString(R.string.apply_error_is_boss);
                } else if (adminInfo.getRoles().contains(0)) {
                    msg = getString(R.string.apply_error_is_admin);
                } else if (adminInfo.getRoles().contains(3)) {
                    // Code 3 blocks only in organisation mode. Because of the else-if chain, roles
                    // {3, 1} with deptId > 0 leave the message empty, and the user may apply.
                    if (deptId == 0) {
                        msg = getString(R.string.apply_error_is_dept_chief);
                    }
                } else if(adminInfo.getRoles().contains(1)){
                    msg = getString(R.string.apply_error_is_dept_admin);
                }
            }


            // An empty message means no rule matched, so the user is allowed to go on.
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
                return false;
            }
        }
        return true;
    }

    /**
     * The reason is typed into an EditText inflated into the dialog's custom view. The confirm
     * lambda reads it and sends it to the department or the organisation request, depending on the
     * mode.
     */
    private void showApplyDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText input = linearLayout.findViewById(R.id.editText);

        dialog = new ConfirmDialog(this, () -> {
            String reason = input.getText().toString();
            // An empty reason only shows a toast and leaves the dialog open, so nothing is sent.
            if (!TextUtils.isEmpty(reason)) {
                if (deptId > 0) {
                    submitDeptAdmin(reason);
                } else {
                    submitAdminApply(orgId, reason);
                }
                // The dialog is dismissed as soon as the request is started, before it completes.
                // The result appears later through the button state or an error toast.
                dialog.dismiss();
                LinkHandler.track(TrackEvents.APPLY_ADMIN_CONFIRM);
            } else {
                ToastUtils.show(ApplyAdminActivity.this, getString(R.string.apply_admin_empty_tip));
            }
        });
        dialog.setCancelCallback(() -> LinkHandler.track(TrackEvents.APPLY_ADMIN_CANCEL));
        dialog.setShowCancel(true);
        dialog.setTitleAndContent(getString(R.string.apply_admin_title), getString(R.string.apply_admin_tip));
        input.setHint(R.string.apply_admin_hint);
        dialog.setCustomView(linearLayout);
        dialog.show();

    }

    /**
     * Every click opens the organisation person picker, with no role check, after tracking the
     * click.
     */
    public void bindRecommendSelectClick() {
        ClickObservables.clicks(mBtRecommend).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o->{
                    LinkHandler.track(TrackEvents.CLICK_RECOMMEND_ADMIN);
                    SelectPersonActivity.startForOrgId(ApplyAdminActivity.this,
                            orgId, 13, 114, 0, 1, 111);
                });
    }


    /**
     * The request is built from the first local contact record of the current user in this
     * organisation. If no record exists, nothing is sent and no message is shown.
     */
    private void submitAdminApply(long orgId, String reason) {

        String uid = AccountManager2.getInstance().getUserId();
        List<UserVo> userVoList = AppContext.getInstance().getContactsDbManager().getUserVosWithDepartNameByUid(orgId, Long.valueOf(uid));

        if (userVoList != null && !userVoList.isEmpty()) {
            OAApplyUserInfo info = new OAApplyUserInfo();
            UserVo userVo = userVoList.get(0);

            info.setMobile(userVo.mobile);
            info.setName(userVo.name);
            info.setJob(userVo.title);

            // The request runs on the background scheduler, and its callbacks run on the main
            // thread so they can update the button. The subscription is kept in disposables.
            disposables.add(OrgAdminService.getInstance().applyOrgAdmin(orgId, reason, info)
                    .subscribeOn(AppSchedulers.background())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            // Success disables the apply button and saves the current time under
                            // the key refreshButtonStates reads, so the button stays disabled if
                            // the screen is reopened today.
                            setApplyButtonState(false);
                            PreferenceUtils.getInstance().putLong("apply_admin_" + orgId, System.currentTimeMillis());
                        }

                        @Override
                        public void onError(Throwable exception) {
                            ToastUtils.show(ApplyAdminActivity.this, ExceptionHelper.getMessage(ApplyAdminActivity.this, (Exception) exception));
                        }
                    }));
        }
    }

    private void submitDeptAdmin(String reason) {
        // The applicant's mobile, name and job from their first contact record in the organisation, as for the
        // organisation's admin.
        OAApplyUserInfo info = new OAApplyUserInfo();
        List<UserVo> userVoList = AppContext.getInstance().getContactsDbManager().getUserVosWithDepartNameByUid(orgId, Long.valueOf(AccountManager2.getInstance().getUserId()));
        // Unlike submitAdminApply, a missing contact record does not stop the request; the info
        // goes out with no fields set.
        if (userVoList != null && !userVoList.isEmpty()) {
            info.setMobile(userVoList.get(0).mobile);
            info.setName(userVoList.get(0).name);
            info.setJob(userVoList.get(0).title);
        }
        disposables.add(OrgAdminService.getInstance().applyDepartHead2(orgId, deptId, reason, info).subscribeOn(AppSchedulers.background()).observeOn(AppSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // In department mode the user's application is on mBtRecommend, so this
                        // button is disabled and the "apply_dept_admin_" time is saved.
                        setRecommendButtonState(false);
                        PreferenceUtils.getInstance().putLong("apply_dept_admin_" + orgId + "_" + deptId, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable exception) {
                        ToastUtils.show(ApplyAdminActivity.this, ExceptionHelper.getMessage(ApplyAdminActivity.this, (Exception) exception));
                    }
                }));
    }


    /**
     * Only an OK result with request code 111, the code both pickers are started with, changes
     * anything. It disables the recommend-role button for the mode but saves no timestamp, so the
     * next launch enables it again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                if (deptId > 0) {
                    setApplyButtonState(false);
                } else {
                    setRecommendButtonState(false);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Looping banner adapter whose items are drawable resource ids. Each page shows one image
     * through a SimpleDraweeView.
     */
    static class MLoopPagerAdapter extends LoopPagerAdapter {

        private LayoutInflater inflater;
        private ArrayList<Integer> items = null;

        public MLoopPagerAdapter(RollPagerView viewPager, Context context) {
            super(viewPager);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list reference and redraws the pages; a null list shows no pages.
         */
        public void setData(ArrayList<Integer> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void rmData(Customize customize) {
            if (items != null) {
                items.remove(customize);
                RepoProvider.getInstance().getStorageRepo().removeCustomize(customize, customize.getType());
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(ViewGroup container, int position) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.banner_item, null);
            MLoopPagerAdapter.ViewHolder holder = new MLoopPagerAdapter.ViewHolder(view);

            Uri uri = Uri.parse("res:///" + String.valueOf(items.get(position)));
            holder.img.setImageURI(uri);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each call inflates a new page with no parent and hides its close button.
            holder.close.setVisibility(View.GONE);
            return view;
        }

        @Override
        public int getRealCount() {
            // A null list counts as 0 pages instead of throwing.
            return items == null ? 0 : items.size();
        }


        /**
         * Its fields are filled by the generated
         * ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding that ButterKnife.bind runs.
         */
        class ViewHolder {
            @BindView(com.belrebex.base.R.id.img)
            SimpleDraweeView img;
            @BindView(R.id.close)
            View close;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
