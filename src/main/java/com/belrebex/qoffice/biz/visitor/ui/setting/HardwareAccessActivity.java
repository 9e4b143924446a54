/*
 * Registers a new hardware device. onCreate fetches the device types and selects the first one;
 * the user may pick another type from an action sheet, type a name, and fill in the identifier by
 * hand or from a QR scan. The type list, its display names and the selected type code are shared
 * by the load callback, the picker and submit, so picking and saving depend on the load having
 * finished. A successful save closes the screen, and first opens the hardware list when the screen
 * was started with from equal to 1.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.visit.VisitRepository;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.visitsrvstruct.VisitEquTypeInfo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;

import java.util.ArrayList;
import java.util.List;

public class HardwareAccessActivity extends SwipeBackActivity {
    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_scan)
    EditText mEdtScan;
    @BindView(R.id.tv_type)
    TextView mTvType;
    private VisitRepository visitApi;
    /**
     * equTypes and typeNames are filled together in onEquTypesLoaded and stay index-aligned, so a
     * picker position selects the same entry in both.
     */
    private List<VisitEquTypeInfo> equTypes;
    private String[] typeNames;

    private int equType;

    /**
     * from is read in onBindSuccess: 1 opens HardwareListActivity after saving, and any other or
     * missing value just closes the screen.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, HardwareAccessActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hardware_access;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visitApi = new VisitRepository();
        initBackButton();

        disposables.add(visitApi.getVisitEquTypeInfoList()
                .compose(RxSchedulers.schedulerToMainTransformer())
                .subscribe(this::onEquTypesLoaded, this::onEquTypeError));
    }

    private void onEquTypesLoaded(ArrayList<VisitEquTypeInfo> list) throws Exception {
        // An empty list leaves nothing to choose from, so the user is told and the screen closes
        // instead of showing an unusable picker.
        if (!CollectionUtils.isEmpty(list)) {
            equTypes = list;
            typeNames = new String[list.size()];
            int i = 0;
            for (VisitEquTypeInfo info : list) {
                typeNames[i++] = info.getStrEquType();
            }
            // Example: types [A(3), B(5)] give typeNames {A, B}, the label shows A, and equType is
            // 3 until the picker selects B.
            mTvType.setText(list.get(0).getStrEquType());
            equType = list.get(0).getNEquType();
        } else {
            ToastUtils.show(this, "获取到的设备类型为空，请重试");
            finish();
        }
    }

    private void onEquTypeError(Throwable throwable) throws Exception {
        ErrorHandler.handle(throwable, this::showEquTypeError);
    }

    private void showEquTypeError(Integer errorCode, String message) {
        ToastUtils.show(this, message);
        finish();
    }

    @OnClick({R.id.fi_scan, R.id.btn_save, R.id.ll_help, R.id.ll_equip_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_scan:
                openScan();
                break;
            case R.id.ll_equip_type:
                ActionSheetDialog dialog = new ActionSheetDialog(this, typeNames);
                dialog.setOnItemClickListener((parent, view1, position, id) -> {
                    // position indexes equTypes and typeNames alike; with [A(3), B(5)], picking
                    // the second row sets equType to 5 and the label to B.
                    equType = equTypes.get(position).getNEquType();
                    mTvType.setText(typeNames[position]);
                    dialog.dismiss();
                });
                dialog.show();
                break;
            case R.id.btn_save:
                submit();
                break;
            case R.id.ll_help:
                CommonWebViewActivity.start(this, "https://static.example/cdn/htmls/help/visitor.html");
                break;
        }
    }

    private void submit() {
        String name = mEdtName.getText().toString().trim();
        String scan = mEdtScan.getText().toString().trim();
        // The scan field still holding the "click to scan" hint counts as empty
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(scan) || getString(R.string.visitor_click_scan).equals(scan)) {
            ToastUtils.show(this, "硬件名称和设备识别码不能为空");
            return;
        }
        // Stops a save tapped before the type list arrives, when equType would still hold its
        // initial 0.
        if (equTypes == null) {
            ToastUtils.show(this, "正在获取设备类型，请稍候");
            return;
        }
        showProgressDialog();
        disposables.add(visitApi.addVisitEquInfo(name, scan, equType)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onBindSuccess, this::onBindError));
    }

    private void onBindSuccess(Long aLong) throws Exception {
        hideProgressDialog();
        ToastUtils.showRes(this, R.string.bind_success);
        if (getIntent().getIntExtra("from", 2) == 1) {
            HardwareListActivity.start(this);
        }
        finish();
    }

    private void onBindError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ErrorHandler.handle(throwable, this::showBindError);
    }

    /**
     * Unlike a load error, a save error keeps the screen open so the user can correct the input
     * and retry.
     */
    private void showBindError(Integer errorCode, String message) {
        ToastUtils.show(this, message);
    }

    private void openScan() {
        QrcodeActivity.startForResult(this, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001, the code openScan uses, writes the
        // scanner's "data" extra into the identifier field.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String result = data.getStringExtra("data");
            mEdtScan.setText(result);
        }
    }
}
