package com.belrebex.qoffice.biz.announcement;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.adapter.workholder.NoticeHolder;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.OrgAnnouService;

/** The work tab's notice row (a card of type 32) shows the organisation's newest announcement (orgAnnou.getAnnouNewest). */
@RunWith(RobolectricTestRunner.class)
public class WorkTabNoticeTest {
    private BackendServer server;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void start() throws Exception {
        server = WorkFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        if (host != null) host.pause().stop().destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void theNoticeRowShowsTheNewestAnnouncement() throws Exception {
        Map<String, Object> announcement = new LinkedHashMap<>();
        announcement.put("orgId", 1001L);
        announcement.put("title", "Office move");
        server.data().table(OrgAnnouService.TABLE).add(announcement);
        WorkFragmentTest.card(server, 1, 32, "Notices");

        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.prv_work_list);
        TextView[] title = new TextView[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h instanceof NoticeHolder) title[0] = h.itemView.findViewById(com.belrebex.base.R.id.tv_title);
            }
            return title[0] != null && "Office move".contentEquals(title[0].getText());
        });
        assertEquals(android.view.View.VISIBLE, title[0].getVisibility());
    }
}
