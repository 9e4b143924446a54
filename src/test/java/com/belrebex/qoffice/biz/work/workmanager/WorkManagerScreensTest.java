/*
 * Drives the work app manager, and the screens it opens, end to end under Robolectric against a
 * BackendServer started signed in. Each test seeds card rows or scene templates in the server's
 * tables, builds a screen, and taps through it. It then reads the server's tables or the open
 * screens to see what was saved or shown. Robolectric only records started activities, so each
 * next screen is built from the Intent recorded on the application or activity shadow. The helpers
 * tagged and row find views by Shortcut tag or by holder type, and waitFor polls for results that
 * arrive asynchronously.
 */
package com.belrebex.qoffice.biz.work.workmanager;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.app;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.card;
import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.EditToolActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.biz.work.SelectDepAndUserActivity;
import com.belrebex.qoffice.biz.work.model.VisibleVo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.adapter.workholder.GridAppHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryViewHolder;
import com.belrebex.qoffice.biz.work.util.WorkCache;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.AddCustomHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.CommonToolsHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.CustomToolsHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.SceneEmptyHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.WorkSceneHeadHolder;
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.UnSelectedListHolder;
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.WorkSceneEditActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.CardCenterService;

/**
 * Managing the work apps from the app manager (WorkManagerActivity, which the work tab opens) against the
 * backend stand-in's cards of organisation 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagerScreensTest {
    /**
     * Started afresh in start and stopped in end; the tests seed and read its data tables
     * directly.
     */
    private BackendServer server;

    /**
     * Screen tracking comes first, then the signed-in server, then taps are enabled, all before
     * any screen is built.
     */
    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
    }

    /**
     * Screens go first and the server last, the reverse of start.
     */
    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * Searches the view tree depth first for the first view whose tag is a Shortcut with exactly
     * this name. It returns null when none matches, so callers poll it inside waitFor until the
     * list has bound that app.
     */
    static View tagged(View view, String name) {
        if (view.getTag() instanceof Shortcut && name.equals(((Shortcut) view.getTag()).getName())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lays the list out, then returns the first holder of the given type among the adapter
     * positions. A position without a laid-out holder yields null and is skipped, so a row off
     * screen counts as absent.
     */
    static <T> T row(RecyclerView list, Class<T> type) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(h)) return type.cast(h);
        }
        return null;
    }

    /**
     * Builds WorkManagerActivity through its full lifecycle and returns its row list. The rows
     * fill in asynchronously, so callers wait on row.
     */
    private static RecyclerView openManager() {
        Activity manager = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
        return manager.findViewById(R.id.rv_list);
    }

    /**
     * Collects the names of the apps on the first card row of the given type, read straight from
     * the server's card table. With no card of that type, get(0) throws.
     */
    private List<String> appsOfCard(long type) {
        List<String> names = new ArrayList<>();
        Map<String, Object> row = server.data().find(CardCenterService.TABLE, "type", type).get(0);
        for (Object app : (List<?>) row.get("shortCuts")) names.add(String.valueOf(((Map<?, ?>) app).get("name")));
        return names;
    }

    @Test
    public void addsAnAppToTheCommonToolsFromTheAppManager() throws Exception {
        // The second argument is the card id and the third its type, as the lookups by cardId and
        // by type in this class show. Type 1 is the common-tools card that appsOfCard(1) reads.
        card(server, 1, 1, "Common tools", app("301", "Expenses", "http://127.0.0.1/expenses"));
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        WorkCache.clearHomeWorkVersion();
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment at once, so its list can be looked up on the next line.
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView work = tab.get().findViewById(R.id.prv_work_list);
        // A common-tools grid row on the tab shows its first load has landed before the manager
        // opens.
        waitFor(() -> row(work, GridAppHolder.class) != null);
        RecyclerView rows = openManager();
        waitFor(() -> row(rows, CommonToolsHolder.class) != null);

        // Robolectric only records the Intent of a started activity, so the editor is built from
        // that Intent next.
        row(rows, CommonToolsHolder.class).itemView.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditToolActivity.class.getName(), edit.getComponent().getClassName());
        EditToolActivity editor = Robolectric.buildActivity(EditToolActivity.class, edit).setup().get();
        View tools = editor.findViewById(R.id.recycler2_view);
        // The list is laid out again on each poll, because the editor's tool rows are bound only
        // after its data arrives.
        waitFor(() -> {
            layout(tools);
            return tagged(tools, "Fleet") != null;
        });
        tagged(tools, "Fleet").performClick();
        // Taps are enabled again before the save tap, as before each later tap in this class.
        ButterKnifeTaps.enable();
        editor.findViewById(R.id.right_tv).performClick();

        // The test waits on the server's count first, then checks the order: the picked app comes
        // after the one already there.
        waitFor(() -> appsOfCard(1).size() == 2);
        assertEquals("[Expenses, Fleet]", appsOfCard(1).toString());
        // the open work tab shows it among its common tools
        waitFor(() -> ((RecyclerView) row(work, GridAppHolder.class).itemView.findViewById(R.id.rv_apps)).getAdapter().getItemCount() == 2);
        // Takes the tab's activity through pause, stop and destroy, so it does not stay alive
        // after the test.
        tab.pause().stop().destroy();
    }

    @Test
    public void makesACustomCardOfPickedApps() throws Exception {
        // One type 23 card with two apps, so the picker is expected to offer exactly two rows.
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"),
                app("304", "Depots", "http://127.0.0.1/depots"));
        WorkCache.clearHomeWorkVersion();
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView work = tab.get().findViewById(R.id.prv_work_list);
        // The tab is opened before the manager so the test can later see the new card appear on
        // it.
        waitFor(() -> row(work, IndustryViewHolder.class) != null);
        RecyclerView rows = openManager();
        waitFor(() -> row(rows, AddCustomHolder.class) != null);

        row(rows, AddCustomHolder.class).itemView.findViewById(R.id.ll_add_container).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddWorkActivity picker = Robolectric.buildActivity(AddWorkActivity.class, add).setup().get();
        RecyclerView apps = picker.findViewById(R.id.recycler_view);
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        layout(apps);
        // Rows are matched by their shown name rather than by position, so only Depots is picked
        // whatever the order.
        for (int i = 0; i < 2; i++) {
            View app = apps.findViewHolderForAdapterPosition(i).itemView;
            if ("Depots".equals(((TextView) app.findViewById(R.id.name_tv)).getText().toString())) {
                app.findViewById(R.id.ll_root).performClick();
            }
        }
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.btn_confirm).performClick();

        // Confirming the picker starts AddCustomActivity, which names the card; its Intent is the
        // next one recorded.
        Intent name = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddCustomActivity custom = Robolectric.buildActivity(AddCustomActivity.class, name).setup().get();
        ((EditText) custom.findViewById(R.id.edt_name)).setText("Field kit");
        ButterKnifeTaps.enable();
        custom.findViewById(R.id.title_btn).performClick();

        // The save lands asynchronously, and the new row is looked up by the name typed above.
        waitFor(() -> !server.data().find(CardCenterService.TABLE, "name", "Field kit").isEmpty());
        List<?> saved = (List<?>) server.data().find(CardCenterService.TABLE, "name", "Field kit").get(0).get("shortCuts");
        assertEquals(1, saved.size());
        assertEquals("Depots", ((Map<?, ?>) saved.get(0)).get("name"));
        // The picker is expected to close once the card is saved.
        waitFor(picker::isFinishing);
        // the open work tab shows the new card
        waitFor(() -> {
            // findViewsWithText matches any text containing the string, ignoring case.
            layout(work);
            ArrayList<View> found = new ArrayList<>();
            work.findViewsWithText(found, "Field kit", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        tab.pause().stop().destroy();
    }

    @Test
    public void picksAScenesCardForTheOrganisation() throws Exception {
        // Seeds two scene templates of type 7. cardId is the name's length, 10 for Site visit and
        // 11 for Night shift, so the ids differ.
        for (String name : new String[]{"Site visit", "Night shift"}) {
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("cardId", name.length());
            scene.put("type", 7L);
            scene.put("name", name);
            server.data().table(CardCenterService.SCENE_TEMPLATES).add(scene);
        }
        RecyclerView rows = openManager();
        // With no type 7 card yet, the manager is expected to show the empty scene row with its
        // add button.
        waitFor(() -> row(rows, SceneEmptyHolder.class) != null);

        row(rows, SceneEmptyHolder.class).itemView.findViewById(R.id.ll_add_container).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WorkSceneEditActivity editor = Robolectric.buildActivity(WorkSceneEditActivity.class, edit).setup().get();
        RecyclerView sections = editor.findViewById(R.id.rv_list);
        waitFor(() -> row(sections, UnSelectedListHolder.class) != null);
        // The unselected section is itself a row that holds a nested list of the offered scenes.
        RecyclerView scenes = row(sections, UnSelectedListHolder.class).itemView.findViewById(R.id.rv_list);
        layout(scenes);
        assertEquals(2, scenes.getAdapter().getItemCount());
        // Position 1 is expected to be Night shift, the second template added.
        View night = scenes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night shift", ((TextView) night.findViewById(R.id.tv_name)).getText().toString());
        ButterKnifeTaps.enable();
        night.findViewById(R.id.fi_add).performClick();
        ButterKnifeTaps.enable();
        editor.findViewById(R.id.title_btn).performClick();

        // A single type 7 card named Night shift shows that only the tapped scene was saved.
        waitFor(() -> server.data().find(CardCenterService.TABLE, "type", 7L).size() == 1);
        assertEquals("Night shift", server.data().find(CardCenterService.TABLE, "type", 7L).get(0).get("name"));
        // the screen's answer to the reply, awaited so that it does not land in a later test
        waitFor(editor::isFinishing);
    }

    /** The scene editor opened on the organisation's scenes offers only the scenes it has not picked yet. */
    @Test
    public void aPickedSceneIsNotOfferedAgain() throws Exception {
        for (String name : new String[]{"Site visit", "Night shift"}) {
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("cardId", name.length());
            scene.put("type", 7L);
            scene.put("name", name);
            server.data().table(CardCenterService.SCENE_TEMPLATES).add(scene);
        }
        // Card id 11 and type 7 match the Night shift template seeded above, so that scene counts
        // as already picked.
        card(server, 11, 7, "Night shift");
        RecyclerView rows = openManager();
        // A type 7 card makes the manager show the scene head row, with its edit button, instead
        // of the empty row.
        waitFor(() -> row(rows, WorkSceneHeadHolder.class) != null);

        row(rows, WorkSceneHeadHolder.class).itemView.findViewById(R.id.ll_edit).performClick();
        WorkSceneEditActivity editor = Robolectric.buildActivity(WorkSceneEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView sections = editor.findViewById(R.id.rv_list);
        waitFor(() -> row(sections, UnSelectedListHolder.class) != null);
        RecyclerView offered = row(sections, UnSelectedListHolder.class).itemView.findViewById(R.id.rv_list);
        layout(offered);
        // Of the two templates, only Site visit is left to offer.
        assertEquals(1, offered.getAdapter().getItemCount());
        assertEquals("Site visit", ((TextView) offered.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void limitsWhoSeesAnAppToPickedDepartmentsAndSavesIt() throws Exception {
        // One custom card holding the app whose visibility is edited.
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        ManagerWorkActivity manager = Robolectric.buildActivity(ManagerWorkActivity.class).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        waitFor(() -> {
            layout(rows);
            return tagged(rows, "Fleet") != null;
        });
        View fleet = tagged(rows, "Fleet");
        // Tapping the app opens SelectDepAndUserActivity. Its Intent is recorded on the manager's
        // shadow, and the result is later handed back to the manager.
        fleet.performClick();
        Intent visible = shadowOf(manager).getNextStartedActivity();
        SelectDepAndUserActivity select = Robolectric.buildActivity(SelectDepAndUserActivity.class, visible).setup().get();

        ButterKnifeTaps.enable();
        // Opens the department picker; its answer is supplied below with departments 21 and 22.
        select.findViewById(R.id.dep_select_layout).performClick();
        Intent picker = shadowOf(select).getNextStartedActivity();
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new BranchVo(1001, 21, "Drivers"),
                new BranchVo(1001, 22, "Depot staff"))));
        // Delivers the supplied result to the select screen as if the picker had returned it.
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, picked);
        select.findViewById(R.id.confirm_tv).performClick();

        // Robolectric does not pass one activity's result to another, so the select screen's
        // result code and Intent are handed to the manager here.
        shadowOf(manager).receiveResult(visible, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        VisibleVo setting = ((Shortcut) tagged(rows, "Fleet").getTag()).getVisibleSetting();
        // The tagged Shortcut now carries visibility type 2 with both picked department ids, in
        // pick order.
        assertEquals(2, setting.getType());
        assertEquals("[21, 22]", String.valueOf(setting.getDeptIds()));

        ButterKnifeTaps.enable();
        manager.findViewById(R.id.right_tv).performClick();
        // Saving writes a visible-settings row for app 303, which is awaited here.
        waitFor(() -> !server.data().find(CardCenterService.VISIBLE_SETTINGS, "appId", "303").isEmpty());
        Map<String, Object> saved = server.data().find(CardCenterService.VISIBLE_SETTINGS, "appId", "303").get(0);
        // The type is stored as a long, hence the comparison with 2L.
        assertEquals(2L, saved.get("type"));
        assertEquals("[21, 22]", String.valueOf(saved.get("deptIds")));
        // the screen's answer to the reply, awaited so that it does not land in a later test
        waitFor(manager::isFinishing);
    }

    /** With no cards yet, the app manager still shows its header. */
    @Test
    public void theAppManagerWithNoCardsShowsItsHeader() throws Exception {
        ManagerWorkActivity manager = Robolectric.buildActivity(ManagerWorkActivity.class).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        // With no cards seeded, a count of one means only the header row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        // The header's fixed label, read from the base library's name view.
        assertEquals("基础应用(仅可修改可见范围)",
                ((TextView) rows.getChildAt(0).findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());
    }

    /** An app seen by all: the departments picked for it show on its departments row, no longer the organisation. */
    @Test
    public void theDepartmentsPickedForAnAppSeenByAllShowOnItsRow() throws Exception {
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        ManagerWorkActivity manager = Robolectric.buildActivity(ManagerWorkActivity.class).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        waitFor(() -> {
            layout(rows);
            return tagged(rows, "Fleet") != null;
        });
        tagged(rows, "Fleet").performClick();
        SelectDepAndUserActivity select = Robolectric.buildActivity(SelectDepAndUserActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        TextView depts = select.findViewById(R.id.deps_name_tv);
        // Waits for the row's first text, Harbour Works, which the pick below must replace.
        waitFor(() -> "Harbour Works".equals(depts.getText().toString()));

        ButterKnifeTaps.enable();
        select.findViewById(R.id.dep_select_layout).performClick();
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new BranchVo(1001, 21, "Drivers"),
                new BranchVo(1001, 22, "Depot staff"))));
        // The picker's Intent is taken inline and answered with the two departments.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, picked);

        // The names are joined by a comma with no space, in pick order.
        assertEquals("Drivers,Depot staff", depts.getText().toString());
        assertEquals(View.VISIBLE, select.findViewById(R.id.deps_num_tv).getVisibility());
    }

    @Test
    public void addsACommonToolFromMoreTools() throws Exception {
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        MoreToolsActivity more = Robolectric.buildActivity(MoreToolsActivity.class).setup().get();
        RecyclerView groups = more.findViewById(R.id.rv_list);
        // Only the Logistics card is seeded, so more tools is expected to show one group.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        layout(groups);
        // A long press on the group's view enters the selecting mode, so the rows are laid out
        // again before Fleet is tapped.
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tool_group_view).performLongClick();
        layout(groups);
        tagged(groups, "Fleet").performClick();
        ButterKnifeTaps.enable();
        more.findViewById(R.id.tv_complete).performClick();

        // No type 1 card was seeded, so the wait ends when the save creates the common-tools card.
        waitFor(() -> !server.data().find(CardCenterService.TABLE, "type", 1L).isEmpty());
        List<String> common = appsOfCard(1);
        // Fleet is checked as the last common app, which is where the save puts it.
        assertEquals("Fleet", common.get(common.size() - 1));
        // the screen's answer to the reply, awaited so that it does not land in a later test
        waitFor(() -> more.findViewById(R.id.tv_complete).getVisibility() == View.GONE);
    }

    /** More tools, laid out, with one card that holds the app Cranes. */
    private MoreToolsActivity openMoreToolsWithCranes() throws Exception {
        // Seeds card id 2 of type 23, named Port, with the single app Cranes.
        card(server, 2, 23, "Port", app("309", "Cranes", "http://127.0.0.1/cranes"));
        MoreToolsActivity more = Robolectric.buildActivity(MoreToolsActivity.class).setup().get();
        RecyclerView groups = more.findViewById(R.id.rv_list);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        layout(groups);
        return more;
    }

    /** The name of the app Cranes in more tools' list. */
    private static View cranes(MoreToolsActivity more) {
        ArrayList<View> cranes = new ArrayList<>();
        more.findViewById(R.id.rv_list).findViewsWithText(cranes, "Cranes", View.FIND_VIEWS_WITH_TEXT);
        // If no view shows Cranes, get(0) throws on the empty list.
        return cranes.get(0);
    }

    /** A row of more tools, as its name shows it, opens its app when tapped. */
    @Test
    public void anAppTappedInMoreToolsOpens() throws Exception {
        MoreToolsActivity more = openMoreToolsWithCranes();
        ((View) cranes(more).getParent()).performClick();

        // The tap went to the name's parent, the row itself. A missing Intent compares null with
        // the expected address, so the failure reads as a mismatch.
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals("http://127.0.0.1/cranes", opened == null ? null : opened.getStringExtra("url"));
    }

    /** A row of more tools held down and let go enters the selecting mode, and opens no app. */
    @Test
    public void anAppLongPressedInMoreToolsEntersTheSelectingMode() throws Exception {
        MoreToolsActivity more = openMoreToolsWithCranes();
        // The name's window position, offset by two pixels below, puts the touch inside the row.
        int[] at = new int[2];
        cranes(more).getLocationInWindow(at);
        View screen = more.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        // Advances the main looper a full second while the finger is down. That is longer than the
        // platform's long-press timeout, so the long press fires before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        // Runs whatever the lift posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A visible complete button marks the selecting mode.
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_complete).getVisibility());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void renamesACustomCardButNotToAnotherCardsName() throws Exception {
        // Two custom cards, ids 2 and 3, so one can be renamed to the other's name.
        card(server, 2, 23, "Logistics", app("303", "Fleet", "http://127.0.0.1/fleet"));
        card(server, 3, 23, "Finance", app("305", "Budgets", "http://127.0.0.1/budgets"));
        RecyclerView rows = openManager();
        // The first custom row found is the one edited, which the name check below expects to be
        // Logistics.
        waitFor(() -> row(rows, CustomToolsHolder.class) != null);

        row(rows, CustomToolsHolder.class).itemView.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditCustomActivity editor = Robolectric.buildActivity(EditCustomActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.edt_name);
        assertEquals("Logistics", name.getText().toString());
        // Finance is already card 3's name, so saving must keep the editor open.
        name.setText("Finance");
        ButterKnifeTaps.enable();
        editor.findViewById(R.id.title_btn).performClick();
        assertFalse(editor.isFinishing());

        // A name no other card has, so this save is expected to go through and close the editor.
        name.setText("Transport");
        ButterKnifeTaps.enable();
        editor.findViewById(R.id.title_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals("Transport", server.data().find(CardCenterService.TABLE, "cardId", 2L).get(0).get("name"));
    }
}
