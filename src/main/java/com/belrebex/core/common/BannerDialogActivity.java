/*
 * Shows a full-screen banner dialog whose image comes from a local file path. start() puts the
 * action, path and url extras into the intent, and onCreate and onClick read them back. Tapping
 * the image records a click event, hands the stored action to CommonRedirectActivity and closes
 * the dialog. The close button closes it and sends a message built from query parameters of the
 * url extra. Tapping the background only closes it.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.Message2;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;

public class BannerDialogActivity extends AppBaseActivity {
    /**
     * Read from the "action" extra in onCreate and passed to CommonRedirectActivity when the image
     * is tapped. It is null if the extra was not supplied.
     */
    private String action;

    @Override
    public int getLayoutId() {
        return R.layout.banner_dialog;
    }

    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;

    @Override
    @OnClick({R.id.intro_image_view, R.id.close_btn, R.id.root_layout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.intro_image_view) {
            LinkHandler.sendMessage(TrackEvents.BANNER_DIALOG_CLICK);
            CommonRedirectActivity.launch(this, action);
            finish();
        } else if (id == R.id.close_btn) {
            // finish() runs before the report, so the dialog closes even when parsing or sending
            // fails. The catch below ignores any such failure.
            finish();
            String url = getIntent().getStringExtra("url");
            try {
                Uri uri = Uri.parse(url);
                // For a url ending in "?mid=7&eid=3", mid is "7" and eid is "3". A missing
                // parameter yields null.
                String mid = uri.getQueryParameter("mid");
                String eid = uri.getQueryParameter("eid");
                Message2 message2 = new Message2("", mid, eid);
                message2.setContent("2");
                LinkHandler.sendMessage(message2);
            } catch (Exception e) {
            }
        } else if (id == R.id.root_layout) {
            finish();
        }
    }

    public static void start(Context context, String action, String iamgePath, String url) {
        Intent intent = new Intent(context, BannerDialogActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("path", iamgePath);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("action");
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            introImageView.setImageURI("file://" + path);
        }

    }
}
