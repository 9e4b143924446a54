/*
 * Shows a QR code for a person's detail link together with their name, building the bitmap on a
 * background thread and handing it to the main thread. The name appears at once and the code when
 * it is ready. Once shown, the bitmap belongs to the activity and is recycled in onDestroy; if the
 * screen is already finishing when the bitmap arrives, it is recycled straight away.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.haxc.R;
import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ThreadUtils;

/**
 * A person's QR code in a dialog: one's own, or the person whose card shows it. Scanning it opens
 * that person's detail (the link CommonHelper.buildPersonDetailUrl makes). A tap closes it.
 */
public class ShowCodeDoalogActivity extends AppBaseActivity {

    private ImageView codeIv;

    /**
     * The shown bitmap, kept only so that onDestroy can recycle it.
     */
    private Bitmap codeBitmap;

    /** One's own code. */
    public static void start(Context context) {
        start(context, SessionManager.getInstance().getUserId(), SessionManager.getInstance().getUserName());
    }

    public static void start(Context context, String userId, String userName) {
        Intent intent = new Intent(context, ShowCodeDoalogActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_code_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra("userId");
        final String userName = getIntent().getStringExtra("userName");
        codeIv = findViewById(R.id.code_iv);
        ((TextView) findViewById(R.id.name_tv)).setText(userName);
        findViewById(R.id.code_layout).setOnClickListener(v -> finish());
        // The pixel size is read on the main thread before the worker starts.
        final int size = getResources().getDimensionPixelSize(R.dimen.code_size);
        new Thread(() -> {
            Bitmap bitmap = DensityUtils.createQRCode(CommonHelper.buildPersonDetailUrl(userId, userName), size);
            // A null bitmap leaves the image empty, with only the name shown.
            if (bitmap != null) {
                ThreadUtils.runOnMain(() -> showCode(bitmap));
            }
        }, "person-code").start();
    }

    private void showCode(Bitmap bitmap) {
        // The worker can finish after the dialog was closed; the bitmap is then never attached, so
        // it is freed here.
        if (isFinishing()) {
            bitmap.recycle();
            return;
        }
        codeBitmap = bitmap;
        codeIv.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code arrived or when it came after finishing.
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }
}
