package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.remote2.WorkbenchRepository;
import com.zendarel.time.TimeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The agenda's tests: the backend stand-in with Lin Wei (501) signed in, his organisation 1001 current. */
public final class WorkbenchSignIn {
    public static final long ORG = 1001L;

    private WorkbenchSignIn() {
    }

    public static BackendServer start() throws Exception {
        ButterKnifeTaps.enable();
        // the account manager takes the connection over when first used: first, so that the signed-in one stays
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        return server;
    }

    /** Signs in as another user of the data file, as start does Lin Wei. */
    public static void signInAs(String mobile, String password, String uid, String name) throws Exception {
        CollectionServiceImplTest.signIn(mobile, password, uid);
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), uid);
        AccountManager2.getInstance().setUserName(name);
    }

    public static void stop(BackendServer server) {
        CollectionServiceImplTest.stop(server);
    }

    /** The agenda's row of a type titled so on the day of time, as the app asks for that day (null: none). */
    public static WorkbenchDetailVo agendaRow(int type, String title, long time) {
        for (List<WorkbenchDetailVo> day : WorkbenchRepository.getInstance().fetchWorkbenchByType(TimeUtils.getDayStart(time),
                TimeUtils.getDayEnd(time), type).blockingFirst().values()) {
            for (WorkbenchDetailVo row : day) if (title.equals(row.getTitle())) return row;
        }
        return null;
    }

    /** The row tapped on the web agenda (the bridge's openotherpage, its type and id): the screen it opens. */
    @SuppressWarnings("unchecked")
    public static Activity openFromAgenda(Activity agenda, WorkbenchDetailVo row) throws Exception {
        assertNotNull("not on the agenda's day", row);
        new SchemaController(agenda, null).openotherpage("1",
                "{\"type\": " + row.getWorkbenchType() + ", \"id\": " + row.getBid() + "}");
        Intent opened = shadowOf(agenda).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened)
                .setup().get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        OrgStructActivityTest.waitFor(condition, 200);
    }
}
