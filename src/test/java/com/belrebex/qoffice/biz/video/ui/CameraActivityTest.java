package com.belrebex.qoffice.biz.video.ui;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.video.ui.view.AutoFitSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Recording a video as a web page asks for it (the bridge's "videorecord"; Robolectric's camera and media
 * recorder stand in for the device's): the preview is shown, and a recording started and stopped goes back to
 * the page with its file and the page's address.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void aRecordingStartedAndStoppedGoesBackToThePage() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at index 0, registered with Robolectric's camera shadow.
        ShadowCamera.addCameraInfo(0, back);
        // its 720p recording profile (duration, quality, format, codec, bit and frame rate, size, audio)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, 2, 2, 4000000, 30, 1280, 720, 3, 96000, 44100, 1));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback id cb2 and the page's url are passed in the bridge's form: a callback name
        // and a JSON data string.
        new SchemaController(page, null).videorecord("cb2", "{\"url\":\"http://127.0.0.1/visit/video\"}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // The recorder is started for a result with request code 123.
        assertEquals(123, asked.requestCode);

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup();
        CameraActivity recorder = controller.get();
        FrameLayout preview = recorder.findViewById(R.id.video_preview);
        // The preview holds exactly one child, the AutoFitSurfaceView.
        waitFor(() -> preview.getChildCount() == 1 && preview.getChildAt(0) instanceof AutoFitSurfaceView);

        TextView record = recorder.findViewById(R.id.video_record);
        record.performClick();
        // While recording, the button shows the stop text; the second tap stops the recording and
        // finishes the screen.
        waitFor(() -> recorder.getString(R.string.video_record_stop).equals(record.getText().toString()));
        record.performClick();
        waitFor(recorder::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The page's url comes back unchanged, with the recorded file's path beside it.
        assertEquals("http://127.0.0.1/visit/video", shadowOf(recorder).getResultIntent().getStringExtra("url"));
        File video = new File(shadowOf(recorder).getResultIntent().getStringExtra("path"));
        // The file lies in a directory named video and ends in .mp4.
        assertEquals("video", video.getParentFile().getName());
        assertTrue(video.getName().endsWith(".mp4"));
        // Runs the rest of the recorder's lifecycle after its result is read.
        controller.pause().stop().destroy();
    }

    /** A video recorded as a web page's videorecord asks goes back to that page with its file and address. */
    @Test
    public void aVideoRecordedForAPageGoesToThePage() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, 2, 2, 4000000, 30, 1280, 720, 3, 96000, 44100, 1));
        // Starts the common web screen on a local page; the started intent is read from the
        // application's shadow.
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/visit.html");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The web view is found by searching the window's view tree.
        WebView view = webView(web.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://videorecord?callback=v1&data="
                + Uri.encode("{\"url\":\"http://127.0.0.1/visit/video\"}"));
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup();
        CameraActivity recorder = controller.get();
        FrameLayout preview = recorder.findViewById(R.id.video_preview);
        waitFor(() -> preview.getChildCount() == 1);
        TextView record = recorder.findViewById(R.id.video_record);
        record.performClick();
        waitFor(() -> recorder.getString(R.string.video_record_stop).equals(record.getText().toString()));
        record.performClick();
        waitFor(recorder::isFinishing);
        // The recorder's result code and intent are delivered to the web screen as its activity
        // result.
        shadowOf(web).receiveResult(asked.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        controller.pause().stop().destroy();
        // Idling runs the work the result posted, including loading the javascript: answer.
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        // The answer calls JSBridge.onSuccess with v1, code 200, and data holding the page's url
        // and the .mp4 path.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('v1',{\"code\":200,\"data\":{")
                && answer.contains("\"url\":\"http://127.0.0.1/visit/video\"") && answer.contains(".mp4"));
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if it is a WebView and null
     * for any other leaf. Otherwise it returns the first WebView found among the children, in
     * order.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
