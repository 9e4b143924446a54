/*
 * Shows a QR code for a string passed under the extra "code_info". start puts the string in the
 * intent, and onCreate renders it into a bitmap shown in the image view.
 */
package com.belrebex.qoffice.biz.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;

public class InvoiceQrCodeActivity extends AppBaseActivity {

    @BindView(R.id.iv_code)
    ImageView mIvCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_qr_code;
    }

    public static void start(Context context, String codeInfo) {
        Intent intent = new Intent(context, InvoiceQrCodeActivity.class);
        intent.putExtra("code_info", codeInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();

        // The side is the screen width less 80dp: if dp2px(80) is 240px on a 1080px-wide screen,
        // the code is 840px.
        Bitmap bitmap = DensityUtils.createQrCode(getIntent().getStringExtra("code_info"), DensityUtils.getScreenWidth(this)-DensityUtils.dp2px(80));
        mIvCode.setImageBitmap(bitmap);
    }
}
