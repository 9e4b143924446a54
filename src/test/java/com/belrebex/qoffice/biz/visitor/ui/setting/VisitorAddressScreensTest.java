package com.belrebex.qoffice.biz.visitor.ui.setting;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.VisitSrvService;

/**
 * The visitor settings' addresses (VisitorAddressActivity): an address added on its add screen is kept by the
 * backend stand-in for the current organisation and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorAddressScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void addsAnAddressAndListsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorAddressActivity.launch(host);
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        VisitorAddressActivity list = Robolectric.buildActivity(VisitorAddressActivity.class, listIntent).setup().get();
        list.findViewById(R.id.add_btn).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(VisitorAddOREditAddressActivity.class.getName(), addIntent.getComponent().getClassName());

        VisitorAddOREditAddressActivity add = Robolectric.buildActivity(VisitorAddOREditAddressActivity.class, addIntent).setup().get();
        ((LimitEditText) add.findViewById(R.id.content_et)).getContentEt().setText("Gate 3, Quay Road");
        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing);
        Map<String, Object> row = server.data().first(VisitSrvService.ADDRESSES, "address", "Gate 3, Quay Road");
        assertEquals(1001L, row.get("orgId"));
        assertEquals(row.get("addressId"), shadowOf(add).getResultIntent().getLongExtra("addressId", -1));

        VisitorAddressActivity again = Robolectric.buildActivity(VisitorAddressActivity.class, listIntent).setup().get();
        RecyclerView addresses = again.findViewById(R.id.address_list);
        waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        layout(addresses);
        assertEquals("Gate 3, Quay Road", ((TextView) addresses.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.address_tv)).getText().toString());
    }
}
