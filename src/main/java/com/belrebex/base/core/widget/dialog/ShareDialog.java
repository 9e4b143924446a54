/*
 * Hands the parent sheet two labels from string resources and maps the tapped position back to the
 * matching listener method.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.core.widget.dialog.ActionSheetDialog;

import java.util.Arrays;

/**
 * The share sheet of web pages: to a WeChat chat or to Moments.
 */
public class ShareDialog extends ActionSheetDialog {

    public interface ShareListener {
        void onShareWx();

        void onShareMoments();
    }

    public ShareDialog(Context context, ShareListener listener) {
        super(context, Arrays.asList(context.getString(R.string.webview_weixin),
                context.getString(R.string.webview_pengyouquan)), (parent, view, position, id) -> {
            // Position 0 is the first label, WeChat; any other position, here only 1, means
            // Moments.
            if (position == 0) {
                listener.onShareWx();
            } else {
                listener.onShareMoments();
            }
        });
    }
}
