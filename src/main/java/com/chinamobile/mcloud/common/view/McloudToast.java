/*
 * Shows short toasts in the centre of the screen using one shared custom TextView, cancelling any
 * toast still showing so only the latest message is visible.
 */
package com.chinamobile.mcloud.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.common.R;

/**
 * Toast统一控制处理类
 *
 */

public class McloudToast {
    private static Toast toast;
    private static TextView view;

    /**
     * 显示Toast，输入字符资源id
     *
     * @param context
     *            上下文
     * @param txt_id
     *            字符资源id
     */
    public static void showToast(Context context, int txt_id) {
        // Resolves the string resource and delegates to the String overload.
        showToast(context, context.getResources().getString(txt_id));
    }

    /**
     * 显示Toast，输入字符串
     *
     * @param context
     *            上下文
     * @param txt
     *            显示的文字
     */
    public static void showToast(Context context, String txt) {
        // An Activity context is swapped for the application context, so the static toast and view
        // never hold an Activity.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // Inflated once and reused by every later toast; later calls only change its text.
        if(view==null){
        view = (TextView) LayoutInflater.from(context).inflate(
                R.layout.mcloud_sdk_common_toast_layout, null);
        }
        view.setText(txt);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
