package com.zendarel.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Calls a number from a contact entry: the phone's dialer opens with the number filled in.
 */
public class CallHelper {

    public static void makeCall(Activity activity, String number, String name, String uid,
                                boolean video, boolean skipCheck) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
