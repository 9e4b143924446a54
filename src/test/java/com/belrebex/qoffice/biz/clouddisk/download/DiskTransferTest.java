/*
 * Robolectric tests that drive a cloud disk folder list through uploads and downloads against a
 * stub backend and a stub file server. start() brings both servers up before each test, and open()
 * builds each activity and records its controller so end() can tear the activities down before the
 * servers stop. Uploads tap the bottom menu and answer the picker's intent with a file address,
 * then wait until the backend's FILES row for that name is done and compare the bytes held in
 * FileServer.STORE. Downloads seed a FILES row and STORE content under the same id, tap the row,
 * open the DownloadFileActivity it starts and inspect the ReaderFragment placed in
 * download_container.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.names;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.file;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.belrebex.qoffice.biz.office.OfficeReaderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * Transfers from a folder of the public space: a picked local file is uploaded (its row shows the transfer until it
 * is done, the file stand-in holds its content), and a file of the folder is downloaded with its progress and then
 * opened in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskTransferTest {
    /**
     * JUnit gives each test a fresh directory for the local files it picks and deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Backend returned by signIn; tests seed its FILES table and read rows back from it through
     * row().
     */
    private BackendServer server;
    /**
     * Stub file server handle; the failed-upload test replaces it with a restarted instance, so
     * end() stops whichever instance is current.
     */
    private FileServer files;
    /**
     * Every controller built by open(), so end() can pause, stop and destroy each activity,
     * including the second folder list opened in the failed-upload test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
    }

    @After
    public void end() {
        // Activities go down in the order they were opened, and all of them go down before the
        // servers are stopped on the next line.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    /**
     * setup() takes the activity through create, start and resume so its views can be found and
     * tapped straight away; the controller is kept for end().
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Opens a plain activity as the caller and lets startOrgFile launch from it, then opens
     * exactly the intent that call produced, so the folder list receives the extras the app itself
     * builds.
     */
    private FileListActivity openRoot() {
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        return open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Returns the first FILES row whose "name" equals the argument, or null when no row matches.
     */
    private Map<String, Object> row(String name) {
        try {
            for (Map<String, Object> row : server.data().table(CloudDiskService.FILES)) if (name.equals(row.get("name"))) return row;
            return null;
        } catch (java.util.ConcurrentModificationException e) {
            // The retry reads the table again from its first row.
            return row(name); // the server added or removed a file while this read: read again
        }
    }

    @Test
    public void uploadsAPickedFile() throws Exception {
        File local = tmp.newFile("report.txt");
        byte[] content = "Quarterly report".getBytes(StandardCharsets.UTF_8);
        // These known bytes are compared with what the file server ends up holding.
        Files.write(local.toPath(), content);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);

        // Tapping the bottom menu is expected to start a picker, checked by its GET_CONTENT action
        // on the next line.
        root.findViewById(R.id.bottom_menu_layout).performClick();
        Intent pick = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(root).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));

        // The row appears in the list first; its menu icon only shows once the transfer has
        // finished, and the server row's done flag is checked separately after that.
        waitFor(() -> names(list).contains("report.txt"));
        // the row's menu shows once the transfer has finished
        waitFor(() -> FileListActivityTest.row(list, names(list).indexOf("report.txt")).itemView.findViewById(R.id.more_icon).getVisibility() == View.VISIBLE);
        waitFor(() -> row("report.txt") != null && Boolean.TRUE.equals(row("report.txt").get("done")));
        Map<String, Object> uploaded = row("report.txt");
        // The recorded size must match the bytes written: "Quarterly report" is 16 ASCII
        // characters, so 16 bytes.
        assertEquals((long) content.length, ((Number) uploaded.get("size")).longValue());
        // The file server keys its content by the row's id turned into a string.
        assertArrayEquals(content, FileServer.content(String.valueOf(uploaded.get("id"))));
    }

    /** A picture picked from the phone's gallery (a content address, "image:42") lands under its own name. */
    @Test
    public void aPicturePickedFromTheGalleryKeepsItsName() throws Exception {
        // A content address under Gallery's authority; the shadow resolver is given a stream for
        // it, so reading the address yields the four bytes of "JPEG" while the file's name has to
        // come from Gallery.query.
        Uri picture = Uri.parse("content://" + Gallery.AUTHORITY + "/document/image%3A42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream("JPEG".getBytes(StandardCharsets.UTF_8)));
        // Registers Gallery so queries on its authority reach it; the uploaded name can then only
        // come from the cursor it returns.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);

        root.findViewById(R.id.bottom_menu_layout).performClick();
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));

        // The upload must be named holiday.jpg, the display name from the cursor, rather than
        // anything taken from the address itself.
        waitFor(() -> row("holiday.jpg") != null && Boolean.TRUE.equals(row("holiday.jpg").get("done")));
        assertTrue(names(list).contains("holiday.jpg"));
    }

    /** The gallery as a picker answers: a picture's name. */
    public static class Gallery extends ContentProvider {
        /**
         * The platform media documents authority, so the picked address looks like one handed back
         * by the system gallery picker.
         */
        static final String AUTHORITY = "com.android.providers.media.documents";

        @Override
        public boolean onCreate() {
            // Reports that the provider was created successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One column, one row: any display-name lookup returns holiday.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"holiday.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No inserts are stored; null is returned for the new row's address.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, so zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated, so zero rows are reported.
            return 0;
        }
    }

    /** An upload deleted from its row while it runs stops there: the file does not land in the folder. */
    @Test
    public void anUploadDeletedFromItsRowStaysOutOfTheFolder() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // 12 × 1024 × 1024 = 12,582,912 zero bytes, large enough that the test can reach the row
        // while that upload is still running.
        pick(root, "film.mp4", new byte[12 * 1024 * 1024]);
        // one main-thread task at a time: the row shows as its upload starts, before that upload's end is heard
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 800 rounds: each round runs one queued main-thread task, or sleeps 5 ms when the
        // queue is empty so background work can post more; the loop stops as soon as film.mp4 is
        // listed.
        for (int i = 0; i < 800 && !names(list).contains("film.mp4"); i++) if (main.isIdle()) Thread.sleep(5); else main.runOneTask();

        // Deletes the row through its delete key while the upload is in flight.
        FileListActivityTest.row(list, names(list).indexOf("film.mp4")).itemView.findViewById(R.id.del_btn).performClick();
        waitFor(() -> !names(list).contains("film.mp4"));
        // the uploads go one at a time: the next one ends after the deleted one
        pick(root, "next.txt", new byte[]{1});
        waitFor(() -> row("next.txt") != null && Boolean.TRUE.equals(row("next.txt").get("done")));
        // The server is expected to still hold a film.mp4 row that is not done; with no such row,
        // get() would throw a NullPointerException.
        assertFalse(Boolean.TRUE.equals(row("film.mp4").get("done")));
        // Both entries are removed from the static STORE so their content does not carry over into
        // later tests.
        for (String name : new String[]{"film.mp4", "next.txt"}) FileServer.STORE.remove(String.valueOf(row(name).get("id")));
    }

    /** A file uploaded, deleted, then another uploaded: the new one is sent too (the server names no file twice). */
    @Test
    public void aFileUploadedAfterADeletedOneLandsToo() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        pick(root, "draft.txt", new byte[]{1});
        // Waits for both the server's done flag and the visible menu icon, because the menu is
        // tapped next and only shows on a finished row.
        waitFor(() -> row("draft.txt") != null && Boolean.TRUE.equals(row("draft.txt").get("done")));
        waitFor(() -> FileListActivityTest.row(list, names(list).indexOf("draft.txt")).itemView.findViewById(R.id.more_icon).getVisibility() == View.VISIBLE);
        // The id is kept now, because once the file is deleted row("draft.txt") returns null.
        String draft = String.valueOf(row("draft.txt").get("id"));
        FileListActivityTest.row(list, names(list).indexOf("draft.txt")).itemView.findViewById(R.id.more_icon).performClick();
        // Taps the item at index 3 in the latest dialog's list; the test then waits for the server
        // row to disappear.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        waitFor(() -> row("draft.txt") == null);
        pick(root, "final.txt", new byte[]{2});
        waitFor(() -> row("final.txt") != null && Boolean.TRUE.equals(row("final.txt").get("done")));
        // The saved draft id lets its content be cleared although its row is gone.
        for (String id : new String[]{draft, String.valueOf(row("final.txt").get("id"))}) FileServer.STORE.remove(id);
    }

    /**
     * An upload that failed keeps its failed state and Retry key when its row is drawn again (it showed as uploading, with
     * Pause). With the file server back on its address, Retry finishes that file, and so does a failed file picked again:
     * each is listed once, finished, and held once with its content (nothing was sent: the server answered the failed
     * task's address again; the picked one was listed twice).
     */
    @Test
    public void aFailedUploadKeepsItsRetryKeyWhenDrawnAgain() throws Exception {
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The port is kept so the restarted file server can listen on the same address the failed
        // uploads used.
        int port = Uri.parse(files.url()).getPort();
        files.stop(); // the file server is out of reach
        pick(root, "memo.txt", new byte[]{1});
        pick(root, "note.txt", new byte[]{2});
        for (String name : new String[]{"memo.txt", "note.txt"}) {
            // Each failed row must be listed with its Retry key visible before the server comes
            // back.
            waitFor(() -> names(list).contains(name)
                    && FileListActivityTest.row(list, names(list).indexOf(name)).itemView.findViewById(R.id.re_upload).getVisibility() == View.VISIBLE);
        }
        files = new FileServer().start(port); // back on the same address
        // Retry on memo.txt, while note.txt is handled by picking the same local file again.
        FileListActivityTest.row(list, names(list).indexOf("memo.txt")).itemView.findViewById(R.id.re_upload).performClick();
        root.findViewById(R.id.bottom_menu_layout).performClick();
        // Builds the address directly instead of calling pick(), because TemporaryFolder.newFile
        // throws an IOException when note.txt already exists.
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "note.txt"))));
        for (int pass = 0; pass < 2; pass++) { // the list shown, then the folder opened again
            // Pass 1 opens a new folder list, whose controller is also recorded for end().
            RecyclerView shown = pass == 0 ? list : openRoot().findViewById(R.id.recycler_view);
            for (String name : new String[]{"memo.txt", "note.txt"}) {
                // Waits until the name is listed, the server row exists and is done, and the row's
                // menu icon is visible.
                waitFor(() -> names(shown).contains(name) && row(name) != null && Boolean.TRUE.equals(row(name).get("done"))
                        && FileListActivityTest.row(shown, names(shown).indexOf(name)).itemView.findViewById(R.id.more_icon).getVisibility() == View.VISIBLE);
                // Exactly one row of that name in the list shown, so neither a retried nor a
                // re-picked file is listed twice.
                assertEquals(1, names(shown).stream().filter(name::equals).count());
            }
        }
        for (String name : new String[]{"memo.txt", "note.txt"}) {
            // The backend holds a single row per name.
            assertEquals(1, server.data().find(CloudDiskService.FILES, "name", name).size());
            // Expected content is byte 1 for memo.txt and byte 2 for note.txt, as they were
            // picked.
            assertArrayEquals(new byte[]{(byte) ("memo.txt".equals(name) ? 1 : 2)}, FileServer.content(String.valueOf(row(name).get("id"))));
            FileServer.STORE.remove(String.valueOf(row(name).get("id")));
        }
    }

    /**
     * Writes the bytes to a new file in the temporary folder, taps the bottom menu and answers the
     * picker with that file; each name can be used only once per test because newFile refuses an
     * existing file.
     */
    private void pick(FileListActivity root, String name, byte[] content) throws Exception {
        File local = tmp.newFile(name);
        Files.write(local.toPath(), content);
        root.findViewById(R.id.bottom_menu_layout).performClick();
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));
    }

    @Test
    public void downloadsAFileAndOpensIt() throws Exception {
        byte[] content = "Budget 2027".getBytes(StandardCharsets.UTF_8);
        // Seeds row 402 with the content's length, 11 bytes, and puts the bytes in STORE under
        // "402", the same id as a string.
        server.data().table(CloudDiskService.FILES).add(file(402L, 2, 0L, "budget.txt", false, content.length));
        FileServer.STORE.put("402", content);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("budget.txt"));

        FileListActivityTest.row(list, names(list).indexOf("budget.txt")).itemView.performClick();
        // The row tap starts DownloadFileActivity from the list; that intent is opened through
        // open() so it is torn down later.
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        Fragment reader = download.getSupportFragmentManager().findFragmentById(R.id.download_container);
        // The reader is given the downloaded file's local path as its "filePath" argument.
        String path = reader.getArguments().getString("filePath");
        // The path doubles as the failure message, so a failed check shows which file was missing.
        assertTrue(path, new File(path).exists());
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }

    /** A log file (a text type of the reader's) opens as its text, as a .txt does (it said it could not be shown). */
    @Test
    public void aLogFileOpensAsItsText() throws Exception {
        byte[] content = "Started at 9".getBytes(StandardCharsets.UTF_8);
        // Row 407 with a .log name, content under the matching STORE key.
        server.data().table(CloudDiskService.FILES).add(file(407L, 2, 0L, "app.log", false, content.length));
        FileServer.STORE.put("407", content);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("app.log"));
        FileListActivityTest.row(list, names(list).indexOf("app.log")).itemView.performClick();
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        ReaderFragment reader = (ReaderFragment) download.getSupportFragmentManager().findFragmentById(R.id.download_container);
        // The reader places its own child fragment in fl_container; it must be the text reader,
        // not a fallback.
        waitFor(() -> reader.getChildFragmentManager().findFragmentById(R.id.fl_container) instanceof OfficeReaderFragment);
        android.view.ViewGroup page = (android.view.ViewGroup) reader.getChildFragmentManager().findFragmentById(R.id.fl_container).getView();
        // The page's first child is expected to be a TextView holding the file's text.
        assertEquals("Started at 9", ((android.widget.TextView) page.getChildAt(0)).getText().toString());
    }

    /** A file whose name has no extension is no web page: the reader hands it to another app. */
    @Test
    public void aFileWithoutAnExtensionOpensWithAnotherApp() throws Exception {
        byte[] content = "all: build".getBytes(StandardCharsets.UTF_8);
        // "Makefile" contains no dot, so it has no extension.
        server.data().table(CloudDiskService.FILES).add(file(408L, 2, 0L, "Makefile", false, content.length));
        FileServer.STORE.put("408", content);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("Makefile"));
        FileListActivityTest.row(list, names(list).indexOf("Makefile")).itemView.performClick();
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(root).getNextStartedActivity());
        // The download activity finishes itself, and the next activity it started must be the app
        // chooser.
        waitFor(download::isFinishing);
        assertEquals(com.belrebex.qoffice.biz.selectfile.ChoiceopenFileAppActivity.class.getName(),
                shadowOf(download).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picture of the folder opened in the reader, its downloaded copy removed, then "Save the picture": not said saved. */
    @Test
    public void aPictureWhoseFileIsGoneIsNotSaidSaved() throws Exception {
        // A 3-byte picture with the same three bytes in STORE.
        server.data().table(CloudDiskService.FILES).add(file(406L, 2, 0L, "photo.png", false, 3L));
        FileServer.STORE.put("406", new byte[]{1, 2, 3});
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("photo.png"));
        FileListActivityTest.row(list, names(list).indexOf("photo.png")).itemView.performClick();
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        // Both the server copy and the local downloaded copy are removed; delete() returning true
        // confirms the local file existed before.
        FileServer.STORE.remove("406");
        assertTrue(new File(download.getSupportFragmentManager().findFragmentById(R.id.download_container).getArguments().getString("filePath")).delete());

        ArrayList<View> keys = new ArrayList<>();
        // Finds the views whose text matches the save-picture label; the label's parent is the
        // view that takes the tap, and get(0) throws if no such label is shown.
        download.getWindow().getDecorView().findViewsWithText(keys, download.getString(com.belrebex.base.R.string.operation_save_pic), View.FIND_VIEWS_WITH_TEXT);
        ((View) keys.get(0).getParent()).performClick();
        // The latest toast must be the failure text, not a success message.
        assertEquals(download.getString(com.belrebex.base.R.string.save_image_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A folder made safe (from its settings): a file in it opens as a safe file, watermarked and without the reader's actions, read by its type. */
    @Test
    public void aFileInASafeFolderOpensWatermarkedAsItsType() throws Exception {
        byte[] content = "Payroll".getBytes(StandardCharsets.UTF_8);
        // The folder row is marked safe by its isSafe flag.
        Map<String, Object> vault = file(403L, 2, 0L, "Vault", true, 0L);
        vault.put("isSafe", true);
        server.data().table(CloudDiskService.FILES).add(vault);
        // Its third argument is 403, the Vault's id, and the file is then expected inside the
        // Vault's list.
        server.data().table(CloudDiskService.FILES).add(file(404L, 2, 403L, "payroll.txt", false, content.length));
        FileServer.STORE.put("404", content);
        FileListActivity root = openRoot();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("Vault"));
        FileListActivityTest.row(list, names(list).indexOf("Vault")).itemView.performClick();
        // Tapping the folder starts another folder list, opened from the intent the tap produced.
        FileListActivity folder = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView inside = folder.findViewById(R.id.recycler_view);
        waitFor(() -> names(inside).contains("payroll.txt"));

        // Taps the first row of the folder's list.
        FileListActivityTest.row(inside, 0).itemView.performClick();
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(folder).getNextStartedActivity());
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        ReaderFragment reader = (ReaderFragment) download.getSupportFragmentManager().findFragmentById(R.id.download_container);
        // The watermark view is shown, while the reader's action bar (ll_container) is hidden.
        assertEquals(View.VISIBLE, reader.getView().findViewById(R.id.water).getVisibility());
        assertEquals(View.GONE, reader.getView().findViewById(R.id.ll_container).getVisibility());
        // read as the text it is, as a plain folder's file is
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(reader.getChildFragmentManager().findFragmentById(R.id.fl_container) instanceof OfficeReaderFragment);
    }

    /** A file opened by its address (a vote's export, an attachment), saved to her own disk from the reader ("Save here"): it lands there. */
    @Test
    public void aFileOpenedByItsAddressIsSavedToHerDisk() throws Exception {
        byte[] content = "Minutes of Monday".getBytes(StandardCharsets.UTF_8);
        // Stored under "minutes", the last segment of the address opened below.
        FileServer.STORE.put("minutes", content);
        Activity caller = open(Activity.class, new Intent());
        // Opens the download screen by address, display name and size, with no disk row behind it.
        DownloadFileActivity.start(caller, FileServer.urlBase() + "disk/download/minutes", "minutes.txt", content.length);
        DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(caller).getNextStartedActivity());
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        ArrayList<View> keys = new ArrayList<>();
        // Finds the "save to disk" label and taps its parent; that tap starts the folder picker.
        download.getWindow().getDecorView().findViewsWithText(keys, download.getString(com.belrebex.base.R.string.save_to_disk_a), View.FIND_VIEWS_WITH_TEXT);
        ((View) keys.get(0).getParent()).performClick();
        Intent pick = shadowOf(download).getNextStartedActivity();
        // Opens the picker with the intent the reader started, so its result can be handed back.
        com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity mine = open(com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity.class, pick);
        ButterKnifeTaps.enable();
        mine.findViewById(R.id.move_tv).performClick();
        // Hands the picker's result code and intent back to the download activity as the answer to
        // its request.
        shadowOf(download).receiveResult(pick, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());

        // The saved copy becomes a new FILES row named minutes.txt whose content is stored under
        // its own id.
        waitFor(() -> row("minutes.txt") != null && Boolean.TRUE.equals(row("minutes.txt").get("done")));
        String id = String.valueOf(row("minutes.txt").get("id"));
        assertArrayEquals(content, FileServer.content(id));
        // Clears both the seeded entry and the saved copy from the static STORE.
        for (String key : new String[]{"minutes", id}) FileServer.STORE.remove(key);
    }

    /** A file opened by its address is fetched once: no second download alongside the first rewrites the reader's file. */
    @Test
    public void aFileOpenedByItsAddressIsFetchedOnce() throws Exception {
        byte[] content = "Minutes of Monday".getBytes(StandardCharsets.UTF_8);
        java.util.concurrent.atomic.AtomicInteger fetches = new java.util.concurrent.atomic.AtomicInteger();
        // A separate JDK HTTP server on loopback; port 0 lets the system choose a free port. This
        // local variable shadows the field, so end() still stops the stub file server.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves requests in parallel, so a second fetch begun during the first
        // one's delay is counted instead of waiting in a queue.
        files.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        files.createContext("/minutes", ex -> {
            // Counted on arrival, before the delay, so a second request is already counted by the
            // time the assertion runs.
            fetches.incrementAndGet();
            // each fetch is held a second, so one begun alongside it is counted before the reader opens
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Status 200 with the exact body length.
            ex.sendResponseHeaders(200, content.length);
            ex.getResponseBody().write(content);
            ex.close();
        });
        files.start();
        try {
            Activity caller = open(Activity.class, new Intent());
            DownloadFileActivity.start(caller, "http://127.0.0.1:" + files.getAddress().getPort() + "/minutes", "minutes.txt", content.length);
            DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(caller).getNextStartedActivity());
            waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
            // Exactly one request reached the server by the time the reader appeared.
            assertEquals(1, fetches.get());
        } finally {
            // Stops at once, with no wait for open exchanges, even when the assertion fails.
            files.stop(0);
        }
    }

    /** A web page opens disk files by their ids and code (SchemaController.openfile): an organisation's and one of the own disk download and open. */
    @Test
    public void diskFilesAWebPageOpensByIdDownloadAndOpen() throws Exception {
        server.data().table(CloudDiskService.FILES).add(file(402L, 2, 0L, "budget.txt", false, 11L));
        // Two rows, 402 and 405, with sizes 11 and 5 that match the contents put in STORE below.
        server.data().table(CloudDiskService.FILES).add(file(405L, 1, 0L, "notes.txt", false, 5L));
        FileServer.STORE.put("402", "Budget 2027".getBytes(StandardCharsets.UTF_8));
        FileServer.STORE.put("405", "Notes".getBytes(StandardCharsets.UTF_8));
        Activity page = open(Activity.class, new Intent());
        // Each entry holds the file id, the organisation id, the file name and the text expected
        // in the downloaded file; the second entry has an empty organisation id.
        for (String[] f : new String[][]{{"402", "1001", "budget.txt", "Budget 2027"}, {"405", "", "notes.txt", "Notes"}}) {
            // The JSON is assembled by concatenation: the code is "c" followed by the file id, for
            // example "c402", while userId 501 and type 3 are the same for both entries.
            new SchemaController(page, null).openfile("cb1", "{\"fileId\": \"" + f[0] + "\", \"orgId\": \"" + f[1]
                    + "\", \"userId\": \"501\", \"code\": \"c" + f[0] + "\", \"type\": 3, \"fileName\": \"" + f[2] + "\"}");
            // openfile is expected to start DownloadFileActivity from the page activity.
            DownloadFileActivity download = open(DownloadFileActivity.class, shadowOf(page).getNextStartedActivity());
            waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
            String path = download.getSupportFragmentManager().findFragmentById(R.id.download_container).getArguments().getString("filePath");
            // Reads the downloaded file back as UTF-8 and compares it with the expected text.
            assertEquals(f[3], new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        }
        // an organisation id that is no number makes no request: the page says the download failed
        new SchemaController(page, null).openfile("cb1", "{\"fileId\": \"402\", \"orgId\": \"harbour\", \"userId\": \"501\","
                + " \"code\": \"c402\", \"type\": 3, \"fileName\": \"budget.txt\"}");
        // The download screen is still started, and the test then waits for its download-error
        // toast.
        DownloadFileActivity refused = open(DownloadFileActivity.class, shadowOf(page).getNextStartedActivity());
        waitFor(() -> refused.getString(com.belrebex.base.R.string.disk_download_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
