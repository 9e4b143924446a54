/*
 * Edits one custom contact field, identified by org id, department id and field id, which the
 * caller passes in with the field's name and current value. onCreate shows the name as the title
 * and prefills the value. When canEdit is true it enables editing, shows the delete icon and opens
 * the keyboard; otherwise it locks the field and shows a tip. The activity itself watches the text
 * to toggle the delete icon and the save button. On save it sends the value through the repository
 * and returns the name, value and org id to the caller.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.OnCompleteAction;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;

public class CustomFieldActivity extends SwipeBackActivity implements TextWatcher {

    @BindView(R.id.title_bar)
    TitleTopBar titleBar;
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.et_name)
    NoneEmojiEditText etName;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.icon_del)
    ImageView iconDel;

    private String customName;
    private String customValue;
    private int customId;
    private boolean canEdit;
    private long orgId;
    private long deptId;

    /**
     * Started for a result with request code 1000; the keys match those read in onCreate, where
     * missing numbers default to 0 and canEdit defaults to false.
     */
    public static void start(Activity activity, long orgId, long deptId, String customName, String customValue, int customId, boolean canEdit) {
        Intent intent = new Intent(activity, CustomFieldActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("customName", customName);
        intent.putExtra("customValue", customValue);
        intent.putExtra("customId", customId);
        intent.putExtra("canEdit", canEdit);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_field);
        ButterKnife.bind(this);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        customName = getIntent().getStringExtra("customName");
        customValue = getIntent().getStringExtra("customValue");
        customId = getIntent().getIntExtra("customId", 0);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        titleBar.setTitle(customName);
        // Prefilling happens before the watcher is attached below, so it does not trigger
        // afterTextChanged.
        etName.setText(customValue);
        // An empty value disables save and hides the delete icon, but for editable fields the
        // canEdit branch below turns both back on.
        if (TextUtils.isEmpty(customValue)) {
            saveBtn.setEnabled(false);
            iconDel.setVisibility(View.GONE);
        } else {
            etName.setSelection(etName.length());
        }
        if (canEdit) {
            etName.addTextChangedListener(this);
            etName.setEnabled(true);
            tipTv.setVisibility(View.GONE);
            saveBtn.setEnabled(true);
            iconDel.setVisibility(View.VISIBLE);
            DensityUtils.showKeyboard(this, etName);
        } else {
            etName.setEnabled(false);
            tipTv.setVisibility(View.VISIBLE);
            // The tip text is formatted with the field name.
            tipTv.setText(getString(R.string.custom_field_change_tip, customName));
            saveBtn.setEnabled(false);
            iconDel.setVisibility(View.GONE);
        }
        // The field whose name equals the shared name string resource is capped at 20 characters
        // and every other field at 50; setFilters replaces any filters already on the view.
        if(getString(com.belrebex.base.R.string.name).equals(customName)){
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }

    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        showLoading();
        // The value is sent as typed, without trimming, and may be empty for any field other than
        // the name field.
        customValue = etName.getText().toString();
        // updateContractCustom2 receives this activity as its first argument, followed by the ids,
        // the field name and the new value.
        disposables.add(RepoProvider.getInstance().getBizRepo().updateContractCustom2(this, orgId, deptId, customId, customName, customValue)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                        CustomFieldActivity.this.showToastRes(com.belrebex.base.R.string.save_success);
                        Intent intent = new Intent();
                        intent.putExtra("customName", customName);
                        intent.putExtra("customValue", customValue);
                        intent.putExtra("orgId", orgId);
                        // The caller gets back the field name, the saved value and the org id.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        // Only the message from ErrorHandler is shown to the user.
                        ErrorHandler.handleError(throwable, (integer, s) -> showToast(s));
                    }
                }));
    }

    @OnClick(R.id.icon_del)
    public void onDelClicked() {
        // The icon is visible only on editable fields, where this activity is attached as the
        // watcher, so clearing the text fires afterTextChanged, which hides the icon and, for the
        // name field, disables save.
        etName.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the name field blocks saving an empty value; other fields keep save enabled so that
        // they can be cleared.
        if (s == null || TextUtils.isEmpty(s.toString())) {
            if(getString(com.belrebex.base.R.string.name).equals(customName)){
                saveBtn.setEnabled(false);
            }
            iconDel.setVisibility(View.GONE);
        } else {
            iconDel.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(true);
        }
    }
}
