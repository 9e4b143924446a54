/*
 * Tests BacklogListActivity as opened from WorkFragment's notify view. Backlog rows are seeded
 * into the BackendServer's BACKLOGS table, and handled actions are read back from its ACTIONS
 * table. Each test hosts WorkFragment in an AppCompatActivity, taps the bell, builds the backlog
 * screen from the intent that tap started and waits for the list to fill. The tests cover refusing
 * with a required reason, the organisation name in a reused row, tap-target sizes, and reloading
 * when the user comes back. The host controller is kept in a field so teardown can shut it down
 * before the open screens are destroyed and the server stopped.
 */
package com.belrebex.qoffice.biz.backlog;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.WorkNumService;

/**
 * The backlog, opened from the work tab's bell: Lin Wei's items come from the server, newest first, with their type
 * tags, organisation and buttons; an approval refused asks for its required reason, which goes to the server with
 * the button's code; the handled item leaves the list and the screen answers OK (the tab's count changed).
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogListActivityTest {
    private BackendServer server;
    /**
     * Set by every test, so teardown can pause, stop and destroy the hosting activity; the null
     * check guards a test that never built one.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        if (host != null) host.pause().stop().destroy();
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Every button built here carries fillReason true in its extra JSON. The refuse flow relies on
     * this to ask for a reason before sending anything.
     */
    private static Map<String, Object> button(String name, String code) {
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("name", name);
        button.put("code", code);
        button.put("extra", "{\"fillReason\":true}");
        return button;
    }

    /**
     * Adds one backlog row for the given user id. Every row has organisation 1001, one first and
     * one second type tag, and the given buttons, or none when none are passed.
     */
    private void item(String uid, String name, int type, String businessId, long time, Map<String, Object>... buttons) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("orgId", 1001L);
        row.put("name", name);
        row.put("title", "Chen Yu: " + name);
        row.put("firstTypes", new ArrayList<>(Arrays.asList("Approval")));
        row.put("secondTypes", new ArrayList<>(Arrays.asList("Urgent")));
        row.put("buttons", new ArrayList<>(Arrays.asList(buttons)));
        row.put("time", time);
        row.put("type", type);
        row.put("businessId", businessId);
        server.data().table(WorkNumService.BACKLOGS).add(row);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anApprovalIsRefusedWithItsReason() throws Exception {
        // Only user 501's two rows should be listed, newest first: the leave request (time 2000)
        // comes before the expense claim (time 1000), and user 502's row is left out.
        item("501", "Leave request", 42, "L-7", 2_000L, button("Agree", "agree"), button("Refuse", "refuse"));
        item("501", "Expense claim", 3, "E-9", 1_000L);
        item("502", "Not mine", 3, "E-10", 3_000L);

        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        host.get().findViewById(R.id.rl_notify).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        BacklogListActivity screen = Robolectric.buildActivity(BacklogListActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        View leave = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Leave request", ((TextView) leave.findViewById(R.id.tv_title)).getText().toString());
        // Organisation 1001 is shown by its name, not its id.
        assertEquals("Harbour Works", ((TextView) leave.findViewById(R.id.tv_org_name)).getText().toString());
        // The content container holds one view per type tag: the row's first type and its second
        // type.
        assertEquals(2, ((ViewGroup) leave.findViewById(R.id.ll_content_container)).getChildCount());
        // The expense claim was seeded without buttons, so its button container is hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_btn_container).getVisibility());

        ButterKnifeTaps.enable();
        leave.findViewById(R.id.btn_negative).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Confirming with no reason typed sends nothing: ACTIONS is still empty after the main
        // looper has run its queued work.
        reason.findViewById(R.id.base_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.data().table(WorkNumService.ACTIONS).isEmpty());
        ((EditText) reason.findViewById(R.id.editText)).setText("Not this week");
        // With a reason typed, confirming sends the refuse action.
        reason.findViewById(R.id.base_dialog_confirm).performClick();

        // The handled item leaves the list, going from 2 rows to 1. The action row carries the
        // button's code, the item's businessId and the reason inside businessStr, and the screen's
        // result is OK.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        List<Map<String, Object>> actions = server.data().table(WorkNumService.ACTIONS);
        assertEquals("refuse", actions.get(0).get("code"));
        assertEquals("L-7", actions.get(0).get("businessId"));
        assertTrue(String.valueOf(actions.get(0).get("businessStr")).contains("Not this week"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** An item of an organisation the account does not hold, shown in the row an item of Harbour Works had: no organisation is named. */
    @Test
    @SuppressWarnings("unchecked")
    public void anItemOfAnOrganisationNotHeldNamesNoneInAReusedRow() throws Exception {
        item("501", "Leave request", 3, "L-7", 2_000L);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        host.get().findViewById(R.id.rl_notify).performClick();
        ActivityController<BacklogListActivity> screen = Robolectric.buildActivity(BacklogListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Harbour Works", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_org_name)).getText().toString());

        // The screen is stopped, the table is changed, and the screen is then restarted, so the
        // rows shown after resume come from a new load.
        screen.pause().stop();
        server.data().table(WorkNumService.BACKLOGS).remove(0);
        item("501", "Class visit", 3, "V-3", 3_000L);
        // After the remove and the add the table holds one row, so get(0) is the new class visit,
        // moved to organisation 2001.
        server.data().table(WorkNumService.BACKLOGS).get(0).put("orgId", 2001L);
        screen.restart().resume();
        // Layout runs inside the wait because the row holder is rebound with the new item only
        // when the list lays out.
        waitFor(() -> {
            layout(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && "Class visit".equals(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        });
        // Organisation 2001 is not one the account holds, so the reused row shows an empty name
        // rather than the name of the row it held before.
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_org_name)).getText().toString());
    }

    /** The back above the list has a finger's room to tap (48dp), not just its word's. */
    @Test
    public void theBackHasRoomToTap() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        host.get().findViewById(R.id.rl_notify).performClick();
        BacklogListActivity screen = Robolectric.buildActivity(BacklogListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View back = screen.findViewById(R.id.back);
        // For example, at a density of 1.5 the back view must be at least 72 pixels tall.
        assertTrue(back.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
    }

    /** An approval's two buttons have a finger's room each and stand apart, so Agree is not tapped for Refuse. */
    @Test
    @SuppressWarnings("unchecked")
    public void anApprovalsButtonsHaveRoomAndStandApart() throws Exception {
        item("501", "Leave request", 42, "L-7", 2_000L, button("Agree", "agree"), button("Refuse", "refuse"));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        host.get().findViewById(R.id.rl_notify).performClick();
        BacklogListActivity screen = Robolectric.buildActivity(BacklogListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View agree = row.findViewById(R.id.btn_positive);
        View refuse = row.findViewById(R.id.btn_negative);
        float dp = screen.getResources().getDisplayMetrics().density;
        assertTrue(agree.getHeight() >= 36 * dp && refuse.getHeight() >= 36 * dp);
        // Agree sits to the right of Refuse, so the gap is Agree's left edge minus Refuse's right
        // edge; it must be at least 8dp.
        assertTrue(agree.getLeft() - refuse.getRight() >= 8 * dp);
    }

    /** An item handled on its own page (its row opens it) leaves the list when the user comes back from the page. */
    @Test
    @SuppressWarnings("unchecked")
    public void anItemHandledOnItsPageLeavesTheListOnComingBack() throws Exception {
        item("501", "Leave request", 3, "L-7", 2_000L);
        item("501", "Expense claim", 3, "E-9", 1_000L);
        // Giving the leave request an openUrl makes a tap on its row open CommonWebViewActivity.
        server.data().table(WorkNumService.BACKLOGS).get(0).put("openUrl", "http://127.0.0.1/backlog/L-7");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        host.get().findViewById(R.id.rl_notify).performClick();
        ActivityController<BacklogListActivity> screen = Robolectric.buildActivity(BacklogListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);

        ButterKnifeTaps.enable();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        screen.pause().stop();
        // the leave request is agreed on its page, which takes it off the backlog
        server.data().table(WorkNumService.BACKLOGS).remove(0);
        // Restarting the screen reloads the list, so only the expense claim is left.
        screen.restart().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Expense claim", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_title)).getText().toString());
    }
}
