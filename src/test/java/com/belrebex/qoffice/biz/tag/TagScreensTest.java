/*
 * Runs the tag screens end to end against a BackendServer that start() opens already signed in. A
 * tag row is added straight into the server's tag table. The test then reads it on
 * TagListActivity, opens its detail for the member list, and saves a rename through
 * AddOrEditTagActivity, which the server writes back into that same row map. A second test loads
 * the list once and then opens it again with no active network, expecting the same tag. Because
 * Robolectric records started activities instead of running them, each next screen is built by
 * hand from the intent the previous one started.
 */
package com.belrebex.qoffice.biz.tag;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.tag.list.TagListActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TagGroupSrvService;

/** The tags against the backend stand-in: the list, a tag's members, the tag renamed. */
@RunWith(RobolectricTestRunner.class)
public class TagScreensTest {
    /**
     * The server the signed-in session talks to; tests seed and read its tag table directly, and
     * end() stops it.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = OrgStructActivityTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /** The row at that position, as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder by hand reads a row without a layout pass, so it also
        // works for rows the RecyclerView never placed. Each call makes a fresh holder, and
        // nothing is recycled back into the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The tag "Dock crew" of 501, with one member (502), on the server. */
    private Map<String, Object> dockCrew() {
        // The map itself goes into the server's tag table and is also returned. Any later change
        // the server makes to that row can then be read through this reference, as the rename
        // check does.
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", 7L);
        tag.put("owner", "501");
        tag.put("orgId", "1001");
        tag.put("name", "Dock crew");
        // The tag row keeps its members as uid strings only, here the single uid 502.
        tag.put("uids", Arrays.asList("502"));
        server.data().table(TagGroupSrvService.TABLE).add(tag);
        return tag;
    }

    @Test
    public void listsATagShowsItsMembersAndRenamesIt() throws Exception {
        Map<String, Object> tag = dockCrew();

        TagListActivity list = Robolectric.buildActivity(TagListActivity.class).setup().get();
        RecyclerView tags = list.findViewById(R.id.recycler_view);
        // Two items are awaited although one tag was seeded, so the tag's own row is read at
        // position 1; position 0 is another item of the adapter.
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
        View row = row(tags, 1);
        assertEquals("Dock crew", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        // The count column matches the size of the tag's uids list, which is 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.count_tv)).getText().toString());
        row.performClick();

        // The tap only records the started intent. The detail screen is then built from that
        // intent, so it carries whatever extras the list put on it.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TagDetailActivity detail = Robolectric.buildActivity(TagDetailActivity.class, detailIntent).setup().get();
        RecyclerView members = detail.findViewById(R.id.recycle_view);
        // The member's displayed name is not in the tag row, which holds only uid 502. It comes
        // from the user data the signed-in session has.
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals("Chen Yu", ((TextView) row(members, 0).findViewById(com.belrebex.base.R.id.tv_title))
                .getText().toString());

        // the edit screen, as the detail's menu opens it with the tag
        Intent editIntent = new Intent(detail, AddOrEditTagActivity.class);
        // The tag travels as the same serializable "tagGroupVO" extra the list put on the detail's
        // intent, copied here onto an intent built for the edit screen.
        editIntent.putExtra("tagGroupVO", detailIntent.getSerializableExtra("tagGroupVO"));
        AddOrEditTagActivity edit = Robolectric.buildActivity(AddOrEditTagActivity.class, editIntent).setup().get();
        RecyclerView form = edit.findViewById(R.id.recycle_view);
        ((EditText) row(form, 0).findViewById(R.id.tag_name_et)).setText("Quay crew");
        // The name field sits in the form's first row. right_tv saves, and the save completes
        // after the click returns, so the test polls until the screen is finishing.
        edit.findViewById(R.id.right_tv).performClick();
        waitFor(edit::isFinishing);
        // Read from the seeded map, which the server updated in place. The rename leaves the
        // member list unchanged.
        assertEquals("Quay crew", tag.get("name"));
        assertEquals(Arrays.asList("502"), tag.get("uids"));
    }

    /** The tags the list showed are kept: opened again with no network, it shows them. */
    @Test
    public void theTagsShownAreListedAgainWithoutANetwork() throws Exception {
        // Stored preferences are cleared at both ends. The second screen can then draw only on
        // what this test's first screen left behind, and nothing is carried into later tests.
        PreferenceUtils.getInstance().clear();
        dockCrew();
        TagListActivity list = Robolectric.buildActivity(TagListActivity.class).setup().get();
        RecyclerView tags = list.findViewById(R.id.recycler_view);
        waitFor(() -> tags.getAdapter().getItemCount() == 2);

        // With no active network info, the connectivity service reports no connection to the
        // screen built next.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new activity instance, so the first screen's views are not reused. Its two items must
        // come from what the first load kept.
        TagListActivity again = Robolectric.buildActivity(TagListActivity.class).setup().get();
        RecyclerView kept = again.findViewById(R.id.recycler_view);
        waitFor(() -> kept.getAdapter().getItemCount() == 2);
        assertEquals("Dock crew", ((TextView) row(kept, 1).findViewById(R.id.name_tv)).getText().toString());
        PreferenceUtils.getInstance().clear();
    }
}
