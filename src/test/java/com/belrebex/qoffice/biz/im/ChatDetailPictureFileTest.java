/*
 * Drives the chat screen under Robolectric against a local backend and a local file server. Each
 * test opens a one-to-one chat, sends a picture, file or voice message through the add panel, and
 * reads the stored message back from the backend's message table. It then pushes that message back
 * as if the partner had sent it, and checks how the received copy is shown and what tapping it
 * opens. The fields server, files, apiUrl and controller are shared: start fills them and end
 * tears them down in reverse order. The static ApiConfig.ApiUrl and a system property point at the
 * file server for the test's length. Further tests cover the chat's pictures and files pages,
 * sending and saving through the disk reader, a received location and a viewer long-press.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupDataImpl;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.uban.ApiConfig;
import com.zendarel.repo.RepoProvider;
import com.zendarel.voice.VoiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.ChatService;

/**
 * A picture, a file and a voice message sent from the chat with Zhou Lan (opened from the messages tab), signed in as Lin Wei
 * (501): the add panel's buttons open the system picker, which hands the picked file back as a content address;
 * the picture goes to the file stand-in and then to Zhou Lan as a picture message, the file likewise as a file message;
 * the same messages coming from her are shown as received. A voice message is recorded through the recorder
 * (Robolectric's), goes to the file stand-in, and a received one plays from its address there. The chat's files
 * page lists the files.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailPictureFileTest {
    /**
     * Authority under which start registers Picked and which pickWith writes into each content
     * Uri; the two must match for the picked Uri to resolve to Picked.
     */
    static final String PICKER = "qoffice.test.picker";
    /** The picker's provider: each address stands for the file named by its path, as the media store answers. */
    public static class Picked extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric keeps it registered.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        /**
         * Only query is exercised by the chat; the remaining operations return null or zero rows
         * and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Backend started signed in; its data() tables are what sent reads and what several tests seed
     * directly.
     */
    private BackendServer server;
    /**
     * File server that receives uploads; its url() is the prefix the tests expect in picture,
     * voice and file addresses.
     */
    private FileServer files;
    /**
     * Previous value of the static ApiConfig.ApiUrl, kept so end can put it back.
     */
    private String apiUrl;
    /**
     * Set by openFromTab or by a test that builds the chat itself; end only tears it down when it
     * is non-null.
     */
    private ActivityController<ChatDetailActivity> controller;

    @Before
    public void start() throws Exception {
        // Paired with OpenScreens.destroy in end; it is called before any activity of the test is
        // built.
        OpenScreens.track();
        // Port 0 lets the system choose a free port; files.url() then reports the chosen one.
        files = new FileServer().start(0);
        // Published before the signed-in backend is started, and cleared again in end.
        System.setProperty(FileServer.SETTING, files.url());
        apiUrl = ApiConfig.ApiUrl;
        // ApiUrl is static, so the override is saved first and restored in end; otherwise later
        // tests in the same process would keep the file server's address.
        ApiConfig.ApiUrl = files.url();
        // Started only after the file server settings are in place, so the signed-in session
        // starts with them.
        server = MessageFragmentTest.startSignedIn();
        // Registers Picked under PICKER, so the content Uris built in pickWith resolve to it.
        Robolectric.setupContentProvider(Picked.class, PICKER);
    }

    @After
    public void end() {
        // Runs the chat through pause, stop and destroy while the servers are still up; it is
        // skipped when no test built a chat.
        if (controller != null) controller.pause().stop().destroy();
        // VoiceManager is a singleton that outlives the test, so any playback a voice test started
        // is stopped here.
        VoiceManager.getInstance().stopPlayer();
        OpenScreens.destroy();
        // Teardown mirrors start in reverse: screens, backend, file server, the property, then the
        // API url.
        MessageFragmentTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
        ApiConfig.ApiUrl = apiUrl;
    }

    /**
     * Hosts the messages tab in a bare activity, pushes one text from PARTNER, waits for its
     * conversation row, taps it, and builds the chat from the intent the tap started. The
     * controller is stored so end can destroy the chat.
     */
    private ChatDetailActivity openFromTab() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        // 9301 is this text's message id; the tests use a different id for each message they push,
        // such as 9302 and 9303.
        pushText(server, PARTNER, "Zhou Lan", "Send me the plan", 9301L, System.currentTimeMillis());
        // Waits for exactly one row beyond the headers; with one header view, for example, the
        // count must reach 2.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        // The first row after the headers is the conversation, so its position equals the header
        // count.
        int position = list.getHeaderViewsCount();
        // A fresh adapter view is passed so the click listener gets a real row view; the position
        // doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // setup runs create, start and resume on the chat built from the intent the row tap
        // started.
        controller = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** Taps the add panel's button and answers the picker it opens with the file's content address. */
    static void pickWith(ChatDetailActivity chat, int button, String mime, File picked) {
        // The add panel is opened first; the picture, file and voice buttons are clicked only
        // after it.
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(button).performClick();
        // Takes the intent the button started for a result; if the button started nothing for a
        // result this is null and the next line throws.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(mime, asked.intent.getType());
        Uri uri = new Uri.Builder().scheme("content").authority(PICKER).path(picked.getAbsolutePath()).build();
        // Answers the pick with RESULT_OK and the Uri as data, as a user choosing that file would.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The messages sent (content type 1, an ImMessage) of the given message type (2 a picture, 43 a file). */
    private List<Map<String, Object>> sent(int type) {
        // Collects, in table order, the stored messages whose contentType is the Long 1 and whose
        // data unpacks into an ImMessage of the given type.
        List<Map<String, Object>> rows = new ArrayList<>();
        // The scan holds the data lock so it does not walk the table while another thread adds
        // rows to it.
        synchronized (server.data()) {
            for (Map<String, Object> row : server.data().table(ChatService.MESSAGES)) {
                ImMessage message = new ImMessage();
                // equals on Long.valueOf(1L) matches only a Long, not an Integer 1. The && chain
                // checks the type only after the bytes unpack; rows that fail to unpack are
                // skipped.
                if (Long.valueOf(1L).equals(row.get("contentType")) && PackerUtils.unpack((byte[]) row.get("data"), message)
                        && message.getType() == type) rows.add(row);
            }
        }
        return rows;
    }

    private static String body(Map<String, Object> row) {
        // ISO-8859-1 maps each byte to one char, so ASCII text inside the packed binary, such as
        // the file server's url or a file name, can be found with contains.
        return new String((byte[]) row.get("data"), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Test
    public void sendsAPickedPictureThroughTheFileStandIn() throws Exception {
        ChatDetailActivity chat = openFromTab();
        // A blank 40×30 PNG in the app's cache dir; its width is checked again on the received
        // copy.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // STORE is static and may already hold entries from earlier tests, so the count is taken
        // here and one more entry is expected after the send.
        int stored = FileServer.STORE.size();

        pickWith(chat, R.id.chat_add_picture, "image/*", picture);
        // Type 2 is the picture type; the test waits until exactly one such message is stored.
        waitFor(() -> sent(2).size() == 1);
        Map<String, Object> row = sent(2).get(0);
        // The sender must be the signed-in id, 501, and the receiver PARTNER.
        assertEquals("501", row.get("from"));
        assertEquals(PARTNER, row.get("to"));
        assertEquals(stored + 1, FileServer.STORE.size());
        // The sent message carries an address on the file server, showing that the upload came
        // before the send.
        assertTrue(body(row).contains(files.url()));

        // the same picture coming from Zhou Lan is shown as hers, its address on the file stand-in
        pushBack(row, 9302L);
        // Polls until the pushed copy appears as an ImageMessageVo from PARTNER.
        waitFor(() -> received(chat, ImageMessageVo.class) != null);
        ImageMessageVo got = received(chat, ImageMessageVo.class);
        // The received picture's url lies under the file server's sfs/files/ path, and its width
        // is 40, as the generated image has.
        assertTrue(got.picture.getUrl().startsWith(files.url() + "sfs/files/"));
        assertEquals(40, got.picture.getWidth());
        // its row shows the picture, not its address
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        // The message's index in chat.messages is used directly as the adapter position of its
        // row.
        android.view.View shown = list.getAdapter().getView(chat.messages.indexOf(got), null, list);
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.message_picture).getVisibility());
        assertEquals(android.view.View.GONE, shown.findViewById(R.id.message_content).getVisibility());
        // tapped, it opens the viewer on the chat's two pictures at this one
        list.performItemClick(shown, chat.messages.indexOf(got), 0);
        // The intent the tap started is used to build the viewer.
        Intent opened = shadowOf(chat).getNextStartedActivity();
        android.support.v4.view.ViewPager pages = Robolectric.buildActivity(ShowImageActivity.class, opened).setup().get()
                .findViewById(R.id.show_image_pageview);
        // The pager holds two pages, the sent picture and the received one, and the current page's
        // message in the "message" extra is the tapped picture.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(got.messageId, opened.<ImageMessageVo>getParcelableArrayListExtra("message").get(pages.getCurrentItem()).messageId);

        // the chat's pictures (its details' picture page) show both; a tap opens the viewer at that picture
        ChatPictureManagerActivity pictures = detailsPage(chat, R.id.pic_manager, ChatPictureManagerActivity.class);
        android.widget.GridView grid = pictures.findViewById(R.id.chat3_picture_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the grid's second picture; no view is needed for the click.
        grid.performItemClick(null, 1, 1);
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class,
                shadowOf(pictures).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.show_image_pageview);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on page 1, the same index that was tapped in the grid.
        assertEquals(1, pager.getCurrentItem());
    }

    /** A secure group's pictures page opens the viewer as secure, as the chat's own tap does. */
    @Test
    public void aSecureGroupsPicturesPageOpensTheViewerAsSecure() throws Exception {
        // Backend row of a group with cid 4242 whose members are 502 and 501.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cid", 4242L);
        row.put("name", "Quay project");
        row.put("members", new ArrayList<Object>(Arrays.asList("502", "501")));
        server.data().put(ChatService.GROUPS, "cid", row);
        // Local copy of the same group, flagged through isSecurit and saved into the friend repo
        // the app reads groups from.
        GroupVo group = new GroupVo();
        group.cid = 4242L;
        group.name = "Quay project";
        group.isSecurit = true;
        ((GroupDataImpl) RepoProvider.getInstance().getFriendRepo()).saveGroup(group);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Opens the group chat by its cid given as a string, with the name and 2 as arguments.
        ChatDetailActivity.start(host, "4242", "Quay project", 2);
        controller = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quay.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        pickWith(controller.get(), R.id.chat_add_picture, "image/*", picture);
        // the server's id replaces the one sent under (a new row, then the old one goes), so the page is read after that
        waitFor(() -> sent(2).size() == 1);
        // The server-side id of the sent picture, read once the message is stored.
        long sentId = ((Number) sent(2).get(0).get("msgId")).longValue();
        // Polls the pictures query until it holds one picture whose messageId is that server id,
        // so the page is not read while the message still has its earlier id.
        waitFor(() -> ChatPictureManagerActivity.picturesOf("4242", true).size() == 1
                && ChatPictureManagerActivity.picturesOf("4242", true).get(0).messageId == sentId);

        ChatPictureManagerActivity.start(host, "4242");
        ChatPictureManagerActivity pictures = Robolectric.buildActivity(ChatPictureManagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((android.widget.GridView) pictures.findViewById(R.id.chat3_picture_grid)).performItemClick(null, 0, 0);
        // The extra defaults to false when it is absent, so the assertion needs the viewer intent
        // to carry isSecurity set to true.
        assertTrue(shadowOf(pictures).getNextStartedActivity().getBooleanExtra("isSecurity", false));
    }

    /** The chat's details (its right button), the given row tapped: the page it opens. */
    private static <T extends Activity> T detailsPage(ChatDetailActivity chat, int row, Class<T> page) {
        // The right button opens SingleChatDetailActivity, and the given row opens the page that
        // is built and returned. Each call builds new activities, so calling it twice gives a
        // fresh page.
        chat.findViewById(R.id.chat_detail_right).performClick();
        SingleChatDetailActivity details = Robolectric.buildActivity(SingleChatDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        details.findViewById(row).performClick();
        return Robolectric.buildActivity(page, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** Pushes what Lin Wei's app sent back to him as Zhou Lan's message (SingleChat.notifyMsg), under her name and a new id. */
    private void pushBack(Map<String, Object> row, long id) {
        ImMessage message = new ImMessage();
        // A stored row that cannot be unpacked fails the test here instead of being pushed.
        assertTrue(PackerUtils.unpack((byte[]) row.get("data"), message));
        message.setUserName("Zhou Lan");
        message.setSeqId(id);
        // The new id is both the message's seqId and the push's id argument; the message goes out
        // under notifyMsg from PARTNER.
        server.push("SingleChat", "notifyMsg", PARTNER, 1, PackerUtils.pack(message), false, id, System.currentTimeMillis(), false);
    }

    private static <T extends MessageVo> T received(ChatDetailActivity chat, Class<T> type) {
        // Returns the first message in chat.messages of the given class whose sendId equals
        // PARTNER, or null; callers poll it with waitFor until it is non-null.
        for (MessageVo vo : chat.messages) {
            if (type.isInstance(vo) && PARTNER.equals(vo.sendId)) return type.cast(vo);
        }
        return null;
    }

    @Test
    public void sendsAPickedFileThroughTheFileStandIn() throws Exception {
        ChatDetailActivity chat = openFromTab();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        // ASCII text, so getBytes gives the same bytes whatever the default charset; its length is
        // compared with the received size.
        Files.write(file.toPath(), "the plan: ten o'clock".getBytes());

        pickWith(chat, R.id.chat_add_file, "*/*", file);
        waitFor(() -> sent(43).size() == 1);
        Map<String, Object> row = sent(43).get(0);
        assertEquals("501", row.get("from"));
        assertEquals(PARTNER, row.get("to"));
        // The packed message names the file, and some entry of the file store holds exactly its
        // text.
        assertTrue(body(row).contains("plan.txt"));
        assertTrue(FileServer.STORE.values().stream().anyMatch(b -> "the plan: ten o'clock".equals(new String(b))));

        // the same file coming from Zhou Lan is shown as hers, with its name, size and file code
        pushBack(row, 9303L);
        waitFor(() -> received(chat, DiskMessageVo.class) != null);
        DiskMessageVo got = received(chat, DiskMessageVo.class);
        // The received copy keeps the name and byte size, and its file code fetches the same text
        // from the file server.
        assertEquals("plan.txt", got.disk.getFileName());
        assertEquals(file.length(), got.disk.getFileSize());
        assertEquals("the plan: ten o'clock", new String(FileServer.content(got.disk.getCode())));
        // tapped in the chat, it is fetched by its file code and opens in the reader
        while (shadowOf(chat).getNextStartedActivity() != null) ;
        chat.mPullRefreshListView.getRefreshableView().performItemClick(null, chat.messages.indexOf(got), 0);
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // Polls until the reader's container holds a ReaderFragment, whose filePath argument must
        // name a local copy with the sent text.
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        String path = reader.getSupportFragmentManager().findFragmentById(R.id.download_container).getArguments().getString("filePath");
        assertEquals("the plan: ten o'clock", new String(Files.readAllBytes(new File(path).toPath())));

        // the chat's files (its details' file manager) list both, and a tap opens one for download
        ChatFileManagerActivity manager = detailsPage(chat, R.id.file_manager, ChatFileManagerActivity.class);
        ListView list = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) manager.findViewById(R.id.chat_list)).getRefreshableView();
        // The chat's files page lists two files, the sent and the received one, below its headers.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        // Taps the second listed file and expects it to start DownloadFileActivity.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    /** A file Zhou Lan sent before the chat's last twenty messages, which this phone never got: the chat's files page lists it. */
    @Test
    public void theChatsFilesPageListsAFileOlderThanTheChatsPage() throws Exception {
        // A file message with type 43, the name as its content and a fileName in the extdata JSON,
        // sent as if by the partner.
        ImMessage file = new ImMessage();
        file.setType(43);
        file.setMessage("plan.txt".getBytes());
        file.setExtdata("{\"fileName\":\"plan.txt\"}".getBytes());
        file.setUserName("Zhou Lan");
        Map<String, Object> kept = new LinkedHashMap<>();
        // The file is stored 100 seconds in the past. The twenty texts that follow get times
        // time+1 to time+20, so the file is older than all of them.
        long time = System.currentTimeMillis() - 100000;
        // Key and value pairs are laid out flat and put into the row two at a time; the numbers
        // are Longs, as the filter in sent expects.
        Object[] fields = {"msgId", 9001L, "chatType", 1L, "from", PARTNER, "to", "501", "contentType", 1L, "data", PackerUtils.pack(file), "sendTime", time};
        for (int i = 0; i < fields.length; i += 2) kept.put((String) fields[i], fields[i + 1]);
        // Added under the same lock that sent holds while scanning.
        synchronized (server.data()) {
            server.data().table(ChatService.MESSAGES).add(kept);
        }
        // The texts get ids 9002 to 9021, right after the file's 9001.
        for (int i = 1; i <= 20; i++) MessageFragmentTest.keepText(server, PARTNER, "Zhou Lan", "Post " + i, 9001L + i, time + i);

        ChatFileManagerActivity manager = detailsPage(openFromTab(), R.id.file_manager, ChatFileManagerActivity.class);
        ListView list = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) manager.findViewById(R.id.chat_list)).getRefreshableView();
        // The page must list exactly this one file, which the chat's own latest page of messages
        // does not include.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        assertEquals("plan.txt", ((DiskMessageVo) list.getAdapter().getItem(list.getHeaderViewsCount())).disk.getFileName());
    }

    /** A public-space file sent from the disk's reader to the chat with Zhou Lan: she gets it with a file code that holds its content. */
    @Test
    public void aDiskFileSentFromTheReaderReachesTheChatWithItsContent() throws Exception {
        // Opens the chat first, so a conversation with PARTNER exists for the chat selector to
        // list.
        openFromTab();
        // Seeds one disk file with id 402 named budget.txt; its content is stored under the same
        // key "402".
        server.data().table(stubs.backend.services.CloudDiskService.FILES).add(com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.file(402L, 2, 0L, "budget.txt", false, 11L));
        FileServer.STORE.put("402", "Budget 2027".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the file list through startOrgFile with 1001 and builds it from the started
        // intent.
        com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity.startOrgFile(caller, 1001L);
        Activity space = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView files = space.findViewById(R.id.recycler_view);
        // Waits until the list shows its single file, then taps it to open the reader.
        waitFor(() -> files.getAdapter().getItemCount() == 1);
        com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row(files, 0).itemView.performClick();
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, shadowOf(space).getNextStartedActivity()).setup().get();
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        // Taps the reader's send-to-chat key; it starts the chat selector.
        tap(reader, R.string.disk_menu_send_im);
        SelectChatActivity chats = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = chats.findViewById(R.id.listview);
        // Picks the selector's first chat, which must be the chat with PARTNER.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        waitFor(() -> sent(43).size() == 1);
        assertEquals(PARTNER, sent(43).get(0).get("to"));
        pushBack(sent(43).get(0), 9305L);
        waitFor(() -> received(controller.get(), DiskMessageVo.class) != null);
        // The file code received by the chat fetches the disk file's stored content.
        assertEquals("Budget 2027", new String(FileServer.content(received(controller.get(), DiskMessageVo.class).disk.getCode())));
    }

    /** A file Zhou Lan sends (Lin Wei's own, pushed back as hers), tapped in the chat: the reader it opens. */
    private com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity receivedInTheReader(ChatDetailActivity chat, String name, String text) throws Exception {
        // Sends the file through the picker and pushes it back as received, then taps it and
        // returns the reader once its ReaderFragment is shown. Because it waits for exactly one
        // sent file and takes the first, it needs a chat with no earlier file messages.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes());
        pickWith(chat, R.id.chat_add_file, "*/*", file);
        waitFor(() -> sent(43).size() == 1);
        pushBack(sent(43).get(0), 9311L);
        waitFor(() -> received(chat, DiskMessageVo.class) != null);
        while (shadowOf(chat).getNextStartedActivity() != null) ;
        chat.mPullRefreshListView.getRefreshableView().performItemClick(null, chat.messages.indexOf(received(chat, DiskMessageVo.class)), 0);
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        return reader;
    }

    /** Taps the reader's bottom key of the label (the key is its label's parent). */
    private static void tap(Activity reader, int label) {
        ArrayList<android.view.View> found = new ArrayList<>();
        // Looks for views whose text equals the label string anywhere in the reader's window. The
        // first match's parent is clicked; with no match, get(0) throws.
        reader.getWindow().getDecorView().findViewsWithText(found, reader.getString(label), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) found.get(0).getParent()).performClick();
    }

    /** Zhou Lan's file, opened from the chat, saved through the reader's "Save to disk" into the own disk's root. */
    @Test
    public void aChatFileIsSavedToTheOwnDisk() throws Exception {
        ChatDetailActivity chat = openFromTab();
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = receivedInTheReader(chat, "berths.txt", "berth list");
        tap(reader, com.belrebex.base.R.string.save_to_disk_a);
        // Save to disk starts the folder picker for a result; the picker is built from that same
        // intent.
        Intent pick = shadowOf(reader).getNextStartedActivityForResult().intent;
        com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity picker = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity.class, pick).setup().get();
        // ButterKnifeTaps.enable is called before the picker's move_tv is clicked.
        com.belrebex.base.core.ButterKnifeTaps.enable();
        picker.findViewById(R.id.move_tv).performClick();
        // Hands the picker's result intent back to the reader as a RESULT_OK answer.
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Polls the backend's disk table until a row named berths.txt appears, then checks its
        // shareType and the stored content under its id.
        waitFor(() -> server.data().first(stubs.backend.services.CloudDiskService.FILES, "name", "berths.txt") != null);
        Map<String, Object> saved = server.data().first(stubs.backend.services.CloudDiskService.FILES, "name", "berths.txt");
        assertEquals(1L, ((Number) saved.get("shareType")).longValue());
        assertEquals("berth list", new String(FileServer.content(String.valueOf(saved.get("id")))));
    }

    /** A file of a group's space sent from the reader to the chat with Zhou Lan: she gets it with a file code that holds its content. */
    @Test
    public void aGroupFileSentFromTheReaderReachesTheChatWithItsContent() throws Exception {
        openFromTab();
        Map<String, Object> group = new LinkedHashMap<>();
        // its own id: the store and the group cache outlive the test
        group.put("cid", 7301L);
        group.put("name", "Pier crew");
        // Group row fields read by the group lookup; its token must equal the one given to
        // GroupFileListActivity.start below.
        group.put("groupType", 1L);
        group.put("creator", "501");
        group.put("members", new ArrayList<>(Arrays.asList("501", "502")));
        group.put("version", 1L);
        group.put("token", "token-7301");
        server.data().table(ChatService.GROUPS).add(group);
        // Reloads the repo's groups from the backend and blocks until the stream's last item, so
        // the new group is known before its space opens.
        RepoProvider.getInstance().getFriendRepo().getGroups(true).blockingLast();
        Map<String, Object> file = new LinkedHashMap<>();
        // A finished file in the group's root (parentId 0) with id 5301; its content is stored
        // under the key "5301".
        file.put("id", 5301L);
        file.put("groupId", 7301L);
        file.put("parentId", 0L);
        file.put("name", "shifts.txt");
        file.put("isDir", false);
        file.put("size", 11L);
        file.put("uid", "502");
        file.put("time", 1000L);
        file.put("done", true);
        server.data().table(stubs.backend.services.GroupSpaceService.FILES).add(file);
        FileServer.STORE.put("5301", "Shift rota!".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the group's file list with 1001, the group's token and its id.
        com.belrebex.qoffice.biz.im.file.GroupFileListActivity.start(caller, 1001L, "token-7301", 7301L);
        Activity space = Robolectric.buildActivity(com.belrebex.qoffice.biz.im.file.GroupFileListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView files = space.findViewById(R.id.chat3_group_file_list);
        // Waits for at least one row whose first title is shifts.txt, instead of for an exact
        // count.
        waitFor(() -> files.getAdapter().getItemCount() >= 1 && "shifts.txt".equals(((android.widget.TextView) com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row(files, 0).itemView.findViewById(R.id.title_tv)).getText().toString()));
        com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row(files, 0).itemView.performClick();
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity reader = Robolectric.buildActivity(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, shadowOf(space).getNextStartedActivity()).setup().get();
        waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        tap(reader, R.string.disk_menu_send_im);
        SelectChatActivity chats = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = chats.findViewById(R.id.listview);
        // Sends to the selector's first chat, which must be the chat with PARTNER.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        waitFor(() -> sent(43).size() == 1);
        assertEquals(PARTNER, sent(43).get(0).get("to"));
        pushBack(sent(43).get(0), 9313L);
        waitFor(() -> received(controller.get(), DiskMessageVo.class) != null);
        assertEquals("Shift rota!", new String(FileServer.content(received(controller.get(), DiskMessageVo.class).disk.getCode())));
    }

    /** A file long-pressed on the chat's files page is deleted from its sheet: the page, opened again, lists it no more. */
    @Test
    public void theChatsFilesPageDeletesALongPressedFile() throws Exception {
        ChatDetailActivity chat = openFromTab();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old-plan.txt");
        Files.write(file.toPath(), "last week's plan".getBytes());
        pickWith(chat, R.id.chat_add_file, "*/*", file);
        // The page is opened only after the sent file is stored, so it lists exactly that file.
        waitFor(() -> sent(43).size() == 1);

        ChatFileManagerActivity manager = detailsPage(chat, R.id.file_manager, ChatFileManagerActivity.class);
        ListView list = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) manager.findViewById(R.id.chat_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        // Calls the long-click listener directly, with a real row view at the first position after
        // the headers.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        // The long press shows an action sheet; its first item deletes the file.
        ListView sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        sheet.performItemClick(null, 0, 0);
        // The list is back to its headers only once the deletion is done.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount());

        ChatFileManagerActivity again = detailsPage(chat, R.id.file_manager, ChatFileManagerActivity.class);
        ListView listAgain = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) again.findViewById(R.id.chat_list)).getRefreshableView();
        // A second, freshly built page is left to settle and must also list nothing but its
        // headers.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.settle();
        assertEquals(listAgain.getHeaderViewsCount(), listAgain.getAdapter().getCount());
    }

    @Test
    public void recordsSendsReceivesAndPlaysAVoiceMessage() throws Exception {
        ChatDetailActivity chat = openFromTab();
        chat.findViewById(R.id.chat_add).performClick();
        // The first tap on the voice button starts recording and sets recordPath.
        chat.findViewById(R.id.chat_add_voice).performClick();
        assertTrue(chat.recordPath != null);
        Files.write(new File(chat.recordPath).toPath(), "#!AMR\n voice".getBytes()); // what the recorder writes
        Thread.sleep(1100); // a recording under a second is dropped
        // The second tap ends the recording and sends it; type 3 is the voice message stored.
        chat.findViewById(R.id.chat_add_voice).performClick();
        waitFor(() -> sent(3).size() == 1);
        Map<String, Object> row = sent(3).get(0);
        assertEquals(PARTNER, row.get("to"));
        // Some entry in the file store holds exactly the bytes written to recordPath, showing the
        // recording was uploaded.
        assertTrue(FileServer.STORE.values().stream().anyMatch(b -> "#!AMR\n voice".equals(new String(b))));

        // Zhou Lan's voice message, tapped, is fetched from the file stand-in and plays
        pushBack(row, 9304L);
        waitFor(() -> received(chat, com.belrebex.qoffice.biz.im.model.AudioMessageVo.class) != null);
        String url = received(chat, com.belrebex.qoffice.biz.im.model.AudioMessageVo.class).audio.getUrl();
        // The received voice message's url lies on the file server.
        assertTrue(url.startsWith(files.url()));
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        int position = chat.messages.indexOf(received(chat, com.belrebex.qoffice.biz.im.model.AudioMessageVo.class));
        // its row reads as a voice message, not as its address
        assertEquals(chat.getString(com.belrebex.base.R.string.conversation_voice), ((android.widget.TextView) list.getAdapter()
                .getView(position, null, list).findViewById(R.id.message_content)).getText().toString());
        // Robolectric's player reports a duration of 1000 ms with no preparation delay for any
        // source, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.performItemClick(null, position, position);
        // Playback is seen through VoiceManager's currentUrl becoming the message's url.
        waitFor(() -> url.equals(VoiceManager.getInstance().currentUrl));
    }

    /** A voice message tapped and, while it still downloads, a recording started: the message does not play over the recording. */
    @Test
    public void aRecordingStartedWhileAVoiceMessageDownloadsIsNotPlayedOver() throws Exception {
        ChatDetailActivity chat = openFromTab();
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.chat_add_voice).performClick();
        // Same recording and send as in the voice test, then the message is pushed back with id
        // 9305.
        Files.write(new File(chat.recordPath).toPath(), "#!AMR\n voice".getBytes());
        Thread.sleep(1100);
        chat.findViewById(R.id.chat_add_voice).performClick();
        waitFor(() -> sent(3).size() == 1);
        pushBack(sent(3).get(0), 9305L);
        waitFor(() -> received(chat, com.belrebex.qoffice.biz.im.model.AudioMessageVo.class) != null);
        com.belrebex.qoffice.biz.im.model.AudioMessageVo voice = received(chat, com.belrebex.qoffice.biz.im.model.AudioMessageVo.class);
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        int position = chat.messages.indexOf(voice);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The tap starts fetching the voice message, and the next voice-button tap starts a
        // recording straight after it.
        list.performItemClick(null, position, position);
        chat.findViewById(R.id.chat_add_voice).performClick();
        // The fetched file's place: the voice cache dir, under the file name taken from the
        // message's url.
        File downloaded = new File(com.zendarel.utils.FileHelper.getVoiceCacheDir(chat),
                com.zendarel.utils.FileNameUtils.getFileNameFromUrl(voice.audio.getUrl()));
        // Waits until the fetch has finished, then lets pending work settle before checking.
        waitFor(downloaded::exists);
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.settle();
        // The recording is still running and VoiceManager's currentUrl is null, so the fetched
        // message did not play.
        assertTrue(chat.recordPath != null);
        assertEquals(null, VoiceManager.getInstance().currentUrl);
    }

    /** A location from Zhou Lan (its content the address of its map picture) reads on its row as a location, as on the messages tab. */
    @Test
    public void aReceivedLocationReadsAsALocation() throws Exception {
        ChatDetailActivity chat = openFromTab();
        ImMessage location = new ImMessage();
        // A type 26 message whose content and extdata url are both a map picture's address on the
        // file server.
        location.setType(26);
        location.setMessage((files.url() + "sfs/files/map.png").getBytes());
        location.setExtdata(("{\"url\":\"" + files.url() + "sfs/files/map.png\"}").getBytes());
        location.setUserName("Zhou Lan");
        location.setSeqId(9307L);
        // Pushed directly from PARTNER under notifyMsg, with 9307 as both seqId and push id.
        server.push("SingleChat", "notifyMsg", PARTNER, 1, PackerUtils.pack(location), false, 9307L, System.currentTimeMillis(), false);
        waitFor(() -> received(chat, com.belrebex.qoffice.biz.im.model.PositionMessageVo.class) != null);
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        int position = chat.messages.indexOf(received(chat, com.belrebex.qoffice.biz.im.model.PositionMessageVo.class));
        // The row's text is the conversation_position string, not the picture's address.
        assertEquals(chat.getString(com.belrebex.base.R.string.conversation_position), ((android.widget.TextView) list.getAdapter()
                .getView(position, null, list).findViewById(R.id.message_content)).getText().toString());
    }

    /** A received picture long-pressed in the viewer is read for a QR code (it opened its address as a web page). */
    @Test
    public void aPictureLongPressedInTheViewerIsReadForAQrCode() throws Exception {
        ChatDetailActivity chat = openFromTab();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        pickWith(chat, R.id.chat_add_picture, "image/*", picture);
        waitFor(() -> sent(2).size() == 1);
        pushBack(sent(2).get(0), 9306L);
        waitFor(() -> received(chat, ImageMessageVo.class) != null);
        int at = chat.messages.indexOf(received(chat, ImageMessageVo.class));
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        // Tapping the received picture opens the viewer on it.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.show_image_pageview);
        // The pager's current page is a fragment whose view is the ImageView that shows the
        // picture.
        android.widget.ImageView shown = (android.widget.ImageView) ((android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        // Waits for the picture to load, then drains the intents the viewer has already started.
        waitFor(() -> shown.getDrawable() != null);
        while (shadowOf(viewer).getNextStartedActivity() != null) ;

        // The image is a blank 40×30 PNG, so reading it finds no QR code: nothing is started and
        // the qrcode_not_found toast is shown.
        shown.performLongClick();
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
        assertEquals(viewer.getString(R.string.qrcode_not_found), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
