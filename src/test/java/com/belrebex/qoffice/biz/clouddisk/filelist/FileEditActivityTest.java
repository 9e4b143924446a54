/*
 * Tests the public space's edit mode under Robolectric by opening the real screens in sequence. A
 * plain Activity calls FileListActivity.startOrgFile, and the started Intent opens the root list.
 * A long press on a row yields the FileEditActivity Intent, which is opened in turn. Setup starts
 * the FileServer before signing in, then seeds the FILES table so the root shows three entries and
 * folder 301 holds one more. Every controller built through open() is kept and torn down in end()
 * before the servers stop.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.names;
import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.file;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * The public space's edit mode (FileEditActivity), as a long press on a row of the folder opens it: the
 * pressed file is selected, all are selected, and the selection is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FileEditActivityTest {
    private BackendServer server;
    private FileServer files;
    /**
     * Collects each controller open() builds, so end() can take every one through pause, stop and
     * destroy before the servers go down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        // The file server starts first and its URL is written to the FileServer.SETTING property
        // before the sign-in.
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        // Folder 301 sits in the root (parent 0) and 303 inside it, so the root lists three rows:
        // Plans, a.txt and c.txt.
        rows().add(file(301L, 2, 0L, "Plans", true, 0L));
        rows().add(file(302L, 2, 0L, "a.txt", false, 10L));
        rows().add(file(303L, 2, 301L, "inner.txt", false, 20L));
        rows().add(file(304L, 2, 0L, "c.txt", false, 30L));
    }

    @After
    public void end() {
        // Each activity is torn down in the order it was opened, while the servers are still up.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    /**
     * Returns the FILES table the tests seed before opening screens and read back after deletes.
     */
    private List<Map<String, Object>> rows() {
        return server.data().table(CloudDiskService.FILES);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through creation to the resumed, visible state, so its views
        // and first load exist on return.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The first list a test loads waits for the class loading of the whole disk stack: up to 10 s. */
    static void waitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each turn sleeps 50 ms and then idles the main looper so posted callbacks run; 200 turns
        // × 50 ms gives the 10,000 ms bound.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last turn.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aLongPressOpensTheEditModeWhichDeletesTheSelection() throws Exception {
        // A bare Activity acts as caller, so the Intent startOrgFile builds can be read back with
        // getNextStartedActivity and opened for real.
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitLong(() -> list.getAdapter().getItemCount() == 3);
        // Finds a.txt's position by its bound title rather than assuming a place in the list.
        row(list, names(list).indexOf("a.txt")).itemView.performLongClick();
        Intent editIntent = shadowOf(root).getNextStartedActivity();
        assertEquals(FileEditActivity.class.getName(), editIntent.getComponent().getClassName());
        // The long press passes the pressed file's id, 302 for a.txt, under the "id" extra.
        assertEquals(302L, editIntent.getLongExtra("id", 0));

        FileEditActivity edit = open(FileEditActivity.class, editIntent);
        RecyclerView editList = edit.findViewById(R.id.recycler_view);
        // The edit list shows the same three root entries as the list it came from.
        waitLong(() -> editList.getAdapter().getItemCount() == 3);
        // the pressed file comes selected
        TextView count = edit.findViewById(R.id.select_file_size_tv);
        // With only the pressed file selected, the count is disk_select_file_size formatted with
        // 1, and the toggle still offers select-all.
        assertEquals(edit.getString(R.string.disk_select_file_size, 1), count.getText().toString());
        assertEquals(edit.getString(R.string.disk_select_all), ((TextView) edit.findViewById(R.id.select_all_tv)).getText().toString());

        // Select all raises the count to 3, turns the toggle's text to cancel-all and leaves
        // delete enabled.
        edit.findViewById(R.id.select_all_tv).performClick();
        assertEquals(edit.getString(R.string.disk_select_file_size, 3), count.getText().toString());
        assertEquals(edit.getString(R.string.disk_select_cancel_all), ((TextView) edit.findViewById(R.id.select_all_tv)).getText().toString());
        assertTrue(edit.findViewById(R.id.del_tv).isEnabled());

        ButterKnifeTaps.enable();
        // Delete asks first; the latest dialog is the ConfirmDialog, and its confirm button sends
        // the delete.
        edit.findViewById(R.id.del_tv).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // Success finishes the screen with RESULT_OK for the list that started it.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // the folder went with what it held
        assertTrue(rows().isEmpty());
    }

    /** A delete the server refuses (it is busy) keeps the screen; confirmed again, the file goes. */
    @Test
    public void aDeleteConfirmedAgainAfterAFailureDeletes() throws Exception {
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitLong(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("a.txt")).itemView.performLongClick();
        FileEditActivity edit = open(FileEditActivity.class, shadowOf(root).getNextStartedActivity());
        waitLong(() -> ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);

        // Replaces the CloudDisk delOrgData handler with one answering error 500, so the first
        // confirmed delete fails.
        server.register("CloudDisk", "delOrgData", call -> stubs.backend.Reply.error(500));
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.del_tv).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // The failure shows as a toast, and the screen stays open with its selection for another
        // try.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(!edit.isFinishing());

        // the server takes deletes again
        for (stubs.backend.ServiceModule m : BackendServer.MODULES) if (m instanceof CloudDiskService) m.register(server);
        // The loop above re-registers the CloudDiskService handlers, which puts back the
        // delOrgData handler that the 500 one replaced, so this second confirm succeeds.
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.del_tv).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(edit::isFinishing);
        // Only a.txt was selected here, so only its row has to leave the table; the other rows are
        // not checked.
        waitFor(() -> rows().stream().noneMatch(r -> "a.txt".equals(r.get("name"))));
    }
}
