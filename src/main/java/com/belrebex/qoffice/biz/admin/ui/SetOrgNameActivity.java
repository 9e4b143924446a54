/*
 * Lets an admin set or reset an organization's name. On start the current value is fetched with
 * orgService.getBranchList and put into the editor; a text watcher keeps the save button enabled
 * only for non-blank text of at most eight characters. Save sends the trimmed text through
 * orgService.removeOrgLogo, and reset asks for confirmation and then sends an empty string through
 * the same call. A tip below the editor has a coloured, clickable phrase that opens
 * ExampleActivity.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class SetOrgNameActivity extends SwipeBackActivity {
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.clear_btn)
    ImageView clearBtn;
    @BindView(R.id.reser_org_name)
    TextView reserOrgName;
    @BindView(R.id.set_name_tip)
    TextView setNameTip;
    /**
     * Boxed Long filled from getLongExtra, so a missing extra gives -1.
     */
    private Long orgId;
    private OrgSyncRepository orgService;
    /**
     * Held in a field so the confirm listener can dismiss the dialog it belongs to.
     */
    private ConfirmDialog confirmDialog;

    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgNameActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_org_name);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        orgService = new OrgSyncRepository();
        initBackButton();
        // The watcher is attached before loadName, so the setText in loadName also runs it.
        nameEdit.addTextChangedListener(nameWatcher);
        loadName();
        showTips();
    }

    private void showTips() {
        String text = getString(R.string.admin_org_name_tip);
        String colorText = getString(R.string.admin_org_personalise_example);
        // Only colorText is drawn in the blue colour and made clickable; the rest of the tip uses
        // gray.
        CommonHelper.setSpannableText(this, setNameTip, text, R.color.c_gray4, colorText,
                R.color.c_a_blue, null, new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default underline from the clickable phrase.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        ExampleActivity.launch(SetOrgNameActivity.this, getString(R.string.admin_set_name_example), R.drawable.gl_jcsl);
                    }
                });
    }


    private void loadName() {
        orgService.getBranchList(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // A non-empty value means a name is already set, so the reset button is
                        // shown; an empty value hides it.
                        if (!TextUtils.isEmpty(s)) {
                            reserOrgName.setVisibility(View.VISIBLE);
                            nameEdit.setText(s);
                            if (nameEdit.getText() != null)
                                nameEdit.setSelection(nameEdit.getText().length());
                            // The setText above has just run the watcher, which enables save for
                            // names of up to eight characters; disabling here keeps save off until
                            // the user edits.
                            setSaveEnabled(false);
                        } else {
                            reserOrgName.setVisibility(View.GONE);
                        }
                    }

                    // Errors are ignored, so the editor stays empty and the reset button keeps the
                    // visibility from the layout.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Blank or whitespace-only text hides the clear button and disables save.
            if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                clearBtn.setVisibility(View.GONE);
                setSaveEnabled(false);
            } else {
                clearBtn.setVisibility(View.VISIBLE);
                // The limit is checked on the untrimmed text: " abcdefgh " is ten characters and
                // disables save, although the trimmed name that would be sent is eight.
                if (s.length() <= 8) {
                    setSaveEnabled(true);
                } else {
                    setSaveEnabled(false);
                }
            }

        }
    };

    /**
     * The text colour mirrors the enabled state: dark when enabled, gray when disabled.
     */
    private void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveBtn.setEnabled(true);
            saveBtn.setTextColor(ContextCompat.getColor(this, R.color.c_dark));
        } else {
            saveBtn.setEnabled(false);
            saveBtn.setTextColor(ContextCompat.getColor(this, R.color.c_gray3));
        }
    }

    @OnClick({R.id.save_btn, R.id.clear_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                LinkHandler.sendMessage(TrackEvents.ORG_NAME_SAVE);
                // Surrounding spaces are trimmed before sending.
                String orgName = nameEdit.getText().toString().trim();
                saveName(orgName);
                break;
            case R.id.clear_btn:
                nameEdit.setText("");
                break;
        }
    }

    /**
     * Sends name for orgId, with the request on the io scheduler and callbacks on the main thread.
     * An empty name is a reset and picks admin_org_name_success; any other name picks
     * admin_set_org_name_success. Errors go through ErrorHandler and only the message is toasted.
     */
    private void saveName(final String name) {
        orgService.removeOrgLogo(orgId, name)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The screen closes as soon as the request starts
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showToastRes(TextUtils.isEmpty(name) ? R.string.admin_org_name_success :
                                R.string.admin_set_org_name_success);

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, this::showError);
                    }

                    private void showError(Integer code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * A no-argument overload bound only to the reset button; SetOrgNameActivity_ViewBinding calls
     * this version for that view.
     */
    @OnClick(R.id.reser_org_name)
    public void onViewClicked() {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                saveName("");
            }
        });
        // The button labels come from the base module's resources, not this app's R.
        confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        confirmDialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        confirmDialog.setTitleAndContent("", getString(R.string.admin_org_reset_name));
        confirmDialog.show();
    }
}
