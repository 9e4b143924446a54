/*
 * Fetches one page of the account's backed-up pictures or videos from the cloud. query fills a
 * GetAllContentInfosBySuffix input with the account, the folder and suffix list for the kind, and
 * an inclusive start/end range, then sends the request. The SDK callback hands either the output
 * or an McsError to the caller's SimpleCallback. Calls do not depend on each other; the only state
 * kept is the application context.
 */
package com.chinamobile.mcloud.sdk.album.query;

import android.content.Context;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixInput;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.file.request.GetAllContentInfosBySuffix;

/**
 * Pages through what the album backup put in the cloud: the pictures (kind 1) or videos (kind 2)
 * of the backup folders.
 */
public class BackupContentQuery {
    public static final int PICTURES = 1;

    public static final int VIDEOS = 2;

    /**
     * Sent as input.catalogID; any kind other than VIDEOS uses PICTURE_FOLDER.
     */
    private static final String PICTURE_FOLDER = "00019700101000000043";

    private static final String VIDEO_FOLDER = "00019700101000000044";

    /**
     * Sent as input.suffixes, so a request for a kind asks only for files with these extensions.
     */
    private static final String[] PICTURE_SUFFIXES = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};

    private static final String[] VIDEO_SUFFIXES = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "flv", "m4v"};

    private final Context context;

    public BackupContentQuery(Context context) {
        // Keeping the application context rather than the caller's means a pending request does
        // not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    /** offset: the first file of the page (from 1); the callback hears the page or the failure. */
    public void query(int kind, int offset, int pageSize,
                      final SimpleCallback<GetAllContentInfosBySuffixOutput> callback) {
        GetAllContentInfosBySuffixInput input = new GetAllContentInfosBySuffixInput();
        input.account = McsConfig.get("user_account");
        // Any kind other than VIDEOS, such as 0 or an unknown value, falls back to the picture
        // folder and suffixes.
        input.catalogID = kind == VIDEOS ? VIDEO_FOLDER : PICTURE_FOLDER;
        input.suffixes = kind == VIDEOS ? VIDEO_SUFFIXES : PICTURE_SUFFIXES;
        input.startNumber = offset;
        // The range is inclusive: offset 1 with pageSize 50 gives startNumber 1 and endNumber 50,
        // so the next page starts at offset 51.
        input.endNumber = offset + pageSize - 1;
        GetAllContentInfosBySuffix request = new GetAllContentInfosBySuffix(context, new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
                GetAllContentInfosBySuffixOutput output = ((GetAllContentInfosBySuffix) request).output;
                // A success without output is reported as IllegalOutputParam. Events other than
                // success and error reach the callback not at all.
                if (event == McsEvent.success && output != null) {
                    callback.onSuccess(output);
                } else if (event == McsEvent.success) {
                    callback.onError(McsError.IllegalOutputParam);
                } else if (event == McsEvent.error) {
                    callback.onError(request.result.mcsError);
                }
                return 0;
            }
        });
        request.input = input;
        request.send();
    }
}
