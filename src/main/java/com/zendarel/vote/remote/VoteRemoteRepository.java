/*
 * Fetches vote data from the vote server and keeps the local vote cache in step with what the
 * server returns, wrapping each client call in an RxJava source. Each remote call first checks
 * connectivity, then reads a numeric result code: only 0 leads to a value, and any other code
 * becomes an AceException carrying that code. List reads go from the server, to a cache write in
 * doOnNext, to mapping into view objects. The public list getters emit the cached list before the
 * remote one, so subscribers see stored data first. Create, delete and selection touch the cache
 * only after the server call succeeds.
 */
package com.zendarel.vote.remote;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.StringHolder;
import com.zendarel.vote.repository.VoteRepository;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.haxc.R;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteSrvClient;
import com.belrebex.protocol.votesrv.VoteUser;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteFileVo;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.model.mapper.VoteMapper;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 从云端抓取投票数据，并负责调用缓存存储数据
 */
public class VoteRemoteRepository extends NetworkChecker implements VoteRepository {

    @Override
    public Observable<List<VoteVo>> getVotesInProgress() {
        // Concat subscribes to the remote source only after the local one completes. The caller
        // first receives the cached in-progress list (votes whose status is not 1), then the fresh
        // server list, and a server error arrives after the cached list was already delivered.
        return Observable.concat(
                AppContext.getInstance().getVoteLocalStore().loadLocalVotes(false),
                loadVotesInProgress());
    }

    public Observable<List<VoteVo>> loadVotesInProgress() {

        // The server list is written to the cache before mapping, so the cache holds entities
        // converted from the raw outlines while the subscriber receives view objects.
        return Observable.<ArrayList<VoteOutline>>create(e -> fetchVotesInProgress(e))
        .doOnNext(VoteRemoteRepository::cacheVotesInProgress)
        .map(VoteRemoteRepository::mapToVos);
    }

    private void fetchVotesInProgress(ObservableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            ArrayList<VoteOutline> list = new ArrayList<>();
            // The client fills the passed list as an out-parameter and returns a result code; the
            // list is emitted only when that code is 0.
            int code = VoteSrvClient.get().getVoteListInProgress(list);
            if (code == 0) {
                e.onNext(list);
                e.onComplete();
            } else {
                // A non-zero code is carried into the exception together with its resolved
                // message, so subscribers can branch on the code.
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }else {
            e.onError(new NetworkConnectionException(AppContext.getContext().getResources().getString(R.string.net_error)));
        }
    }

    private static void cacheVotesInProgress(ArrayList list) throws Exception {
        List<VoteEntity> entities = VoteMapper.INSTANCE.toEntitys(list);
        // false selects the in-progress group: cached rows whose status is not 1 and whose id is
        // absent from this fresh list are deleted, then the whole list is upserted.
        AppContext.getInstance().getVoteLocalStore().replaceVotes(false,entities);
    }

    private static List mapToVos(ArrayList list) throws Exception {
        return VoteMapper.INSTANCE.toVos(list);
    }

    @Override
    public Observable<List<VoteVo>> getVoteHistory(int pageNum) {

        // The local source ignores pageNum and always emits the whole cached ended set (status 1),
        // newest first, before the requested server page.
        return Observable.concat(
                AppContext.getInstance().getVoteLocalStore().loadLocalVotes(true),
                loadVoteHistory(pageNum));
    }

    public Observable<List<VoteVo>> loadVoteHistory(int pageNum) {

        return Observable.<ArrayList<VoteOutline>>create(e -> fetchVoteHistory(pageNum, e))
        .doOnNext(list -> cacheVoteHistory(pageNum, list))
        .map(VoteRemoteRepository::mapHistoryToVos);
    }

    private void fetchVoteHistory(int pageNum, ObservableEmitter emitter) throws Exception {

        if (isThereInternetConnection()) {
            ArrayList<VoteOutline> list = new ArrayList<>();
            // The fixed value 20 is passed along with the page number, and the client fills list
            // as an out-parameter.
            int code = VoteSrvClient.get().getVoteListInHistory(pageNum, 20, list);
            if (code == 0) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }else {
            emitter.onError(new NetworkConnectionException(AppContext.getContext().getResources().getString(R.string.net_error)));
        }
    }

    private static void cacheVoteHistory(int page, ArrayList list) throws Exception {
        List<VoteEntity> entities = VoteMapper.INSTANCE.toEntitys(list);

        // Page 0 replaces the cached ended votes and drops ones the server no longer lists, while
        // later pages only upsert. After loading pages 0 and 1, the cache therefore holds the
        // votes of both pages.
        if (page == 0) {
            AppContext.getInstance().getVoteLocalStore().replaceVotes(true,entities);
        } else {
            AppContext.getInstance().getVoteLocalStore().insertVotes(entities);
        }
    }

    private static List mapHistoryToVos(ArrayList list) throws Exception {
        return VoteMapper.INSTANCE.toVos(list);
    }

    @Override
    public Observable<RespCreateVote> createVote(final VoteVo vo) {

        return Observable.<RespCreateVote>create(e -> doCreateVote(vo, e))
                .map(respCreateVote -> saveCreatedVote(vo, respCreateVote));
    }


    private void doCreateVote(final VoteVo vo, ObservableEmitter e) throws Exception {

        if (isThereInternetConnection(e)) {
            final LongHolder id = new LongHolder();
            final LongHolder time = new LongHolder();
            final VoteBasicInfo info = VoteMapper.INSTANCE.voToVoteBasicInfo(vo);

            // The flag starts false and becomes true only if the current user is found among the
            // attenders, in which case that user is taken out of the list sent to the server.
            info.getVoteParam().setIsCreatorIncluded(false);
            final List<VoteUser> users = info.getAttenders();
            // 剔除创建者
            for (VoteUser userVo : users) {
                if (userVo.getUid().equals(AccountManager2.getInstance().getUserId())){
                    info.getAttenders().remove(userVo);
                    info.getVoteParam().setIsCreatorIncluded(true);
                    // Stopping right after the removal keeps the for-each loop from advancing over
                    // the list it just changed, and only the first matching attender is removed.
                    break;
                }
            }

            // 创建投票接口
            int code = VoteSrvClient.get().createNewVote(AccountManager2.getInstance().getCurrentOrgId(), ApiConfig.CLIENT_TYPE, info, id, time);
            if (code == 0) {
                // id and time were filled as out-parameters by createNewVote; together with the
                // trimmed info they form the response.
                e.onNext(new RespCreateVote(id.get(), time.get(), info));
                e.onComplete();
            } else {
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }
    }

    /**
     * Builds the cache row from the server's id and creation time plus the caller's author,
     * subject, end time and option type. Vote status 0 places it in the in-progress query (status
     * not 1), and the creator flag is read from the info actually sent, so it reflects the
     * attender trimming.
     */
    private static RespCreateVote saveCreatedVote(final VoteVo vo, RespCreateVote resp) throws Exception {
        VoteEntity entity = new VoteEntity();

        entity.setCreatedTime(resp.createdTime);
        entity.setVoteId(resp.id);
        entity.setUserStatus(1); // 自己创建的默认已读取
        entity.setVoteStatus(0); // 默认未结束
        entity.setUserName(vo.getUserName());
        entity.setUserId(vo.getUserId());
        entity.setSubject(vo.getSubject());
        entity.setEndTime(vo.getEndTime());
        entity.setOptType(vo.getOptType());
        entity.setIsCreatorIncluded(resp.basicInfo.getVoteParam().getIsCreatorIncluded());
        AppContext.getInstance().getVoteLocalStore().insertVote(entity);
        return resp;
    }


    @Override
    public Completable deleteVote(final boolean isCreate,final long id) {
        // doOnComplete removes the cached row only after the server confirms the delete; on error
        // the cache is left as it was.
        return Completable.create(e -> doDeleteVote(isCreate, id, e))
                .doOnComplete(() -> removeCachedVote(id));
    }

    private void doDeleteVote(final boolean isCreate,final long id,CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {
            // isCreate picks the creator-side delete call; otherwise the attender-side call is
            // made, both with the same vote id.
            int code = isCreate ?  VoteSrvClient.get().deleteVoteByCreator(id):VoteSrvClient.get().deleteVoteByAtt(id);

            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }else {
            e.onError(new NetworkConnectionException(AppContext.getContext().getResources().getString(R.string.net_error)));
        }
    }

    private static void removeCachedVote(long id) throws Exception {
        AppContext.getInstance().getVoteLocalStore().deleteVote(id);
    }

    @Override
    public Observable<VoteVo> getVoteDetail(long id) {

        // The detail is mapped before doOnNext, so markVoteViewed can read the vote id from the
        // view object. doOnError runs on any failure but only acts on code 601.
        return Observable.<VoteDetail>create(e -> fetchVoteDetail(id, e))
                .map(VoteRemoteRepository::toVoteVo)
                .doOnNext(vo -> markVoteViewed(vo))
                .doOnError(throwable -> removeVoteOnNotFound(id, throwable));
    }

    private void fetchVoteDetail(long id, ObservableEmitter e) throws Exception {

        if(isThereInternetConnection(e)) {
            VoteDetail vo = new VoteDetail();
            int code = VoteSrvClient.get().getVoteInfo(id, vo);
            if (code == 0) {
                e.onNext(vo);
                e.onComplete();
            } else {
                // Unlike the list calls, this exception carries only the code, without a resolved
                // message.
                e.onError(new AceException(code));
            }
        }
    }

    private static VoteVo toVoteVo(VoteDetail voteDetail) throws Exception {
        return VoteMapper.INSTANCE.VoteDetailToVoteVo(voteDetail);
    }

    private static void markVoteViewed(VoteVo vo) throws Exception {
        // With action 1 the local store changes the user status to 1 only when it is currently 0.
        // A vote already at status 2 keeps 2 when its detail is opened again.
        AppContext.getInstance().getVoteLocalStore().updateUserStatus(vo.getVoteId(), 1, 1);
    }

    private static void removeVoteOnNotFound(long id, Throwable throwable) throws Exception {
        if (throwable instanceof AceException) {
            AceException exception = (AceException) throwable;
            // Only on code 601 is the vote deleted from the cache by id; other codes and errors
            // that are not AceException leave the cache untouched.
            if (exception.getCode() == 601) {
                AppContext.getInstance().getVoteLocalStore().deleteVote(id);
            }
        }
    }


    @Override
    public Observable<List<com.belrebex.qoffice.biz.vote.model.VoteUser>> getVoters(long id, int selectedIndex) {

        // Voters are not cached: each subscription goes straight to the server.
        return Observable.create(e -> fetchVoters(selectedIndex, id, e));

    }


    private void fetchVoters(int selectedIndex, long id, ObservableEmitter e) throws Exception {

        if(isThereInternetConnection(e)) {
            ArrayList<VoteUser> list = new ArrayList<>();
            int code;
            // -1 表示查询全部参与人
            if (selectedIndex != -1) {
                // Any index other than -1 is passed through as an option index, and the client
                // fills list with the users for that option.
                code = VoteSrvClient.get().getSingleOptResult(id, selectedIndex, list);
            } else {
                code = VoteSrvClient.get().getTheAttendersByAtt(id, list);
            }

            if (code == 0) {
                e.onNext(VoteMapper.INSTANCE.toVoteUser(list));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        }
    }

    @Override
    public Observable<VoteMembers> getMembers(long id) {

        return Observable.create(e -> fetchMembers(id, e));
    }

    private void fetchMembers(long id, ObservableEmitter e) throws Exception {

        if (isThereInternetConnection()) {
            ArrayList<VoteUser> list1 = new ArrayList<>();
            ArrayList<VoteUser> list2 = new ArrayList<>();
            // The creator-side call fills two lists: the first becomes voted and the second
            // notVoted in the emitted members.
            int code = VoteSrvClient.get().getTheAttendersByCreator(id, list1, list2);
            if (code == 0) {
                VoteMembers members = new VoteMembers();

                members.voted = VoteMapper.INSTANCE.toVoteUser(list1);
                members.notVoted = VoteMapper.INSTANCE.toVoteUser(list2);
                e.onNext(members);
                e.onComplete();
            } else {
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }else {
            e.onError(new NetworkConnectionException(AppContext.getContext().getResources().getString(R.string.net_error)));
        }
    }

    @Override
    public Observable<VoteFileVo> exportVote(long id) {
        return Observable.create(e -> fetchExport(id, e));
    }

    private void fetchExport(long id, ObservableEmitter e) throws Exception {
        if(isThereInternetConnection(e)){
            final StringHolder seqNum = new StringHolder();
            final StringHolder client = new StringHolder();
            final StringHolder fileHolder = new StringHolder();
            // The export call fills all three holders; only on code 0 are their values combined
            // with the vote id into the emitted VoteFileVo.
            int code = VoteSrvClient.get().exportVoteInfo(id, seqNum, client, fileHolder);

            if (code == 0) {
                e.onNext(new VoteFileVo(id, seqNum.get(), client.get(), fileHolder.get()));
                e.onComplete();
            } else {
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }
    }

    @Override
    public Completable makeSelection(final long id, ArrayList<Integer> indices) {

        return Completable.create(e -> doMakeSelection(id, indices, e))
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        // Action 2 overwrites the cached user status with 2 whatever it was. This
                        // runs only after the server accepts the selection.
                        AppContext.getInstance().getVoteLocalStore().updateUserStatus(id, 2, 2);
                    }
                });
    }

    private void doMakeSelection(final long id, ArrayList indices, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection()) {

            // indices are passed to the server as given (as the text the call takes; the screen
            // hands numbers). Empty or duplicate entries are not checked here.
            ArrayList<String> places = new ArrayList<>();
            for (Object index : indices) {
                // Each element becomes its decimal text, so the indices [0, 2] are sent as "0" and
                // "2".
                places.add(String.valueOf(index));
            }
            int code = VoteSrvClient.get().makeASelection(id, places);

            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code, ErrorCodeResolver.getErrorMessage(code)));
            }
        }else {
            e.onError(new NetworkConnectionException(AppContext.getContext().getResources().getString(R.string.net_error)));
        }
    }
}
