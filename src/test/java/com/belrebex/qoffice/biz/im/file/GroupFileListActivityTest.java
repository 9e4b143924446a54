/*
 * Exercises a chat group's file space under Robolectric. start brings up a file server and a
 * signed-in backend and caches organisation 1001; add writes rows into GroupSpaceService.FILES,
 * and FileServer.STORE holds each file's bytes keyed by its id as a string. Tests move from screen
 * to screen by taking the intent the previous screen started and passing it to open, which records
 * every controller for end. Results between screens are handed back by hand with receiveResult.
 * Outcomes are checked in the server's tables and in the visible views that shown finds by text.
 */
package com.belrebex.qoffice.biz.im.file;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.belrebex.core.widget.dialog.ActionSheetDialog;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatDetailPictureFileTest;
import com.belrebex.qoffice.biz.im.CreateGroupActivity;
import com.belrebex.qoffice.biz.im.SingleChatDetailActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.GroupSpaceService;

/**
 * A chat group's space as the chat's details open it (GroupFileListActivity.start): the group's folders and files
 * from the backend stand-in, a folder opened, and a file downloaded from the file stand-in and opened in the reader;
 * a file sent in the group's chat is uploaded into the space.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFileListActivityTest {
    /**
     * Group id that add puts on every row; tests that need another group rewrite groupId on the
     * row afterwards.
     */
    private static final long GROUP = 7001L;
    /** The authority of the chat tests' picker (ChatDetailPictureFileTest.Picked). */
    private static final String PICKER = "qoffice.test.picker";
    private BackendServer server;
    private FileServer files;
    /**
     * Every activity set up through open; end tears each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /** The list openInReader opened the file from. */
    private GroupFileListActivity root;

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        // The file server is started before the signed-in backend.
        files = DiskIndexActivityTest.startFiles();
        server = MessageFragmentTest.startSignedIn();
        // Only organisation 1001 is cached, the orgId the tests pass to
        // GroupFileListActivity.start and give to group members.
        OrgCacheManager.getInstance().setOrgIds(Collections.singletonList(1001L), null);
    }

    @After
    public void end() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        MessageFragmentTest.stop(server);
        files.stop();
        // FileServer.SETTING is cleared last, so no later test inherits it.
        System.clearProperty(FileServer.SETTING);
    }

    /**
     * Builds and sets up the activity from the intent, usually one just taken from a shadow's
     * started activities, and records its controller for end.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Appends one FILES row with GROUP as its group, 502 as uploader, done set to true and time
     * 1000 + id; for example, id 5002 gets time 6002. parentId 0 places the entry in the root
     * list, and any other value places it inside that folder.
     */
    private void add(long id, long parentId, String name, boolean isDir, long size) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("groupId", GROUP);
        row.put("parentId", parentId);
        row.put("name", name);
        row.put("isDir", isDir);
        row.put("size", size);
        row.put("uid", "502");
        row.put("time", 1000L + id);
        row.put("done", true);
        server.data().table(GroupSpaceService.FILES).add(row);
    }

    /** The group's root folder as the chat opens it, and the named file opened from it in the reader. */
    private DownloadFileActivity openInReader(String name) throws Exception {
        // A bare activity acts as the caller, so the intent started by GroupFileListActivity.start
        // can be read from its shadow.
        Activity chat = open(Activity.class, new Intent());
        GroupFileListActivity.start(chat, 1001L, "token-7001", GROUP);
        root = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.chat3_group_file_list);
        // The list fills asynchronously; waiting until the first row carries the name makes sure
        // the tap below opens that file.
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && name.equals(name(list, 0)));
        row(list, 0).itemView.performClick();
        DownloadFileActivity downloading = open(DownloadFileActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor(() -> downloading.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        return downloading;
    }

    /** The shown views that carry the text (a reader's bottom key is its label's parent). */
    private static List<View> shown(Activity screen, String text) {
        // findViewsWithText matches views whose text contains the given text, ignoring case.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Views that are not shown are dropped, so hidden copies of a label do not count.
        found.removeIf(v -> !v.isShown());
        return found;
    }

    private static String name(RecyclerView list, int position) {
        // Title text of the row at the given position.
        return ((TextView) row(list, position).itemView.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void listsTheGroupsFilesOpensAFolderDownloadsAFileAndDeletesIt() throws Exception {
        byte[] content = "Minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8);
        // Folder 5001 sits at the root and holds file 5002; its size is the content's byte length,
        // and the file server serves the bytes under key "5002".
        add(5001L, 0L, "Minutes", true, 0L);
        add(5002L, 5001L, "monday.txt", false, content.length);
        FileServer.STORE.put("5002", content);

        Activity chat = open(Activity.class, new Intent());
        GroupFileListActivity.start(chat, 1001L, "token-7001", GROUP);
        GroupFileListActivity root = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && "Minutes".equals(name(list, 0)));

        row(list, 0).itemView.performClick();
        // Opening a folder starts another GroupFileListActivity, which is titled with the folder's
        // name.
        GroupFileListActivity folder = open(GroupFileListActivity.class, shadowOf(root).getNextStartedActivity());
        assertEquals("Minutes", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        RecyclerView inFolder = folder.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> inFolder.getAdapter().getItemCount() >= 1 && "monday.txt".equals(name(inFolder, 0)));

        row(inFolder, 0).itemView.performClick();
        Intent download = shadowOf(folder).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());
        DownloadFileActivity downloading = open(DownloadFileActivity.class, download);
        waitFor(() -> downloading.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        Fragment reader = downloading.getSupportFragmentManager().findFragmentById(R.id.download_container);
        // Exactly one visible view carries the back-icon text.
        assertEquals(1, shown(downloading, downloading.getString(com.belrebex.base.R.string.base_icon_back)).size());
        // The reader receives the downloaded file's path as its filePath argument; the file must
        // exist and its bytes must equal the stored content.
        String path = reader.getArguments().getString("filePath");
        assertTrue(path, new File(path).exists());
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));

        // the reader's delete answers the file's id; the folder deletes it in the group's space
        assertEquals(1, server.data().find(GroupSpaceService.FILES, "id", 5002L).size());
        // The folder gets the result as the answer to the download intent; waitFor then polls
        // until no row with id 5002 is left.
        shadowOf(folder).receiveResult(download, Activity.RESULT_OK, new Intent().putExtra("del_fileid", 5002L));
        waitFor(() -> server.data().find(GroupSpaceService.FILES, "id", 5002L).isEmpty());
    }

    /** A group "Quay project" with Chen Yu made through CreateGroupActivity; gives the chat it opens. */
    private Intent createGroup() throws Exception {
        ArrayList<UserVo> members = new ArrayList<>();
        // Both users get orgId 1001, the cached organisation, and the signed-in user 501 is in the
        // list too.
        for (UserVo user : Arrays.asList(new UserVo(502L, "Chen Yu"), new UserVo(501L, "Lin Wei"))) {
            user.orgId = 1001L;
            members.add(user);
        }
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        // The member list goes into the intent under key data through IntentWrapper.
        IntentWrapper.putExtra(create, "data", members);
        CreateGroupActivity creating = open(CreateGroupActivity.class, create);
        ((EditText) creating.findViewById(R.id.group_name)).setText("Quay project");
        creating.findViewById(R.id.submit).performClick();
        // peek leaves the intent in place, so the getNextStartedActivity below still returns it
        // once the group exists and the chat is started.
        waitFor(() -> shadowOf(creating).peekNextStartedActivity() != null);
        return shadowOf(creating).getNextStartedActivity();
    }

    @Test
    public void aFileSentInTheGroupsChatIsUploadedIntoItsSpace() throws Exception {
        Intent opened = createGroup();
        // EXTRA_CID carries the new group's id as a string.
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        ChatDetailActivity chat = open(ChatDetailActivity.class, opened);

        // The file to send is written to the app's cache directory, and its path becomes the
        // picked content uri's path.
        File agenda = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.txt");
        byte[] content = "Agenda: the quay works".getBytes(StandardCharsets.UTF_8);
        Files.write(agenda.toPath(), content);
        // Registers ChatDetailPictureFileTest.Picked under PICKER, so the content uri built below
        // resolves through it.
        Robolectric.setupContentProvider(ChatDetailPictureFileTest.Picked.class, PICKER);
        // chat_add opens the add panel, and chat_add_file asks for a file for a result, read from
        // the shadow just below.
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.chat_add_file).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        Uri picked = new Uri.Builder().scheme("content").authority(PICKER).path(agenda.getAbsolutePath()).build();
        // The picked uri comes back as the result's data, as a file picker returns it.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Map<String, Object>[] row = new Map[1];
        // Polls under the data lock until a row named agenda.txt exists and its done flag is true.
        waitFor(() -> {
            synchronized (server.data()) {
                row[0] = server.data().first(GroupSpaceService.FILES, "name", "agenda.txt");
            }
            return row[0] != null && Boolean.TRUE.equals(row[0].get("done"));
        });
        // The row must belong to the new group and to uploader 501, and the file server must hold
        // the same bytes under its id.
        assertEquals(gid, ((Number) row[0].get("groupId")).longValue());
        assertEquals("501", row[0].get("uid"));
        assertArrayEquals(content, FileServer.content(String.valueOf(row[0].get("id"))));

        // An empty token is passed here, and the list still has to show the uploaded file.
        GroupFileListActivity.start(chat, 1001L, "", gid);
        GroupFileListActivity space = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = space.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && "agenda.txt".equals(name(list, 0)));
    }

    /** A public-space file sent from the reader to the group's chat: the message goes out and the file lands in the group's space; sent again, the chat shows both. */
    @Test
    public void aDiskFileSentToTheGroupsChatLandsInItsSpace() throws Exception {
        Intent opened = createGroup();
        String gid = opened.getStringExtra(ChatDetailActivity.EXTRA_CID);
        byte[] content = "Harbour plan".getBytes(StandardCharsets.UTF_8);
        // File 402 goes into the cloud disk's FILES table, and its bytes are served under "402".
        server.data().table(stubs.backend.services.CloudDiskService.FILES).add(DiskIndexActivityTest.file(402L, 2, 0L, "plan.txt", false, content.length));
        FileServer.STORE.put("402", content);
        Activity caller = open(Activity.class, new Intent());
        com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity.startOrgFile(caller, 1001L);
        com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity space = open(com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView files = space.findViewById(R.id.recycler_view);
        // Exactly one row, the file just added.
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        row(files, 0).itemView.performClick();
        DownloadFileActivity reader = open(DownloadFileActivity.class, shadowOf(space).getNextStartedActivity());
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);

        ((View) shown(reader, reader.getString(R.string.disk_menu_send_im)).get(0).getParent()).performClick();
        com.belrebex.qoffice.biz.im.SelectChatActivity chats = open(com.belrebex.qoffice.biz.im.SelectChatActivity.class, shadowOf(reader).getNextStartedActivity());
        android.widget.ListView list = chats.findViewById(R.id.listview);
        // Picks the first chat in the list; the groupId check below confirms that it is the new
        // group.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The file counts as sent once a message whose text is the file name is in the server's
        // table.
        waitFor(() -> {
            synchronized (server.data()) {
                return server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "plan.txt") != null;
            }
        });
        // The group-space copy must exist by the time the message is seen, since it is read once
        // without polling.
        Map<String, Object> copy = server.data().first(GroupSpaceService.FILES, "name", "plan.txt");
        assertEquals(Long.parseLong(gid), ((Number) copy.get("groupId")).longValue());
        assertArrayEquals(content, FileServer.content(String.valueOf(copy.get("id"))));

        ((View) shown(reader, reader.getString(R.string.disk_menu_send_im)).get(0).getParent()).performClick();
        list = open(com.belrebex.qoffice.biz.im.SelectChatActivity.class, shadowOf(reader).getNextStartedActivity()).findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "plan.txt").size() == 2);
        ChatDetailActivity chat = open(ChatDetailActivity.class, opened);
        waitFor(() -> shown(chat, "plan.txt").size() == 2);
    }

    /** A group file opened in the reader and saved to the own disk's root through "Save to disk". */
    @Test
    public void aGroupFileIsSavedToTheOwnDisk() throws Exception {
        byte[] content = "Budget draft".getBytes(StandardCharsets.UTF_8);
        // File 5003 sits at the root of GROUP, with its bytes served under "5003".
        add(5003L, 0L, "budget.txt", false, content.length);
        FileServer.STORE.put("5003", content);
        DownloadFileActivity downloading = openInReader("budget.txt");
        ((View) shown(downloading, downloading.getString(com.belrebex.base.R.string.save_to_disk_a)).get(0).getParent()).performClick();

        // The reader asks for a directory for a result, and that intent starts the picker screen.
        Intent pick = shadowOf(downloading).getNextStartedActivityForResult().intent;
        System.out.println("SCRATCH pick extras=" + pick.getExtras());
        com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity picker = open(com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity.class, pick);
        // Taps are enabled again right before this tap, as these tests do before each tap that
        // follows earlier ones.
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.move_tv).performClick();
        // The picker's result intent goes back to the reader as the answer to pick.
        shadowOf(downloading).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> server.data().first(stubs.backend.services.CloudDiskService.FILES, "name", "budget.txt") != null);
        Map<String, Object> saved = server.data().first(stubs.backend.services.CloudDiskService.FILES, "name", "budget.txt");
        // The saved row must carry shareType 1, and the file server must hold the same bytes under
        // its new id.
        assertEquals(1L, ((Number) saved.get("shareType")).longValue());
        assertArrayEquals(content, FileServer.content(String.valueOf(saved.get("id"))));
    }

    /** The file's uploader, no admin of the group, has Rename and Delete in the reader; a rename shows the new name there and, back, in the list. */
    @Test
    public void theUploaderRenamesHisFileInTheReader() throws Exception {
        add(5004L, 0L, "notes.txt", false, 5L);
        // The uploader is changed to 501, the signed-in user, so the rights come from uploading
        // alone.
        server.data().first(GroupSpaceService.FILES, "id", 5004L).put("uid", "501");
        FileServer.STORE.put("5004", "Notes".getBytes(StandardCharsets.UTF_8));
        DownloadFileActivity downloading = openInReader("notes.txt");
        assertEquals(1, shown(downloading, downloading.getString(R.string.disk_del)).size());

        ((View) shown(downloading, downloading.getString(R.string.disk_re_name)).get(0).getParent()).performClick();
        Intent rename = shadowOf(downloading).getNextStartedActivityForResult().intent;
        // The rename screen is opened from the intent the reader started for a result.
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, rename);
        ((EditText) screen.findViewById(R.id.et_name)).setText("minutes");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        // The rename screen's result code and intent go back to the reader, which then shows
        // minutes.txt, keeping the .txt of notes.txt after "minutes" is typed.
        shadowOf(downloading).receiveResult(rename, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, shown(downloading, "minutes.txt").size());

        // Back finishes the reader with a result; handing that result to root, the list
        // openInReader kept, must make it show the new name.
        downloading.onBackPressed();
        shadowOf(root).receiveResult(downloading.getIntent(), shadowOf(downloading).getResultCode(), shadowOf(downloading).getResultIntent());
        waitFor(() -> shown(root, "minutes.txt").size() == 1);
    }

    /** A member's more key on a file offers Delete only where he uploaded it (he is no admin of the group). */
    @Test
    public void theRowsMoreKeyOffersDeleteOnlyToTheUploader() throws Exception {
        add(5005L, 0L, "mine.txt", false, 1L);
        // Only mine.txt is made the signed-in user's; theirs.txt keeps uploader 502.
        server.data().first(GroupSpaceService.FILES, "id", 5005L).put("uid", "501");
        add(5006L, 0L, "theirs.txt", false, 1L);
        Activity chat = open(Activity.class, new Intent());
        GroupFileListActivity.start(chat, 1001L, "token-7001", GROUP);
        GroupFileListActivity root = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // The order of the rows is not fixed, so theirs holds the index of theirs.txt and 1 -
        // theirs the other row's index, either 0 and 1 or 1 and 0.
        int theirs = "theirs.txt".equals(name(list, 0)) ? 0 : 1;

        ButterKnifeTaps.enable();
        row(list, theirs).itemView.findViewById(R.id.more_icon).performClick();
        // On the other user's file, the latest dialog must not be an action sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        ButterKnifeTaps.enable();
        row(list, 1 - theirs).itemView.findViewById(R.id.more_icon).performClick();
        // On the user's own file, an action sheet appears and is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The organisation's owner, who made no file of the department group's, gets a member's file's more key from the chat's details. */
    @Test
    public void theOrgOwnerManagesADepartmentGroupsFiles() throws Exception {
        Map<String, Object> group = new LinkedHashMap<>();
        // its own id: the store and the group cache outlive the test
        group.put("cid", 7101L);
        group.put("name", "Engineering");
        group.put("groupType", 2L);
        group.put("orgId", 1001L);
        group.put("creator", "502");
        group.put("members", new ArrayList<>(Arrays.asList("501", "502")));
        group.put("version", 1L);
        group.put("token", "token-7101");
        server.data().table(stubs.backend.services.ChatService.GROUPS).add(group);
        // getGroups(true) syncs from the server, and blockingLast waits for its last emission, so
        // the group is known before its details open.
        RepoProvider.getInstance().getFriendRepo().getGroups(true).blockingLast();
        // The admin map for organisation 1001 lists user 501 with role 0.
        com.belrebex.qoffice.biz.contacts.model.AdminInfo owner = new com.belrebex.qoffice.biz.contacts.model.AdminInfo();
        owner.setUid("501");
        owner.setRoles(new ArrayList<>(Arrays.asList(0)));
        java.util.Map<String, List<com.belrebex.qoffice.biz.contacts.model.AdminInfo>> admins = new java.util.HashMap<>();
        admins.put("1001", new ArrayList<>(Arrays.asList(owner)));
        com.zendarel.account.AccountManager2.getInstance().saveOrgAdminMap(admins);
        add(5007L, 0L, "theirs.txt", false, 1L);
        // The file is moved into group 7101's space by rewriting its groupId.
        server.data().first(GroupSpaceService.FILES, "id", 5007L).put("groupId", 7101L);

        Activity chat = open(Activity.class, new Intent());
        SingleChatDetailActivity.start(chat, "7101", "Engineering");
        SingleChatDetailActivity details = open(SingleChatDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        details.findViewById(R.id.file_manager).performClick();
        GroupFileListActivity files = open(GroupFileListActivity.class, shadowOf(details).getNextStartedActivity());
        RecyclerView list = files.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && "theirs.txt".equals(name(list, 0)));
        // The tap is repeated, with taps enabled before each try, until an action sheet is the
        // latest dialog.
        waitFor(() -> {
            ButterKnifeTaps.enable();
            row(list, 0).itemView.findViewById(R.id.more_icon).performClick();
            return ShadowDialog.getLatestDialog() instanceof ActionSheetDialog;
        });
        // Empties the admin map again, since account state outlives the test.
        com.zendarel.account.AccountManager2.getInstance().saveOrgAdminMap(new java.util.HashMap<>());
    }

    /** After the groups are synced from the server and read from the store, the chat's details open the group's files with its token. */
    @Test
    public void theStoredGroupKeepsItsTokenForItsFiles() throws Exception {
        String gid = createGroup().getStringExtra(ChatDetailActivity.EXTRA_CID);
        // Waits until the group manager knows the new group.
        waitFor(() -> AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(gid)) != null);
        // Groups are synced from the server and then cleared from the repo, so the details screen
        // has to find the group and its token again.
        RepoProvider.getInstance().getFriendRepo().getGroups(true).blockingLast();
        RepoProvider.getInstance().getFriendRepo().clearGroups();

        Activity chat = open(Activity.class, new Intent());
        SingleChatDetailActivity.start(chat, gid, "Quay project");
        SingleChatDetailActivity details = open(SingleChatDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        details.findViewById(R.id.file_manager).performClick();
        // The started file list must get groupToken "token-" + gid; for example, group 7301 would
        // give token-7301.
        assertEquals("token-" + gid, shadowOf(details).getNextStartedActivity().getStringExtra("groupToken"));
    }

    /** A file of one group's space sent from the reader to another group's chat lands in that group's space. */
    @Test
    public void aGroupFileSentToAnotherGroupsChatLandsInItsSpace() throws Exception {
        Map<String, Object> group = new LinkedHashMap<>();
        // its own id: the store and the group cache outlive the test
        group.put("cid", 7201L);
        group.put("name", "Harbour");
        group.put("groupType", 1L);
        group.put("creator", "501");
        group.put("members", new ArrayList<>(Arrays.asList("501", "502")));
        group.put("version", 1L);
        group.put("token", "token-7201");
        server.data().table(stubs.backend.services.ChatService.GROUPS).add(group);
        // Syncs the groups and waits for the last emission, so 7201 is known before its space
        // opens.
        RepoProvider.getInstance().getFriendRepo().getGroups(true).blockingLast();
        byte[] content = "Tide table".getBytes(StandardCharsets.UTF_8);
        add(5008L, 0L, "tides.txt", false, content.length);
        // File 5008 is placed in group 7201's space, with its bytes served under "5008".
        server.data().first(GroupSpaceService.FILES, "id", 5008L).put("groupId", 7201L);
        FileServer.STORE.put("5008", content);
        // The target group is made after the source group's file is in place; the copy is then
        // looked up by this group's id.
        long gid = Long.parseLong(createGroup().getStringExtra(ChatDetailActivity.EXTRA_CID));

        Activity chat = open(Activity.class, new Intent());
        // The token passed matches the token stored on group 7201's row.
        GroupFileListActivity.start(chat, 1001L, "token-7201", 7201L);
        GroupFileListActivity space = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView files = space.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> files.getAdapter().getItemCount() >= 1 && "tides.txt".equals(name(files, 0)));
        row(files, 0).itemView.performClick();
        DownloadFileActivity reader = open(DownloadFileActivity.class, shadowOf(space).getNextStartedActivity());
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        ((View) shown(reader, reader.getString(R.string.disk_menu_send_im)).get(0).getParent()).performClick();
        com.belrebex.qoffice.biz.im.SelectChatActivity chats = open(com.belrebex.qoffice.biz.im.SelectChatActivity.class, shadowOf(reader).getNextStartedActivity());
        android.widget.ListView list = chats.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Map<String, Object>[] copy = new Map[1];
        // Polls for any FILES row of the new group; no file is added there other than the sent
        // one.
        waitFor(() -> {
            synchronized (server.data()) {
                copy[0] = server.data().first(GroupSpaceService.FILES, "groupId", gid);
            }
            return copy[0] != null;
        });
        assertEquals("tides.txt", copy[0].get("name"));
        assertArrayEquals(content, FileServer.content(String.valueOf(copy[0].get("id"))));
    }

    /** The uploader moves his file out of a folder from the reader's more menu: the reader closes and the folder no longer lists it. */
    @Test
    public void aFileMovedFromTheReaderLeavesTheList() throws Exception {
        // Folder 5010 is at the root and holds file 5009, and 501 is made the uploader of the
        // file.
        add(5010L, 0L, "Minutes", true, 0L);
        add(5009L, 5010L, "move.txt", false, 4L);
        server.data().first(GroupSpaceService.FILES, "id", 5009L).put("uid", "501");
        FileServer.STORE.put("5009", "Move".getBytes(StandardCharsets.UTF_8));
        Activity chat = open(Activity.class, new Intent());
        GroupFileListActivity.start(chat, 1001L, "token-7001", GROUP);
        GroupFileListActivity top = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = top.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && "Minutes".equals(name(list, 0)));
        row(list, 0).itemView.performClick();
        GroupFileListActivity folder = open(GroupFileListActivity.class, shadowOf(top).getNextStartedActivity());
        RecyclerView inFolder = folder.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> inFolder.getAdapter().getItemCount() >= 1 && "move.txt".equals(name(inFolder, 0)));
        row(inFolder, 0).itemView.performClick();
        Intent read = shadowOf(folder).getNextStartedActivity();
        DownloadFileActivity downloading = open(DownloadFileActivity.class, read);
        waitFor(() -> downloading.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);

        ((View) shown(downloading, downloading.getString(com.belrebex.base.R.string.more)).get(0).getParent()).performClick();
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, downloading.getString(R.string.disk_move), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent pick = shadowOf(downloading).getNextStartedActivityForResult().intent;
        com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity picker = open(com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity.class, pick);
        ButterKnifeTaps.enable();
        // Confirming in the picker moves the file on the server right away: its parentId is
        // already 0 before the reader receives any result.
        picker.findViewById(R.id.move_tv).performClick();
        waitFor(picker::isFinishing);
        assertEquals(0L, ((Number) server.data().first(GroupSpaceService.FILES, "id", 5009L).get("parentId")).longValue());
        // Passing the picker's result code and intent back to the reader makes it finish.
        shadowOf(downloading).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(downloading.isFinishing());

        // The reader's result goes to the folder as the answer to read, and the folder must stop
        // showing move.txt.
        shadowOf(folder).receiveResult(read, shadowOf(downloading).getResultCode(), shadowOf(downloading).getResultIntent());
        waitFor(() -> shown(folder, "move.txt").isEmpty());
    }
}
