package com.ixvevik.player.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.ixvevik.player.report.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The rules the player's quality reports go by on their way from the engine's events
 * (EventDispatcher) through the SQM manager to the app (MGSqm's listeners, and the uploader):
 * which events are let through, the play session a report belongs to, the switches, the data used.
 */
@RunWith(RobolectricTestRunner.class)
public class SqmReportRulesTest {
    private final String session = UUID.randomUUID().toString();
    private final BlockingQueue<Map<String, String>> heard = new LinkedBlockingQueue<>();
    private final IMGSqmListener listener = new IMGSqmListener() {
        @Override
        public void handleSQMEvent(Map<String, String> sqmEvent) {
            // only this test's reports: another test's player may still be reporting
            if (session.equals(sqmEvent.get("Session"))) {
                heard.add(sqmEvent);
            }
        }
    };
    private final MGSqm sqm = MGSqm.getSqmInstance();

    @Before
    public void setUp() {
        sqm.registerSqmListener(listener);
    }

    @After
    public void tearDown() {
        sqm.unregisterSqmListener(listener);
        sqm.setFirstVideoEnabled(true);
        sqm.setEnableSQM(true);
    }

    @Test
    public void theReleaseOfAPlayerIsReportedUnderItsSessionAndReportsGoOnAfterIt() throws Exception {
        send(26100002, new Bundle());
        assertEquals("26100002", nextType());
        // the engine's release event carries no fields; it ends the manager's reporter
        EventDispatcher.getInstance().handleEvent(30000007, null);
        assertEquals("30000007", nextType());
        // the next player's first event, before it has a session, comes under the last one
        EventDispatcher.getInstance().handleEvent(26100000, new Bundle());
        assertEquals("26100000", nextType());
    }

    @Test
    public void switchedOffFirstFrameEventsAndProgressStillChangingAreNotReported() throws Exception {
        sqm.setFirstVideoEnableFlag(MGSqm.kSQMStartCmdEnable);
        send(26100000, new Bundle());
        Bundle changing = new Bundle();
        changing.putBoolean("MG_MSG_PROGRESS_CHANGING", true);
        send(20000001, changing);
        send(26100002, new Bundle());
        send(20000001, new Bundle());
        assertEquals("26100002", nextType());
        assertEquals("20000001", nextType());
    }

    @Test
    public void withTheReportsSwitchedOffNothingIsReportedUntilTheyAreOnAgain() throws Exception {
        sqm.setEnableSQM(false);
        assertFalse(EventDispatcher.getInstance().isSqmEnabled());
        send(26100002, new Bundle());
        sqm.setEnableSQM(true);
        send(26100012, new Bundle());
        assertEquals("26100012", nextType());
    }

    @Test
    public void theDataUsedThatReportsCarryIsAddedUpUntilCleared() throws Exception {
        sqm.clearMobileBytes();
        sqm.clearWifiBytes();
        for (int i = 0; i < 2; i++) {
            Bundle usage = new Bundle();
            usage.putLong("MG_MSG_MOBILE_DATA_USAGE", 300);
            usage.putLong("MG_MSG_WIFI_DATA_USAGE", 1200);
            send(30000005, usage);
            assertEquals("30000005", nextType());
        }
        assertEquals(600, sqm.getMobileBytes());
        assertEquals(2400, sqm.getWifiBytes());
        sqm.clearMobileBytes();
        assertEquals(0, sqm.getMobileBytes());
    }

    private void send(int event, Bundle bundle) {
        bundle.putString("Session", session);
        EventDispatcher.getInstance().handleEvent(event, bundle);
    }

    private String nextType() throws InterruptedException {
        Map<String, String> event = heard.poll(5, TimeUnit.SECONDS);
        return event == null ? null : event.get("type");
    }
}
