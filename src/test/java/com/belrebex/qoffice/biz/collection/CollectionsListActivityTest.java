/*
 * Robolectric tests of the collections list screen, run against a backend that the collection
 * service test helper starts and signs in. Each test seeds the collect table with rows built by
 * row, opens the activity and waits for its list adapter to fill. It then checks the order of the
 * rows, removal after a long press, or how a web-page row reads. Setup always adds two rows, so
 * the second test clears the table before adding its own.
 */
package com.belrebex.qoffice.biz.collection;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.belrebex.haxc.R;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.CollectService;

/** The collections screen lists what the signed-in user collected, newest first, and removes one on a long press. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsListActivityTest {
    /**
     * Backend for the current test, set in start and stopped in end; the screen reads its collect
     * table and deletes from it.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = CollectionServiceImplTest.startAndSignIn();
        // Collect times 1000 and 2000: the later Roadmap row is expected first in the list and
        // Budget second.
        server.data().table(CollectService.TABLE).add(row("c-1", "Budget", 1000L));
        server.data().table(CollectService.TABLE).add(row("c-2", "Roadmap", 2000L));
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Builds one collect-table row. Every row gets the same uid, owner and content type 1, so only
     * the id, the name and the time vary; a test may overwrite keys afterwards.
     */
    private static Map<String, Object> row(String id, String name, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "502");
        row.put("name", name);
        row.put("uniqueId", id);
        row.put("collectTime", time);
        row.put("contentType", 1L);
        row.put("owner", "501");
        return row;
    }

    @Test
    public void listsTheCollectionsAndRemovesOneOnALongPress() throws Exception {
        ActivityController<CollectionsListActivity> controller = Robolectric.buildActivity(CollectionsListActivity.class).setup();
        CollectionsListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.collection_list);
        // The list loads asynchronously, so the test polls until both seeded rows reach the
        // adapter before reading any item.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Roadmap", list.getAdapter().getItem(0));
        assertEquals("Budget", list.getAdapter().getItem(1));

        // Long-presses position 1, the older Budget row, with no row view passed; a confirmation
        // dialog is expected to open.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After confirming, both the adapter and the server table must shrink to the single c-2
        // row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Roadmap", list.getAdapter().getItem(0));
        assertEquals(1, server.data().table(CollectService.TABLE).size());
        assertEquals("c-2", server.data().table(CollectService.TABLE).get(0).get("uniqueId"));
        // Runs the activity through its whole lifecycle so that nothing it registered outlives the
        // test.
        controller.pause().stop().destroy();
    }

    /** A web page collected from its share menu (content type 10, its link as the content) reads with its description. */
    @Test
    public void aCollectedWebPageShowsWhatItIs() throws Exception {
        // Removes the two rows added in start, so the page is the only item.
        server.data().table(CollectService.TABLE).clear();
        Map<String, Object> page = row("notice.html", "Lin Wei", 3000L);
        page.put("contentType", 10L);
        page.put("content", "{\"url\":\"http://127.0.0.1/notice.html\",\"content\":\"Office move on Friday\"}");
        server.data().table(CollectService.TABLE).add(page);
        ActivityController<CollectionsListActivity> controller = Robolectric.buildActivity(CollectionsListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The expected label joins the row's name and the description inside the JSON content,
        // with a colon between them.
        assertEquals("Lin Wei: Office move on Friday", list.getAdapter().getItem(0));
        controller.pause().stop().destroy();
    }
}
