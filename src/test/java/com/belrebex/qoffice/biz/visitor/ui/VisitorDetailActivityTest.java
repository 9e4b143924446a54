/*
 * Tests that VisitorDetailActivity loads a visit from the BackendServer, shows the visit's state
 * text and colour, and shows or hides the check-in button to match. Before each test a signed-in
 * backend is started and given one visit of organisation 1001, with code A7K2 and status 1, which
 * the screen reads as waiting for visit. Each test then opens the detail screen in one of two
 * ways. `open` builds it straight from an intent, and `enterCode` goes through
 * VisitorInputCodeActivity. Loads and check-ins answer asynchronously, so every assertion first
 * polls the state TextView through `waitFor` until it shows the expected text.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.VisitSrvService;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;

/**
 * The visitor's code job: the visit a visitor's code names is found in the organisation and the visitor is checked
 * in with that code; a code the server refuses shows its error and offers no check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorDetailActivityTest {
    /**
     * The backend returned by SignedIn.start. Tests read and edit its tables directly, and `end`
     * hands it back to SignedIn.stop.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // OpenScreens.track is called before the sign-in, and OpenScreens.destroy is called in
        // `end` before the server is stopped, so the two calls bracket every test.
        OpenScreens.track();
        server = SignedIn.start();
        // A LinkedHashMap keeps the columns in insertion order. This row is the visit that code
        // A7K2 names: organisation 1001, visit 1, status 1.
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("orgId", 1001L);
        visit.put("visitId", 1L);
        visit.put("code", "A7K2");
        visit.put("status", 1);
        // The row is added after sign-in, so it sits in the VISITS table of the server this test's
        // screens talk to.
        server.data().table(VisitSrvService.VISITS).add(visit);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        SignedIn.stop(server);
    }

    /**
     * Every wait in this class goes through this helper, which passes 400 unchanged to the shared
     * OrgStructActivityTest.waitFor.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        OrgStructActivityTest.waitFor(condition, 400);
    }

    /**
     * Opens the detail screen directly from an intent and skips the code screen. With visitId 0
     * and a code, the tests expect the screen to find the visit by its code within organisation
     * 1001.
     */
    private static VisitorDetailActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorDetailActivity.class);
        intent.putExtra("orgId", 1001L);
        intent.putExtra("visitId", 0L);
        intent.putExtra("code", code);
        // setup drives the activity through create, start, post-create, resume and visible, so the
        // first load has been requested before the activity is returned.
        return Robolectric.buildActivity(VisitorDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aVisitorsCodeFindsTheVisitAndChecksTheVisitorIn() throws Exception {
        VisitorDetailActivity activity = open("A7K2");
        TextView state = activity.findViewById(R.id.misc3_visitor_state);
        View checkIn = activity.findViewById(R.id.misc3_visitor_check_in);
        // The visit is loaded asynchronously. The state text is polled until it reads waiting for
        // visit, and only then is the button checked, because its visibility is only meaningful
        // after the load.
        waitFor(() -> activity.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, checkIn.getVisibility());

        // Tapping check-in sends the check-in request. The reply turns the state to checked in and
        // hides the button.
        checkIn.performClick();
        waitFor(() -> activity.getString(R.string.misc3_visitor_checked_in).contentEquals(state.getText()));
        assertEquals(View.GONE, checkIn.getVisibility());
        // the server keeps the check-in on the visit of that code: visited
        assertEquals(4, server.data().first(VisitSrvService.VISITS, "code", "A7K2").get("status"));
    }

    /** The visit is withdrawn while its page is open: Check in is refused, and the page says the check-in failed. */
    @Test
    public void aRefusedCheckInSaysTheVisitorWasNotCheckedIn() throws Exception {
        // Goes through the code screen rather than `open`, so the detail screen receives the
        // intent that VisitorInputCodeActivity builds.
        VisitorDetailActivity activity = enterCode("A7K2");
        TextView state = activity.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> activity.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        // Emptying the table after the page has loaded leaves the check-in with no visit to find,
        // so the server refuses it with RET_NONE.
        server.data().table(VisitSrvService.VISITS).clear();
        activity.findViewById(R.id.misc3_visitor_check_in).performClick();
        // Waits for any change away from waiting rather than for one specific text, so that the
        // assertion below reports whatever text was actually shown.
        waitFor(() -> !activity.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        assertEquals(activity.getString(R.string.walk89v_visitor_check_in_failed, VisitSrvService.RET_NONE), state.getText().toString());
    }

    /** A visitor checked in reads as visited when his visit is opened again, by his code or by its id, with no check-in. */
    @Test
    public void aCheckedInVisitOpenedAgainShowsItsStateAndNoCheckIn() throws Exception {
        // The first screen checks the visitor in, so the server's row has changed before the visit
        // is opened again.
        VisitorDetailActivity waiting = enterCode("A7K2");
        TextView state = waiting.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> waiting.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        waiting.findViewById(R.id.misc3_visitor_check_in).performClick();
        waitFor(() -> waiting.getString(R.string.misc3_visitor_checked_in).contentEquals(state.getText()));

        // A second screen opened with the same code must now read visited and offer no check-in.
        VisitorDetailActivity byCode = enterCode("A7K2");
        TextView codeState = byCode.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> byCode.getString(R.string.visit_type_visited).contentEquals(codeState.getText()));
        assertEquals(View.GONE, byCode.findViewById(R.id.misc3_visitor_check_in).getVisibility());

        // The third path opens the visit by id 1 with an empty code, the way a visit message does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorDetailActivity.class);
        intent.putExtra("orgId", 1001L);
        intent.putExtra("visitId", 1L);
        intent.putExtra("code", "");
        VisitorDetailActivity byId = Robolectric.buildActivity(VisitorDetailActivity.class, intent).setup().get();
        TextView idState = byId.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> byId.getString(R.string.visit_type_visited).contentEquals(idState.getText()));
    }

    /** Each state reads on the page in its own colour: an expired visit's, and a visitor checked in as visited reads. */
    @Test
    public void eachStateReadsOnThePageInItsOwnColour() throws Exception {
        // The same check-in as in the test above, so that a checked-in visit exists to be
        // reopened.
        VisitorDetailActivity waiting = enterCode("A7K2");
        TextView state = waiting.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> waiting.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        waiting.findViewById(R.id.misc3_visitor_check_in).performClick();
        waitFor(() -> waiting.getString(R.string.misc3_visitor_checked_in).contentEquals(state.getText()));
        VisitorDetailActivity visited = enterCode("A7K2");
        TextView visitedState = visited.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> visited.getString(R.string.visit_type_visited).contentEquals(visitedState.getText()));
        // `state` still belongs to the first screen, which reads checked in. Matching its colour
        // against the visited screen's colour shows that the two states share one colour.
        assertEquals(visitedState.getCurrentTextColor(), state.getCurrentTextColor());

        // A second visit of the same organisation, with code B3M8 and status 5, which the screen
        // must read as out of date.
        Map<String, Object> expired = new LinkedHashMap<>();
        expired.put("orgId", 1001L);
        expired.put("visitId", 2L);
        expired.put("code", "B3M8");
        expired.put("status", 5);
        server.data().table(VisitSrvService.VISITS).add(expired);
        VisitorDetailActivity old = enterCode("B3M8");
        TextView oldState = old.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> old.getString(R.string.visit_type_out_of_date).contentEquals(oldState.getText()));
        // Resolves the theme's colorBackground into `page.data`, the colour that the state text is
        // drawn on.
        TypedValue page = new TypedValue();
        old.getTheme().resolveAttribute(android.R.attr.colorBackground, page, true);
        // as the app's other ended states read (c_gray4 on the page, 2.7:1), not 1.2:1
        assertTrue(ColorUtils.calculateContrast(oldState.getCurrentTextColor(), page.data) > 2.5);
    }

    /** The receptionist types the visitor's code on the code screen and finds the visit. */
    private static VisitorDetailActivity enterCode(String code) {
        // The code screen is built with no intent, as the receptionist would open it.
        VisitorInputCodeActivity input = Robolectric.buildActivity(VisitorInputCodeActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.misc3_visitor_code)).setText(code);
        // Confirm starts the detail screen. Its intent is taken from the shadow and used to build
        // that screen, just as the app would start it.
        input.findViewById(R.id.misc3_visitor_confirm).performClick();
        Intent started = shadowOf(input).getNextStartedActivity();
        return Robolectric.buildActivity(VisitorDetailActivity.class, started).setup().get();
    }

    @Test
    public void aRefusedCodeShowsTheErrorAndNoCheckIn() throws Exception {
        // Replaces the VisitSrv checkInVisitVerificationCode handler so that every call answers
        // with error 1301, whatever code is sent.
        server.register("VisitSrv", "checkInVisitVerificationCode", call -> Reply.error(1301));
        VisitorDetailActivity activity = open("WRONG");
        TextView state = activity.findViewById(R.id.misc3_visitor_state);
        // The expected text is misc3_visitor_failed formatted with the server's error code. For
        // example, 1301 appears in the message exactly as it was returned.
        waitFor(() -> activity.getString(R.string.misc3_visitor_failed, 1301).contentEquals(state.getText()));
        assertEquals(View.GONE, activity.findViewById(R.id.misc3_visitor_check_in).getVisibility());
    }

    @Test
    public void aCodeThatNamesNoVisitOfTheOrganisationIsRefused() throws Exception {
        // No row in VISITS has code Q9Z9, so the default service refuses it with RET_NONE.
        VisitorDetailActivity activity = open("Q9Z9");
        TextView state = activity.findViewById(R.id.misc3_visitor_state);
        // Waits only until the loading text is gone, so that the assertion compares whatever
        // result text replaced it.
        waitFor(() -> !activity.getString(R.string.misc3_visitor_loading).contentEquals(state.getText()));
        assertEquals(activity.getString(R.string.misc3_visitor_failed, VisitSrvService.RET_NONE), state.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.misc3_visitor_check_in).getVisibility());
    }

    /** A visit message opens its visit by id: one the organisation holds is found, one it holds no longer is refused. */
    @Test
    public void aVisitOpenedByIdIsFoundOnlyWhenTheOrganisationHoldsIt() throws Exception {
        // A visit message's intent: visit id 1 and an empty code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorDetailActivity.class);
        intent.putExtra("orgId", 1001L);
        intent.putExtra("visitId", 1L);
        intent.putExtra("code", "");
        VisitorDetailActivity held = Robolectric.buildActivity(VisitorDetailActivity.class, intent).setup().get();
        TextView state = held.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> held.getString(R.string.visit_type_waiting_for_visit).contentEquals(state.getText()));
        // Opened by id, the waiting visit still shows no check-in button, unlike the same visit
        // opened by its code.
        assertEquals(View.GONE, held.findViewById(R.id.misc3_visitor_check_in).getVisibility());

        // The same intent is reused with visit id 9, which no row in the table holds.
        intent.putExtra("visitId", 9L);
        VisitorDetailActivity gone = Robolectric.buildActivity(VisitorDetailActivity.class, intent).setup().get();
        TextView goneState = gone.findViewById(R.id.misc3_visitor_state);
        waitFor(() -> !gone.getString(R.string.misc3_visitor_loading).contentEquals(goneState.getText()));
        assertEquals(gone.getString(R.string.misc3_visitor_failed, VisitSrvService.RET_NONE), goneState.getText().toString());
    }
}
