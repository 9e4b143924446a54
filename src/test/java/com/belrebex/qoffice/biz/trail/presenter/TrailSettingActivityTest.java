/*
 * Checks that the settings screen, reached from the track screen's start button, sends back the
 * uids of the people picked for sharing. The person picker's answer is a hand-built intent with a
 * userList extra, delivered as its result. After that, the confirm button must set RESULT_OK with
 * those uids and finish the screen.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.work.OpenScreens;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubs.backend.BackendServer;

/**
 * Starting a track from the track screen: the settings screen picks whom it is shared with (the person picker)
 * and answers OK with their uids, which TrailActivity reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailSettingActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        // Signed in on the stub backend; end stops it again.
        server = WorkbenchSignIn.start();
        // Location permissions are granted before the track screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    @Test
    public void startAnswersOkWithThePickedShareUids() throws Exception {
        TrailActivity trail = Robolectric.buildActivity(TrailActivity.class).setup().get();
        ButterKnifeTaps.enable();
        trail.findViewById(R.id.rl_start_locate).performClick();
        // The click starts the settings screen for a result, and the screen is built from that
        // intent.
        WorkbenchSignIn.waitFor(() -> shadowOf(trail).peekNextStartedActivityForResult() != null);
        TrailSettingActivity activity = Robolectric.buildActivity(TrailSettingActivity.class,
                shadowOf(trail).getNextStartedActivityForResult().intent).setup().get();

        activity.findViewById(R.id.members_tv).performClick();
        // Tapping the members field starts the person picker for a result; the assert checks by
        // class name that it is that picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent();
        // A one-user list, id 502, put under userList with IntentWrapper as the picker's answer.
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(502L, "Chen Yu"))));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        // Once the result is received, the members field shows the picked name.
        assertEquals("Chen Yu", ((TextView) activity.findViewById(R.id.members_tv)).getText().toString());
        activity.findViewById(R.id.right_tv).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The long user id 502 comes back as the string "502" in the shareUids list.
        assertEquals(Arrays.asList("502"), shadow.getResultIntent().getStringArrayListExtra("shareUids"));
        // Confirming also finishes the settings screen.
        assertTrue(activity.isFinishing());
    }
}
