package com.belrebex.qoffice.biz.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.camera.model.Item;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark camera (Robolectric's camera stands in for the device): a page's photo request
 * opens it with the time as the first watermark line; the screen lays the lines over the preview
 * and cycles the flash.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMarkActivityTest {

    @Test
    public void aWatermarkPhotoOpensTheCameraWithTheTimeAndTheLinesOverThePreview() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WaterInfo info = new WaterInfo();
        List<Item> lines = new ArrayList<>();
        lines.add(new Item(null, "East Quay, 3 Dock Road"));
        info.setList(lines);

        Uri uri = CameraHelper.takePhoto(page, info, "2026-12-16 08:00", 115);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraMarkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri.getPath(), started.getStringExtra("filepath"));
        WaterInfo sent = started.getParcelableExtra("waterdata");
        assertEquals("2026-12-16 08:00", sent.getList().get(0).getData());
        assertEquals("East Quay, 3 Dock Road", sent.getList().get(1).getData());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        CameraMarkActivity camera = Robolectric.buildActivity(CameraMarkActivity.class, started).setup().get();
        assertFalse(camera.isFinishing());
        LinearLayout water = camera.findViewById(R.id.water_view);
        assertEquals(2, water.getChildCount());
        assertEquals("East Quay, 3 Dock Road",
                ((TextView) water.getChildAt(1).findViewById(R.id.text)).getText().toString());

        TextView flash = camera.findViewById(R.id.tv_camera_flash);
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_start), flash.getText().toString());
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_close), flash.getText().toString());
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_auto), flash.getText().toString());
    }

    @Test
    public void withoutACameraTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, false);
        CameraMarkActivity camera = Robolectric.buildActivity(CameraMarkActivity.class).create().get();
        assertTrue(camera.isFinishing());
    }
}
