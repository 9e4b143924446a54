/*
 * Converts work circle posts between three forms: wire structs (WorkCircleContent, WorkCircleInfo,
 * WorkCircleComment), the FeedVO and CommentVO view objects, and the cached database entities.
 * Wire data goes through contentToFeed to a FeedVO, and a WorkCircleInfo adds its likes and
 * comments on top. For the cache, the whole FeedVO is stored as Gson JSON with its likes also kept
 * in their own columns. On the way back the body is rebuilt by post type and the like columns win
 * over the JSON. Fields missing on the wire become empty lists or nulls rather than failing.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.belrebex.base.core.db.entity.WorkCircleCommentEntity;
import com.belrebex.base.core.db.entity.WorkCircleFeedEntity;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the work circle's wire structs, view objects and cached rows into each other.
 */
public class CircleMapper {
    /**
     * This single shared instance holds no state besides the Gson used for the cache.
     */
    public static final CircleMapper INSTANCE = new CircleMapper();

    private static final Gson GSON = new Gson();

    /** The draft to publish, as the publish call takes it. */
    public WorkCircleContent publishVo2Ace(SpeakFreeVO vo) {
        // The author comes from the signed-in account and the type is fixed at 1, the same type
        // vo2Db gives a freshly published post.
        WorkCircleContent ace = new WorkCircleContent();
        AccountManager2 account = AccountManager2.getInstance();
        ace.setUid(account.getUserId());
        ace.setName(account.getUserName());
        ace.setType(1);
        ace.setContent(vo.getContent());
        ArrayList<String> images = new ArrayList<>();
        // Only image URLs go on the wire, and a draft with no images sends an empty list.
        if (vo.getImages() != null) {
            for (ImageVO image : vo.getImages()) {
                images.add(image.getUrl());
            }
        }
        ace.setImages(images);
        ace.setDepartmentId(vo.getDepartmentId());
        ace.setDepartmentName(vo.getDepartmentName());
        // The location is reduced to its address, and a draft without a location sends a null
        // address.
        ace.setAddress(vo.getLocation() == null ? null : vo.getLocation().getAddress());
        ArrayList<String> remindUids = new ArrayList<>();
        ArrayList<String> remindNames = new ArrayList<>();
        if (vo.getRemindUsers() != null) {
            // The reminder ids and names are built as two parallel lists, matched by index.
            for (SimpleUser user : vo.getRemindUsers()) {
                remindUids.add(user.getUserId());
                remindNames.add(user.getName());
            }
        }
        ace.setRemindUids(remindUids);
        ace.setRemindNames(remindNames);
        return ace;
    }

    /** The cached row of a post the user has just published under the id the server gave it. */
    public WorkCircleFeedEntity vo2Db(long id, SpeakFreeVO vo) {
        // The organisation is the current one and the creation time is the device clock, since the
        // post has not been read back from the server.
        FeedVO feed = new FeedVO(id, AccountManager2.getInstance().getCurrentOrgId());
        feed.setUserId(AccountManager2.getInstance().getUserId());
        feed.setUserName(AccountManager2.getInstance().getUserName());
        feed.setFeedType(1);
        feed.setCreateTime(System.currentTimeMillis());
        feed.setFeedVO(vo);
        return transFromFeedVO(feed);
    }

    public List<FeedVO> feedAe2Vo(List<WorkCircleContent> contents) {
        List<FeedVO> feeds = new ArrayList<>();
        if (contents != null) {
            for (WorkCircleContent content : contents) {
                // Each content is mapped alone, so the result has the same order and length as the
                // input and is empty when the input is null.
                feeds.add(contentToFeed(content));
            }
        }
        return feeds;
    }

    public MessageVO msgAe2Vo(WorkCircleNewMessage msg) {
        MessageVO vo = new MessageVO();
        // A field-by-field copy of the new-message struct.
        vo.setUid(msg.getUid());
        vo.setName(msg.getName());
        vo.setContentId(msg.getContentId());
        vo.setType(msg.getType());
        vo.setText(msg.getText());
        vo.setTime(msg.getTime());
        vo.setExistType(msg.getExistType());
        return vo;
    }

    public List<FeedVO> transFromWorkCircleInfos(List<WorkCircleInfo> infos) {
        List<FeedVO> feeds = new ArrayList<>();
        if (infos != null) {
            for (WorkCircleInfo info : infos) {
                feeds.add(transFromWorkCircleInfo(info));
            }
        }
        return feeds;
    }

    public FeedVO transFromWorkCircleInfo(WorkCircleInfo info) {
        // Likes, comments and the relation flag are added on top of the post body that
        // contentToFeed builds.
        FeedVO feed = contentToFeed(info.getContent());
        feed.setLikeNum(info.getThumbupNum());
        List<SimpleUser> likeUsers = new ArrayList<>();
        List<String> uids = info.getThumbupUids();
        List<String> names = info.getThumbupNames();
        if (uids != null) {
            for (int i = 0; i < uids.size(); i++) {
                // Names are matched to ids by index. For example, uids [a, b] with names [A] give
                // (a, A) and (b, null).
                likeUsers.add(new SimpleUser(uids.get(i), names != null && i < names.size() ? names.get(i) : null));
            }
        }
        feed.setLikeUsers(likeUsers);
        feed.setSelfLike(info.isSelfThumbup());
        feed.setCommentNum(info.getCommentNum());
        // The comments receive the post's own id so that each CommentVO knows which post it
        // belongs to.
        feed.setCommentList(transFromWorkCircleComments(feed.getFeedId(), info.getComments()));
        feed.setRelation(info.isRelation());
        return feed;
    }

    public List<CommentVO> transFromWorkCircleComments(long feedId, List<WorkCircleComment> comments) {
        List<CommentVO> list = new ArrayList<>();
        if (comments != null) {
            for (WorkCircleComment c : comments) {
                list.add(new CommentVO(feedId, c.getCid(), c.getContent(), c.getUid(), c.getName(),
                        emptyToNull(c.getRuid()), emptyToNull(c.getRname()), c.getCreateTime()));
            }
        }
        return list;
    }

    public WorkCircleFeedEntity transFromFeedVO(FeedVO feed) {
        WorkCircleFeedEntity entity = new WorkCircleFeedEntity();
        entity.setFeedId(feed.getFeedId());
        entity.setOrgId(feed.getOrgId());
        entity.setUserId(feed.getUserId());
        entity.setLikeNum(feed.getLikeNum());
        // The likes are stored twice: as their own column here and inside the full JSON below.
        // transFromFeedEntity reads them back from the column.
        entity.setLikeUsers(GSON.toJson(feed.getLikeUsers()));
        entity.setContent(GSON.toJson(feed));
        return entity;
    }

    /** The stored post as it was listed, with its likes as the store keeps them; its body by the post's type. */
    public FeedVO transFromFeedEntity(WorkCircleFeedEntity entity) {
        // The JSON is parsed into a tree first so that the feedVO field can be parsed a second
        // time as the right body class.
        JsonObject content = GSON.fromJson(entity.getContent(), JsonObject.class);
        FeedVO feed = GSON.fromJson(content, FeedVO.class);
        // Type 2 reads back as a hobby body and type 3 as a work body; any other type reads back
        // as a speak-free body. This mirrors the choice contentToFeed makes.
        feed.setFeedVO(GSON.fromJson(content.get("feedVO"), feed.getFeedType() == 2 ? DiscussHobbyVO.class
                : feed.getFeedType() == 3 ? DiscussWorkVO.class : SpeakFreeVO.class));
        feed.setLikeNum(entity.getLikeNum());
        List<SimpleUser> likeUsers = entity.getLikeUsers() == null ? null
                : GSON.<List<SimpleUser>>fromJson(entity.getLikeUsers(), new TypeToken<List<SimpleUser>>() {}.getType());
        // A missing likes column gives an empty list, so the contains check below never sees null.
        feed.setLikeUsers(likeUsers == null ? new ArrayList<>() : likeUsers);
        // his own like as the like columns keep it (the listed JSON's flag predates a later like or unlike)
        feed.setSelfLike(feed.getLikeUsers().contains(new SimpleUser(AccountManager2.getInstance().getUserId())));
        return feed;
    }

    public WorkCircleCommentEntity transFromCommentVO(CommentVO comment) {
        WorkCircleCommentEntity entity = new WorkCircleCommentEntity();
        // Only the post and comment ids are copied; the comment's text and author are not stored.
        entity.setFeedId(comment.getFeedId());
        entity.setCommentId(comment.getCommentId());
        return entity;
    }

    private FeedVO contentToFeed(WorkCircleContent content) {
        // The organisation comes from the current account, not from the content.
        FeedVO feed = new FeedVO(content.getTalkId(), AccountManager2.getInstance().getCurrentOrgId());
        feed.setUserId(content.getUid());
        feed.setUserName(content.getName());
        feed.setFeedType(content.getType());
        feed.setCreateTime(content.getCreateTime());
        // A title tag is set only for a non-empty title, and it carries the content's tag with it.
        if (content.getTitle() != null && !content.getTitle().isEmpty()) {
            feed.setTitleTag(new FeedTitleTag(content.getTag(), content.getTitle()));
        }
        FeedBaseVO body;
        // The post type picks the body class and which extra fields it gets: a tag for type 2,
        // reminded users for type 3, and an address and reminded users for any other type.
        if (content.getType() == 2) {
            DiscussHobbyVO hobby = new DiscussHobbyVO();
            hobby.setTag(content.getTag());
            body = hobby;
        } else if (content.getType() == 3) {
            DiscussWorkVO work = new DiscussWorkVO();
            work.setSpecialUsers(users(content.getRemindUids(), content.getRemindNames()));
            body = work;
        } else {
            SpeakFreeVO speak = new SpeakFreeVO();
            if (content.getAddress() != null && !content.getAddress().isEmpty()) {
                Location location = new Location();
                location.setAddress(content.getAddress());
                speak.setLocation(location);
            }
            speak.setRemindUsers(users(content.getRemindUids(), content.getRemindNames()));
            body = speak;
        }
        body.setContent(content.getContent());
        List<ImageVO> images = new ArrayList<>();
        if (content.getImages() != null) {
            for (String url : content.getImages()) {
                // Wire images carry only a URL, so each ImageVO is built from the URL alone.
                images.add(new ImageVO(url, 0, 0));
            }
        }
        body.setImages(images);
        body.setDepartmentId(content.getDepartmentId());
        body.setDepartmentName(content.getDepartmentName());
        feed.setFeedVO(body);
        return feed;
    }

    private static List<SimpleUser> users(List<String> uids, List<String> names) {
        List<SimpleUser> users = new ArrayList<>();
        if (uids != null) {
            for (int i = 0; i < uids.size(); i++) {
                // Names are paired with ids by index, and any id without a matching name gets
                // null.
                users.add(new SimpleUser(uids.get(i), names != null && i < names.size() ? names.get(i) : null));
            }
        }
        return users;
    }

    private static String emptyToNull(String s) {
        // Both null and empty give null, and any other string is returned unchanged.
        return s == null || s.isEmpty() ? null : s;
    }
}
