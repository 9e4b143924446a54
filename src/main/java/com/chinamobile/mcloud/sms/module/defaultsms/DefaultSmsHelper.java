/*
 * Switches the default SMS app on Lollipop and later. requestDefaultSms saves the package that
 * currently holds the role to preferences, then asks the system to make this app the default.
 * restoreDefaultSms and showDefaultSmsDialog read that saved package back and ask to hand the role
 * back to it. ensureDefaultSms shows a confirm dialog that leads to requestDefaultSms when this
 * app isn't the default. Both requests use startActivityForResult with the request codes declared
 * at the end of the class, so the calling activity sees the outcome in onActivityResult. Below
 * Lollipop every method does nothing, or treats the app as already default.
 */
package com.chinamobile.mcloud.sms.module.defaultsms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.view.View;

import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sms.R;

/**
 * 默认短信管理者帮助类
 */
public class DefaultSmsHelper {

    /**
     * Permissions for callers that request them with REQUEST_CODE_PERMISSIONS; nothing in this
     * class checks them.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int REQUEST_CODE_PERMISSIONS = 1002;

    /**
     * 将当前应用切换为默认短信管理者，并保存原默认短信管理者
     */
    public static void requestDefaultSms(Activity activity) {
        String currPkgName = activity.getPackageName();
        // Stays empty below Lollipop, where the platform offers no default SMS query.
        String defaultSmsPkgName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext());
        }
        // The saved package is written only when a switch will actually be requested, so an app
        // that is already default never overwrites the stored original with its own name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && currPkgName != null && !currPkgName.equals(defaultSmsPkgName)) {
            // Saved before the system dialog opens, so the previous package stays recorded whether
            // the user accepts or declines.
            Preferences.getInstance(activity).optSms().putDefaultSms(defaultSmsPkgName);
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, currPkgName);
            activity.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_SMS);
        }
    }

    /**
     * 切换回保存的原默认短信管理者
     */
    public static void restoreDefaultSms(Activity activity) {
        String defaultSms = Preferences.getInstance(activity).optSms().getDefaultSms();
        String currPkg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext()) : "";
        // A null saved package skips the request, as does a saved package that already holds the
        // role.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && defaultSms != null && !defaultSms.equals(currPkg)) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSms);
            activity.startActivityForResult(intent, REQUEST_CODE_RESTORE_DEFAULT_SMS);
        }
    }

    /**
     * 返回指定包名是否是默认短信管理者
     */
    private static boolean isDefaultSms(Activity activity, String currPkgName) {
        String defaultSmsPkgName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Telephony.Sms.getDefaultSmsPackage(activity.getApplicationContext()) : "";
        // Returns true below Lollipop and for a null package name, so callers treat those cases as
        // nothing to do.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || currPkgName == null || currPkgName.equals(defaultSmsPkgName);
    }

    /**
     * 确保当前应用是默认短信管理者
     */
    public static boolean ensureDefaultSms(final Activity activity, String msg) {
        if (!isDefaultSms(activity, activity.getPackageName())) {
            AlertDialogFactory.createFactory(activity).getAlertDialog("", msg, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    requestDefaultSms(activity);
                }
            }, null);
            // False tells the caller to stop its SMS work for now; confirming the dialog starts
            // the switch asynchronously.
            return false;
        }
        return true;
    }

    /**
     * 显示对话框，告知用户切换回原默认短信管理者
     */
    public static void showDefaultSmsDialog(final Activity activity) {
        String currPkgName = Preferences.getInstance(activity).optSms().getDefaultSms();
        // The package checked here is the saved original, not this app, so the dialog shows only
        // while the original does not hold the role.
        if (isDefaultSms(activity, currPkgName)) {
            return;
        }
        AlertDialogFactory.createFactory(activity).getAlertDialog(activity.getResources().getString(R.string.mcloud_sdk_sms_sms_privilege_title), activity.getResources().getString(R.string.mcloud_sdk_sms_sms_privilege_tips), activity.getResources().getString(R.string.mcloud_sdk_sms_sms_privilege_button), "", new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                restoreDefaultSms(activity);
            }
        }, null);
    }

    /**
     * Request codes seen in onActivityResult: 1101 after asking to become the default, 1102 after
     * asking to give the role back.
     */
    public static final int REQUEST_CODE_SET_DEFAULT_SMS = 1101;
    public static final int REQUEST_CODE_RESTORE_DEFAULT_SMS = 1102;
}
