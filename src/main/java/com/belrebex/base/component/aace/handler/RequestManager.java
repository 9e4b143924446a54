package com.belrebex.base.component.aace.handler;

import com.zendarel.callback.ResponseProcessor;
import com.zendarel.aace.Connection;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.model.RequestNode;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.model.TimerQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Tracks pending requests and handles their timeouts
public class RequestManager implements Task {
    /**
     * rwLock guards pending and timerLock guards timeoutQueue. Neither method holds both at once.
     */
    protected ReentrantReadWriteLock rwLock;
    protected HashMap<Long, RequestNode> pending;
    protected ReentrantLock timerLock;
    protected TimerQueue<Long> timeoutQueue;
    protected Connection aaceMgr;

    public RequestManager(Connection mgr_) {
        rwLock = new ReentrantReadWriteLock();
        pending = new HashMap<>();
        timerLock = new ReentrantLock();
        timeoutQueue = new TimerQueue<>();
        aaceMgr = mgr_;
    }

    /**
     * Add a synchronous request.
     *
     * @param id_     The unique id of this request.
     * @param interface_ the interface part of the URI.
     * @param event_     the result event to be fired upon server response
     * @param method_    the method part of the URI.
     * @return true on success, false on failure
     */
    public boolean addRequest(long id_, String interface_, String method_, Event event_, ResponseNode response_, int timeout_) {
        // A duplicate id returns before scheduling, leaving the existing request and its timer
        // untouched.
        if (!putPending(id_, new RequestNode(interface_, method_, event_, response_))) return false;
        scheduleTimeout(id_, timeout_);
        return true;
    }

    /**
     * Add a asynchronous request.
     *
     * @param id_     The unique id of this request.
     * @param interface_ the interface part of the URI.
     * @param method_    the method part of the URI.
     * @return true on success, false on failure
     */
    public boolean addRequest(long id_, String interface_, String method_, ResponseProcessor callback_, int timeout_) {
        if (!putPending(id_, new RequestNode(interface_, method_, callback_))) return false;
        scheduleTimeout(id_, timeout_);
        return true;
    }

    /**
     * Return the <code>RequestNode</code> with the given id, and remove the latter from the pending list if it actually exists.
     *
     * @param id_     the id of the request
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @return {@code RequestNode} with the given id and matched interface & method names, or {@code null} if no such node exists.
     */
    public RequestNode takeRequest(long id_, String interface_, String method_) {
        // Responses and timeouts both remove through removePending under the write lock, so only
        // one of them obtains a given node.
        RequestNode node = removePending(id_, interface_, method_);
        if (node == null) return null;
        cancelTimeout(id_);
        return node;
    }

    // Add a request to the pending list
    protected boolean putPending(long id_, RequestNode node_) {
        rwLock.writeLock().lock();
        // Ids must be unique among pending requests; a second add with the same id is rejected.
        if (pending.containsKey(id_)) {
            rwLock.writeLock().unlock();
            return false;
        }
        pending.put(id_, node_);
        rwLock.writeLock().unlock();
        return true;
    }

    // remove a request from the pending list
    protected RequestNode removePending(long id_, String interface_, String method_) {
        rwLock.writeLock().lock();
        RequestNode node = pending.get(id_);
        if (node == null) {
            rwLock.writeLock().unlock();
            return null;
        }
        // A null interface_ or method_ matches anything. A name mismatch leaves the node pending
        // and returns null.
        if ((interface_ != null && !node.interface_.equals(interface_))
                || (method_ != null && !node.method_.equals(method_))) {
            rwLock.writeLock().unlock();
            return null;
        }
        pending.remove(id_);
        rwLock.writeLock().unlock();
        return node;
    }

    // remove a request
    protected RequestNode removeRequest(long id_) {
        // Matches on id alone, as used by the timeout path.
        return removePending(id_, null, null);
    }

    // Set up timeout timer for 'id_'
    protected void scheduleTimeout(long id_, int timeout_) {
        timerLock.lock();
        timeoutQueue.insert(id_, timeout_);
        timerLock.unlock();
    }

    // Destroy the timeout timer of 'id_'
    protected void cancelTimeout(long id_) {
        timerLock.lock();
        timeoutQueue.remove(id_);
        timerLock.unlock();
    }

    // Fail timed-out requests
    @Override
    public void onTimer(Object param_) {
        timerLock.lock();
        ArrayList<Long> idList = timeoutQueue.get(10000);
        timerLock.unlock();

        if (idList == null) return;

        for (Long id : idList) {
            RequestNode node = removeRequest(id);
            // A response may have taken the request after its timer fell due.
            if (node == null) continue;
            // -90001 marks a timeout. Waiters and callbacks are then notified exactly as for a
            // response.
            node.response_.setRetcode(-90001);
            if (node.getMode() == 0) {
                node.event_.lock();
                node.event_.signal();
                node.event_.unlock();
            } else {
                if (node.getCallback() != null) {
                    // Callback exceptions are swallowed so the remaining expired ids are still
                    // failed.
                    try {
                        node.getCallback().__process(node.response_);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }
}
