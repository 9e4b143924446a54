/*
 * Declares the work-circle operations offered to the UI layer in terms of view models: feed and
 * comment paging from a last value, fetching one talk, posting, deleting, thumb-ups, pull refresh
 * and message lists.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface CircleService {

  Observable<LoadedFeeds> getFeeds(long last);

  Observable<List<CommentVO>> getComments(long talkId, long last);

  Observable<Integer> addComment(CommentVO commentVO);

  Observable<LoadedFeeds> getUserFeeds(String uid, long last);

  Observable<FeedVO> getFeed(long talkId);

  Observable<UserStatusWrapVO> getUserStatus();

  Observable<Long> addTalk(SpeakFreeVO vo);

  /**
   * Completable results carry no value; callers learn only whether the operation succeeded or
   * failed.
   */
  Completable deleteTalk(long talkId);

  Observable<PullRefreshVo> getPullRefresh();

  Observable<List<MessageVO>> getMessages();

  Completable setThumbup(long talkId, boolean isUp);

  Completable deleteComment(long talkId, int seq);
}
