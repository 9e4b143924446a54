/*
 * Lets the user edit the address in a UserDataInfo passed through the intent. setupInput caps
 * input at 200 characters, strips line breaks as they are entered, shows a countdown near the
 * limit and prefills the current address. On save, the trimmed text is written into that same
 * UserDataInfo, sent to the server and then written to the local contacts database. Only after
 * both steps complete is the new address returned to the caller with RESULT_OK.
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
import butterknife.OnClick;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.infomation.model.PerfectInformationApiWrapper;
import com.belrebex.qoffice.biz.main.infomation.model.UserDataInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.observers.DisposableCompletableObserver;

public class AddressActivity extends SwipeBackActivity {

    @BindView(com.belrebex.base.R.id.save)
    TextView mSaveTv;

    @BindView(R.id.content)
    EditText mInputEt;

    @BindView(R.id.textnumbertips)
    TextView mTextLengthTips;

    private UserDataInfo userInfo;
    /**
     * Holds the submitted text so that onComplete returns exactly what was sent.
     */
    private String addressText;

    /**
     * Started for a result with request code 101; the caller reads the new value from the
     * "address" extra of the result intent.
     */
    public static void start(Activity activity, UserDataInfo info) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("userDataInfo", info);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Supplies this screen's layout; unlike StudentActivity, onCreate here calls neither
     * setContentView nor ButterKnife.bind.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = (UserDataInfo) getIntent().getSerializableExtra("userDataInfo");
        // Without the info object there is nothing to edit or save, so the screen shows an error
        // toast and closes.
        if (userInfo == null) {
            showToast("参数错误");
            finish();
            return;
        }
        initBackButton();

        setupInput();
    }

    private void setupInput() {
        //初始化输入框文字个数提示
        mInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter appears only within ten characters of the cap: at 195 characters it
                // shows 5, at 200 it shows 0, and below 190 it is blank.
                if (editable!=null&&editable.length()>=190) {
                    mTextLengthTips.setText(""
                            + (200 - editable.length()));
                } else {
                    mTextLengthTips.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the change as entered; otherwise the inserted text is
                // replaced by a copy without newlines, so pasting two lines joins them into one.
                CharSequence part = source.subSequence(start, end);
                if (TextUtils.indexOf(part, '\n') < 0) {
                    return null;
                }
                return part.toString().replace("\n","");
            }
        };
        // Filters run in array order, so the 200-character cap is applied to incoming text before
        // newlines are stripped.
        InputFilter[] filters = {new InputFilter.LengthFilter(200),filter};
        mInputEt.setFilters(filters);
        String address = userInfo.getAddress();

        // A stored address longer than the cap is cut to its first 200 characters before it is
        // shown.
        if (!TextUtils.isEmpty(address) && address.length()>200) {
            address = address.substring(0, 200);
        }
        mInputEt.setText(address);
        if (!TextUtils.isEmpty(address)) {
            // Places the cursor after the prefilled text so typing continues at the end.
            mInputEt.setSelection(address.length());
        }
        DensityUtils.showKeyboard(this, mInputEt);
    }


    @OnClick({com.belrebex.base.R.id.save})
    void clickSave() {
        showProgressDialog();
        // Leading and trailing whitespace and any newlines are removed before the value is stored.
        addressText = mInputEt.getText().toString().trim();
        addressText = addressText.replace("\n","");
        // This changes the UserDataInfo received from the intent, so the request below sends the
        // new address.
        userInfo.setAddress(addressText);
        disposables.add(PerfectInformationApiWrapper.getInstance().applyAddContact(userInfo)
                .compose(RxSchedulers.completableIoToMain())
                .andThen(new Completable() {
                    @Override
                    protected void subscribeActual(CompletableObserver observer) {
                        AppContext.getInstance().getContactsDbManager().updateHomeAddress(userInfo.getUid(), userInfo.getAddress());
                        observer.onComplete();
                    }
                })
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorHandler supplies a code and a message; only the message is shown.
                        ErrorHandler.handleError(e, new BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer integer, String s) {
                                showToast(s);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showToast("修改成功");
                        // The result carries the cleaned text under "address" before the screen
                        // closes.
                        Intent intent = new Intent();
                        intent.putExtra("address",addressText);
                        AddressActivity.this.setResult(Activity.RESULT_OK, intent);
                        AddressActivity.this.finish();
                    }
                }));
    }
}
