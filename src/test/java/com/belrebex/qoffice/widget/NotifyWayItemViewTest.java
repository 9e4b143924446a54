package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.belrebex.haxc.R;

import com.belrebex.base.core.ButterKnifeTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifyWayItemViewTest {

    /** A tap of a test before may have left ButterKnife's shared click debounce off. */
    @Before
    public void takeClicksAgain() {
        ButterKnifeTaps.enable();
    }


    /** A tap on a reminder way asks the filter with the state it would switch to, and switches only when allowed. */
    @Test
    public void switchesAWayOnlyWhenTheFilterAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyWayItemView view = new NotifyWayItemView(activity);
        activity.setContentView(view);
        view.setRemindState(false, false);
        List<Boolean> asked = new ArrayList<>();
        view.setListener(on -> { asked.add(on); return true; }, on -> { asked.add(on); return false; });
        TextView msg = view.findViewById(R.id.msg_remind_tv);
        TextView phone = view.findViewById(R.id.phone_remind_tv);

        msg.performClick();
        assertEquals(Boolean.TRUE, asked.get(0));
        assertEquals(Color.WHITE, msg.getCurrentTextColor());

        ShadowLooper.idleMainLooper();
        phone.performClick();
        assertEquals(2, asked.size());
        assertEquals(Color.BLACK, phone.getCurrentTextColor());
        // lets ButterKnife's shared debounce take clicks again, for the tests that follow
        ShadowLooper.idleMainLooper();
    }
}
