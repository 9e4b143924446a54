/*
 * Exercises RolodexManager, reached through AppContext, against a real greenDAO database that
 * setUp opens and tearDown closes for each test. Cards are written in bulk and one at a time,
 * moved between groups and deleted by card id. Photo upload records are saved per card and read
 * back through the card's view object. Groups are replaced, added and removed by server id. Each
 * test checks its writes by reading the state back through the manager's own queries or the DAO.
 */
package com.zendarel.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.rolodex.bean.UploadState;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The card store over the signed-in user's greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class RolodexManagerTest {

    @Before
    public void openDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // AppContext must be initialised first, because the manager and the DAO session are
        // reached through it. This suite opens its own database key, and the searcher suite opens
        // another.
        DbManager.getInstance().open("3001");
    }

    @After
    public void closeDatabase() {
        DbManager.getInstance().close();
    }

    private static RolodexInfo card(String cardId, String name, long groupId) {
        // Builds a card with a null row id, so the database assigns one, and with "{}" as content.
        // The date text ends with the id's length, so "c1" and "c9" both end in 2. Only the card
        // id, name and group vary between the cards built here.
        return new RolodexInfo(null, cardId, name, "{}", "2026-12-1" + cardId.length(), 0, 0, 0, groupId, null);
    }

    /** The job: the server's cards replace the stored ones; a saved card replaces its own row; moving and deleting by card id. */
    @Test
    public void cardsAreKeptOnePerCardIdAndMoveBetweenGroups() {
        RolodexManager store = AppContext.getInstance().getRolodexManager();
        store.saveCards(Arrays.asList(card("c1", "Old", 0), card("c2", "Two", 0)));
        // The second bulk save replaces the first rather than adding to it. c1 now reads "One" and
        // c3 is added, so there are three rows, not five.
        store.saveCards(Arrays.asList(card("c1", "One", 0), card("c2", "Two", 0), card("c3", "Three", 0)));
        // Saving c2 on its own overwrites its existing row, so the count stays at three.
        store.saveCard(card("c2", "Two edited", 0));
        assertEquals(3, store.queryCards().size());

        store.updateCardsGroup(Arrays.asList("c1", "c3"), 7L);
        // After c1 and c3 move to group 7 and c2 is removed, the two cards left must both carry
        // the new group.
        store.deleteCardById("c2");
        List<RolodexInfo> cards = store.queryCards();
        assertEquals(2, cards.size());
        for (RolodexInfo c : cards) {
            assertEquals(7L, c.getGroupId());
        }
        store.deleteCards(Arrays.asList("c1", "c3"));
        assertTrue(store.queryCards().isEmpty());
    }

    /** A card photo's upload record keeps its state and gives the card its photo address; deleting the card drops both. */
    @Test
    public void uploadRecordKeepsItsStateAndPhoto() {
        RolodexManager store = AppContext.getInstance().getRolodexManager();
        store.saveCard(card("c9", "Nine", 0));
        // Both records are for the same card and the same photo path and differ only in status.
        // The second save must replace the first record, not add a new one.
        BCradInfo upload = new BCradInfo(null, "c9", 0, "/sdcard/c9.jpg", "2026-12-16");
        upload.setStatus(UploadState.upload.toString());
        store.saveCardInfo(upload);
        BCradInfo done = new BCradInfo(null, "c9", 0, "/sdcard/c9.jpg", "2026-12-16");
        done.setStatus(UploadState.upload_succeed.toString());
        store.saveCardInfo(done);

        List<BCradInfo> records = AppContext.getInstance().getDaoSession().getBCradInfoDao().loadAll();
        // One record remains, and it holds the status from the later save.
        assertEquals(1, records.size());
        assertEquals(UploadState.upload_succeed.toString(), records.get(0).getStatus());
        // The view object's head address comes from the upload record's local path, not from the
        // card row.
        RolodexInfoVo vo = store.getRolodexVo("c9");
        assertEquals("/sdcard/c9.jpg", vo.getHeadAddress());

        // Deleting by the upload record removes both the card and its records.
        store.deleteCard(done);
        assertNull(store.getRolodexVo("c9"));
        assertTrue(AppContext.getInstance().getDaoSession().getBCradInfoDao().loadAll().isEmpty());
    }

    /** Groups: the server's list replaces the stored one; a group is added and deleted by its server id. */
    @Test
    public void groupsFollowTheServer() {
        RolodexManager store = AppContext.getInstance().getRolodexManager();
        store.saveGroups(Collections.singletonList(new RolodexGroupEntity(null, 1L, "Clients")));
        // The second list replaces the first, so group 1 is already gone before group 4 is added
        // and group 3 removed.
        store.saveGroups(Arrays.asList(new RolodexGroupEntity(null, 2L, "Partners"), new RolodexGroupEntity(null, 3L, "Suppliers")));
        store.addGroup(4L, "Friends");
        store.deleteGroup(3L);
        List<RolodexGroupEntity> groups = store.queryGroups();
        assertEquals(2, groups.size());
        // This check relies on the query order: Partners (id 2) comes first, then the added group
        // 4.
        assertEquals("Partners", groups.get(0).name);
        assertEquals(4L, groups.get(1).groupId);
    }
}
