/*
 * Collects a feedback text and optional pictures and sends them as one feedback record. The text
 * watcher enables the submit button only for non-blank text. The picture grid lets the user remove
 * pictures or open a picker, whose result replaces the list, and submit uploads each picture
 * before sending the record with the returned file URLs. picUrls is shared by the grid, the picker
 * result and submit, and each change to it is followed by rebuilding or updating the adapter.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.feedback.IC;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.feedback.FeedbackExtraVo;
import com.belrebex.protocol.feedback.FeedbackVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackRecycleAdapter;
import com.belrebex.qoffice.biz.setting.adapter.FeedbackRecycleItem;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class FeedbackActivity extends SwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.suggest_container)
    RelativeLayout suggestContainer;
    @BindView(R.id.suggest_recycleview)
    RecyclerView mPicRecycleView;

    @BindView(R.id.back)
    View btnBack;
    @BindView(R.id.submit)
    TextView btnSubmit;
    @BindView(R.id.etFeedbackOpinion)
    EditText etOpinion;

    private FeedbackRecycleAdapter picAdapter = null;
    private FeedbackRecycleItem picDecoration = null;
    /**
     * Picture URLs shown in the grid and uploaded by submit. It is null until the picker first
     * returns, and the delete handler reassigns it.
     */
    private String[] picUrls = null;
    /**
     * Created on the first back press with text and reused on later ones.
     */
    private ConfirmDialog giveUpDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_setting);
        ButterKnife.bind(this);
        initBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no text, back finishes at once; otherwise the dialog is shown and the
                // screen closes only on confirm. Text of only spaces counts as text here, unlike
                // the submit button check, which trims.
                if (TextUtils.isEmpty(etOpinion.getText())){
                    finish();
                } else {
                    if (null == giveUpDialog) {
                        giveUpDialog = new ConfirmDialog(FeedbackActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                        giveUpDialog.setTitle(getString(com.belrebex.base.R.string.dialog_cancel_title));
                        giveUpDialog.setWidth(getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.dialog_cancel_width));
                        giveUpDialog.setConfirmText(getString(com.belrebex.base.R.string.dialog_give_up));
                    }

                    giveUpDialog.show();
                }
            }
        });
        // Setting a click listener also makes the button clickable. updateSubmitButton(false)
        // therefore has to come after it, because that method returns early when the clickable
        // state already matches.
        btnSubmit.setOnClickListener(this);
        suggestContainer.setOnClickListener(this);
        updateSubmitButton(false);
        etOpinion.addTextChangedListener(textWatcher);
        DensityUtils.showSoftInput(this, etOpinion);
        setupPicList();
    }

    private void setupPicList() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Subtraction binds before the shift, so the cell width is (screen width - 30) / 4. On a
        // 1080-pixel-wide screen that is 1050 >> 2 = 262, one quarter for each of the four grid
        // columns.
        picAdapter = new FeedbackRecycleAdapter(picUrls, dm.widthPixels - 30 >> 2,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pic_delete:
                                // The delete control carries its picture URL as its tag.
                                String url = (String) v.getTag();
                                if (picUrls == null || picUrls.length <= 0) {
                                    return;
                                }
                                // Rebuilds the array without any entry equal to that URL and
                                // records the matching position for notifyItemRemoved.
                                ArrayList<String> urlsList = new ArrayList<String>();
                                int index = 0;
                                for (int i = 0; i < picUrls.length; i++) {
                                    if (!url.equals(picUrls[i]))
                                        urlsList.add(picUrls[i]);
                                    else
                                        index = i;
                                }

                                picUrls = new String[urlsList.size()];
                                for (int i = 0; i < picUrls.length; i++)
                                    picUrls[i] = urlsList.get(i);

                                picAdapter.setUrls(picUrls);
                                picAdapter.notifyItemRemoved(index);
                                break;
                            case R.id.pic_add_view:
                                // Passes the current selection so the picker opens with those
                                // pictures already chosen. The 100 given here is the request code
                                // that onActivityResult checks.
                                ArrayList<String> selectedPicUrls = new ArrayList<>();
                                if (picUrls != null) {
                                    for (String picUrl : picUrls) {
                                        selectedPicUrls.add(picUrl);
                                    }
                                }
                                MultiPictureSelectorActivity.startWithSelection(FeedbackActivity.this, 0, 100, 8, true, selectedPicUrls);
                                break;
                        }
                    }
                });
        mPicRecycleView.setAdapter(picAdapter);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        mPicRecycleView.setLayoutManager(layoutManager1);
        // setupPicList runs again after each picker result, so the decoration from the previous
        // call is removed before a new one is added; otherwise the decorations would accumulate.
        mPicRecycleView.removeItemDecoration(picDecoration);
        picDecoration = new FeedbackRecycleItem();
        mPicRecycleView.addItemDecoration(picDecoration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 replaces the whole picture list with the
        // returned array and rebuilds the grid with a new adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            picUrls = data.getStringArrayExtra("bitmapUrls");
            setupPicList();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere in the container focuses the text field and opens the keyboard.
            case R.id.suggest_container:
                etOpinion.requestFocus();
                DensityUtils.showSoftInput(this, etOpinion);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }


    /**
     * Number of upload callbacks received for the current submit, counting failures as well as
     * successes. It is reset to 0 at the start of each submit.
     */
    volatile int uploadCount = 0;

    /**
     * Set when any picture upload of the current submit fails. It is reset at the start of each
     * submit.
     */
    volatile boolean uploadFailed = false;

    /**
     * Without pictures, the text is sent at once with an empty image list. With pictures, each is
     * uploaded first, and the feedback goes out once the finished-upload count reaches the picture
     * count, unless an upload failed. Empty returned URLs are left out of the image list.
     */
    private void submit() {
        // Collects the uploaded file URLs; all upload callbacks of this submit add to the same
        // list.
        final ArrayList<String> urls = new ArrayList<>();
        uploadCount = 0;
        uploadFailed = false;
        showProgressMessage(getString(com.belrebex.base.R.string.uploading));
        //无图片直接上传文字
        if (picUrls == null || picUrls.length == 0) {
            submitFeedback(urls);
            return;
        }

        //上传图片
        for (String picUrl : picUrls) {
            RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(picUrl, false, new ResultCallback<String>() {
                @Override
                public void onDataReceived(String fileUrl) {
                    // Example: with three pictures where the second fails, the counter reaches 3
                    // but uploadFailed is true, so nothing is sent. The failing callback has
                    // already hidden the progress and shown the error.
                    uploadCount++;
                    // An empty reply still counts toward the total. With two pictures and one
                    // empty reply, the record goes out with one image URL.
                    if (!StringHelper.isNullOrEmptyString(fileUrl)) {
                        urls.add(fileUrl);
                    }
                    if (uploadCount >= picUrls.length && !uploadFailed) {
                        submitFeedback(urls);
                    }

                }

                @Override
                public void onException(int errCode, String errMsg) {
                    uploadCount++;
                    uploadFailed = true;
                    hideProgressDialog();
                    ToastUtils.show(FeedbackActivity.this, errMsg);
                }


                @Override
                public void onProgress(Object data, int progress) {

                }


            });
        }
    }

    /**
     * Builds the record from the text as typed (untrimmed), the device model, the OS release and
     * the current user id. It then submits the record on an IO thread and delivers the result on
     * the main thread.
     */
    private void submitFeedback(ArrayList<String> pictures) {
        FeedbackVo vo = new FeedbackVo();
        vo.setAppVer("1.0.4");
        vo.setContent(etOpinion.getText().toString());
        FeedbackExtraVo extraVo = new FeedbackExtraVo();
        extraVo.setImgs(pictures);
        vo.setExtra(extraVo);
        vo.setType(1);
        vo.setModel(Build.MODEL);
        vo.setUid(AccountManager2.getInstance().getUserId());
        vo.setOs(Build.VERSION.RELEASE);
        Disposable subscribe = IC.feedback().submit(vo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(this::onSubmitSuccess, this::onSubmitError);
        disposables.add(subscribe);
    }

    /**
     * On success the progress is hidden, a success toast is shown and the screen closes.
     */
    private void onSubmitSuccess() throws Exception {
        hideProgressDialog();
        showToast(getString(com.belrebex.base.R.string.feedback_success));
        finish();
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        hideProgressDialog();
        // The handler reports an error code and a message, and only the message is shown.
        ErrorHandler.handle(throwable, (errorCode, errorMsg) -> showSubmitError(errorCode, errorMsg));
    }

    private void showSubmitError(Integer errorCode, String errorMsg) {
        ToastUtils.show(FeedbackActivity.this, errorMsg);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so text of only spaces keeps the button disabled.
            String content = etOpinion.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                updateSubmitButton(false);
            } else {
                updateSubmitButton(true);
            }
        }
    };

    /**
     * The disabled state is 40% opacity with clicks turned off. The early return skips the update
     * when the state would not change.
     */
    private void updateSubmitButton(boolean enable) {
        if (btnSubmit.isClickable() == enable){
            return;
        }
        if (enable) {
            btnSubmit.setAlpha(1);
            btnSubmit.setClickable(true);
        } else {
            btnSubmit.setAlpha(0.4f);
            btnSubmit.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }
}
