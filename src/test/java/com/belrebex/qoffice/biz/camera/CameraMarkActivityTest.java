/*
 * Runs the watermark camera under Robolectric's camera. CameraHelper.takePhoto starts
 * CameraMarkActivity with the photo's file path and a WaterInfo whose first line is the time
 * string it was given, followed by the caller's lines. The activity lays each line into water_view
 * and steps the flash label on each tap. With the ShootingCamera shadow, a shot writes a JPEG to
 * that path and opens WaterPictureShowActivity for a result; an OK result finishes the camera with
 * OK. Every test sets the camera feature itself, because the screen finishes at once when the
 * feature is absent.
 */
package com.belrebex.qoffice.biz.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.camera.model.Item;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.zendarel.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The watermark camera (Robolectric's camera stands in for the device): a page's photo request
 * opens it with the time as the first watermark line; the screen lays the lines over the preview
 * and cycles the flash; a shot is shown and, used, goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMarkActivityTest {

    @Test
    public void aWatermarkPhotoOpensTheCameraWithTheTimeAndTheLinesOverThePreview() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted on the application shadow before anything starts; no test here drives a
        // permission prompt.
        app.grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WaterInfo info = new WaterInfo();
        List<Item> lines = new ArrayList<>();
        // The caller's single watermark line; it becomes the second line once the helper puts the
        // time first.
        lines.add(new Item(null, "East Quay, 3 Dock Road"));
        info.setList(lines);

        // The returned Uri's path is the same file path the camera screen receives as its filepath
        // extra, so the test can later read the shot from it.
        Uri uri = CameraHelper.takePhoto(page, info, "2026-12-16 08:00", 115);

        // getNextStartedActivity pops the intent the page started, so a second call would not
        // return it again.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraMarkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri.getPath(), started.getStringExtra("filepath"));
        WaterInfo sent = started.getParcelableExtra("waterdata");
        // One caller line went in and two come out: index 0 holds the time string and the caller's
        // line moves to index 1.
        assertEquals("2026-12-16 08:00", sent.getList().get(0).getData());
        assertEquals("East Quay, 3 Dock Road", sent.getList().get(1).getData());

        // This must precede building the screen: with the feature false it finishes during create,
        // as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        CameraMarkActivity camera = Robolectric.buildActivity(CameraMarkActivity.class, started).setup().get();
        assertFalse(camera.isFinishing());
        LinearLayout water = camera.findViewById(R.id.water_view);
        // One row per watermark line: the time plus the address gives 2 children.
        assertEquals(2, water.getChildCount());
        assertEquals("East Quay, 3 Dock Road",
                ((TextView) water.getChildAt(1).findViewById(R.id.text)).getText().toString());

        TextView flash = camera.findViewById(R.id.tv_camera_flash);
        // Three taps step the label through start, close and auto in that order; the label before
        // the first tap is not checked.
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_start), flash.getText().toString());
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_close), flash.getText().toString());
        camera.onViewClicked(flash);
        assertEquals(camera.getString(R.string.camera_flash_auto), flash.getText().toString());
    }

    /** The device's camera: a shot gives a 640 x 480 JPEG. */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and calls only the jpeg one, synchronously, with a
         * 640 x 480 RGB image encoded by ImageIO and a null Camera. An IOException from the
         * in-memory stream is rethrown unchecked, so the test fails instead of hanging.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream shot = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", shot);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            jpeg.onPictureTaken(shot.toByteArray(), null);
        }
    }

    @Test
    @Config(shadows = ShootingCamera.class)
    public void aShotWithTheWatermarkIsShownAndUsed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WaterInfo info = new WaterInfo();
        // An empty caller list, so the watermark holds only the time line.
        info.setList(new ArrayList<>());
        Uri uri = CameraHelper.takePhoto(page, info, "2026-12-16 08:00", 115);
        CameraMarkActivity camera = Robolectric.buildActivity(CameraMarkActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // The click reaches ShootingCamera.takePicture, which writes the file before the preview
        // screen is started, so the width check below can read it.
        camera.findViewById(R.id.camera_shot_btn).performClick();
        // Started for a result, which lets receiveResult route the answer back to this camera
        // screen below.
        ShadowActivity.IntentForResult shown = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(WaterPictureShowActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals(640, BitmapUtils.decodeBitmap(uri.getPath()).getWidth());
        WaterPictureShowActivity show = Robolectric.buildActivity(WaterPictureShowActivity.class, shown.intent).setup().get();
        show.findViewById(R.id.water_picture_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        // Feeding RESULT_OK back with the same intent is what makes the camera finish and pass OK
        // on to the page.
        shadowOf(camera).receiveResult(shown.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void withoutACameraTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, false);
        // Only create() runs: the check for a missing camera has already finished the screen by
        // then.
        CameraMarkActivity camera = Robolectric.buildActivity(CameraMarkActivity.class).create().get();
        assertTrue(camera.isFinishing());
    }
}
