/*
 * Checks that a meeting reminder kept in the database for user "501" keeps the sign lists written
 * by a member sync when a later update with no member lists is merged, and that deleting the
 * meeting removes its row. Meetings go to the database through MeetInviteMapper.vo2Db and come
 * back through db2Vo, so the test covers the mapping in both directions as well as the store.
 */
package com.zendarel.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.base.qoffice.biz.orderroom.model.SignMemberVo;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A meeting reminder's detail as kept on the device: the sign state the server last gave stays when the
 * meeting itself is updated (accepted, reminded), and a deleted meeting leaves no row.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingStoreTest {

    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("501");
    }

    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    @Test
    public void signStateSurvivesUpdatesAndTheRowGoesWithTheMeeting() {
        // Taken from AppContext after the account database is opened, so it writes to the database
        // for user "501".
        MeetingStore store = AppContext.getInstance().getMeetingStore();
        MeetInviteVo refreshed = new MeetInviteVo();
        refreshed.setMeetingId(77L);
        refreshed.setSignMemberList(Collections.singletonList(new SignMemberVo("501", "Lin Wei")));
        refreshed.setUnsignMemberList(Collections.singletonList(new SignMemberVo("502", "Zhao Min")));
        // Stores meeting 77 with one signed and one unsigned member.
        store.syncMeetingMembers(MeetInviteMapper.INSTANCE.vo2Db(refreshed));

        MeetInviteVo accepted = new MeetInviteVo();
        accepted.setMeetingId(77L);
        accepted.setBigSignUped(true);
        // The accepted update sets only the sign-up flag and no member lists; merging it must not
        // wipe the lists stored just before.
        store.mergeMeetingMembers(MeetInviteMapper.INSTANCE.vo2Db(accepted));

        MeetInviteVo read = MeetInviteMapper.INSTANCE.db2Vo(store.findMeetingEntity(77L));
        // Both lists must come back through db2Vo as they were synced: the signed member by name,
        // the unsigned one by uid.
        assertEquals("Lin Wei", read.getSignMemberList().get(0).getName());
        assertEquals("502", read.getUnsignMemberList().get(0).getUid());

        store.deleteMeetingEntity(77L);
        // After deletion, looking up meeting 77 is expected to return null.
        assertNull(store.findMeetingEntity(77L));
    }
}
