/*
 * Robolectric tests of the meeting room filter panel as the room list opens it for organisation
 * 1001. Each test builds the list and taps its condition filter. It then builds the panel from the
 * very intent the list started for a result, so the panel gets what the list sent. The first test
 * picks a cell, confirms and hands the panel's result back to the list. The second measures two
 * cells against dp sizes. Each test gets a signed-in server, stopped after it along with the
 * tracked screens.
 */
package com.belrebex.qoffice.biz.filter;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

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
 * The filter panel as the meeting room list opens it, signed in as Lin Wei (501) in organisation 1001 (no rooms):
 * a condition picked there comes back to the list, which then says no room meets the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFilterActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        server = SettingActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void aConditionPickedInThePanelFiltersTheRoomList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class);
        intent.putExtra("orgId", 1001L);
        RoomIndexActivity rooms = Robolectric.buildActivity(RoomIndexActivity.class, intent).setup().get();
        TextView emptyTitle = rooms.findViewById(com.belrebex.base.R.id.empty_view)
                .findViewById(com.belrebex.base.R.id.base_empty_title);
        String filtered = rooms.getString(R.string.meeting_filter_room_empty_title);
        // Before filtering, the title must differ from the filtered-empty text; otherwise the
        // final wait would pass without the filter doing anything.
        assertFalse(filtered.equals(emptyTitle.getText().toString()));

        rooms.findViewById(R.id.condition_filter_layout).performClick();
        // The recorded request carries the intent the list sent: it builds the panel here, and
        // later lets Robolectric match the result to the list's request.
        ShadowActivity.IntentForResult asked = shadowOf(rooms).getNextStartedActivityForResult();
        BaseFilterActivity panel = Robolectric.buildActivity(BaseFilterActivity.class, asked.intent).setup().get();
        RecyclerView sections = panel.findViewById(R.id.recycler_view_filter);
        // time, people, equipment, approval: the approval's "needs approval"
        RecyclerView.ViewHolder section = sections.getAdapter().createViewHolder(sections, 0);
        sections.getAdapter().bindViewHolder(section, 3);
        ViewGroup approval = section.itemView.findViewById(R.id.filter_cells);
        approval.getChildAt(0).performClick();
        assertTrue(approval.getChildAt(0).isSelected());

        panel.findViewById(R.id.cb_filter_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        shadowOf(rooms).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(panel).getResultIntent());
        // The same TextView read before filtering is checked again; with no rooms in the
        // organisation, its title turning to the filtered-empty string is the visible effect of
        // the result.
        waitFor(() -> filtered.equals(emptyTitle.getText().toString()));
    }

    /** The panel's choices each have a finger's room and stand apart, so a tap picks the one meant. */
    @Test
    public void thePanelsChoicesHaveRoomToTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class);
        intent.putExtra("orgId", 1001L);
        RoomIndexActivity rooms = Robolectric.buildActivity(RoomIndexActivity.class, intent).setup().get();
        rooms.findViewById(R.id.condition_filter_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(rooms).getNextStartedActivityForResult();
        BaseFilterActivity panel = Robolectric.buildActivity(BaseFilterActivity.class, asked.intent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView sections = panel.findViewById(R.id.recycler_view_filter);
        // the approval's section: needs approval or not
        sections.scrollToPosition(3);
        // The scroll takes effect only on a layout pass; idling again makes the holder for
        // position 3 exist, since findViewHolderForAdapterPosition returns null for positions not
        // laid out.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ViewGroup approval = sections.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.filter_cells);
        // Density turns dp into pixels: at density 2.0 the first cell must be at least 80 px tall
        // and the gap at least 8 px. The gap is measured from bottom to top, so it holds only when
        // the second cell sits below the first.
        float dp = panel.getResources().getDisplayMetrics().density;
        assertTrue(approval.getChildAt(0).getHeight() >= 40 * dp);
        assertTrue(approval.getChildAt(1).getTop() - approval.getChildAt(0).getBottom() >= 4 * dp);
    }
}
