/*
 * Exercises the work tab and the screens it opens under Robolectric. Each test seeds rows into the
 * backend's card table with card() and app(), then hosts a WorkFragment in a plain
 * AppCompatActivity. Because the tab loads asynchronously, tests poll with waitFor and lay views
 * out by hand before looking up view holders, since a RecyclerView only has holders for laid-out
 * rows. Assertions cover what the tab shows, which screen a tap starts and, for settings screens,
 * what the backend rows hold after saving. Teardown always runs host first, then tracked screens,
 * then the server.
 */
package com.belrebex.qoffice.biz.work;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.work.adapter.WorkSceneAdapter;
import com.belrebex.qoffice.biz.work.adapter.workholder.GridAppHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryViewHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.NoticeHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.PersonalViewHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.biz.work.workmanager.WorkManagerActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;
import stubs.backend.MethodHandler;
import stubs.backend.services.CardCenterService;
import stubs.backend.services.OrgAnnouService;

/**
 * The work tab (WorkFragment) of a signed-in member of organisation 1001: its cards of apps come from the
 * backend stand-in, and a tapped app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {
    /**
     * The organisation made current at sign-in, and the orgId of every card row seeded by card().
     */
    static final long ORG = 1001L;
    private BackendServer server;
    /**
     * Set by openTab. end() tears it down only when a test opened a tab, and a reopened tab
     * replaces it.
     */
    private ActivityController<AppCompatActivity> host;

    /** The backend stand-in, Lin Wei (501) signed in with her organisation 1001 current. */
    public static BackendServer startSignedIn() throws Exception {
        // Order matters: the context is initialised and the account manager instance created
        // before the server signs in. User 501, the user name and organisation 1001 are set on the
        // account manager only after that sign-in.
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        // The organisation is saved first, then the org cache is given this single id and
        // reloaded.
        OrganizationVo org = new OrganizationVo();
        org.id = ORG;
        org.name = "Harbour Works";
        AppContext.getInstance().getOrgManager().saveOrganization(org);
        OrgCacheManager.getInstance().setOrgIds(Collections.singletonList(ORG), null);
        OrgCacheManager.getInstance().reload();
        return server;
    }

    /**
     * Builds one shortcut map, keeping insertion order. shortCutId is appId parsed as a long, so
     * appId must be numeric: "303" gives 303L, while a non-numeric id throws
     * NumberFormatException. targetType "2" and type 1L are the same for every app.
     */
    public static Map<String, Object> app(String appId, String name, String url) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appId", appId);
        app.put("name", name);
        app.put("shortCutId", Long.valueOf(appId));
        app.put("target", url);
        app.put("targetType", "2");
        app.put("type", 1L);
        return app;
    }

    /**
     * Adds one row for organisation 1001 straight into the backend's card table and returns it.
     * shortCuts is a mutable ArrayList copy of the varargs, so the backend can reorder it in
     * place. A call with no apps, as for the notices card, gives an empty list. Rows must be
     * seeded before the tab loads them.
     */
    public static Map<String, Object> card(BackendServer server, long cardId, long type, String name, Map<String, Object>... apps) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", ORG);
        row.put("cardId", cardId);
        row.put("type", type);
        row.put("name", name);
        row.put("shortCuts", new ArrayList<>(Arrays.asList(apps)));
        server.data().table(CardCenterService.TABLE).add(row);
        return row;
    }

    /**
     * Measures the view at exactly 1080 by 4000 px and places it at the origin. A RecyclerView
     * then binds holders only for the rows that fit in 4000 px, so a row lower down has no holder
     * and is not found.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = startSignedIn();
        // the work tab kept by an earlier test is not taken for this one's (the logout does the same)
        WorkCache.clearHomeWorkVersion();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // Skipped when the test never opened a tab. The host goes through pause, stop and destroy
        // before the other tracked screens are destroyed.
        if (host != null) host.pause().stop().destroy();
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private RecyclerView openTab() {
        // setup() creates, starts and resumes the host. commitNow adds the fragment synchronously,
        // so its view, including prv_work_list, exists when findViewById runs.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        return host.get().findViewById(R.id.prv_work_list);
    }

    /**
     * Lays the list out, then returns the first holder of the given type in adapter order, or
     * null. Positions with no laid-out holder give null, which isInstance rejects.
     */
    private static <T> T holder(RecyclerView list, Class<T> type) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        return null;
    }

    @Test
    public void showsTheCardsOfAppsAndOpensATappedApp() throws Exception {
        // The wait below expects card type 1 to appear as a GridAppHolder and type 23 as an
        // IndustryViewHolder.
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"),
                app("302", "Leave", "http://127.0.0.1/leave"));
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));

        RecyclerView list = openTab();
        waitFor(() -> holder(list, GridAppHolder.class) != null && holder(list, IndustryViewHolder.class) != null);

        // The grid is a RecyclerView nested inside the card, so it needs its own layout before its
        // holders exist.
        RecyclerView apps = holder(list, GridAppHolder.class).itemView.findViewById(R.id.rv_apps);
        layout(apps);
        assertEquals(2, apps.getAdapter().getItemCount());
        View expenses = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Expenses", ((TextView) expenses.findViewById(R.id.txt_name)).getText().toString());
        View industry = holder(list, IndustryViewHolder.class).itemView;
        assertEquals("Logistics", ((TextView) industry.findViewById(R.id.tv_title)).getText().toString());

        // Opening the app is checked only through the next started intent: its extras, as a
        // string, must contain the Expenses target, whichever key carries it.
        expenses.findViewById(R.id.ll_container).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("http://127.0.0.1/expenses"));
    }

    @Test
    public void theGreetingRowOpensTheAppManagerWithTheOrganisationsCards() throws Exception {
        // Of the three cards, only the two of type 23 are expected as the manager's view-type-3
        // rows, in the order they were seeded.
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        card(server, 3, 23, "Finance", app("305", "Budgets", "http://127.0.0.1/budgets"));

        RecyclerView list = openTab();
        waitFor(() -> holder(list, PersonalViewHolder.class) != null);
        holder(list, PersonalViewHolder.class).itemView.findViewById(R.id.tv_app_manage).performClick();
        Intent manager = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WorkManagerActivity.class.getName(), manager.getComponent().getClassName());

        WorkManagerActivity activity = Robolectric.buildActivity(WorkManagerActivity.class, manager).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_list);
        List<String> custom = new ArrayList<>();
        // The manager's rows load asynchronously. The list is cleared on every poll so counts from
        // earlier passes don't add up, and polling stops at exactly two type-3 rows.
        waitFor(() -> {
            custom.clear();
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (rows.getAdapter().getItemViewType(i) == 3) custom.add("row");
            }
            return custom.size() == 2;
        });
        layout(rows);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) != 3) continue;
            TextView title = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title);
            // A type-3 row without a tv_title view is skipped rather than failing.
            if (title != null) titles.add(title.getText().toString());
        }
        assertEquals("[Logistics, Finance]", titles.toString());
    }

    /** The titles of the work tab's scene rows, the row above the scenes first. */
    private static List<View> sceneRows(RecyclerView list) {
        // A row counts as a scene row when its view contains services10_scene_title. Positions
        // without a laid-out holder are null and skipped.
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.services10_scene_title) != null) rows.add(h.itemView);
        }
        return rows;
    }

    /**
     * Joins the titles with List.toString, for example "[Work scene, Travel, Meetings]".
     */
    private static String titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) titles.add(((TextView) row.findViewById(R.id.services10_scene_title)).getText().toString());
        return titles.toString();
    }

    @Test
    public void theScenesSettingsOrderAndHideTheScenesAndTheTabReloads() throws Exception {
        // Types 1, 2 and 3 are seeded. The tab is expected to show the "Work scene" row first,
        // then the type-2 and type-3 cards in seed order.
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        card(server, 4, 2, "Travel", app("306", "Trips", "http://127.0.0.1/trips"));
        card(server, 5, 3, "Meetings", app("307", "Rooms", "http://127.0.0.1/rooms"));

        RecyclerView list = openTab();
        waitFor(() -> sceneRows(list).size() == 3);
        assertEquals("[Work scene, Travel, Meetings]", titles(sceneRows(list)));
        sceneRows(list).get(0).findViewById(R.id.services10_scene_set).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WorkSceneSettingActivity.class.getName(), intent.getComponent().getClassName());

        WorkSceneSettingActivity settings = Robolectric.buildActivity(WorkSceneSettingActivity.class, intent).setup().get();
        RecyclerView scenes = settings.findViewById(R.id.rv_list);
        // The settings screen lists two scenes, Travel then Meetings, so the wait is on its
        // adapter existing and holding two items.
        waitFor(() -> scenes.getAdapter() != null && scenes.getAdapter().getItemCount() == 2);
        ((WorkSceneAdapter) scenes.getAdapter()).onItemMove(0, 1);
        // The move above swaps positions 0 and 1, putting Meetings at 0. After layout, its holder
        // is found and its checkbox checked, which leads to Meetings stored with isShow 1 and
        // Travel with 0.
        layout(scenes);
        ((android.widget.CheckBox) scenes.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.services4_scene_shown)).setChecked(true);
        settings.findViewById(R.id.right_tv).performClick();
        waitFor(settings::isFinishing);
        // The table was seeded as Common tools, Travel, Meetings, so reading Meetings before
        // Travel shows the save reordered the rows. Common tools prints null because its row has
        // no isShow key.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        List<String> kept = new ArrayList<>();
        for (Map<String, Object> row : server.data().table(CardCenterService.TABLE)) kept.add(row.get("name") + ":" + row.get("isShow"));
        assertEquals("[Common tools:null, Meetings:1, Travel:0]", kept.toString());

        ((WorkFragment) host.get().getSupportFragmentManager().getFragments().get(0)).onActivityResult(1002, Activity.RESULT_OK, null);
        // The result is passed to the fragment by hand because the settings screen was built on
        // its own, not started for a result by the host. The wait ends when the tab has reloaded
        // in the saved order.
        waitFor(() -> titles(sceneRows(list)).equals("[Work scene, Meetings, Travel]"));
    }

    @Test
    public void aScenesSettingsOrderItsApps() throws Exception {
        // With one type-2 card, the tab has two scene rows, the work scene and Travel, so index 1
        // below is Travel's settings button.
        card(server, 4, 2, "Travel", app("306", "Trips", "http://127.0.0.1/trips"), app("308", "Hotels", "http://127.0.0.1/hotels"));

        RecyclerView list = openTab();
        waitFor(() -> sceneRows(list).size() == 2);
        sceneRows(list).get(1).findViewById(R.id.services10_scene_set).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SceneSettingActivity.class.getName(), intent.getComponent().getClassName());

        SceneSettingActivity settings = Robolectric.buildActivity(SceneSettingActivity.class, intent).setup().get();
        RecyclerView apps = settings.findViewById(R.id.rv_list);
        layout(apps);
        assertEquals("Trips", ((TextView) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        ((com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter) apps.getAdapter()).onItemMove(0, 1);
        // The move above puts Hotels before Trips. Saving finishes the screen, and the backend row
        // for card 4 is then read to check the stored order.
        settings.findViewById(R.id.right_tv).performClick();
        waitFor(settings::isFinishing);
        List<String> names = new ArrayList<>();
        for (Object app : (List<?>) server.data().first(CardCenterService.TABLE, "cardId", 4L).get("shortCuts")) {
            names.add(String.valueOf(((Map<?, ?>) app).get("name")));
        }
        assertEquals("[Hotels, Trips]", names.toString());
    }

    @Test
    public void anAppDraggedInACardKeepsItsPlaceWhenTheTabOpensAgain() throws Exception {
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"), app("304", "Depot", "http://127.0.0.1/depot"));
        RecyclerView list = openTab();
        waitFor(() -> holder(list, IndustryViewHolder.class) != null);
        RecyclerView grid = holder(list, IndustryViewHolder.class).itemView.findViewById(R.id.rv_list);
        layout(grid);
        ((ItemTouchHelper) grid.getItemDecorationAt(0)).startDrag(grid.findViewHolderForAdapterPosition(0));
        ((ItemTouchHelperAdapter) grid.getAdapter()).onItemMove(0, 1);
        // startDrag and onItemMove above imitate a drag, and this ACTION_UP at (0,0) ends it. The
        // poll then waits until card 2's first shortcut on the backend is Depot.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> "Depot".equals(((Map<?, ?>) ((List<?>) server.data().first(CardCenterService.TABLE, "cardId", 2L).get("shortCuts")).get(0)).get("name")));

        // The first host is destroyed and openTab makes a new one, which end() destroys in turn.
        host.pause().stop().destroy();
        RecyclerView reopened = openTab();
        // Each poll copes with the card holder or its grid not existing yet, and only then reads
        // the first app's name.
        waitFor(() -> {
            IndustryViewHolder card = holder(reopened, IndustryViewHolder.class);
            RecyclerView apps = card == null ? null : card.itemView.findViewById(R.id.rv_list);
            if (apps != null) layout(apps);
            return apps != null && "Depot".equals(((TextView) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name)).getText().toString());
        });
    }

    /** One pull down the tab's list loads its cards once more, not again and again. */
    @Test
    public void aPullReloadsTheCardsOnce() throws Exception {
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        // A one-element array so the anonymous subclass below can hand the captured handler out of
        // its body.
        MethodHandler[] cards = new MethodHandler[1];
        // A second server over the same data is built only to capture a handler: its register
        // keeps the one for getWorkCardsUserV623 and ignores every other. cards[0] is filled only
        // if the constructor registers its handlers through register.
        new BackendServer(server.data()) { // takes the stand-in's handler of the tab's cards, to count its calls
            @Override
            public synchronized void register(String iface, String method, MethodHandler handler) {
                if (method.equals("getWorkCardsUserV623")) cards[0] = handler;
            }
        };
        AtomicInteger loads = new AtomicInteger();
        // The live server's handler is replaced by one that counts each call and then delegates to
        // the captured handler.
        server.register("CardCenterService", "getWorkCardsUserV623", call -> {
            loads.incrementAndGet();
            return cards[0].handle(call);
        });
        RecyclerView list = openTab();
        waitFor(() -> holder(list, GridAppHolder.class) != null);
        // Taken after the first load, so loads made while opening the tab don't count.
        int before = loads.get();

        // The touches run at x 100 and event time 0: DOWN at y 100, MOVE at 200, 300 and 400, and
        // UP at 500, a 400 px pull.
        for (int y = 100; y <= 500; y += 100) { // a finger down the list and up
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
        }
        waitFor(() -> loads.get() > before);
        // After the first reload, 20 rounds of a 50 ms sleep plus idling the main looper give any
        // repeated load about a second to happen before asserting exactly one more call.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 1, loads.get());
    }

    /** The notice board switched off in the app manager leaves the tab's notice row (the server's cards drop it). */
    @Test
    public void theNoticeBoardSwitchedOffInTheAppManagerLeavesTheTab() throws Exception {
        // The announcement row is for organisation 1001, and card 5 of type 32 has no apps, so the
        // tab shows a notice row beside the common tools.
        Map<String, Object> announcement = new LinkedHashMap<>();
        announcement.put("orgId", ORG);
        announcement.put("title", "Office move");
        server.data().table(OrgAnnouService.TABLE).add(announcement);
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        card(server, 5, 32, "Notices");
        RecyclerView list = openTab();
        waitFor(() -> holder(list, NoticeHolder.class) != null && holder(list, PersonalViewHolder.class) != null);

        holder(list, PersonalViewHolder.class).itemView.findViewById(R.id.tv_app_manage).performClick();
        WorkManagerActivity manager = Robolectric.buildActivity(WorkManagerActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = manager.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        // Position 0 of the manager's list holds switch_notice. Waiting for the grid as well as
        // the notice row's absence means the tab has reloaded, not just emptied.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_notice).performClick();
        waitFor(() -> holder(list, GridAppHolder.class) != null && holder(list, NoticeHolder.class) == null);
    }

    /** The tab's view made again (the fragment detached and attached, as a tab host does) shows its cards again. */
    @Test
    public void theTabDetachedAndAttachedShowsItsCardsAgain() throws Exception {
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        openTab();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(android.R.id.content);
        // Detaching destroys the fragment's view, and attaching builds it again.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        // The list is looked up again after reattaching, because the view made by openTab is no
        // longer the one on screen.
        RecyclerView list = host.get().findViewById(R.id.prv_work_list);
        waitFor(() -> holder(list, GridAppHolder.class) != null);
    }
}
