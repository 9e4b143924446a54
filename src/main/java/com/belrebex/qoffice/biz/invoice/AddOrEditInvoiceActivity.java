/*
 * Form screen that creates a new invoice title, or edits one passed in, then saves it through
 * InvoiceManager and returns RESULT_OK. onCreate either fills the fields from the passed InvoiceVo
 * or pre-fills name and address from ProfileCache. An admin caller also gets a tip bar that
 * toggles the personal flag. save validates name and tax number, writes the trimmed fields into an
 * InvoiceVo, maps it to the protocol type, and runs the add or update call off the main thread
 * with callbacks on it. A text watcher shows the bank account in groups of four, and those spaces
 * are stripped again before saving.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.invoice.InvoiceManager;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.profile.ProfileCache;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.model.InvoiceMapper;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

public class AddOrEditInvoiceActivity extends AppBaseActivity {
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_tax_num)
    EditText mEtTaxNum;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_bank_account)
    EditText mEtBankAccount;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tb_bar)
    TipBar mTipBar;

    /**
     * Non-null only in edit mode. save() uses it both to choose update over add and as the object
     * the form is written into.
     */
    private InvoiceVo invoice;

    /**
     * Starts true. Edit mode overwrites it from the invoice, the admin tip bar flips it, and
     * collectInvoice writes it into every saved invoice.
     */
    private boolean personal = true;
    private boolean admin = false;

    /**
     * Add mode: no paramInvoice extra is sent, and admin decides whether the tip bar and its
     * toggle are set up.
     */
    public static void startAsAdmin(Activity activity, boolean admin, int requestCode) {
        Intent intent = new Intent(activity, AddOrEditInvoiceActivity.class);
        intent.putExtra("isAdmin", admin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode: isAdmin is not sent, so admin reads as false and no toggle listener is attached.
     */
    public static void startEdit(Activity activity, InvoiceVo paramInvoice, int requestCode) {
        Intent intent = new Intent(activity, AddOrEditInvoiceActivity.class);
        intent.putExtra("paramInvoice", paramInvoice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_invoice);
        ButterKnife.bind(this);

        // The presence of paramInvoice alone selects edit mode, so the mode is decided by which
        // start method was used.
        invoice = getIntent().getParcelableExtra("paramInvoice");
        admin = getIntent().getBooleanExtra("isAdmin", false);

        if(invoice != null) {
            personal = invoice.getIsPersonal();
            fillForm(invoice);
        } else {
            //填默认值
            String defaultOrgName = ProfileCache.getOrgName();
            if(!TextUtils.isEmpty(defaultOrgName)) {
                mEtName.setText(defaultOrgName);
            }
            String defaultAddress = ProfileCache.getAddress();
            if(!TextUtils.isEmpty(defaultAddress)) {
                mEtAddress.setText(defaultAddress);
            }
        }

        // Each tap flips personal, and the bar text is picked from the new value.
        if (admin) {
            mTipBar.setVisibility(View.VISIBLE);
            mTipBar.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    personal = !personal;
                    if (personal) {
                        mTipBar.setText(R.string.add_invoice_public);
                    } else {
                        mTipBar.setText(R.string.add_invoice_personal);
                    }
                }
            });
        }

        // The watcher is attached after fillForm, so a pre-filled account keeps its stored form
        // until the user edits it.
        formatBankAccountInput(mEtBankAccount);

        if(DensityUtils.useNumericKeyboard()){
            mEtBankAccount.setInputType(InputType.TYPE_NULL | InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void fillForm(InvoiceVo paramInvoice) {
        mTvTitle.setText(R.string.edit_invoice);

        mEtName.setText(paramInvoice.getOrgName());
        mEtTaxNum.setText(paramInvoice.getTaxNumber());
        mEtAddress.setText(paramInvoice.getAddress());
        mEtPhoneNum.setText(paramInvoice.getMobile());
        mEtBankName.setText(paramInvoice.getBankName());
        mEtBankAccount.setText(paramInvoice.getBankAccount());
        mEtRemark.setText(paramInvoice.getComment());
    }

    @OnClick(R.id.btn_save)
    public void save() {
        // Validation stops at the first failure with a toast and leaves the form open. The tax
        // number is trimmed first, so "  123456  " counts as 6 characters and is rejected as under
        // 15.
        if(TextUtils.isEmpty(mEtName.getText().toString())) {
            showCenterToast("请填写单位名称");
            return;
        }

        String taxNumber = mEtTaxNum.getText().toString().trim();
        if(TextUtils.isEmpty(taxNumber)) {
            showCenterToast("税号不能为空");
            return;
        }

        if(taxNumber.length() < 15) {
            showCenterToast("税号最少15位");
            return;
        }

        // Each success and error callback below hides this dialog again.
        showProgressDialog();

        // The subscription goes into the base activity's disposables, and the io-to-main
        // transformer runs the request off the UI thread and delivers the callbacks on it.
        if(invoice != null) {
            //编辑
            disposables.add(InvoiceManager.getInstance()
                    .updateInvoice(collectInvoice(invoice))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(this::onEditSaved, this::onEditError));
        } else {
            //新增
            disposables.add(InvoiceManager.getInstance()
                    .addInvoice(collectInvoice(new InvoiceVo()))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(this::onAddSaved, this::onAddError));
            // The tracking event is sent as soon as the add request starts, whatever its outcome,
            // and reflects the personal flag at that moment.
            if(personal) {
                LinkHandler.sendMessage(TrackEvents.ADD_PERSONAL_INVOICE);
            } else {
                LinkHandler.sendMessage(TrackEvents.ADD_ORG_INVOICE);
            }
        }
    }

    /**
     * The caller receives an InvoiceVo mapped from the server's reply, under the same
     * "paramInvoice" key that startEdit uses.
     */
    private void onEditSaved(InvoiceTitleInfo paramInvoice) throws Exception {
        hideProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("paramInvoice", InvoiceMapper.INSTANCE.aceToVo(paramInvoice));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ErrorHandler hands a code and a description to showEditError, which toasts only the
     * description and keeps the form open for another try.
     */
    private void onEditError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showEditError);
    }

    private void showEditError(Integer code, String desc) {
        showCenterToast(desc);
    }

    /**
     * After an add, only RESULT_OK goes back to the caller, with no invoice data.
     */
    private void onAddSaved(InvoiceTitleInfo paramInvoice) throws Exception{
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    private void onAddError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showAddError);
    }

    private void showAddError(Integer code, String desc) {
        showCenterToast(desc);
    }

    /**
     * Writes every form field into the given InvoiceVo and returns its protocol form; in edit mode
     * that object is the invoice that was passed in. Spaces are removed from the bank account, so
     * "6222 0200 1234" is saved as "622202001234".
     */
    private InvoiceTitleInfo collectInvoice(InvoiceVo paramInvoice) {
        paramInvoice.setOrgName(mEtName.getText().toString().trim());
        paramInvoice.setTaxNumber(mEtTaxNum.getText().toString().trim());
        paramInvoice.setAddress(mEtAddress.getText().toString().trim());
        paramInvoice.setMobile(mEtPhoneNum.getText().toString().trim());
        paramInvoice.setBankName(mEtBankName.getText().toString().trim());
        paramInvoice.setBankAccount(mEtBankAccount.getText().toString().trim().replace(" ", ""));
        paramInvoice.setIsPersonal(personal);
        paramInvoice.setComment(mEtRemark.getText().toString().trim());
        return InvoiceMapper.INSTANCE.voToAce(paramInvoice);
    }

    /**
     * 银行卡号4位添加空格
     */
    protected void formatBankAccountInput(EditText etNumberCard) {
        // Three callbacks share the state below. beforeTextChanged records the old length and
        // space count, onTextChanged copies the new text into buffer and decides whether to
        // regroup, and afterTextChanged rebuilds the text and puts the cursor back.
        etNumberCard.addTextChangedListener(new TextWatcher() {

            int beforeTextLength = 0;// 改变之前的长度
            int onTextLength = 0;// 改变之后的长度
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();

                buffer.append(s.toString());

                // Regrouping is skipped when the length is unchanged or the text is 3 characters
                // or shorter. It is also skipped for the change caused by the watcher's own
                // setText: isChanged is still true during that nested call, so it is reset and the
                // call returns.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }

                isChanged = true;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();

                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }

                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = etNumberCard.getSelectionEnd();
                    int index = 0;
                    int changedSpaceCount = 0;
                    // The first pass removes every space. The second inserts one at indices 4, 9,
                    // 14 and 19, each counted after earlier inserts, so "123456789" becomes "1234
                    // 5678 9". Digits after the sixteenth stay in one run.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;

                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            changedSpaceCount++;
                        }
                        index++;
                    }

                    // The cursor moves right by the number of spaces added beyond those already
                    // there. For example, typing a fifth digit after "1234" leaves the cursor at
                    // 5, the result is "1234 5", and the cursor moves to 6.
                    if (changedSpaceCount > spaceCount) {
                        // 光标所处位置不添加空格仍然递增
                        location += (changedSpaceCount - spaceCount);
                    }

                    tempChar = new char[buffer.length()];

                    /**
                     * 把buffer 的内容转换成数组传给tempChar
                     */
                    buffer.getChars(0, buffer.length(), tempChar, 0);

                    String str = buffer.toString();
                    // The cursor is clamped to 0..length, so a deletion that shortens the text
                    // cannot leave it out of range.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    etNumberCard.setText(str);
                    Editable etable = etNumberCard.getText();

                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }

        });

    }

    @OnClick(R.id.back)
    void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The screen closes without a prompt only when isAllEmpty accepts the six fields passed.
        // mEtRemark is not among them, so text in the remark field alone never triggers the
        // confirmation.
        if(DensityUtils.isAllEmpty(mEtName, mEtAddress, mEtPhoneNum, mEtBankName, mEtBankAccount, mEtTaxNum)){
            super.onBackPressed();
        } else {
            // Confirming calls finish directly, so no result is set for the caller.
            ConfirmDialog dlg = new ConfirmDialog(this, this::finish);
            dlg.setContent("信息尚未保存，确定返回？");
            dlg.show();
        }
    }
}
