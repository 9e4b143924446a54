/*
 * Shows a dialog from any context by starting this bare screen and building a ConfirmDialog inside
 * it. The content and the button mode travel in the intent as extras. A system notice carries only
 * its own extra and is shown with fixed texts. The screen finishes as soon as the dialog goes
 * away, so the two share one lifetime.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.DialogContentVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.model.NewSystemVo;

/**
 * A screen that is only a dialog, so that a message can be shown from anywhere (a service, a helper holding the
 * application's context): show() has one button, showConfirm() two; start() tells of a system notice (the account's
 * phone number was changed). Closing the dialog closes the screen.
 */
public class DialogActivity extends Activity {
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CONFIRM = "confirm";
    private static final String EXTRA_SYSTEM = "system";

    public static void show(Context context, DialogContentVo vo) {
        open(context, vo, false);
    }

    public static void showConfirm(Context context, DialogContentVo vo) {
        open(context, vo, true);
    }

    public static void start(Activity activity, NewSystemVo vo) {
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra(EXTRA_SYSTEM, vo);
        activity.startActivity(intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as a service or the application.
     */
    private static void open(Context context, DialogContentVo vo, boolean confirm) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_CONTENT, vo);
        intent.putExtra(EXTRA_CONFIRM, confirm);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogContentVo vo = (DialogContentVo) getIntent().getSerializableExtra(EXTRA_CONTENT);
        boolean confirm = getIntent().getBooleanExtra(EXTRA_CONFIRM, false);
        // For a system notice, only the presence of the extra is checked; the dialog shows the
        // fixed phone-changed text with a confirm label.
        if (vo == null && getIntent().getSerializableExtra(EXTRA_SYSTEM) != null) {
            vo = new DialogContentVo("", getString(R.string.system_phone_changed), getString(R.string.confirm), "");
        }
        // With nothing to show, the screen closes at once instead of staying blank.
        if (vo == null) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndContent(vo.getTitle(), vo.getContent());
        if (!TextUtils.isEmpty(vo.getConfirmText())) {
            dialog.setConfirmText(vo.getConfirmText());
        }
        // Two buttons appear only when a confirm was asked for and a cancel text is given;
        // otherwise the dialog has a single button.
        if (confirm && !TextUtils.isEmpty(vo.getCancelText())) {
            dialog.setCancelText(vo.getCancelText());
        } else {
            dialog.showSingleButton();
        }
        // Any way of closing the dialog also closes this screen.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
