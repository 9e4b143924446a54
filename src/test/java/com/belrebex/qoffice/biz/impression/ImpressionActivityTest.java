/*
 * Exercises the impression screens against a backend server that the test signs in to and seeds
 * with label rows. Each row records which user carries a label and who gave it: label adds rows,
 * chip finds a label on screen after forcing layout, and given counts what user 501 has given user
 * 502 in the server table. The screens are driven by taps, and the test polls with waitFor until
 * the list or the server data reaches the expected state, because results arrive after the tap
 * returns.
 */
package com.belrebex.qoffice.biz.impression;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.UserLabelService;

/**
 * A colleague's impressions, signed in as Lin Wei (501): the labels Chen Yu (502) carries, giving one and taking
 * one's own back (kept by the stand-in), and who carries a label (ImpressionDetailActivity.start).
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionActivityTest {
    /**
     * Taken from WorkCircleActivityTest, whose sign-in helper starts the server, so the seeded
     * rows use the same organisation id.
     */
    private static final long ORG = WorkCircleActivityTest.ORG;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen tracking starts before sign-in so end can destroy the opened screens before the
        // server is stopped.
        OpenScreens.track();
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Appends one label row to the server's table: uid carries the label, fromUid gave it, stamped
     * with the current time.
     */
    private void label(String uid, String label, String fromUid) {
        Map<String, Object> row = new HashMap<>();
        row.put("orgId", ORG);
        row.put("uid", uid);
        row.put("label", label);
        row.put("fromUid", fromUid);
        row.put("time", System.currentTimeMillis());
        server.data().table(UserLabelService.TABLE).add(row);
    }

    private static View chip(RecyclerView list, String name) {
        // Lays the list out first, because a RecyclerView has no child views until layout runs;
        // returns null when no child shows the name.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View chip = list.getChildAt(i);
            if (name.equals(((TextView) chip.findViewById(R.id.name_tv)).getText().toString())) return chip;
        }
        return null;
    }

    private int given(String label) {
        int n = 0;
        // Finds rows by label, then keeps only those given by 501 to 502, so the count is 1 after
        // giving and 0 after taking back.
        for (Map<String, Object> row : server.data().find(UserLabelService.TABLE, "label", label)) {
            if ("501".equals(row.get("fromUid")) && "502".equals(row.get("uid"))) n++;
        }
        return n;
    }

    @Test
    public void givesAndTakesBackImpressionsOfAColleague() throws Exception {
        // User 502 carries two labels: reliable from another user, and funny from 501, the
        // signed-in user.
        label("502", "reliable", "503");
        label("502", "funny", "501");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImpressionActivity.class);
        intent.putExtra("orgId", ORG);
        intent.putExtra("targetUid", "502");
        ImpressionActivity activity = Robolectric.buildActivity(ImpressionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.impression_list);
        // Two rows for the two distinct labels; the adapter is null until the screen has loaded,
        // hence the null check.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertNotNull(chip(list, "reliable"));

        // Tapping a label 501 has not given adds a row from 501, so the count rises from 0 to 1.
        chip(list, "reliable").performClick();
        waitFor(() -> given("reliable") == 1);
        // Tapping a label 501 already gave removes that row, dropping the count to 0.
        chip(list, "funny").performClick();
        waitFor(() -> given("funny") == 0);

        activity.finish();
        // Finishing the screen after the changes reports RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void listsWhoCarriesALabel() throws Exception {
        label("502", "reliable", "501");
        // 601 carries reliable and funny; only the reliable row matters here, so reliable has two
        // carriers, 502 and 601.
        label("601", "reliable", "502");
        label("601", "funny", "502");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only launches an intent from the host; the test takes that intent and builds the
        // detail screen from it.
        ImpressionDetailActivity.start(host, ORG, "reliable");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImpressionDetailActivity activity = Robolectric.buildActivity(ImpressionDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // the label's header and its two carriers
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("# reliable #", ((TextView) WorkCircleActivityTest.item(list, 0)
                .findViewById(R.id.impression_tv)).getText().toString());
        String first = ((TextView) WorkCircleActivityTest.item(list, 1).findViewById(R.id.name_tv)).getText().toString();
        String second = ((TextView) WorkCircleActivityTest.item(list, 2).findViewById(R.id.name_tv)).getText().toString();
        // Compared as sets because the test does not fix the order of the two carriers.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Chen Yu", "Zhao Min")),
                new java.util.HashSet<>(java.util.Arrays.asList(first, second)));
    }
}
