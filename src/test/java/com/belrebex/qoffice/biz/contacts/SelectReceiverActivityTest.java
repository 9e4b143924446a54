/*
 * Drives the receiver picker the way a calling screen would. A bare Activity calls
 * SelectReceiverActivity.start with two users already picked, and the intent that call records is
 * replayed to build a real picker. The confirm button's label is then checked before and after one
 * list row is tapped.
 */
package com.belrebex.qoffice.biz.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The receiver picker as a screen starts it with the people already picked (start): its confirm key counts them,
 * and counts again when one is unticked (confirm2 takes the count).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectReceiverActivityTest {
    @Test
    public void theConfirmKeyCountsThePeoplePicked() {
        // The plain Activity stands in as the caller only so start has a Context whose started
        // intents the shadow records.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        SelectReceiverActivity.start(caller.get(), 1, 10, 0, 1,
                new ArrayList<>(Arrays.asList(new UserVo(502, "Chen Yu"), new UserVo(503, "Wu Hao"))), 7);
        // The picker is built from the exact intent start recorded for a result, so it receives
        // the two users and the numbers passed above.
        ActivityController<SelectReceiverActivity> picker = Robolectric.buildActivity(SelectReceiverActivity.class,
                shadowOf(caller.get()).getNextStartedActivityForResult().intent).setup();
        TextView confirm = picker.get().findViewById(R.id.btn_confirm);
        assertEquals("OK (2)", confirm.getText().toString());

        ListView list = picker.get().findViewById(android.R.id.list);
        // The position is offset by the header count so the tap lands on the first data row, not a
        // header. The assertion below expects that tap to untick one picked user, taking the count
        // from 2 to 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("OK (1)", confirm.getText().toString());
        // The picker is destroyed before its caller, so neither screen is left running into the
        // next test.
        picker.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
