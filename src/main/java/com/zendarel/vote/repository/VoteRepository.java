/*
 * Declares the vote operations offered to callers, each returning an RxJava Observable or
 * Completable that does its work on subscription. The implementation in this document serves them
 * from the vote server and the local cache.
 */
package com.zendarel.vote.repository;

import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteFileVo;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 投票仓储，职责为组合各种数据源，一般不在本层处理其他业务逻辑
 */
public interface VoteRepository {

    Completable deleteVote(final boolean isCreate,final long id);

    Observable<List<VoteVo>> getVotesInProgress();

    Observable<List<VoteVo>> getVoteHistory(int pageNum);

    Observable<VoteVo> getVoteDetail(long id);

    /**
     * In the implementation here, selectedIndex -1 requests all attenders, and any other value
     * requests one option's voters.
     */
    Observable<List<VoteUser>> getVoters(long id, int selectedIndex);

    Observable<VoteMembers> getMembers(long id);

    Observable<RespCreateVote> createVote(final VoteVo vo);

    Observable<VoteFileVo> exportVote(long id);

    Completable makeSelection(long id, ArrayList<Integer> indices);

}
