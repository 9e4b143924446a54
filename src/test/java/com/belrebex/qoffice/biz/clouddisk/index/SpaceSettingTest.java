package com.belrebex.qoffice.biz.clouddisk.index;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.names;
import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.file;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.CreateOrRenameActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.clouddisk.widget.BaseItemMenu;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.search.DiskSearchActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.zendarel.account.AccountManager2;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * A public-space folder's settings as a space admin opens them from the folder's menu (SpaceSetting): its
 * admins and visible range from the backend, the safe switch, and a member taken out of the visible range
 * (VisibleRangeActivity), a folder admin taken out; the public space's admin adding one from the index's settings
 * button (EditDiskAdminActivity); and the disk search from the index (DiskSearchActivity). A folder's admin who is
 * no space admin, and the creator of a new folder after the space is listed again, may move into it and open its
 * settings from its menu to edit its range and admins; a member who manages nothing gets no "move here" key.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceSettingTest {
    private BackendServer server;
    private FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // one io thread: settle() waits for the io work asked before it
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.single());
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        // the user the login keeps
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        server.data().table(CloudDiskService.FILES).add(file(301L, 2, 0L, "Plans", true, 0L));
        server.data().table(CloudDiskService.FILES).add(file(302L, 2, 301L, "plan-2027.txt", false, 10L));
        // Lin Wei administers the public space; Chen Yu the folder, which Chen Yu and Sales may see
        add(CloudDiskService.ADMINS, "fileId", 0L, "uid", "501", "name", "Lin Wei");
        add(CloudDiskService.ADMINS, "fileId", 301L, "uid", "501", "name", "Lin Wei");
        add(CloudDiskService.ADMINS, "fileId", 301L, "uid", "502", "name", "Chen Yu");
        add(CloudDiskService.VISIBLE, "fileId", 301L, "uid", "502", "name", "Chen Yu");
        add(CloudDiskService.VISIBLE, "fileId", 301L, "deptId", 12L, "name", "Sales");
    }

    @After
    public void end() {
        io.reactivex.plugins.RxJavaPlugins.reset();
        AccountManager2.getInstance().saveOrgAdminMap(null);
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    private void add(String table, Object... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", 1001L);
        for (int i = 0; i < fields.length; i += 2) row.put((String) fields[i], fields[i + 1]);
        server.data().table(table).add(row);
    }

    /** No row of the table has the value (the stand-in changes its tables from its own threads). */
    private boolean none(String table, String field, Object value) {
        try {
            return server.data().find(table, field, value).isEmpty();
        } catch (java.util.ConcurrentModificationException e) {
            return false;
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static View userRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i).itemView;
            TextView text = item.findViewById(R.id.name_tv);
            if (text != null && name.equals(text.getText().toString())) return item;
        }
        return null;
    }

    @Test
    public void aFoldersSettingsShowItsAdminsAndRangeSwitchSafeAndTakeAMemberOutOfTheRange() throws Exception {
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, names(list).indexOf("Plans")).itemView.findViewById(R.id.more_icon).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String settingLabel = root.getString(R.string.disk_space_setting);
        int item = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) if (settingLabel.equals(menu.getAdapter().getItem(i))) item = i;
        shadowOf(menu).performItemClick(item);
        Intent settingIntent = shadowOf(root).getNextStartedActivity();
        assertEquals(SpaceSetting.class.getName(), settingIntent.getComponent().getClassName());

        SpaceSetting setting = open(SpaceSetting.class, settingIntent);
        assertEquals("Plans", setting.dirNameTv.getText().toString());
        waitFor(() -> "2人".equals(setting.adminSizeTv.getText().toString()));
        waitFor(() -> "1部门、1人".equals(setting.selectTv.getText().toString()));

        SwitchButton safe = setting.safeBtn;
        safe.setChecked(true);
        Map<String, Object> plans = server.data().first(CloudDiskService.FILES, "id", 301L);
        waitFor(() -> "true".equals(String.valueOf(plans.get("isSafe"))) || "1".equals(String.valueOf(plans.get("isSafe"))));

        ButterKnifeTaps.enable();
        setting.findViewById(R.id.visible_range_layout).performClick();
        Intent rangeIntent = shadowOf(setting).getNextStartedActivity();
        VisibleRangeActivity range = open(VisibleRangeActivity.class, rangeIntent);
        RecyclerView members = range.findViewById(R.id.list_view);
        ButterKnifeTaps.enable();
        range.findViewById(R.id.add_btn).performClick();
        View chen = userRow(members, "Chen Yu");
        ((CheckBox) chen.findViewById(com.belrebex.base.R.id.check_box)).setChecked(true);
        ButterKnifeTaps.enable();
        range.findViewById(R.id.del_btn).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> none(CloudDiskService.VISIBLE, "uid", "502"));
        assertEquals(1, server.data().table(CloudDiskService.VISIBLE).size());

        // the folder's admins: the signed-in one cannot take himself out, Chen Yu is taken out
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.user_layout).performClick();
        EditDiskAdminActivity admins = open(EditDiskAdminActivity.class, shadowOf(setting).getNextStartedActivity());
        RecyclerView adminList = admins.findViewById(R.id.list_view);
        ButterKnifeTaps.enable();
        admins.findViewById(R.id.add_btn).performClick();
        CheckBox self = userRow(adminList, "Lin Wei").findViewById(com.belrebex.base.R.id.check_box);
        assertFalse(self.isEnabled());
        ((CheckBox) userRow(adminList, "Chen Yu").findViewById(com.belrebex.base.R.id.check_box)).setChecked(true);
        ButterKnifeTaps.enable();
        admins.findViewById(R.id.del_btn).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> none(CloudDiskService.ADMINS, "uid", "502"));
        assertEquals(1, server.data().find(CloudDiskService.ADMINS, "fileId", 301L).size());
    }

    /** Lets the io work asked so far finish (one io thread) and the main thread take its results. */
    private static void settle() {
        io.reactivex.Completable.complete().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(Activity screen, RecyclerView list, String name, int label) {
        ButterKnifeTaps.enable();
        row(list, names(list).indexOf(name)).itemView.findViewById(R.id.more_icon).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (screen.getString(label).equals(menu.getAdapter().getItem(i))) shadowOf(menu).performItemClick(i);
        }
    }

    /** memo.txt's move: the picker's folder shows the "move here" key. */
    private boolean mayMoveInto(FileListActivity root, RecyclerView list, String folder) throws Exception {
        menu(root, list, "memo.txt", R.string.disk_move);
        DiskSelectDirOrFileActivity top = open(DiskSelectDirOrFileActivity.class, shadowOf(root).getNextStartedActivity());
        RecyclerView dirs = top.findViewById(R.id.recycler_view);
        settle();
        waitFor(() -> names(dirs).contains(folder));
        row(dirs, names(dirs).indexOf(folder)).itemView.findViewById(R.id.root_layout).performClick();
        DiskSelectDirOrFileActivity inside = open(DiskSelectDirOrFileActivity.class, shadowOf(top).getNextStartedActivity());
        return inside.findViewById(R.id.move_tv).isShown();
    }

    /** The folder's settings open its admins and its visible range for editing. */
    private boolean mayEdit(FileListActivity root, RecyclerView list, String folder) {
        settle();
        menu(root, list, folder, R.string.disk_space_setting);
        SpaceSetting setting = open(SpaceSetting.class, shadowOf(root).getNextStartedActivity());
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.user_layout).performClick();
        boolean admins = shadowOf(setting).getNextStartedActivity().getBooleanExtra("canEdit", false);
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.visible_range_layout).performClick();
        return admins && shadowOf(setting).getNextStartedActivity().getBooleanExtra("canEdit", false);
    }

    @Test
    public void aFolderAdminAndANewFoldersCreatorManageItAMemberWhoManagesNothingCannot() throws Exception {
        server.data().table(CloudDiskService.FILES).add(file(303L, 2, 0L, "memo.txt", false, 5L));
        // Lin Wei administers Plans only, not the public space
        server.data().table(CloudDiskService.ADMINS).removeIf(row -> ((Number) row.get("fileId")).longValue() == 0L);
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Lin Wei is one of Plans' admins: its menu offers its settings
        assertTrue(mayMoveInto(root, list, "Plans"));
        assertTrue(mayEdit(root, list, "Plans"));

        // a folder she makes is hers to manage when the space is listed again
        ButterKnifeTaps.enable();
        root.findViewById(R.id.create_dir_tv).performClick();
        Intent create = shadowOf(root).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, create);
        ((EditText) screen.findViewById(R.id.et_name)).setText("Minutes");
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        shadowOf(root).receiveResult(create, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> names(list).contains("Minutes"));
        assertTrue(mayEdit(root, list, "Minutes"));
        assertTrue(mayMoveInto(root, list, "Minutes"));

        // no longer an admin of anything: no "move here" in Plans
        server.data().table(CloudDiskService.ADMINS).removeIf(row -> "501".equals(row.get("uid")));
        assertFalse(mayMoveInto(root, list, "Plans"));
    }

    /** Plans' settings from its menu, its range loaded, and its visible range screen opened from them. */
    /** Plans' settings, from its menu (the list's io work settled first). */
    private SpaceSetting openSettings(FileListActivity root, RecyclerView list) {
        menu(root, list, "Plans", R.string.disk_space_setting);
        return open(SpaceSetting.class, shadowOf(root).getNextStartedActivity());
    }

    private VisibleRangeActivity openRange(FileListActivity root, RecyclerView list) throws Exception {
        settle();
        SpaceSetting setting = openSettings(root, list);
        waitFor(() -> setting.selectTv.getText().length() > 0);
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.visible_range_layout).performClick();
        return open(VisibleRangeActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void aDepartmentAndAPersonAddedToAFoldersRangeAreKeptAndListedOnReopening() throws Exception {
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        VisibleRangeActivity range = openRange(root, list);
        RecyclerView members = range.findViewById(R.id.list_view);
        // the add row opens the person picker, with the range's entries fixed in it
        row(members, 0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(range).getNextStartedActivityForResult();
        assertEquals(SelectPersonNewActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, ((List<?>) IntentWrapper.getExtra(pick.intent, "selectedBranchList1")).size());
        // Engineering and Lin Wei picked, handed back as the picker hands back its new choices
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "branchList", new ArrayList<>(Arrays.asList(new BranchVo(1001L, 11L, "Engineering"))));
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(501L, "Lin Wei"))));
        shadowOf(range).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> userRow(members, "Engineering") != null && userRow(members, "Lin Wei") != null);
        assertEquals(4, server.data().find(CloudDiskService.VISIBLE, "fileId", 301L).size());
        range.finish();
        assertEquals(2, ((List<?>) shadowOf(range).getResultIntent().getSerializableExtra("deptList")).size());

        // reopened: the stand-in lists the folder's range with them
        RecyclerView again = openRange(root, list).findViewById(R.id.list_view);
        for (String name : Arrays.asList("Sales", "Engineering", "Chen Yu", "Lin Wei")) assertTrue(name, userRow(again, name) != null);
    }

    /** The range row tapped before the folder's range has come back: the range screen gets no lists, and adds. */
    @Test
    public void aDepartmentAddedBeforeTheRangeHasLoadedIsKeptAndListed() throws Exception {
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        settle();
        // the server's answers wait until the io work is let run
        io.reactivex.schedulers.TestScheduler held = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        SpaceSetting setting = openSettings(root, list);
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.visible_range_layout).performClick();
        VisibleRangeActivity range = open(VisibleRangeActivity.class, shadowOf(setting).getNextStartedActivity());
        assertNull(range.getIntent().getSerializableExtra("deptList"));
        RecyclerView members = range.findViewById(R.id.list_view);
        row(members, 0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(range).getNextStartedActivityForResult();
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "branchList", new ArrayList<>(Arrays.asList(new BranchVo(1001L, 11L, "Engineering"))));
        shadowOf(range).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        held.triggerActions();
        waitFor(() -> userRow(members, "Engineering") != null);
        assertEquals(3, server.data().find(CloudDiskService.VISIBLE, "fileId", 301L).size());
    }

    /** Chen Yu's folders with a range: Lin Wei (Engineering) lists those her row or her department is in, and Plans, hers. */
    @Test
    public void aFolderWithARangeIsListedOnlyToThoseInItItsAdminsAndCreator() throws Exception {
        for (Object[] f : new Object[][]{{305L, "Sales notes", "deptId", 12L}, {306L, "Lab", "deptId", 11L}, {307L, "For Lin", "uid", "501"}}) {
            Map<String, Object> dir = file((Long) f[0], 2, 0L, (String) f[1], true, 0L);
            dir.put("uid", "502");
            server.data().table(CloudDiskService.FILES).add(dir);
            add(CloudDiskService.VISIBLE, "fileId", f[0], f[2], f[3], "name", "");
        }
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        RecyclerView list = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity()).findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("Lab"));
        assertEquals(Arrays.asList("For Lin", "Lab", "Plans"), names(list));
    }

    /** Sales plans, Chen Yu's folder in the public space, holding plan-sales.txt. */
    private void addSalesPlans() {
        Map<String, Object> dir = file(305L, 2, 0L, "Sales plans", true, 0L);
        dir.put("uid", "502");
        server.data().table(CloudDiskService.FILES).add(dir);
        server.data().table(CloudDiskService.FILES).add(file(308L, 2, 305L, "plan-sales.txt", false, 10L));
    }

    /** Chen Yu's folder, listed to her, then given a range without her: her tap on its row opens none of its files. */
    @Test
    public void aFolderTakenOutOfHerRangeAfterListingOpensWithNoRights() throws Exception {
        addSalesPlans();
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("Sales plans"));
        add(CloudDiskService.VISIBLE, "fileId", 305L, "deptId", 12L, "name", "Sales");

        row(list, names(list).indexOf("Sales plans")).itemView.performClick();
        FileListActivity folder = open(FileListActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor(folder::isNoAuthority);
        assertEquals(0, ((RecyclerView) folder.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Sales plans read once, then given a range without her: opened again, its stored files are not shown to her either. */
    @Test
    public void aFolderReadBeforeSheWasTakenOutOfItsRangeShowsHerNoneOfItsFiles() throws Exception {
        addSalesPlans();
        Activity caller = open(Activity.class, new Intent());
        FileListActivity.startOrgFile(caller, 1001L);
        FileListActivity root = open(FileListActivity.class, shadowOf(caller).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(() -> names(list).contains("Sales plans"));
        row(list, names(list).indexOf("Sales plans")).itemView.performClick();
        Intent salesPlans = shadowOf(root).getNextStartedActivity();
        RecyclerView first = open(FileListActivity.class, salesPlans).findViewById(R.id.recycler_view);
        waitFor(() -> names(first).contains("plan-sales.txt"));
        add(CloudDiskService.VISIBLE, "fileId", 305L, "deptId", 12L, "name", "Sales");

        FileListActivity again = open(FileListActivity.class, salesPlans);
        waitFor(again::isNoAuthority);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(again.getString(com.belrebex.base.R.string.OPERATION_NO_AUTHORITY), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerAddsAnAdminFromThePublicSpacesSettings() throws Exception {
        // Lin Wei owns the organisation (role 0): the public space's admins are hers to edit
        AdminInfo owner = new AdminInfo();
        owner.setUid("501");
        owner.setUserName("Lin Wei");
        owner.setRoles(new ArrayList<>(Arrays.asList(0)));
        Map<String, List<AdminInfo>> orgAdmins = new HashMap<>();
        orgAdmins.put("1001", new ArrayList<>(Arrays.asList(owner)));
        AccountManager2.getInstance().saveOrgAdminMap(orgAdmins);
        DiskIndexActivity index = open(DiskIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiskIndexActivity.class));
        BaseItemMenu publicItem = index.findViewById(R.id.public_item);
        waitFor(() -> publicItem.getSettingBtn().getVisibility() == View.VISIBLE);
        publicItem.getSettingBtn().performClick();
        SpaceSetting setting = open(SpaceSetting.class, shadowOf(index).getNextStartedActivity());
        waitFor(() -> setting.adminSizeTv.getText().toString().endsWith("人"));

        ButterKnifeTaps.enable();
        setting.findViewById(R.id.user_layout).performClick();
        EditDiskAdminActivity admins = open(EditDiskAdminActivity.class, shadowOf(setting).getNextStartedActivity());
        row(admins.findViewById(R.id.list_view), 0).itemView.performClick();
        Intent pick = shadowOf(admins).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(603L, "Zhao Min"))));
        shadowOf(admins).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(() -> !none(CloudDiskService.ADMINS, "uid", "603"));
        assertEquals(0L, ((Number) server.data().first(CloudDiskService.ADMINS, "uid", "603").get("fileId")).longValue());
        waitFor(() -> userRow(admins.findViewById(R.id.list_view), "Zhao Min") != null);
    }

    /** The public space's settings opened before the disk has stored the space: they open and list its admins. */
    @Test
    public void thePublicSpacesSettingsOpenBeforeTheSpaceIsStored() throws Exception {
        Activity caller = open(Activity.class, new Intent());
        SpaceSetting.launch(caller, 1001L, 0L);
        SpaceSetting setting = open(SpaceSetting.class, shadowOf(caller).getNextStartedActivity());
        assertEquals(setting.getString(R.string.disk_public_item), setting.dirNameTv.getText().toString());
        waitFor(() -> "1人".equals(setting.adminSizeTv.getText().toString()));
    }

    /** The disk search as the index's search button opens it (the current organisation), the keyword searched. */
    private DiskSearchActivity searchFromTheIndex(String keyword) {
        DiskIndexActivity index = open(DiskIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiskIndexActivity.class));
        ButterKnifeTaps.enable();
        index.findViewById(R.id.action_search).performClick();
        Intent searchIntent = shadowOf(index).getNextStartedActivity();
        assertEquals(DiskSearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        DiskSearchActivity search = open(DiskSearchActivity.class, searchIntent);
        ((TextView) search.findViewById(R.id.search_input)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        return search;
    }

    private static List<String> rows(ListView hits) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < hits.getAdapter().getCount(); i++) rows.add(String.valueOf(hits.getAdapter().getItem(i)));
        return rows;
    }

    @Test
    public void theSearchFindsFilesByNameWithWhereTheyLie() throws Exception {
        DiskSearchActivity search = searchFromTheIndex("PLAN");
        ListView hits = search.findViewById(R.id.search_list);
        waitFor(() -> hits.getAdapter().getCount() == 2);
        List<String> rows = rows(hits);
        // each hit with the space and the folders it lies in
        assertTrue(rows.toString(), rows.get(0).startsWith("Plans") && rows.get(0).contains("(Public space/"));
        assertTrue(rows.toString(), rows.get(1).startsWith("plan-2027.txt") && rows.get(1).endsWith("/Plans)"));

        shadowOf(hits).performItemClick(0);
        Intent folder = shadowOf(search).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), folder.getComponent().getClassName());
    }

    /** A file found by the search, opened and deleted from the reader (Delete): it leaves the server and the hits. */
    @Test
    public void aFoundFileDeletedFromTheReaderIsGone() throws Exception {
        FileServer.STORE.put("302", "Plan 2027".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        DiskSearchActivity search = searchFromTheIndex("PLAN");
        ListView hits = search.findViewById(R.id.search_list);
        waitFor(() -> hits.getAdapter().getCount() == 2);
        shadowOf(hits).performItemClick(1);
        Intent read = shadowOf(search).getNextStartedActivity();
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity download = open(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, read);
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        ArrayList<View> keys = new ArrayList<>();
        download.getWindow().getDecorView().findViewsWithText(keys, download.getString(R.string.disk_del), View.FIND_VIEWS_WITH_TEXT);
        ((View) keys.get(0).getParent()).performClick();
        assertTrue(download.isFinishing());
        shadowOf(search).receiveResult(read, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());

        waitFor(() -> none(CloudDiskService.FILES, "id", 302L));
        waitFor(() -> hits.getAdapter().getCount() == 1);
        FileServer.STORE.remove("302");
    }

    /** A file found by the search (its folder never opened on the phone), opened and renamed in the reader: the rename is made and shown. */
    @Test
    public void aFoundFileRenamedInTheReaderIsRenamed() throws Exception {
        DiskSearchActivity search = searchFromTheIndex("PLAN");
        ListView hits = search.findViewById(R.id.search_list);
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity download = renameTheFoundPlan(search, hits);
        assertEquals("plan-2028.txt", server.data().first(CloudDiskService.FILES, "id", 302L).get("name"));
        ArrayList<View> title = new ArrayList<>();
        download.getWindow().getDecorView().findViewsWithText(title, "plan-2028.txt", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(title.isEmpty());
    }

    /** Back from the reader where a found file was renamed, the search's hits show its new name. */
    @Test
    public void aFoundFileRenamedInTheReaderShowsItsNewNameInTheHits() throws Exception {
        DiskSearchActivity search = searchFromTheIndex("PLAN");
        ListView hits = search.findViewById(R.id.search_list);
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity download = renameTheFoundPlan(search, hits);
        download.finish();
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
        waitFor(() -> rows(hits).toString().contains("plan-2028.txt"));
    }

    /** The hit plan-2027.txt opened in the reader and renamed plan-2028 there (Rename, Save): the reader that took the rename. */
    private com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity renameTheFoundPlan(DiskSearchActivity search, ListView hits) throws Exception {
        FileServer.STORE.put("302", "Plan 2027".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        waitFor(() -> hits.getAdapter().getCount() == 2);
        shadowOf(hits).performItemClick(1);
        Intent read = shadowOf(search).peekNextStartedActivityForResult().intent;
        com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity download = open(com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity.class, read);
        waitFor(() -> download.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        FileServer.STORE.remove("302");
        ArrayList<View> keys = new ArrayList<>();
        download.getWindow().getDecorView().findViewsWithText(keys, download.getString(R.string.disk_re_name), View.FIND_VIEWS_WITH_TEXT);
        ((View) keys.get(0).getParent()).performClick();
        Intent rename = shadowOf(download).getNextStartedActivity();
        CreateOrRenameActivity screen = open(CreateOrRenameActivity.class, rename);
        ((EditText) screen.findViewById(R.id.et_name)).setText("plan-2028");
        ButterKnifeTaps.enable();
        screen.findViewById(R.id.btnRight).performClick();
        waitFor(screen::isFinishing);
        shadowOf(download).receiveResult(rename, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return download;
    }

    /** A folder out of her range (Sales may see it, she is in Engineering) is not listed to her, nor found with what it holds. */
    @Test
    public void theSearchLeavesOutAFolderOutOfHerRangeAndItsFiles() throws Exception {
        addSalesPlans();
        add(CloudDiskService.VISIBLE, "fileId", 305L, "deptId", 12L, "name", "Sales");
        ListView hits = searchFromTheIndex("PLAN").findViewById(R.id.search_list);
        waitFor(() -> hits.getAdapter().getCount() > 0);
        List<String> rows = rows(hits);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("Plans") && rows.get(1).startsWith("plan-2027.txt"));
    }
}
