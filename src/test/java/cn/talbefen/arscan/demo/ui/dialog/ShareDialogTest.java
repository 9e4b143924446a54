/*
 * Shows ShareDialog in a bare AppCompatActivity under Robolectric and checks its share target list
 * and the sizing of its preview picture. The first test measures and lays out the target
 * RecyclerView with fixed specs so that its rows exist as children and can be read and clicked.
 * The second test opens the dialog in touch mode and checks the size the preview's layout params
 * end up with.
 */
package cn.talbefen.arscan.demo.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.model.bean.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void listsTheShareTargetsAndReportsTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareInfo shareInfo = new ShareInfo();
        ShareDialog dialog = ShareDialog.newInstance(shareInfo);
        dialog.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView targets = dialog.getDialog().findViewById(R.id.rvThird);
        // The width is exactly 1080 px and the height at most 400 px, which gives the rows a known
        // space to be laid out in.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 1080, targets.getMeasuredHeight());

        // Five targets; the first and fifth names are compared as literals.
        assertEquals(5, targets.getAdapter().getItemCount());
        assertEquals("微信好友", ((TextView) targets.getChildAt(0).findViewById(R.id.tvShareName)).getText().toString());
        assertEquals("微博", ((TextView) targets.getChildAt(4).findViewById(R.id.tvShareName)).getText().toString());

        // Tapping the third row must show a toast naming that target.
        targets.getChildAt(2).performClick();
        assertEquals("点击了 QQ", ShadowToast.getTextOfLatestToast());
    }

    /** Opened on a phone (touch mode), the share picture's preview is sized once laid out, a 9:16 box in the middle. */
    @Test
    public void sizesThePreviewOfTheSharePicture() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareInfo shareInfo = new ShareInfo();
        // Asks for the picture preview and gives it a local path.
        shareInfo.isShowShareImage = true;
        shareInfo.shareImgLocalPath = new File("share.png").getAbsolutePath();
        ShareDialog dialog = ShareDialog.newInstance(shareInfo);
        android.app.Instrumentation finger = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // Touch mode is set on the instrumentation before the show, and the finally block restores
        // it so later tests start outside touch mode.
        finger.setInTouchMode(true);
        try {
            dialog.show(activity.getSupportFragmentManager(), "share");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            finger.setInTouchMode(false);
        }

        ViewGroup.LayoutParams params = dialog.getDialog().findViewById(R.id.image).getLayoutParams();
        assertTrue(params.height > 0);
        // The width is the height divided by 1.7777 and truncated; a height of 1600 gives 900.04,
        // so the width must be 900.
        assertEquals((int) (params.height / 1.7777), params.width);
    }
}
