package com.zendarel.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.belrebex.component.AppContext;

/**
 * Clipboard copy, the phone maker check, and how phone numbers are shown.
 */
public class ClipboardUtil {

    public static void copy(String text) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Whether the phone is of this maker (brand or manufacturer, any case). */
    public static boolean isBrand(String brand) {
        return brand != null && (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER));
    }

    /** An 11-digit mobile with its middle four digits hidden: "138****8000"; others unchanged. */
    public static String maskMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        String m = mobile.trim();
        if (m.length() == 11) {
            return m.substring(0, 3) + "****" + m.substring(7);
        }
        return m;
    }

    public static String hidePhone(String phone) {
        return maskMobile(phone);
    }

    public static String escapeString(String mobile) {
        return maskMobile(mobile);
    }

    /**
     * A mobile as the org tree shows it beside the member's hidden name ("C**"): hidden as maskMobile hides it, as his
     * detail and the contacts tab show it.
     */
    public static String formatMobile(String mobile) {
        return maskMobile(mobile);
    }
}
