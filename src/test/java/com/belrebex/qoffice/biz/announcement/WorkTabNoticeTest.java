/*
 * Checks the notice row on the work tab against a signed-in backend. Each test fills that
 * backend's announcement table and adds one card through WorkFragmentTest.card. Each test hosts a
 * WorkFragment in a plain AppCompatActivity and polls with waitFor, because the tab fills its list
 * asynchronously. On every poll it lays out the RecyclerView and scans the bound holders for a
 * NoticeHolder. Two pieces of state outlive a test, the cached home-work version and the
 * notice_data preference, and start() and end() clear them. The host field lets end() tear down
 * whichever host the test left open.
 */
package com.belrebex.qoffice.biz.announcement;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static com.belrebex.core.common.CommonWebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.adapter.workholder.NoticeHolder;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.uban.ApiConfig;
import com.google.common.io.ByteStreams;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.OrgAnnouService;

/** The work tab's notice row (a card of type 32) shows the organisation's newest announcement (orgAnnou.getAnnouNewest). */
@RunWith(RobolectricTestRunner.class)
public class WorkTabNoticeTest {
    /**
     * Backend signed in by WorkFragmentTest.startSignedIn; each test adds its announcements to its
     * table.
     */
    private BackendServer server;
    /**
     * The host that was opened last; a test that reopens the tab replaces it, and end() destroys
     * it.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void start() throws Exception {
        server = WorkFragmentTest.startSignedIn();
        // the work tab kept by an earlier test is not taken for this one's: the tab asks for the notices again
        WorkCache.clearHomeWorkVersion();
    }

    @After
    public void end() {
        // host is still null if a test failed before building one.
        if (host != null) host.pause().stop().destroy();
        // the notices the tab kept outlive the test (PreferenceUtils keeps the user's settings)
        PreferenceUtils.getInstance().putObject("notice_data", null);
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void theNoticeRowShowsTheNewestAnnouncement() throws Exception {
        Map<String, Object> announcement = new LinkedHashMap<>();
        announcement.put("orgId", 1001L);
        announcement.put("title", "Office move");
        server.data().table(OrgAnnouService.TABLE).add(announcement);
        // Without this card the list has no NoticeHolder, and the wait below could never succeed.
        WorkFragmentTest.card(server, 1, 32, "Notices");

        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment at once, so its list view can be found on the very next
        // line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.prv_work_list);
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // found view out to the assertion.
        TextView[] title = new TextView[1];
        waitFor(() -> {
            // Forcing a layout binds the visible holders; findViewHolderForAdapterPosition returns
            // null for positions that are not bound.
            layout(list);
            // The adapter is checked on every pass because the fragment may not have set it yet.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h instanceof NoticeHolder) title[0] = h.itemView.findViewById(com.belrebex.base.R.id.tv_title);
            }
            return title[0] != null && "Office move".contentEquals(title[0].getText());
        });
        assertEquals(android.view.View.VISIBLE, title[0].getVisibility());
    }

    /** Tapping the notice row opens the organisation's announcements page, which reads each one's title and content. */
    @Test
    public void theNoticeRowOpensTheAnnouncementToRead() throws Exception {
        Map<String, Object> announcement = new LinkedHashMap<>();
        announcement.put("orgId", 1001L);
        announcement.put("title", "Office move");
        announcement.put("content", "We move to the third floor on Monday.");
        server.data().table(OrgAnnouService.TABLE).add(announcement);
        WorkFragmentTest.card(server, 1, 32, "Notices");
        // The announcements page address is built from ApiConfig.BASE_URL, so pointing it at the
        // file server lets the test fetch the page. The finally block restores it even when an
        // assertion fails.
        FileServer files = new FileServer().start(0);
        String base = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = files.url();
        try {
            host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
            awaitNotice("Office move");
            // The tap goes to the first view with id ll_root in the host's hierarchy.
            host.get().findViewById(R.id.ll_root).performClick();
            CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                    shadowOf(host.get()).getNextStartedActivity()).setup().get();
            String page;
            // The URL the web view last loaded is fetched over HTTP, so the page text is checked
            // as the server serves it, not as it is rendered.
            try (InputStream in = new URL(shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl()).openStream()) {
                page = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
            }
            // Passing the page as the message prints its full text when the check fails.
            assertTrue(page, page.contains("Office move") && page.contains("We move to the third floor on Monday."));
        } finally {
            ApiConfig.BASE_URL = base;
            files.stop();
        }
    }

    /** Waits for the open tab's notice row to show the given title first (alone, or first of its rotating titles). */
    private void awaitNotice(String expected) throws InterruptedException {
        RecyclerView list = host.get().findViewById(R.id.prv_work_list);
        TextView[] title = new TextView[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                // Holders other than NoticeHolder are skipped; if several notice rows are bound,
                // the last one wins.
                if (!(h instanceof NoticeHolder)) continue;
                title[0] = h.itemView.findViewById(com.belrebex.base.R.id.tv_title);
                android.view.ViewGroup rotating = h.itemView.findViewById(R.id.marquee_view);
                // When the single title is hidden and the rotating view has children, its first
                // child is the title that is shown first.
                if (title[0].getVisibility() != android.view.View.VISIBLE && rotating.getChildCount() > 0) {
                    title[0] = (TextView) rotating.getChildAt(0);
                }
            }
            return title[0] != null && expected.contentEquals(title[0].getText());
        });
    }

    /** An announcement published since the tab was last opened is the newest when it opens again (its cards unchanged). */
    @Test
    public void theTabOpenedAgainShowsAnAnnouncementPublishedMeanwhile() throws Exception {
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("orgId", 1001L);
        first.put("title", "Office move");
        server.data().table(OrgAnnouService.TABLE).add(first);
        WorkFragmentTest.card(server, 1, 32, "Notices");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        awaitNotice("Office move");
        // The first host is destroyed so that the next host opens the tab anew, with its cards
        // unchanged on the backend.
        host.pause().stop().destroy();

        // A copy of the first row with the same orgId and a new title, added after it in the
        // table.
        Map<String, Object> second = new LinkedHashMap<>(first);
        second.put("title", "Parking closed");
        server.data().table(OrgAnnouService.TABLE).add(second);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        awaitNotice("Parking closed");
    }

    /** Lin Wei's newest is the announcement to all members, not the newer one published to Chen Yu (502) alone. */
    @Test
    public void anAnnouncementToOthersIsNotTheNewest() throws Exception {
        Map<String, Object> toAll = new LinkedHashMap<>();
        toAll.put("orgId", 1001L);
        toAll.put("title", "Canteen menu");
        // Empty uids marks an announcement to all members, as the setting screen sends when no
        // member is chosen.
        toAll.put("uids", new ArrayList<>());
        Map<String, Object> toChen = new LinkedHashMap<>(toAll);
        toChen.put("title", "Pay review");
        // Listed for user 502 alone and added after the all-members row, so it is the later of the
        // two.
        toChen.put("uids", new ArrayList<>(Arrays.asList(502L)));
        server.data().table(OrgAnnouService.TABLE).addAll(Arrays.asList(toAll, toChen));
        WorkFragmentTest.card(server, 1, 32, "Notices");

        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.prv_work_list);
        TextView[] title = new TextView[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h instanceof NoticeHolder) title[0] = h.itemView.findViewById(com.belrebex.base.R.id.tv_title);
            }
            // Visibility is required too, so a title that is hidden while rotating titles are
            // shown does not satisfy the wait.
            return title[0] != null && title[0].getVisibility() == android.view.View.VISIBLE
                    && "Canteen menu".contentEquals(title[0].getText());
        });
        // removeAll matches maps by equality, so both rows added above are taken out of the table.
        server.data().table(OrgAnnouService.TABLE).removeAll(Arrays.asList(toAll, toChen));
    }
}
