/*
 * Exposes comment service calls (add, list and delete) as RxJava observables from a lazily created
 * singleton. Each observable runs its CommentSrvClient call only when subscribed, and only after
 * isThereInternetConnection approves the emitter. A result code of 0 emits the value and
 * completes. Any other code becomes an AceException carrying that code.
 */
package com.belrebex.qoffice.biz.comment;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.commentsrv.CommentSrvClient;
import com.belrebex.protocol.commentstruct.CommentInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository extends NetworkChecker {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CommentRepository instance;

    private CommentRepository() {
    }

    public static CommentRepository getInstance() {
        if (instance == null) {
            synchronized (CommentRepository.class) {
                if (instance == null) {
                    instance = new CommentRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing runs until subscription, and the service call executes on whatever thread
     * subscribes.
     */
    public Observable<CommentInfo> addComment2(String sourceId, int commentType, long replyUserId, CommentInfo commentInfo) {
        return Observable.create(emitter -> emitAddComment(sourceId, commentType, replyUserId, commentInfo, emitter));
    }

    private void emitAddComment(String sourceId, int commentType, long replyUserId, CommentInfo commentInfo, ObservableEmitter<CommentInfo> emitter) throws Exception {
        // When the connection check returns false, this method itself emits nothing.
        if (isThereInternetConnection(emitter)) {
            // r is an output holder that addComment fills; it is emitted only when the result code
            // is 0.
            CommentInfo r = new CommentInfo();
            int result = CommentSrvClient.get().addComment(sourceId, commentType, replyUserId, commentInfo, r);
            if (result == 0) {
                emitter.onNext(r);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<List<CommentInfo>> getCommentList2(String sourceId, int commentType, boolean desc) {
        return Observable.create(emitter -> emitCommentList(sourceId, commentType, desc, emitter));
    }

    private void emitCommentList(String sourceId, int commentType, boolean desc, ObservableEmitter<List<CommentInfo>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The list is filled by getCommentList and emitted as is, so a successful call with no
            // comments emits an empty list.
            ArrayList<CommentInfo> r = new ArrayList<>();
            int result = CommentSrvClient.get().getCommentList(sourceId, commentType, desc, r);
            if (result == 0) {
                emitter.onNext(r);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<Integer> deleteComment(String sourceId, int commentType, long commentId) {
        return Observable.create(emitter -> emitDeleteComment(sourceId, commentType, commentId, emitter));
    }

    private void emitDeleteComment(String sourceId, int commentType, long commentId, ObservableEmitter<Integer> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The emitted value is the result code, which on the success path is always 0.
            int result = CommentSrvClient.get().delComment(sourceId, commentType, commentId);
            if (result == 0) {
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }
}
