/*
 * Collects and submits the current account's town, organization and address as a UserDataInfo. The
 * record comes from the launching intent or, if absent, is fetched by the account's phone number;
 * the screen closes if that fetch fails. The town row opens PickAreaActivity with request 101 and
 * the organization row opens PickOrgActivity with request 102. onActivityResult writes each choice
 * into both the text views and userInfo. Confirming requires non-empty town and organization text,
 * copies a non-empty address, sends applyAddContact, and on success shows a one-button dialog that
 * finishes the activity.
 */
package com.belrebex.qoffice.biz.main.infomation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.function.BiConsumer;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.infomation.model.PerfectInformationApiWrapper;
import com.belrebex.qoffice.biz.main.infomation.model.UserDataInfo;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickOrgActivity;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class PerfectInformationActivity extends AppBaseActivity {


    @BindView(R.id.title_bar)
    TitleTopBar mTitleBar;
    @BindView(R.id.number_text)
    TextView mNumberText;
    @BindView(R.id.moble_phone)
    LinearLayout mMoblePhone;
    @BindView(R.id.name_text)
    TextView mNameText;
    @BindView(R.id.town_text)
    TextView mTownText;
    @BindView(R.id.town_layout)
    LinearLayout mTownLayout;
    @BindView(R.id.country_text)
    TextView mCountryText;
    @BindView(R.id.country_layout)
    LinearLayout mCountryLayout;
    @BindView(R.id.address_text)
    TextView mAddressText;
    @BindView(R.id.address_layout)
    LinearLayout mAddressLayout;
    @BindView(R.id.sure_text)
    CustomizedButton mSureText;
    @BindView(R.id.skip_btn)
    CustomizedButton skipBtn;

    /**
     * Null until the intent or the phone lookup supplies it. The pickers and the confirm step
     * write into this object before it is submitted.
     */
    UserDataInfo userInfo;
    @BindView(R.id.town_more)
    FontIcon townMore;
    @BindView(R.id.country_more)
    FontIcon countryMore;


    /**
     * Only changes the skip button's label; the button finishes the activity either way.
     */
    private boolean fromList;
    /**
     * Set only from a town picker result. The organization picker therefore stays blocked until a
     * town has been picked on this screen, even if userInfo already carries a village.
     */
    private String areaCode;

    public static void start(Context context, UserDataInfo info, boolean fromList) {
        Intent intent = new Intent(context, PerfectInformationActivity.class);
        intent.putExtra("userDataInfo", info);
        intent.putExtra("fromList", fromList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra may be missing, in which case onRemoveClick falls back to the network lookup.
        userInfo = (UserDataInfo) getIntent().getSerializableExtra("userDataInfo");
        fromList = getIntent().getBooleanExtra("fromList", false);
        initBackButton();
        onRemoveClick();

    }

    private void onAddClick() {
        // Fills the fields from userInfo, which must be non-null here; both callers check it
        // first.
        mTownText.setText(userInfo.getVillage());
        mCountryText.setText(userInfo.getOrgName());
        mAddressText.setText(userInfo.getAddress());

        // When editing is allowed, the arrow icons show and the town and organization rows accept
        // taps. Otherwise the icons are hidden, the rows are made unclickable and their hints are
        // blanked.
        if (userInfo.isCanEdit()) {
            townMore.setVisibility(View.VISIBLE);
            countryMore.setVisibility(View.VISIBLE);
            mTownLayout.setClickable(true);
            mCountryLayout.setClickable(true);

        } else {
            townMore.setVisibility(View.GONE);
            countryMore.setVisibility(View.GONE);
            mTownLayout.setClickable(false);
            mCountryLayout.setClickable(false);

            mTownText.setHint("");
            mCountryText.setHint("");
        }
    }

    private void onRemoveClick() {
        // Name and phone come from the account. Each view keeps its layout text when the account
        // value is empty.
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getUserName())) {
            mNameText.setText(AccountManager2.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getPhone())) {
            mNumberText.setText(AccountManager2.getInstance().getPhone());
        }
        mSureText.setOnClickListener(view -> onSureClick(view));

        if (fromList) {
            skipBtn.setText("返回");
        } else {
            skipBtn.setText("跳过");
        }

        // Without a record from the intent, one is fetched by phone before the fields can be
        // filled.
        if (userInfo == null) {
            clearFixedOrientation();
        } else {
            onAddClick();
        }

    }


    private void onSureClick(View view) {

        // Checks the visible text rather than userInfo. Clearing the organization after a new town
        // pick therefore blocks confirmation until an organization is chosen.
        if (TextUtils.isEmpty(mTownText.getText().toString()) || TextUtils.isEmpty(mCountryText.getText().toString())) {

            ToastUtils.show(this, "所在乡镇、村屯不能为空");
            return;
        }

        // A blank address field leaves the stored address as it was instead of clearing it.
        if (userInfo != null && !TextUtils.isEmpty(mAddressText.getText().toString())) {
            userInfo.setAddress(mAddressText.getText().toString());
        }


        isActivityTranslucent();

    }

    private void clearFixedOrientation() {
        showProgressDialog();
        // The progress dialog is hidden in onNext or onError. A null result leaves the fields
        // untouched.
        disposables.add(PerfectInformationApiWrapper.getInstance()
                .getUserByMobile(AccountManager2.getInstance().getPhone())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<UserDataInfo>() {
                    @Override
                    public void onNext(UserDataInfo info) {
                        hideProgressDialog();
                        userInfo = info;
                        if (userInfo != null) {
                            onAddClick();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Without a record the form cannot be submitted, so a failed lookup toasts
                        // and closes the screen unless it is already gone.
                        hideProgressDialog();
                        showToast("获取信息失败，请稍后重试");
                        if (!isActivityGone()) {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    private void isActivityTranslucent() {
        // Guard for a record that never arrived; nothing is sent in that case.
        if (userInfo == null) {
            showToastRes(com.belrebex.base.R.string.RET_UNUSE);
            return;
        }
        showProgressDialog();
        // On success the result dialog reads the same userInfo, including the organization picked
        // on this screen.
        disposables.add(PerfectInformationApiWrapper.getInstance()
                .applyAddContact(userInfo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog();
                        ErrorHandler.handle(t, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer code, String msg) {
                                showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showJoinResult(userInfo);
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers change nothing; only RESULT_OK results are applied.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 101:
                    String areaString = data.getStringExtra("areaString");
                    areaCode = data.getStringExtra("areaCode");
                    mTownText.setText(areaString);

                    if (userInfo != null) {
                        userInfo.setVillage(areaString);
                    }
                    // A new town invalidates the previous organization, so both its text and the
                    // id and name in userInfo are cleared.
                    setOrgInfo("", "");
                    break;
                case 102:
                    String orgId = data.getStringExtra("orgId");
                    String orgName = data.getStringExtra("orgName");
                    setOrgInfo(orgId, orgName);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Keeps the displayed organization and userInfo in step; an empty id and name clear both.
     */
    private void setOrgInfo(String orgId, String orgName) {
        mCountryText.setText(orgName);
        if (userInfo != null) {
            userInfo.setOrgId(orgId);
            userInfo.setOrgName(orgName);
        }
    }

    private void showJoinResult(UserDataInfo userInfo) {

        ConfirmDialog dialog = new ConfirmDialog(this);
        // Editable records get a pending-review message. Others get a joined message that includes
        // the organization name.
        if (userInfo.isCanEdit()) {
            dialog.setTitleText("请耐心等待");
            dialog.setContent("您所修改/填写的内容需管理员审核，审核通过后再次登录即可使用。");
        } else {
            dialog.setContent("您已成功加入【" + userInfo.getOrgName() + "】");

        }
        // With cancel hidden the dialog can only be confirmed, and confirming finishes the
        // activity.
        dialog.hideCancelButton();
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });

        dialog.show();

    }

    @OnClick({R.id.country_layout, R.id.skip_btn, R.id.town_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.country_layout:

                // areaCode is passed to the organization picker, whose result returns under
                // request 102.
                if (TextUtils.isEmpty(areaCode)) {
                    showToast("请先选择所在乡镇");
                } else {
                    PickOrgActivity.start(this, areaCode, 102);
                }

                break;
            case R.id.town_layout:
                // Its result arrives in onActivityResult under request 101.
                PickAreaActivity.start(this, 101);
                break;
            case R.id.skip_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfectinfomation;
    }
}
