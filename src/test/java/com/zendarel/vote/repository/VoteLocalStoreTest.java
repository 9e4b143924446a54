package com.zendarel.vote.repository;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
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

@RunWith(RobolectricTestRunner.class)
public class VoteLocalStoreTest {
    private VoteLocalStore store;

    @Before
    public void openAccountDatabase() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("1001");
        store = new VoteLocalStore(new Handler(Looper.getMainLooper()));
    }

    @After
    public void closeDatabase() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    // A stored vote is keyed by its vote id (deleteVote deletes by key with the vote id).

    /** The job: the vote list shows the cached votes in progress or ended, newest first, as view objects. */
    @Test
    public void cachedVotesAreListedByStateNewestFirst() {
        store.insertVotes(Arrays.asList(new VoteEntity(11L, 0, 11L, 0, 100), new VoteEntity(12L, 0, 12L, 0, 200),
                new VoteEntity(13L, 0, 13L, 1, 300)));

        List<VoteVo> running = store.loadLocalVotes(false).blockingFirst();
        assertEquals(2, running.size());
        assertEquals(12L, running.get(0).voteId);
        assertEquals(13L, store.loadLocalVotes(true).blockingFirst().get(0).voteId);

        // refreshing the running votes drops the ones the server no longer lists
        store.replaceVotes(false, Collections.singletonList(new VoteEntity(11L, 0, 11L, 0, 100)));
        assertEquals(1, store.loadLocalVotes(false).blockingFirst().size());
        assertEquals(1, store.loadLocalVotes(true).blockingFirst().size());
    }

    /** A vote created here is cached with its subject, creator, end time and option type (the list shows them). */
    @Test
    public void aCreatedVoteKeepsWhatTheListShows() {
        VoteEntity created = new VoteEntity(31L, 1, 31L, 0, 400);
        created.setSubject("Lunch");
        created.setUserName("Ann");
        created.setUserId("1001");
        created.setEndTime(5000L);
        created.setOptType(2);
        store.insertVote(created);

        VoteVo vo = store.loadLocalVotes(false).blockingFirst().get(0);
        assertEquals("Lunch", vo.getSubject());
        assertEquals("Ann", vo.getUserName());
        assertEquals("1001", vo.getUserId());
        assertEquals(5000L, vo.getEndTime());
        assertEquals(2, vo.getOptType());
    }

    @Test
    public void viewingMovesOnlyAnUnseenVote() {
        store.insertVotes(Arrays.asList(new VoteEntity(21L, 0, 21L, 0, 1), new VoteEntity(22L, 2, 22L, 0, 2)));
        store.updateUserStatus(21L, 1, 1);
        store.updateUserStatus(22L, 1, 1);
        List<VoteEntity> rows = AppContext.getInstance().getDaoSession().getVoteEntityDao().loadAll();
        for (VoteEntity row : rows) {
            assertEquals(row.getVoteId() == 21L ? 1 : 2, row.getUserStatus());
        }
    }
}
