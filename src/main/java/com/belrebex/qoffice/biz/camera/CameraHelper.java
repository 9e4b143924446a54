package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.net.Uri;

import com.zendarel.utils.FileHelper;
import com.belrebex.qoffice.biz.camera.model.Item;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo with a watermark: the watermark camera opens for a new picture file, with the
 * time of the shot as the watermark's first line; the result comes back to the activity's
 * onActivityResult with the request code.
 */
public class CameraHelper {

    public static Uri takePhoto(Activity activity, WaterInfo waterInfo, String timeText, int requestCode) {
        File file = FileHelper.createTempFile(activity);
        List<Item> lines = new ArrayList<>();
        lines.add(new Item(null, timeText));
        lines.addAll(waterInfo.getList());
        waterInfo.setList(lines);
        CameraMarkActivity.start(activity, waterInfo, file.getPath(), requestCode);
        return Uri.fromFile(file);
    }
}
