/*
 * Shows a full-screen ad image from a local file path passed in the launch intent, and handles
 * taps on it. Tapping the image closes the screen, sends a click event and opens the redirect for
 * the passed action. The close button closes the screen and sends its own event, and tapping the
 * background only closes it. The static isShowing flag is set in onCreate once the image loads and
 * cleared in onDestroy; start checks it, so a second launch is ignored while one is on screen.
 */
package com.belrebex.qoffice.biz.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;

import java.io.File;

public class AdDialogActivity extends AppBaseActivity {

    @BindView(R.id.intro_image_view)
    SimpleDraweeView introImageView;

    // Keeps a second dialog from being opened while one is on screen
    public static boolean isShowing = false;

    /**
     * Does nothing while isShowing is true. The path and action travel as intent extras, read back
     * in onCreate and onClick.
     */
    public static void start(Context context, String path, String action) {
        if (isShowing) {
            return;
        }

        Intent intent = new Intent(context, AdDialogActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_dialog);
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("path");

        // An empty path, or a file no longer on disk, closes the activity at once without setting
        // isShowing, so a failed show leaves later calls to start free to launch.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            finish();
        } else {
            introImageView.setImageURI("file://" + path);
            isShowing = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared only here, at teardown, so it stays true for the whole life of a
        // shown dialog.
        isShowing = false;
    }

    @Override
    @OnClick({R.id.intro_image_view, R.id.close_btn, R.id.root_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.intro_image_view:
                finish();
                LinkHandler.sendMessage(TrackEvents.AD_INTRO_CLICK);
                // The action comes from the launching intent. finish only schedules the close, so
                // this activity can still serve as the context for the redirect launch.
                CommonRedirectActivity.launch(this,getIntent().getStringExtra("action"));
                break;
            case R.id.close_btn:
                finish();
                LinkHandler.sendMessage(TrackEvents.AD_CLOSE_CLICK);
                break;
            case R.id.root_layout:
                finish();
                break;
        }
    }
}
