package com.huawei.mcs.cloud.msg.operation;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.mcs.base.McsContext;

/**
 * How many messages the device holds with a contact (its address); -1 when that cannot be told.
 */
final class ContactMsgCounter {
    private static final Uri SMS = Uri.parse("content://sms");

    private ContactMsgCounter() {
    }

    static int getMsgCount(String contact) {
        if (McsContext.getContext() == null || contact == null) {
            return -1;
        }
        Cursor c = McsContext.getContext().getContentResolver().query(SMS, new String[]{"_id"}, "address=?",
                new String[]{contact}, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
