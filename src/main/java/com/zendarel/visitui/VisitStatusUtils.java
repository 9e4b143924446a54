/*
 * Maps integer visit status, visit type and verify-mode codes to the colors and text used in the
 * visit UI. Each method is a switch over the code. Codes it does not list get a default red color
 * or an empty string, or leave the view unchanged.
 */
package com.zendarel.visitui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.belrebex.base.R;

public class VisitStatusUtils {

    /**
     * Resolves the color resource to an int through ContextCompat; for example status 2 gives
     * yellow and status 5 gives gray.
     */
    public static int getStatusColor(Context context, int status) {
        // Red remains for every status the switch does not list, such as 0, 3 or 7.
        int colorResId = R.color.c_a_red;

        switch (status) {
            case 1:
            case 2:
                colorResId = com.belrebex.haxc.R.color.c_a_yellow;
                break;
            case 4:
                colorResId = com.belrebex.haxc.R.color.c_a_green;
                break;
            case 5:
            case 6:
                colorResId = com.belrebex.haxc.R.color.c_gray4;
                break;
        }

        return ContextCompat.getColor(context, colorResId);
    }

    public static String getVisitTypeText(Context context, int type) {
        // Stays empty for types outside 0 to 6; for example 7 returns "".
        String resStr = "";

        switch (type) {
            case 0:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_approve_not_submit);
                break;
            case 1:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_waiting_for_visit);
                break;
            case 2:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_approving);
                break;
            case 3:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_approve_not_pass);
                break;
            case 4:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_visited);
                break;
            case 5:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_out_of_date);
                break;
            case 6:
                resStr = context.getResources().getString(com.belrebex.haxc.R.string.visit_type_canceled);
                break;
        }

        return resStr;
    }

    /**
     * Handles only states 0 to 2, setting both the text and the color; any other state leaves the
     * TextView's current text and color unchanged.
     */
    public static void showStatusText(int state, TextView status, Context context) {
        switch (state) {
            case 0:
                status.setText("未提交");
                status.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
                break;
            case 1:
                status.setText("待验证");
                status.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_brand));
                break;
            case 2:
                status.setText("已通过");
                status.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_gray5));
                break;
        }
    }

    /**
     * Maps 0 to SMS code, 1 to face recognition and 2 to ID card verification; any other value
     * returns an empty string.
     */
    public static String getVerifyTypeName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = "短信验证码";
                break;
            case 1:
                name = "人脸识别验证";
                break;
            case 2:
                name = "身份证验证";
                break;
            default:
        }
        return name;
    }

}
