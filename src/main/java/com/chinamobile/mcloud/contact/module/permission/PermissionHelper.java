/*
 * Static helpers for permission requests and permission prompt text, built on EasyPermissions and
 * string resources. The two request methods and two check methods hand their arguments to
 * EasyPermissions.a, and hasPermissions returns true outright below Android 6.0. The three text
 * methods turn a permission name into a dialog title, or into a short label that is formatted into
 * a reason or tip template. Most comparisons ignore case. Nothing is stored between calls, so
 * calls can be made in any order.
 */
package com.chinamobile.mcloud.contact.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.contact.R;

public class PermissionHelper {
    /**
     * 请求权限
     * @param activity {@link Activity}
     * @param reason 请求理由
     * @param requestCode requestCode
     * @param perm 申请的权限
     */
    public static void requestPermission(@NonNull Activity activity, @NonNull String reason, int requestCode, @NonNull String perm) {
        // Wraps the one permission in a single-element array so it goes through the same
        // EasyPermissions.a call as requestPermissions.
        EasyPermissions.a(activity, reason, requestCode, new String[]{perm});
    }

    /**
     * 请求权限
     * @param activity {@link Activity}
     * @param reason 请求理由
     * @param requestCode requestCode
     * @param perms 申请的权限数组
     */
    public static void requestPermissions(Activity activity, @NonNull String reason, int requestCode, String[] perms) {
        EasyPermissions.a(activity, reason, requestCode, perms);
    }

    /**
     * 检查已有的权限
     * @param context {@link Context}
     * @param perms   权限数组
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // The SDK check comes first, so below API 23 EasyPermissions.a is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0以下默认放行
            return true;
        }
        return EasyPermissions.a(context,perms);
    }

    /**
     * Unlike hasPermissions, this has no SDK-level shortcut: the permission always goes to
     * EasyPermissions.a, even below API 23.
     */
    public static boolean hasPermission(Context context, String perms) {
        return EasyPermissions.a(context,perms);
    }

    /**
     * Picks a dialog title by permission: storage read or write, phone state, or a generic title
     * for anything else.
     */
    public static String getRequestTitle(@NonNull Context context, String permission) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither reaches the
        // comparisons below.
        if(TextUtils.isEmpty(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_permission);
        }
        // The comparison ignores case, so "ANDROID.PERMISSION.READ_EXTERNAL_STORAGE" also yields
        // the storage title.
        if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }else if(Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_phone);
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }

        // Any permission not listed above, e.g. CAMERA, falls back to the generic title.
        return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_permission);
    }
    /**
     * Maps the permission to a short label and formats it into the reason template; getRequestTip
     * repeats the same mapping.
     */
    public static String getRequestReason(@NonNull Context context, String permission) {
        // A single space is the label when nothing matches, including null, since equals and
        // equalsIgnoreCase return false for a null argument.
        String permitString = " ";
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            permitString = "存储";
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)
                || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
            permitString = "操作取短信/彩信";
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
            permitString = "操作联系人";
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
            permitString = "操作日历";
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            permitString = "操作摄像头";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            permitString = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_location);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            permitString = "手机设备";
        }
        // E.g. READ_CONTACTS passes "操作联系人" as the format argument of the reason template.
        return context.getString(R.string.mcloud_sdk_contact_dlg_content_request_reason, permitString);
    }
    /**
     * Uses the same label mapping as getRequestReason, including the single-space default and the
     * case-sensitive coarse-location and phone-state checks, but formats the label into the tip
     * template.
     */
    public static String getRequestTip(@NonNull Context context, String permission) {
        String permitString = " ";
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            permitString = "存储";
        } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)
                || Manifest.permission.SEND_SMS.equalsIgnoreCase(permission)) {
            permitString = "操作取短信/彩信";
        } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CONTACTS.equalsIgnoreCase(permission)) {
            permitString = "操作联系人";
        } else if (Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission)
                || Manifest.permission.WRITE_CALENDAR.equalsIgnoreCase(permission)) {
            permitString = "操作日历";
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            permitString = "操作摄像头";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            return context.getString(R.string.mcloud_sdk_contact_dlg_title_request_storage);
        }else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            permitString = context.getString(R.string.mcloud_sdk_contact_dlg_title_request_location);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            permitString = "手机设备";
        }
        // E.g. CAMERA formats "操作摄像头" into the tip string; an unknown permission formats a single
        // space.
        return context.getString(R.string.mcloud_sdk_contact_dlg_content_request_tip, permitString);
    }
}
