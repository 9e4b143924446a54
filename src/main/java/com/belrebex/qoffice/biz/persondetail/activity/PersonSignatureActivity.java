/*
 * Lets the user edit a single-line personal signature of at most 30 characters and saves it
 * through the business repository. start() passes the current text in the "signature" extra and
 * launches for a result. onCreate binds the views and then prefills and limits the input field.
 * Tapping save trims the text, strips line breaks and sends it with saveUserSignature2. On success
 * it returns the saved text under the same "signature" key with RESULT_OK and finishes; on failure
 * it shows the error message and stays open.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

public class PersonSignatureActivity extends SwipeBackActivity {

    @BindView(R.id.content)
    EditText mInputEt;

    @BindView(R.id.textnumbertips)
    TextView mTextLengthTips;


    @BindView(com.belrebex.base.R.id.save)
    TextView mSaveTv;

    /**
     * Starts as the value from the launching intent and is overwritten in clickSave with the
     * cleaned text. onComplete then puts that cleaned text into the result intent.
     */
    private String signature;

    /**
     * Uses request code 100, so the caller's onActivityResult has to match 100 and read the
     * "signature" extra from the returned intent.
     */
    public static void start(Activity act, String personalSign) {
        Intent intent = new Intent(act, PersonSignatureActivity.class);
        intent.putExtra("signature", personalSign);
        act.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Binding has to come before initViews, because mInputEt and mTextLengthTips stay null
        // until ButterKnife assigns them.
        ButterKnife.bind(this);
        initBackButton();

        initViews();
    }

    private void initViews() {
        // This is null when the extra is absent. TextView treats setText(null) as empty text, and
        // the isEmpty check below keeps setSelection away from a null string.
        signature = getIntent().getStringExtra("signature");

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Show the remaining character count once the input nears the limit
                if (null != s && s.length() >= 20) {
                    mTextLengthTips.setText((30 - s.length()) + "");
                } else {
                    mTextLengthTips.setText("");
                }
            }
        });


        // Strips line breaks from any entered text
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the inserted text unchanged. Otherwise the returned copy
                // without '\n' replaces it, so pasting "ab\ncd" inserts "abcd".
                String stp = source.subSequence(start, end).toString();
                if (stp.indexOf('\n') < 0) {
                    return null;
                }
                stp = stp.replace("\n", "");
                return stp;
            }
        };

        // Filters run in array order, and each one receives the output of the one before. The
        // length cut therefore happens before newline removal. With 28 characters present, pasting
        // "a\nb" is cut to "a\n" and then to "a", leaving 29.
        InputFilter[] filters = new InputFilter[]{new InputFilter
                .LengthFilter(30), filter};
        mInputEt.setFilters(filters);
        // Calling setText after setFilters and after adding the watcher makes a prefilled
        // signature pass through both filters and sets the counter right away. A saved text longer
        // than 30 characters is truncated here.
        mInputEt.setText(signature);
        if (!TextUtils.isEmpty(signature)) {
            mInputEt.setSelection(signature.length());
        }
        DensityUtils.showKeyboard(this, mInputEt);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }




    @OnClick(R.id.save)
    void clickSave() {
        // The dialog is hidden again in both onError and onComplete, so each path must keep its
        // hideProgressDialog call.
        showProgressDialog();
        // The text is trimmed and has newlines removed once more before sending. An empty result
        // is still sent as the new signature.
        signature = mInputEt.getText().toString().trim();
        signature = signature.replace("\n", "");
        // The subscription goes into the inherited disposables collection. Its callbacks update
        // views and finish the activity.
        disposables.add(RepoProvider.getInstance().getBizRepo().saveUserSignature2(signature)
                .compose(RxSchedulers.completableIoToMain()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorHandler supplies a code and a message. showError toasts only the
                        // message and ignores the code.
                        ErrorHandler.handle(e, (code, m) -> showError(code, m));


                    }

                    private void showError(Integer code, String msg) {
                        ToastUtils.show(PersonSignatureActivity.this, msg);
                    }

                    @Override
                    public void onComplete() {
                        showToast("修改成功");
                        hideProgressDialog();
                        // The result carries the cleaned text that was actually sent, not the raw
                        // field contents.
                        Intent intent = new Intent();
                        intent.putExtra("signature", signature);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }
}
