/*
 * Checks CustomizeDataSourceImpl over the account database for user "1001": banners saved into a
 * slot come back in save order with that slot as their type, a removed banner stays gone for a new
 * instance, reload posts an EventCustomize with the given type, and hiding a slot empties its
 * active list without touching its stored items or other slots. The test registers itself on the
 * default EventBus to record reload events. Nothing is posted to a looper here, so the saves and
 * removal are expected to take effect at once.
 */
package com.zendarel.customizeimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class CustomizeDataSourceImplTest {
    private final List<Integer> reloaded = new ArrayList<>();

    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
        // The default EventBus is shared by the whole process, so the registration is undone in
        // the teardown or later tests would still deliver to this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeDatabase() {
        EventBus.getDefault().unregister(this);
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    /**
     * Found by EventBus by its name and parameter type; records the type of each reload so the
     * test can check it.
     */
    public void onEvent(EventCustomize event) {
        reloaded.add(event.type);
    }

    private static Customize banner(String uuid, String name) {
        Customize customize = new Customize();
        customize.setUUid(uuid);
        customize.setName(name);
        // The action carries the uuid so the assertion below can tell which stored banner came
        // back first.
        customize.setAction("https://example.invalid/" + uuid);
        return customize;
    }

    /** The job: the work tab's banners are the stored items of their slot; a closed banner stays away. */
    @Test
    public void storedBannersShowInTheirSlotUntilClosedOrTheSlotIsHidden() {
        CustomizeDataSourceImpl source = new CustomizeDataSourceImpl();
        source.saveCustomize(banner("a1", "Spring"), 14);
        source.saveCustomize(banner("a2", "Summer"), 14);
        source.saveCustomize(banner("b1", "Splash"), 3);

        List<Customize> banners = source.getActiveCustomizes(14);
        assertEquals(2, banners.size());
        assertEquals("Spring", banners.get(0).getName());
        assertEquals("https://example.invalid/a1", banners.get(0).getAction());
        // The type is never set on the banner; it is expected to be taken from the slot passed to
        // saveCustomize.
        assertEquals(14, banners.get(0).getType());

        source.removeCustomize(banners.get(0), 14);
        source.reload(-1, true);
        assertEquals(1, source.getCustomizesByType(14).size());
        // A new instance reads the stored items again, showing that the removal reached the
        // database and not just this instance's copy.
        assertEquals("a2", new CustomizeDataSourceImpl().getCustomizesByType(14).get(0).getUUid());
        // The reload's -1 is expected back as the type of the posted event.
        assertEquals(-1, (int) reloaded.get(0));

        // Hiding slot 14 empties its active list, while slot 3's stored banner is still found.
        source.setShown(14, false);
        assertTrue(source.getActiveCustomizes(14).isEmpty());
        assertEquals(1, source.getCustomizesByType(3).size());
    }
}
