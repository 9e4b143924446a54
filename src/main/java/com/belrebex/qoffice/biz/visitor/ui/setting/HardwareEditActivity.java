/*
 * Edits or deletes one registered device, which is handed over through the static editingEquip
 * that the caller sets before start. onCreate fills the name and identifier fields from it.
 * Confirm sends the device id with the trimmed new name and identifier, and delete sends only the
 * id. Each success closes the screen, while a failure shows a message and keeps the screen open.
 * The scan button fills the identifier from a QR scan, and cancel just closes.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.visit.VisitRepository;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;

public class HardwareEditActivity extends SwipeBackActivity {
    /**
     * Static hand-off: the caller sets this before start(). onDestroy clears it when the screen
     * finishes, so it is only meaningful while this screen exists.
     */
    public static VisitEquInfo editingEquip;

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_scan)
    EditText mEdtScan;
    private VisitRepository visitApi;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HardwareEditActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hardware_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        visitApi = new VisitRepository();
        // fillForm writes into the bound fields, so it runs after the binding.
        fillForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen really ends (not on a rotation), so that a later start without
        // setting it shows an empty form instead of stale values.
        if (isFinishing()) {
            editingEquip = null;
        }
    }

    private void fillForm() {
        // A null editingEquip leaves both fields as the layout defines them.
        if (editingEquip != null) {
            mEdtName.setText(editingEquip.getStrEquName());
            mEdtScan.setText(editingEquip.getStrEquSn());
        }
    }

    @OnClick({R.id.fi_scan, R.id.btn_delete, R.id.btn_confirm, com.belrebex.base.R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_scan:
                openScan();
                break;
            case R.id.btn_delete:
                delete();
                break;
            case R.id.btn_confirm:
                submit();
                break;
            case com.belrebex.base.R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void openScan() {
        // 1001 must match the request code checked in onActivityResult.
        QrcodeActivity.startForResult(this, 1001);
    }

    private void delete() {
        // Only the id is sent, and results come back on the main thread because the callbacks
        // finish the activity or show a toast.
        disposables.add(visitApi.deleteVisitEquInfo(editingEquip.getNEquId())
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(this::onDeleted, this::onDeleteError));
    }

    private void onDeleted() throws Exception {
        hideProgressDialog();
        finish();
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showDeleteError);
    }

    private void showDeleteError(Integer errorCode, String message) {
        ToastUtils.show(this, message);
    }

    private void submit() {
        String name = mEdtName.getText().toString().trim();
        String scan = mEdtScan.getText().toString().trim();
        // Only values that are blank after trimming are rejected; for example, a name of three
        // spaces becomes empty and is refused.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(scan)) {
            ToastUtils.show(this, "硬件名称和设备编码不能为空");
            return;
        }
        // Both outcome callbacks hide this dialog.
        showProgressDialog();
        // The id comes from the handed-over device, while the name and identifier come from the
        // form, so what gets saved is the edited text, including any scanned code.
        disposables.add(visitApi.editVisitEquInfo(editingEquip.getNEquId(), name, scan)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(this::onSaved, this::onSaveError));
    }

    /**
     * HardwareListActivity reloads its list in onResume, so returning to it shows the change.
     */
    private void onSaved() throws Exception {
        hideProgressDialog();
        finish();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showSaveError);
    }

    private void showSaveError(Integer errorCode, String message) {
        // The form keeps the user's input, so the save can be retried.
        ToastUtils.show(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with request code 1001 replaces the identifier with the "data"
        // extra; a cancelled scan leaves the field as it was.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String result = data.getStringExtra("data");
            mEdtScan.setText(result);
        }
    }
}
