/*
 * Shows a FuncIntroDialogV2 in one static call, built from an image resource, a message string
 * resource and an array of titles.
 */
package com.zendarel.chat;

import android.content.Context;

import com.belrebex.core.widget.dialog.FuncIntroDialogV2;

public class IntroDialogHelper {

    public static void showIntroDialog(Context context, int drawableId, int msgId, String[] titles) {
        FuncIntroDialogV2 dialog = new FuncIntroDialogV2(context);
        dialog.setImageRes(drawableId);
        dialog.setMessage(context.getString(msgId));
        dialog.setTitles(titles);
        dialog.setStyle(1);
        dialog.show();
    }
}
