/*
 * Exercises FileListActivity for org 1001's public space end to end under Robolectric. It covers
 * browsing, creating, renaming, deleting, moving and copying through the CreateOrRenameActivity,
 * DiskSelectDirOrFileActivity, DiskIndexActivity and DownloadFileActivity screens the list starts.
 * Each test opens the root through openRoot and waits on the adapter's count. It then reads the
 * started Intents, opens them as real activities and hands results back with receiveResult where a
 * screen's answer matters. Assertions check both the FILES rows on the BackendServer and the
 * titles bound through row() and names(), which FileEditActivityTest also imports. end() resets
 * the scheduler hooks one test installs, destroys every opened controller and stops both servers.
 */
package com.belrebex.qoffice.biz.clouddisk.filelist;

import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.file;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * A folder of the organisation's public space (FileListActivity, as the index opens it): browse into a
 * folder, make a folder and rename through CreateOrRenameActivity (an empty or used name refused), delete
 * from the file menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    private BackendServer server;
    private FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        // Seeds folder Plans (301) with inner.txt (303) inside it, and a.txt and c.txt beside it
        // in the root.
        rows().add(file(301L, 2, 0L, "Plans", true, 0L));
        rows().add(file(302L, 2, 0L, "a.txt", false, 10L));
        rows().add(file(303L, 2, 301L, "inner.txt", false, 20L));
        rows().add(file(304L, 2, 0L, "c.txt", false, 30L));
        // the signed-in user administers Plans, so the picker offers "move here" / "copy here" in it
        Map<String, Object> admin = new java.util.LinkedHashMap<>();
        admin.put("orgId", 1001L);
        admin.put("fileId", 301L);
        admin.put("uid", "501");
        server.data().table(CloudDiskService.ADMINS).add(admin);
    }

    @After
    public void end() {
        // The RxJava and RxAndroid plugin hooks are static, so without these resets the trampoline
        // and queued main-thread scheduler one test installs would carry into later tests.
        io.reactivex.plugins.RxJavaPlugins.reset();
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    private List<Map<String, Object>> rows() {
        return server.data().table(CloudDiskService.FILES);
    }

    private Map<String, Object> row(String name) {
        // a copy: the stand-in's handlers change the table on their own threads meanwhile
        for (Map<String, Object> row : new java.util.ArrayList<>(rows())) if (name.equals(row.get("name"))) return row;
        // Returns the first row with that name in table order, or null when there is none, which
        // the delete tests wait for.
        return null;
    }

    static long num(Object v) {
        // Reads a numeric column however the row holds it: a Number as its long value, anything
        // else parsed from its string form, so 301L and "301" both give 301; a null becomes the
        // text "null" and parseLong throws.
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    static boolean bool(Object v) {
        // A Boolean is taken as it is; anything else goes through num(), so 1 or "1" read true and
        // 0 reads false.
        return v instanceof Boolean ? (Boolean) v : num(v) != 0;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The public space's root as DiskIndexActivity opens it (FileListActivity.startOrgFile). */
    private FileListActivity openRoot() {
        // A bare caller lets the Intent startOrgFile builds for org 1001 be read back and opened,
        // as the index would open it.
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        return open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Creates and binds a new holder for the given position outside the RecyclerView's own layout,
     * so any position can be read whether or not it is on screen. Clicks on its views reach the
     * listeners the adapter set up while creating or binding it.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new FrameLayout serves the adapter as the parent for inflating the item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // One title per adapter item, read from title_tv of a freshly bound holder, in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(((TextView) row(list, i).itemView.findViewById(R.id.title_tv)).getText().toString());
        return names;
    }

    @Test
    public void browsesIntoAFolderAndMakesAFolder() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Plans comes first; the two root files are checked without fixing their order.
        assertEquals("Plans", names(list).get(0));
        assertTrue(names(list).containsAll(Arrays.asList("a.txt", "c.txt")));

        // Row 0 is Plans, and clicking it starts another FileListActivity for that folder, which
        // lists only inner.txt.
        row(list, 0).itemView.performClick();
        FileListActivity folder = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView inner = folder.findViewById(R.id.recycler_view);
        waitFor(() -> inner.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("inner.txt"), names(inner));

        // make a folder in the root
        root.findViewById(R.id.create_dir_tv).performClick();
        // The create button starts CreateOrRenameActivity, and this Intent is kept so the screen's
        // result can be matched to it later.
        Intent create = shadowOf(root).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, create);
        ((EditText) screen.findViewById(R.id.et_name)).setText("Minutes");
        // btnRight confirms the typed name, and the screen finishes with RESULT_OK once the server
        // has made the folder.
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<String, Object> made = row("Minutes");
        // The new row is a folder in the root (parentId 0) of the public space (shareType 2).
        assertTrue(bool(made.get("isDir")));
        assertEquals(0L, num(made.get("parentId")));
        assertEquals(2L, num(made.get("shareType")));

        // The root learns of the new folder only once the screen's result is delivered against the
        // create Intent; after that its list shows Minutes.
        shadowOf(root).receiveResult(create, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> names(list).contains("Minutes"));
    }

    /** The store's older (empty) list, landing after the server's answer, leaves the server's list shown. */
    @Test
    public void theServersListStaysWhenTheStoresOlderListLandsLast() throws Exception {
        // the screen's store read reads the (still empty) store at once, and its list is held back until the server's is shown
        List<Runnable> storeList = new ArrayList<>();
        // Schedulers.io() requested while reloadFileList is on the stack becomes the trampoline,
        // so the store read runs at once on the calling thread. Requests made elsewhere keep the
        // normal scheduler.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> inStoreRead() ? io.reactivex.schedulers.Schedulers.trampoline() : scheduler);
        // The main-thread scheduler requested inside reloadFileList only queues its work into
        // storeList, holding the store's list back.
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> inStoreRead() ? io.reactivex.schedulers.Schedulers.from(storeList::add) : scheduler);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Delivers the held store list only after the server's three rows are shown; the count
        // must still be 3 afterwards.
        storeList.get(0).run();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static boolean inStoreRead() {
        // True when any frame of the current stack is a method named reloadFileList, whatever its
        // class. The scheduler hooks call this when a scheduler is requested, so only schedulers
        // fetched during that method are swapped.
        return Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> e.getMethodName().equals("reloadFileList"));
    }

    /** The Pictures filter, marked as the open tab, lists the pictures only, and its footer counts them as pictures. */
    @Test
    public void thePicturesFilterCountsItsPictures() throws Exception {
        // photo.jpg makes the root four rows, one of them a picture.
        rows().add(file(305L, 2, 0L, "photo.jpg", false, 40L));
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        android.view.ViewGroup tabs = root.findViewById(R.id.doc_tab_layout);
        // Tab 1 is taken as the Pictures filter; after the tap only photo.jpg is listed.
        tabs.getChildAt(1).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("photo.jpg")));
        // the open tab looks apart from the others
        assertNotEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        // The first bound row carries the file_count_tv footer. Its text is disk_file_size
        // formatted with the count 1 and the pictures label.
        TextView footer = row(list, 0).itemView.findViewById(R.id.file_count_tv);
        assertEquals(root.getString(R.string.disk_file_size, 1, root.getString(R.string.disk_file_index_pic)), footer.getText().toString());
    }

    @Test
    public void renameRefusesAnEmptyOrUsedNameAndKeepsTheSuffix() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        int a = names(list).indexOf("a.txt");
        row(list, a).itemView.findViewById(R.id.more_icon).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of a row's more menu is rename, which starts CreateOrRenameActivity from the
        // root.
        shadowOf(menu.getListView()).performItemClick(0);
        Intent rename = shadowOf(root).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, rename);
        EditText name = screen.findViewById(R.id.et_name);
        // The field shows the name without its .txt suffix.
        assertEquals("a", name.getText().toString());

        name.setText("");
        // Empty and all-blank names both leave the confirm button disabled, so neither reaches the
        // server.
        assertFalse(screen.findViewById(R.id.btnRight).isEnabled());
        name.setText("   ");
        assertFalse(screen.findViewById(R.id.btnRight).isEnabled());

        // c.txt is there already: refused by the server, the screen stays
        name.setText("c");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());
        // rows().get(1) is a.txt by seeding order (302 was added second), and it keeps its name
        // after the refusal.
        assertEquals("a.txt", rows().get(1).get("name"));

        // a double quote may not stand in a name: it is taken out as it is typed
        name.setText("b\"");
        // The typed quote is removed from the field at once, leaving just "b".
        assertEquals("b", name.getText().toString());
        name.setText("b");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        // Confirming "b" renames row 302 to b.txt: the suffix hidden in the field is put back on
        // the server.
        assertEquals("b.txt", rows().get(1).get("name"));
    }

    @Test
    public void deletesAFileFromItsMenu() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("c.txt")).itemView.findViewById(R.id.more_icon).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Menu item 3 deletes, and no confirmation is tapped here. The test waits for the row to
        // leave the table, then for the list to drop it.
        shadowOf(menu.getListView()).performItemClick(3);
        waitFor(() -> row("c.txt") == null);
        waitFor(() -> !names(list).contains("c.txt"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(row("c.txt"));
    }

    /** The reader's delete answers the opened file's id; the list deletes it on the server. */
    @Test
    public void deletesAFileFromTheReader() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Clicking a file starts the reader; its Intent is read but the reader is not opened.
        row(list, names(list).indexOf("a.txt")).itemView.performClick();
        Intent reader = shadowOf(root).getNextStartedActivity();
        // Answers as the reader does after a delete: RESULT_OK with del_fileid 302, a.txt's id,
        // which the list then deletes on the server.
        shadowOf(root).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("del_fileid", 302L));
        waitFor(() -> row("a.txt") == null);
        waitFor(() -> !names(list).contains("a.txt"));
    }

    /** A file renamed from the reader: back in the list, the list shows the new name. */
    @Test
    public void aFileRenamedInTheReaderShowsItsNewNameInTheList() throws Exception {
        // Stores ten bytes under key "302" in FileServer.STORE as the content of a.txt.
        FileServer.STORE.put("302", "aaaaaaaaaa".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("a.txt")).itemView.performClick();
        Intent readerIntent = shadowOf(root).getNextStartedActivity();
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = open(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, readerIntent);
        // Waits until the download container holds a ReaderFragment, where the rename entry lives.
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        ArrayList<android.view.View> rename = new ArrayList<>();
        // Finds the view showing the rename text and clicks its parent, which carries the click
        // handling.
        reader.getWindow().getDecorView().findViewsWithText(rename, reader.getString(R.string.disk_re_name), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) rename.get(0).getParent()).performClick();

        Intent renameIntent = shadowOf(reader).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, renameIntent);
        ((EditText) screen.findViewById(R.id.et_name)).setText("b");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        // Results are chained by hand: the rename screen's result goes to the reader, then the
        // finished reader's code and Intent go to the root, which then lists b.txt.
        shadowOf(reader).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        reader.finish();
        shadowOf(root).receiveResult(readerIntent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        waitFor(() -> names(list).contains("b.txt"));
    }

    /** The file menu's move: the picker opens at the space's root, a folder is picked, the file moves there. */
    @Test
    public void movesAFileIntoAPickedFolder() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("a.txt")).itemView.findViewById(R.id.more_icon).performClick();
        // Menu item 1 is move, which starts DiskSelectDirOrFileActivity.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        Intent pick = shadowOf(root).getNextStartedActivity();
        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, pick);
        RecyclerView dirs = top.findViewById(R.id.recycler_view);
        waitFor(() -> names(dirs).contains("Plans"));
        // Clicking Plans' root_layout opens a second picker inside Plans.
        row(dirs, names(dirs).indexOf("Plans")).itemView.findViewById(R.id.root_layout).performClick();
        DiskSelectDirOrFileActivity plans = open(DiskSelectDirOrFileActivity.class, shadowOf(top).getNextStartedActivity());
        ButterKnifeTaps.enable();
        // move_tv in that picker moves a.txt into Plans, so its parentId becomes 301.
        plans.findViewById(R.id.move_tv).performClick();
        waitFor(plans::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        assertEquals(301L, num(row("a.txt").get("parentId")));
    }

    /** Plans moved into itself (the picker opened in Plans, "move here"): refused with words, Plans stays in the root. */
    @Test
    public void aFolderMovedIntoItselfStaysWhereItWas() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("Plans")).itemView.findViewById(R.id.more_icon).performClick();
        // The same move action, now on Plans itself, so the folder picked below is the one being
        // moved.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView dirs = top.findViewById(R.id.recycler_view);
        waitFor(() -> names(dirs).contains("Plans"));
        row(dirs, names(dirs).indexOf("Plans")).itemView.findViewById(R.id.root_layout).performClick();
        DiskSelectDirOrFileActivity plans = open(DiskSelectDirOrFileActivity.class, shadowOf(top).getNextStartedActivity());
        ButterKnifeTaps.enable();
        plans.findViewById(R.id.move_tv).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(plans.isFinishing());
        // The refusal leaves the server untouched: Plans still has parentId 0.
        assertEquals(0L, num(row("Plans").get("parentId")));

        // "move here" tapped again: refused with words again
        ShadowToast.reset();
        // The toast from the first tap was cleared above, so the wait below can pass only on a
        // toast from this second tap.
        ButterKnifeTaps.enable();
        plans.findViewById(R.id.move_tv).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(plans.isFinishing());
    }

    /** A file of Plans moved up to the root (the picker's "move here" there): back on the root, it is listed. */
    @Test
    public void aFileMovedUpIsListedBackInTheFolderItWentTo() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Opens Plans as its own list, where inner.txt is the only row.
        row(list, names(list).indexOf("Plans")).itemView.performClick();
        FileListActivity plans = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView inner = plans.findViewById(R.id.recycler_view);
        waitFor(() -> names(inner).contains("inner.txt"));
        row(inner, 0).itemView.findViewById(R.id.more_icon).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        // Here the picker stays at the space's root, and move_tv there sets inner.txt's parentId
        // to 0.
        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, shadowOf(plans).getNextStartedActivity());
        ButterKnifeTaps.enable();
        top.findViewById(R.id.move_tv).performClick();
        waitFor(top::isFinishing);
        waitFor(() -> num(row("inner.txt").get("parentId")) == 0L);
        // The root list, still open underneath, shows the moved file without any result being
        // delivered to it.
        waitFor(() -> names(list).contains("inner.txt"));
    }

    /** A file of Plans copied to the root (the index tells where the copy goes, "copy here" there): the root lists it. */
    @Test
    public void aFileCopiedUpIsListedInTheFolderItWentTo() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("Plans")).itemView.performClick();
        FileListActivity plans = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView inner = plans.findViewById(R.id.recycler_view);
        waitFor(() -> names(inner).contains("inner.txt"));
        row(inner, 0).itemView.findViewById(R.id.more_icon).performClick();
        // Menu item 2 is copy, which starts DiskIndexActivity rather than the picker.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);

        DiskIndexActivity index = open(DiskIndexActivity.class, shadowOf(plans).getNextStartedActivity());
        // In copy mode the index's web_url text states where the copy is going.
        assertEquals("Choose where to copy the file.", ((TextView) index.findViewById(R.id.web_url)).getText().toString());
        ButterKnifeTaps.enable();
        index.findViewById(R.id.public_item).performClick();
        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, shadowOf(index).getNextStartedActivity());
        ButterKnifeTaps.enable();
        // Through the public space the picker opens at its root, where move_tv makes the copy.
        top.findViewById(R.id.move_tv).performClick();
        waitFor(top::isFinishing);
        // The root shows the copied inner.txt without a result being delivered to it.
        waitFor(() -> names(list).contains("inner.txt"));
    }

    /** The file menu's copy goes through the index in its copy mode: the public space, a folder, copy here. */
    @Test
    public void copiesAFileIntoAPickedFolder() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("c.txt")).itemView.findViewById(R.id.more_icon).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);

        DiskIndexActivity index = open(DiskIndexActivity.class, shadowOf(root).getNextStartedActivity());
        ButterKnifeTaps.enable();
        index.findViewById(R.id.public_item).performClick();
        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, shadowOf(index).getNextStartedActivity());
        RecyclerView dirs = top.findViewById(R.id.recycler_view);
        waitFor(() -> names(dirs).contains("Plans"));
        // Plans opens a second picker, and move_tv there copies c.txt into folder 301.
        row(dirs, names(dirs).indexOf("Plans")).itemView.findViewById(R.id.root_layout).performClick();
        DiskSelectDirOrFileActivity plans = open(DiskSelectDirOrFileActivity.class, shadowOf(top).getNextStartedActivity());
        ButterKnifeTaps.enable();
                plans.findViewById(R.id.move_tv).performClick();
        waitFor(plans::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        int copies = 0;
        // Counts c.txt rows under 301; exactly one copy must exist.
        for (Map<String, Object> row : rows()) {
            if ("c.txt".equals(row.get("name")) && num(row.get("parentId")) == 301L) copies++;
        }
        assertEquals(1, copies);
        // row() returns the first c.txt in table order, and the test expects it still in the root
        // (parentId 0).
        assertEquals(0L, num(row("c.txt").get("parentId")));
    }

    /** A folder copied into her own disk (the index's "My files", copy here) holds its files there too. */
    @Test
    public void copiesAFolderWithItsFilesIntoHerOwnDisk() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, names(list).indexOf("Plans")).itemView.findViewById(R.id.more_icon).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);

        DiskIndexActivity index = open(DiskIndexActivity.class, shadowOf(root).getNextStartedActivity());
        ButterKnifeTaps.enable();
        // my_file_item chooses the user's own disk as the copy target.
        index.findViewById(R.id.my_file_item).performClick();
        DiskSelectDirOrFileActivity mine = open(DiskSelectDirOrFileActivity.class, shadowOf(index).getNextStartedActivity());
        ButterKnifeTaps.enable();
        // move_tv at the own disk's top copies Plans there.
        mine.findViewById(R.id.move_tv).performClick();
        waitFor(mine::isFinishing);

        // startMyFile opens the own disk's list with the root list as caller.
        FileListActivity.startMyFile(root);
        FileListActivity myFiles = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView own = myFiles.findViewById(R.id.recycler_view);
        waitFor(() -> names(own).contains("Plans"));
        // Opening the copied Plans there must list inner.txt, so the copy carried the folder's
        // contents.
        row(own, names(own).indexOf("Plans")).itemView.performClick();
        RecyclerView copy = open(FileListActivity.class, shadowOf(myFiles).getNextStartedActivity()).findViewById(R.id.recycler_view);
        waitFor(() -> names(copy).contains("inner.txt"));
    }
}
