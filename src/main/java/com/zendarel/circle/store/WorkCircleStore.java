/*
 * Local database cache of circle feeds and comments, reached through the DaoSession held by
 * AppContext. Each method fetches the session first. When the session is null, writes do nothing
 * and queries return an empty list. Feeds are matched by organisation and feed id, and comments by
 * feed and comment id. Paging reads go by id: feeds with lower ids come highest first, and
 * comments come above a given id. Deletions query the matching rows first and delete them in one
 * transaction, and only when some were found.
 */
package com.zendarel.circle.store;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.entity.WorkCircleCommentEntity;
import com.belrebex.base.core.db.entity.WorkCircleFeedEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkCircleCommentEntityDao;
import com.belrebex.base.core.db.generator.WorkCircleFeedEntityDao;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class WorkCircleStore {

    /**
     * A plain insert, unlike saveOrUpdateFeed, which replaces any row with the same key.
     */
    public void saveFeed(WorkCircleFeedEntity entity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getWorkCircleFeedEntityDao().insert(entity);
        }
    }

    /**
     * Removes each cached feed of the organisation whose id is in ids. If no row matches, nothing
     * is deleted.
     */
    public void deleteFeeds(long orgId, List<Long> ids) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<WorkCircleFeedEntity> entities = daoSession.getWorkCircleFeedEntityDao().queryBuilder().where(
                    WorkCircleFeedEntityDao.Properties.OrgId.eq(orgId),
                    WorkCircleFeedEntityDao.Properties.FeedId.in(ids)
            ).build().list();
            if (CollectionUtils.isNotEmpty(entities)) {
                daoSession.getWorkCircleFeedEntityDao().deleteInTx(entities);
            }
        }
    }

    /**
     * Same flow as deleteFeeds, narrowed to a single feed id.
     */
    public void deleteFeed(long orgId, long id) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<WorkCircleFeedEntity> entities = daoSession.getWorkCircleFeedEntityDao().queryBuilder().where(
                    WorkCircleFeedEntityDao.Properties.OrgId.eq(orgId),
                    WorkCircleFeedEntityDao.Properties.FeedId.eq(id)
            ).build().list();
            if (CollectionUtils.isNotEmpty(entities)) {
                daoSession.getWorkCircleFeedEntityDao().deleteInTx(entities);
            }
        }
    }

    public void deleteComments(long feedId, long commentId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            List<WorkCircleCommentEntity> entities;
            // A commentId of -1 selects every comment of the feed; any other value selects only
            // that comment.
            if (commentId == -1) {
                entities = daoSession.getWorkCircleCommentEntityDao().queryBuilder().where(
                        WorkCircleCommentEntityDao.Properties.FeedId.eq(feedId)
                ).build().list();
            } else {
                entities = daoSession.getWorkCircleCommentEntityDao().queryBuilder().where(
                        WorkCircleCommentEntityDao.Properties.FeedId.eq(feedId),
                        WorkCircleCommentEntityDao.Properties.CommentId.eq(commentId)
                ).build().list();
            }
            if (CollectionUtils.isNotEmpty(entities)) {
                daoSession.getWorkCircleCommentEntityDao().deleteInTx(entities);
            }
        }
    }

    public void saveOrUpdateFeed(WorkCircleFeedEntity entity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getWorkCircleFeedEntityDao().insertOrReplace(entity);
        }
    }

    public void saveComment(WorkCircleCommentEntity entity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getWorkCircleCommentEntityDao().insertOrReplace(entity);
        }
    }

    /**
     * Writes the whole list in a single transaction, replacing any rows with the same key.
     */
    public void saveComments(List<WorkCircleCommentEntity> entities) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getWorkCircleCommentEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Reads one page of feeds with ids strictly below feedId, highest first, at most count rows.
     * An empty or null userId reads feeds from all users; otherwise only that user's feeds are
     * read. Example: feedId 100 and count 20 gives up to 20 feeds with ids 99 and lower.
     */
    public List<WorkCircleFeedEntity> queryFeeds(long orgId, long feedId, String userId, int count) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.emptyList();
        }

        if (TextUtils.isEmpty(userId)) {
            return daoSession.getWorkCircleFeedEntityDao().queryBuilder().where(
                    WorkCircleFeedEntityDao.Properties.OrgId.eq(orgId),
                    WorkCircleFeedEntityDao.Properties.FeedId.lt(feedId)
                    ).orderDesc(WorkCircleFeedEntityDao.Properties.FeedId).limit(count).build().list();
        } else {
            return daoSession.getWorkCircleFeedEntityDao().queryBuilder().where(
                    WorkCircleFeedEntityDao.Properties.OrgId.eq(orgId),
                    WorkCircleFeedEntityDao.Properties.UserId.eq((Object) userId),
                    WorkCircleFeedEntityDao.Properties.FeedId.lt(feedId)
            ).orderDesc(WorkCircleFeedEntityDao.Properties.FeedId).limit(count).build().list();
        }
    }

    /**
     * Reads up to count comments of the feed with ids strictly above commentId. No order is set
     * here, so rows come back in whatever order the query yields.
     */
    public List<WorkCircleCommentEntity> queryComments(long feedId, long commentId, int count) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession == null) {
            return Collections.emptyList();
        }

        return daoSession.getWorkCircleCommentEntityDao().queryBuilder().where(
                WorkCircleCommentEntityDao.Properties.FeedId.eq(feedId),
                WorkCircleCommentEntityDao.Properties.CommentId.gt(commentId)
        ).limit(count).build().list();
    }

    /**
     * Appends the current user to the stored like list and raises likeNum by one, or for a like
     * taken back removes him and lowers it. Nothing changes if the feed is not cached.
     */
    public void setFeedLiked(long orgId, long feedId, boolean liked) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // unique() expects at most one row for this organisation and feed id.
            WorkCircleFeedEntity feedEntity = daoSession.getWorkCircleFeedEntityDao().queryBuilder()
                    .where(WorkCircleFeedEntityDao.Properties.OrgId.eq(orgId),
                            WorkCircleFeedEntityDao.Properties.FeedId.eq(feedId)).build().unique();
            if (feedEntity != null) {
                // The stored count moves by one in the direction of the change: 7 becomes 8 on a
                // like and 6 on an unlike.
                feedEntity.setLikeNum(feedEntity.getLikeNum() + (liked ? 1 : -1));
                List<SimpleUser> likeUsers = DensityUtils.fromJson(feedEntity.getLikeUsers(),
                        new TypeToken<List<SimpleUser>>(){});
                // Missing or empty stored JSON is replaced by a fresh ArrayList, so the add or
                // remove below has a list to work on even when nothing was stored.
                if (CollectionUtils.isEmpty((Collection<SimpleUser>) likeUsers)) {
                    likeUsers = new ArrayList<>();
                }
                if (liked) {
                    likeUsers.add(new SimpleUser(AccountManager2.getInstance().getUserId(), AccountManager2.getInstance().getUserName()));
                } else {
                    // The probe carries only the user id, so removal relies on SimpleUser equality
                    // matching on that id.
                    likeUsers.remove(new SimpleUser(AccountManager2.getInstance().getUserId()));
                }
                // The edited list is serialised back to JSON, and the existing row is updated in
                // place.
                feedEntity.setLikeUsers(JsonUtils.toJson(likeUsers));
                daoSession.getWorkCircleFeedEntityDao().update(feedEntity);
            }
        }
    }
}
