/*
 * Joins CircleRepository's server calls with the local work-circle store reached through
 * AppContext's WorkCircleManager, using CircleMapper to turn protocol objects into view objects.
 * The paged feed reads check connectivity when called: offline they are answered from stored posts
 * in pages of up to 20, and online they come from the server and are written back to the store.
 * Writes go to the server first and touch the store only after the server step succeeds, so a
 * failed call leaves the cache as it was. These writes are posting, commenting, liking and
 * deleting. Pull refresh keeps a feed version in preferences under circle_feed_version and
 * advances it after each applied update.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.base.core.db.entity.WorkCircleCommentEntity;
import com.belrebex.base.core.db.entity.WorkCircleFeedEntity;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.belrebex.qoffice.biz.circle.model.CircleMapper;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.model.wrap.DynamicWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.NewMsgWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UpdateWrapVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明: 这里作为数据管理的门面，负责聚合数据业务逻辑
 *
 */
public class CircleRepositoryImpl implements CircleService {

    private static CircleRepositoryImpl instance;

    private CircleRepositoryImpl() {

    }

    public static CircleRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (CircleRepositoryImpl.class) {
                if (instance == null) {
                    instance = new CircleRepositoryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The local row needs the id the server assigns, so the post is stored in doAfterNext, after
     * the subscriber has received that id. An exception while saving then reaches the subscriber
     * as an error that follows the emission.
     */
    @Override
    public Observable<Long> addTalk(SpeakFreeVO publishVO) {
        WorkCircleContent acePublish = CircleMapper.INSTANCE.publishVo2Ace(publishVO);
        return CircleRepository.getInstance().addTalk2(acePublish, publishVO.getScanUids())
                .doAfterNext(id -> saveFeedEntity(publishVO, id));
    }

    private static void saveFeedEntity(SpeakFreeVO publishVO, Long id) throws Exception {
        WorkCircleFeedEntity feedEntity = CircleMapper.INSTANCE.vo2Db(id, publishVO);
        AppContext.getInstance().getWorkCircleManager().saveFeed(feedEntity);
    }

    /**
     * Messages are matched only against the posts delivered in the same response; see
     * toMessageVOs.
     */
    @Override
    public Observable<List<MessageVO>> getMessages() {
        return CircleRepository.getInstance().getNewMessages().map(CircleRepositoryImpl::toMessageVOs);
    }

    /**
     * Indexes the delivered posts by feed id, where a later duplicate id replaces an earlier one.
     * It then keeps, in order, each message whose existType is not 3 and whose post is in the
     * index, attaching that post to it. Example: posts 5 and 7, with messages on 5, on 7 with
     * existType 3, and on 9, give one MessageVO, for post 5.
     */
    private static List<MessageVO> toMessageVOs(NewMsgWrapVO newMsgs) throws Exception {
        List<MessageVO> messageVOS = new ArrayList<>();

        List<FeedVO> feedVOS = CircleMapper.INSTANCE.feedAe2Vo(newMsgs.getContentInfos());
        Map<Long, FeedVO> feedVOMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(feedVOS)) {
            for (FeedVO feedVO : feedVOS) {
                feedVOMap.put(feedVO.getFeedId(), feedVO);
            }
        }

        if (!CollectionUtils.isEmpty(newMsgs.getNewMsgs())) {
            for (WorkCircleNewMessage msg : newMsgs.getNewMsgs()) {
                MessageVO messageVO = CircleMapper.INSTANCE.msgAe2Vo(msg);
                FeedVO feedVO = feedVOMap.get(msg.getContentId());
                if (messageVO.getExistType() == 3) {
                    continue;
                }
                if (feedVO == null) {
                    continue;
                }
                messageVO.setFeedVO(feedVO);
                messageVOS.add(messageVO);
            }
        }

        return messageVOS;
    }

    /**
     * feedVersion and connectivity are read when this method is called, not on subscription, so a
     * held Observable reuses both. Before any update has been applied, the server receives the
     * default -1.
     */
    @Override
    public Observable<PullRefreshVo> getPullRefresh() {
        long feedVersion = PreferenceUtils.getInstance()
                .getLongOrDefault("circle_feed_version", -1L);

        // Offline, the newest stored posts are loaded through getFeeds with Integer.MAX_VALUE as
        // the starting id. They are wrapped without a new-message summary, and getFeeds checks
        // connectivity once more itself.
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            return getFeeds(Integer.MAX_VALUE).map(CircleRepositoryImpl::toPullRefreshVo);
        }

        // Online, updates since feedVersion are fetched, and applyUpdate both stores them and
        // advances the version.
        return CircleRepository.getInstance().getUpdates(feedVersion, 20).map(this::applyUpdate);

    }

    private static PullRefreshVo toPullRefreshVo(LoadedFeeds loadedFeeds) throws Exception {
        PullRefreshVo pullRefreshVo = new PullRefreshVo();
        pullRefreshVo.setNewMessageVO(null);
        pullRefreshVo.setFeedVOS(loadedFeeds.getFeedVOS());
        return pullRefreshVo;
    }

    /**
     * A new-message summary is set only when newMsgNum is above zero, and lastnewMessage then
     * supplies the last sender's uid and name. The new posts are cached and the deleted ids
     * removed for the current org before newVersion is saved. If caching or deletion throws, the
     * old version stays, so the next pull asks for the same update again.
     */
    private PullRefreshVo applyUpdate(UpdateWrapVO updateWrapVO) throws Exception {
        PullRefreshVo pullRefreshVo = new PullRefreshVo();
        if (updateWrapVO.newMsgNum > 0) {
            NewMessageVO newMessageVO = new NewMessageVO();
            newMessageVO.setNewMsgCount(updateWrapVO.newMsgNum);
            newMessageVO.setLastUser(new SimpleUser(updateWrapVO.lastnewMessage.getUid()
                    , updateWrapVO.lastnewMessage.getName()));
            pullRefreshVo.setNewMessageVO(newMessageVO);
        }

        List<WorkCircleInfo> workCircleInfos = updateWrapVO.newInfos;
        List<FeedVO> feedVOS = CircleMapper.INSTANCE.transFromWorkCircleInfos(workCircleInfos);
        pullRefreshVo.setFeedVOS(feedVOS);

        saveFeeds(feedVOS);

        AppContext.getInstance().getWorkCircleManager().deleteFeeds(AccountManager2.getInstance().getCurrentOrgId(), updateWrapVO.delIds);
        PreferenceUtils.getInstance().putLong2("circle_feed_version", updateWrapVO.newVersion);

        return pullRefreshVo;
    }

    /**
     * Each post is saved or updated, then its comments are written in one saveComments batch.
     * Posts without comments write no comment rows, and a null or empty list writes nothing at
     * all.
     */
    private void saveFeeds(List<FeedVO> feedVOS) {
        if (CollectionUtils.isEmpty(feedVOS)) {
            return;
        }

        for (FeedVO feedVO: feedVOS) {
            AppContext.getInstance().getWorkCircleManager().saveOrUpdateFeed(CircleMapper.INSTANCE.transFromFeedVO(feedVO));
            List<CommentVO> commentVOS = feedVO.getCommentList();
            if (CollectionUtils.isNotEmpty(commentVOS)) {
                List<WorkCircleCommentEntity> commentEntities = new ArrayList<>();
                for (CommentVO commentVO : commentVOS) {
                    commentEntities.add(CircleMapper.INSTANCE.transFromCommentVO(commentVO));
                }
                AppContext.getInstance().getWorkCircleManager().saveComments(commentEntities);
            }
        }
    }

    /**
     * Offline, the page comes from the store through loadLocalFeeds, starting at feedId with no
     * user filter. Online, the server page is mapped, and after delivery it is written to the
     * store so that later offline reads can show it.
     */
    @Override
    public Observable<LoadedFeeds> getFeeds(long feedId) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            return Observable.create(emitter -> emitFeeds(feedId, emitter));
        }

        return CircleRepository.getInstance().getDynamics(feedId, 0, 20).map(CircleRepositoryImpl::toLoadedFeeds)
                .doAfterNext(this::cacheFeeds);
    }

    private void emitFeeds(long feedId, ObservableEmitter<LoadedFeeds> emitter) throws Exception {
        emitter.onNext(loadLocalFeeds(feedId, null));
        emitter.onComplete();
    }

    /**
     * bEnd is copied as is. feedVOS is set only for a non-empty info list, so an empty server page
     * leaves it at LoadedFeeds' own default.
     */
    private static LoadedFeeds toLoadedFeeds(DynamicWrapVO dynamicWrapVO) throws Exception {
        LoadedFeeds loadedFeeds = new LoadedFeeds();
        loadedFeeds.setEnd(dynamicWrapVO.bEnd);
        List<WorkCircleInfo> workCircleInfoList = dynamicWrapVO.infos;
        if (CollectionUtils.isNotEmpty(workCircleInfoList)) {
            loadedFeeds.setFeedVOS(CircleMapper.INSTANCE.transFromWorkCircleInfos(workCircleInfoList));
        }

        return loadedFeeds;
    }

    private void cacheFeeds(LoadedFeeds loadedFeeds) throws Exception {
        saveFeeds(loadedFeeds.getFeedVOS());
    }

    /**
     * Queries at most 20 stored posts for the current org from contentId, optionally limited to
     * uid. A short page or no rows marks the end: 13 rows set end to true. Exactly 20 rows leave
     * end unset, and the next call then returns the empty page that ends paging.
     */
    private LoadedFeeds loadLocalFeeds(long contentId, String uid) {
        LoadedFeeds loadedFeeds = new LoadedFeeds();
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        List<WorkCircleFeedEntity> feedEntities = AppContext.getInstance().getWorkCircleManager().queryFeeds(orgId, contentId, uid, 20);
        if (CollectionUtils.isEmpty(feedEntities)) {
            loadedFeeds.setEnd(true);
        } else {
            if (feedEntities.size() < 20) {
                loadedFeeds.setEnd(true);
            }

            List<FeedVO> feedVOS = new ArrayList<>();
            for (WorkCircleFeedEntity feedEntity : feedEntities) {
                feedVOS.add(CircleMapper.INSTANCE.transFromFeedEntity(feedEntity));
            }
            loadedFeeds.setFeedVOS(feedVOS);
        }

        return loadedFeeds;
    }

    /**
     * The server returns the new comment id. map is used so the id is emitted only after it has
     * been stored, and a store failure reaches the subscriber as an error.
     */
    @Override
    public Observable<Integer> addComment(CommentVO commentVO) {
        return CircleRepository.getInstance().addTalkComment2(commentVO.getFeedId(),
                commentVO.getContent(), commentVO.getRepliedId(),
                commentVO.getRepliedName()).map(id -> saveComment(commentVO, id));
    }

    /**
     * Writes the comment row, then appends the comment to the stored post and raises that post's
     * count by one, because the offline feed shows the post's own comment list. A null list on the
     * post is replaced by a new one first. If the post is not stored, only the comment row is
     * kept.
     */
    private static Integer saveComment(CommentVO commentVO, Integer id) throws Exception {
        commentVO.setCommentId(id);
        AppContext.getInstance().getWorkCircleManager().saveComment(CircleMapper.INSTANCE.transFromCommentVO(commentVO));
        FeedVO feed = storedFeed(commentVO.getFeedId());
        if (feed != null) {
            if (feed.getCommentList() == null) feed.setCommentList(new ArrayList<>());
            feed.getCommentList().add(commentVO);
            feed.setCommentNum(feed.getCommentNum() + 1);
            AppContext.getInstance().getWorkCircleManager().saveOrUpdateFeed(CircleMapper.INSTANCE.transFromFeedVO(feed));
        }
        return id;
    }

    /**
     * Local cleanup runs only after the server completes: the comment rows go first, then the copy
     * inside the stored post.
     */
    @Override
    public Completable deleteComment(long talkId, int commentId) {
        return CircleRepository.getInstance().deleteTalkComment(talkId, commentId)
                .doOnComplete(() -> {
                    AppContext.getInstance().getWorkCircleManager().deleteComments(talkId, commentId);
                    dropStoredComment(talkId, commentId);
                });
    }

    /** The stored post, whose listed JSON (with its comments) the offline feed shows; null if none. */
    private static FeedVO storedFeed(long talkId) {
        // Asks queryFeeds for a single post from talkId + 1 and accepts it only if its id equals
        // talkId. Any other post found, or none, gives null.
        List<WorkCircleFeedEntity> stored = AppContext.getInstance().getWorkCircleManager()
                .queryFeeds(AccountManager2.getInstance().getCurrentOrgId(), talkId + 1, null, 1);
        return stored.isEmpty() || stored.get(0).getFeedId() != talkId ? null
                : CircleMapper.INSTANCE.transFromFeedEntity(stored.get(0));
    }

    /** The stored post loses the comment too. */
    private static void dropStoredComment(long talkId, int commentId) {
        FeedVO feed = storedFeed(talkId);
        // The probe CommentVO built from the two ids is matched through CommentVO's equality. The
        // count drops and the post is rewritten only when an entry was actually removed, so
        // repeating the same delete does not lower the count again.
        if (feed != null && feed.getCommentList() != null && feed.getCommentList().remove(new CommentVO(talkId, commentId))) {
            feed.setCommentNum(feed.getCommentNum() - 1);
            AppContext.getInstance().getWorkCircleManager().saveOrUpdateFeed(CircleMapper.INSTANCE.transFromFeedVO(feed));
        }
    }

    /**
     * The stored liked flag is updated only after the server call completes, and true and false
     * take the same path.
     */
    @Override
    public Completable setThumbup(long feedId, boolean thumbup) {
        return CircleRepository.getInstance().setTalkThumbup2(feedId, thumbup).doOnComplete(() ->
                AppContext.getInstance().getWorkCircleManager().setFeedLiked(AccountManager2.getInstance().getCurrentOrgId(), feedId, thumbup)
        );
    }

    @Override
    public Observable<LoadedFeeds> getUserFeeds(String userId, long feedId) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            // 0 asks for the first page, as the server reads it: the stored posts from the newest
            return Observable.create(emit -> emitFeedsByUser(feedId == 0 ? Long.MAX_VALUE : feedId, userId, emit));
        }

        // Online, feedId goes to the server unchanged, 0 included. Unlike getFeeds, the page is
        // not written to the store.
        return CircleRepository.getInstance().getUserDynamics(userId, feedId, 20).map(CircleRepositoryImpl::toUserLoadedFeeds);
    }

    private void emitFeedsByUser(long feedId, String userId, ObservableEmitter<LoadedFeeds> emitter) throws Exception {
        LoadedFeeds loadedFeeds = loadLocalFeeds(feedId, userId);
        emitter.onNext(loadedFeeds);

        emitter.onComplete();
    }

    /**
     * Unlike toLoadedFeeds, the info list is handed to CircleMapper whether or not it is empty.
     */
    private static LoadedFeeds toUserLoadedFeeds(DynamicWrapVO dynamicWrapVO) throws Exception {
        LoadedFeeds loadedFeeds = new LoadedFeeds();
        loadedFeeds.setEnd(dynamicWrapVO.bEnd);
        List<WorkCircleInfo> workCircleInfoList = dynamicWrapVO.infos;
        loadedFeeds.setFeedVOS(CircleMapper.INSTANCE.transFromWorkCircleInfos(workCircleInfoList));
        return loadedFeeds;
    }

    @Override
    public Completable deleteTalk(long talkId) {
        return CircleRepository.getInstance().deleteTalk(talkId).doOnComplete(() -> clearFeedCache(talkId));
    }

    /**
     * Called only after the server confirms deletion. It removes the post for the current org,
     * then its comments, passing -1 instead of a single comment id.
     */
    private static void clearFeedCache(long talkId) throws Exception {
        AppContext.getInstance().getWorkCircleManager().deleteFeed(AccountManager2.getInstance().getCurrentOrgId(), talkId);
        AppContext.getInstance().getWorkCircleManager().deleteComments(talkId, -1L);
    }

    @Override
    public Observable<FeedVO> getFeed(long feedId) {
        // There is no connectivity check and no caching here: the post comes from the server on
        // each subscription.
        return CircleRepository.getInstance().getTalkInfo(feedId, 50, 50).map(CircleRepositoryImpl::toFeedVO);
    }

    private static FeedVO toFeedVO(WorkCircleInfo workCircleInfo) throws Exception {
        return CircleMapper.INSTANCE.transFromWorkCircleInfo(workCircleInfo);
    }

    @Override
    public Observable<List<CommentVO>> getComments(long feedId, long commentId) {
        // The comment id is narrowed to int for the server call, so ids beyond the int range wrap:
        // 2147483648 becomes -2147483648.
        return CircleRepository.getInstance().getTalkComments(feedId, (int) commentId, 50)
                .map(comments -> toCommentVOs(feedId, comments));
    }

    private static List<CommentVO> toCommentVOs(long feedId, List comments) throws Exception {
        return CircleMapper.INSTANCE.transFromWorkCircleComments(feedId, comments);
    }

    @Override
    public Observable<UserStatusWrapVO> getUserStatus() {
        return CircleRepository.getInstance().getUserStatus();
    }

    /**
     * Fire and forget: the new-message check for the current org is composed with
     * RxSchedulers.completableIoToMain and subscribed with empty handlers. Both completion and
     * errors are discarded, and the caller gets no result.
     */
    public void syncFeeds() {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        CircleRepository.getInstance()
                .checkNewMessages(orgId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(() -> { }, throwable -> { });
    }

    /**
     * A fixed list of two sample images, filled in the constructor. It also holds the repository
     * passed in.
     */
    private static class SampleFeed123Images extends ArrayList<ImageVO> {
        final CircleRepositoryImpl repository;

        SampleFeed123Images(CircleRepositoryImpl repository) {
            this.repository = repository;
            this.add(new ImageVO("http://files.example/sfs/file?digest=a12748fa20fd49f416370465438b8f9b", 402, 714));
            this.add(new ImageVO("http://files.example/sfs/file?digest=2405ab295fe7cc429c85321d0bc93337", 540, 960));
        }
    }

    /**
     * A one-element list holding a SimpleUser built from the given id and name, which are also
     * kept as fields.
     */
    private static class SampleFeed123Users extends ArrayList<SimpleUser> {
        final CircleRepositoryImpl repository;
        final String userId;
        final String name;

        SampleFeed123Users(CircleRepositoryImpl repository, String userId, String name) {
            this.repository = repository;
            this.userId = userId;
            this.name = name;
            this.add(new SimpleUser(userId, name));
        }
    }

    /**
     * Two sample comments on post 123 with ids 111 and 112. Only the first carries a replied-to
     * user.
     */
    private static class SampleFeed123Comments extends ArrayList<CommentVO> {
        final CircleRepositoryImpl repository;

        SampleFeed123Comments(CircleRepositoryImpl repository) {
            this.repository = repository;
            this.add(new CommentVO(123L, 111L, "中秋快乐", "123", "测试", "123", "张三", 1505357867814L));
            this.add(new CommentVO(123L, 112L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
        }
    }

    /**
     * A one-element sample image list for post 124, filled in the constructor.
     */
    private static class SampleFeed124Images extends ArrayList<ImageVO> {
        final CircleRepositoryImpl repository;

        SampleFeed124Images(CircleRepositoryImpl repository) {
            this.repository = repository;
            this.add(new ImageVO("http://files.example/sfs/file?digest=a12748fa20fd49f416370465438b8f9b", 402, 714));
        }
    }

    /**
     * Same shape as SampleFeed123Users: a single SimpleUser from the given id and name.
     */
    private static class SampleFeed124Users extends ArrayList<SimpleUser> {
        final CircleRepositoryImpl repository;
        final String userId;
        final String name;

        SampleFeed124Users(CircleRepositoryImpl repository, String userId, String name) {
            this.repository = repository;
            this.userId = userId;
            this.name = name;
            this.add(new SimpleUser(userId, name));
        }
    }

    /**
     * Ten sample comments on post 124 with ids 111 to 121, skipping 120. Only comment 111 carries
     * a replied-to user.
     */
    private static class SampleFeed124Comments extends ArrayList<CommentVO> {
        final CircleRepositoryImpl repository;

        SampleFeed124Comments(CircleRepositoryImpl repository) {
            this.repository = repository;
            this.add(new CommentVO(124L, 111L, "中秋快乐", "123", "测试", "123", "张三", 1505357867814L));
            this.add(new CommentVO(124L, 112L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 113L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 114L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 115L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 116L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 117L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 118L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 119L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
            this.add(new CommentVO(124L, 121L, "中秋快乐", "123", "测试", null, null, 1505357867814L));
        }
    }
}
