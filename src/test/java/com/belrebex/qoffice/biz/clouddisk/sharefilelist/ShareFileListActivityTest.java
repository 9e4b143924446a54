package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.belrebex.qoffice.biz.clouddisk.widget.BaseItemMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * The organisation's shared spaces (ShareFileListActivity, from the index): the spaces the user belongs to, a new
 * one made through CreateOrRenameActivity, and a space's attributes screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileListActivityTest {
    private BackendServer server;
    private FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        addSpace(501L, "Design", "502", "Chen Yu");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("orgId", 1001L);
        member.put("shareId", 501L);
        member.put("uid", "501");
        member.put("name", "Lin Wei");
        member.put("type", 3L);
        server.data().table(CloudDiskService.MEMBERS).add(member);
    }

    @After
    public void end() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    /** A shared space of organisation 1001 on the server, made by the given member. */
    private void addSpace(long shareId, String name, String creatorId, String creatorName) {
        Map<String, Object> space = new LinkedHashMap<>();
        space.put("orgId", 1001L);
        space.put("shareId", shareId);
        space.put("name", name);
        space.put("creatorId", creatorId);
        space.put("creatorName", creatorName);
        server.data().table(CloudDiskService.SPACES).add(space);
    }

    /** The shared spaces, opened from the disk's index as a user does. */
    private ShareFileListActivity openSharesFromTheIndex() {
        DiskIndexActivity index = open(DiskIndexActivity.class, new Intent());
        ButterKnifeTaps.enable();
        index.findViewById(R.id.share_item).performClick();
        return open(ShareFileListActivity.class, shadowOf(index).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    @Test
    public void listsTheSharedSpacesAndMakesOne() throws Exception {
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Design"));
        assertEquals(1, list.getAdapter().getItemCount());

        ButterKnifeTaps.enable();
        shares.findViewById(R.id.create_dir_tv).performClick();
        Intent create = shadowOf(shares).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, create);
        ((EditText) screen.findViewById(R.id.et_name)).setText("Sales");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> made = server.data().first(CloudDiskService.SPACES, "name", "Sales");
        assertEquals("501", made.get("creatorId"));
        shadowOf(shares).receiveResult(create, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> FileListActivityTest.names(list).contains("Sales"));

        // a space's attributes: its name as the list gives it
        FileAttributesActivity.start(shares, 1001L, 501L, "Design", 3);
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf(shares).getNextStartedActivity());
        assertTrue(((TextView) attributes.findViewById(R.id.dir_name_tv)).getText().toString().contains("Design"));
    }

    /** The space the user made: its setting key opens the attributes with the delete key, not the leave key. */
    @Test
    public void theCreatorsAttributesOfferDelete() throws Exception {
        addSpace(502L, "Plans", "501", "Lin Wei");
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Plans"));

        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Plans")).itemView.findViewById(R.id.setting_btn).performClick();
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf(shares).getNextStartedActivity());
        assertEquals(View.VISIBLE, attributes.findViewById(R.id.del_btn).getVisibility());
        assertEquals(View.GONE, attributes.findViewById(R.id.quit_btn).getVisibility());
    }

    /** A space opened from the list: its "New folder" makes a folder in the space, not another space. */
    @Test
    public void aNewFolderInASharedSpaceIsMadeInIt() throws Exception {
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Design"));
        FileListActivityTest.row(list, 0).itemView.performClick();
        FileListActivity space = open(FileListActivity.class, shadowOf(shares).getNextStartedActivity());
        waitFor(() -> space.findViewById(R.id.create_dir_tv).getVisibility() == View.VISIBLE);

        space.findViewById(R.id.create_dir_tv).performClick();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, shadowOf(space).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_name)).setText("Minutes");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> made = server.data().first(CloudDiskService.FILES, "name", "Minutes");
        assertTrue(made != null && ((Number) made.get("shareId")).longValue() == 501L);
        assertEquals(null, server.data().first(CloudDiskService.SPACES, "name", "Minutes"));
    }

    /** Drawings, a space Chen Yu shares with Lin Wei's department (Engineering, 11) to edit in. */
    private void addSpaceOfHerDepartment() {
        addSpace(505L, "Drawings", "502", "Chen Yu");
        Map<String, Object> dept = new LinkedHashMap<>();
        dept.put("orgId", 1001L);
        dept.put("shareId", 505L);
        dept.put("deptId", 11L);
        dept.put("name", "Engineering");
        dept.put("type", 3L);
        server.data().table(CloudDiskService.MEMBERS).add(dept);
    }

    /** A space Chen Yu shares with Lin Wei's department (Engineering, 11): it is in her shared spaces, and she may edit in it. */
    @Test
    public void aSpaceSharedWithHerDepartmentIsInHerList() throws Exception {
        addSpaceOfHerDepartment();
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Drawings"));
        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Drawings")).itemView.performClick();
        FileListActivity space = open(FileListActivity.class, shadowOf(shares).getNextStartedActivity());
        waitFor(() -> space.findViewById(R.id.create_dir_tv).getVisibility() == View.VISIBLE);
    }

    /** Drawings added; she leaves it from her shared spaces (its more key's "Leave this shared space"), which drop it. */
    private void leaveTheSpaceOfHerDepartment() throws Exception {
        addSpaceOfHerDepartment();
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Drawings"));
        ButterKnifeTaps.enable();
        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Drawings")).itemView.findViewById(R.id.more_icon).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> !FileListActivityTest.names(list).contains("Drawings"));
    }

    /** She leaves a space she is in through her department (its more key's "Leave this shared space"): the next listing leaves it out. */
    @Test
    public void sheStaysOutOfASpaceOfHerDepartmentAfterLeavingIt() throws Exception {
        leaveTheSpaceOfHerDepartment();

        // the stored list shows first, then the server's
        RecyclerView again = openSharesFromTheIndex().findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(again).equals(java.util.Arrays.asList("Design")));
    }

    /** After she left it, its creator's attributes (on his phone) do not count her among the viewers ("Can view"). */
    @Test
    public void sheIsNoViewerOfASpaceOfHerDepartmentAfterLeavingIt() throws Exception {
        leaveTheSpaceOfHerDepartment();

        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        RecyclerView his = openSharesFromTheIndex().findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(his).contains("Drawings"));
        FileListActivityTest.row(his, FileListActivityTest.names(his).indexOf("Drawings")).itemView.findViewById(R.id.setting_btn).performClick();
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf((Activity) his.getContext()).getNextStartedActivity());
        waitFor(() -> ((TextView) attributes.findViewById(R.id.edit_size_tv)).getText().length() > 0);
        assertEquals("", ((TextView) attributes.findViewById(R.id.browse_size_tv)).getText().toString());
    }

    /** A space she may only view ("Can view"): a colleague's file there offers her no Rename, Move or Delete, only Copy. */
    @Test
    public void aViewersFileMenuOffersOnlyCopy() throws Exception {
        FileListActivity space = openSpaceSheMayOnlyView();
        RecyclerView files = space.findViewById(R.id.recycler_view);
        ButterKnifeTaps.enable();
        FileListActivityTest.row(files, 0).itemView.findViewById(R.id.more_icon).performClick();
        ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals(space.getString(R.string.disk_copy), menu.getAdapter().getItem(0));
    }

    /** In a space she may only view, a long press on a colleague's file opens no edit mode (its Delete and Move). */
    @Test
    public void aViewersLongPressOpensNoEditMode() throws Exception {
        FileListActivity space = openSpaceSheMayOnlyView();
        RecyclerView files = space.findViewById(R.id.recycler_view);
        files.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNull(shadowOf(space).getNextStartedActivity());
    }

    /** Chen Yu's space Specs, which Lin Wei may only view ("Can view"), opened from the shared spaces with his spec.txt listed. */
    /** Design listed, then its creator takes her out of it: opened from that list, it shows her none of its files. */
    @Test
    public void aSpaceSheWasTakenOutOfAfterListingOpensWithNoRights() throws Exception {
        Map<String, Object> file = DiskIndexActivityTest.file(221L, 4, 0L, "brief.txt", false, 4L);
        file.put("shareId", 501L);
        server.data().table(CloudDiskService.FILES).add(file);
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Design"));
        server.data().table(CloudDiskService.MEMBERS).removeAll(server.data().find(CloudDiskService.MEMBERS, "uid", "501"));

        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Design")).itemView.performClick();
        FileListActivity space = open(FileListActivity.class, shadowOf(shares).getNextStartedActivity());
        waitFor(space::isNoAuthority);
        assertEquals(0, ((RecyclerView) space.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the toast says she has no rights there, not that the server is busy; so again on a pull to refresh
        String noRights = space.getString(com.belrebex.base.R.string.OPERATION_NO_AUTHORITY);
        assertEquals(noRights, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // a pull to refresh, as the refresh layout reports it (WorkCircleActivityTest's pullToRefresh)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(space.findViewById(R.id.refresh_layout))).onRefresh();
        waitFor(() -> noRights.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) space.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private FileListActivity openSpaceSheMayOnlyView() throws Exception {
        addSpace(506L, "Specs", "502", "Chen Yu");
        Map<String, Object> viewer = new LinkedHashMap<>();
        viewer.put("orgId", 1001L);
        viewer.put("shareId", 506L);
        viewer.put("uid", "501");
        viewer.put("name", "Lin Wei");
        viewer.put("type", 5L);
        server.data().table(CloudDiskService.MEMBERS).add(viewer);
        Map<String, Object> file = DiskIndexActivityTest.file(220L, 4, 0L, "spec.txt", false, 4L);
        file.put("shareId", 506L);
        file.put("uid", "502");
        server.data().table(CloudDiskService.FILES).add(file);
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Specs"));
        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Specs")).itemView.performClick();
        FileListActivity space = open(FileListActivity.class, shadowOf(shares).getNextStartedActivity());
        RecyclerView files = space.findViewById(R.id.recycler_view);
        waitFor(() -> FileListActivityTest.names(files).contains("spec.txt"));
        return space;
    }

    /** The sort key's "Sort by name" puts the spaces in name order. */
    @Test
    public void theSpacesSortByName() throws Exception {
        addSpace(503L, "Archive", "501", "Lin Wei");
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).size() == 2);

        ButterKnifeTaps.enable();
        shares.findViewById(com.belrebex.base.R.id.action_more).performClick();
        ButterKnifeTaps.enable();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
        assertEquals(java.util.Arrays.asList("Archive", "Design"), FileListActivityTest.names(list));
    }

    /** The list comes in time order, the order "Sort by time" gives: the newest space first (the server's time is kept). */
    @Test
    public void theSpacesComeNewestFirst() throws Exception {
        server.data().first(CloudDiskService.SPACES, "shareId", 501L).put("time", 1000L);
        addSpace(504L, "Zeta", "501", "Lin Wei");
        server.data().first(CloudDiskService.SPACES, "shareId", 504L).put("time", 2000L);
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).size() == 2);
        assertEquals(java.util.Arrays.asList("Zeta", "Design"), FileListActivityTest.names(list));
    }

    /** The creator deletes a space from its attributes: its files go with it, and the organisation's used space counts them no more. */
    @Test
    public void aDeletedSpacesFilesLeaveTheUsedSpace() throws Exception {
        addSpace(502L, "Plans", "501", "Lin Wei");
        Map<String, Object> file = DiskIndexActivityTest.file(210L, 4, 0L, "plans.txt", false, 1024L * 1024);
        file.put("shareId", 502L);
        server.data().table(CloudDiskService.FILES).add(file);
        ShareFileListActivity shares = openSharesFromTheIndex();
        RecyclerView list = shares.findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(list).contains("Plans"));
        FileListActivityTest.row(list, FileListActivityTest.names(list).indexOf("Plans")).itemView.findViewById(R.id.setting_btn).performClick();
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf(shares).getNextStartedActivity());
        ButterKnifeTaps.enable();
        attributes.findViewById(R.id.del_btn).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(attributes::isFinishing);

        TextView used = open(DiskIndexActivity.class, new Intent()).findViewById(R.id.all_size_view);
        waitFor(() -> used.getText().toString().startsWith(com.zendarel.utils.FileHelper.formatFileSize(0) + "/"));
    }

    /** The spaces listed once are still listed offline after the index has fetched the public space again. */
    @Test
    public void theListedSpacesStayListedOfflineAfterTheIndexLoadsAgain() throws Exception {
        RecyclerView online = openSharesFromTheIndex().findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(online).contains("Design"));
        // the public space made safe meanwhile: the index shows it once it has fetched the space again
        addSpace(0L, "", "501", "Lin Wei");
        server.data().first(CloudDiskService.SPACES, "shareId", 0L).put("isSafe", true);
        BaseItemMenu publicSpace = open(DiskIndexActivity.class, new Intent()).findViewById(R.id.public_item);
        waitFor(() -> publicSpace.getSecureIcon().getVisibility() == View.VISIBLE);

        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView offline = openSharesFromTheIndex().findViewById(R.id.recycle_view);
        waitFor(() -> FileListActivityTest.names(offline).contains("Design"));
    }
}
