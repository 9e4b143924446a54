package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.zendarel.account.AccountManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * A shared space's members as its creator sees them from the space's attributes (MemberListActivity): the
 * members who may edit, one of them taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {
    private BackendServer server;
    private FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        Map<String, Object> space = new LinkedHashMap<>();
        space.put("orgId", 1001L);
        space.put("shareId", 501L);
        space.put("name", "Design");
        space.put("creatorId", "501");
        space.put("creatorName", "Lin Wei");
        server.data().table(CloudDiskService.SPACES).add(space);
        member("uid", "502", "Chen Yu");
        member("uid", "601", "Zhao Min");
        member("deptId", 12L, "Sales");
    }

    @After
    public void end() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    private void member(String key, Object value, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", 1001L);
        row.put("shareId", 501L);
        row.put(key, value);
        row.put("name", name);
        row.put("type", 3L);
        server.data().table(CloudDiskService.MEMBERS).add(row);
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
    public void theCreatorTakesAMemberWhoMayEditOutOfTheSpace() throws Exception {
        Activity shares = open(Activity.class, new Intent());
        FileAttributesActivity.start(shares, 1001L, 501L, "Design", 1);
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf(shares).getNextStartedActivity());
        // the space's members load: one department and two people may edit
        TextView editSize = attributes.findViewById(R.id.edit_size_tv);
        String loaded = attributes.getString(R.string.disk_dept_size, 1) + "、" + attributes.getString(R.string.disk_member_size, 2);
        waitFor(() -> loaded.equals(editSize.getText().toString()));
        ButterKnifeTaps.enable();
        attributes.findViewById(R.id.edit_layout).performClick();
        MemberListActivity members = open(MemberListActivity.class, shadowOf(attributes).getNextStartedActivity());
        RecyclerView list = members.findViewById(R.id.list_view);
        assertNotNull(userRow(list, "Chen Yu"));
        assertNotNull(userRow(list, "Sales"));

        ButterKnifeTaps.enable();
        members.findViewById(R.id.add_btn).performClick();
        ((CheckBox) userRow(list, "Zhao Min").findViewById(com.belrebex.base.R.id.check_box)).setChecked(true);
        ButterKnifeTaps.enable();
        members.findViewById(R.id.del_btn).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(() -> none(CloudDiskService.MEMBERS, "uid", "601"));
        // the others stay
        assertEquals(1, server.data().find(CloudDiskService.MEMBERS, "uid", "502").size());
        assertEquals(1, server.data().find(CloudDiskService.MEMBERS, "deptId", 12L).size());
        waitFor(() -> userRow(list, "Zhao Min") == null);
    }
}
