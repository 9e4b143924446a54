package com.belrebex.qoffice.biz.trail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.haxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Starting a track: the settings screen answers OK with the uids the track is shared with, which TrailActivity reads. */
@RunWith(RobolectricTestRunner.class)
public class TrailSettingActivityTest {

    @Test
    public void startAnswersOkWithTheShareUids() {
        TrailSettingActivity activity = Robolectric.buildActivity(TrailSettingActivity.class).setup().get();
        activity.findViewById(R.id.content_tv).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertTrue(data.getStringArrayListExtra("shareUids").isEmpty());
        assertTrue(activity.isFinishing());
    }
}
