/*
 * Tests DiskIndexActivity against the BackendServer and FileServer. It also provides the setup the
 * file-list tests import: signIn, startFiles, stop, the file() row builder and waitFor. start()
 * seeds one own-disk file of 2048 bytes and one public-space file of 3 MiB. The tests compare the
 * index's used-space texts with FileHelper.formatFileSize of those sums over
 * CloudDiskService.CAPACITY. The public space is checked through the Intent the index starts, and
 * once by opening it and listing its files. end() resets the RxJava plugins and stops both
 * servers, while each test destroys its own controllers.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest;
import com.belrebex.qoffice.biz.clouddisk.widget.BaseItemMenu;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.utils.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;

/**
 * The disk index as the app opens it (DiskIndexActivity.start): the own disk's and the organisation's used
 * space from the backend stand-in, and the public space opening its file list.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskIndexActivityTest {
    private BackendServer server;
    private FileServer files;

    /**
     * Starts the backend stand-in and signs in as Lin Wei (501); her organisation (1001) is the current
     * one, as the login's org list makes it.
     */
    public static BackendServer signIn() throws Exception {
        // AppContext gets the Robolectric application before any account or connection code runs.
        AppContext.init(RuntimeEnvironment.getApplication());
        // made before the sign-in, so that the test's channel provider stays the connection's
        AccountManager2.getInstance();
        // Starts the BackendServer and signs in user 501 through CollectionServiceImplTest's
        // helper.
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        // A one-element list makes 1001 the only org id OrgCacheManager holds; its second argument
        // is passed as null.
        OrgCacheManager.getInstance().setOrgIds(Collections.singletonList(1001L), null);
        return server;
    }

    /** Starts the file stand-in (the HTTP file servers) and points the setting at it. */
    public static FileServer startFiles() throws Exception {
        // The server's url() is written to the FileServer.SETTING system property, which stop()
        // clears again.
        FileServer files = new FileServer().start(0);
        System.setProperty(FileServer.SETTING, files.url());
        return files;
    }

    /**
     * Stops the backend, then the file server, and removes the property startFiles set, so the
     * next test's startFiles sets it afresh.
     */
    public static void stop(BackendServer server, FileServer files) {
        CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
    }

    /** A row of disk_files: shareType 1 is Lin Wei's own disk, 2 org 1001's public space. */
    public static Map<String, Object> file(long id, int shareType, long parentId, String name, boolean isDir, long size) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        // orgId is 0 for shareType 1 and 1001 for every other type, so shareType 4 rows belong to
        // org 1001 as well.
        row.put("orgId", shareType == 1 ? 0L : 1001L);
        row.put("shareType", (long) shareType);
        row.put("shareId", 0L);
        // owner and uid are always "501", whatever space the row belongs to.
        row.put("owner", "501");
        row.put("parentId", parentId);
        row.put("name", name);
        row.put("isDir", isDir);
        row.put("size", size);
        row.put("uid", "501");
        // time is 1000 plus the id, so file 301 gets 1301 and rows keep their id order by time;
        // done is always true.
        row.put("time", 1000L + id);
        row.put("done", true);
        return row;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Delegates to OrgStructActivityTest.waitFor with 800 as its second argument.
        OrgStructActivityTest.waitFor(condition, 800);
    }

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = startFiles();
        server = signIn();
        // 2048 bytes in the own disk and 3 × 1024 × 1024 = 3,145,728 bytes in org 1001's public
        // space.
        server.data().table(CloudDiskService.FILES).add(file(201L, 1, 0L, "notes.txt", false, 2048L));
        server.data().table(CloudDiskService.FILES).add(file(202L, 2, 0L, "plan.pdf", false, 3L * 1024 * 1024));
    }

    @After
    public void end() {
        io.reactivex.plugins.RxJavaPlugins.reset();
        stop(server, files);
    }

    private static String sizeText(BaseItemMenu item) {
        // Reads the third text of the item's second child, a LinearLayout; the tests take it as
        // the used/total text.
        LinearLayout texts = (LinearLayout) item.getChildAt(1);
        return ((TextView) texts.getChildAt(2)).getText().toString();
    }

    @Test
    public void showsTheSpacesWithTheirUsedSpaceAndOpensThePublicSpace() throws Exception {
        // as DiskIndexActivity.start(context) opens it: no extras, the current organisation
        ActivityController<DiskIndexActivity> controller = Robolectric.buildActivity(DiskIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiskIndexActivity.class)).setup();
        DiskIndexActivity activity = controller.get();
        BaseItemMenu mine = activity.findViewById(R.id.my_file_item);
        TextView all = activity.findViewById(R.id.all_size_view);
        String total = FileHelper.formatFileSize(CloudDiskService.CAPACITY);
        // Both texts read used + "/" + total, for example formatFileSize(2048) + "/" +
        // formatFileSize(CAPACITY) for the own disk.
        waitFor(() -> sizeText(mine).equals(FileHelper.formatFileSize(2048L) + "/" + total));
        waitFor(() -> all.getText().toString().equals(FileHelper.formatFileSize(3L * 1024 * 1024) + "/" + total));

        activity.findViewById(R.id.public_item).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), opened.getComponent().getClassName());
        // The public space opens with shareType 2 and orgId 1001 as extras.
        assertEquals(2, opened.getIntExtra("shareType", 0));
        assertEquals(1001L, opened.getLongExtra("orgId", 0L));
        assertEquals(View.VISIBLE, mine.getVisibility());
        controller.pause().stop().destroy();
    }

    /** The index visited twice stores org 1001's public space once; opened then, the space lists its files. */
    @Test
    public void aSecondVisitKeepsOnePublicSpaceThatOpens() throws Exception {
        // Built with no Intent, as the app's start does. The first visit waits until its size text
        // shows the 3 MiB figure, then is destroyed before the second starts.
        ActivityController<DiskIndexActivity> first = Robolectric.buildActivity(DiskIndexActivity.class).setup();
        TextView firstSize = first.get().findViewById(R.id.all_size_view);
        waitFor(() -> firstSize.getText().toString().startsWith(FileHelper.formatFileSize(3L * 1024 * 1024)));
        first.pause().stop().destroy();
        ActivityController<DiskIndexActivity> second = Robolectric.buildActivity(DiskIndexActivity.class).setup();
        TextView secondSize = second.get().findViewById(R.id.all_size_view);
        waitFor(() -> secondSize.getText().toString().startsWith(FileHelper.formatFileSize(3L * 1024 * 1024)));

        second.get().findViewById(R.id.public_item).performClick();
        ActivityController<FileListActivity> space = Robolectric.buildActivity(FileListActivity.class,
                shadowOf(second.get()).getNextStartedActivity()).setup();
        android.support.v7.widget.RecyclerView list = space.get().findViewById(R.id.recycler_view);
        // Only plan.pdf is listed, so the space opened is org 1001's public one and not the own
        // disk holding notes.txt.
        waitFor(() -> FileListActivityTest.names(list).equals(Collections.singletonList("plan.pdf")));
        space.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    /** The organisation's used space counts its shared spaces' files with the public space's. */
    @Test
    public void theOrganisationsUsedSpaceCountsItsSharedSpaces() throws Exception {
        // A shareType 4 file of 1 MiB with shareId 900 raises the organisation's figure from 3 MiB
        // to 4 MiB: 3,145,728 + 1,048,576 = 4,194,304 bytes.
        Map<String, Object> shared = file(203L, 4, 0L, "budget.xlsx", false, 1024L * 1024);
        shared.put("shareId", 900L);
        server.data().table(CloudDiskService.FILES).add(shared);
        ActivityController<DiskIndexActivity> controller = Robolectric.buildActivity(DiskIndexActivity.class).setup();
        TextView all = controller.get().findViewById(R.id.all_size_view);
        // Only the used part before "/" is checked, so the total's format does not matter here.
        waitFor(() -> all.getText().toString().startsWith(FileHelper.formatFileSize(4L * 1024 * 1024) + "/"));
        controller.pause().stop().destroy();
    }
}
