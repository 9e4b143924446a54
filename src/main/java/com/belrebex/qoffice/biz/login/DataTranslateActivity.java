/*
 * Screen that confirms moving an account's data from an old phone number to a new one. start
 * passes the tip text and both numbers as extras. onCreate shows the tip and a notice whose
 * trailing service number opens a call dialog. Tapping save sends migrationMobile2 with the two
 * numbers. On success the user is logged out and removed from the saved accounts, and an
 * EventLogout is posted for other listeners.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.zendarel.widget.LinkClickMovementMethod;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.widget.SpanHelper;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

public class DataTranslateActivity extends SwipeBackActivity {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.input_phone_text3)
    TextView inputPhoneText3;
    private String oldPhone;
    private String newPhone;

    /**
     * The extras "tips", "oldPhone" and "newPhone" are read back in onCreate under the same keys.
     */
    public static final void start(Context context, String content, String oldPhone, String newPhone) {
        Intent intent = new Intent(context, DataTranslateActivity.class);
        intent.putExtra("tips", content);
        intent.putExtra("oldPhone", oldPhone);
        intent.putExtra("newPhone", newPhone);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_translate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        inputPhoneText3.setVisibility(View.VISIBLE);
        // LinkClickMovementMethod passes taps on the span below to its onClick.
        inputPhoneText3.setMovementMethod(LinkClickMovementMethod.getInstance());
        String phoneNum = getString(com.belrebex.base.R.string.phone_num);

        // The notice ends with phoneNum, so the span from length minus phoneNum.length() to length
        // covers exactly the number. For example, a 60-character text with an 11-digit number gets
        // a span from 49 to 60.
        String shenming = "温馨提示:\n" +
                "1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n" +
                "2.如果旧手机号码不再使用，请联系客服：" + phoneNum;
        SpannableString ss = new SpannableString(shenming);

        // 注册一个点击事件
        ss.setSpan(new SpanHelper.ClickSpan() {
            @Override
            public void onClick(View widget) {
                CommonHelper.showCallDialog(DataTranslateActivity.this, phoneNum);
            }
        }, shenming.length() - phoneNum.length(), shenming.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputPhoneText3.setText(ss);
        String contentStr = getIntent().getStringExtra("tips");
        oldPhone = getIntent().getStringExtra("oldPhone");
        newPhone = getIntent().getStringExtra("newPhone");
        content.setText(contentStr);
    }


    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        // The progress dialog is hidden again in onNext or onError.
        showProgressDialog();
        disposables.add(
                RepoProvider.getInstance().getLoginRepo().migrationMobile2(oldPhone, newPhone, "").subscribeWith(new DisposableObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String errorStr) {
                        ToastUtils.show(DataTranslateActivity.this, errorStr);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object obj) {
                        // onNext signals success. The account is then logged out so the user signs
                        // in again.
                        hideProgressDialog();
                        ToastUtils.show(DataTranslateActivity.this, "数据迁移成功，请重新登录");
                        logout();
                    }
                })
        );

    }

    /**
     * Ends the session and forgets this account locally. It clears the token, sets the last-login
     * preference to "", and removes the phone's entry from the saved login accounts.
     */
    private void logout() {
        // Read before logoutAndClearToken so the value comes from the account being logged out.
        String phone = AccountManager2.getInstance().getPhone();
        AccountManager2.getInstance().logoutAndClearToken(true);
        PreferenceUtils.getInstance().putString2("lastestLoginAccount", "");
        HashMap<String, String> map = DensityUtils.getLoginAccounts();
        if (map != null) {
            // The map is written back only when it actually held this phone.
            if (map.get(phone) != null) {
                map.remove(phone);
                DensityUtils.saveLoginAccounts(map);
            }
        }
        EventLogout eventLogout = new EventLogout();
        // Posted last, after the local state has been cleared.
        EventBus.getDefault().post(eventLogout);

    }
}
