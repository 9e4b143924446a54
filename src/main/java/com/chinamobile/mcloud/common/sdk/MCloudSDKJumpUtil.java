/*
 * Starts the SDK's screens by activity class name through explicit intents built on the caller's
 * context. Screen jumps name an activity directly. Web jumps open the web activity with an address
 * read from McsConfig under a setting key and passed in the data_url extra. Every path ends in
 * startIntent, which adds the new-task flag when the context is not an Activity.
 */
package com.chinamobile.mcloud.common.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.mcs.base.config.McsConfig;

/**
 * Opens the SDK's screens. The screens of the other modules are named, not linked, so that this
 * package needs none of them to build.
 */
final class MCloudSDKJumpUtil {
    private static final String ALBUM = "com.chinamobile.mcloud.sdk.album.autosetting.AutoBackupSettingActivity";

    private static final String ALBUM_LIST = "com.chinamobile.mcloud.sdk.album.main.view.AlbumBackupActivity";

    private static final String SMS = "com.chinamobile.mcloud.sms.SmsActivity";

    private static final String CONTACT = "com.chinamobile.mcloud.contact.activity.ContactActivity";

    private static final String WEB = "com.chinamobile.mcloud.common.website.RegisterWebActivity";

    /** RegisterWebActivity.DATA_URL */
    private static final String DATA_URL = "data_url";

    private static final String TRANSFER = "com.chinamobile.mcloud.transfer.TransferListActivity";

    private MCloudSDKJumpUtil() {
    }

    static void launch(Context context) {
        // Each of the launch methods opens the auto-backup setting screen.
        start(context, ALBUM);
    }

    static void launchAll(Context context) {
        start(context, ALBUM);
    }

    static void launchAlbumContact(Context context) {
        start(context, ALBUM);
    }

    static void launchAlbumSms(Context context) {
        start(context, ALBUM);
    }

    static void launchAlbum(Context context) {
        start(context, ALBUM);
    }

    static void jumpAlbum(boolean fromSdk, Context context) {
        start(context, ALBUM_LIST);
    }

    static void jumpSms(Context context) {
        start(context, SMS);
    }

    static void jumpContact(Context context) {
        start(context, CONTACT);
    }

    static void jumpTransferList(Context context) {
        start(context, TRANSFER);
    }

    /** The web pages of the cloud: their addresses are settings of McsConfig. */
    static void jumpToFileManager(Context context) {
        // The setting key picks which web address is opened; the three web jumps differ only in
        // that key.
        web(context, McsConfig.get("addr_web_file_manager"));
    }

    static void jumpActivities(Context context) {
        web(context, McsConfig.get("addr_web_activities"));
    }

    static void jumpVipCenter(Context context) {
        web(context, McsConfig.get("addr_web_vip_center"));
    }

    private static void web(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB);
        // The address goes under the extra key that the web activity reads.
        intent.putExtra(DATA_URL, url);
        startIntent(context, intent);
    }

    private static void start(Context context, String activity) {
        Intent intent = new Intent();
        // setClassName with a Context uses the caller's package, so the class must be in this app;
        // when it is absent, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, activity);
        startIntent(context, intent);
    }

    private static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the Application, throws
            // unless the intent asks for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
