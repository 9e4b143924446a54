/*
 * Lets the user edit the remark on a contact within one organization. A fragment starts it for a
 * result, passing the uid, org id and current remark as extras. initViews fills the input with
 * that remark, keeps Save disabled until the text changes and shows a remaining-character count
 * near the limit. Save trims the text, sends it through the repository with the org id and uid,
 * and on success returns the saved text under "remark" with RESULT_OK. A failure shows the error
 * message as a toast and keeps the screen open.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

public class PersonRemarkActivity extends SwipeBackActivity {

    @BindView(R.id.content)
    EditText mInputEt;
    @BindView(R.id.textnumbertips)
    TextView mTextLengthTips;
    @BindView(com.belrebex.base.R.id.save)
    TextView mSaveTv;

    private long orgId;
    private String uid;
    private String remark;

    /**
     * The result arrives in the fragment's onActivityResult with the given requestCode. The extra
     * key here is "orgid", which initViews must read with the same spelling.
     */
    public static void start(Fragment fragment, int requestCode, long orgId, String uid, String remark) {
        Intent intent = new Intent(fragment.getActivity(), PersonRemarkActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("orgid", orgId);
        intent.putExtra("remark", remark);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        ButterKnife.bind(this);
        initBackButton();
        initViews();
    }

    private void initViews() {
        // A missing org id reads as 0.
        orgId = getIntent().getLongExtra("orgid", 0);
        uid = getIntent().getStringExtra("uid");
        remark = getIntent().getStringExtra("remark");

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit enables Save, even one that restores the original text.
                mSaveTv.setEnabled(true);
                // 接近 240 字时显示剩余可输入字数
                if (s != null && s.length() >= 230) {
                    mTextLengthTips.setText("" + (240 - s.length()));
                } else {
                    mTextLengthTips.setText("");
                }
            }
        });

        // Null is turned into an empty string so setSelection(remark.length()) below cannot fail.
        if (remark == null) {
            remark = "";
        }
        // setText fires afterTextChanged, which enables Save, so the disable must come after it or
        // Save would start enabled.
        mInputEt.setText(remark);
        mSaveTv.setEnabled(false);
        // Puts the cursor after the existing remark.
        mInputEt.setSelection(remark.length());

        showSoftInput(this, mInputEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(com.belrebex.base.R.id.save)
    void clickSave() {
        // The text is trimmed, so leading and trailing spaces are neither saved nor returned to
        // the caller.
        final String content = mInputEt.getText().toString().trim();
        // Added to disposables, so the subscription can be disposed along with the screen.
        disposables.add(RepoProvider.getInstance().getBizRepo()
                .setOrgContactDesc2(orgId, uid, content)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The caller gets back the exact trimmed text that was sent, under the
                        // same "remark" key used for input.
                        Intent data = new Intent();
                        data.putExtra("remark", content);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler turns the throwable into a code and message; only the
                        // message is shown, and the screen stays open so the user can retry.
                        ErrorHandler.handle(e, (code, message) -> showError(code, message));
                    }

                    private void showError(Integer code, String message) {
                        ToastUtils.show(PersonRemarkActivity.this, message);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

}
