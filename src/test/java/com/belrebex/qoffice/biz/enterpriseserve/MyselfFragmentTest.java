package com.belrebex.qoffice.biz.enterpriseserve;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ManagedOrgService;

/**
 * The service tab (MyselfFragment, the main screen's "service" tab): the organisations the user manages come
 * from the backend stand-in and show the review row, which lists them; a picked one opens its admin page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private void manages(String orgId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "501");
        row.put("orgId", orgId);
        server.data().table(ManagedOrgService.TABLE).add(row);
    }

    @Test
    public void listsTheManagedOrganisationsAndOpensOnesAdminPage() throws Exception {
        manages("1001");
        manages("1002");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyselfFragment()).commitNow();
        View review = host.findViewById(R.id.review_list_item);
        waitFor(() -> review.getVisibility() == View.VISIBLE);

        review.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectManageOrgActivity.class.getName(), list.getComponent().getClassName());

        SelectManageOrgActivity select = Robolectric.buildActivity(SelectManageOrgActivity.class, list).setup().get();
        RecyclerView orgs = select.findViewById(R.id.recycle_view);
        layout(orgs);
        assertEquals(2, orgs.getAdapter().getItemCount());
        View second = orgs.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Harbour Works Service Centre", ((TextView) second.findViewById(R.id.org_name)).getText().toString());
        second.performClick();
        Intent page = shadowOf(select).getNextStartedActivity();
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("orgId=1002"));
    }
}
